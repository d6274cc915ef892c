/*
 * Enforces X/Y line limits on a student's tallied course mappings by removing courses until each
 * exceeded limit is no longer violated. Each violated tally gets two passes, voluntary then
 * forced. With skipDup set, all mappings of one course are removed together as a group; otherwise
 * mappings are removed one at a time in the tally's sorted order. A successful removal goes
 * through LimitRemove and unuses the course in the losing subrequirement. The freed mapping is
 * then passed to ReassignCourse and ReplaceCourse before the tally is reduced and rechecked.
 */
package lanvomex.server.process.limit;

import java.math.BigDecimal;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.remove.RemoveResults;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.XYLineTable;
import lanvomex.server.student.Student;
import lanvomex.server.util.ConditionCodeSet;

public class ProcessTalliedXYLines 
{
	public static void enforceLimits(Student student, List<XYLineTally> tallies, XYLineTable xyLineTable, Com com)
	{
		// The same iscrlink value of -1 is handed to every enforcement and reassignment call.
		int iscrlink = -1;
		for (XYLineTally xyLineTally : tallies)
		{
			if (com.getLogger().isTraceEnabled()) 
			{
				com.getLogger().trace("    Examining limit:" + xyLineTally);
			}
			
			// Tallies within their limit are skipped; the whole tally list still goes to each
			// enforcement call.
			if (!xyLineTally.isLimitViolated())
			{
				//Limit Not Exceeded
				com.getLogger().trace("    Limit not exceeded]");
				continue;
			}
			com.getLogger().trace("    Limit exceeded");
			enforceLimit(student, tallies, xyLineTable, xyLineTally, iscrlink, com);
		}
		com.getLogger().debug("    End limit enforcement for this X/Y line.");
	}
	
	static void enforceLimit(Student student, List<XYLineTally> tallies, XYLineTable xyLineTable, 
			XYLineTally xyLineTally, int iscrlink, Com com)
	{
		// false is the voluntary pass and true the forced one; the forced pass runs only if the
		// voluntary pass leaves the limit violated, because a satisfied limit returns at once.
		boolean[] values = {false, true};
		
		char assignM = xyLineTally.getXyLine().getAssignM();
		
		for (boolean forceCourse : values)
		{	
			if (com.getLogger().isDebugEnabled())
			{	
				if (!forceCourse)
				{
					com.getLogger().debug("      voluntary removal phase.");
				}
				else
				{
					com.getLogger().debug("      forced removal phase");
				}
			}
			
			if (xyLineTally.isSkipDup())
			{
				if (com.getLogger().isTraceEnabled()) 
				{
					com.getLogger().trace("        XLine.skipDup = [" + xyLineTally.isSkipDup()+"].  Limiting "
							+ "all occurances of course as a group.");
				}
				
				// Groups already removed in the voluntary pass are skipped in the forced pass.
				loop_limit_course_group: for (XYLineTallyMapping lineTallyMapping : xyLineTally.getLineTallyMappings())
				{
					if (lineTallyMapping.isRemoved()) continue;
					// In the voluntary pass a group is touched only if a trial removal succeeds
					// for every one of its mappings.
					if (!forceCourse) 
					{
						com.getLogger().trace("        test 'course group' removal");
						if (!groupRemoveOk(lineTallyMapping, com))
						{
							com.getLogger().debug("        test [failed] no");
							continue loop_limit_course_group;
						}
						com.getLogger().trace("        test [passed] begin removal of course group");
					}
					
					// If any single mapping of the group is removed, the whole group leaves the
					// tally and is marked removed.
					boolean isOkToMove = false;
					
					for (MatchedCourseMapping removeMcm : lineTallyMapping.getMatchedCourseMappings())
					{
						if (com.getLogger().isTraceEnabled()) 
						{
							com.getLogger().trace("        course [" + removeMcm.getStudentCourse().getCourseID()
									+ "] being tested for violating limit");
						}
						
						// The pass flag becomes both force and limitSplit, so splitting is
						// attempted only in the forced pass.
						RemoveResults results = remove(removeMcm, forceCourse, false, 
								xyLineTally.getHoursOver(), assignM, com);
						
						if (results.isOkToMove())
						{
							if (com.getLogger().isTraceEnabled()) 
							{
								if (forceCourse)
								{
									com.getLogger().trace("        course [" + removeMcm.getStudentCourse().getCourseID()
										+ "] forcibly removed for violating limit");
								}
								else
								{
									com.getLogger().trace("        course [" + removeMcm.getStudentCourse().getCourseID()
										+ "] voluntarily removed for violating limit");								}
							}
							
							isOkToMove = true;
							
							reassignCourse(student, tallies, xyLineTable, iscrlink, results, com);
						}
						else
						{
							if (com.getLogger().isTraceEnabled()) 
							{
								com.getLogger().trace("        course [" + removeMcm.getStudentCourse().getCourseID()
										+ "] blocked from being removed for violating limit");
							}
						}		
					}
					
					if (isOkToMove)
					{
						xyLineTally.removeFromTally(lineTallyMapping, com);
						lineTallyMapping.setRemoved();
					}
					
					// The limit is rechecked after each group, so removal stops as soon as the
					// tally fits.
					if (!xyLineTally.isLimitViolated())
					{
						com.getLogger().trace("        limit no longer violated");
						return;
					}
					
					com.getLogger().trace("        limit still exceeded: examine next course group.");						
				}			
			}
			else
			{
				if (com.getLogger().isTraceEnabled()) 
				{
					com.getLogger().trace("        XLine.skipDup = [" + xyLineTally.isSkipDup()+"].  Limiting "
							+ "each course occurrance separately.");
				}
				
				for (MatchedCourseMapping removeMcm : xyLineTally.getSortedMatchedCourseMappings())
				{
					if (com.getLogger().isDebugEnabled())
					{
						if (forceCourse)
						{
							com.getLogger().trace("        course [" + removeMcm.getStudentCourse().getCourseID()
									+ "] checked for forcable removal for violating limit");
						}
						else
						{
							com.getLogger().trace("        course [" + removeMcm.getStudentCourse().getCourseID()
									+ "] checked for voluntarily removal for violating limit");
						}
					}				
					
					RemoveResults results = remove(removeMcm, forceCourse, false, 
							xyLineTally.getHoursOver(), assignM, com);
					 
					if (results.isOkToMove())
					{
						reassignCourse(student, tallies, xyLineTable, iscrlink, results, com);						
						// Unlike the group branch, only this one mapping leaves the tally.
						xyLineTally.removeFromTally(removeMcm);		
					}
					
					if (!xyLineTally.isLimitViolated())
					{
						com.getLogger().trace("        limit no longer violated.");
						return;
					}
					
					com.getLogger().trace("        limit still exceeded: examine next course.");						
				}
			}			
		}
		// Reached only when both passes ran through every candidate and the limit is still
		// exceeded.
		com.getLogger().trace("        limit violated: cannot satisfy limit.");		
	}
	
	/**
	 * Trial-removes each mapping unforced, with zero hours over and a blank assign code, stopping
	 * at the first blocked one; a group with no mappings passes.
	 */
	static boolean groupRemoveOk(XYLineTallyMapping lineTallyMapping, Com com)
	{
	    RemoveResults results = new RemoveResults();

		for (MatchedCourseMapping mcm : lineTallyMapping.getMatchedCourseMappings())
		{
			results = remove(mcm, false, true, BigDecimal.ZERO, ' ', com);
			if (!results.isOkToMove()) 
			{
				com.getLogger().debug("      skip removal of [" + mcm.getStudentCourse().getCourseID()
						+ "] since is cannot be voluntarily removed from all uses");
				return false;
			}			
		}
		
		return true;
	}

	static void reassignCourse(Student student, List<XYLineTally> tallies, XYLineTable xyLineTable, int iscrlink,
			RemoveResults results, Com com) 
	{
		// The freed mapping's own requirement and subrequirement are used, which after a split are
		// those of the remainder mapping.
		Requirement req = results.getAvailableMcm().getRequirement();
		
		RequirementTable reqTable = req.getReqTable();
		
		SubRequirement subReq = results.getAvailableMcm().getSubrequirement();
		
		// ReassignCourse runs before ReplaceCourse, and both receive the same freed mapping.
		ReassignCourse.reassign(reqTable, tallies, results.getAvailableMcm(), xyLineTable, com);
		ReplaceCourse.replace(student, req, subReq, results.getAvailableMcm(), xyLineTable, iscrlink, com);
	}

	/*
	 * Wrapper around LimitRemove.remove.  When a real (not trial) removal succeeds, the course is
	 * marked unused in the subrequirement and, if it was forced out, the assign condition code is added.
	 */
	private static RemoveResults remove(MatchedCourseMapping removeMcm,
			boolean limitSplit, boolean tryRmv, BigDecimal hoursOver,
			char assignM, Com com) 
	{	
		boolean force = limitSplit;
		int iscrlink = 0;
		RemoveResults results = new RemoveResults();
		
		SubRequirement subReq = removeMcm.getSubRequirement();
		StudentCourse studentCourse = removeMcm.getStudentCourse();
		
    	// With noplimit 'X', pseudo courses return a fresh RemoveResults without LimitRemove being
    	// called.
    	if ((com.getNoplimit() == 'X' && studentCourse.isPseudos()))
    	{
    		return results;    		
    	}
    	
    	results = LimitRemove.remove(removeMcm, force, iscrlink, limitSplit, hoursOver, tryRmv, com);
    	
    	/*
    	 * Allow for the removal.
    	 */
    	if (results.isOkToMove() && !tryRmv)
    	{    		
    		// The freed mapping's course is used, so after a split it is the remainder's course
    		// whose used and usedX bits are cleared for the losing subrequirement.
    		studentCourse = results.getAvailableMcm().getStudentCourse();
    		studentCourse.setUsedX(subReq.getAbsoluteSubReqNo(), false);
			studentCourse.setUsed(subReq.getAbsoluteSubReqNo(), false);

			// The assign condition code is added when the course was forced out or forcem is 'F',
			// provided assignM is not blank.
			if ((force || com.getForcem() == 'F') && assignM != ' ') 
    		{
				ConditionCodeSet assignCC = new ConditionCodeSet(com.getCondtb());
				assignCC.add(assignM);
				studentCourse.addConds(assignCC);
				com.getLogger().trace("          cond code ["+assignM+"] added since course was forced out");
    		}
    	}

		return results;
	}

}
