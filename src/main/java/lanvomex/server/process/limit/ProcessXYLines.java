package lanvomex.server.process.limit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.limit.XYLine;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.student.Student;
import lanvomex.server.util.ConditionCodeSet;

/**
 * This part of the process takes note of situations where a limit is specified
 * -- either as an X line or as a Y line (two kinds of limit).
 *
 */
public class ProcessXYLines {

    /**
     * Tally the courses that match various limit lines.
     * @param student the student being audited
     * @param reqTable the requirements being audited
     * @param xyLineTable the limit lines to tally against
     * @param com the com object
     * @return the tallies of the last X line and its Y lines
     */
    public static List<XYLineTally> tally(final Student student,
            final RequirementTable reqTable, final XYLineTable xyLineTable, final Com com) {
        // Series-code groups persist across every X line in this call. They are keyed by the
        // series character as a one-character string. A line with a series code only tallies
        // courses that earlier X lines with the same code have added here.
        Map<String, Set<StudentCourse>> megamanXGroups = new HashMap<String, Set<StudentCourse>>();
        com.getLogger().trace("  Begin tally of courses against XY Lines");
        /**
         *  Step through all the X lines in the defined XYLineTable.
         */
        List<XYLineTally> xyLineTallies = null;
        for (XYLine xLine : xyLineTable.getXyLines()) {
            // The list is replaced for each X line, so only the last X line's tallies, with its Y
            // lines, are returned. With no X lines at all the result is null.
            xyLineTallies = new ArrayList<XYLineTally>();
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("    X Line: pseudo name ["   +   xLine.getPseudoName()
                    +   "] match cc ["   +   xLine.getCtCondCode()
                    +   "] max courses ["   +   xLine.getMaxCourses()
                    +   "] max groups ["   +   xLine.getMaxGroups()
                    +   "] max sub reqs ["   +   xLine.getMaxSubReqs()
                    +   "] max hours ["   +   xLine.getMaxHours()
                    +   "] assign cc ["   +   xLine.getAssignM()
                    +   "] series ["   +   xLine.getSeries()   +   "].");
            }
            XYLineTally xLineTally = new XYLineTally();

            // This tally runs before the line's own courses are added to its series group further
            // down. So the first X line with a given non-blank series code finds no group and
            // tallies no courses.
            xLineTally = matchSubreqAndCoursesToLine(xLine, reqTable, megamanXGroups, com);
            // The tally is stored on the line because reassignment reads it back through the
            // matching line to check its course and hour limits.
            xLine.setLineTally(xLineTally);
            // An empty tally stays attached to the line but is kept off the list handed to
            // enforceLimits.
            if (xLineTally.getLineTallyMappings().size() > 0) {
                xyLineTallies.add(xLineTally);
            }

            /**
             * Step through all the Y lines associated with this X line.
             */
            if (xLine.getYLines() != null) {
                if (com.getLogger().isTraceEnabled()) {
                    com.getLogger().trace("    This X or Y line has "   +   xLine.getYLines().size()
                        + " Y lines associated with it.");
                }
                for (XYLine yLine : xLine.getYLines()) {
                    if (com.getLogger().isTraceEnabled()) {
                        com.getLogger().trace("      Y Line: pseudo name ["   +   yLine.getPseudoName()
                            +   "] match cc ["   +   yLine.getCtCondCode()
                            +   "] max courses ["   +   yLine.getMaxCourses()
                            +   "] max groups ["   +   yLine.getMaxGroups()
                            +   "] max sub reqs ["   +   yLine.getMaxSubReqs()
                            +   "] max hours ["   +   yLine.getMaxHours()
                            +   "] assign cc ["   +   yLine.getAssignM()
                            +   "] series ["   +   yLine.getSeries()   +   "].");
                    }
                    XYLineTally yLineTally = new XYLineTally();
                    // This must be set before matching, because a Y line flagged 'Y' only tallies
                    // courses already in this X line's tally.
                    yLine.setXLineTally(xLineTally);
                    yLineTally = matchSubreqAndCoursesToLine(yLine, reqTable, megamanXGroups, com);
                    yLine.setLineTally(yLineTally);
                    if (yLineTally.getLineTallyMappings().size() > 0) {
                        xyLineTallies.add(yLineTally);
                    }
                } /**
                * Step to next Y lines
                */

            }
            // Limits are enforced once per X line, over that X line and its Y lines together. This
            // runs before the X line's courses join its series group.
            ProcessTalliedXYLines.enforceLimits(student, xyLineTallies, xyLineTable, com);
            /*
             * The prototype mega X line function allows us to limit the total number of group credits taken
             * which apply to two or more major requirements -- including instances where one applies to a major
             * and the other to a minor.
             */
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("This XLINE's overlap series code is ["   +   xLine.getSeries()
                        + "].");
            }
            // String.valueOf on the series character is blank only when that character is
            // whitespace.
            if (StringUtils.isNotBlank(String.valueOf(xLine.getSeries()))) {
                com.getLogger().trace("Series code is not blank: Now adding courses that were used in the relevant"
                        + " subrequirement to the list of courses which the mega x line will monitor for overlap.");
                /*
                 * Start (or continue) tracking this group.
                 */

                Set<StudentCourse> megamanXGroup = megamanXGroups.get(String.valueOf(xLine.getSeries()));


                if (com.getLogger().isTraceEnabled()) {
                    com.getLogger().trace("The mega X group for series code ["   +   xLine.getSeries()
                            + "] is ["   +   megamanXGroup   + "].");
                }
                /*
                 * If we aren't already monitoring this group, start tracking!
                 */
                if (megamanXGroup == null) {
                    com.getLogger().trace("This is the first XLine with series code ["
                            +   xLine.getSeries()
                            + "] to use the prototype mega X functionality: initializing set of courses to track overlaps"
                            + " across majors and minors.");

                    megamanXGroup = new HashSet<StudentCourse>();
                    megamanXGroups.put(String.valueOf(xLine.getSeries()), megamanXGroup);
                }
                else {
                    com.getLogger().trace("We are already monitoring some courses for major-overlap"
                            + " using series code [" + xLine.getSeries() + "].");
                }

                com.getLogger().trace("Now adding new courses to the set:");
                // This runs after enforceLimits for this line. Courses come from every
                // subrequirement the line matched, filtered on the line's own condition code. The
                // set only grows, so later X lines with the same code see the union.
                megamanXGroup.addAll(extractCoursesWithCode(xLine.getMySubreqs(), xLine.getCtCondCode(), com));
            }
            com.getLogger().trace("============================Next X line "
                    + "===================================================================================");
        } /**
        * Step to next X lines
        */
        com.getLogger().trace("  Completed tally of courses against XY Lines");
        return xyLineTallies;
    }

    /**
     * This method is used in the prototype "mega x" functionality.
     * Collects the courses used by the given subrequirements that carry
     * the given condition code.
     *
     * @param subreqs the subrequirements whose used courses are examined
     * @param condCode condition code
     * @param com necessary for logging info
     * @return the courses carrying the condition code
     */
    private static Set<StudentCourse> extractCoursesWithCode(Set<SubRequirement> subreqs, char condCode, Com com) {
        // A HashSet, so a course used in several subrequirements is tracked once.
        Set<StudentCourse> result = new HashSet<StudentCourse>();
        Iterator<SubRequirement> iterator = subreqs.iterator();
        while (iterator.hasNext()) {
            result.addAll(extractCoursesWithCodeFromSubreq(iterator.next().getUsedCourses(), condCode, com));
        }
        return result;
    }

    /**
     * Returns the student courses of the given mappings which carry
     * the given condition code.
     * @param mappings the used course mappings of a subrequirement
     * @param zaCode is the condition code which will cause the student
     * course objects to not be terminally discarded from the set
     * @param com necessary for logging info
     * @return the set of student courses
     */
    private static Set<StudentCourse> extractCoursesWithCodeFromSubreq(
            Set<MatchedCourseMapping> mappings, char zaCode, Com com) {
        Set<StudentCourse> usedCourses = new HashSet<StudentCourse>();
        Iterator<MatchedCourseMapping> iterator = mappings.iterator();
        while (iterator.hasNext()) {
            // Every used course mapping is examined; only the carried condition code decides
            // whether the course is kept.
            StudentCourse zaCourse = iterator.next().getStudentCourse();
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Extracting course ["   +   zaCourse   +   "] from mapping for subrequirement.");
            }
            /*
             * If the monitored condition code is found, record it!
             */
            if (zaCourse.hasConditionCodes(zaCode)) {
                com.getLogger().trace("  Course has the monitored condition code: adding to the list of"
                        + " courses to be monitored.");
                usedCourses.add(zaCourse);
            }
            else {
                com.getLogger().trace("  Course lacks the monitored condition code: not addign it to "
                        + "the list of monitored courses.");
            }
        }
        return usedCourses;
    }

    /**
     * This method does not create the xyLine passed in,
     * but it DOES create the xy tally.
     * @param xyLine just the duly constructed XY line
     * @param reqTable this is the major, dual, minor, etc. object
     * @param megamanXGroups only used if mega x functionality is needed.
     * @param com just the com object...
     * @return the new line tally
     */
    static XYLineTally matchSubreqAndCoursesToLine(final XYLine xyLine,
            final RequirementTable reqTable, final Map<String, Set<StudentCourse>> megamanXGroups,
            Com com) {

        // Each call builds a new tally; only mappings that pass every filter below are added to
        // it.
        XYLineTally xyTally = new XYLineTally();
        xyTally.setXyLine(xyLine);
        List<MatchedCourseMapping> matchedCourseList = new ArrayList<MatchedCourseMapping>();
        List<SubRequirement> reverseList = new ArrayList<SubRequirement>();

        /*
         * The subreqs are processed in reverse order.
         */
        reverseList.addAll(reqTable.getSubRequirements());
        // The reversal works on a copy, so the table's own order is untouched. Subrequirements are
        // tallied last to first, so mappings from the last subrequirement reach the tally first.
        Collections.reverse(reverseList);
        for (SubRequirement subRequirement : reverseList) {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("    checking this XYLine against absolute subrequirement: ["
                        + subRequirement.getAbsoluteSubReqNo() + "]");
            }
            //Check matching subreq to the X line
            if (!isMatchingSubReq(xyLine, subRequirement, com)) {
                continue;
            }

            // The line's mySubreqs gains every matching subrequirement, whether or not any of its
            // courses reaches the tally. The series tracking in tally reads this list.
            xyLine.addToMySubreqs(subRequirement);
            // The list is reused for each subrequirement and must be cleared so the previous
            // subrequirement's courses do not carry over.
            matchedCourseList.clear();
            matchedCourseList.addAll(subRequirement.getMatchedCourses());

            /*
             * Unless the subrequirement limits top-down, walk its matched courses in reverse.
             */
            if (!subRequirement.isLimitTopDown()) {
                // Top-down subrequirements keep their matched course order; all others are walked
                // last course first.
                Collections.reverse(matchedCourseList);
            }

            // Get courses in matched course table
            for (MatchedCourseMapping matchedCourseMapping : matchedCourseList) {
                // The filters below run in a fixed order. The pseudo-limit check reads the usedX
                // mark, so it must stay ahead of the line that clears that mark.
                StudentCourse studentCourse = matchedCourseMapping.getStudentCourse();

                // For a Y line, skip this course if it is not in the X line's tally
                if (xyLine.getYFlag() == 'Y'
                    && !xyLine.getXLineTally().isCourseInTally(studentCourse, com)) {

                    com.getLogger().trace("      skipping student course ["   +   matchedCourseMapping
                            .getStudentCourse().getCourseID()   +   "]  "
                            + "{XYLine has a Y flag but this course does not appear in its tally}");
                    continue;
                }

                /*
                 * Prototype mega x lines allow you to track groups of courses which have already been used
                 * in major-overlap checks and only enforce overall limits on these courses.
                 *
                 * If this object is prepared to deal with such info, we must not use any course which is NOT
                 * part of the larger set of courses.
                 */
                if (StringUtils.isNotBlank(String.valueOf(xyLine.getSeries()))) {
                    Set<StudentCourse> megamanXGroup = megamanXGroups.get(String.valueOf(xyLine.getSeries()));

                    // A missing group is treated like an empty one. With a non-blank series code,
                    // no course is tallied until an earlier X line has filled the group. This also
                    // applies to Y lines through their own series code.
                    if (megamanXGroup == null || !megamanXGroup.contains(studentCourse)) {
                        com.getLogger().trace("skipping student course ["   +   matchedCourseMapping.getStudentCourse()
                            .getCourseID()   +   "] "
                            + "{not part of the set of courses which were previously used in mega X line major "
                            + "overlap limits: not limiting it for this X line}");
                        continue;
                    }
                }

                // Skip if this student course doesn't match any of the
                // condition codes in the student X line
                if (!isCtCondMatchingCourse(xyLine, studentCourse, com)) {
                    com.getLogger().trace("      skipping student course ["   +   matchedCourseMapping
                            .getStudentCourse().getCourseID()   +   "]  "
                            + "{fails condition codes test}");
                    continue;
                }

                // If no pseudo limit and you have encountered a pseudo course, skip it.
                if (isCourseNoPseudoLimit(subRequirement, studentCourse, com)) {
                    com.getLogger().trace("      skipping student course ["   +   matchedCourseMapping
                            .getStudentCourse().getCourseID()   +   "]  {NOPSEUDOLIMIT = true}");
                    continue;
                }

                // Clear the usedX mark, then skip the course if it isn't used in this subrequirement
                studentCourse.setUsedX(subRequirement.getAbsoluteSubReqNo(), false);
                if (!studentCourse.isUsed(subRequirement.getAbsoluteSubReqNo())) {
                    com.getLogger().trace("      skipping student course ["   +   matchedCourseMapping
                        .getStudentCourse().getCourseID()   +   "]  {not used in this subrequirement}");
                    continue;
                }

                // add student course mapping to tally
                xyTally.addToTally(studentCourse, matchedCourseMapping, com);
                if (com.getLogger().isDebugEnabled()) {
                    com.getLogger().debug("      adding student course ["   +   matchedCourseMapping
                            .getStudentCourse().getCourseID()
                        +   "].  Tally: used cnt ["   +   xyTally.getUsedCourses()
                        +   "] used hrs ["   +   xyTally.getUsedHours()
                        +   "] used subreqs ["   +   xyTally.getUsedSubReqs()   + "]");
                }

            }

        }
        return xyTally;
    }

    /**
     * See if the subrequirement matches the line's condition code and,
     * if the line names a pseudo course, that pseudo course.
     * @param xyLine is any constructed xy line
     * @param subReq is any constructed SubRequirement
     * @param com is just the com object.
     * @return a boolean of whether or not the input params match.
     */
    static boolean isMatchingSubReq(final XYLine xyLine,
            SubRequirement subReq, Com com) {
        // Do not process noAdjust subreqs
        if (subReq.isNoAdjust()) {
            // noAdjust subrequirements never match any line.
            return false;
        }

        if (!subReq.ctCondStringContains(xyLine.getCtCondCode())) {
            return false;
        }

        // No pseudoName but must match condition codes
        if (xyLine.isControlPseudoNameBlank()) {
            // A line with no pseudo name matches on condition code alone.
            return true;
        }

        // See if this subreq matches a pseudo course
        return subReq.hasMatchingPseudoCourse(xyLine.getPseudoName());
    }

    /**
     * Assesses whether or not the studentCourse has conds that
     * match the condition code of the passed in XYLine.
     * @param xyLine is any constructed xy line
     * @param studentCourse is any StudentCourse
     * @param com the com object
     * @return a boolean
     */
    static boolean isCtCondMatchingCourse(final XYLine xyLine,
            final StudentCourse studentCourse, Com com) {
        // A fresh set holding only the line's condition code is built from com's condition table
        // on every call.
        ConditionCodeSet xLimitASet = new ConditionCodeSet(com.getCondtb());
        xLimitASet.add(xyLine.getCtCondCode());
        return studentCourse.getConds().matches(xLimitASet);
    }

    /**
     * Returns true if the course is a pseudo course marked usedX for the
     * subrequirement and NOPLIMIT is neither 'Y' nor 'X'.
     * @param subReq the associated subrequirement
     * @param studentCourse any associated course
     * @param com the com object
     * @return a boolean
     */
    static boolean isCourseNoPseudoLimit(final SubRequirement subReq,
            final StudentCourse studentCourse, Com com) {
        // Only pseudo courses are affected
        if (!studentCourse.isPseudos()) {
            return false;
        }
        if (!studentCourse.isUsedX(subReq.getAbsoluteSubReqNo())) {
            return false;
        }
        // When NOPLIMIT is 'Y' or 'X', pseudo courses are never skipped by this check.
        return (com.getNoplimit() != 'Y' && com.getNoplimit() != 'X');
    }


}
