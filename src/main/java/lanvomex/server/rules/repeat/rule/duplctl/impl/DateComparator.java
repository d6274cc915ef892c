/*
 * Orders containers by the natural order of each course's year-term value; the base class applies
 * the ascending or descending factor.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class DateComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 7510452282778059961L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		return o1.getCourse().getYearTerm().compareTo(o2.getCourse().getYearTerm());
	}
}
