/*
 * Reads keep decisions from marks already on the containers and ignores the drop counts. When the
 * first two entries of the group's sorted list are both fully kept, it unmarks one of them. It
 * then clears keep-credit on each later group course that is still fully kept. In every case, a
 * container not kept for credit has its earned credit set to zero before its marks are returned as
 * keep-GPA and keep-credit.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.math.BigDecimal;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.EquivalentCourseGroup;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class Duplctl6Dropper extends AbstractGpaDropper implements GpaDropper {

	@Override
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropdup, int totalDup, StudentCourseContainer container) {
		if (markFirstTwoCourses(container)) {
			EquivalentCourseGroup sg = container.getSimilarGroup();
			int count = 0;
			for (StudentCourseContainer scc: sg.getCourses()) {
				// The first course in getCourses order is passed over; later ones still marked for
				// both credit and GPA keep only their GPA.
				if (++count > 1 && scc.isMarkedToKeepCredit() && scc.isMarkedToKeepGpa()) {
					scc.setMarkedToKeepCredit(false);
				}
			}
			if (!container.isMarkedToKeepCredit()) {
				container.getCourse().setEarnedCredit(BigDecimal.ZERO);
			}
			return new GpaDropResults(container.isMarkedToKeepGpa(), container.isMarkedToKeepCredit());
		}
		if (!container.isMarkedToKeepCredit()) {
			container.getCourse().setEarnedCredit(BigDecimal.ZERO);
		}
		return new GpaDropResults(container.isMarkedToKeepGpa(), container.isMarkedToKeepCredit());
	}

	private boolean markFirstTwoCourses(StudentCourseContainer container) {
		EquivalentCourseGroup sg = container.getSimilarGroup();
		// Needs at least two containers in the sorted list, because get(1) throws otherwise.
		StudentCourseContainer scc1 = sg.getSortedList().get(0);
		StudentCourseContainer scc2 = sg.getSortedList().get(1);
		StudentCourse course1 = scc1.getCourse();
		StudentCourse course2 = scc2.getCourse();
		if (scc1.isMarkedToKeepCredit() && scc1.isMarkedToKeepGpa() && scc2.isMarkedToKeepCredit() && scc2.isMarkedToKeepGpa()) {
			// A course without XSPLITNEW that has been added at least once beats a course with it,
			// and the mirrored case holds too. Otherwise the higher GPA wins. With GPAs of 3.0 and
			// 3.0 the else branch runs and the first course loses.
			if (!course1.getConds(Com.XSPLITNEW) && course2.getConds(Com.XSPLITNEW) && course1.getAddCount() > 0) {
				scc2.setMarkedToKeepCredit(false);
				scc2.setMarkedToKeepGpa(false);
			} else if (course1.getConds(Com.XSPLITNEW) && !course2.getConds(Com.XSPLITNEW) && course2.getAddCount() > 0) {
				scc1.setMarkedToKeepCredit(false);
				scc1.setMarkedToKeepGpa(false);
			} else if (course1.getGpa().compareTo(course2.getGpa()) > 0) {
				scc2.setMarkedToKeepCredit(false);
				scc2.setMarkedToKeepGpa(false);
			} else {
				scc1.setMarkedToKeepCredit(false);
				scc1.setMarkedToKeepGpa(false);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean triggerFound(List<StudentCourseContainer> victimList) {
		return false;
	}
}
