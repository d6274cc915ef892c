/*
 * Shared base for the GpaDropper strategies. For each duplicate course container they decide
 * whether its GPA and credit are kept, and they strip GPA from courses judged invalid or
 * excessive. It holds a property map plus home and transfer counters that callers increment and
 * reset through zeroCounts. The four-argument getKeepGpa is the hook subclasses override; the
 * five-argument interface version drops the index and forwards to it. dropGpaForInvalidDuplicates
 * asks doNotDropGpa, which uses replaceGpa to weigh the winning course against the losing one,
 * before it calls reallyDropGPA.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;
import lanvomex.server.util.DecimalUtils;

abstract class AbstractGpaDropper implements GpaDropper  {
	/**
	 * Free-form settings read and written through getProperty and setProperty; a key that was
	 * never set reads as null.
	 */
	protected Map<String,Object> attributes = new HashMap<String,Object>();
	protected int transferCount = 0;
	protected int homeCount = 0;

	@Override
	public Object getProperty(String key) {
		return attributes.get(key);
	}

	@Override
	public void setProperty(String key, Object val) {
		attributes.put(key, val);
	}

	@Override
	public void addTransferCount() {
		this.transferCount++;
	}

	@Override
	public void addHomeCount() {
		this.homeCount++;
	}

	public int getTransferCount() {
		return transferCount;
	}

	public void setTransferCount(int transferCount) {
		this.transferCount = transferCount;
	}

	public int getHomeCount() {
		return homeCount;
	}

	public void setHomeCount(int homeCount) {
		this.homeCount = homeCount;
	}

	@Override
	public void zeroCounts() {
		this.homeCount = 0;
		this.transferCount = 0;
	}

	@Override
	public boolean triggerFound(List<StudentCourseContainer> victimList) {
		return false;
	}

	@Override
	public boolean isTriggerCourse(StudentCourseContainer container) {
		// A course is a trigger exactly when its replace flag is set; triggerFound still reports
		// false for any list.
		if (container.getCourse().isReplace()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean addToDropCount(int courseIndex, StudentCourseContainer container, Com com) {
		// A course counts toward the dropped total only when its recorded results say its GPA is
		// not kept; courseIndex and com are not consulted.
		if (!container.getGpaDropResults().isKeepGpa()) { return true; }
		return false;
	}

	/**
	 * Each helper sets gpaDropAllowed and forceDrop to the same value and returns results as
	 * keep-GPA then keep-credit; for example, dropGpaKeepCredit yields (false, true).
	 */
	protected GpaDropResults dropGpaDropCredit(StudentCourseContainer container) {
		container.setGpaDropAllowed(true);
		container.setForceDrop(true);
		return new GpaDropResults(false, false);
	}

	protected GpaDropResults keepGpaDropCredit(StudentCourseContainer container) {
		container.setGpaDropAllowed(false);
		container.setForceDrop(false);
		return new GpaDropResults(true, false);
	}

	protected GpaDropResults keepGpaKeepCredit(StudentCourseContainer container) {
		container.setGpaDropAllowed(false);
		container.setForceDrop(false);
		return new GpaDropResults(true, true);
	}

	protected GpaDropResults dropGpaKeepCredit(StudentCourseContainer container) {
		container.setGpaDropAllowed(true);
		container.setForceDrop(true);
		return new GpaDropResults(false, true);
	}

	/**
	 * The flags follow the container's own isDropGPA, and the results are the negations: dropGPA
	 * true with dropCredit false gives (false, true).
	 */
	protected GpaDropResults dynamicDrop(StudentCourseContainer container) {
		container.setGpaDropAllowed(container.isDropGPA());
		container.setForceDrop(container.isDropGPA());
		return new GpaDropResults(!container.isDropGPA(), !container.isDropCredit());
	}

	@Override
	public GpaDropResults getKeepGpa(int index, int currentCoursesDropped, int dropDup, int totalDup, StudentCourseContainer container) {
		return getKeepGpa(currentCoursesDropped, dropDup, totalDup, container);
	}

	/**
	 * GPA is kept when dropDup or totalDup is zero. Otherwise it is dropped until
	 * currentCoursesDropped reaches dropDup. With dropDup 2, counts 0 and 1 drop and count 2
	 * keeps. Only the drop branch sets gpaDropAllowed, and credit is never reported kept.
	 */
	public GpaDropResults getKeepGpa(int currentCoursesDropped, int dropDup, int totalDup, StudentCourseContainer container) {
		boolean keepGpa = false;
		if (dropDup == 0 || totalDup == 0) {
			keepGpa = true;
		}
		else if (currentCoursesDropped >= dropDup) {
			keepGpa = true;
		} else {
			container.setGpaDropAllowed(true);
			keepGpa = false;
		}
		return new GpaDropResults(keepGpa,false);
	}


	@Override
	public void dropGpaForInvalidDuplicates(StudentCourseContainer courseContainer, boolean omitJbchangeRelatedConds, boolean keepGpa, StudentCourseContainer victor, Com com) {
		StudentCourse course = courseContainer.getCourse();
		com.getLogger().trace("dropping: duplicateCourseZeroGpa processing occuring.  gpaDropAllowed=[" + courseContainer.isGpaDropAllowed() + "], forceDrop=[" + courseContainer.isForceDrop() + "]");
		com.getLogger().trace("thisContainer.isForceDrop: " + courseContainer.isForceDrop() + ", course.isDelig: " + course.isDelig() + ", keepGpa: "  + keepGpa + ", omitJbCh: " + omitJbchangeRelatedConds);
		// GPA is removed only if the container allows it and either forceDrop is set or the
		// caller's keepGpa is false.
		if (courseContainer.isGpaDropAllowed()) {
			com.getLogger().trace("thisContainer.isGpaDropAllowed = true");
			if (courseContainer.isForceDrop() || !keepGpa) {
				if (doNotDropGpa(courseContainer,victor,com)) { return; }
				// Under repeatgpa 'K', courses with the XREPEAT condition keep their GPA. When
				// omitJbchangeRelatedConds is true, courses with zero GPA hours are skipped as
				// well.
				if (((com.getRepeatgpa() != 'K') || !course.getConds(Com.XREPEAT))
						&& (!omitJbchangeRelatedConds || !DecimalUtils.equalsZero(course.getGpaHours()))) {
					com.getLogger().trace("!omitJbChange || !course.getGpaHours = 0");
					course.reallyDropGPA();
				}
			}
		}
		com.getLogger().trace("dropping: leaving dropGpaForInvalidDuplicates");
	}


	/**
	 * Returns true to protect the GPA. A course without delig always keeps it. A course beaten by
	 * a victor whose replace kind does not replace its GPA also keeps it, unless duplctl is 'D'. A
	 * null victor skips that second test.
	 */
	public boolean doNotDropGpa(StudentCourseContainer courseContainer, StudentCourseContainer victor,Com com) {
		if (!courseContainer.getCourse().isDelig()) {
			com.getLogger().debug("Course is not delig = X: not dropping gpa");
			return true;
		}
		if ((victor != null) && (!replaceGpa(victor.getCourse(),courseContainer.getCourse())) && (com.getDuplctl() != 'D')) {
			com.getLogger().debug("Course was replaced by [" + victor + "] which has replace = G or blank: not dropping gpa");
			return true;
		}
		com.getLogger().debug("Course has delig and was not replaced by a course with replace = G or blank (or we are under policy D) : dropping gpa");
		return false;
	}


	/**
	 * A victor without replace never replaces the GPA, and a plain replace (neither keep-GPA nor
	 * T) always does. Otherwise the loser must share the victor's replace kind, with keep-GPA
	 * checked before T.
	 */
	public boolean replaceGpa(StudentCourse victor, StudentCourse loser) {
		if (!victor.isReplace()) { return false; }
		if (!victor.isReplaceKeepGpa() && !victor.isReplaceT()) { return true; }
		if (victor.isReplaceKeepGpa()) { return loser.isReplaceKeepGpa(); }
		if (victor.isReplaceT()) { return loser.isReplaceT(); }
		return false;
	}

	@Override
	public void dropGpaForExcessiveValidDuplicates(StudentCourse course, Com com) {
		// Acts only under repeatgpa 'Z', and only on XREPEAT courses that carry non-zero GPA
		// hours.
		if ((com.getRepeatgpa() == 'Z') && course.getConds(Com.XREPEAT) && !DecimalUtils.equalsZero(course.getGpaHours())) {
			course.reallyDropGPA();
		}
	}

	@Override
	public boolean keepFailedWithinRepeatables(Com com) {
		// Any repeatatt other than a blank space turns on keeping failed courses among
		// repeatables.
		if (com.getRepeatatt() != ' ') {
			return true;
		}
		return false;
	}
}
