/*
 * Orders containers false-before-true by whether each failed within repeatables, but only when
 * both share the same similar-group object; containers from different groups compare as equal.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.rules.repeat.rule.ext.EquivalentCourseGroup;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class FailedWithinRepeatablesComparator extends AbstractCourseComparator {
	private static final long serialVersionUID = 6116569230521586027L;

	@Override
	public int compareContainers(StudentCourseContainer o1, StudentCourseContainer o2) {
		EquivalentCourseGroup ecg = o1.getSimilarGroup();
		if (ecg != o2.getSimilarGroup()) { return 0; }
		return Boolean.valueOf(o1.failedWithinRepeatables()).compareTo(o2.failedWithinRepeatables());
	}
}
