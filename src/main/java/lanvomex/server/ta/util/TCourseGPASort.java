package lanvomex.server.ta.util;

import java.math.MathContext;
import java.util.Comparator;

import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.util.DecimalUtils;

/*******************************************************************************
 * Orders transfer courses with the highest gpa first. Courses without gpa
 * hours go after those with gpa hours.
 * 
 * Ties on gpa are broken by does not count, which leaves counting courses at
 * the "top" of the list. At the very end credits are sorted descending.
 */
public class TCourseGPASort implements Comparator<TransferCourse> {

	@Override
	public int compare(TransferCourse o1, TransferCourse o2) {
		int returnCode = 0;
		// A course with zero gpa hours sorts after any course with gpa hours.
		if (DecimalUtils.equalsZero(o1.getGpaHours())) {
			if (DecimalUtils.equalsZero(o2.getGpaHours())) {
				returnCode = 0;
			} else {
				returnCode = 1;
			}
		}else if (DecimalUtils.equalsZero(o2.getGpaHours())){
			returnCode = -1;		
		} else {
			// Sorts by gpa = points / hours, descending because of the minus sign. For example, 12
			// points over 4 hours (3.0) comes before 10 over 4 (2.5). Both hours are non-zero
			// here, so the division is safe from zero.
			returnCode = -o1.getGpaPoints().divide(o1.getGpaHours(), MathContext.DECIMAL128).compareTo(o2.getGpaPoints().divide(o2.getGpaHours(), MathContext.DECIMAL128));
		}
		if (returnCode != 0) {
			return returnCode;
		}
		// Boolean false orders before true, so courses that count come ahead of those that do not.
		returnCode = (Boolean.valueOf(o1.doesNotCount())).compareTo(o2.doesNotCount());
		if (returnCode != 0) {
			return returnCode;
		}
		// A missing credit sorts after a present one. Present credits sort in descending order.
		if (o1.getTcredit() != null && o2.getTcredit() != null) {
			returnCode = -o1.getTcredit().compareTo(o2.getTcredit());
		} else if (o1.getTcredit() == null){
			returnCode = 1;
		} else {
			returnCode = -1;
		}
		return returnCode;
	}
}
