package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.util.List;

import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * TriggerVDropper - implements of &lt;code&gt;GpaDropper&lt;/code&gt; interface
 * for DUPLCTL V.
 * 
 */
public class TriggerVDropper extends AbstractGpaDropper implements GpaDropper {

	@Override
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropdup, int totalDup, StudentCourseContainer container) {
		GpaDropResults results;

		// Only the survivor keeps its GPA and becomes the group's trigger course.
		if (container.isSurvivor()) {
			results = markTrigger(container);
		}

		// drop everything but the survivor
		else {
			results = dynamicDrop(container);

		}

		return results;

	}

	/**
	 * Disallows the GPA drop and the forced drop for this course and makes it
	 * the trigger course of its group.
	 */
	private GpaDropResults markTrigger(StudentCourseContainer container) {
		// Both flags are cleared explicitly so the survivor never carries a drop setting.
		container.setGpaDropAllowed(false);
		container.setForceDrop(false);
		// designate this course as the group's trigger course
		container.getSimilarGroup().setTriggerCourse(container);
		// Same result shape as a trigger course under DUPLCTL S.
		return new GpaDropResults(true, true);
	}

	@Override
	public boolean triggerFound(List<StudentCourseContainer> list) {
		// never applies to DUPLCTL V;
		return false;
	}
}
