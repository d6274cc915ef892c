/*
 * Delegates ordering to StudentCourse.SEQUENCE_SORT on the wrapped courses; the base class adds
 * only its ascending or descending factor.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class SequenceComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 1529924623954305676L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		return StudentCourse.SEQUENCE_SORT.compare(o1.getCourse(), o2.getCourse());
	}
}
