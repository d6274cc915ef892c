package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.util.List;

import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * TriggerCDropper -- extends AbstractGpaDropper and implements the details of
 * GpaDropping dictated by DUPLCTL = C.
 */
public class TriggerCDropper extends AbstractGpaDropper implements GpaDropper {

	@Override
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropdup, int totalDup, StudentCourseContainer container) {

		// Without a trigger in the group the GPA is always kept.
		if (!container.isGroupTriggerFound()) {
			return new GpaDropResults(true, false);
		}

		// Check to make sure we are not dropping gpa for more than DROPDUP
		// courses
		if (currentCoursesDropped >= dropdup) {
			// With dropdup 0 this always keeps the GPA. For dropdup 2 the GPA is dropped only
			// while the count is 0 or 1.
			return new GpaDropResults(true, false);
		}

		// Both flags are set on the container before reporting a drop.
		container.setGpaDropAllowed(true);
		container.setForceDrop(true);
		return new GpaDropResults(false, false);

	}

	@Override
	public boolean triggerFound(List<StudentCourseContainer> list) {
		// Any replace value counts as a trigger, not only T. An empty list gives false.
		for (StudentCourseContainer scc : list) {
			if (scc.getCourse().isReplace()) {
				return true;
			}
		}
		return false;
	}

}
