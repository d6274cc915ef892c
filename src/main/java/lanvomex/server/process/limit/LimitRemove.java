/*
 * Decides whether one course mapping can leave its subrequirement to relieve an exceeded limit,
 * and carries the removal out unless only testing. The single static method runs pre-checks and
 * asks Rmvok whether the requirement still holds without the course. It may split the course
 * through SplitCoursePair so that only part of its hours leave, and it routes linked or
 * cross-linked subrequirements through CrossLinkedProcessor. Adjusted requirement copies are
 * merged back only on a real removal, and the returned RemoveResults carries the move flag, the
 * split flag and the mapping freed for reassignment.
 */
package lanvomex.server.process.limit;

import java.math.BigDecimal;
import java.util.BitSet;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.remove.CombinedReqGroupStuCourseUsedMask;
import lanvomex.server.process.remove.CrossLinkedProcessor;
import lanvomex.server.process.remove.CrossLinkedProcessorResults;
import lanvomex.server.process.remove.Remove;
import lanvomex.server.process.remove.RemoveResults;
import lanvomex.server.process.remove.Rmvok;
import lanvomex.server.process.remove.RmvokResults;
import lanvomex.server.process.remove.SplitCoursePair;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

public class LimitRemove 
{
	/*
	 * Removes (or, with tryRmv, only tests removing) a course mapping from its subrequirement
	 * because of a limit, splitting the course when allowed and handling linked subrequirements.
	 */
    public static RemoveResults remove(MatchedCourseMapping limitMcm, boolean force, int iscrlink, boolean limitSplit, BigDecimal hoursOver, boolean tryRmv, lanvomex.server.com.Com com)
    {
        // Each early return below sets okToMove to false on this object before handing it back.
        RemoveResults limitResults = new RemoveResults();
        boolean subreqLink = false;
        int subreqLinkIndex = 0;
        boolean move = true;
        boolean subreqLinkLock = false;

        iscrlink = 0;

        // highCredit starts at the BD999 sentinel and is lowered only by a valid split, so the
        // final branch can use it to tell whether a split took place.
        BigDecimal highCredit = DecimalUtils.BD999;

        // Until a valid split replaces it, the whole original mapping is what becomes available to
        // other subrequirements.
        MatchedCourseMapping availableMcm = limitMcm;
        SplitCoursePair splitCoursePair = null;
        
        StudentCourse studentCourse = limitMcm.getStudentCourse();
        SubRequirement srcSubreq = limitMcm.getSubRequirement();
        Requirement srcReq = limitMcm.getRequirement();
        int srcSubreqIndex = srcSubreq.getAbsoluteSubReqNo();
        RequirementTable reqTable = srcReq.getReqTable();
        // The mask marks the subrequirements in this requirement's group where the course is used.
        CombinedReqGroupStuCourseUsedMask reqGrpUsedMask = 
        	new CombinedReqGroupStuCourseUsedMask(studentCourse, srcReq);

        if (!studentCourse.isUsed(srcSubreq.getAbsoluteSubReqNo())) {
        		com.getLogger().debug("              course failed limit remove pre-test [course already removed from subreq");
                limitResults.setOkToMove(false);
                return limitResults;
        }
        
        // Clearing the source bit first makes the scan below find only the other subrequirements
        // that still use the course.
        reqGrpUsedMask.clearBit(srcSubreqIndex);

        // Records the first other using subrequirement where either it or the source links with
        // the next; its index and the flag go to CrossLinkedProcessor.
        for (SubRequirement subreq : srcReq.getSubRequirements())
        {
            if (reqGrpUsedMask.isSet(subreq.getAbsoluteSubReqNo()))
            {
                if (subreq.isLinkWithNext() || srcSubreq.isLinkWithNext())
                {
                    subreqLinkIndex = subreq.getAbsoluteSubReqNo();
                    com.getLogger().debug("              linked sub-requirements found");
                    subreqLink = true;
                    break;
                }
            }
        }
        
        // Either of the Remove checks can veto the removal before any requirement is evaluated.
        if (Remove.skipOnNoUseChecks(srcReq, srcSubreq, com)) {
        	limitResults.setOkToMove(false);
        	return limitResults;
        }
        
        if (Remove.skipOnLockhcminCheck(srcSubreq, com)) {
        	limitResults.setOkToMove(false);
        	return limitResults;
        }
        
    	// The source requirement and subrequirement fill both requirement slots; the result holds
    	// adjusted copies describing the requirement without this course.
    	RmvokResults rmvokResults = Rmvok.requirementOkWithRemove(
    			studentCourse, srcReq, srcSubreq, srcReq, srcSubreq, false, force, com);
    	Requirement adjReq = rmvokResults.getAdjustedRequirement();
    	SubRequirement adjSubreq = rmvokResults.getAdjustedSubRequirement();
    	
        // When the requirement would fail without the course, a source linked with the next is
        // locked and stops unless forced. Otherwise a split is tried when limitSplit allows, and
        // without a compatible split only force lets the removal go on.
        if (!rmvokResults.isRemoveIsOk())
        {
            if (srcSubreq.isLinkWithNext())
            {
                subreqLinkLock = true;
                if (!force) {
                	limitResults.setOkToMove(false);
                    return limitResults;
                }
            }
            if (limitSplit)
            {
            	splitCoursePair = new SplitCoursePair(limitMcm, limitMcm, srcReq, srcSubreq, adjSubreq, 
            			force, limitSplit, hoursOver, com);
                if (splitCoursePair.isCompatible())
                {
                    if (splitCoursePair.isValid())
                    {
                        // A valid split swaps in the split's course and adjusted requirement
                        // state: the reduced mapping stays in the source subrequirement, the
                        // remainder becomes the freed mapping, and highCredit drops below the
                        // sentinel.
                        studentCourse = splitCoursePair.getStudentCourse();
                        highCredit = splitCoursePair.getHighCredit();
                        availableMcm = splitCoursePair.getRemainderMcm();
                        srcSubreq.addCourseSubreqMapping(splitCoursePair.getReducedMcm());
                        adjReq = splitCoursePair.getRemoveOkResults().getAdjustedRequirement();
                        adjSubreq = splitCoursePair.getRemoveOkResults().getAdjustedSubRequirement(); 
                        // With positive max hours under control variable 'S' and esplit set, the
                        // remainder's course gets an empty usedX mask.
                        if (DecimalUtils.greaterThanZero(srcSubreq.getMaxHours()) 
                            && srcSubreq.getMaxHoursControlVar() == 'S'
                            && srcSubreq.isEsplit()) {
                              splitCoursePair.getRemainderMcm().getStudentCourse().setUsedX(new BitSet());
                        }
                    }
                } else {
                	if (!force)
                	{
                		limitResults.setOkToMove(false);
                    return limitResults;
                	}
                	
                }
            } else {
            	if (!force)
            	{
            		limitResults.setOkToMove(false);
            		return limitResults;
            	}
            }
        }
        
        // A pseudo course already marked usedX for this subrequirement is never moved.
        if (studentCourse.isPseudos() && studentCourse.isUsedX(srcSubreq.getAbsoluteSubReqNo())) {
        	limitResults.setOkToMove(false);
            return limitResults;
        }
        
        // Locked, linked or cross-linked sources need CrossLinkedProcessor's approval, which force
        // overrides.
        if (subreqLinkLock || srcSubreq.isLinkWithNext() || srcReq.isCrLink() || srcReq.isCrLink2()) {
            CrossLinkedProcessorResults results = CrossLinkedProcessor.process(srcReq, srcSubreq, adjReq, studentCourse,
                    reqGrpUsedMask, subreqLink, reqTable, subreqLinkIndex, false, force, com);
            com.getLogger().trace("\t\t" + results.toString());
            if (results.isCrossLinksOkWithRemove() || force) {
                if (!tryRmv) {
                	// The forced-met flag is read before the adjusted copies are merged, and when
                	// it was set the requirement is marked forced met and met afterwards.
                	boolean tempFRMet = srcSubreq.isForcedMet();
                    adjSubreq.mergeAdjToSubreq(srcSubreq);
                    adjReq.mergeAdjToReq(srcReq);
                    if(tempFRMet){
                        srcReq.setForcedMet(tempFRMet);
                        srcReq.setMet(true);
                    }
                    Remove.unuseCourseInLosingSubreq(reqTable, availableMcm, srcSubreq, subreqLinkLock, com);
                    // A second cross-linked mapping is also unused. Its adjusted requirement
                    // merges into the source requirement when both share an absolute requirement
                    // number, and otherwise into its own requirement.
                    if (results.getCrossMcm() != null) {
	                    if (results.getAdjustedCrossReq() != null) {
		                    if (results.getCrossReq().getAbsoluteReqNo() == srcReq.getAbsoluteReqNo()) {
		                        results.getAdjustedCrossReq().mergeAdjToReq(srcReq);
		                    }
		                    else {
		                        results.getAdjustedCrossReq().mergeAdjToReq(results.getCrossReq());
		                    }
	                    }
	                    results.getAdjustedCrossSubreq().mergeAdjToSubreq(results.getCrossSubreq());
	                    com.getLogger().debug("          2nd cross-linked course removed from this subreq, adjust move still possible");
	                    Remove.unuseCourseInLosingSubreq(reqTable, results.getCrossMcm(), results.getCrossSubreq(), subreqLinkLock, com);
                    }
                }
            } else {
            	// Cross links refuse and force is off, so no move; nothing was merged or unused on
            	// this path.
            	move = false;
            }
        } else {
            // Without links or cross links the adjusted state merges straight into the source and
            // the freed mapping is unused there.
            subreqLinkLock = false;
            if (!tryRmv) {
                adjSubreq.mergeAdjToSubreq(srcSubreq);
                adjReq.mergeAdjToReq(srcReq);
                Remove.unuseCourseInLosingSubreq(reqTable, availableMcm, srcSubreq, subreqLinkLock, com);
            }
        }

        // A trial run reports only whether the move would succeed and returns before any split
        // bookkeeping.
        if (tryRmv) {
        	limitResults.setOkToMove(move);
            return limitResults;
        }
        
        // With highCredit still at BD999 (no valid split), or a failed move while makesplit is not
        // 'S', the split flag is cleared and the current mapping returned; otherwise the split's
        // remainder mapping is returned.
        if ((!move && com.getMakesplit() != 'S') || !DecimalUtils.lessThan(highCredit, DecimalUtils.BD999))
        {
        	limitResults.setLimitSplit(false);
        	limitResults.setAvailableMcm(availableMcm);
        } else {
            limitResults.setAvailableMcm(splitCoursePair.getRemainderMcm());
        }
        
        limitResults.setOkToMove(move);
        
        return limitResults;
    }
}
