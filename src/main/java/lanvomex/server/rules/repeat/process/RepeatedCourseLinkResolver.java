package lanvomex.server.rules.repeat.process;

import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.ext.EquivalentCourseGroup;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public class RepeatedCourseLinkResolver {
	
	public static void resolveLinkReptByLinkno(StudentCourse studentCourse, List<StudentCourse> studentCourses,
			Com com) {
		// short circuit: LINK Repeat processing off OR no LINKNO to link
		if (com.getLinkrept() != 'X' && StringUtils.isNotBlank(studentCourse.getLinkno())) {
			// A course with condition 12 gets linkcrsx -1, so no later search (linkcrsx >= 0)
			// picks it as a partner. The early return happens only when no link had been recorded
			// yet.
			if (studentCourse.getConds(Com.XLINKCRS)) {
				studentCourse.setLinkcrsx(-1);
				if (com.getLinkfound() == ' ') {
					com.setLinkfound('X');
					return;
				}
			}
			// Searches from the end of the list backwards.
			ListIterator<StudentCourse> listIterator = studentCourses.listIterator(studentCourses.size());
			while (listIterator.hasPrevious()) {
				StudentCourse linkCourse = listIterator.previous();
				if (studentCourse != linkCourse &&
						(StringUtils.equals(studentCourse.getLinkno(), linkCourse.getLinkno())) &&
						(linkCourse.getLinkcrsx() >= 0)) {
					// insert the not yet linked course into the ring of the current course
					if (linkCourse.getLinkReptCourse() == null) {
						if (studentCourse.getLinkReptCourse() == null) {
							studentCourse.setLinkReptCourse(linkCourse);
							linkCourse.setLinkReptCourse(studentCourse);
						} else {
							linkCourse.setLinkReptCourse(studentCourse.getLinkReptCourse());
							studentCourse.setLinkReptCourse(linkCourse);
						}
					}
					// Set for every matching course, including ones already in a ring.
					com.setLinkfound('L');
				}
			}
		}
	}

	static boolean isLinkRepeat(Boolean repeat, Com com) {
		// LINKREPT=A links both repeats and duplicates.
		return com.getLinkrept() == 'A' ||
				// LINKREPT=L links duplicates (not repeats)
				(!repeat && com.getLinkrept() == 'L') || // LINKREPT=R links repeats
				(repeat && com.getLinkrept() == 'R');
	}

	/**
	 * Marks that a link was found, or, if condition 12 is set on the course,
	 * excludes the course from linking.
	 */
	static void setLinkFound(StudentCourse studentCourse, Com com) {
		if (studentCourse.getConds(Com.XLINKCRS)) {
			studentCourse.setLinkcrsx(-1);
			if (com.getLinkfound() == ' ') {
				com.setLinkfound('X');
			}
		} else {
			com.setLinkfound('L');
		}
	}

	static void checkAndPrepareLists(List<EquivalentCourseGroup> repeatedList, Com com) {
		// the grouping may return null
		if (repeatedList == null) return;
		for (EquivalentCourseGroup eg : repeatedList) {

			// Duplicate-rule groups count as not-repeats here. This runs before
			// processSimilarGroup gives rule-less groups their fake rule.
			boolean linkRepeat = isLinkRepeat(!eg.isDuplicateRule(), com);
			if (linkRepeat &&
					eg.getCourses().size() > 0) {
				// First course in set.
				StudentCourse studentCourse = eg.getCourses().get(0).getCourse();
				// Only the first course of the group is checked for condition 12.
				setLinkFound(studentCourse, com);

				for (int i = 1; i < eg.getCourses().size(); i++) {
					studentCourse = eg.getCourses().get(i).getCourse();
					// link the prior course to this one
					eg.getCourses().get(i - 1).getCourse().setLinkReptCourse(studentCourse);
					if (com.getLogger().isDebugEnabled()) {
						com.getLogger().debug("Course [" + eg.getCourses().get(i - 1).getCourse() + "]" +
								" linked to [" + eg.getCourses().get(i).getCourse() + "]");
					}
				}
				// loop back around
				eg.getCourses().get(eg.getCourses().size() - 1).
						getCourse().setLinkReptCourse(eg.getCourses().get(0).getCourse());
				if (com.getLogger().isDebugEnabled()) {
					com.getLogger().debug("Course [" + eg.getCourses().get(eg.getCourses().size() - 1).getCourse() + "]" +
							" linked to [" + eg.getCourses().get(0).getCourse() + "]");
				}
			}
		}
	}
}
