/*
 * Drops GPA while currentCoursesDropped is at most dropdup and keeps it afterwards. A dropdup of
 * zero keeps every GPA, and credit is never reported kept.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.util.List;

import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class RemoveGpaUptoDropdup extends AbstractGpaDropper implements GpaDropper {

	@Override
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropdup, int totalDup, StudentCourseContainer container) {

		if (dropdup == 0) {
			return new GpaDropResults(true,false);
		}
		// Example: with dropdup 2, counts 0 to 2 drop the GPA and count 3 keeps it.
		if (currentCoursesDropped <= dropdup) {
			return new GpaDropResults(false,false);
		}
		return new GpaDropResults(true,false);
	}

	@Override
	public boolean triggerFound(List<StudentCourseContainer> victimList) {
		return false;
	}
}
