/*
 * Tries to free a student course so it can move into the subrequirement of adjustIntoMcm, by
 * taking it out of the other subrequirements in the same requirement group that use it. A bit mask
 * of those subrequirements is read one bit at a time. Each source must pass the priority,
 * cross-link, no-use, lockhcmin, no-remove and remove-ok checks, or the course may be split into
 * reduced and remainder parts instead. Adjustments are merged into each source as it loses the
 * course, and this method never undoes them when the move later fails.
 */
package lanvomex.server.process.adjust;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.adjust.exc.CourseFindingException;
import lanvomex.server.process.remove.CombinedReqGroupStuCourseUsedMask;
import lanvomex.server.process.remove.CrossLinkedProcessor;
import lanvomex.server.process.remove.CrossLinkedProcessorResults;
import lanvomex.server.process.remove.NoRemove;
import lanvomex.server.process.remove.Remove;
import lanvomex.server.process.remove.RemoveResults;
import lanvomex.server.process.remove.Rmvok;
import lanvomex.server.process.remove.RmvokResults;
import lanvomex.server.process.remove.SplitCoursePair;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.student.Student;
import lanvomex.server.util.DecimalUtils;

public class AdjustRemove {

	/**
	 * When checkLower is false, a source whose absolute subrequirement number is above the
	 * target's keeps the course. The returned mapping is the split remainder when a compatible
	 * split was seen and either the move succeeded or makesplit is 'S'.
	 */
	public static RemoveResults remove(Student student, MatchedCourseMapping adjustIntoMcm, boolean firstPass,boolean checkLower,
			Com com) {
		boolean crossLinkReqFlag=false;
		boolean move = true;
		boolean subreqLinkLock=false;
		// highCredit leaves BD999 only when a compatible split pair supplies its high credit, so
		// any smaller value below implies splitCoursePair is non-null.
		BigDecimal highCredit = DecimalUtils.BD999;
		RemoveResults adjustRemoveResults=new RemoveResults();
		RequirementTable  reqTable=null;

		MatchedCourseMapping srcMcm = null;  // Init for keeping compiler happy
		SubRequirement srcSubreq = null;  // Init for keeping compiler happy
		Requirement srcReq = null;   
		MatchedCourseMapping availableMcm = adjustIntoMcm;
		SplitCoursePair splitCoursePair=null;
		StudentCourse studentCourse = adjustIntoMcm.getStudentCourse();
		Requirement adjustIntoReq = adjustIntoMcm.getRequirement();
		SubRequirement adjustIntoSubreq = adjustIntoMcm.getSubRequirement();
		int adjustIntoSubreqIndex = adjustIntoSubreq.getAbsoluteSubReqNo();
		// Each bit is cleared as soon as it is read, so the next nextSetBit call moves on and the
		// loop ends once -1 comes back.
		CombinedReqGroupStuCourseUsedMask reqGrpUsedMask=new CombinedReqGroupStuCourseUsedMask(studentCourse,adjustIntoReq);  // adjust mask with bit set for every subreq studentCourse is used	
		crossLinkReqFlag = adjustIntoReq.isCrLink() || adjustIntoReq.isCrLink2();
		// A failed cross-link check only sets move to false, and the loop still runs, so removals
		// from other subrequirements still happen.
		if(crossLinkReqFlag) {
			if(!reqGrpUsedMask.checkCourseMoveIntoCrossLinkedReq(crossLinkReqFlag)){
				if(com.getLogger().isTraceEnabled())
					com.getLogger().trace("          adjust move failed [adjust out course violates cross linked req condition]");	
				move=false;
			}	
		}
		boolean moreToCheck=true;
		// moreToCheck is never set to false, so the loop leaves only through a break, and every
		// continue goes on to the next set bit.
		do {		
			int srcSubreqIndex = reqGrpUsedMask.nextSetBit();
			reqTable = adjustIntoReq.getReqTable();
			if(srcSubreqIndex==-1){
				if(move) {
					com.getLogger().debug("          adjust move successful [course removed from all subrequirements within requirement group]");	
					availableMcm =  adjustIntoMcm;
				} else 
					com.getLogger().trace("          adjust move failed [course may have been removed from some locations within requirement group]");	
				break;// no where left to look
			}else {
				reqGrpUsedMask.clearBit(srcSubreqIndex);
			}

			// Example: with mask bits 3 and 7, target 5 and checkLower false, subrequirement 3 is
			// processed while 7 only sets move to false and is skipped.
			if(!checkLower && adjustIntoSubreqIndex < srcSubreqIndex){ // cannot move from higher priority in 1st pass
				com.getLogger().trace("          adjust move still possible [ cannot move to higher priortity subreq on first pass] course not removed");	
				move=false;
			}
			else {
				srcSubreq = reqTable.getSubRequirements().get(srcSubreqIndex);
				srcReq = srcSubreq.getRequirement();
				srcMcm = srcSubreq.findCourseInThisSubreq(studentCourse);
				com.getLogger().trace("        attempt to adjust: " + studentCourse.getCourseID()+ " from req: " + srcReq.getReqName() + " subreq no:" + srcSubreq.getLogicalSubReqNo());
				if(Remove.checkCrossLinkedReqs(adjustIntoReq,srcReq,crossLinkReqFlag)){ //cannot move out of a cross linked req 
					com.getLogger().trace("          adjust move still possible [course cannot be moved from outside a cross-linked requirement] course not removed");	
					move=false;
				}
				else {
					if(Remove.skipOnNoUseChecks(srcReq,srcSubreq,com)) {
						com.getLogger().trace("          adjust move still possible [part of a 'no use' requirement or sub-requirement] course not removed");
						move=false;
					}
					else {
						if(Remove.skipOnLockhcminCheck(srcSubreq,com)) {
							com.getLogger().trace("          adjust move still possible [part of a grouping subreq  and 'lockhcmin' is set] course not removed");
							move=false;
						}
						else {
							// When the source refuses removal and links with the next
							// subrequirement, a different requirement ends the search at once. The
							// same requirement sets subreqLinkLock instead, which fails the move
							// once the mask is used up.
							if(NoRemove.noRemove(studentCourse,srcMcm.getSubreqCourse(),srcReq,srcSubreq,adjustIntoSubreq,com)){
								if(srcSubreq.isLinkWithNext()) {
									if(adjustIntoReq.getAbsoluteReqNo()!=srcReq.getAbsoluteReqNo()) { // if within same req ok pick another course, else exit
										com.getLogger().trace("          adjust move failed [1-but part of linked subreq in different requirements]");	
										move=false;
										break;
									}
									else {
										com.getLogger().trace("          adjust move still possible [1-part of linked subreq in same requirement so keep checking] course not removed");	
										subreqLinkLock=true;
									}
								}
								else {
									com.getLogger().trace("          adjust move failed [but keeping looking at other courses, no sure this is correct]");
									move=false;
								}
							}
							else { // no one likes a remove.
								// Rmvok decides whether the source can do without the course and
								// supplies adjusted requirement and subrequirement state, which is
								// merged into the source only when a removal goes ahead.
								RmvokResults rmvokResults = Rmvok.requirementOkWithRemove(studentCourse,adjustIntoReq,adjustIntoSubreq,srcReq,srcSubreq,true,false,com);
								Requirement adjReq =rmvokResults.getAdjustedRequirement();
								SubRequirement adjSubreq = rmvokResults.getAdjustedSubRequirement();
								if(!rmvokResults.isRemoveIsOk()) {
									if(srcSubreq.isLinkWithNext()) { // if within same req ok pick another course, else exit
										if(adjustIntoReq.getAbsoluteReqNo()==srcReq.getAbsoluteReqNo()){
											subreqLinkLock=true; // do not allow moving credit
											com.getLogger().trace("          remove Ok failed but adjust remove still possible [part of linked subreq in same requirement] check next course");	
											continue;
										}
										else {
											com.getLogger().trace("          remove OK failed [part of linked subreq in different requirements]");	
											move=false;
											break;
										}							
									}

									// A refused removal may still go through as a split. A valid
									// split puts the reduced part into the source, adds both parts
									// to the audit list and ends the search. A compatible but
									// invalid split only sets move to false.
									splitCoursePair = new SplitCoursePair( adjustIntoMcm, srcMcm, srcReq, srcSubreq,  adjSubreq, com);
									com.getLogger().trace("          adjust move not succesful [check to see if a split can be created]");
									if(splitCoursePair.isCompatible()){
										highCredit = splitCoursePair.getHighCredit();
										if(splitCoursePair.isValid()){// can not be move and match, try split
											/*  split courses */
											student.addCourseToAuditCourseList(splitCoursePair.getReducedCourse());
											student.addCourseToAuditCourseList(splitCoursePair.getRemainderCourse());
											adjSubreq.mergeAdjToSubreq(srcSubreq);
											adjReq.mergeAdjToReq(srcReq);
											Remove.unuseCourseInLosingSubreq(reqTable,srcMcm,srcSubreq,subreqLinkLock,com);
											srcSubreq.removeCourseSubreqMapping(srcMcm);
											srcSubreq.addCourseSubreqMapping(splitCoursePair.getReducedMcm());									
											try {
												Addon.addon(srcReq, srcSubreq, splitCoursePair.getReducedMcm(), -1,com);
											} catch (CourseFindingException e) {
												throw new RuntimeException("        Processing Error - Could not add student course " + splitCoursePair.getReducedMcm().getSubreqCourse()
														+ " to dest subreq.  Subreq course not found." );
											}
											break;
										}
										else {
											move=false;
											com.getLogger().debug("          remainder course removed from this subreq, adjust move still possible");					
											continue; //get next courses
										}
									}else {
										com.getLogger().trace("          adjust split move failed [not split compatible]");
										// Without a split, a source numbered below the target
										// keeps the course, as does one whose remove check
										// reported SUMSTOP. Otherwise the source mapping becomes
										// the available one.
										if(srcSubreqIndex<adjustIntoSubreqIndex){
											com.getLogger().debug("        adjust move still possbile [adjust out of subreq is high priority that adjust into subreq]");
											move=false;
											continue; // get next course
										}
										if(rmvokResults.isSumstop()){
											com.getLogger().debug("        adjust move still possbile ['SUMSTOP' is TRUE]");
											move=false; 
											continue;// get next course
										}
										availableMcm =  srcMcm;
									}
								} 
								else {
									com.getLogger().trace("          adjust move still possible [REMOVEOK = true]");
									availableMcm =  srcMcm;
								}

								// A pseudo course already flagged USEDX for this source is left in
								// place and fails the move.
								if(studentCourse.isPseudos()  && studentCourse.isUsedX(srcSubreq.getAbsoluteSubReqNo())) {
									com.getLogger().trace("          adjust move failed [student course PSEUDO = true and student course USEDX = true]");
									move=false;
									continue;
								}
								// Linked or cross-linked sources go through CrossLinkedProcessor,
								// which also checks the partner requirement; when it agrees, the
								// partner subrequirement loses its mapping as well.
								if( srcSubreq.isLinkWithNext() || srcReq.isCrLink() || srcReq.isCrLink2()){
									CrossLinkedProcessorResults cllrRes =  CrossLinkedProcessor.process(adjustIntoReq,adjustIntoSubreq,adjReq,studentCourse,reqGrpUsedMask,subreqLinkLock,reqTable,srcSubreqIndex, true,false,com);
									if(cllrRes.isCrossLinksOkWithRemove()){								
										if (cllrRes.isLinkedRequirement()) {
											// A forced-met flag read before the merge is reapplied
											// afterwards, together with met, so a forced
											// requirement still counts as met.
											boolean tempFRMet=false;
											tempFRMet = srcReq.isForcedMet();
											adjSubreq.mergeAdjToSubreq(srcSubreq);
											adjReq.mergeAdjToReq(srcReq);
											if(tempFRMet) {
												srcReq.setForcedMet(tempFRMet);
												srcReq.setMet(true);
											}
											Remove.unuseCourseInLosingSubreq(reqTable,availableMcm,srcSubreq,false,com);
											tempFRMet = cllrRes.getCrossReq().isForcedMet();
											cllrRes.getAdjustedCrossReq().mergeAdjToReq(cllrRes.getCrossReq());
											cllrRes.getAdjustedCrossSubreq().mergeAdjToSubreq(cllrRes.getCrossSubreq());
											if(tempFRMet) {
												cllrRes.getCrossReq().setForcedMet(tempFRMet);
												cllrRes.getCrossReq().setMet(true);
											}
											if(cllrRes.getCrossMcm()!=null){
												Remove.unuseCourseInLosingSubreq(reqTable,cllrRes.getCrossMcm(),cllrRes.getCrossSubreq(),subreqLinkLock,com);
											}
										}
										else{
											boolean tempFRMet=false;
											// Without an adjusted cross requirement, only the
											// source is updated, the same way as an unlinked
											// source.
											if(cllrRes.getAdjustedCrossReq()==null) {
												tempFRMet=false;
												boolean tempFSGMet=false;
												boolean tempFSMet=false;
												tempFRMet = srcReq.isForcedMet();
												tempFSGMet = srcReq.isForcedSumGrpMember(); 
												tempFSMet = srcSubreq.isForcedMet();
												adjSubreq.mergeAdjToSubreq(srcSubreq);
												adjReq.mergeAdjToReq(srcReq);
												if(tempFRMet || tempFSGMet) {
													srcReq.setMet(true);
												}
												srcReq.setForcedMet(tempFRMet);
												srcReq.setForcedSumGrpMember(tempFSGMet); 
												if(tempFSMet) {
													srcSubreq.setMet(true);
												}
												srcSubreq.setForcedMet(tempFSMet);
												Remove.unuseCourseInLosingSubreq(reqTable,availableMcm,srcSubreq,subreqLinkLock,com);
												com.getLogger().debug("          course removed from this subreq, adjust move still possible");					
												continue; // get next course
											}
											tempFRMet = srcReq.isForcedMet();
											cllrRes.getAdjustedCrossReq().mergeAdjToReq(srcReq);
											adjSubreq.mergeAdjToSubreq(srcSubreq);
											if(tempFRMet) {
												srcReq.setForcedMet(tempFRMet);
												srcReq.setMet(true);
											}
											Remove.unuseCourseInLosingSubreq(reqTable,availableMcm,srcSubreq,false,com);
											cllrRes.getAdjustedCrossSubreq().mergeAdjToSubreq(cllrRes.getCrossSubreq());
											if(cllrRes.getCrossMcm()!=null){
												Remove.unuseCourseInLosingSubreq(reqTable,cllrRes.getCrossMcm(),cllrRes.getCrossSubreq(),subreqLinkLock,com);
											}
										}
										if(!moreToCheck)
											break;
										else
											continue;
									}
									else { // remove not ok, pick another course
										move=false;
										continue; 
									}
								}
								else {
									boolean tempFRMet=false;
									boolean tempFSGMet=false;
									boolean tempFSMet=false;
									// The lock is released when the adjusted requirement is the
									// target requirement, so an earlier same-requirement link no
									// longer fails the move.
									if(adjustIntoReq.getAbsoluteReqNo() == adjReq.getAbsoluteReqNo())
										subreqLinkLock=false;
									// The forced flags are captured before the merge and written
									// back after it, and a captured true also sets the matching
									// met flag.
									tempFRMet = srcReq.isForcedMet();
									tempFSGMet = srcReq.isForcedSumGrpMember(); 
									tempFSMet = srcSubreq.isForcedMet();
									adjSubreq.mergeAdjToSubreq(srcSubreq);
									adjReq.mergeAdjToReq(srcReq);
									if(tempFRMet || tempFSGMet) {
										srcReq.setMet(true);
									}
									srcReq.setForcedMet(tempFRMet);
									srcReq.setForcedSumGrpMember(tempFSGMet); 
									if(tempFSMet) {
										srcSubreq.setMet(true);
									}
									srcSubreq.setForcedMet(tempFSMet);
									Remove.unuseCourseInLosingSubreq(reqTable,availableMcm,srcSubreq,subreqLinkLock,com);
									com.getLogger().debug("          course removed from this subreq, adjust move still possible");					
									continue; // get next course
								}
							} // end remove is ok
						}// end lockhcmin check
					}// end no use check
				}// end cross-linked req check
			} // end subreq check
		}while(moreToCheck);
		// The lock fails the move even if later sources gave up the course.
		if(subreqLinkLock){
			com.getLogger().debug("          adjust move failed [no more courses to check]");	
			move=false; // failed by all the courses to check being exhusted on linked subreqs
		}
		// When the move fails and makesplit is not 'S', a compatible split found earlier is
		// dropped by clearing the student course's split courses.
		if(move || com.getMakesplit() == 'S' ) {
			if(highCredit.compareTo(DecimalUtils.BD999) ==-1) {
				adjustRemoveResults.setAvailableMcm(splitCoursePair.getRemainderMcm());
			}
			else {
				adjustRemoveResults.setAvailableMcm(availableMcm);
			}				
		}
		else {
			if(highCredit.compareTo(DecimalUtils.BD999) ==-1) {
				studentCourse.setSplitCourses(null);	
			}
			adjustRemoveResults.setAvailableMcm(availableMcm);			
		}
		adjustRemoveResults.setOkToMove(move);
		// Only a successful move reports a source, and it is the last one the loop examined.
		if(adjustRemoveResults.isOkToMove()){
			adjustRemoveResults.setSrcSubreq(srcSubreq);
			adjustRemoveResults.setSrcReq(srcReq);
		}
		return adjustRemoveResults;
	}
}
