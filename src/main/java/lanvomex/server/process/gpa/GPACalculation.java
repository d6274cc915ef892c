/*
 * Divides GPA points by GPA hours to give either a percentage or a GPA average, taking scale and
 * rounding from Com and returning a fixed value when hours are zero.
 */
package lanvomex.server.process.gpa;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.util.DecimalUtils;

public class GPACalculation {
    
    /**
     * Uses the GPA form, not the percentage form.
     */
    public static BigDecimal calcAverage(BigDecimal points, BigDecimal hours, Com com){
        return calcAverage(points, hours, false, com);
    }
	
	/**
	 * @return BigDecimal representing average 
	 * <br>		or, when hours is zero, zero (GPA test mode) or DecimalUtils.BD9_999
	 */
    public static BigDecimal calcAverage(BigDecimal points, BigDecimal hours, boolean percent, Com com){
    	
        // Checked first because dividing by zero hours would throw ArithmeticException.
        if (DecimalUtils.equalsZero(hours)) {
        	
            if (StringUtils.equalsIgnoreCase(com.getGpatestString(), "Y")){
                return BigDecimal.ZERO;
            }
            return DecimalUtils.BD9_999;
        }
        if(percent){
        	BigDecimal gpaVal= points.divide(hours, com.getPctscale(), com.getPctRoundingMode());
        	return gpaVal;
        }
        
        BigDecimal gpaVal = BigDecimal.ZERO;
        gpaVal = points.divide(hours, com.getGpaCalcScale(), com.getGpaRoundingMode());
        
        // truncate to three decimal places
        if(com.getGpaCalcScale() > 3){
        	// Example: with calc scale 5 and HALF_UP rounding, 10 points over 3 hours gives
        	// 3.33333, which is cut to 3.333.
        	return gpaVal.setScale(3, RoundingMode.DOWN);
        }
        
        return gpaVal;
    }
}
