/*
 * Accumulates one candidate grouping of a student's courses matched against a subrequirement. Each
 * matched course arrives as a MatchedCourseMapping through addMatchedCourse or
 * addMatchedCourseMapping, which appends it, stamps it with this group's number and adds its count
 * and credit to the running totals. Required-course progress is tracked separately and sets the
 * completion flag once the required count is reached. The natural ordering and the two comparators
 * rank competing groups, completed ones first, by hours or by course count. rqdCourseCount should
 * be set before mappings are added, since completion is decided at each increment.
 */
package lanvomex.server.rules.requirement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lanvomex.server.course.StudentCourse;

public class CourseGroup
implements Comparable<CourseGroup>
{
	
	private int groupNum;
	private int originalGroupIndex;
	private String derivedCourse;
	private boolean derive;
	
	/**
	 * Nothing in this class sets it false, so a caller must call setRqdCourseComplete(false) for a
	 * group that has required courses; once incrementGotRqdCourseCount sets it true it stays true.
	 */
	private boolean rqdCourseComplete = true; // Assume complete until proven otherwise

	private boolean referenceCourse;

	private int rqdCourseCount;
	private int gotRqdCourseCount;
	private int gotCourseCount;
	private BigDecimal gotHours = BigDecimal.ZERO;


	/**
	 * Package-private and returned live by getMatchedCourses; the counters are updated only
	 * through addMatchedCourseMapping, so editing or replacing this list directly leaves
	 * gotCourseCount, gotRqdCourseCount and gotHours as they were.
	 */
	List<MatchedCourseMapping> matchedCourses = new ArrayList<MatchedCourseMapping>();
	
	public CourseGroup() {
		super();
	}
	
	public CourseGroup(int groupNum, boolean derive, String derivedCourse, boolean refCourse) {
		super();
		this.groupNum = groupNum;
		this.derive = derive;
		this.derivedCourse = derivedCourse;
		this.referenceCourse = refCourse;
	}
	
	/**
	 * Orders exactly as HOURS_COMPARATOR does: a complete group precedes an incomplete one
	 * whatever its hours, e.g. complete with 3 hours before incomplete with 9; otherwise more
	 * gotHours comes first through the reversed BigDecimal compare, which ignores scale, so 3.0
	 * and 3.00 compare as 0.
	 */
	public int compareTo(CourseGroup cg) { // sorts in descending complete/hours order
		if(this.rqdCourseComplete != cg.rqdCourseComplete) {
			return this.rqdCourseComplete ? -1 : 1;
		}
		return cg.gotHours.compareTo(this.gotHours);
	}
	
	/**
	 * Same completeness rule, then larger gotCourseCount first; counts 4 and 2 return -1, so the
	 * 4-course group sorts ahead.
	 */
	public static final Comparator<CourseGroup> COUNT_COMPARATOR = new Comparator<CourseGroup>() {
		public int compare(CourseGroup cg1, CourseGroup cg2) { // sorts in descending complete/count order
			if(cg1.isRqdCourseComplete() != cg2.isRqdCourseComplete()) {
				return cg1.isRqdCourseComplete() ? -1 : 1;
			}
			if(cg2.gotCourseCount < cg1.gotCourseCount) {
				return -1;
			} else if(cg2.gotCourseCount > cg1.gotCourseCount) {
				return 1;
			} else {
				return 0;
			}
		}
	};
	
	public static final Comparator<CourseGroup> HOURS_COMPARATOR = new Comparator<CourseGroup>() {
		public int compare(CourseGroup cg1, CourseGroup cg2) { // sorts in descending complete/hours order
			if(cg1.isRqdCourseComplete() != cg2.isRqdCourseComplete()) {
				return cg1.isRqdCourseComplete() ? -1 : 1;
			}
			return cg2.gotHours.compareTo(cg1.gotHours);
		}
	};
	

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

	public int getOriginalGroupIndex() {
		return originalGroupIndex;
	}

	public void setOriginalGroupIndex(int originalGroupIndex) {
		this.originalGroupIndex = originalGroupIndex;
	}

	public String getDerivedCourse() {
		return derivedCourse;
	}

	/**
	 * matchedCourseID itself is not stored; the field gets whatever subreqCourse.deriveCourseID
	 * builds from it, and that also becomes the toString text.
	 */
	public void setDerivedCourse(SubRequirementCourse subreqCourse, String matchedCourseID) {
		this.derivedCourse = subreqCourse.deriveCourseID(matchedCourseID);
	}

	public boolean isDerive() {
		return derive;
	}

	public void setDerive(boolean derive) {
		this.derive = derive;
	}

	public boolean isRqdCourseComplete() {
		return rqdCourseComplete;
	}

	public void setRqdCourseComplete(boolean rqdCourseComplete) {
		this.rqdCourseComplete = rqdCourseComplete;
	}

	public boolean isReferenceCourse() {
		return referenceCourse;
	}

	public void setReferenceCourse(boolean referenceCourse) {
		this.referenceCourse = referenceCourse;
	}

	public int getRqdCourseCount() {
		return rqdCourseCount;
	}

	public void setRqdCourseCount(int rqdCourseCount) {
		this.rqdCourseCount = rqdCourseCount;
	}

	public int getGotRqdCourseCount() {
		return gotRqdCourseCount;
	}

	/**
	 * Completion is checked after each addition against the current rqdCourseCount: with
	 * rqdCourseCount 2, adding 1 twice reaches 2 >= 2 and marks the group complete; with
	 * rqdCourseCount 0 any call, even with addend 0, does so.
	 */
	public void incrementGotRqdCourseCount(int addend) {
		this.gotRqdCourseCount += addend;
		if(this.gotRqdCourseCount >= this.rqdCourseCount) {
			this.rqdCourseComplete = true;
		}
	}

	public int getGotCourseCount() {
		return gotCourseCount;
	}

	public void setGotCourseCount(int gotCourseCount) {
		this.gotCourseCount = gotCourseCount;
	}

	public void incrementGotCourseCount(int addend) {
		this.gotCourseCount += addend;
	}

	public BigDecimal getGotHours() {
		return gotHours;
	}

	public void setGotHours(BigDecimal gotHours) {
		this.gotHours = gotHours;
	}

	public void incrementGotHours(BigDecimal addend) {
		this.gotHours = this.gotHours.add(addend);
	}

	public List<MatchedCourseMapping> getMatchedCourses() {
		return matchedCourses;
	}

	public void setMatchedCourses(List<MatchedCourseMapping> matchedCourses) {
		this.matchedCourses = matchedCourses;
	}
	
	/**
	 * Records how the course matched (alternate, substitution or equivalent, with their index or
	 * ID) and routes it through addMatchedCourseMapping so the totals update; the next overload
	 * differs only by also setting setBegin.
	 */
	public void addMatchedCourse(StudentCourse studentCourse, SubRequirementCourse subreqCourse, boolean matchedAlt, int altIndex, boolean matchedSub, int subIndex, boolean matchedEquiv, String equivID) {
		MatchedCourseMapping matchedCourseMapping = MatchedCourseMapping.getInstance(studentCourse, subreqCourse);
		matchedCourseMapping.setMatchedAlt(matchedAlt);
		matchedCourseMapping.setMatchedAltIndex(altIndex);
		matchedCourseMapping.setMatchedSub(matchedSub);
		matchedCourseMapping.setMatchedSubstitutionCourseIndex(subIndex);
		matchedCourseMapping.setMatchedEquiv(matchedEquiv);
		matchedCourseMapping.setMatchedEquivCourseID(equivID);
		this.addMatchedCourseMapping(matchedCourseMapping);
    }
	
	public void addMatchedCourse(StudentCourse studentCourse, SubRequirementCourse subreqCourse, int setBegin, boolean matchedAlt, int altIndex, boolean matchedSub, int subIndex, boolean matchedEquiv, String equivID) {
		MatchedCourseMapping matchedCourseMapping = MatchedCourseMapping.getInstance(studentCourse, subreqCourse);
		matchedCourseMapping.setSetBegin(setBegin);
		matchedCourseMapping.setMatchedAlt(matchedAlt);
		matchedCourseMapping.setMatchedAltIndex(altIndex);
		matchedCourseMapping.setMatchedSub(matchedSub);
		matchedCourseMapping.setMatchedSubstitutionCourseIndex(subIndex);
		matchedCourseMapping.setMatchedEquiv(matchedEquiv);
		matchedCourseMapping.setMatchedEquivCourseID(equivID);
		this.addMatchedCourseMapping(matchedCourseMapping);
	}
	
	/**
	 * Each accepted mapping adds getAddCount to gotCourseCount, and to gotRqdCourseCount only when
	 * its subrequirement course is required, plus getAddCredit to gotHours; a mapping for which
	 * equivalentIncluded reports true is dropped before any of this.
	 */
	public void addMatchedCourseMapping(MatchedCourseMapping matchedCourseMapping) {
		if(this.equivalentIncluded(matchedCourseMapping)) {
			return;
		}
		this.matchedCourses.add(matchedCourseMapping);
		matchedCourseMapping.setGroupNum(groupNum);
		this.incrementGotCourseCount(matchedCourseMapping.getAddCount());
		if(matchedCourseMapping.getSubreqCourse().isRqdCourse()) {
			this.incrementGotRqdCourseCount(matchedCourseMapping.getAddCount());
		}
		this.incrementGotHours(matchedCourseMapping.getAddCredit());
	}

	private boolean equivalentIncluded(MatchedCourseMapping matchedCourseMapping) {
		SubRequirementCourse subReqCourse = matchedCourseMapping.getSubreqCourse();
		return this.equivalentIncluded(matchedCourseMapping.getStudentCourse(), subReqCourse.getSubRequirement());
	}
	
	private boolean equivalentIncluded(StudentCourse studentCourse, SubRequirement subreq) {
		return false;
	}

	@Override
	public String toString() {
		// Returns null for a group built with the no-argument constructor until setDerivedCourse
		// is called.
		return this.derivedCourse;
	}
	
	
	
}
