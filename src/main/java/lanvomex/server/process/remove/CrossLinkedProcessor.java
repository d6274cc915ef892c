/*
 * Decides whether a course can leave the cross-linked subrequirements it also fills when it moves
 * into a destination subrequirement, and records what that removal would adjust. process takes one
 * of three paths. A requirement linked to another looks up the first subrequirement of the linked
 * requirement that uses the course. A subrequirement link checks the single index it was given.
 * Otherwise it walks the set bits of the shared combined mask. Each candidate goes through
 * attemptCrossLinkedRemoval, which consults NoRemove and Rmvok and fills the one results object
 * the caller reads.
 */
package lanvomex.server.process.remove;

import java.util.BitSet;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;

/**
 * This class contains logic to process cross linked requirements that have a course moved in to other subrequirements.
 */

public class CrossLinkedProcessor {

    /**
    * Process cross linked requirements.
    */
    public static CrossLinkedProcessorResults process(Requirement destReq, SubRequirement destSubreq, Requirement adjustedReq, StudentCourse studentCourse, CombinedReqGroupStuCourseUsedMask reqGrpUsedMask, boolean subreqLink, RequirementTable reqTable, int crossLinkedIndex, boolean find, boolean force, Com com) {

        boolean newR = false;
        CrossLinkedProcessorResults results = new CrossLinkedProcessorResults();

        if (adjustedReq.isCrLink() || adjustedReq.isCrLink2()) {
            // A move between subrequirements of the same requirement needs no cross-link check, so
            // only the flag is set and no cross fields are recorded.
            if (destReq.getAbsoluteReqNo() == adjustedReq.getAbsoluteReqNo()) {
                // it's a cross linked requirement, but the course is being moved within a requirement to another subrequirement
                //imoverin1
                results.setCrossLinksOkWithRemove(true);
                com.getLogger().trace("        requirement is part of a crosslinked set, but course is moving within a requirement, so ok to move");
                return results;
            }
            Requirement crossRequirement = adjustedReq.getCrLinkRequirement();
            
            // When the course fills no subrequirement of the linked group, the finder has already
            // set the flag to true, so the caller sees the removal as allowed.
            if (!findCrossLinkedSubreqInLinkedRequirement(crossRequirement, studentCourse, results)) {
                com.getLogger().trace("        cross-linked requirement could not be found, so cross link processing is not necessary");
                return results;
            }
            // newR marks that the candidate came from the linked requirement; it reaches the
            // results as linkedRequirement.
            newR = true;
            crossLinkedIndex = results.getCrossLinkedIndex();
            results = attemptCrossLinkedRemoval(destReq, destSubreq, studentCourse, reqGrpUsedMask, reqTable, crossLinkedIndex, find, force, com, newR, results, crossRequirement);
        } else {
            // With a subrequirement link, the caller's crossLinkedIndex is checked against
            // adjustedReq itself, with no search.
            if (subreqLink) {
                Requirement crossRequirement = adjustedReq;
                results = attemptCrossLinkedRemoval(destReq, destSubreq, studentCourse, reqGrpUsedMask, reqTable, crossLinkedIndex, find, force, com, newR, results, crossRequirement);
            } else {
                // Each pass clears the examined bit in reqGrpUsedMask, so nextSetBit moves on to
                // the next candidate. The loop ends when the finder runs out of bits within
                // adjustedReq, or when the flag is false after an attempt.
                do {
                    
                    // adjustreqr6/rmvorka3
                    if(!findCrossLinkedSubRequirements(adjustedReq, reqGrpUsedMask, results)) {
                        // adjustreqr7 rmvorka5
                        return results;
                    } else {
                        com.getLogger().debug("        check removal from cross-linked subreq: " + results.getCrossLinkedIndex());
                    }
                    
                    // adjustreqr8a
                    Requirement crossRequirement = adjustedReq;
                    newR = false;
                    crossLinkedIndex = results.getCrossLinkedIndex();
                    results = attemptCrossLinkedRemoval(destReq, destSubreq, studentCourse, reqGrpUsedMask, reqTable, crossLinkedIndex, find, force, com, newR, results, crossRequirement);

                } while (results.isCrossLinksOkWithRemove());
            }
        }

        return results;
    }

    /** do the removal and calculate the remove rules */
    private static CrossLinkedProcessorResults attemptCrossLinkedRemoval(Requirement destReq, SubRequirement destSubreq, StudentCourse studentCourse, CombinedReqGroupStuCourseUsedMask reqGrpUsedMask, RequirementTable reqTable, int crossLinkedIndex, boolean find, boolean force, Com com, boolean newR, CrossLinkedProcessorResults results, Requirement crossRequirement) {
        // acrls13a
        reqGrpUsedMask.getMask().set(crossLinkedIndex, false);
        // crossLinkedIndex is an absolute subrequirement number, used here as a position in the
        // table's subrequirement list. Clearing its bit just above is what advances the caller's
        // walk over the combined mask.
        SubRequirement crossSubreq = reqTable.getSubRequirements().get(crossLinkedIndex);
        
        MatchedCourseMapping crossMcm = crossSubreq.getMatchedCourseMapping(studentCourse);
        
        // With find set and force unset, a NoRemove veto returns the results untouched, so the
        // flag keeps its earlier value.
        if(find & ! force) {
            if (NoRemove.noRemove(crossMcm, destSubreq, com)) {
                return results;
            }
        }
        // adjustreqr11a-d
        RmvokResults crossRmvokResults = Rmvok.requirementOkWithRemove(studentCourse, destReq, destSubreq, crossRequirement, crossSubreq, find, force, com);

        boolean crossLinkLock = false;
        // A refused removal locks the cross link: the flag goes false here, and the last step will
        // not turn it back on, even when force lets the fields below be filled.
        if (!crossRmvokResults.isRemoveIsOk()) {
            // adjustreqr11b
            crossLinkLock = true;
            results.setCrossLinksOkWithRemove(false);
        }
        
        results.setLinkedRequirement(newR);
        
        // Without force, a refused removal stops before any cross fields are recorded.
        if (!crossRmvokResults.isRemoveIsOk() & !force) {
            // adjustreqr12
            com.getLogger().debug("        cannot remove course from cross-linked subreq and it is not being forced so skip");
            return results;
        }
        
        // A pseudo course already used in this subrequirement is left there, and the results keep
        // no cross fields from this attempt.
        if (studentCourse.isPseudos() && studentCourse.isUsedX(crossLinkedIndex)) {
            // adjustreqr13
            com.getLogger().debug("        cannot remove course because it was forced in to the cross-linked subreq");
            return results;
        }
        
        // Records what the caller needs to undo the course's use in the cross-linked
        // subrequirement.
        results.setAdjustedCrossReq(crossRmvokResults.getAdjustedRequirement());
        results.setAdjustedCrossSubreq(crossRmvokResults.getAdjustedSubRequirement());
        results.setCrossReq(crossRequirement);
        results.setCrossSubreq(crossSubreq);
        results.setCrossMcm(crossMcm);

        if (!crossLinkLock) {
            results.setCrossLinksOkWithRemove(true);
        }
        return results;
    }

    /* Find the first subrequirement in the linked requirement's group that uses this course */
    static boolean findCrossLinkedSubreqInLinkedRequirement(Requirement adjustedOrRequirement, StudentCourse studentCourse, CrossLinkedProcessorResults results) {
        // adjustreqr10-1a
        BitSet cmask = (BitSet) studentCourse.getUsed().clone();
        // Example: used bits {3,7} and linked group bits {5,6,7} leave {7}, so subrequirement 7 is
        // the candidate.
        cmask.and(adjustedOrRequirement.getGroupMask());
        // adjustreqr10-1b
        int crossLinkedSubreqIndex = cmask.nextSetBit(0);
        // No overlap means the linked requirement holds nothing to remove, which counts as
        // allowed.
        if (crossLinkedSubreqIndex == -1) {
            // adjustreqr10-2a
            results.setCrossLinksOkWithRemove(true);
            return false;
        }
        results.setCrossLinkedIndex(crossLinkedSubreqIndex);
        return true;
    }
    
    /**
     * Takes the lowest set bit of the combined mask, so each examined bit must be cleared before
     * later bits can be reached. adjReq needs at least one subrequirement for the last-index
     * lookup.
     */
    static boolean findCrossLinkedSubRequirements(Requirement adjReq, CombinedReqGroupStuCourseUsedMask reqGrpUsedMask, CrossLinkedProcessorResults results) {
        // adjustreqr6
        int crossLinkedIndex = reqGrpUsedMask.nextSetBit();
        // adjustreqr7
        if (crossLinkedIndex == -1) {
            // adjustreqr7
            results.setCrossLinksOkWithRemove(true);
            return false;
        }
        // adjustreqr8a
        int lastSubreqIndex = adjReq.getSubRequirement(adjReq.getSubRequirements().size() - 1).getAbsoluteSubReqNo();
        // Example: a first set bit of 12 against a last absolute subrequirement number of 10 lies
        // past adjReq, so the walk stops and the removal counts as allowed.
        if (crossLinkedIndex > lastSubreqIndex) {
            // adjustreqr9
            results.setCrossLinksOkWithRemove(true);
            return false;
        }
        
        results.setCrossLinkedIndex(crossLinkedIndex);
        return true;
        
    }
    
}
