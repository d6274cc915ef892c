package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.com.Com;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * TriggerODropper - implements of &lt;code&gt;GpaDropper&lt;/code&gt; interface
 * for DUPLCTL O.
 * 
 */
public class TriggerODropper extends AbstractGpaDropper implements GpaDropper {

	@Override
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropDup, int totalDup, StudentCourseContainer container) {

		boolean keepGpa = false;

		// don't drop GPA for anything if there is no DROPDUP value or no
		// duplicates.
		if ((dropDup == 0) || (totalDup == 0)) {
			keepGpa = true;
		}

		else {

			// more than DROPDUP courses dropped already: keep the GPA
			if (currentCoursesDropped > dropDup) {
				keepGpa = true;
			}

			// a trigger course in the group keeps the GPA
			else if (container.getSimilarGroup().isTriggerFound()) {
				keepGpa = true;
			}

			else {

				// now the proper flags will be set on the courseSet
				container.setGpaDropAllowed(true);
				container.setForceDrop(true);
				return new GpaDropResults(false, false);
			}
		}

		return new GpaDropResults(keepGpa, false);

	}

	@Override
	public boolean doNotDropGpa(StudentCourseContainer courseContainer, StudentCourseContainer victor, Com com) {
		// Returns true to keep the GPA. A course without delig always keeps it.
		if (!courseContainer.getCourse().isDelig()) {
			com.getLogger().debug("Course is not delig = X: not dropping gpa");
			return true;
		}

		com.getLogger().debug("Course has delig and was not replaced by a course with replace = G or blank (or we are under policy D) : dropping gpa");
		return false;
	}

}
