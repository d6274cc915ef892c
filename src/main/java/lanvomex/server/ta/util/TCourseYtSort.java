/*
 * Orders transfer courses by year/term, leaving the ordering rule to the year/term's own compare
 * method.
 */
package lanvomex.server.ta.util;

import java.util.Comparator;

import lanvomex.server.ta.course.TransferCourse;

public class TCourseYtSort implements Comparator<TransferCourse> {

	@Override
	public int compare(TransferCourse o1, TransferCourse o2) {
			// A null year/term on the first course throws NullPointerException here.
			return o1.getYearTerm().compare(o2.getYearTerm());
	}

}
