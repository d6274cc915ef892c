package lanvomex.server.process.limit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.adjust.Addon;
import lanvomex.server.process.adjust.exc.CourseFindingException;
import lanvomex.server.rules.limit.XYLine;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DecimalUtils;

/**
 * Moves a course that a limit took away into another subrequirement where the course is marked
 * usedX.
 */
public class ReassignCourse {

    /**
     * Tries to reassign a course, which a limit removed, to another
     * subrequirement it could be used in.
     *
     * @param reqTable
     *            the major/dual/minor which is currently being processed
     * @param tallies
     *            is the complete set XYLine tallies for this audit
     * @param limitMcm
     *            describes the problem (often, a limit's maximum was exceeded)
     * @param xyLineTable the limit lines
     * @param com the com object.
     */
    static void reassign(final RequirementTable reqTable, List<XYLineTally> tallies,
            final MatchedCourseMapping limitMcm,
            final XYLineTable xyLineTable, Com com) {
        // The course goes to the first candidate, in ascending subrequirement order, that passes
        // every check below. At most one reassignment happens per call.
        StudentCourse studentCourse = limitMcm.getStudentCourse();
        Requirement oldRequirement = limitMcm.getRequirement();
        int linkedSubreqIndex = -1;
        SubRequirementCourse subreqCourse = null;

        // Work out where we can reassign the course from the used x set
        List<SubRequirement> useableSubRequirements;

        //-- Reassign--- The course was marked for removal. Need to reassign it
        com.getLogger().trace("          attempt to reassign course: ["   +   limitMcm.getStudentCourse() + "]");

        // go through all (other) requirements (ignore requirements w/NOUSE)
        useableSubRequirements = getUseableSubRequirements(reqTable, studentCourse);
        if (useableSubRequirements.isEmpty()) {
            com.getLogger().trace("        skip reassignment [no usable subrequirements]");
            return;
        }

        for (SubRequirement subReq : useableSubRequirements) {
            Requirement req = subReq.getRequirement();

            // reasons to not reassign to this requirement
            if (reasonsNotToReassignToThisReq(req, subReq, com)) {
                continue;
            }

            // if requirement is already met
            if ((req.isMet()) && (!MetReqHasUnmetOptionalSubreqs(req, subReq))) {
                continue;
            }

            if (req.getCrLinkRequirement() != null) {
                com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()
                        + " : "   +   req.getReqName()   +   " requirement [NOCRLINK]");
                continue;
            }

            if (req.getGroupMask().intersects(studentCourse.getUsedBySplitFamily())) {
                com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()
                        + " : "   +   req.getReqName()   +   " requirement [SPLIT USED]");
                continue;
            }

            // do not use subreqs with noadjust flag
            if (subReq.isNoAdjust()) {
                com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()
                        + " : "   +   req.getReqName()   +   " requirement [NOADJUST]");
                continue;
            }

            if (!studentCourse.isUsedX(subReq.getAbsoluteSubReqNo())) {
                com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()
                        + " : "   +   req.getReqName()   +   " requirement [USEDX=false]");
                continue;
            }

            // The old requirement's group mask is indexed by absolute subrequirement number, so
            // only subrequirements inside that group qualify.
            if (!oldRequirement.getGroupMask().get(subReq.getAbsoluteSubReqNo())) {
                com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()
                        + " : "   +   req.getReqName()   +   " requirement [Not in Group]");
                continue;
            }

            // If adding this course will make count exceed maxcount: skip
            BigDecimal workingCredit;
            int workingCount = 0;

            // A countC subrequirement counts the course once at attempted credit. Others use the
            // course's earned count and earned credit.
            if (subReq.isCountC()) {
                workingCount = 1;
                workingCredit = studentCourse.getCredit(StudentCourse.AEValue.ATTEMPTED);
            } else {
                workingCount = studentCourse.getAddCount(StudentCourse.AEValue.EARNED);
                workingCredit = studentCourse.getCredit(StudentCourse.AEValue.EARNED);
            }

            // For example, gotCount 3 and maxCount 4 allow a course counting 1 (total 4) but
            // refuse one counting 2 (total 5).
            if ((workingCount + subReq.getGotCount()) > subReq.getMaxCount()) {
                com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()
                        + " : "   +   req.getReqName() + " requirement [adding exceeds MAXCOUNT]");
                continue;
            }

            // if there is a maxhours check and adding this course makes GOTHOURS >
            // maxhours, skip requirement
            if (subReq.isMaxHoursCheck()) {
                // With maxHrsC the course's own credit is ignored; only a subrequirement already
                // at or above maxHours is refused.
                if (subReq.isMaxHrsC()) {
                    if (subReq.getGotHours().compareTo(subReq.getMaxHours()) >= 0) {
                        com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()
                            + " : "   +   req.getReqName()   +   " requirement [already exceeds MAXHOURS]");
                        continue;
                    }
                } else {
                    // Otherwise the course is refused when its credit would push gotHours past
                    // maxHours. With maxHours 6 and gotHours 4, credit 3 gives 7 and is skipped,
                    // while credit 2 gives exactly 6 and passes.
                    if (subReq.getMaxHours().compareTo(workingCredit.add(subReq.getGotHours())) == -1) {
                        com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()
                            + " : "   +   req.getReqName()   +   " requirement [adding exceeds MAXHOURS]");
                        continue;
                    }
                }
            }

            /*
             * Make sense of the limit line and then decide whther or not to
             * reassign.
             */
            MatchXYLineResults results = isMatchingXYLine(reqTable, tallies, subReq,
                    studentCourse, xyLineTable, com);
            if (results.isMatchedXYLine()) {
                XYLineTally lineTally = results.getMatchingXYLine().getLineTally();
                // The same kind of test applies to the first matching tallied line: count and
                // credit must still fit within its maxCourses and maxHours.
                if ((workingCount + lineTally.getUsedCourses()) > lineTally
                    .getMaxCourses()) {
                    com.getLogger().trace("        skip requirement: "
                        + req.getAbsoluteReqNo() + " : " + req.getReqName()
                        + " requirement [adding exceeds XYLINE:MAXCOURSES]");
                    continue;
                }
                if (DecimalUtils.greaterThan(
                    (workingCredit.add(lineTally.getUsedHours())), lineTally
                        .getMaxHours())) {
                    com.getLogger().trace("        skip requirement: "
                        + req.getAbsoluteReqNo() + " : " + req.getReqName()
                        + " requirement [adding exceeds XYLINE:MAXHOURS]");
                    continue;
                }
                if (lineTally.getUsedSubReqs() == lineTally.getMaxSubReqs()) {
                }
            }

            // if link with next is set, keep looking
            if (subReq.isLinkWithNext() == true) {
                // The index is never reset, so the next candidate that reaches Addon receives the
                // most recent linked subrequirement number.
                linkedSubreqIndex = subReq.getAbsoluteSubReqNo();
                com.getLogger().trace("        skip requirement: "
                        + req.getAbsoluteReqNo() + " : " + req.getReqName()
                        + " requirement [subreq linked with next]");
                continue;
            }

            // Makes sure added course is mapped to or marked physically on the
            // subreq before we can try to add a course
            for (MatchedCourseMapping matchedCourseMapping : subReq.getMatchedCourses()) {
                StudentCourse foundStudentCourse = matchedCourseMapping.getStudentCourse();
                if (studentCourse == foundStudentCourse) {
                    subreqCourse = matchedCourseMapping.getSubreqCourse();
                    if ((subreqCourse.isOr() && subreqCourse.isUsed())
                            || subreqCourse.overMatchOneLimit()) {
                        return;
                    }
                }
            }
            try {
                // Now that we are ready to addoncourse to the student course
                // mapping table.
                Addon.addon(subReq.getRequirement(), subReq,
                        limitMcm, linkedSubreqIndex, com);
            } catch (CourseFindingException e) {
                // A course that cannot be found for this subrequirement moves on to the next
                // candidate.
                continue;
            }

            if (com.getLogger().isTraceEnabled()) {
                com.getLogger()
                    .trace("          course reassigned to " + req.getAbsoluteReqNo()
                            + " : " + req.getReqName()   +   "   SubReq: " + subreqCourse.getAbsoluteSubreqNo());
            }
            // The loop stops after the first successful addon.
            break;
        }
    }

    /**
     * Exists to make the above method more concise. Returns true iff the
     * requirement is NOUSE, not processed this phase, a summary, or has no
     * sub-requirements.
     * @param req the requirement to consider reassigning to.
     * @param subReq the subrequirement to consider reassigning to.
     * @param com the com object.
     * @return whether the requirement must be skipped
     */
    static boolean reasonsNotToReassignToThisReq(final Requirement req,
            SubRequirement subReq, Com com) {
        // if req is NOUSE: skip
        if (req.isNouse()) {
            com.getLogger().trace("        skip requirement: " + req.getAbsoluteReqNo() + " : " + req.getReqName() + " requirement [no use]");
            return true;
        }
        // Not a requirement we are processing this phase: skip
        if (!req.isMatchN()) {
            com.getLogger().trace("        skip requirement: "
                + req.getAbsoluteReqNo() + " : " + req.getReqName()
                + " requirement [requirment not processed this phase]");
            return true;
        }
        if (req.isSummary()) {
            com.getLogger().trace("        skip requirement: "
                + req.getAbsoluteReqNo() + " : " + req.getReqName()
                + " requirement [summary]");
            return true;
        }
        if (req.getSubRequirements().size() == 0) {
            com.getLogger().trace("        skip requirement: "   +   req.getAbsoluteReqNo()   +   " : "   +   req
                .getReqName() + " requirement [no sub-requirements]");
            return true;
        }

        return false;
    }

    /**
     * Returns true if the subrequirement is not counted and not logically met,
     * so a met requirement may still take the course there.
     * @param req a requirement which HAS been met!
     * @param subReq a subReq not necessarily met
     * @return boolean as described
     */
    static boolean MetReqHasUnmetOptionalSubreqs(Requirement req, SubRequirement subReq) {
        if (!req.getCountSubReq(subReq.getLogicalSubReqNo())
            && !req.getLogicalMetMask(subReq.getLogicalSubReqNo())) {
            // There is an unmet optional subreq in this requirement
            return true;
        }
        return false;
    }

    /**
     * Each set usedX bit selects the subrequirement at that position in reqTable's list, in
     * ascending order, so every set bit must be a valid index into that list. The result is empty
     * when no bit is set.
     */
    static List<SubRequirement> getUseableSubRequirements(
            final RequirementTable reqTable,
            final StudentCourse studentCourse) {
        List<SubRequirement> useableSubReqList = new ArrayList<SubRequirement>();
        BitSet bitSet = studentCourse.getUsedX();
        for (int bitIndex = bitSet.nextSetBit(0); bitIndex > -1; bitIndex = bitSet
            .nextSetBit(bitIndex + 1)) {
            useableSubReqList.add(reqTable.getSubRequirements().get(bitIndex));
        }
        return useableSubReqList;
    }

    /**
     * Checks whether any tallied limit line matches the passed in subreq,
     * provided the course matches the subreq's condition codes.
     * The first matching line is returned in the results.
     *
     * @param reqTable the requirements being processed
     * @param xyTallies the current XY line tallies
     * @param subreq an unmodified requirement's particular subrequirement
     * @param studentCourse the course under consideration
     * @param xyLineTable the limit lines
     * @param com etc
     * @return a structure describing the match
     */
    static MatchXYLineResults isMatchingXYLine(final RequirementTable reqTable,
            List<XYLineTally> xyTallies, final SubRequirement subreq,
            final StudentCourse studentCourse, final XYLineTable xyLineTable,
            Com com) {
        MatchXYLineResults results = new MatchXYLineResults();

        // If student course doesn't match condition code set,
        // then there is no matching line

        ConditionCodeSet subreqCodeSet = new ConditionCodeSet(com.getCondtb());
        subreqCodeSet.add(subreq.getCtCondMask());
        if (!studentCourse.getConds().matches(subreqCodeSet, null, true, false)) {
            results.setMatchedXYLine(false);
            return results;
        }

        // With no limit lines at all nothing can match, whatever the tallies hold.
        if (xyLineTable.getXyLines().size() == 0) {
            results.setMatchedXYLine(false);
            return results;
        }
        /*
         * Find the first tallied line whose condition code and pseudo name
         * fit the subrequirement.
         */
        if (!CollectionUtils.isEmpty(xyTallies)) {
            // Tallies are searched in list order and the first fitting line wins, even if a later
            // one would also fit.
            for (XYLineTally xyLineTally : xyTallies) {
                XYLine xyLine = xyLineTally.getXyLine();
                // first match the subrequirement condition codes to this line
                if (!subreq.ctCondStringContains(xyLine.getCtCondCode())) {
                    continue;
                }

                // A null or whitespace pseudo name matches any subrequirement whose condition
                // codes include the line's code.
                if (StringUtils.isBlank(xyLine.getPseudoName())
                    || subreq.hasMatchingPseudoCourse(xyLine.getPseudoName())) {
                    results.setMatchingXYLine(xyLine);
                    break;
                }
            }
        }
        if (results.getMatchingXYLine() == null) {
            results.setMatchedXYLine(false);
            return results;
        }

        results.setMatchedXYLine(true);
        return results;
    }
}
