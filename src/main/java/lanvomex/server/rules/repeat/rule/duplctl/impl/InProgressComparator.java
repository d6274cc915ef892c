/*
 * Orders containers by the XIP condition of their courses; false sorts before true, so in-progress
 * courses come last under Ascending and first under Descending.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.com.Com;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class InProgressComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 6116529230523586082L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		return Boolean.valueOf(o1.getCourse().getConds(Com.XIP)).compareTo(o2.getCourse().getConds(Com.XIP));
	}
}
