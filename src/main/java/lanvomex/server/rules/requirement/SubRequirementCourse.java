package lanvomex.server.rules.requirement;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.yearterm.EffectiveDateRange;

/**
 * Holds one course line from an AA
 */
public class SubRequirementCourse implements Serializable {
	/**
	 * Keep this value fixed so serialized instances stay readable by later builds of this class.
	 */
	private static final long serialVersionUID = -3217093685716289044L;

	/**
	 * Private constructor that requires a subrequirement reference
	 */
	private SubRequirementCourse() {

	}

	/**
	 * The course number
	 * 
	 * @param course
	 *            course number
	 * @param com
	 *            communications area object
	 */
	private SubRequirementCourse(String course, Com com) {
		ComplexMatchCourse complexCourse = new ComplexMatchCourse(course, com);
		this.complexCourse = complexCourse;
	}

	/**
	 * The course, title, and if the course is pseudo
	 * 
	 * @param course
	 *            course number
	 * @param pseudo
	 *            if the course is a pseudo course
	 * @param generatePattern
	 *            generate the regular expression pattern
	 * @param title
	 *            the course title
	 * @param com
	 *            communications area object
	 */
	private SubRequirementCourse(String course, boolean pseudo,
			boolean generatePattern, String title, Com com) {
		ComplexMatchCourse complexCourse = new ComplexMatchCourse(course,
				pseudo, generatePattern, title, com);
		this.complexCourse = complexCourse;
	}

	/**
	 * Get a SubRequirementCourse instance attached to the subrequirement (1
	 * parameter)
	 * 
	 * @param subreq
	 * @param com
	 * @return a SubRequirementCourse instance attached to the subrequirement
	 */
	public static SubRequirementCourse getInstance(SubRequirement subreq,
			Com com) {
		// Empty course ID; the rest of the defaults come from the longer forms.
		return getInstance(subreq, "", com);
	}

	/**
	 * Get a SubRequirementCourse instance attached to the subrequirement (2
	 * parameters)
	 * 
	 * @param subreq
	 * @param course
	 * @param com
	 * @return a SubRequirementCourse instance attached to the subrequirement
	 */
	public static SubRequirementCourse getInstance(SubRequirement subreq,
			String course, Com com) {
		return getInstance(subreq, course, false, "", com);
	}

	/**
	 * Get a SubRequirementCourse instance attached to the subrequirement (4
	 * parameters)
	 * 
	 * @param subreq
	 * @param course
	 * @param pseudo
	 * @param title
	 * @param com
	 * @return a SubRequirementCourse instance attached to the subrequirement
	 */
	public static SubRequirementCourse getInstance(SubRequirement subreq,
			String course, boolean pseudo, String title, Com com) {
		// Blank match control and no date range. This differs from the next overload only by a
		// String versus char argument, so a char literal selects the other one.
		return getInstance(subreq, course, pseudo, ' ', title, null, com);
	}

	/**
	 * Get a SubRequirementCourse instance attached to the subrequirement (4
	 * parameters)
	 * 
	 * @param subreq
	 * @param course
	 * @param pseudo
	 * @param matchCtl
	 * @param com
	 * @return a SubRequirementCourse instance attached to the subrequirement
	 */
	public static SubRequirementCourse getInstance(SubRequirement subreq,
			String course, boolean pseudo, char matchCtl, Com com) {
		// Empty title, so title comparison stays off for entries made this way.
		return getInstance(subreq, course, pseudo, matchCtl, "", null, com);
	}

	/**
	 * Get a SubRequirementCourse instance attached to the subrequirement (6
	 * parameters)
	 * 
	 * @param subreq
	 * @param course
	 * @param pseudo
	 * @param matchCtl
	 * @param title
	 * @param effectiveDateRange
	 * @param com
	 * @return a SubRequirementCourse instance attached to the subrequirement
	 */
	public static SubRequirementCourse getInstance(SubRequirement subreq,
			String course, boolean pseudo, char matchCtl, String title,
			EffectiveDateRange effectiveDateRange, Com com) {

		// Checked before anything is built, since getRequirement, toString, setNoARTest and
		// overMatchOneLimit all dereference the parent.
		if (subreq == null)
			throw new NullPointerException(
					"Cannot create SubRequirementCourse without indicating parent SubRequirement.");

		// Every public overload ends here, so generatePattern is always true for factory-built
		// entries. The shorter forms supply an empty course and title, no pseudo, a blank match
		// control and no date range.
		SubRequirementCourse subreqCourse = new SubRequirementCourse(course,
				pseudo, true, title, com);
		subreqCourse.setSubRequirement(subreq);
		// The control starts at the default blank here, so an 'X' passed to the factory is stored
		// as the control rather than turned into the x-course flag.
		subreqCourse.setMatchctl(matchCtl);
		// A null range is stored as EffectiveDateRange.EMPTY, so entries built by this factory
		// never hold a null range.
		subreqCourse.setEffectiveDate(effectiveDateRange);
		return subreqCourse;
	}

	/**
	 * Gets the requirement object which this subrequirement course belongs
	 * through the subrequirement.
	 */
	public Requirement getRequirement() {
		// Fails with a NullPointerException when no parent has been attached.
		return this.subRequirement.getRequirement();
	}

	// Index from which this course list was read.
	private int courseListIndex = -1;

	// Set for each course according to the subrequirement from which it came.
	private SubRequirement subRequirement;

	// The course to match
	private ComplexMatchCourse complexCourse;

	// SubRequirementCourse entry description flags.
	private String flag = "";

	// negative requirement flag
	private boolean neg;
	// course display flag
	private boolean display;
	// requirement semantic match flag
	private boolean used;
	// Set
	private boolean set;
	// OR logic
	private boolean or;
	// END logic
	private boolean end;
	// GROUP-BEGIN logic
	private boolean groupBegin;
	// Derive course entry
	private boolean derive;

	// matchctl values:
	// ' ' normal (default)
	// 'X' match exact course (with display of matched course)
	// 'P' match only pseudo entries (with '?N' in 74-75 of AA)
	// 'N' match normal and pseudo entries (with '?N' in 74-75 of AA)
	// 'R' match only regular entries (no pseudo entries, with '?N' in 74-75 of
	// AA)
	// '#' special case 3 in AA
	private char matchctl = ' ';

	// Logic 1, 2 or 3.
	// 1) standard course list entry,
	// 2) AND course, or
	// 3) pseudo course (no match unless '?N' in columns 74-75).
	private char logic;

	// AND met
	private boolean andMet;
	// required test course flag
	private boolean rqdCourse;

	// No allow repeated AR
	private boolean noARTest;
	// for testing: matches any C in course
	private boolean xCourse;
	// true => course flag is present, else missing
	private boolean flagCheck;
	// true => or.hideNext, else present
	private boolean orHideNext;
	// Replaces showAll
	private boolean refShow;
	// Get institution from student instead of AA
	private boolean instidRef;

	// credit limit check
	private boolean creditLimited = false;
	// credit limit value
	private String creditLimit;
	// credit value: ' ' not credit, 'O' display credit, 'C' count credit
	private char creditValue = ' ';
	// allowed credit limit (computed from amount and pattern)
	private BigDecimal allowedCredit = CREDIT_LIMIT_MAX;

	// effective date range
	private EffectiveDateRange effectiveDate = null;
	// Course Acceptable Conditions for use in header course elements
	private ConditionCodeSet ac = null;
	// Course Retained Conditions for use in detail course elements
	private ConditionCodeSet rc = null;

	// Count of matches to this course.
	private int matchCount;

	// Title shown in reports
	private String reportTitle;

	/* Set OR relates to a number of flags for set-course matching */
	private boolean setBegin;
	private boolean setOr;
	private boolean setEnd;
	private boolean setFin;
	private boolean setMem;

	// Maximum credit limit
	public static final BigDecimal CREDIT_LIMIT_MAX = new BigDecimal("999.99");

	/**
	 * Dump this subreq course line with its flags, conditions and titles.
	 * 
	 * @return A string describing this SubRequirementCourse object.
	 */
	public String dump() {
		// Fixed-width, space-separated layout. The occurrence number is padded to four characters
		// and reads -1 until setCourseListIndex is called. Runs of 1/0 flags follow in a fixed
		// order. A null ac, rc or report title prints as the word null.
		String crsString = new StringBuilder()
				.append(StringUtils.rightPad(String.valueOf(courseListIndex), 4)) // course list occurrence no
				.append(" ")
				.append(neg ? "R" : "A") // negative
				.append("  ")
				.append(complexCourse.getMatchCourse().dumpCourse()) // course
				.append("  ")
				.append(display ? "1" : "0") // display
				.append(used ? "1" : "0") // used
				.append(set ? "1" : "0") // set
				.append(or ? "1" : "0") // or
				.append(end ? "1" : "0") // end
				.append(" ")
				.append(groupBegin ? "1" : "0") // group begin
				.append(derive ? "1" : "0") // derive
				.append(" ")
				.append(logic) // logic 1,2,3
				.append(" ")
				.append(andMet ? "1" : "0") // andmet
				.append(rqdCourse ? "1" : "0") // rqd course
				.append(complexCourse.isAnyCIn() ? "1" : "0") // any c in
				.append(noARTest ? "1" : "0") // no arTest
				.append(xCourse ? "1" : "0") // x course
				.append(isRefCourse() ? "1" : "0") // ref course
				.append("   ")
				.append(creditLimited ? "1" : "0") // credit limited
				.append(flagCheck ? "1" : "0") // flag check
				.append(" ")
				.append(orHideNext ? "1" : "0") // or hide next
				.append(refShow ? "1" : "0") // ref show
				.append(instidRef ? "1" : "0") // instidref
				.append(" ")
				.append(creditValue) // credit value
				.append(" ")
				.append(setBegin ? "1" : "0") // set begin
				.append(setOr ? "1" : "0") // set or
				.append(setEnd ? "1" : "0") // set end
				.append(setFin ? "1" : "0") // set fin
				.append(setMem ? "1" : "0") // set mem
				.append(" ")
				.append(matchCount) // match/use count
				.append(" ")
				.append(flag) // flag
				.append(" ")
				.append(effectiveDate) // effective date range
				.append("  ")
				.append("AC")
				.append(ac)
				.append("  ")
				.append("RC")
				.append(rc)
				.append("  ")
				.append("CompareTitle:")
				.append(complexCourse.getMatchCourse().getTitle())
				.append(";  ")
				.append("ReportTitle:")
				.append(reportTitle)
				.append(";")
				.toString();

		// add on another line for any range-course
		if (complexCourse.getRangeCourse() != null) {
			// A range course adds a second, indented line holding the range course ID.
			crsString += "\n                     :  "
					+ complexCourse.rangeCourseID();
		}
		return (crsString);

	}

	public String dumpSet() {
		// Same leading columns as dump, followed only by the set, or and end flags, andMet and the
		// five set-course flags.
		String crsString = StringUtils.rightPad(String.valueOf(courseListIndex),
				4)
				+ " "
				+ (neg ? "R" : "A")
				+ "  "
				+ complexCourse.getMatchCourse().dumpCourse()
				+ "  "
				+ (set ? "1" : "0")
				+ (or ? "1" : "0")
				+ (end ? "1" : "0")
				+ " "
				+ (andMet ? "1" : "0")
				+ " "
				+ (setBegin ? "1" : "0")
				+ (setOr ? "1" : "0")
				+ (setEnd ? "1" : "0")
				+ (setFin ? "1" : "0")
				+ (setMem ? "1" : "0");
		return (crsString);
	}

	/**
	 * Objects are equal only if they are the same SubRequirementCourse
	 * instance.
	 * 
	 * @return true if the given object is this instance
	 */
	public boolean equals(Object o) {
		if (!(o instanceof SubRequirementCourse))
			return false;
		// The inherited equals compares identity, so every instance other than this one is
		// unequal. hashCode is inherited too, so the two stay consistent in hashed collections.
		return super.equals(o);
	}

	/**
	 * Show selected info about this subrequirement course.
	 * 
	 * @return Info about this sub req course
	 */
	public String toString() {
		// Needs both the parent subrequirement and its requirement. The requirement name is padded
		// to nine characters, so names up to that length keep the following columns aligned.
		return this.subRequirement.getAbsoluteSubReqNo()
				+ " "
				+ StringUtils.rightPad(this.subRequirement.getRequirement()
						.getReqName(), 9) + " " + this.subRequirement.getLogicalSubReqNo()
				+ " " + (this.neg ? "R" : "A") // negative R
				+ "  " + this.complexCourse.getMatchCourse();
	}

	// create a short string of key requirement course facts
	public String dumpShortString() {
		// Leading columns of dump only: the occurrence number, R for a negative entry or A
		// otherwise, and the match course.
		return StringUtils.rightPad(String.valueOf(courseListIndex), 4) // course list occurrence no
				+ " "
				+ (neg ? "R" : "A") // negative
				+ "  "
				+ complexCourse.getMatchCourse(); // course
	}

	/**
	 * There is a valid pseudo-course for match in this line if>
	 * <ul>
	 * <li>Logic is pseudo ('3')
	 * <li>Not negative
	 * <li>No flag
	 * </ul>
	 * 
	 * @return true if there is a valid match of this pseudo-course, false if
	 *         not
	 */
	public boolean isPseudoValidForMatch() {
		// isBlank is true for a null, empty or whitespace-only flag, so any of these counts as no
		// flag. Logic must be the character '3', not the number 3.
		return this.getLogic() == '3' && !this.isNeg()
				&& StringUtils.isBlank(this.getFlag());
	}

	// ***************** Getters and Setters ****************

	/**
	 * Get acceptable Conditions.
	 * 
	 * @return the acceptable Conditions
	 */
	public ConditionCodeSet getAc() {
		return ac;
	}

	public void setAc(ConditionCodeSet ac) {
		this.ac = ac;
	}

	/**
	 * @return the andMet
	 */
	public boolean isAndMet() {
		return andMet;
	}

	/**
	 * @param andMet
	 *            the andMet to set
	 */
	public void setAndMet(boolean andMet) {
		this.andMet = andMet;
	}

	/**
	 * get the complex course object concerned with matching
	 * 
	 * @return the complex course object
	 */
	public ComplexMatchCourse getComplexCourse() {
		return complexCourse;
	}

	/**
	 * set the complex course object
	 * 
	 * @param course
	 *            the complex course object
	 */
	public void setComplexCourse(ComplexMatchCourse course) {
		this.complexCourse = course;
	}

	/**
	 * @return the creditLimited
	 */
	public boolean isCreditLimited() {
		return creditLimited;
	}

	/**
	 * @param creditFlag
	 *            the creditLimited to set
	 */
	public void setCreditLimited(boolean creditFlag) {
		this.creditLimited = creditFlag;
	}

	/**
	 * Get this entry's credit string.
	 * 
	 * @return this course's credit string
	 */
	public String getCreditLimit() {
		return this.creditLimit;
	}

	/**
	 * Set this entry's credit limit.
	 * 
	 * @param creditLimit
	 *            creditLimit code
	 */
	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}

	/**
	 * Get this entry's credit value.
	 * 
	 * @return this credit value
	 */
	public char getCredVal() {
		return this.creditValue;
	}

	/**
	 * Set this entry's credit value.
	 * 
	 * @param credVal
	 *            credit value
	 */
	public void setCredVal(char credVal) {
		this.creditValue = credVal;
	}

	/**
	 * Get this entry's allowed credit.
	 * 
	 * @return this allowed credit
	 */
	public BigDecimal getAllowedCredit() {
		return this.allowedCredit;
	}

	/**
	 * Set this entry's allowed credit.
	 * 
	 * @param creditLimit
	 *            allowed credit amount
	 */
	public void setAllowedCredit(BigDecimal creditLimit) {
		this.allowedCredit = creditLimit;
	}

	/**
	 * Answers true for single-entry synthetic course list containing a derive
	 * course.
	 * 
	 * @return the derive
	 */
	public boolean isDerive() {
		return this.derive;
	}

	/**
	 * @param derive
	 *            the derive to set
	 */
	public void setDerive(boolean derive) {
		this.derive = derive;
	}

	/**
	 * Provides use when courseList is shown
	 * 
	 * @return the display
	 */
	public boolean isDisplay() {
		return this.display;
	}

	/**
	 * @param display
	 *            the display to set
	 */
	public void setDisplay(boolean display) {
		this.display = display;
	}

	/**
	 * @return the end
	 */
	public boolean isEnd() {
		return this.end;
	}

	/**
	 * @param end
	 *            the end to set
	 */
	public void setEnd(boolean end) {
		this.end = end;
	}

	/**
	 * @return the flag
	 */
	public String getFlag() {
		return this.flag;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * @return the flagCheck
	 */
	public boolean isFlagCheck() {
		return this.flagCheck;
	}

	/**
	 * @param flag
	 *            the flagCheck to set
	 */
	public void setFlagCheck(boolean flag) {
		this.flagCheck = flag;
	}

	/**
	 * @return the groupBegin
	 */
	public boolean isGroupBegin() {
		return groupBegin;
	}

	/**
	 * @param groupBegin
	 *            the groupBegin to set
	 */
	public void setGroupBegin(boolean groupBegin) {
		this.groupBegin = groupBegin;
	}

	/**
	 * @return the instidRef
	 */
	public boolean isInstidRef() {
		return instidRef;
	}

	/**
	 * @param instDir
	 *            the instidRef to set
	 */
	public void setInstidRef(boolean instDir) {
		this.instidRef = instDir;
	}

	/**
	 * @return the matchctl
	 */
	public char getMatchctl() {
		return matchctl;
	}

	/**
	 * Set the match control. If a match control is already set and 'X' is
	 * given, the existing value is kept and the course is marked as an x
	 * course instead.
	 * 
	 * @param matchctl
	 *            the matchctl to set
	 */
	public void setMatchctl(char matchctl) {
		// Any match control above a blank counts as already set. A later 'X' then leaves that
		// control in place and marks the entry as an x course instead. With the default blank, 'X'
		// is stored as the control. Nothing here ever clears xCourse again.
		if (this.matchctl > ' ' && matchctl == 'X')
			this.xCourse = true;
		else
			this.matchctl = matchctl;
	}

	/**
	 * @return the logic
	 */
	public char getLogic() {
		return logic;
	}

	/**
	 * @param logic
	 *            the logic to set
	 */
	public void setLogic(char logic) {
		this.logic = logic;
	}

	/**
	 * @return the number of times a course in the course list has been used by
	 *         the requirement.
	 */
	public int getMatchCount() {
		return this.matchCount;
	}

	/**
	 * @param matchCount
	 *            the count to set
	 */
	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	/**
	 * @return the neg
	 */
	public boolean isNeg() {
		return neg;
	}

	/**
	 * @param neg
	 *            the neg to set
	 */
	public void setNeg(boolean neg) {
		this.neg = neg;
	}

	/**
	 * @return the noARTest
	 */
	public boolean isNoARTest() {
		return noARTest;
	}

	/**
	 * If no AR test is to be made against a course, indicate that no AR tests
	 * should be made
	 * 
	 * @param noARTest
	 *            the noARTest to set
	 */
	public void setNoARTest(boolean noARTest) {
		this.noARTest = noARTest;
		// A true value is pushed up to the parent subrequirement, but passing false does not clear
		// it there. One such entry keeps the whole subrequirement marked. The parent must already
		// be attached, or this fails with a NullPointerException.
		if (this.noARTest)
			subRequirement.setCourseNoARTest(true);
	}

	/**
	 * @return the or
	 */
	public boolean isOr() {
		return or;
	}

	/**
	 * @param or
	 *            the or to set
	 */
	public void setOr(boolean or) {
		this.or = or;
	}

	/**
	 * @return the orHideNext
	 */
	public boolean isOrHideNext() {
		return orHideNext;
	}

	/**
	 * @param orHide
	 *            the orHideNext to set
	 */
	public void setOrHideNext(boolean orHide) {
		this.orHideNext = orHide;
	}

	/**
	 * @return the rc
	 */
	public ConditionCodeSet getRc() {
		return rc;
	}

	/**
	 * @param rc
	 *            the rc to set
	 */
	public void setRc(ConditionCodeSet rc) {
		this.rc = rc;
	}

	/**
	 * Answer with true if this is a reference course, else false.
	 * 
	 * @return true if this is a reference course, else false
	 */
	public boolean isRefCourse() {
		return complexCourse.isRefCourseSet();
	}

	/**
	 * If this subreq course refers to a course somewhere in the academic
	 * history, this field gives its index.
	 * 
	 * @return Index of course referred to
	 */
	public int getRefCourseIndex() {
		return complexCourse.getRefCourseX();
	}

	/**
	 * @return the refShow
	 */
	public boolean isRefShow() {
		return refShow;
	}

	/**
	 * @param refShow
	 *            the refShow to set
	 */
	public void setRefShow(boolean refShow) {
		this.refShow = refShow;
	}

	/**
	 * @return the rqdCourse
	 */
	public boolean isRqdCourse() {
		return rqdCourse;
	}

	/**
	 * @param rqdCourse
	 *            the rqdCourse to set
	 */
	public void setRqdCourse(boolean rqdCourse) {
		this.rqdCourse = rqdCourse;
	}

	/**
	 * indicates a set course
	 * 
	 * @return the set flag
	 */
	public boolean isSet() {
		return set;
	}

	/**
	 * @param set
	 *            the set flag to set
	 */
	public void setSet(boolean set) {
		this.set = set;
	}

	/**
	 * indicates first entry in a set course
	 * 
	 * @return the setBegin
	 */
	public boolean isSetBegin() {
		return setBegin;
	}

	/**
	 * @param setBegin
	 *            the setBegin to set
	 */
	public void setSetBegin(boolean setBegin) {
		this.setBegin = setBegin;
	}

	/**
	 * indicates last entry in a set course
	 * 
	 * @return the setEnd
	 */
	public boolean isSetEnd() {
		return setEnd;
	}

	/**
	 * @param setEnd
	 *            the setEnd to set
	 */
	public void setSetEnd(boolean setEnd) {
		this.setEnd = setEnd;
	}

	/**
	 * indicates set course match completed
	 * 
	 * @return the setFin
	 */
	public boolean isSetFin() {
		return setFin;
	}

	/**
	 * @param setFin
	 *            the setFin to set
	 */
	public void setSetFin(boolean setFin) {
		this.setFin = setFin;
	}

	/**
	 * indicates member of a set course
	 * 
	 * @return the setMem
	 */
	public boolean isSetMem() {
		return setMem;
	}

	/**
	 * @param setMem
	 *            the setMem to set
	 */
	public void setSetMem(boolean setMem) {
		this.setMem = setMem;
	}

	/**
	 * indicates set course side term end- used in satisfaction logic
	 * 
	 * @return the setOr
	 */
	public boolean isSetOr() {
		return setOr;
	}

	/**
	 * @param setOr
	 *            the setOr to set
	 */
	public void setSetOr(boolean setOr) {
		this.setOr = setOr;
	}

	/**
	 * @return the used
	 */
	public boolean isUsed() {
		return used;
	}

	/**
	 * @param used
	 *            the used to set
	 */
	public void setUsed(boolean used) {
		this.used = used;
	}

	/**
	 * @return the xCourse
	 */
	public boolean isXCourse() {
		return xCourse;
	}

	/**
	 * @param course
	 *            the xCourse to set
	 */
	public void setXCourse(boolean course) {
		this.xCourse = course;
	}

	public EffectiveDateRange getEffectiveDate() {
		return effectiveDate;
	}

	// a null range is stored as the empty range
	public void setEffectiveDate(EffectiveDateRange effectiveDate) {
		if (effectiveDate == null)
			this.effectiveDate = EffectiveDateRange.EMPTY;
		else
			this.effectiveDate = effectiveDate;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	/**
	 * Retrieve the subrequirement object for this instance.
	 * 
	 * 
	 * @return the subrequirement object for this instance
	 */
	public SubRequirement getSubRequirement() {
		return subRequirement;
	}

	public int getAbsoluteSubreqNo() {
		return this.getSubRequirement().getAbsoluteSubReqNo();
	}

	/**
	 * Set the parent subrequirement of this subreq course.
	 * 
	 * @param subRequirement
	 *            Parent subrequirement
	 */
	public void setSubRequirement(SubRequirement subRequirement) {
		// Not checked for null here, unlike in the factory.
		this.subRequirement = subRequirement;
	}

	/**
	 * Set the course list occurrence number of this object.
	 * 
	 * @param index
	 *            The course list occurrence number.
	 */
	public void setCourseListIndex(int index) {
		courseListIndex = index;
	}

	/**
	 * Get the course list occurrence number of this object.
	 * 
	 * @return The course list occurrence number.
	 */
	public int getCourseListIndex() {
		return courseListIndex;
	}

	public String getCourse() {
		return this.complexCourse.matchCourseID();
	}

	public String getDisplayCourse() {
		// With match control 'N' the raw course ID is shown instead of the display form.
		if (matchctl == 'N')
			return this.complexCourse.getMatchCourse().getCourseID();
		return this.complexCourse.getMatchCourse().getDisplayCourse();
	}

	public String getDept() {
		return this.complexCourse.getDept();
	}

	public String getCourseNumber() {
		return this.complexCourse.getCourseNumber();
	}

	public String getRangeCourse() {
		return this.complexCourse.rangeCourseID();
	}

	public boolean isCompareTitle() {
		// Title comparison is on only for a non-blank title. The shorter factory forms pass an
		// empty title, so it is off for them.
		return StringUtils.isNotBlank(this.complexCourse.getMatchCourse().getTitle());
	}

	public boolean isPseudo() {
		return this.complexCourse.isPseudo();
	}

	public String getLowYearTerm() {
		// Returns an empty string, not null, when there is no range or no low bound. The null
		// check still matters because the field starts null until setEffectiveDate runs.
		if (effectiveDate != null && effectiveDate.getLowyt() != null)
			return effectiveDate.getLowyt().toString();
		else
			return "";
	}

	public String getHighYearTerm() {
		// Same rule for the high bound: an empty string when either the range or the bound is
		// absent.
		if (effectiveDate != null && effectiveDate.getHighyt() != null)
			return effectiveDate.getHighyt().toString();
		else
			return "";
	}

	public boolean isAnyCIn() {
		return this.complexCourse.isAnyCIn();
	}

	public boolean isDerCIn() {
		return this.complexCourse.isDercIn();
	}

	/**
	 * test for and obtain reference course
	 * 
	 * @return true if this is not a reference course or a merge succeded
	 */
	public boolean mergeReferenceCourse() {
		// Non-reference entries and derive entries skip the merge and report success. False can
		// therefore come only from a failed merge of a non-derive reference course.
		return this.isRefCourse() && !this.isDerive() ? this.complexCourse
				.mergeReferenceCourse() : true;
	}

	/**
	 * Derive a course ID by overlaying the given course.
	 * 
	 * @param overlayCourse
	 * @return the derived course ID
	 */
	public String deriveCourseID(String overlayCourse) {
		return this.complexCourse.deriveCourseID(overlayCourse);
	}

	/**
	 * found range course
	 * 
	 * @return true if the course is a range
	 */
	public boolean isRange() {
		return getComplexCourse().isRange();
	}

	/**
	 * Tests whether a match-one subrequirement has already used this course.
	 * 
	 * @return true if the match-one limit is exceeded
	 */
	public boolean overMatchOneLimit() {
		// Only a match-one subrequirement limits reuse, and only after this entry is marked used
		// with a count above zero. Range entries never reach the limit. An entry whose match
		// course is any-C-in reaches it only when the subrequirement is also match-one-W.
		if (subRequirement.isMatchOne() && this.isUsed() && this.getMatchCount() > 0
				&& !this.isRange()
				&& (!this.getComplexCourse().getMatchCourse().isAnyCIn() || subRequirement
						.isMatchOneW()))
			return true;
		return false;
	}

}
