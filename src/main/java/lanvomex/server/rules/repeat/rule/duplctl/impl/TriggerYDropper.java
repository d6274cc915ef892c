/*
 * Applies the DUPLCTL Y policy. getKeepGpa chooses between the inherited dropGpaDropCredit and
 * keepGpaDropCredit helpers, and doNotDropGpa always lets the GPA drop, whatever the delig or
 * replace value.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.com.Com;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * TriggerYDropper -- implementation of the GpaDropper interface for DUPLCTL Y.
 * 
 */
public class TriggerYDropper extends AbstractGpaDropper implements GpaDropper {

	@Override
	public GpaDropResults getKeepGpa(int array_idx, int currentCoursesDropped, int dropdup, int totalDup, StudentCourseContainer container) {
		StudentCourseContainer lastRepeatableContainer = container.getSimilarGroup().getLastRepeatableCourse();

		// All four must hold: index 0, the container is not a transfer course, it was taken before
		// the group's last repeatable course, and that course is not a transfer either; any other
		// case keeps the GPA.
		if (array_idx == 0 && !container.isTransferCourse() && container.takenBeforeLastRepeatable() && !lastRepeatableContainer.isTransferCourse()) {
			return dropGpaDropCredit(container);
		} else {
			return keepGpaDropCredit(container);
		}
	}

	@Override
	public boolean doNotDropGpa(StudentCourseContainer courseContainer, StudentCourseContainer victor, Com com) {
		com.getLogger().debug("'Y' DUPLCTL policy does not allow for keeping GPA based on Delig and/or Replace value: dropping gpa.");

		return false;
	}

}
