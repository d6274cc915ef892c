/*
 * Applies subrequirement limits after matching. Duplicate XY lines are dropped and the rest are
 * tallied. Each subrequirement over its maximum count or hours, or flagged by isELimit, then has
 * matched courses removed, reassigned and possibly replaced. Reference calculations on the L cycle
 * run last. Every step changes the shared RequirementTable, XYLineTable and student courses in
 * place, so their order matters: limits see the XY tallies, and reference calculations see the
 * counts and hours left after removals.
 */
package lanvomex.server.process.limit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.match.ReferenceAction;
import lanvomex.server.process.remove.RemoveResults;
import lanvomex.server.process.wrapup.EstimateHours;
import lanvomex.server.rules.limit.XYLine;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.student.Student;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.util.ListUtils;

public class Limit {

	/**
	 * Private so this holder of static steps cannot be instantiated.
	 */
	private Limit(){
		
	}
	
	/**
	 * Runs the four steps in fixed order and, only at trace level, dumps the whole requirement
	 * table afterwards.
	 */
	public static void limit(Student student, RequirementTable reqTable, 
			XYLineTable xyLineTable, Com com){

	    com.getLogger()
	        .debug("Begin limit processing");
	    // Deduplication comes first so the tally in the next step sees each distinct XY line once.
	    cleanUpXyLines(xyLineTable);
	    processXYLines(student, reqTable, xyLineTable, com);
	    processSubReqLimits(student, reqTable, xyLineTable, com);
	    processReferenceCalculations(reqTable, com);

	    com.getLogger()
	        .debug("Completed limit processing");
	    if(com.getLogger().isTraceEnabled()){
	        reqTable.dump();
	    }
	}

	/**
	 * Each line is compared by equals against those already kept, so the first of equal lines
	 * survives and order is preserved. The cost grows with the square of the count, and an empty
	 * table gives an empty list.
	 */
	static void cleanUpXyLines(XYLineTable xyLineTable){
	    // drop duplicate XY lines, keeping the first occurrence
	    List<XYLine> newXyLines = new ArrayList<XYLine>();
	    // The label lets a match in the inner loop skip to the next outer line without adding it.
	    nextXyLine:
	    for(XYLine xyline : xyLineTable.getXyLines()){
	        for(XYLine newXyline : newXyLines){
	            if(xyline.equals(newXyline)){
	                continue nextXyLine;
	            }
	        }
	        newXyLines.add(xyline);
	    }
	    // The table's list is swapped for the new one rather than edited during iteration.
	    xyLineTable.setXyLines(newXyLines);
	}
	
	static void processXYLines(Student student, RequirementTable reqTable,
			XYLineTable xyLineTable, Com com){
	    ProcessXYLines.tally(student, reqTable, xyLineTable, com);
	}
	
	/**
	 * Skips no-use and summary requirements. For each remaining subrequirement it makes up to two
	 * passes over its matched courses, removing them until count and hours are back within limits.
	 * Removed courses are reassigned elsewhere, and when backing out a replacement is sought. A
	 * met, forced OR requirement may then reset its OR group.
	 */
	static void processSubReqLimits(Student student, RequirementTable reqTable,
			XYLineTable xyLineTable, Com com){
	    for(Requirement req : reqTable.getRequirements()){
            if((!req.isNouse()) && 
                    (!req.isSummary())){
                // The continue also bypasses the OR group check further down.
                if(req.getSubRequirements().isEmpty()){
                    com.getLogger()
                        .trace("        skip requirement: " + req.getAbsoluteReqNo() +
                                " : " + req.getReqName() + " requirement [has no subreqs]");
                    
                    continue;
                }
                // The label lets the course loop abandon this subrequirement once it is within
                // limits, skipping the remaining courses and any force pass.
                nextSubreq:
                for(SubRequirement subreq : req.getSubRequirements()){
                	//only build the title if TRACE is enabled
                	String title ="";
                	// Titles are read only at trace level; a null or empty list logs as NO TITLE.
                	if(com.getLogger().isTraceEnabled()){
	                    if(subreq.getTitle() != null && subreq.getTitle().size() > 0){
	                        title = subreq.getTitle().get(0);
	                    } else{
	                        title = "NO TITLE";
	                    }
	                    com.getLogger()
	                        .trace("          processing requirement: " + req.getAbsoluteReqNo() +
	                                " : " + req.getReqName() + "," 
	                                + " sub-requirement: " + subreq.getLogicalSubReqNo() 
	                                + " : " + title);
                	}
                    // No-adjust subrequirements are never trimmed.
                    if(subreq.isNoAdjust()){
                        com.getLogger()
                            .trace("            skip sub-requirement [no adjust]");
                        continue;
                    }
                    
                    //Try every subreq twice; once without force and once with force
                    boolean[] values = new boolean[]{false,true};
                    // These flags live outside the force loop, so values set in the first pass
                    // carry into the second. backOut, once true, stays true, and limitSplit, once
                    // set for one course, stays set for later courses.
                    boolean backOut = false;
                    boolean gpaBackOut = false;
                    int iscrlink = 0;
                    boolean limitSplit = false;
                    boolean tryRmv = false;
                    // The first pass has force false and the second force true. Because of the
                    // breaks below, the second pass runs only when backOut is true and nothing has
                    // already ended this subrequirement.
                    for(boolean force : values){
                        
                        // When isELimit is true, gpaBackOut stays set only if both required hours
                        // and required count are met. Example: 6 got hours against 9 required
                        // clears it.
                        if(subreq.isELimit()){
                            gpaBackOut = true;
                            if(DecimalUtils.lessThan(subreq.getGotHours(), subreq.getRqdHours())){
                                com.getLogger()
                                    .trace("            subreqs effect on the requirement will not be removed for limit tests [subreq got hours < subreq required hours]");
                                gpaBackOut = false;
                            } else if(subreq.getGotCount() < subreq.getRqdCount()){
                                com.getLogger()
                                    .trace("            subreqs effect on the requirement will not be removed for limit tests [subreq got count < subreq required count]");
                                gpaBackOut = false;
                            }
                        }
                        // Count is tested first, so when both count and hours are over, only the
                        // count reason is logged. Hours are tested only when isMaxHoursCheck is
                        // true.
                        if(subreq.getGotCount() > subreq.getMaxCount()){
                        	com.getLogger()
                            .trace("            subreqs effect on the requirement will be removed for limit tests [subreq got count > subreq max count]");
                        backOut = true;
                    	} else if((subreq.isMaxHoursCheck())
                                && 
                                (DecimalUtils.greaterThan(subreq.getGotHours(), subreq.getMaxHours()))){
                            com.getLogger()
                                .trace("            subreqs effect on the requirement will be removed for limit tests [subreq got hours > subreq max hours]");
                            backOut = true;
                        }
                        // With neither reason, both passes are skipped for this subrequirement.
                        if(!backOut &&
                                !gpaBackOut){
	                        com.getLogger()
	                            .debug("        subreq did not really violate subreq limits, so it is skipped");
	                        break;
                        }

	                    int size = 0;
                        // With nothing matched there is nothing to remove, and both passes end.
                        if(subreq.getMatchedCourses() == null || 
                        		subreq.getMatchedCourses().size() == 0){
                            com.getLogger()
                                .trace("            skip sub-requirement [no matched courses found]");
                            break;
                        }
                        size = subreq.getMatchedCourses().size();
                        
                        List<MatchedCourseMapping> matchedCourses;
                        
            		    // Setup Loop Control for processing top down or
            		    // bottom up
                        if(subreq.isLimitTopDown()){
                            // A copy is iterated, so changes to the subrequirement's own list
                            // during removal do not upset this loop.
                            matchedCourses = new ArrayList<MatchedCourseMapping>(subreq.getMatchedCourses());
                            com.getLogger()
                                .trace("            removal of (" + size + " ) student courses will occur in first to last order [LTOPDOWN='F'");
                        } else{
                            // Otherwise the matches are copied to an array and reversed, so the
                            // last stored match is tried first.
                            MatchedCourseMapping[] matchedCourseArray = 
                                new MatchedCourseMapping[size];
                            matchedCourseArray = 
                                subreq.getMatchedCourses().toArray(matchedCourseArray);
                            matchedCourses = 
                                ListUtils.reverseArrayAsList(matchedCourseArray);
                        
                            com.getLogger()
                                .trace("            removal of (" + size + " ) student courses will occur in last to first order [LTOPDOWN=' '");
                        }
                        // Reset each pass, and set only when a split is chosen; it is passed to
                        // LimitRemove either way.
                        BigDecimal hoursOver = BigDecimal.ZERO;
                        for (MatchedCourseMapping mcm : matchedCourses){
                            StudentCourse studentCourse =
                                mcm.getStudentCourse();

                            // Skip if the student course has not been used to 
                            // match this subrequirement.
                            if(!studentCourse.isUsed(subreq.getAbsoluteSubReqNo())){
                                // Courses not used for this subrequirement are left as they are.
                                com.getLogger()
                                    .trace("              student course: " + studentCourse + " skipped [not used]"); 
                                continue;
                            }
                            
                            // Do not remove a pseudo course if it has been forced into
                            // the subrequirement.
                            if(studentCourse.isPseudos() && 
                                    studentCourse.isUsedX(subreq.getAbsoluteSubReqNo())
                                    && 
                                    com.getNoplimit() != 'Y'){
                                // A pseudo course forced in here stays unless noplimit is Y.
                                com.getLogger()
                                    .trace("              student course: " + studentCourse + " skipped [pseudo] and was [forced] in so cannot be removed"); 
                                continue;
                            }

                            // Skip in-progress courses when not backing out
                            // (condition 6)
                            if(subreq.isIpOrder() && 
                                    !backOut && 
                                    !studentCourse.getConds(Com.XIP)){
                                // This applies only when isIpOrder is true and no real limit is
                                // exceeded; courses without the Com.XIP condition are then passed
                                // over.
                                com.getLogger()
                                    .trace("              student course: " + studentCourse + " skipped [in progress] and has no effect on count/hours");
                                continue;
                            }

                            // value of course
                            BigDecimal eCredit;
                            // The course's value is max hours under USEMAX, registered credit
                            // under COUNTC, and earned credit otherwise. It is then capped by the
                            // credit the matching entry allows; for example, earned 4 with allowed
                            // 3 gives 3.
                            if(subreq.isUseMaxV()){
                                eCredit = subreq.getMaxHours();
                                if(com.getLogger().isTraceEnabled()){
                                    com.getLogger()
                                        .trace("              course has a credit value of [" + eCredit.toPlainString()
                                            + "] based on [USEMAX]");
                                }
                            } else if(subreq.isCountC()){
                                eCredit = studentCourse.getRegisteredCredit();
                                if(com.getLogger().isTraceEnabled()){
                                    com.getLogger()
                                        .trace("              course has a value of [" + eCredit.toPlainString()
                                            + "] based on registered credit [COUNTC = true]");
                                }
                            } else{
                                eCredit = studentCourse.getEarnedCredit();
                                if(com.getLogger().isTraceEnabled()){
                                    com.getLogger()
                                        .trace("              course has a value of [" + eCredit.toPlainString()
                                            + "] based on earned credit [COUNTC = false]");
                                }
                            }
                            // Ensure value is limited to max hours that
                            // can be applied from course.
                            eCredit = 
                                DecimalUtils.min(eCredit,
                                        mcm.getSubreqCourse().getAllowedCredit());
                            
                            // Determine if the course should be split when
                            // hours > max hours
                            if(force && 
                                    DecimalUtils.equals(eCredit, studentCourse.getEarnedCredit()) && 
                                    subreq.isSplitMax() &&
                                    (subreq.getGotCount() < subreq.getMaxCount())){
                                // A split is considered only on the force pass, for a course whose
                                // full earned credit applies, while the count is under its
                                // maximum. Example: 12 got hours, 10 max hours and a 3 credit
                                // course give hoursOver 2, which lies between 0 and 3, so the
                                // course is split. A 2 credit course is not split, since 2 is not
                                // less than 2.
                                hoursOver = subreq.getGotHours().subtract(subreq.getMaxHours());
                                if(DecimalUtils.greaterThanZero(hoursOver) &&
                                        DecimalUtils.lessThan(hoursOver, studentCourse.getEarnedCredit())){
                                    limitSplit = true;
                                    com.getLogger()
                                        .debug("                course will be split [ FORCE = true, MAXCOUNT is not violated, MAXHOURS can be satisfied]");
                                }
                            }
                            boolean processRemove = true;
                            // When the count is within its maximum and isMaxHrsC is true, a course
                            // is kept if removing it would drop hours below the maximum. Example:
                            // 12 got, 10 max, value 3 leaves 9, so it is kept; value 1 leaves 11,
                            // so it is removed.
                            if(backOut && 
                                    (subreq.getGotCount() <= subreq.getMaxCount()) &&
                                    (subreq.isMaxHrsC() &&
                                    DecimalUtils.lessThan
                                        (subreq.getGotHours().subtract(eCredit), 
                                                subreq.getMaxHours()))){
                                com.getLogger()
                                    .debug("            skip to next subreq [subreq not over max count/hours and course only affects those levels");
                                processRemove = false;
                            }
                            if(processRemove){
                                // LimitRemove decides whether the course may move. After a split,
                                // its result also carries the mapping for the portion to move.
                                RemoveResults results =  
                                    LimitRemove.remove(mcm, force, iscrlink, 
                                            limitSplit, hoursOver, tryRmv, com);
                                if(results.isOkToMove()){
                                    if(limitSplit){
                                        // From here on the flag clearing and reassignment act on
                                        // the split portion. studentCourse still refers to the
                                        // course read at the top of this iteration.
                                        mcm = results.getAvailableMcm();
                                    } 
                                    // Clear the usedx flag for the subrequirement being 
                                    // processed to prevent rematching.
                                    mcm.getStudentCourse()
                                        .setUsedX(subreq.getAbsoluteSubReqNo(), false);
                                    com.getLogger()
                                        .debug("          clear usedx to prevent rematching");
                            
                                    // Clear the usedx flag of the cross-linked subrequirement.
                                    if (iscrlink > 0){
                                        mcm.getStudentCourse()
                                            .setUsedX(iscrlink, false);
                                        com.getLogger()
                                            .debug("         clear cross linked course used bit");
                                    }
                                    
                                    // If there is an assignment condition code
                                    // to be given to the forced courses, assign it.
                                    if((force || com.getForcem() == 'F') && 
                                            subreq.getAssignm() != ' '){
                                        // The code goes onto studentCourse, the course read before
                                        // any split.
                                        studentCourse.getConds().add(subreq.getAssignm());
                                    }
                                    // Reassign course to other requirements
                                    ReassignCourse.reassign(req.getReqTable(), 
                                            null,
                                            mcm,
                                            xyLineTable,
                                            com);
                                    // Replacement and the early exit happen only for a real count
                                    // or hours excess. With only gpaBackOut, the course is removed
                                    // and reassigned without a replacement.
                                    if(backOut){
                                        ReplaceCourse.replace(student, req, subreq,
                                                mcm,
                                                xyLineTable,
                                                iscrlink,
                                                com);
                                        // Move on to the next subreq once it is within its max limits
                                        if((subreq.getGotCount() <= subreq.getMaxCount()) &&
                                                (!subreq.isMaxHoursCheck() || 
                                                DecimalUtils.lessThanOrEqual(subreq.getGotHours(), subreq.getMaxHours()))){
                                            // Count and hours are read again after remove and
                                            // replace, so this check sees any change they made.
                                            continue nextSubreq;
                                        }
                                    }
                                } 
                            }
                        }             

			            // The force pass is the last, so the loop ends after it.
			            if(force){
			            	if(!subreq.isMaxHoursCheck()){
			            	}
			            	com.getLogger()
	                            .debug("          skip to next subreq, no more courses need to be removed from this subreq [MAX HOURS not EXCEEDED]");
			            	break;
			            }            

                        // Without backOut only the first pass runs; the force pass is kept for
                        // real count or hours excesses.
                        if(!backOut){
                            com.getLogger()
                                .debug("          skip to next subreq, no more courses need to be removed from this subreq [GOT COUNT < REQ COUNT]");
                            break;
                        }
	                }
                }
                // For a met, forced OR requirement, reset the other members of the
                // OR group when a non-forced member is not met
                if(req.isOrReq() && req.isForcedSumGrpMember() && req.isMet()){
                    // Searches orBegin to orend inclusive for the first member that is neither
                    // forced nor met. If one is found, every other member, this requirement
                    // included, is marked unmet and not forced, while the found member keeps its
                    // flags.
                    int invalidState = -1;
                    for(int index = req.getOrBegin(); index <= req.getOrend(); index++){
                        if(!reqTable.getRequirement(index).isForcedSumGrpMember()
                                && !reqTable.getRequirement(index).isMet()){
                            invalidState = index;
                            break;
                        }
                    }
                    if(invalidState > -1){
                        for(int index = req.getOrBegin(); index <= req.getOrend(); index++){
                            if(index != invalidState){
                                reqTable.getRequirement(index).setMet(false);
                                reqTable.getRequirement(index).setForcedSumGrpMember(false);
                            }
                        }
                    }
                }
                // Skips the log below, which is meant only for no-use and summary requirements.
                continue;
            }
            com.getLogger()
                .trace("        skip requirement: " + req.getAbsoluteReqNo() +
                        " : " + req.getReqName() + " requirement is [no use] or [summary]");
        }    
    }

    /**
     * Skips no-use requirements. For non-summary ones, each subrequirement that is not no-use and
     * has refCycle L gets an hours estimate on its requirement, then its own reference
     * calculation. The requirement does the same afterwards if its own refCycle is L.
     */
    static void processReferenceCalculations(RequirementTable reqTable, Com com){
        for(Requirement req : reqTable.getRequirements()){
            
            if(req.isNouse()){
                continue;
            }
            
            if(!req.isSummary()){
                    for(SubRequirement subreq : req.getSubRequirements()){
                        if(subreq.isNouse()){
                            continue;
                        }

                        if(subreq.getRefCycle()=='L'){        
                           // The estimate covers the whole requirement and may run once for each
                           // L-cycle subrequirement.
                           EstimateHours.estimate(req, com, false);
                           ReferenceAction.referenceCalc(subreq, com);
                        }                                                          
                        // Logged once per subrequirement, so the requirement summary repeats for
                        // each one.
                        if(com.getLogger().isDebugEnabled()){
                            com.getLogger()
                                .debug("        Requirement Limit Summary [" + req.getReqName() + "]");
                            com.getLogger()
                                .debug("          got subreq count [" + req.getGotSubReq() + "] got hours [" + req.getGotHours() + "] got count [" + 
                                req.getGotCount() + "] got GPA [" + req.getGotGpa() + "]");
                        }
                        
                        if(com.getLogger().isDebugEnabled()){
                            com.getLogger()
                                .debug("        Sub-requirement Limit Summary [" + subreq.getLogicalSubReqNo() + "]");
                            com.getLogger()
                                .debug("          got hours [" + subreq.getGotHours() + "] got count [" + subreq.getGotCount()
                                    + "] got GPA [" + subreq.getGotGpa() + "]");
                        }
                    }
                }
                // Runs after all subrequirements so the requirement's calculation sees their
                // results; summary requirements come straight here.
                if(req.getRefCycle()=='L'){        
                       EstimateHours.estimate(req, com, false);
                       ReferenceAction.referenceCalc(req, com);
                }                                    
            }
        }
}
