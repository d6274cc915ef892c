/*
 * Wraps one StudentCourse with the flags that repeat and duplicate processing set on it. These
 * include equivalence-group membership, trigger, duplicate, concurrent and drop markers, and
 * survivor/replacement tracking. Equality and hashing come from the wrapped course alone. Several
 * queries pass through to the course or to the similar group, so getRepeatRule,
 * isGroupTriggerFound, takenBeforeLastRepeatable and failedWithinRepeatables need setSimilarGroup
 * to have been called first. Whether the course originally counted and whether it failed are
 * worked out once, at construction.
 */
package lanvomex.server.rules.repeat.rule.ext;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.RepeatRule;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.util.DecimalUtils;

public class StudentCourseContainer {
	
	private StudentCourse course;
	private EquivalentCourseGroup similarGroup;
	private boolean saveRemoveCredit;
	private boolean gpaDropAllowed;
	private boolean triggerCourse;
	private boolean illegalConcurrentCourse;
	private boolean duplicate;
	private boolean repeat;
	private boolean alreadyProcessed;
	private boolean forceDrop;
	private boolean originallyCounted;
	private boolean markedToKeepGpa;
	private boolean markedToKeepCredit;
	private GpaDropResults gpaDropResults;
	
	private boolean failedCourse = false;
	
	/*
	 * Survivor tracking: is this course a survivor, or has it been
	 * replaced by another?
	 */
	StudentCourseContainer replacedBy;
	/**
	 * Starts at -1 and stays there until setReplaceRank is called. These survivor fields are
	 * package-private, so classes in this package can set them directly.
	 */
	int replaceRank;
	boolean survivor;
	boolean dropCredit;
	boolean dropGPA;
	
	public StudentCourseContainer(StudentCourse course) {
		super();
		this.course = course;
		this.gpaDropAllowed = false;
		this.forceDrop = false;
		this.triggerCourse = false;
		this.duplicate = false;
		this.repeat = false;
		this.saveRemoveCredit = false;
		this.illegalConcurrentCourse = false;
		this.alreadyProcessed = false;
		// This runs after course and illegalConcurrentCourse are assigned, because isCourseCounts
		// reads both. The result is a snapshot taken before any processing changes the course.
		this.originallyCounted = this.isCourseCounts();
		// Both keep flags start as true; processing must clear them explicitly.
		markedToKeepGpa = true;
		markedToKeepCredit = true;
		/*
		 * A course with no earned count and no earned credit is a failed course.
		 */
		if (course.getAddCount(StudentCourse.AEValue.EARNED)==0 && DecimalUtils.equalsZero(course.getCredit(StudentCourse.AEValue.EARNED))){
			this.failedCourse = true;
		}
		
		/*
		 * Survivor stuff
		 */
		this.replacedBy = null;
		this.replaceRank = -1;
		this.survivor = false;
		this.dropCredit = false;
		this.dropGPA = false;
	}

	public StudentCourse getCourse() {
		return course;
	}

	public void setCourse(StudentCourse course) {
		this.course = course;
	}

	public boolean isDuplicate() {
		return duplicate;
	}
	public void setDuplicate(boolean duplicate) {
		this.duplicate = duplicate;
	}
	public boolean isRepeat() {
		return repeat;
	}
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	
	/**
	 * Two containers are equal when they wrap equal courses, so a set or map holds only one
	 * container per course. A null wrapped course makes this throw a NullPointerException.
	 */
	public boolean equals(Object other) {
		if( this == other ) return true;
		if( other == null ) return false;
		if( !(other instanceof StudentCourseContainer ) ) return false;
		StudentCourseContainer castOther = (StudentCourseContainer)other; 
		return this.getCourse().equals(castOther.getCourse());
	}
	
	public int hashCode() {
		return this.getCourse().hashCode();
	}

	public boolean isIllegalConcurrentCourse() {
		return illegalConcurrentCourse;
	}

	/**
	 * This changes the shared StudentCourse itself by zeroing its addCount and earned credit, and
	 * from then on isCourseCounts returns false. There is no way to clear the flag.
	 */
	public void setIllegalConcurrentCourse() {
		this.illegalConcurrentCourse = true;
		this.course.setAddCount(0);
		this.course.setEarnedCredit(BigDecimal.ZERO);
	}

	public EquivalentCourseGroup getSimilarGroup() {
		return similarGroup;
	}

	public void setSimilarGroup(EquivalentCourseGroup similarGroup) {
		this.similarGroup = similarGroup;
	}
	
	/**
	 * Throws a NullPointerException if no similar group has been set.
	 */
	public RepeatRule getRepeatRule() {
		return this.similarGroup.getRepeatRule();
	}
	
	public Com getCom() {
		return this.getCourse().getCom();
	}

	public void setSaveRemoveCredit(boolean saveRemoveCredit) {
		this.saveRemoveCredit = saveRemoveCredit;
	}

	public boolean isSaveRemoveCredit() {
		return saveRemoveCredit;
	}

	public boolean isTriggerCourse() {
		return triggerCourse;
	}

	public void setTriggerCourse(boolean triggerCourse) {
		this.triggerCourse = triggerCourse;
	}

	public boolean isGpaDropAllowed() {
		return gpaDropAllowed;
	}

	public void setGpaDropAllowed(boolean gpaDropAllowed) {
		this.gpaDropAllowed = gpaDropAllowed;
	}

	public boolean isAlreadyProcessed() {
		return alreadyProcessed;
	}

	public void setAlreadyProcessed(boolean alreadyProcessed) {
		this.alreadyProcessed = alreadyProcessed;
	}

	public void setForceDrop(boolean forceDrop) {
		this.forceDrop = forceDrop;
	}

	public boolean isForceDrop() {
		return forceDrop;
	}

	/**
     * Can this course count towards a repeat attempt?
     *
     * 1. illegal concurrent repeats don't count
     *
     * 2. courses with no credit and no add count, that are neither
     * faddct0 nor prefer-failed, don't count
     */
	public boolean isCourseCounts() {
		if (this.isIllegalConcurrentCourse())
			return false;
		
		// This test uses CHOOSE credit, while the failed-course test in the constructor uses
		// EARNED credit and count. For example, a course with 0 credit and addCount 0 that is
		// flagged faddct0 still counts.
		if (DecimalUtils.equalsZero(this.getCourse().getCredit(StudentCourse.AEValue.CHOOSE)) && 
				this.getCourse().getAddCount() <= 0 &&
				!this.getCourse().isFaddct0() && 
				!getCourse().isPreferFailed())
			return false;
		
		return true;
	}
	public boolean isOriginallyCounted() { return originallyCounted; }
	public boolean isMarkedToKeepGpa() {
		return markedToKeepGpa;
	}
	public void setMarkedToKeepGpa(boolean markedToKeepGpa) {
		this.markedToKeepGpa = markedToKeepGpa;
	}
	public boolean isMarkedToKeepCredit() {
		return markedToKeepCredit;
	}
	public void setMarkedToKeepCredit(boolean markedToKeepCredit) {
		this.markedToKeepCredit = markedToKeepCredit;
	}

	public GpaDropResults getGpaDropResults() {
		return gpaDropResults;
	}
	public void setGpaDropResults(GpaDropResults gpaDropResults) {
		this.gpaDropResults = gpaDropResults;
	}
	
	public String toString() {
		return this.course.toString();
	}

	public boolean isFailedCourse() {
		return failedCourse;
	}
	public void setFailedCourse(boolean failedCourse) {
		this.failedCourse = failedCourse;
	}
	public boolean isTransferCourse() {
		// StringUtils.equalsIgnoreCase returns false for a null evalflg, so a missing flag alone
		// does not make the course a transfer.
		return this.course.isEvaluatedCourse() || 
				this.course.isTransferSourceCourse() ||
				this.course.isOriginalCourseWasTransfer() ||
				StringUtils.equalsIgnoreCase("E", this.course.getEvalflg());
	}

	public StudentCourseContainer getReplacedBy() {
		return replacedBy;
	}
	public void setReplacedBy(StudentCourseContainer replacedBy) {
		this.replacedBy = replacedBy;
	}
	public int getReplaceRank() {
		return replaceRank;
	}
	public void setReplaceRank(int replaceRank) {
		this.replaceRank = replaceRank;
	}
	public boolean isSurvivor() {
		return survivor;
	}
	public void setSurvivor(boolean survivor) {
		this.survivor = survivor;
	}
	
	public boolean isDropCredit() {
		return dropCredit;
	}

	public void setDropCredit(boolean dropCredit) {
		this.dropCredit = dropCredit;
	}

	public boolean isDropGPA() {
		return dropGPA;
	}

	public void setDropGPA(boolean dropGPA) {
		this.dropGPA = dropGPA;
	}
	
	public boolean hasConditionCode( char conditionCode ) {
		return this.getCourse().hasConditionCodes(conditionCode);
	}

	public boolean isFirstPassed() {
		return this.getCourse().isFirstPassed();
	}

	public boolean isPassedCourse() {
		return this.getCourse().isPassedCourse();
	}
	
	public String copyAllowedCodes(StudentCourseContainer course) {
		return this.getCourse().copyAllowedCodes(course.getCourse());
	}
	
	public boolean isGroupTriggerFound() {
		return this.similarGroup.isTriggerFound();
	}
	
	public boolean takenBeforeLastRepeatable() {
		// compareTo < 1 means this course's sequence is at or before the group's last repeatable
		// sequence. For example, sequence 3 against a last repeatable sequence of 5 is true. The
		// test also passes whenever the group's limit tally still has room.
		return (this.getCourse().getSequence().compareTo(this.similarGroup.getLastRepeatableCourseSeq())<1 || 
				DecimalUtils.greaterThanZero(this.similarGroup.getLimitTally().maxMinusTotal()));
	}
	
	public boolean failedWithinRepeatables() {
		// All three must hold: the rule allows repeats, the course failed when it was wrapped (or
		// was later set as failed), and it falls within the repeatable span.
		if (this.getRepeatRule().isRepeatable() && this.isFailedCourse() && this.takenBeforeLastRepeatable()) {
			return true;
		}
		return false;
	}

}
