/*
 * Keeps GPA while currentCoursesDropped is at most dropdup and drops it after that. It never
 * reports credit as kept and never finds a trigger.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.util.List;

import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class KeepGpaUptoDropdup extends AbstractGpaDropper implements GpaDropper {

	@Override
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropdup, int totalDup, StudentCourseContainer container) {
		// Example: with dropdup 1, counts 0 and 1 keep the GPA and count 2 drops it.
		if (currentCoursesDropped <= dropdup) {
			return new GpaDropResults(true,false);
		}
		return new GpaDropResults(false,false);
	}

	@Override
	public boolean triggerFound(List<StudentCourseContainer> victimList) {
		return false;
	}
}
