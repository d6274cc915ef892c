package lanvomex.server.rules.string;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.student.Student;

/**
 * Binds a student's audit courses to string rules.
 */
public class StringRuleCourseGrouper {
    /**
     * Checks courses in courseList order. Each course that passes every test is added to the group
     * and to the matched rule course. The group is returned even when empty.
     */
    public static StringRuleMatchedGroup buildMatchedRuleGroup(List<StudentCourse> courseList, StringRule stringRule,
            boolean mergeConds, Com com) {
        StringRuleMatchedGroup stringRuleMatchedGroup = new StringRuleMatchedGroup();
        stringRuleMatchedGroup.setStringRule(stringRule);
        // iterate through all audit courses and compare to string course to check for a
        // match
            for (StudentCourse studentCourse : courseList) {
                StringRuleCourse stringRuleCourse=stringRule.getMatchedCourse(studentCourse);
                if(stringRuleCourse!=null) {
                // first check the course
                // match
                com.getLogger().trace(
                        "  course [" + studentCourse.getCourseID() + "] matches the StringRule's ARCourse and...");
                // now check the Accept/Reject codes of the StringRule
                if (!studentCourse.matchesAcceptRejectCodes(stringRule)) {
                    com.getLogger()
                            .trace("  course [" + studentCourse.getCourseID() + "] skipped [fails accept/reject test]");
                    // break out of the current iteration of the loop since the AC / RC does not
                    // match the course
                    continue;
                }
                // check for the following condition set to see if we should skip this course
                // 3 SXCLMFLAG = (prior) this course already matches a HEM, ITEMCNT, or "E" STC
                // that can only be used once
                // 5 SXDUPSTMFLAG = (prior) this course already matches a "N" or "R" STC that can
                // only be used once
                if (studentCourse.isSkipIgnore(stringRuleCourse)) {
                    com.getLogger().trace("  course [" + studentCourse.getCourseID() + "] skipped [skip ignore set]");
                    continue;
                }

                // A course already bound to a D, E or = rule cannot be used by another rule of
                // those types.
                if ((stringRule.isDuplicateRule() || stringRule.isEquivalentRule()) && // D, E & = rules
                        (studentCourse.isUsedInDupEquivStringRule())) {
                    com.getLogger().trace(
                            "  course [" + studentCourse.getCourseID() + "] skipped [already matched D, E, or = rule]");
                    continue;

                }
                // if not use attempt (i.e. use earned) and no value then skip the course
                if (!stringRule.isUseAttempt()) {
                    // Under use-earned, a course is skipped here only when both add count and
                    // earned credit are zero. One with an add count but no credit passes here but
                    // can still be dropped below.
                    if ((studentCourse.getAddCount() == 0) && (studentCourse.getEarnedCredit().compareTo(BigDecimal.ZERO) == 0)) {
                        com.getLogger().trace("  course [" + studentCourse.getCourseID()
                                + "] skipped [use earned and course has no value]");
                        continue;
                    }
                    // check to make sure we can use the value based on use of XDFLAG conds and REDEF56 config setting
                    if (studentCourse.getConds(Com.XDFLAG) && (com.getRedef56() != 'Y')) {
                        // cannot use the value because it is excluded due to exclude default set AND
                        // redef56 isn't set
                        com.getLogger().trace("  course [" + studentCourse.getCourseID()
                                + "] skipped [use earned and XDFLAG set]");
                        continue;
                    }
                    if (studentCourse.getConds(Com.XDRPFLAG)) {
                        com.getLogger().trace("  course [" + studentCourse.getCourseID()
                                + "] skipped [use earned and XDRPFLAG set]");
                        continue;
                    }
                }

                //use or not use attempt flags
                boolean lookAtAttempt = false;
                // VAH_ATTS is on course(stringRuleCourse) level, VAH_USEATTC is on rule(strRule) level,
                // UA_STRTTRM is on UDW level.
                if (stringRuleCourse.isUseAttempt()) { // Attempt value given
                    lookAtAttempt = true;
                } else {
                    if (stringRule.isUseAttempt()) {
                        lookAtAttempt = true;
                    }else {
                        // no flag at value level
                        if (com.getAestrflg() == 'A') { // if UDW set to 'A' look at attempt anyway
                            lookAtAttempt = true;
                        }
                    }
                }
                //if we are looking at the earned credit determine course to drop from list before adding to the StringRuleMatchedGroup.
                if (!lookAtAttempt) {
                    // With earned values, a course with zero earned credit is never added,
                    // whatever its add count.
                    if (studentCourse.getEarnedCredit().compareTo(BigDecimal.ZERO) == 0) {
                        // we are looking at earned credit and the course doesn't have a value so skip thecourse
                        com.getLogger().trace(
                                "  but we are looking at earned credit and course has no earned credit. Skipping course.");
                        continue;
                    }
                }

                // Merge Conds
                if (!StringUtils.equals(stringRule.getStringType(), "F") && mergeConds) {
                    // merge the rules condition codes down to the rule level.the audit course level codes will be added when course is matched
                    studentCourse.addConds(stringRule.getCondition());
                }

                // The same student course is recorded both in the group and on the rule course
                // that matched it.
                stringRuleMatchedGroup.addCourse(studentCourse, stringRuleCourse, com);
                stringRuleCourse.addMatchedCourse(studentCourse);
                }
            }
        return stringRuleMatchedGroup;
    }

    public static List<StringRuleMatchedGroup> groupMatchingCourses(Student student, ServerStringTable stringTable,
            boolean mergeConds, Com com) {
        List<StringRuleMatchedGroup> matchedGroupList = new ArrayList<StringRuleMatchedGroup>();
        StringRuleMatchedGroup stringRuleMatchedGroup = null;
        // Only non-D/E/= rules are grouped here, which relies on separateRules having run.
        for (StringRule stringRule : stringTable.getStringRules()) {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace(" string rule: " + stringRule.dump());
            }
            stringRuleMatchedGroup = buildMatchedRuleGroup(student.getAuditCourseList(), stringRule, mergeConds, com);
            // Rules that matched no course produce no group.
            if (!CollectionUtils.isEmpty(stringRuleMatchedGroup.getMatchedStudentCourses())) {
                matchedGroupList.add(stringRuleMatchedGroup);
            }
        }
        return matchedGroupList;
    }


}
