/*
 * Reassigns the courses already matched to one subrequirement by walking them from last to first,
 * passing each to AdjustRemove.remove and then to Addon.addon when the subrequirement still has
 * room. reasonsNotToReplace is checked first, and the whole walk is skipped if it finds any
 * reason. Each course's count and credit come from the subrequirement's counting mode, then are
 * capped by the course's allowed credit. A CourseFindingException from the addon step is rethrown
 * unchecked, which ends the walk.
 */
package lanvomex.server.process.limit;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lanvomex.apis.common.logger.Logger;
import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.adjust.Addon;
import lanvomex.server.process.adjust.AdjustRemove;
import lanvomex.server.process.adjust.exc.CourseFindingException;
import lanvomex.server.process.remove.RemoveResults;
import lanvomex.server.rules.limit.XYLine;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.student.Student;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DecimalUtils;

public class ReplaceCourse {
    
    static void replace(Student student, Requirement req, SubRequirement subreq, 
                        MatchedCourseMapping oldMcm, XYLineTable xyLineTable, int iscrlink, Com com) {
        
        // Stays null unless the requirement is cross-linked, and it is only read inside the same
        // isCrossLinked check.
        Requirement crossLinkReq = null;
        if (req.isCrossLinked()) {
            crossLinkReq = req.getCrLinkRequirement();
        }
        if (!reasonsNotToReplace(req, subreq, com.getLogger())) {
            // The loop runs over a copy, so it is not affected if the remove or addon steps change
            // the subrequirement's own list.
            List<MatchedCourseMapping> matchedCourses = new ArrayList<MatchedCourseMapping>(subreq.getMatchedCourses());
            for (MatchedCourseMapping mcm : Lists.reverse(matchedCourses)) {
                // Skips the mapping that compares equal to oldMcm.
                if (mcm.compareTo(oldMcm) == 0) continue;
                int addCount;
                BigDecimal eCredit; 
                StudentCourse studentCourse = mcm.getStudentCourse();
                // Under count C each course counts as one at its registered credit; otherwise the
                // course's own add count and earned credit are used.
                if (subreq.isCountC()) {
                    addCount = 1;
                    eCredit = studentCourse.getRegisteredCredit();
                } else {
                    addCount = studentCourse.getAddCount();
                    eCredit = studentCourse.getEarnedCredit();
                }
                // Use the subrequirement's maximum hours as the credit
                if (subreq.isUseMaxV()) {
                    eCredit = subreq.getMaxHours();
                }
                // Caps the credit at the course's allowed credit, so an earned 4.0 with 3.0
                // allowed counts as 3.0.
                eCredit = DecimalUtils.min(eCredit, mcm.getSubreqCourse().getAllowedCredit());
                // A course that adds neither a count nor credit is skipped unless the adjallc flag
                // holds something other than a blank.
                if (addCount == 0 && DecimalUtils.equalsZero(eCredit) && com.getAdjallc() == ' ') {
                    continue;
                }
                // Only courses marked as used in this absolute subrequirement number are moved.
                if (!studentCourse.isUsedX(subreq.getAbsoluteSubReqNo())) {
                    continue;
                }
                if (req.isCrossLinked()) {
                    boolean found = false;
                    // Look for a course in the cross-linked requirement that is used in this subrequirement
                    for (SubRequirement crossSubreq : crossLinkReq.getSubRequirements()) {
                        for (MatchedCourseMapping crossMcm : crossSubreq.getMatchedCourses()) {
                            if (crossMcm.getStudentCourse().isUsed(subreq.getAbsoluteSubReqNo())) {
                                found = true;
                                break;
                            }
                        }
                        if (found) break;
                    }
                }
                // Remove the course
                RemoveResults results = AdjustRemove.remove(student, mcm, true, true, com);
                // Skip the course if it could not be moved or the subrequirement
                // cannot take any more courses or hours.
                if (!results.isOkToMove() ||
                        addCount + subreq.getGotCount() > subreq.getMaxCount() ||
                        (subreq.isMaxHoursCheck() &&
                                (subreq.isMaxHrsC() ? 
                                        DecimalUtils.greaterThanOrEqual(subreq.getGotGpaHours(), subreq.getMaxHours()) :
                                            DecimalUtils.greaterThan(eCredit.add(subreq.getGotHours()), subreq.getMaxHours())))) {
                    // This check needs the result of the remove step, so it comes after that step.
                    // With maxCount 5, gotCount 4 and addCount 2, 6 > 5 so the course is skipped.
                    // Under the hours check, isMaxHrsC tests GPA hours already gained against the
                    // maximum; otherwise gotHours 10 plus 3 credits against a maximum of 12 gives
                    // 13 > 12 and the course is skipped.
                    continue;
                }                                           
                // Compare the course's condition codes with the subrequirement's condition mask
                ConditionCodeSet ctCompareMask = studentCourse.getConds().clone();
                // Keeps only the condition codes found both on the course and in the
                // subrequirement's mask.
                ctCompareMask.and(subreq.getCtCondMask());
                if (!ctCompareMask.isEmpty()) {
                    ConditionCodeSet xyCompareMask = ctCompareMask.clone();
                    for (XYLine xLimit : xyLineTable.getXyLines()) {
                        if (xLimit.getYFlag() == 'Y') {
                            
                        }
                    }
                }
                try {
                    Addon.addon(req, subreq, mcm, iscrlink, com);
                } catch (CourseFindingException e) {
                    throw new RuntimeException("Course not found exception, cannot process Addon", e);
                }
            }
        }
        if (!req.isCrossLinked()) {
            
        }

    }
    
    /**
     * Returns true at the first reason found, in the order shown, and logs a trace line for each
     * reason except the hours one. A gotCount equal to maxCount does not stop the replace here,
     * since the test is strictly greater. Reached hours do stop it: 12 of a 12-hour maximum
     * returns true.
     */
    static boolean reasonsNotToReplace(Requirement req, SubRequirement subReq, Logger logger) {
        
        if (subReq.isNoAdjust()) {
            logger.trace("          skip replace [subreq is NOADJUST]");
            return true;
        }
        if (req.isMet()) {
            logger.trace("          skip replace [requirement is MET]");
            return true;
        }
        if (req.isSummary()) {
            logger.trace("          skip replace [requirement is SUMMARY]");
            return true;
        }
        if (req.getSubRequirements().size() == 0) {  // No subreqs
            logger.trace("          skip replace [requirement has zero subreqs]");
            return true;
        }
        if (subReq.getGotCount() > subReq.getMaxCount()) {
            logger.trace("          skip replace [GOTCOUNT > MAXCOUNT]");
            return true;
        }
        if (subReq.isMaxHoursCheck() &&
            DecimalUtils.greaterThanOrEqual(subReq.getGotHours(), subReq.getMaxHours())) {
            return true;
        }
        return false;
    }
    

}
