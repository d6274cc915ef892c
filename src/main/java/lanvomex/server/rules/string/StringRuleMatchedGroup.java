package lanvomex.server.rules.string;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.CourseSort;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeRule;
import lanvomex.server.rules.grade.GradeTable;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * This is the master class for a rule after a match occurs and can have
 * additional and more complex things happen to it, including leveraging multiple
 * matches to the same rule.
 * 
 */
public class StringRuleMatchedGroup {

	/**
	 * A list of StudentCourses that match courses in the stringRule.
	 */
	private List<StudentCourse> matchedStudentCourses = new ArrayList<StudentCourse>();
	
	/**
	 * A list of StudentCourses that violated some aspect of the rule.
	 */
	private List<StudentCourse> violatedStudentCourses;
	
	/**
	 * A subset of studentCourses that were concurrent.
	 */
	private List<StudentCourse> concurrentMatchedStudentCourses =	new ArrayList<StudentCourse>();
	
	/** 
	 * A set that contains the course in matchedStudentCourses, but duplicates 
	 * (such as one fail then passing the same course) are only represented once 
	 */
	private Set<StudentCourse> uniqueMatchedStudentCourses = new HashSet<StudentCourse>();
	
	/** <p>A list of matched courses is a sub-group of classes that are all from the 
	 * same rule.  In certain situations, it is necessary to examine a group in which 
	 * some courses comply with the rule and others violate it.  An example would be 
	 * a GRP rule in which only grades of C or better are to be included (as opposed 
	 * to F courses that don't count at all - but that is an AND NOT relationship because 
	 * it is just a sub-statement of the GRP.  However, if the requirement is that two 
	 * of those courses must be taken before the grade is assigned, or that they are 
	 * concurrent in some way, this needs to be communicated.  In these special circumstances
	 * "violatedStudentCourses" is populated.</p>
	 */
	private boolean useViolatedCourses = false;
	
	public boolean isUseViolatedCourses() {
		return this.useViolatedCourses;
	}

	public void setUseViolatedCourses(boolean useViolatedCourses) {
		this.useViolatedCourses = useViolatedCourses;
	}

	
	/**
	 * Is the earliest course by rule taken ever?
	 */
	private boolean firstStringRuleCourseTaken = false;

	/**
	 * Is the latest course by rule taken ever?
	 */
	private boolean lastStringRuleCourseTaken = false;

	/**
	 * Is the first course by rule taken also the latest course taken by date?
	 */
	private boolean firstStringRuleCourseTakenLast = false;

  /**
   * Number of concurrences
   */
  int concurrentWithEarliestCourse = 0;
  
  int concurrentWithLastestCourse = 0;

	/**
	 * The catalog year code of the earliest course taken by rule.
	 */
	private CatalogYearTerm yearTermOfFirstCourseTakenByRule;

	/**
	 * The catalog year code of the latest course taken by rule.
	 */
	private CatalogYearTerm yearTermOfLastCourseTakenByRule;

	/**
	 * The catalog year code of the earliest course taken by date.
	 */
	private CatalogYearTerm yearTermOfFirstCourseTakenByDate;

	/**
	 * The catalog year code of the latest course taken by date.
	 */
	private CatalogYearTerm yearTermOfLastCourseTakenByDate;

	private CatalogYearTerm yearTermOfFirstCourseTakenLast;

	/**
	 * The courses in this group are all concurrent to one another.  No intervening terms.
	 * Individual time groups are represented but may or may not encompass the entire matched group
	 */
	private boolean allCoursesConcurrent = true;
	
	private boolean exceedsCountLimit = false;
	
	private boolean exceedsHoursLimit = false;
	
	/**
	 * The rule to which this group corresponds.
	 * 
	 */
	private StringRule stringRule;

	private GradeRule gradeRule;
	
	
	/**
	 * The number of courses in this group
	 * 
	 */
	private int groupTotalCount = 0;
	
	
	/**
	 * The total hours in this group.
	 * 
	 */
	private BigDecimal groupTotalCredits = BigDecimal.ZERO;
	
	private boolean takeFurtherAction = true;
	
	private String stringRuleType;
	
	private String stringRuleTypeQualifier = null;

	
	public int getOverLimitCount() {
		// The excess is clamped at zero. For example, 5 courses against a limit of 3 give 2, and 2
		// courses give 0.
		int over = this.getGroupTotalCount() - getStringRule().getCountLimit();
		if (over > 0) {
			return over;
		} else {
			return 0;
		}
		
	}
	
	public BigDecimal getOverLimitCredit() {
		// This works like the count version. For example, 10.5 credits against a limit of 9 give
		// 1.5, and anything at or under the limit gives 0.
		BigDecimal over = this.getGroupTotalCredits().subtract(getStringRule().getHoursLimit());
		if (DecimalUtils.greaterThan(over, BigDecimal.ZERO)) {
			return over;
		} else {
			return BigDecimal.ZERO;
		}
		
	}
	
	public List<String> getMatchedCourseNames() {
		List<String> courseNames = new ArrayList<String>();
		for (StudentCourse studentCourse : this.getMatchedStudentCourses()) {
			courseNames.add(studentCourse.getCourseID());
		}
		return courseNames;
	}
	
	public StringRuleCourse getStringRuleCourseByName(String course) {
		for (StudentCourse studentCourse : this.getMatchedStudentCourses()) {
			if (StringUtils.equals(studentCourse.getCourseID(), course)) {
				return this.getMatchingStringRuleCourse(studentCourse);
			}
		}
		return null;
	}
	
	public GradeRule getGradeRuleByControlCode(GradeTable gradeTable) {
		String controlCode = this.getStringRule().getControlCode();
		
		return gradeTable.findStringControl(controlCode);
		

	}
	/**
	 * A map that keeps track of the matching StringRuleCourse for each matching StudentCourse
	 */
	Map<StudentCourse, StringRuleCourse> matchMap = new HashMap<StudentCourse, StringRuleCourse>();

	/**
	 * @return the groupTotalCount
	 */
	public int getGroupTotalCount() {
		return groupTotalCount;
	}

	/**
	 * @param groupTotalCount the groupTotalCount to set
	 */
	public void setGroupTotalCount(int groupTotalCount) {
		this.groupTotalCount = groupTotalCount;
	}

	/**
	 * @return the groupTotalCredits
	 */
	public BigDecimal getGroupTotalCredits() {
		return groupTotalCredits;
	}

	/**
	 * @param groupTotalCredits the groupTotalCredits to set
	 */
	public void setGroupTotalCredits(BigDecimal groupTotalCredits) {
		this.groupTotalCredits = groupTotalCredits;
	}

	/**
	 * @return the matchedStudentCourses
	 */
	public List<StudentCourse> getMatchedStudentCourses() {
		return matchedStudentCourses;
	}

	/**
	 * @param matchedStudentCourses the studentCourses to set
	 */
	void setMatchedStudentCourses(List<StudentCourse> matchedStudentCourses) {
		this.matchedStudentCourses = matchedStudentCourses;
	}

	/**
	 * @return the rule
	 */
	public StringRule getStringRule() {
		return stringRule;
	}

	/**
	 * @param stringRule the rule to set
	 */
	public void setStringRule(StringRule stringRule) {
		this.stringRule = stringRule;
		// The type and qualifier are cached at this point, and the count logic reads these cached
		// copies. getRuleType and getStringRuleType read the rule directly. The rule must not be
		// null.
		this.stringRuleType = stringRule.getStringType();
		this.stringRuleTypeQualifier = stringRule.getStringTypeQualifier();
	}

	/**
	 * @return the matchMap
	 */
	public Map<StudentCourse, StringRuleCourse> getMatchMap() {
		return matchMap;
	}

	/**
	 * @param matchMap the matchMap to set
	 */
	public void setMatchMap(Map<StudentCourse, StringRuleCourse> matchMap) {
		this.matchMap = matchMap;
	}

	public StringRuleCourse getMatchingStringRuleCourse(StudentCourse studentCourse) {
		return matchMap.get(studentCourse);
	}

	/**
	 * Add a single Student Course to the matched group, and update
	 * all the appropriate fields.
	 * @param studentCourse
	 * @param stringRuleCourse 
	 * @param com 
	 */
	public void addCourse(StudentCourse studentCourse, StringRuleCourse stringRuleCourse, Com com) {
		
		// matchedStudentCourses keeps every addition, including repeats. The set drops entries
		// that are equal under StudentCourse equality, so its size can be smaller than
		// groupTotalCount.
		this.matchedStudentCourses.add(studentCourse);
		this.concurrentMatchedStudentCourses.add(studentCourse);
		this.uniqueMatchedStudentCourses.add(studentCourse);
		this.matchMap.put(studentCourse, stringRuleCourse);
		
		if (this.stringRule.isDuplicateRule() || this.stringRule.isEquivalentRule()) {
			studentCourse.setUsedInDupEquivStringRule(true);
		}
			
		CatalogYearTerm currentYearTerm = studentCourse.getYearTerm();

		//Capture any new earliest, latest, concurrent, etc. year terms.
		if (this.yearTermOfFirstCourseTakenByDate == null) {
			this.yearTermOfFirstCourseTakenByDate = studentCourse.getYearTerm();
		} else if (this.yearTermOfFirstCourseTakenByDate.greaterThan(currentYearTerm)) {
			this.yearTermOfFirstCourseTakenByDate = currentYearTerm;
		}

		if (this.yearTermOfLastCourseTakenByDate == null) {
			this.yearTermOfLastCourseTakenByDate = studentCourse.getYearTerm();
		} else if (this.yearTermOfLastCourseTakenByDate.lessThan(currentYearTerm)) {
			this.yearTermOfLastCourseTakenByDate = currentYearTerm;
		}
		
		// Once two courses fall in different terms, this stays false. Removing courses never
		// resets it.
		if (this.allCoursesConcurrent) {
			// This compares against the earliest and latest terms after they have been updated for
			// this course, so a course in any other term clears the flag.
			if (!this.yearTermOfFirstCourseTakenByDate.equals(currentYearTerm)
					|| !this.yearTermOfLastCourseTakenByDate.equals(currentYearTerm)) {
				setAllCoursesConcurrent(false);
			}
		}
		
		// The position-0 and last-position flags are set only once, so their year terms record the
		// first matching course added, not the earliest by date.
		if (!this.isFirstStringRuleCourseTaken()) {
			if (this.stringRule.getStringRuleCourse(0).match(studentCourse)) {
				setFirstStringRuleCourseTaken(true);
				setYearTermOfFirstCourseTakenByRule(studentCourse.getYearTerm());
			}
		}

		if (!this.isLastStringRuleCourseTaken()) {
			int	lastPosition = this.stringRule.getCourseCount() - 1;
				
			if (this.stringRule.getStringRuleCourse(lastPosition).match(studentCourse)) {
				setLastStringRuleCourseTaken(true);
				setYearTermOfLastCourseTakenByRule(studentCourse.getYearTerm());
			}
		}
		
		if (!this.firstStringRuleCourseTakenLast) {
			int	lastPosition = this.stringRule.getCourseCount() - 1;

			if (this.stringRule.getStringRuleCourse(lastPosition).match(studentCourse)) {
				this.firstStringRuleCourseTakenLast = true;
				this.setYearTermOfFirstCourseTakenLast(studentCourse.getYearTerm());
			}
		}


		this.groupTotalCount++;
		
		// These flags only ever turn on. Exceeding means strictly more than the limit, so a count
		// limit of 0 is exceeded as soon as one course is added.
		if (!this.isExceedsCountLimit()) {
			if (this.getGroupTotalCount() > this.stringRule.getCountLimit()) {
				this.setExceedsCountLimit(true);
			}
		}
		
		// This call must stay after matchMap.put above, because the credit lookup reads the
		// matching rule course from matchMap.
		incrementGroupTotalCredits(studentCourse, stringRuleCourse, com);
		
		if (!this.isExceedsHoursLimit()) {
			if (DecimalUtils.greaterThan(this.getGroupTotalCredits(),this.stringRule.getHoursLimit())) {
				this.setExceedsHoursLimit(true);
			}
		}
		
	}


	private void incrementGroupTotalCredits(StudentCourse studentCourse,
			StringRuleCourse stringRuleCourse, Com com) {
		
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Now incrementing total credits of the StringRuleMatchedGroup ["+this+"] with the contribution of course ["+studentCourse+"].");
		}
		
		BigDecimal relevantCredits = getRelevantCredits(studentCourse, com);
		
		setGroupTotalCredits(this.getGroupTotalCredits().add(relevantCredits));

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Total credits are now ["+this.getGroupTotalCredits()+"].");
		}

		
	}

	public BigDecimal getRelevantCredits(StudentCourse studentCourse, Com com) {
		
		BigDecimal relevantCredits = null;

		// The course must already have been added through addCourse, since the matching rule
		// course is looked up in matchMap.
		StringRuleCourse stringRuleCourse = this.getMatchingStringRuleCourse(studentCourse);
		
		char decisiveAE = stringRuleCourse.getAEFlag();

		//Determine the appropriate hours (attempted vs. earned);
		
		//First consider the AE flag on the matching stringRuleCourse
		//If that is neither A nor E, check the AE from the stringRule
		//Finally, it will use the general AE flag from the Com object.

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Now determining relevant credits of the course ["+studentCourse+"].");
		}

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("The AEValue at the course level was ["+decisiveAE+"]");
		}

		// The attempted/earned choice is taken from the first level that says A or E: the matching
		// rule course, then the string rule, then Com. At the Com level any value other than A
		// means earned.
		if (decisiveAE == 'A') {
			relevantCredits = studentCourse.getCredit(StudentCourse.AEValue.ATTEMPTED);
		} else if (decisiveAE == 'E') {
			relevantCredits = studentCourse.getCredit(StudentCourse.AEValue.EARNED);
		} else {
					
			decisiveAE = this.getStringRule().getAEFlag();
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("The AEValue at the string rule level was ["+decisiveAE+"]");
			}
			if (decisiveAE == 'A') {
				relevantCredits = studentCourse.getCredit(StudentCourse.AEValue.ATTEMPTED);
			} else if (decisiveAE == 'E') { 
				relevantCredits = studentCourse.getCredit(StudentCourse.AEValue.EARNED);
			} else {
				decisiveAE = com.getAestrflg();
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("The AEValue at the com level was ["+decisiveAE+"]");
				}
				if (decisiveAE == 'A') {
					relevantCredits = studentCourse.getCredit(StudentCourse.AEValue.ATTEMPTED);
				} else {
					relevantCredits = studentCourse.getCredit(StudentCourse.AEValue.EARNED);
				}
			}
		}
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("The relevant credits are ["+relevantCredits+"]");
		}

		return relevantCredits;
		
	}

	/**
	 * Orders the matched courses by the order of the courses in the rule.
	 */
	public void sortByMatchingRuleOrder() {

		List<StudentCourse> sortedStudentCourses = new ArrayList<StudentCourse>();
		
		// Courses are grouped by the first rule course they match, in rule order. Courses that
		// match no rule course are dropped, and those equal to one already placed are kept once.
		for (StringRuleCourse sortCourse : this.stringRule.getStringRuleCourses()) {
			for (StudentCourse studentCourse : this.matchedStudentCourses) {
				if (sortCourse.match(studentCourse)) {
					if (!sortedStudentCourses.contains(studentCourse)) {
						sortedStudentCourses.add(studentCourse);
					}
				}
			}
		}
		
		// Only matchedStudentCourses is replaced. The concurrent list, the unique set and matchMap
		// keep their previous contents.
		this.setMatchedStudentCourses(sortedStudentCourses);

	}
	
	/**
	 * @return 0 if the total equals the hours limit, negative if it is less, positive if it is more
	 */
	public int compareCreditTotals() {
		// BigDecimal.compareTo ignores scale, so 3.0 and 3.00 compare as equal here.
		return this.getGroupTotalCredits().compareTo(stringRule.getHoursLimit());
	}

	public String getRuleType() {
		return stringRule.getStringType();
	}
	
	public String getRuleTypeQualifier() {
		return stringRule.getStringTypeQualifier();	
	}
	
	/**
	 * Return the number of classes taken concurrently. For F rules with a
	 * P or C qualifier the count is taken against the earliest course, with an
	 * L or E qualifier against the latest course. Otherwise only the earliest
	 * year term is counted; a count of 1 is reported as 0.
	 */
	public int getConcurrentCount() {
		
		//No concurrent classes exist
		if (this.concurrentMatchedStudentCourses.size() == 0) {
			return 0;
		}

		// For F rules with a P, C, L or E qualifier the count comes from a separate method and the
		// term-by-term scan below is skipped. The P and C path also records violated courses as a
		// side effect.
		if (StringUtils.equals(this.stringRuleType,"F")) {
			 if ("PC".contains(this.stringRuleTypeQualifier)) {
				 return getConcurrentWithEarliestCourse();
			 } else if ("LE".contains(this.stringRuleTypeQualifier)) {
				 return getConcurrentWithLastestCourse();
			 }
			
		}
		
		// This sorts the concurrent list in place, so it stays in year-term order after the call.
		Collections.sort(this.concurrentMatchedStudentCourses, CourseSort.YTASCENDING);
		
		int concurrentCount = 0;
		StudentCourse previousCourse = null;
		int count = 0;

		// testYearTerm is never advanced, so only courses in the earliest term add to the count.
		// For example, an earliest term holding A, A and B gives 2, because the repeated A
		// compares equal to the previous course. A lone course in that term gives 0.
		CatalogYearTerm testYearTerm = concurrentMatchedStudentCourses.get(0).getYearTerm();

		for(StudentCourse studentCourse: concurrentMatchedStudentCourses) {
			if (testYearTerm.equals(studentCourse.getYearTerm())) {
				//The year term is the same;
				if (previousCourse == null) {
					//Typically, but not always, the first hit;
					previousCourse = studentCourse;
					// Only the first course of the run is kept as previousCourse. A repeat is
					// skipped only when it compares equal to that first course.
					count++;
				} else if (studentCourse.compareTo(previousCourse) == 0) {
					//The courses are identical;
				} else {
					//These years are the same and courses are different AND not the first one
					count++;
				}
				
			} else {
				if (count > concurrentCount) {
					concurrentCount = count;
				}
				previousCourse = null;
				count = 0;
			}
		}
		
		if (count > concurrentCount) {
			concurrentCount = count;
		}

		if (concurrentCount == 1) {
			concurrentCount = 0;
		}
		
		return concurrentCount;
	}
 
	private int getConcurrentWithLastestCourse() {
		this.concurrentWithLastestCourse = 0;
		for (StudentCourse studentCourse :  this.getMatchedStudentCourses()) {
			if (this.yearTermOfLastCourseTakenByDate.equals(studentCourse.getYearTerm())) {
				this.concurrentWithLastestCourse++;
			}
		}
		return this.concurrentWithLastestCourse;
	}

	private int getConcurrentWithEarliestCourse() {
		//Look at the year term of records and see how many concurrent courses entered?
		boolean violationsAlreadyRecorded = this.concurrentWithEarliestCourse > 0;
		this.concurrentWithEarliestCourse = 0;
		int index = 0;
		for (StudentCourse studentCourse :  this.getMatchedStudentCourses()) {
			if (this.yearTermOfFirstCourseTakenByDate.equals(studentCourse.getYearTerm())) {
				index++;
				if (index > 1) {
					// Every course after the first one found in the earliest term is recorded as a
					// violating course, and violated-course mode is switched on.
					useViolatedCourses = true;
					if (!violationsAlreadyRecorded) {
						addViolatedStudentCourse(studentCourse);
					}
				}
				this.concurrentWithEarliestCourse++;
			}
		}
		return this.concurrentWithEarliestCourse;

	}

	/**
	 * The number of courses this group requires.
	 */
	public int getRequiredCount() {
		
		// The G/M branch is tested first, so for those types a zero count limit means the rule's
		// total count even when the qualifier is L.
		if ((StringUtils.equals(this.stringRuleType, "G") || StringUtils.equals(this.stringRuleType, "M")) && this.stringRule.getCountLimit() == 0) {
			//On second thought, this should be checked by rule to decipher the NRET logic from plain GRP/CRS 
			return this.stringRule.getTotalCount();
		} else if (StringUtils.equals(this.stringRuleTypeQualifier, "L") && this.stringRule.getCountLimit() == 0) {
			// A zero count limit with an L qualifier yields 99 rather than 0.
			return 99;
		} else {
			return this.stringRule.getCountLimit();
		}
	}

	public BigDecimal getRequiredHours() {
		String stringType = this.stringRule.getStringType();
		// Here the type, not the qualifier, is compared with L, unlike getRequiredCount.
		if (StringUtils.equals(stringType, "L")) {
			return DecimalUtils.BD99_9;
		} else {
			return this.stringRule.getHoursLimit();
		}
	}
	
	/**
	 * Does this match group have the count of courses required?
	 * Note only the limit is considered, not any implicit NRET situations. 
	 */
	
	public boolean meetsLimitCountRequirement() {
		String stringType = this.stringRule.getStringType();
		
		// For G or M with a zero limit whose courses span more than one term, this falls through
		// to compare against getRequiredCount, which is the rule's total count.
		if ("GM".contains(stringType)) {
			if (this.stringRule.getCountLimit() == 0) {
				//There is no specific count required because it 
				//depends on when the course was taken;
				if (this.allCoursesConcurrent) {
					//No problem here because there are not any 
					//courses from any failing time groups;
					return true;
				}
			} else {
				if (this.groupTotalCount >= this.stringRule.getCountLimit()) {
					return true;
				}
			}
			
		}
		 
		return this.getRequiredCount() <= this.groupTotalCount;
	}


	
	/**
	 * Find out if the first action taken on the set of matching rules
	 * is also the earliest.
	 */
	public boolean isFirstStringRuleCourseTakenEarliestByDate() {
		if (!isFirstStringRuleCourseTaken()) {
			return false;
		}
		
		// This requires a position-0 course to have been added, which the check above guarantees.
		// Otherwise the by-rule year term would still be null.
		if (this.getYearTermOfFirstCourseTakenByRule().equals(this.getYearTermOfFirstCourseTakenByDate())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Find out if the first action taken on the set of matching rules
	 * is also the latest.  
	 */
	
	public boolean isFirstStringRuleCourseTakenLatestByDate() {
		if (!isFirstStringRuleCourseTaken()) {
			return false;
		}

		if (this.getYearTermOfFirstCourseTakenByRule().equals(this.getYearTermOfLastCourseTakenByDate())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Determine if the first string rule course was also taken first, and
	 * that no more than one other course in the group was taken concurrently.
	 */
	
	public boolean isFirstStringRuleCourseTakenFirst() {
		if (!isFirstStringRuleCourseTaken()) {
			return false;
		}

		if (!isFirstRuleCourseTakenFirstOrConcurrent()) {
			return false;
		}
		
		// getConcurrentCount can record violated courses for F rules with a P or C qualifier, so
		// calling this check may change the violated list.
		if (this.getConcurrentCount() > 1) {
			return false;
		}
		
		return true;
		
	}

	
	/**
	 * Determine if the first string rule course was also taken first, or if other
	 * matching courses were taken in the same year at the same time.
	 */
	public boolean isFirstRuleCourseTakenFirstOrConcurrent() {

		if (!isFirstStringRuleCourseTakenEarliestByDate()) {
			return false;
		} else {
			return true;
		}
		
	}
	
	
	public boolean isFirstRuleCourseTakenLast() {
		if (!isFirstStringRuleCourseTaken()) {
			return false;
		}

		if (!isFirstRuleCourseTakenLastOrConcurrent()) {
			return false;
		}
		
		if (this.getConcurrentCount() > 1) {
			return false;
		}
		
		return true;

	}
	
	public boolean isFirstRuleCourseTakenLastOrConcurrent() {
		if (!isFirstStringRuleCourseTakenLatestByDate()) {
			return false;
		} else {
			return true;
		}
	}
	
	
	public boolean meetsRuleCreditLimit() {
		// The check passes when the total equals the hours limit, not only when it goes above it.
		return DecimalUtils.greaterThanOrEqual(this.getGroupTotalCredits(), stringRule.getHoursLimit());
	}

	public boolean isFurtherActionRequired() {
		//Only some supported rules require further action for this instance of the match
		return takeFurtherAction;
	}

	public void setFurtherActionRequired(boolean failedRule) {
		this.takeFurtherAction  = failedRule;
	}


	/**
	 * Generic redirect to the StringRule type - which will be useful
	 * for many reports if it is not already provided by the stringRule
	 * object itself.
	 */
	public String getStringRuleType() {
		 return stringRule.getStringType();
	}

	/**
	 * Generic redirect to the StringRule type qualifier - which will be useful
	 * for many reports if it is not already being provided by the stringRule
	 * object itself.
	 */

	public String getStringRuleTypeQualifier() {
		 return stringRule.getStringTypeQualifier();
	}

	public GradeRule getGradeRule() {
		return gradeRule;
	}

	public void setGradeRule(GradeRule gradeRule) {
		this.gradeRule = gradeRule;
	}

	/**
	 * @return the allCoursesConcurrent
	 */
	public boolean isAllCoursesConcurrent() {
		return allCoursesConcurrent;
	}

	/**
	 * @param allClassesConcurrent the allCoursesConcurrent to set
	 */
	private void setAllCoursesConcurrent(boolean allClassesConcurrent) {
		this.allCoursesConcurrent = allClassesConcurrent;
	}


	public Set<StudentCourse> getUniqueMatchedStudentCourses() {
		return uniqueMatchedStudentCourses;
	}

	/**
	 * @return the exceedsHoursLimit
	 */
	public boolean isExceedsHoursLimit() {
		return exceedsHoursLimit;
	}

	/**
	 * @param exceedsHoursLimit the exceedsHoursLimit to set
	 */
	private void setExceedsHoursLimit(boolean exceedsHoursLimit) {
		this.exceedsHoursLimit = exceedsHoursLimit;
	}

	/**
	 * @return the exceedsCountLimit
	 */
	public boolean isExceedsCountLimit() {
		return exceedsCountLimit;
	}

	/**
	 * @param exceedsCountLimit the exceedsCountLimit to set
	 */
	private void setExceedsCountLimit(boolean exceedsCountLimit) {
		this.exceedsCountLimit = exceedsCountLimit;
	}

	/**
	 * @return the firstStringRuleCourseTaken
	 */
	public boolean isFirstStringRuleCourseTaken() {
		return firstStringRuleCourseTaken;
	}

	/**
	 * @param firstStringRuleCourseTaken the firstStringRuleCourseTaken to set
	 */
	public void setFirstStringRuleCourseTaken(boolean firstStringRuleCourseTaken) {
		this.firstStringRuleCourseTaken = firstStringRuleCourseTaken;
	}

	/**
	 * @return the lastStringRuleCourseTaken
	 */
	public boolean isLastStringRuleCourseTaken() {
		return lastStringRuleCourseTaken;
	}

	/**
	 * @param lastStringRuleCourseTaken the lastStringRuleCourseTaken to set
	 */
	public void setLastStringRuleCourseTaken(boolean lastStringRuleCourseTaken) {
		this.lastStringRuleCourseTaken = lastStringRuleCourseTaken;
	}

	/**
	 * @return the yearTermOfFirstCourseTakenByRule
	 */
	public CatalogYearTerm getYearTermOfFirstCourseTakenByRule() {
		return yearTermOfFirstCourseTakenByRule;
	}

	/**
	 * @param yearTermOfFirstCourseTakenByRule the yearTermOfFirstCourseTakenByRule to set
	 */
	public void setYearTermOfFirstCourseTakenByRule(
			CatalogYearTerm yearTermOfFirstCourseTakenByRule) {
		this.yearTermOfFirstCourseTakenByRule = yearTermOfFirstCourseTakenByRule;
	}

	/**
	 * @return the yearTermOfLastCourseTakenByRule
	 */
	public CatalogYearTerm getYearTermOfLastCourseTakenByRule() {
		return yearTermOfLastCourseTakenByRule;
	}

	/**
	 * @param yearTermOfLastCourseTakenByRule the yearTermOfLastCourseTakenByRule to set
	 */
	public void setYearTermOfLastCourseTakenByRule(
			CatalogYearTerm yearTermOfLastCourseTakenByRule) {
		this.yearTermOfLastCourseTakenByRule = yearTermOfLastCourseTakenByRule;
	}

	/**
	 * @return the yearTermOfFirstCourseTakenByDate
	 */
	public CatalogYearTerm getYearTermOfFirstCourseTakenByDate() {
		return yearTermOfFirstCourseTakenByDate;
	}

	/**
	 * @param yearTermOfFirstCourseTakenByDate the yearTermOfFirstCourseTakenByDate to set
	 */
	public void setYearTermOfFirstCourseTakenByDate(
			CatalogYearTerm yearTermOfFirstCourseTakenByDate) {
		this.yearTermOfFirstCourseTakenByDate = yearTermOfFirstCourseTakenByDate;
	}

	/**
	 * @return the yearTermOfLastCourseTakenByDate
	 */
	public CatalogYearTerm getYearTermOfLastCourseTakenByDate() {
		return yearTermOfLastCourseTakenByDate;
	}

	/**
	 * @param yearTermOfLastCourseTakenByDate the yearTermOfLastCourseTakenByDate to set
	 */
	public void setYearTermOfLastCourseTakenByDate(
			CatalogYearTerm yearTermOfLastCourseTakenByDate) {
		this.yearTermOfLastCourseTakenByDate = yearTermOfLastCourseTakenByDate;
	}

	/**
	 * @return the yearTermOfFirstCourseTakenLast
	 */
	public CatalogYearTerm getYearTermOfFirstCourseTakenLast() {
		return yearTermOfFirstCourseTakenLast;
	}

	/**
	 * @param yearTermOfFirstCourseTakenLast the yearTermOfFirstCourseTakenLast to set
	 */
	public void setYearTermOfFirstCourseTakenLast(CatalogYearTerm yearTermOfFirstCourseTakenLast) {
		this.yearTermOfFirstCourseTakenLast = yearTermOfFirstCourseTakenLast;
	}

	public void addViolatedStudentCourse(StudentCourse sc) {
		// The violated list is created lazily, so getViolatedStudentCourses returns null until a
		// course is added or a list is set.
		if (violatedStudentCourses == null) {
			violatedStudentCourses = new ArrayList<StudentCourse>();
		}
		violatedStudentCourses.add(sc);
	}

	public List<StudentCourse> getViolatedStudentCourses() {
		return violatedStudentCourses;
	}

	public void reverseMatchedStudentCourses() {
		// This reverses only the matched list, in place. The other collections keep their order.
		Collections.reverse(matchedStudentCourses);
	}

	public void setViolatedStudentCourses(
			List<StudentCourse> violatedStudentCourses) {
		this.violatedStudentCourses = violatedStudentCourses;		
	}

	public boolean checkRelationToImportantCourse(int listPositionOfImportantCourse, boolean importantOneShouldBeBeforeOthers, boolean concurrencyOk) {

		//Use a temp list rather than the master list;
		//as we don't want to mess that up.
		ArrayList<StudentCourse> workingList = new ArrayList<StudentCourse>();
		workingList.addAll(this.getMatchedStudentCourses());

		//Sort the entire temp list in chronological order;
		Collections.sort(workingList, CourseSort.YTASCENDING);

		StudentCourse importantCourse = null; //The course by rule that, in this case, requires other
		                                      //courses in its chronological presence (before or after)
		
		ArrayList<StudentCourse> violatingCourses = new ArrayList<StudentCourse>();
		
		//Build a temporary known set of timeGroups to aid with sorting;
		ArrayList<StudentCourse> timeGroup = new ArrayList<StudentCourse>();
		StudentCourse lastCourse = null;
		boolean thisGroupWasConcurrentWithTheImportantCourse = false;

		ArrayList<StudentCourse> beforeImportantCourse = new ArrayList<StudentCourse>();
		ArrayList<StudentCourse> afterImportantCourse = new ArrayList<StudentCourse>();
		ArrayList<StudentCourse> concurrentWithImportantCourse = new ArrayList<StudentCourse>();
				
		//Loop through the workingList, sorting into the timeGroups;
		while (!workingList.isEmpty()) {
			// Courses are consumed in year-term order, and a change of term closes the current
			// time group. The whole term group that holds the important course goes to the
			// concurrent bucket, including courses sorted ahead of it within that term. Later
			// groups go to the after bucket, and earlier groups to the before bucket.
			StudentCourse examinee = workingList.remove(0);
			
			if (lastCourse != null && lastCourse.getYearTerm().compareTo(examinee.getYearTerm()) != 0) {
				//These represents a break between time groups;
				if (thisGroupWasConcurrentWithTheImportantCourse) {
					concurrentWithImportantCourse.addAll(timeGroup);
					thisGroupWasConcurrentWithTheImportantCourse = false;
				} else if (importantCourse == null) {
					beforeImportantCourse.addAll(timeGroup);
				} else {
					afterImportantCourse.addAll(timeGroup);
				}

				timeGroup.clear();
				//Break has been handled;
			}
				// Only the first course, in date order, that matches rule position 0 becomes the
				// important course. Later matches of that position are put into time groups like
				// any other course.
				if (importantCourse == null) {
					//Check to see if this is the important course;
					if (this.stringRule.getStringRuleCourse(0).match(examinee)) {
						importantCourse = examinee;
					    thisGroupWasConcurrentWithTheImportantCourse = true;

					} else {
						timeGroup.add(examinee);
					}
				} else {
					timeGroup.add(examinee);
				}
			lastCourse = examinee;				
		}
		//Clean up leftovers;
		if (thisGroupWasConcurrentWithTheImportantCourse) {
			concurrentWithImportantCourse.addAll(timeGroup);
			thisGroupWasConcurrentWithTheImportantCourse = false;
		} else if (importantCourse == null) {
			beforeImportantCourse.addAll(timeGroup);
		} else {
			afterImportantCourse.addAll(timeGroup);
		}
		timeGroup.clear();
		//Leftovers handled;
		
		if (importantOneShouldBeBeforeOthers || (importantCourse == null)) {
			violatingCourses.addAll(beforeImportantCourse);
		}
		if (!concurrencyOk) {
			violatingCourses.addAll(concurrentWithImportantCourse);
		}
		if (!importantOneShouldBeBeforeOthers) {
			violatingCourses.addAll(afterImportantCourse);
		}
		this.setUseViolatedCourses(true);
		
		// Any course matching rule position 0, including retakes of the important course, is
		// removed from the violators. It can therefore never cause this check to fail.
		pardonImportantCourses(violatingCourses);
		setViolatedStudentCourses(violatingCourses);
		
		// Returns true only when no course is left as a violator. It always switches the group to
		// violated-course mode and replaces any earlier violated list, even when the check passes.
		return (violatingCourses.size() > 0) ? false : true;
	}

	private void pardonImportantCourses(List<StudentCourse> violators) {
		int i = 0;
		// The index advances only when nothing is removed, because removing at i shifts the next
		// element into position i.
		while (i < violators.size()) {
			if (this.stringRule.getStringRuleCourse(0).match(violators.get(i))) {
				violators.remove(i);
			} else {
				i++;
			}
		}
	}

	public void dump(Com com) {
		// Nothing is logged unless debug is enabled, and the course lines are skipped when the
		// matched list is empty.
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("String Rule Matched Group");
			
			if (!CollectionUtils.isEmpty(matchedStudentCourses )) {
				com.getLogger().debug(" Matched Student Courses:");
				
				for (StudentCourse sc : matchedStudentCourses ) {
					com.getLogger().debug("   "+sc.getCourseCompare()+" "+sc.getYearTerm()+" "+sc.getGrade()+" "+sc.getConds().toCharString());
				}
			}
		}
	}


}
