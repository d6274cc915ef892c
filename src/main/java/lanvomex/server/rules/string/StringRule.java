/*
 * Holds one string rule: its type and qualifier, count and hours limits, control and crosscheck
 * codes, condition and accept/reject code sets, the rule courses it lists and the audit courses
 * matched to it. getMatchedCourse walks the rule courses in list order and returns the first that
 * matches the student course and passes that course's own accept/reject codes, so
 * reverseOrderStringRuleCourses changes which one wins. totalCount follows the rule course list
 * through setStringRuleCourses and addCourse. The first character of the type decides whether the
 * rule counts as equivalent, duplicate or both.
 */
package lanvomex.server.rules.string;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.course.SimpleCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.SupportAcceptRejectConds;
import lanvomex.server.rules.SupportRule;
import lanvomex.server.util.ConditionCodeSet;

public class StringRule implements SupportRule, SupportAcceptRejectConds {

	/**
	 * Shared formatters used only by dump, set up once in the static block below.
	 */
	private static final NumberFormat hrsFormat = NumberFormat.getInstance();
	private static final NumberFormat cntFormat = NumberFormat.getInstance();

	private static final String dumpCourseIndent = StringUtils.repeat(" ", 44); // indent of course lines in dump

	static {
		// For example, hrsFormat prints 3.5 as 003.50 and cntFormat prints 7 as 007, using the
		// default locale's separators.
		hrsFormat.setMinimumFractionDigits(2);
		hrsFormat.setMinimumIntegerDigits(3);
		cntFormat.setMinimumFractionDigits(0);
		cntFormat.setMinimumIntegerDigits(3);
	}

	/* STRINGVH */
	private String stringType = " "; // 01 - string type (1 char)
	private String stringTypeQualifier = " "; // 02 - related to StringType; (1char)
	private int countLimit = 0; // 03-04 - count limit (number of courses)
	/**
	 * Set to the rule course list size by setStringRuleCourses and raised by one in addCourse, so
	 * it counts rule courses unless setTotalCount is called directly.
	 */
	private int totalCount = 0; // number of courses matched *actual* count of audit courses bound to it
	/**
	 * Null until set; dump formats it and needs a value.
	 */
	private BigDecimal hoursLimit; // 05-08 - hours limit (n.nn)
	private String controlCode = " "; // 09-10 - control code (" ",01-12)
	private char checkCodeCross1 = ' '; // 11 - hard crosscheck code (" ".A...z)
	/* STRINGVCO */
	private boolean useAttempt; // true if we use attempt
	/**
	 * These three sets start null, and the int-code accessors, dump and dumpLabeled dereference
	 * them, so they must be set first.
	 */
	private ConditionCodeSet condition;
	private ConditionCodeSet ac;
	private ConditionCodeSet rc;
	// List of matching courselines: StringsVCL objects
	private List<StringRuleCourse> stringRuleCourses = new ArrayList<StringRuleCourse>();// it is from study support
																							// table
	private List<StudentCourse> matchedStudentCourses = new ArrayList<StudentCourse>();// it is from audit course list

	private char aEFlag; // A or E

	@Override
	public boolean matches(StudentCourse course) {
		if (getMatchedCourse(course) == null) {
			return false;
		}
		return true;
	}

	public StringRuleCourse getMatchedCourse(StudentCourse course) {
		for (StringRuleCourse stringRuleCourse : getStringRuleCourses()) {
			// The rule-level accept/reject codes are not checked here; only the rule course's own
			// codes are.
			if (stringRuleCourse.match(course)) {
				if (course.matchesAcceptRejectCodes(stringRuleCourse)) {// match accept/reject after check the course is
																			// match
					return stringRuleCourse;
				}
			}
		}
		return null;
	}

	public List<StringRuleCourse> getStringRuleCourses() {
		return stringRuleCourses;
	}

	public StringRuleCourse getStringRuleCourse(Integer courseIndex) {
		// Throws IndexOutOfBoundsException for an index outside the list, and a null index fails
		// on unboxing.
		return stringRuleCourses.get(courseIndex);
	}

	public void reverseOrderStringRuleCourses() {
		// Reverses the list in place, which also changes the indices returned by
		// getMatchedCourseIndices.
		Collections.reverse(getStringRuleCourses());
	}

	public void setStringRuleCourses(List<StringRuleCourse> stringRuleCourses) {
		// Keeps the caller's list itself, so later addCourse calls append to it.
		this.stringRuleCourses = stringRuleCourses;
		this.setTotalCount(stringRuleCourses.size());
	}

	public char getCheckCodeCross1() {
		return checkCodeCross1;
	}

	public void setCheckCodeCross1(char checkCodeCross1) {
		this.checkCodeCross1 = checkCodeCross1;
	}

	public ConditionCodeSet getCondition() {
		return condition;
	}

	public void setCondition(ConditionCodeSet condition) {
		this.condition = condition;
	}

	public String getControlCode() {
		return controlCode;
	}

	public void setControlCode(String controlCode) {
		this.controlCode = controlCode;
	}

	public Integer getCountLimit() {
		return countLimit;
	}

	/**
	 * Unboxes into an int field, so a null argument throws NullPointerException.
	 */
	public void setCountLimit(Integer countLimit) {
		this.countLimit = countLimit;
	}

	public BigDecimal getHoursLimit() {
		return hoursLimit;
	}

	public void setHoursLimit(BigDecimal hoursLimit) {
		this.hoursLimit = hoursLimit;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int matchCount) {
		this.totalCount = matchCount;
	}

	public String getStringType() {
		return stringType;
	}

	public void setStringType(String stringType) {
		this.stringType = stringType;
	}

	public Integer getCourseCount() {
		// Live list size, which can differ from totalCount when setTotalCount was used.
		return stringRuleCourses.size();
	}

	public char getAEFlag() {
		return aEFlag;
	}

	public void setAEFlag(char newAEFlag) {
		aEFlag = newAEFlag;
	}

	public void setUseAttempt(boolean useAttempt) {
		this.useAttempt = useAttempt;
	}

	public boolean isUseAttempt() {
		return useAttempt;
	}

	public String getStringTypeQualifier() {
		return stringTypeQualifier;
	}

	public void setStringTypeQualifier(String stringTypeQualifier) {
		this.stringTypeQualifier = stringTypeQualifier;
	}

	public void addCourse(StringRuleCourse stringCourse) {
		stringRuleCourses.add(stringCourse);
		setTotalCount(getTotalCount() + 1);
	}

	@Override
	public String toString() {
		return stringType;
	}

	@Override
	public String dump() {
		StringBuffer sb = new StringBuffer();

		// Fixed-layout summary; condition, ac, rc and hoursLimit must be non-null here or the call
		// throws.
		sb.append("String Rule: STYPE [")
				.append(stringType)
				.append("] STYPEQ")
				.append(StringUtils.defaultString(stringTypeQualifier, " "))
				.append(" ")
				.append("LIMCT:")
				.append(cntFormat.format(countLimit))
				.append(" ")
				.append("LIMHRS:")
				.append(hrsFormat.format(hoursLimit))
				.append(" ")
				.append("MatchCnt:")
				.append(cntFormat.format(totalCount))
				.append(" ")
				.append("CTLCD:")
				.append(StringUtils.defaultIfEmpty(controlCode, "  "))
				.append(" ")
				.append("CrossChkCode:")
				.append(checkCodeCross1)
				.append(" ")
				.append("UseAttempt:")
				.append(useAttempt ? 'T' : 'F')
				.append(" ")
				.append("COND:")
				.append(condition.toCharString())
				.append(" ")
				.append("AC:")
				.append(ac.toCharString())
				.append(" ")
				.append("RC:")
				.append(rc.toCharString());
		for (StringRuleCourse course : stringRuleCourses) {
			// Each rule course goes on its own line, indented 44 spaces under the rule header.
			sb.append(System.getProperty("line.separator") + dumpCourseIndent + course.dump());
		}
		return sb.toString();
	}

	public String dumpLabeled() {
		// Unlike dump, prints raw values, so an unset hoursLimit shows as null, though the three
		// code sets must still be set.
		return "Type:" + stringType + " " + "Qual:" + stringTypeQualifier + " " + "Cnt Lim:" + countLimit + " "
				+ "Match Cnt:" + totalCount + " " + "Hrs Lim:" + hoursLimit + " " + "Cont Code:" + controlCode + " "
				+ "Cross Chk Code:" + checkCodeCross1 + " " + "Use Attempt:" + useAttempt + " " + "Conds:"
				+ condition.toCharString() + " " + "AC:" + ac.toCharString() + " " + "RC:" + rc.toCharString();
	}

	/**
	 * @return the ac
	 */
	@Override
	public ConditionCodeSet getAc() {
		return ac;
	}

	/**
	 * @param ac
	 *            the ac to set
	 */
	public void setAc(ConditionCodeSet ac) {
		this.ac = ac;
	}

	/**
	 * @return the rc
	 */
	@Override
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

	@Override
	public boolean getAc(int code) {
		return ac.get(code);
	}

	@Override
	public boolean getRc(int code) {
		return rc.get(code);
	}

	@Override
	public void setAc(int code) {
		ac.set(code);
	}

	@Override
	public void setRc(int code) {
		rc.set(code);
	}

	/**
	 * @return the matchedStudentCourses
	 */
	public List<StudentCourse> getMatchedStudentCourses() {
		return matchedStudentCourses;
	}

	/**
	 * @param studentCourse
	 *            the course to add to the matched student courses
	 */
	public void addMatchedStudentCourse(StudentCourse studentCourse) {
		this.matchedStudentCourses.add(studentCourse);
	}

	public List<SimpleCourse> getSimpleRuleCourses() {
		List<SimpleCourse> simpleRuleCourses = new ArrayList<SimpleCourse>();
		for (StringRuleCourse stringRuleCourse : stringRuleCourses) {
			// Returns a new list with the simple match course behind each rule course, in list
			// order.
			simpleRuleCourses.add(stringRuleCourse.getComplexMatchCourse().getMatchCourse());
		}
		return simpleRuleCourses;
	}

	public List<Integer> getMatchedCourseIndices(StudentCourse course) {
		List<Integer> result = new ArrayList<>();
		// Unlike getMatchedCourse, ignores accept/reject codes and collects every match; if
		// courses 0 and 2 match, the result is [0, 2].
		for (int i = 0; i < stringRuleCourses.size(); i++) {
			StringRuleCourse stringRuleCourse = stringRuleCourses.get(i);
			if (stringRuleCourse.match(course)) {
				result.add(new Integer(i));
			}
		}
		return result;
	}

	public boolean isEquivalentRule() {
		// A blank type, such as the default single space, is neither equivalent nor duplicate.
		if (StringUtils.isBlank(stringType)) {
			return false;
		}
		// Only the first character counts: E and D are equivalent, = and D are duplicate, so D is
		// both.
		switch (stringType.charAt(0)) {
		case 'E':
		case 'D':
			return true;
		default:
			return false;
		}
	}

	public boolean isDuplicateRule() {
		if (StringUtils.isBlank(stringType)) {
			return false;
		}
		switch (stringType.charAt(0)) {
		case '=':
		case 'D':
			return true;
		default:
			return false;
		}
	}
}
