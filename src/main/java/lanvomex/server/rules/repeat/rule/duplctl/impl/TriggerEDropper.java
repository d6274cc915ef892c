/*
 * Applies the DUPLCTL E policy to a course container. It inverts the inherited drop-count answer
 * and forces a GPA drop once the group's trigger is found or the drop quota is reached. It drops
 * GPA only for courses with delig set, and it never reports a trigger in a list.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * TriggerEDropper -- implementation of the GpaDropper interface for DUPLCTL E.
 * 
 */
public class TriggerEDropper extends AbstractGpaDropper implements GpaDropper {

	@Override
	public boolean addToDropCount(int array_idx, StudentCourseContainer container, Com com) {
		// Returns the opposite of the inherited answer for the same arguments.
		return !super.addToDropCount(array_idx, container, com);
	}

	@Override
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropdup, int totalDup, StudentCourseContainer container) {
		// Example: with dropdup 2 and 1 course dropped in a group with no trigger, the GPA is
		// kept; at 2 dropped, or once a trigger is found, both flags are set and the GPA drops.
		if (!container.getSimilarGroup().isTriggerFound() && currentCoursesDropped < dropdup) {
			return new GpaDropResults(true, false);
		}

		container.setGpaDropAllowed(true);
		container.setForceDrop(true);
		return new GpaDropResults(false, false);
	}

	@Override
	public boolean doNotDropGpa(StudentCourseContainer courseContainer, StudentCourseContainer victor, Com com) {
		if (!courseContainer.getCourse().isDelig()) {
			com.getLogger().debug("Course is not delig = X: not dropping gpa");
			return true;
		}

		com.getLogger().debug("Course has delig and was not replaced by a course with replace = G or blank (or we are under policy D) : dropping gpa");
		return false;
	}

	@Override
	public boolean triggerFound(List<StudentCourseContainer> list) {
		// never applies to DUPLCTL E
		return false;
	}

}
