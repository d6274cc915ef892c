package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class YReplaceStandardComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 6116569230521586029L;

	@Override
	public int compareContainers(StudentCourseContainer left, StudentCourseContainer right) {
		int return_code = 0;

		StudentCourse course1 = left.getCourse();
		StudentCourse course2 = right.getCourse();

		// courses with a replace value sort ahead of those without one
		return_code = Boolean.valueOf(course1.isReplace()).compareTo(Boolean.valueOf(course2.isReplace()));
		if (return_code != 0) {
			// true to top (negative)
			return -1 * return_code;
		} else {

			if (course1.isReplace()) {
				// Two courses that both have a replace value stay equal, with no term or sequence
				// tie-break.
				return 0;
			} else {
				// neither has a replace value: the later term goes higher
				return_code = -1 * course1.getYearTerm().compareTo(course2.getYearTerm());
				if (return_code != 0) {
					return return_code;

				} else {
					// try it on with sequence
					return -1 * course1.getSequence().compareTo(course2.getSequence());
				}
			}
		}

	}
}
