/*
 * Puts the course with more GPA points first unless the other course is in progress (XIP); equal
 * points, or a failed XIP test, give 0.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.com.Com;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;
import lanvomex.server.util.DecimalUtils;

public class GpaPointsXIPComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = -9169014827680042319L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		// Example: points of 12 against 9 give -1 when the second course lacks XIP, and 0 when it
		// has XIP.
		if (DecimalUtils.greaterThan(o1.getCourse().getGpaPoints(), o2.getCourse().getGpaPoints()) && !o2.getCourse().getConds(Com.XIP)) {
			return -1;
		} else if (DecimalUtils.lessThan(o1.getCourse().getGpaPoints(), o2.getCourse().getGpaPoints()) && !o1.getCourse().getConds(Com.XIP)) {
			return 1;
		}
		return 0;
	}
}
