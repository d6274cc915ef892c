/*
 * Orders containers by each course's credit, read with the CHOOSE option, using that value's
 * natural compareTo before the base class applies its sort direction.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class CreditComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 1529924629954305676L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		return o1.getCourse().getCredit(StudentCourse.AEValue.CHOOSE).compareTo(o2.getCourse().getCredit(StudentCourse.AEValue.CHOOSE));
	}
}
