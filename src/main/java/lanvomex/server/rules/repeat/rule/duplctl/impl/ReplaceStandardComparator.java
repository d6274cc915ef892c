/*
 * Orders containers by the course replace flag; false sorts before true, so non-replace courses
 * come first under Ascending.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class ReplaceStandardComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 6116529230523586082L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		return Boolean.valueOf(o1.getCourse().isReplace()).compareTo(o2.getCourse().isReplace());
	}

	/**
	 * Returns -1 when only o1 has replace. Otherwise, with recurse set, it tries the swapped pair
	 * once and negates, giving 1 when only o2 has replace and 0 when both or neither do.
	 */
	public int reflexCompare(StudentCourseContainer o1,StudentCourseContainer o2, boolean recurse) {
		int result = 0;
		if (o1.getCourse().isReplace() && !o2.getCourse().isReplace()) {
			result = -1;
		}
		if ((result == 0) && recurse) { result = -1 * reflexCompare(o2,o1,false); }
		return result;
	}
}
