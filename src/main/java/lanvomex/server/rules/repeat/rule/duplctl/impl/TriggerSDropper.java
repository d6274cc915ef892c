package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.util.List;

import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * TriggerSDropper -- implementation of the GpaDropper interface for DUPLCTL S.
 * 
 */
public class TriggerSDropper extends AbstractGpaDropper implements GpaDropper {

	@Override
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropdup, int totalDup, StudentCourseContainer container) {

		// Once the group has a trigger, every later course in it is subject to the DROPDUP count.
		if (container.getSimilarGroup().isTriggerFound()) {

			// the GPA is dropped as long as no more than DROPDUP courses
			// have been dropped.
			if (currentCoursesDropped <= dropdup) {

				container.setGpaDropAllowed(true);
				container.setForceDrop(true);
			}

			else {

				// do not drop the GPA
				return new GpaDropResults(true, false);

			}

		}

		// no trigger found yet in this group
		else {

			// a trigger course keeps its GPA, halts the removal process and
			// marks the group's trigger as found.

			if (isTriggerCourse(container)) {
				// Marks both the course and its group before returning, so later containers of the
				// same group take the first branch above.
				container.setTriggerCourse(true);
				container.getSimilarGroup().setTriggerFound(true);
				return new GpaDropResults(true, true);

			}

			// not a trigger course.. don't halt the removal process
			else {
				return new GpaDropResults(true, false);
			}
		}

		// Reached only from the drop branch, after both drop flags were set.
		return new GpaDropResults(false, false); // default behaviour.. simply
													// drop the course away

	}

	@Override
	public boolean triggerFound(List<StudentCourseContainer> list) {
		// never applies to DUPLCTL S;
		return false;
	}

}
