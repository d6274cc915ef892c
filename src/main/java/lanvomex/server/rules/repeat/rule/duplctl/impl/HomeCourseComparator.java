/*
 * Orders containers by whether evalflg equals "E"; since false sorts before true, non-E courses
 * come first under Ascending.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class HomeCourseComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 6116529230523586082L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		return Boolean.valueOf(o1.getCourse().getEvalflg().equals("E")).compareTo(o2.getCourse().getEvalflg().equals("E"));
	}
}
