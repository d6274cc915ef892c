package lanvomex.server.util;

import java.math.BigDecimal;

/**
 * Collections of BigDecimal values that are often used
 * and null-safe comparison helpers
 */
public class DecimalUtils {
	
	public static final BigDecimal BD9_999 = new BigDecimal("9.999");
	public static final BigDecimal BD99_9 = new BigDecimal("99.9");
	public static final BigDecimal BD999_9 = new BigDecimal("999.9");
	public static final BigDecimal BD999_99 = new BigDecimal("999.99");
	public static final BigDecimal BD999 = new BigDecimal("999");
	public static final BigDecimal BD9999_9999 = new BigDecimal("9999.9999");
	public static final BigDecimal BD0_99999 = new BigDecimal("0.99999");
	public static final BigDecimal BD0_09999 = new BigDecimal("0.09999");
	public static final BigDecimal BD0_00999 = new BigDecimal("0.00999");
	public static final BigDecimal BD0_00099 = new BigDecimal("0.00099");
	public static final BigDecimal BD0_00009 = new BigDecimal("0.00009");
	public static final BigDecimal BD0_5 = new BigDecimal("0.5");
	public static final BigDecimal BD0_05 = new BigDecimal("0.05");
	public static final BigDecimal BD0_005 = new BigDecimal("0.005");
	public static final BigDecimal BD0_0005 = new BigDecimal("0.0005");
	public static final BigDecimal BD0_00005 = new BigDecimal("0.00005");
	
	public static final BigDecimal ZERO = new BigDecimal(0);
	public static final BigDecimal ONE = new BigDecimal(1);
	public static final BigDecimal TWO = new BigDecimal(2);
	public static final BigDecimal THREE = new BigDecimal(3);
	public static final BigDecimal FOUR = new BigDecimal(4);
	public static final BigDecimal FIVE = new BigDecimal(5);
	public static final BigDecimal SIX = new BigDecimal(6);
	public static final BigDecimal SEVEN = new BigDecimal(7);
	public static final BigDecimal EIGHT = new BigDecimal(8);
	public static final BigDecimal NINE = new BigDecimal(9);
	public static final BigDecimal TEN = new BigDecimal(10);
	public static final BigDecimal ELEVEN = new BigDecimal(11);
	public static final BigDecimal TWELVE = new BigDecimal(12);
	public static final BigDecimal THIRTEEN = new BigDecimal(13);
	public static final BigDecimal FOURTEEN = new BigDecimal(14);
	public static final BigDecimal FIFTHTEEN = new BigDecimal(15);
	public static final BigDecimal SIXTEEN = new BigDecimal(16);

	/**
	 * Checks if a number is greater than another.
	 * @param base
	 * @param operand
	 * @return
	 */
	public static boolean greaterThan(BigDecimal base, BigDecimal operand) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
    	operand = DecimalUtils.nullCheck(operand);
		// Nulls count as zero here and in the other comparisons, so greaterThan(null, -1) is true.
		return base.compareTo(operand) > 0;
	}
	
	/**
	 * Checks if a number is greater than or equal  to another.
	 * @param base
	 * @param operand
	 * @return
	 */
	public static boolean greaterThanOrEqual(BigDecimal base, BigDecimal operand) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
    	operand = DecimalUtils.nullCheck(operand);
		return base.compareTo(operand) >= 0;
	}
	
	/**
	 * Checks if a number is less than another.
	 * @param base
	 * @param operand
	 * @return
	 */
	public static boolean lessThan(BigDecimal base, BigDecimal operand) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
    	operand = DecimalUtils.nullCheck(operand);
		return base.compareTo(operand) < 0;
	}
	
	/**
	 * Checks if a number is less than or equal to another.
	 * @param base
	 * @param operand
	 * @return
	 */
	public static boolean lessThanOrEqual(BigDecimal base, BigDecimal operand) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
    	operand = DecimalUtils.nullCheck(operand);
		return base.compareTo(operand) <= 0;
	}
	
	/**
	 * Checks if value lies between min and max, inclusive
	 * withinOrderedRange(5,4,6) --> true
	 * 
	 * withinOrderedRange(5,9,1) --> false
	 * 
	 * withinOrderedRange(2,3,9) --> false
	 * @param value
	 * @param min
	 * @param max
	 * @return
	 */
	public static boolean withinOrderedRange(BigDecimal value, BigDecimal min, BigDecimal max) {
		// A null value counts as zero, so withinOrderedRange(null, -1, 1) is true; min above max
		// always gives false.
		return (greaterThanOrEqual(value, min) && lessThanOrEqual(value, max));
	}

	/**
	 * Checks if value lies between two other numbers, in either order
	 * @param value
	 * @param param1
	 * @param param2
	 * @return
	 */
	public static boolean withinRange(BigDecimal value, BigDecimal param1, BigDecimal param2) {
		//Null checks
		param1 = DecimalUtils.nullCheck(param1);
		param2 = DecimalUtils.nullCheck(param2);
		
		// Ordering the bounds first lets callers pass them either way: withinRange(5, 9, 1) is
		// true, unlike withinOrderedRange.
		return withinOrderedRange(value, param1.min(param2), param1.max(param2));
	}
	
	/**
	 * Checks for BigDecimal equality
	 * @param base
	 * @param operand
	 * @return
	 */
	public static boolean equals(BigDecimal base, BigDecimal operand) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
    	operand = DecimalUtils.nullCheck(operand);
		// compareTo ignores scale, so 2.0 equals 2.00, unlike BigDecimal.equals; null equals zero.
		return base.compareTo(operand) == 0;
	}
	
	/**
	 * Checks to see whether a big decimal equals 0
	 * @param base
	 * @return
	 */
	public static boolean equalsZero(BigDecimal base) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
		return base.compareTo(BigDecimal.ZERO) == 0;
	}
	
	/**
	 * Checks to see whether a big decimal is less than 0
	 * @param base
	 * @return
	 */
	public static boolean lessThanZero(BigDecimal base) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
		return base.compareTo(BigDecimal.ZERO) < 0;
	}
	
	/**
	 * Checks to see whether a big decimal is less than or equal to 0
	 * @param base
	 * @return
	 */
	public static boolean lessThanOrEqualZero(BigDecimal base) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
		return base.compareTo(BigDecimal.ZERO) <= 0;
	}
	
	/**
	 * Checks to see whether a big decimal is greater than 0
	 * @param base
	 * @return
	 */
	public static boolean greaterThanZero(BigDecimal base) {
    	//Null checks
    	base = DecimalUtils.nullCheck(base);
		return base.compareTo(BigDecimal.ZERO) > 0;
	}
	
	/**
	 * Defaults a null BD to zero
	 * @param bd
	 * @return
	 */
	public static BigDecimal defaultZeroIfNull(BigDecimal bd) {
    	// A non-null argument is returned as the same instance.
    	return DecimalUtils.nullCheck(bd);
	}	
	
	/**
	 * Checks for nulls and replaces decimal with zero if found
	 * @param bd
	 * @return
	 */
	private static BigDecimal nullCheck(BigDecimal bd) {
		// BigDecimal.ZERO and this class's ZERO compare equal, so either serves the compareTo
		// checks.
		if (bd == null) return BigDecimal.ZERO;
		return bd;
	}

	/** 
	 * Finds the maximum argument and returns it
	 * does not modify either of the arguements; nulls count as zero
	 * @param arg1
	 * @param arg2
	 * @return
	 */
	public static BigDecimal max(BigDecimal arg1, BigDecimal arg2) {
		// null check
		arg1 = DecimalUtils.nullCheck(arg1);
		arg2 = DecimalUtils.nullCheck(arg2);
		// Ties return arg2: max(2.0, 2.00) gives 2.00. The result is never null; a null argument
		// comes back as zero.
		if (DecimalUtils.greaterThan(arg1,arg2)) return arg1;
		return arg2;
	}

	/** 
	 * Finds the minimum argument and returns it
	 * does not modify either of the arguements; nulls count as zero
	 * @param arg1
	 * @param arg2
	 * @return
	 */
	public static BigDecimal min(BigDecimal arg1, BigDecimal arg2) {
		// null check
		arg1 = DecimalUtils.nullCheck(arg1);
		arg2 = DecimalUtils.nullCheck(arg2);
		// Ties return arg2, as in max; never returns null.
		if (DecimalUtils.lessThan(arg1,arg2)) return arg1;
		return arg2;
	}

	/**
	 * Splits a number into the digits before and after the decimal point
	 * @param arg
	 * @return BigDecimal[2] where index 0 is the whole number part and index 1 the digits after the point
	 *         (null if there is no decimal point)
	 */
	public static BigDecimal[] splitBigDecimal(BigDecimal arg) {
		BigDecimal[] bdArray = new BigDecimal[2];
		// The fraction is read as a whole number, so leading zeros vanish: 1.05 gives [1, 5] and
		// 1.50 gives [1, 50]. The sign stays on the whole part only: -0.5 gives [0, 5].
		String realNumberString = arg.toPlainString();
		int decmialPoint = realNumberString.indexOf('.');
		if (decmialPoint > -1) {
			bdArray[0] = new BigDecimal(realNumberString.substring(0,decmialPoint));
			bdArray[1] = new BigDecimal(realNumberString.substring(decmialPoint+1,realNumberString.length()));
		} else {
			// Adding zero keeps the value and its scale; index 1 stays null.
			bdArray[0] = arg.add(DecimalUtils.ZERO);
		}
		return bdArray;
	}
	
}
