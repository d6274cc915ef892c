package lanvomex.server.rules.string;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.CourseSort;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeProcessor;
import lanvomex.server.rules.grade.GradeRule;
import lanvomex.server.rules.grade.GradeTable;
import lanvomex.server.student.Student;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Static helper that applies each string rule in a table to a student's audit courses. Reductions
 * go through GradeProcessor, using the grade rule found by the string rule's control code.
 */
public class StringRuleMatchedGroupProcessor {

	private StringRuleMatchedGroupProcessor() {
		// hide the constructor.
	}

	/**
	 * Each string rule is grouped against the full audit course list, and its group is processed
	 * before the next rule is grouped. Rules whose group matched no course get no processing.
	 */
	public static void process(Student student, ServerStringTable stringTable, GradeTable ruleTable,
			boolean allowsReuse, Com com) {
		List<StringRuleMatchedGroup> matchedGroupList = new ArrayList<>();
		StringRuleMatchedGroup curGroup = null;
		int loopCount = 0;
		for (StringRule curRule : stringTable.getStringRules()) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger()
						.trace(" Now grouping courses for string rule number[" + loopCount + "]: " + curRule.dump());
			}
			curGroup = StringRuleCourseGrouper.buildMatchedRuleGroup(student.getAuditCourseList(), curRule, allowsReuse,
					com);
			if (!CollectionUtils.isEmpty(curGroup.getMatchedStudentCourses())) {
				matchedGroupList.add(curGroup); // add current matched group
												// to
				// list of all matched groups
				com.getLogger().trace("Grouping complete: now conducting actual processing since courses were found.");
				processMatchedRuleGroup(student, stringTable, ruleTable, curGroup, com);
				com.getLogger().trace("Processing complete.");
			} else {
				com.getLogger().trace("Grouping complete: no courses found.");
			}
			com.getLogger().trace(
					"==================Grouping and Processing complete: on to next string rule.================");
			loopCount++;
		}
	}

	/**
	 * process a single StringRuleMatchedGroup.
	 */
	public static void processMatchedRuleGroup(Student student, ServerStringTable stringTable, GradeTable gradeTable,
			StringRuleMatchedGroup ruleMatchedGroups, Com com) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Processing string rule matched group ["
					+ ruleMatchedGroups + "] using the revised processing method.");
		}
		/*
		 * single-pass loop so that continue ends the processing of this group.
		 */
		for (int y = 0; y < 1; y++) {
			// create a duplicate StringRuleMatchedGroup to work with here.
			com.getLogger().trace(
					"+++++++++++++Regenerating string rule matched group: matching process will be redone and log output may be doubled.+++++++++++++++++");
			// The group is rebuilt from its own matched courses with reuse always allowed. Every
			// branch below works on this new group object, so replacing or reordering its list
			// leaves ruleMatchedGroups unchanged.
			StringRuleMatchedGroup matchedGroup = StringRuleCourseGrouper
					.buildMatchedRuleGroup(ruleMatchedGroups.getMatchedStudentCourses(),
							ruleMatchedGroups.getStringRule(), true, com);
			com.getLogger().trace("++++++++++++++++++++++Regeneration finished.++++++++++++++++++++++++++++++++");

			// get the string rule type
			String stringRuleType = matchedGroup.getStringRuleType();

			// Looked up once here and used directly by the A/B, P and Q branches. The
			// matched-group form of resetE does its own lookup instead.
			GradeRule gradeRule = matchedGroup.getGradeRuleByControlCode(gradeTable);
			int countLimit = matchedGroup.getStringRule().getCountLimit();

			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("String rule type is [" + stringRuleType + "]. Now trying to decide how to process it.");
			}
			matchedGroup.dump(com);

			// check if group is a G string
			if (StringUtils.equals(stringRuleType, "G")) {
				// A G group that misses its count or credit requirement is reduced. A G group with
				// a qualifier other than C is always left as is.
				if (!matchedGroup.meetsLimitCountRequirement() || !matchedGroup.meetsRuleCreditLimit()) {
					resetE(matchedGroup, gradeTable, false, 0, BigDecimal.ZERO, false, com);
					continue;

				} else if (StringUtils.equals(matchedGroup.getStringRuleTypeQualifier(), "C")) {
					// With a count limit, the group stands only if at least that many courses are
					// concurrent. Without a limit, every course must be concurrent; otherwise the
					// whole group is reduced.
					if (countLimit > 0) {
						if (matchedGroup.getConcurrentCount() >= countLimit) {
							continue;
						}
					} else if (matchedGroup.isAllCoursesConcurrent()) {
						continue;
					}
					resetE(matchedGroup, gradeTable, false, 0, BigDecimal.ZERO, false, com);
					continue;

				} else {
					continue;
				}

				// check if group is an M string
			} else if (StringUtils.equals(stringRuleType, "M")) {
				String stringTypeQualifier = matchedGroup.getStringRuleTypeQualifier();
				// check if M qualifier and if meets limit, and if it is not a
				// C qualifier
				if (!StringUtils.equals(stringTypeQualifier, "C")) {
					if (matchedGroup.meetsLimitCountRequirement() && matchedGroup.meetsRuleCreditLimit()) {
						resetE(matchedGroup, gradeTable, false, 0, BigDecimal.ZERO, false, com);
					}
				} else if (countLimit > 0) {
					if (matchedGroup.getConcurrentCount() >= countLimit) {
						if (matchedGroup.meetsLimitCountRequirement() && matchedGroup.meetsRuleCreditLimit()) {
							resetE(matchedGroup, gradeTable, false, 0, BigDecimal.ZERO, false, com);
						}
					}
				} else {
					if (matchedGroup.isAllCoursesConcurrent()) {
						if (matchedGroup.meetsLimitCountRequirement() && matchedGroup.meetsRuleCreditLimit()) {
							resetE(matchedGroup, gradeTable, false, 0, BigDecimal.ZERO, false, com);
						}
					}
				}

				// check if group is an S or a T string
			} else if (StringUtils.equals(stringRuleType, "S") || StringUtils.equals(stringRuleType, "T")) {

				com.getLogger().trace("Processing this group as either an S string rule or a T string rule.");

				// first, we must sort groups field by matching rule order
				matchedGroup.sortByMatchingRuleOrder();
				List<StudentCourse> penalizedCourses = new ArrayList<StudentCourse>();
				StudentCourse outerCourse, innerCourse;
				CatalogYearTerm outerYearTerm, innerYearTerm;

				// this nested loop will check year terms
				for (int i = 0; i < matchedGroup.getMatchedStudentCourses().size(); i++) {
					outerCourse = matchedGroup.getMatchedStudentCourses().get(i);
					outerYearTerm = outerCourse.getYearTerm();
					com.getLogger().trace("Outer course is [" + outerCourse + "]");

					for (int u = i + 1; u < matchedGroup.getMatchedStudentCourses().size(); u++) {
						innerCourse = matchedGroup.getMatchedStudentCourses().get(u);
						innerYearTerm = innerCourse.getYearTerm();
						com.getLogger().trace("Inner course is [" + innerCourse + "]");

						// check outer course relation to inner: -1 means
						// outer is before inner, 0 means same, 1 means outer
						// is after
						int result = outerYearTerm.compare(innerYearTerm);
						// Any negative comparison result counts as "before". Equal terms penalize
						// only T groups.
						if ((result <= -1)) {
							// outer course is before the inner course
							com.getLogger().trace("Outer course is before inner course with comparison result [" + result
									+ "] Not penalizing outer course.");
						} else if (result == 0 && StringUtils.equals(matchedGroup.getStringRuleType(), "S")) {
							/*
							 * if comparison result is 0, then both courses are
							 * concurrent. however, S strings do allow
							 * concurrent courses. so, pretend the concurrent
							 * course is actually before its pair.
							 * 
							 * concurrency is not allowed in T-strings.
							 */
							com.getLogger().trace("Outer course is concurrent with inner course with comparison result ["
									+ result + "] and S-type allows concurrency. Not penalizing outer course.");
						} else {
							// shunt outer course to penalizedCourses.
							com.getLogger().trace("Penalizing course [" + outerCourse
									+ "] for being later in term than inner course [" + innerCourse + "]");
							penalizedCourses.add(matchedGroup.getMatchedStudentCourses().get(i));
						}
					}

				}

				/*
				 * now we let set the penalizedCourses list to be the current
				 * matched group field
				 */
				matchedGroup.setMatchedStudentCourses(penalizedCourses);
				/* next, find the .E in the string rule and resetE */
				resetE(matchedGroup, gradeTable, false, 0, BigDecimal.ZERO, false, com);

				// check if group is an A or a B string
			} else if (StringUtils.equals(stringRuleType, "A") || StringUtils.equals(stringRuleType, "B")) {

				StudentCourse one;
				StudentCourse two;
				CatalogYearTerm oneYearTerm;
				CatalogYearTerm twoYearTerm;

				// A set, so a course that is out of order against several earlier courses is
				// reduced only once.
				Set<StudentCourse> resetCourses = new HashSet<>();

				// similar to S string processing, we must sort by matching
				// rule order first
				matchedGroup.sortByMatchingRuleOrder();

				for (int i = 0; i < matchedGroup.getMatchedStudentCourses().size(); i++) {
					one = matchedGroup.getMatchedStudentCourses().get(i);
					oneYearTerm = one.getYearTerm();
					for (int j = i + 1; j < matchedGroup.getMatchedStudentCourses().size(); j++) {

						two = matchedGroup.getMatchedStudentCourses().get(j);
						twoYearTerm = two.getYearTerm();

						// The comparison runs opposite to the S/T loop: here the later-listed
						// course is reset when it was taken before an earlier-listed one, or in
						// the same term for A groups.
						int result = twoYearTerm.compare(oneYearTerm);
						if (result < 0 || (result == 0 && StringUtils.equals(stringRuleType, "A"))) {
							/*
							 * 
							 * what this does: requires the matched courses to
							 * be sorted in order of relevance (most relevant
							 * first) then we check if the next course is
							 * earlier in the year term than the first. if it
							 * is, then it is reset. for A strings a concurrent
							 * next course is not allowed to count either, so it
							 * is reset as well.
							 * 
							 */
							StudentCourse resetCourse = matchedGroup.getMatchedStudentCourses().get(j);
							resetCourses.add(resetCourse);
						}

					}
				}

				// Reduces through the grade rule from line 83 directly, so the group's
				// violated-course setting does not apply here.
				resetE(resetCourses, gradeRule, false, 0, BigDecimal.ZERO, false, com);

				// check if group is an F string
			} else if (StringUtils.equals(stringRuleType, "F")) {

				// A qualifier outside blank, P, C, L and E leaves passesRule false, so the whole
				// group is reduced.
				String stringRuleTypeQualifier = matchedGroup.getRuleTypeQualifier();
				boolean passesRule = false;
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("Processing this group as an F-String.");
					com.getLogger().trace("String Rule Type Qualifier is: " + stringRuleTypeQualifier);
				}

				/*
				 * F string rules may carry condition codes.
				 */
				ConditionCodeSet ruleCodeSet = matchedGroup.getStringRule().getCondition();

				if (StringUtils.isBlank(stringRuleTypeQualifier)) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace(
								"First-listed course must be taken at some point in order for others to count (time relationship does not matter.)");
					}
					passesRule = matchedGroup.isFirstStringRuleCourseTaken();
				} else if (StringUtils.equals(stringRuleTypeQualifier, "P")) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace(
								"First-listed course must be taken before any of the others may count (concurrent ones still reduced.)");
					}
					// Going by the messages above, the second argument is true for the "before"
					// qualifiers (P, C) and the third is true where concurrent courses are not
					// reduced (C, E).
					passesRule = matchedGroup.checkRelationToImportantCourse(0, true, false);
				} else if (StringUtils.equals(stringRuleTypeQualifier, "C")) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace(
								"First-listed course must be taken before any of the others may count (concurrent ones not reduced.)");
					}
					passesRule = matchedGroup.checkRelationToImportantCourse(0, true, true);
				} else if (StringUtils.equals(stringRuleTypeQualifier, "L")) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace(
								"Any courses taken after the first-listed course do not count (concurrent takes are still reduced.)");
					}
					passesRule = matchedGroup.checkRelationToImportantCourse(0, false, false);
				} else if (StringUtils.equals(stringRuleTypeQualifier, "E")) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace(
								"Any courses taken after the first-listed course do not count (concurrent takes are not reduced.)");
					}
					passesRule = matchedGroup.checkRelationToImportantCourse(0, false, true);
				}

				if (!passesRule) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("Courses did not pass F-String rule.");
					}
					// Failing groups are reduced and get none of the rule's condition codes.
					// Passing groups keep their values and gain the codes.
					resetE(matchedGroup, gradeTable, false, 0, BigDecimal.ZERO, false, com);

				} else {

					/*
					 * append the rule's condition codes to every matched
					 * course.
					 */
					for (StudentCourse studentCourse : matchedGroup.getMatchedStudentCourses()) {
						studentCourse.addConds(ruleCodeSet);
					}

				}
				// check if group is a P string
			} else if (StringUtils.equals(stringRuleType, "P")) {

				// Rule courses are walked in listed order. Once one of them has no matches, the
				// matches of every rule course after it are reduced. Example: rule courses A, B, C
				// with B unmatched means C's matches are reduced, while A's are untouched.
				boolean resetNext = false;

				if (!CollectionUtils.isEmpty(matchedGroup.getStringRule().getStringRuleCourses())) {
					for (StringRuleCourse src : matchedGroup.getStringRule().getStringRuleCourses()) {
						if (resetNext) {
							resetE(src.getMatchedStudentCourses(), gradeRule, false, 0, BigDecimal.ZERO, false, com);
						} else {
							if (src.getMatchedStudentCourses().size() == 0) {
								/*
								 * reset all courses of the following string
								 * rule courses
								 */
								resetNext = true;
							}
						}
					}
				}

				// check if group is a Q string
			} else if (StringUtils.equals(stringRuleType, "Q")) {

				// Reduces every unique matched course when the last-listed rule course was not
				// taken or fewer than two distinct courses matched.
				if (!matchedGroup.isLastStringRuleCourseTaken() || matchedGroup.getUniqueMatchedStudentCourses().size() <= 1) {
					resetE(matchedGroup.getUniqueMatchedStudentCourses(), gradeRule, false, 0, BigDecimal.ZERO, false, com);
				}

			} else if (StringUtils.equals(stringRuleType, "L") || StringUtils.equals(stringRuleType, "K")) {
				/*
				 * L and K strings are processed the same way, except that K
				 * strings are first sorted according to their type qualifier.
				 * a blank qualifier on a K string falls back to the
				 * institution default.
				 */

				com.getLogger().trace("Processing this group is either a K or an L string.");

				// skip if K-string or L string and limits not exceeded
				if (!matchedGroup.isExceedsCountLimit() && !matchedGroup.isExceedsHoursLimit()) {
					com.getLogger().trace("Limits of string rule not exceeded by this group at this point. Moving on.");
					continue;
				}

				// Matching order is reversed so the last-matched courses are limited first. The K
				// sorts below are stable (Collections.sort), so courses that tie under them keep
				// this reversed order.
				matchedGroup.sortByMatchingRuleOrder();
				/*
				 * reversed so the last-matched courses are limited first.
				 */
				matchedGroup.reverseMatchedStudentCourses();
				/**
				 * K string type qualifier:
				 * 
				 *         F = later taken courses first, L = earlier taken
				 *         courses first, B = worst grades first
				 */
				if (StringUtils.equals(stringRuleType, "L")) {
					com.getLogger().trace("Processing this group as an L string.");
				} else {
					com.getLogger().trace("Processing this group as a K string.");
					String stringRuleTypeQualifier = matchedGroup.getStringRuleTypeQualifier();
					char typeQualifier = ' ';
					if (StringUtils.isBlank(stringRuleTypeQualifier)) {
						// A blank qualifier on a K string uses the institution default from
						// com.getKordctl().
						typeQualifier = com.getKordctl();
					} else {
						typeQualifier = stringRuleTypeQualifier.charAt(0);
					}
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("String Rule Type Qaulifier is [" + typeQualifier + "].");
					}
					// for K strings, we now parse the qualifiers here.
					if (typeQualifier == 'F') {
						Collections.sort(matchedGroup.getMatchedStudentCourses(), CourseSort.SIMPLE_YTDESCENDING);
						com.getLogger().trace("Limiting later taken courses first.");

					} else if (typeQualifier == 'L') {
						Collections.sort(matchedGroup.getMatchedStudentCourses(), CourseSort.SIMPLE_YTASCENDING);
						com.getLogger().trace("Limiting earlier taken courses first.");
					} else if (typeQualifier == 'B') { // GPA
						Collections.sort(matchedGroup.getMatchedStudentCourses(), CourseSort.WORSTGPA);
						com.getLogger().trace("Limiting worst graded courses first.");
					}

					/*
					 * if typeQualifier is anything else (or the field was
					 * blank), the courses will be sorted by matchOrder. another
					 * way of describing this is that no other sort is done.
					 */
				}

				/* Looping through all matched student courses here. */
				com.getLogger().trace("Looping over each course which was matched into the group, in order of first to be limited.");
				for (StudentCourse studentCourse : matchedGroup.getMatchedStudentCourses()) {
					// get the minimum between the student's count for this
					// course
					// and
					// the overLimitCount for this string rule
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("Limiting course [" + studentCourse + "].");
					}
					int studentCount = studentCourse.getAddCount(StudentCourse.AEValue.CHOOSE);
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("Course count is [" + studentCount + "].");
					}

					BigDecimal studentCredit = matchedGroup.getRelevantCredits(studentCourse, com);
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("Course relevant credit is [" + studentCredit + "].");
						com.getLogger().trace("Group total count is [" + matchedGroup.getGroupTotalCount() + "] and the count limit is ["
								+ matchedGroup.getStringRule().getCountLimit() + "] and this limit is exceeded by ["
								+ matchedGroup.getOverLimitCount() + "].");
					}

					// Count and credit are capped separately, so a course may lose count without
					// credit or the reverse. Example: count limit 4, group total 6, so over by 2.
					// A course counting 3 gives overCount 2 and a new count of 1.
					int overCount = Math.min(studentCount, matchedGroup.getOverLimitCount());
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("The course's count is [" + studentCount
								+ "] and between it and the overLimitCount the smaller of the two is [" + overCount + "].");
						com.getLogger().trace("Group total credit is [" + matchedGroup.getGroupTotalCredits() + "] and the credit limit is ["
								+ matchedGroup.getStringRule().getHoursLimit() + "] and this limit is exceeded by ["
								+ matchedGroup.getOverLimitCredit() + "].");
					}
					BigDecimal overCredit = studentCredit.min(matchedGroup.getOverLimitCredit());
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("The course's credit is [" + studentCredit
								+ "] and between it and the overLimitCount the smaller of the two is [" + overCredit + "].");
					}

					// if nothing to process, go on to the next course
					if (overCount == 0 && DecimalUtils.equalsZero(overCredit)) {
						com.getLogger().trace("The course doesn't exceed this rule's limits. Skipping.");
						continue;
					}
					com.getLogger().trace("Now subtracting overcount and overlimit from group total and from course.");
					// The group totals drop by what is taken from this course before the next
					// course is examined, so later courses are measured against the reduced
					// totals.
					matchedGroup.setGroupTotalCount(matchedGroup.getGroupTotalCount() - overCount);
					matchedGroup.setGroupTotalCredits(matchedGroup.getGroupTotalCredits().subtract(overCredit));

					// Over-amounts were computed from the CHOOSE values. For use-attempt rules,
					// they are subtracted from the earned values instead.
					if (matchedGroup.getStringRule().isUseAttempt()) {
						com.getLogger().trace(
								"string rule is marked to use attempted credits: randomly changing student count and credits back to earned values.");
						studentCount = studentCourse.getAddCount(StudentCourse.AEValue.EARNED);
						studentCredit = studentCourse.getCredit(StudentCourse.AEValue.EARNED);
					}
					com.getLogger().trace("Reducing student's earned values by the minimal overvalues.");
					int newCount = studentCount - overCount;
					BigDecimal newCredit = studentCredit.subtract(overCredit);
					// apply .E value and check Add
					GradeRule rule = matchedGroup.getGradeRuleByControlCode(gradeTable);
					// Unlike the matched-group resetE, which silently skips a missing control
					// code, a missing rule here throws and stops all further processing for this
					// student.
					if (rule == null) {
						com.getLogger().error("Control Code [" + matchedGroup.getStringRule().getControlCode()
								+ "] not found in table for string rule matched group [" + matchedGroup.getStringRule().getStringRuleCourses()
								+ "] of string rule [" + matchedGroup.getStringRule() + "].");
						throw new RuntimeException("Control Code [" + matchedGroup.getStringRule().getControlCode()
								+ "] not found in table for string rule matched group ["
								+ matchedGroup.getStringRule().getStringRuleCourses() + "] of string rule [" + matchedGroup.getStringRule()
								+ "].");
					}
					// With add code Z, count and credit go to zero together. Either one reaching
					// zero forces the other to zero.
					if (rule.getAddcr() == 'Z') {
						if (newCount == 0) {
							newCredit = BigDecimal.ZERO;
						}
						if (DecimalUtils.equalsZero(newCredit)) {
							newCount = 0;
						}
					}
					// The only call that passes cIn as true, carrying the computed count and
					// credit. All other calls pass false with 0 and zero.
					resetE(studentCourse, rule, true, newCount, newCredit, false, com);

				}

				// check if group is a C string
			} else if (StringUtils.equals(stringRuleType, "C")
					&& matchedGroup.getMatchedStudentCourses().size() >= 2) {
				for (StudentCourse studentCourse1 : matchedGroup.getMatchedStudentCourses()) {
					StringRule matchedCStringRule = matchedGroup.getStringRule();
					studentCourse1.addMatchedCStringRules(matchedCStringRule);
					for (StudentCourse studentCourse2 : matchedGroup.getMatchedStudentCourses()) {
						if (studentCourse1 == studentCourse2) {
							continue;
						}
						// Called once for each other course, so each course is added n-1 times for
						// a group of n.
						matchedCStringRule.addMatchedStudentCourse(studentCourse1);
						studentCourse2.setCond(3, true);
					}
				}
			}

		}
		com.getLogger().trace("Single-group processing completed.");

	}

	/**
	 * A null course is ignored.
	 */
	private static void resetE(StudentCourse studentCourse, GradeRule rule, boolean cIn, int addct, BigDecimal credit,
			boolean gCin, Com com) {
		if (studentCourse != null) {
			if (com.getLogger().isDebugEnabled()) {
				com.getLogger().debug("resetE - course reduction - specific course");
				com.getLogger().debug("     cIn [" + cIn + "], addct [" + addct + "], credit [" + credit + "]");
				com.getLogger().debug("     Grade Rule: " + rule.dump());
				com.getLogger().debug("     StudentCourse: " + studentCourse.getCourseCompare());
			}

			GradeProcessor.applyGradeRule(studentCourse, rule, cIn, addct, credit, gCin, com);
		}
	}

	/**
	 * Null entries in the list are skipped.
	 */
	private static void resetE(List<StudentCourse> studentCourses, GradeRule rule, boolean cIn, int addct,
			BigDecimal credit, boolean gCin, Com com) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("resetE - course reduction");
			com.getLogger().debug("     cIn [" + cIn + "], addct [" + addct + "], credit [" + credit + "]");
			com.getLogger().debug("     Grade Rule: " + rule.dump());
		}

		for (StudentCourse studentCourse : studentCourses) {
			if (studentCourse != null) {
				GradeProcessor.applyGradeRule(studentCourse, rule, cIn, addct, credit, gCin, com);
			}
		}
	}

	/**
	 * Unlike the list form, entries are not checked for null.
	 */
	private static void resetE(Set<StudentCourse> studentCourses, GradeRule rule, boolean cIn, int addct,
			BigDecimal credit, boolean gCin, Com com) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("resetE - course reduction");
			com.getLogger().debug("     cIn [" + cIn + "], addct [" + addct + "], credit [" + credit + "]");
			com.getLogger().debug("     Grade Rule: " + rule.dump());
		}

		for (StudentCourse studentCourse : studentCourses) {
			GradeProcessor.applyGradeRule(studentCourse, rule, cIn, addct, credit, gCin, com);
		}
	}

	/**
	 * Finds the grade rule by the string rule's control code. If none is found, nothing is reduced
	 * and nothing is logged.
	 */
	private static void resetE(StringRuleMatchedGroup mg, GradeTable gradeTable, boolean cIn, int addct, BigDecimal credit,
			boolean gCin, Com com) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("resetE - course reduction-- all courses in matched group");
			com.getLogger().debug("     cIn [" + cIn + "], addct [" + addct + "], credit [" + credit + "], gCin [" + gCin + "]");
		}
		String controlCode = mg.getStringRule().getControlCode();
		GradeRule gradeRule = gradeTable.findStringControl(controlCode);
		if (gradeRule == null) {
			return;
		}
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("     Control code: " + controlCode);
			com.getLogger().debug("     Grade Rule: " + gradeRule.dump());
		}
		/*
		 * reductions are applied only to the violating courses when the group
		 * is set to use them, otherwise to all matched courses.
		 */
		List<StudentCourse> resetList = null;
		// Violated courses replace the matched list entirely. They are not added on top of it.
		if (mg.isUseViolatedCourses()) {
			// remove ONLY the violated courses, and leave all else be.
			resetList = mg.getViolatedStudentCourses();
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("We are set to penalize only the violated courses [" + resetList + "] for the StringRuleMatchedGroup [" + mg
						+ "].");
			}
		} else {
			// remove ALL courses from the group, not just the violating ones
			resetList = mg.getMatchedStudentCourses();
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("We are set to penalize every single one of the courses [" + resetList + "] for the StringRuleMatchedGroup [" + mg
						+ "].");
			}
		}

		for (StudentCourse studentCourse : resetList) {
			resetE(studentCourse, gradeRule, cIn, addct, credit, gCin, com);

		}
	}

}
