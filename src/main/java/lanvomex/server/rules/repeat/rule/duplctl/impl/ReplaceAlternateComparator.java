/*
 * Treats every pair of containers as equal, so a stable sort leaves their relative order
 * unchanged.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class ReplaceAlternateComparator extends AbstractCourseComparator {

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		return 0;
	}
}
