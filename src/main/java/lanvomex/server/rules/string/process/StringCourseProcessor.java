package lanvomex.server.rules.string.process;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.string.ServerStringTable;
import lanvomex.server.rules.string.StringRule;
import lanvomex.server.rules.string.StringRuleCourse;
import lanvomex.server.student.Student;

/**
 * This class goes through all the student courses and sees if there is a string rule that applies to the student course.
 */
public class StringCourseProcessor {
    private StringCourseProcessor() {
        // private constructor to prevent instantiation
    }

    /**
     * Go through all the student courses and see if there is a string rule that applies to the student course.
     *
     * @param student student being audited
     * @param stringTable String Table from the program
     * @param com Constants Object
     */
    public static void process(Student student, ServerStringTable stringTable, Com com) {
        // loop through each student course and see if we find any equivalencies
        if (com.getLogger().isDebugEnabled()) {
            com.getLogger().debug(System.getProperty("line.separator"));
            com.getLogger().debug("String course processing");

            if (stringTable.getSimilarRules() != null) {
                com.getLogger().debug(
                        "    number of Similar Rules found: ["
                                + stringTable.getSimilarRules().size() + "]");
            }
        }

        // With no rules nothing is matched, so no student course gets rule conditions or a noEqu
        // mark.
        if (stringTable.getRules().isEmpty()){
        	com.getLogger().warn("String Table is Empty");
        	return;
        }
        
        // Each student course is matched to at most one rule. That rule is the first in
        // getSimilarRules() order that matches and passes all three checks below, so reordering
        // that list changes which rule claims a course.
        for (StudentCourse studentCourse : student.getAuditCourseList()) {
            for (StringRule stringRule : stringTable.getSimilarRules()) {
                StringRuleCourse stringRuleCourse;
                // getMatchedCourse gives the rule course that this student course matches, or null
                // when none does.
                if ((stringRuleCourse =
                        stringRule.getMatchedCourse(studentCourse)) != null) {
                    // Check accept/reject codes
                    if (!studentCourse.matchesAcceptRejectCodes(stringRule)) {
                        if (com.getLogger().isTraceEnabled()) {
                            com.getLogger().trace(
                                    "      "
                                            + studentCourse.getCourseID()
                                            + " cc's ["
                                            + studentCourse.getConds()
                                            + " ] did not match code on string rule: R["
                                            + stringRule.getRc()
                                            + "] A["
                                            + stringRule.getAc() + "]");
                        }
                        continue; // to check for next matching rule
                    }

                    // Check accept/reject codes with the rule course
                    if (!studentCourse
                            .matchesAcceptRejectCodes(stringRuleCourse)) {
                        if (com.getLogger().isTraceEnabled()) {
                            com.getLogger().trace(
                                    "      "
                                            + studentCourse.getCourseID()
                                            + " cc's ["
                                            + studentCourse.getConds()
                                            + " ] did not match code on string rule: R["
                                            + stringRuleCourse.getRc()
                                            + "] A["
                                            + stringRuleCourse.getAc() + "]");
                        }
                        continue; // to check for next matching rule
                    }

                    // Check for skip ignore flag
                    if (studentCourse.isSkipIgnore(stringRuleCourse)) {
                        if (com.getLogger().isTraceEnabled()) {
                            com.getLogger().trace(
                                    "      "
                                            + studentCourse.getCourseID()
                                            + " is 'skip ignore' on this string rule course:"
                                            + stringRuleCourse
                                                    .getComplexMatchCourse()
                                                    .getMatchCourse()
                                                    .getCourseID());
                        }
                        continue; // to check for next matching rule
                    }

                    // -------------------------------------------
                    // If we get here then we know that our course
                    // is one that can be used to satisfy our
                    // rule a match was found.
                    //
                    // put the rule condition on the course
                    // so that matches can be checked for
                    // -------------------------------------------
                    studentCourse.addConds(stringRule.getCondition());
                    // A count limit of 0 comes from "=" rules, or from types that
                    // StringTransformer does not default and that arrive with 0. The course is
                    // then flagged noEqu.
                    if (stringRule.getCountLimit() == 0) {
                        studentCourse.setNoEqu(true);
                    }
                    // The match is recorded on the student course, the rule course and the rule.
                    // All three must stay in step.
                    studentCourse.addMatchedStringRule(stringRule);
                    stringRuleCourse.addMatchedCourse(studentCourse);
                    stringRule.addMatchedStudentCourse(studentCourse);

                    if (com.getLogger().isDebugEnabled()) {
                        StringBuilder courseList = new StringBuilder();
                        // This lists every course of the rule, not only the one that matched.
                        for (StringRuleCourse debugRuleCourse : stringRule.getStringRuleCourses()) {
                            courseList
                                    .append("{"
                                            + debugRuleCourse
                                                    .getComplexMatchCourse()
                                                    .getMatchCourse()
                                                    .getCourseID()
                                            + ":"
                                            + debugRuleCourse
                                                    .getComplexMatchCourse()
                                                    .getMatchCourse().getTitle()
                                            + "}");
                        }

                        com.getLogger().debug(
                                "    student course: "
                                        + studentCourse.getCourseID()
                                        + " is equivalent to courses: "
                                        + courseList.toString());
                    }

                    // Stop after the first accepted rule; later rules never see this student
                    // course.
                    break; // we found a matching string rule course
                }
            }
        }
    }
}
