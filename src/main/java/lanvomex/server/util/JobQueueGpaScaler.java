/*
 * Rescales a GPA by the Com's gpascale code: 'W' multiplies by 10 (3.25 becomes 32.50), 'Q' by
 * 100, and any other code leaves it as is. scaleGpa returns zero for negatives and for values
 * above DecimalUtils.BD9_999, while scaleGpaOther zeroes only negatives.
 */
package lanvomex.server.util;

import java.math.BigDecimal;

import lanvomex.server.com.Com;

public class JobQueueGpaScaler {

    private static final BigDecimal BD10 = new BigDecimal("10");
    private static final BigDecimal BD100 = new BigDecimal("100");

    public static BigDecimal scaleGpa(BigDecimal gpa, Com com) {
        if (DecimalUtils.lessThanZero(gpa) || (DecimalUtils.greaterThan(gpa, DecimalUtils.BD9_999))) {
            return BigDecimal.ZERO;
        } else if (com.getGpascale() == 'W') {
            return gpa.multiply(BD10);
        } else if (com.getGpascale() == 'Q') {
            return gpa.multiply(BD100);
        } else {
            return gpa;
        }
    }

    public static BigDecimal scaleGpaOther(BigDecimal gpa, Com com) {
        if (DecimalUtils.lessThanZero(gpa)) {
            return BigDecimal.ZERO;
        } else if (com.getGpascale() == 'W') {
            return gpa.multiply(BD10);
        } else if (com.getGpascale() == 'Q') {
            return gpa.multiply(BD100);
        } else {
            return gpa;
        }
    }
}
