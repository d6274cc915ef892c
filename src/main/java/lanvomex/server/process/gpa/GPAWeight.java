package lanvomex.server.process.gpa;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.util.DecimalUtils;

public class GPAWeight {

	
	public static GPAParms courseWeight(BigDecimal maxHours, BigDecimal gotHours, BigDecimal gpaHours, BigDecimal gpaPoints, Com com){
        // method to weight GPA elements at course level
        // distributes matched hours and points on a pro rata basis across
        // maxHours.	
        if (DecimalUtils.equalsZero(maxHours)) {
            // With zero max hours nothing can count, so both values come back as zero.
            return new GPAParms();
        }
        // With no got hours, or got equal to max, the ratio is 1 or undefined, so the inputs pass
        // through unscaled.
        if (DecimalUtils.equalsZero(gotHours) || DecimalUtils.equals(gotHours, maxHours)) {
            return setHoursAndPoints(gpaHours, gpaPoints);
        }
        return calculateHoursAndPoints(maxHours, gotHours, gpaHours, gpaPoints, com);
    }

	public static GPAParms reqWeight(BigDecimal maxHours, BigDecimal gotHours, BigDecimal gpaHours, BigDecimal gpaPoints, Com com){
        // method to weight GPA elements at requirement level
        // Rule: if the got hours is greater than the max hours, weight it
        // down.
        if (DecimalUtils.equalsZero(maxHours)) {
            return new GPAParms();
        }
        // At requirement level, scaling only happens when got exceeds max.
        if (DecimalUtils.lessThanOrEqual(gotHours, maxHours)) {
            return setHoursAndPoints(gpaHours, gpaPoints);
        }
        return calculateHoursAndPoints(maxHours, gotHours, gpaHours, gpaPoints, com);
    }

	private static GPAParms setHoursAndPoints(BigDecimal gpaHours, BigDecimal gpaPoints){
        GPAParms results = new GPAParms();
        results.setGpaHours(gpaHours);
        results.setGpaPoints(gpaPoints);
        return results;
    }

	private static GPAParms calculateHoursAndPoints(BigDecimal maxHours, BigDecimal gotHours, BigDecimal gpaHours, BigDecimal gpaPoints, Com com){
        GPAParms results = new GPAParms();
        // Both values are scaled by max/got. For example, max 3 and got 4 turn 4 hours and 12
        // points into 3 hours and 9 points.
        results.setGpaHours(maxHours.multiply(gpaHours).divide(gotHours, com.getDefaultScale(), com.getDefaultRoundingMode()));
        results.setGpaPoints(maxHours.multiply(gpaPoints).divide(gotHours, com.getDefaultScale(), com.getDefaultRoundingMode()));
        return results;
    }
}
