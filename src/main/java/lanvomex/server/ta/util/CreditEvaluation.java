/*
 * Static credit arithmetic for transfer evaluation. scaleCredit converts a credit amount from a
 * source unit code to a target unit code. adjustCreditContext rounds a credit to a number of
 * decimals chosen by a scale code and an assignment code. It returns the input, the rounded value
 * and their difference in a map under "crediti", "credito" and "creditd".
 */
package lanvomex.server.ta.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import lanvomex.server.util.DecimalUtils;

public class CreditEvaluation
{
  /**
   * The checks run in order, so a zero credit always yields zero. A source of 'U' or '2' uses
   * sucrscale for any target. Only after that are equal codes passed through unchanged. For
   * example, S to U with 4 credits and tucrscale 2 gives 12, then 12 / 2 = 6.0000000. tucrscale
   * must be non-zero whenever the target is 'U' and the credit is non-zero.
   */
  public static BigDecimal scaleCredit(char sactc, char tactc, BigDecimal sucrscale, BigDecimal scredit, BigDecimal tucrscale)
  {
    BigDecimal tcredit;
  
  // Scale translation (source, target):
  //    S       S      Multiply by 1
  //    Q       Q      Multiply by 1
  //    Q       S      Multiply by 1/1.5
  //    S       Q      Multiply by 1.5
  //    S       U      Multiply by 3
  //    Q       U      Multiply by 2
  //    U,2     *      Multiply by sucrscale
  //    other          0
  // A target of U is then divided by tucrscale.
    if( DecimalUtils.equals(scredit,BigDecimal.ZERO)) {
      tcredit = BigDecimal.ZERO;
    
    
    }else if (sactc == 'U' ||
                (sactc == '2')) {
      tcredit = sucrscale.multiply(scredit);
    }
    else if (sactc == tactc) {
      tcredit = scredit;
    }
    else if ((sactc == 'S') && (tactc == 'Q')) {
      tcredit = new BigDecimal("1.5").multiply(scredit);
    }
    else if ((sactc == 'Q') && (tactc == 'S')) {
      // 1/1.5 is computed as 2x/3 with a fixed 7 decimals and floor rounding, because an exact
      // divide by 3 would throw on non-terminating results. 4 gives 2.6666666.
      tcredit = DecimalUtils.TWO.multiply(scredit).divide(DecimalUtils.THREE,7,RoundingMode.FLOOR);
    }
    else if ((sactc == 'S') && (tactc == 'U')) {
      tcredit = DecimalUtils.THREE.multiply(scredit);
    }
    else if ((sactc == 'Q') && (tactc == 'U')) {
      tcredit = DecimalUtils.TWO.multiply(scredit);
    }
    else 
  		tcredit = BigDecimal.ZERO;
  
  
    // Don't adjust if the credit is zero
    if ((tactc == 'U') && (!DecimalUtils.equals(scredit, BigDecimal.ZERO))) {
      // Also applies after the sucrscale branch, so U to U is scaled up by sucrscale and then down
      // by tucrscale.
      tcredit = tcredit.divide(tucrscale, 7, RoundingMode.FLOOR);
    }
  
    return tcredit;
  }

  /**
   * Returns null unless both codes are non-null, single-character strings.
   */
  public static Map<String, BigDecimal> adjustCreditContext(String cscale, String cassign, BigDecimal crediti)
  {
    if ((cscale != null) && (cassign != null) && (cscale.length() == 1) && (cassign.length() == 1)) {
      return adjustCreditContext(cscale.charAt(0), cassign.charAt(0), crediti);
    }
    
    
    return null;
  }

  /**
   * Assignment 'E' or scale '5' floors to 5 decimals and reports a difference of zero even when
   * flooring dropped digits. Otherwise 'R' rounds half-up, 'U' rounds up, 'T' truncates, and any
   * other code keeps the value. For example, 2.345 with scale '1' and 'R' gives 2.3 with a
   * difference of 0.045, while 'U' gives 2.4 with a difference of -0.055.
   */
  public static Map<String, BigDecimal> adjustCreditContext(char cscale, char cassign, BigDecimal creditInitial)
  {
    BigDecimal credit = new BigDecimal("0",new MathContext(5));
    BigDecimal creditDifference;

    if ((cassign == 'E') || (cscale == '5')) {
      credit = creditInitial.setScale(5, RoundingMode.FLOOR);
      creditDifference = BigDecimal.ZERO;
    }
    else {
      int scale;
      // Digits '0' to '4' are used as the decimal count. Any non-digit falls back to 5.
      if ((cscale >= '0' && cscale <= '5')) {
        scale = Character.getNumericValue(cscale);
      }
      else {
        scale = 5;
      }

      if (cassign == 'R') {
        credit = creditInitial.setScale(scale, RoundingMode.HALF_UP);
      }
      else if (cassign == 'U') {
        credit = creditInitial.setScale(scale, RoundingMode.UP);
      }
      else if (cassign == 'T') {
        credit = creditInitial.setScale(scale, RoundingMode.DOWN);
      }
      else {
        credit = creditInitial;
      }
      creditDifference = creditInitial.subtract(credit);
    }

    // A new mutable map is returned on each call.
    Map<String, BigDecimal> map = new HashMap<String,BigDecimal>();
    map.put("crediti", creditInitial);
    map.put("credito", credit);
    map.put("creditd", creditDifference);
    return map;
  }
}
