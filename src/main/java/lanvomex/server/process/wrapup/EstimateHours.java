package lanvomex.server.process.wrapup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

public class EstimateHours
{
	/**
	 * Six-character year-term sentinels. In string order a blank sorts below any digit and
	 * "999999" sorts at or above any six-digit term, so a low bound starting at nines and a high
	 * bound starting at blank are replaced by the first real term compared against them.
	 */
	private static final String blankYt = "      ";
	private static final String ninesYt = "999999";

	private EstimateHours()
	{
	}

	/**
	 * estimateAll(reqTable, fromWrapUp)
	 * 
	 * This method drives the Estimate hours routine for an entire document.
	 * 
	 * Called by: Wrapup.wrapUp
	 * 
	 * @param reqTable
	 * @param fromWrapUp
	 */
	public static void estimateAll(RequirementTable reqTable, boolean fromWrapUp)
	{
		Com com = reqTable.getCom();
		
		// Reset the request-level IP and sequence flags before any requirement is processed.
		// incrementSubreqPlannedAndIP can only raise ip to 'I' or 'W', and WrapUp sets seqout to
		// 'C' after this call, so running this reset later would erase those results.
		com.setIp(' ');
		com.setSeqout(' ');

		for (Requirement req : reqTable.getRequirements())
			estimate(req, com, fromWrapUp);

	}
	/**
	 * estimate(req, com, fromWrapUp)
	 * 
	 * This method drives the estimation routines for a particular
	 * requirement.
	 * 
	 * Called by: EstimateHours.estimateAll
	 */
	public static void estimate(Requirement req, Com com, boolean fromWrapUp)
	{
		if (com.getLogger().isDebugEnabled())
		{
			com.getLogger().debug("-----");
			com.getLogger().debug("Begin Estimate Hours: " + req.dumpKey() + 
					String.format(" Got:%1$7.3f  Max:%2$7.3f  Est:%3$7.3f", 
							req.getGotHours(), req.getMaxHours(), req.getEstHours()));
		}

		// If the requirement is flagged to not use
		if (req.isNouse())
		{
			// we're done, return and bail out
			return;
		}

		//  Skip if summary requirement
		if (req.isSummary()) return;

		//  Bypass if this requirement has no subrequirements
		if (req.getSubRequirements().size() == 0) return;

		// Start the requirement-wide min/max fold over the subrequirement terms. If no
		// subrequirement contributes a term, setRequirementEstimatedHoursNew sets both back to
		// blank.
		req.setGpaLowYT(ninesYt);
		req.setGpaHighYT(blankYt);

		for (SubRequirement subreq : req.getSubRequirements())
		{
			// Cleared for every subrequirement, so nouse and text subrequirements always end with
			// blank terms.
			subreq.setGpaLowYT(blankYt);
			subreq.setGpaHighYT(blankYt);

			// Bypass if this subrequirement has a 'nouse' flag
			if (! subreq.isNouse() && !subreq.isTextSubReq())
			{
				subreq.setGpaLowYT(ninesYt);

				for (MatchedCourseMapping cm : subreq.getMatchedCourses())
				{
					StudentCourse stuCourse = cm.getStudentCourse();
					
					if (stuCourse.isUsed(subreq.getAbsoluteSubReqNo()))
					{
						req.setGotMatch(true);
						subreq.setGotM(true);
						subreq.examineGpaTerms(stuCourse.getYearTerm().toString());
						
						if (fromWrapUp)
							incrementSubreqPlannedAndIP(cm, com);
					}
				}

				// A low term still at nines means no used course supplied a term. Both bounds are
				// blanked instead of passing the sentinel up to the requirement.
				if (subreq.getGpaLowYT().compareTo(ninesYt) < 0)
				{
					if (subreq.getGpaLowYT().compareTo(req.getGpaLowYT()) < 0)
						req.setGpaLowYT(subreq.getGpaLowYT());
					if (subreq.getGpaHighYT().compareTo(req.getGpaHighYT()) > 0)
						req.setGpaHighYT(subreq.getGpaHighYT());
				}
				else
				{
					subreq.setGpaLowYT(blankYt);
					subreq.setGpaHighYT(blankYt);
				}

				if (fromWrapUp)
					incrementReqPlannedAndIP(subreq, com);
				setSubreqEstimatedHours(subreq, com);
			}
			else
			{
				// Subreq no use or text subreq
				subreq.setEstHoursFlag('X');
				// Nouse and text subrequirements add nothing to the requirement estimate.
				subreq.setEstHours(BigDecimal.ZERO);
			}
		}

		// Begin Requirement Roll-up

		setRequirementEstimatedHoursNew(req, com);
		
		com.getLogger().debug(String.format("End   Estimate Hours: %1$-15s   GotHrs: %2$7.3f   MaxHrs: %3$7.3f   Est  : %4$7.3f", 
				req.getReqName(), req.getGotHours(), req.getMaxHours(), req.getEstHours()));
	}

	/**
	 * 
	 * IncrementSubReqPlannedAndIP - Update Planned hours and IP hours
	 * information at the Subrequirement level for a matched course that
	 * carries an IP or Planned course flag.
	 * 
	 * Called by: EstimateHours.estimate
	 * 
	 * @param cm
	 * @param com
	 */
	private static void incrementSubreqPlannedAndIP(MatchedCourseMapping cm, Com com)
	{
		StudentCourse stuCourse = cm.getStudentCourse();
		SubRequirement subreq = cm.getSubRequirement();
		Requirement req = subreq.getRequirement();
		BigDecimal eCredit = BigDecimal.ZERO;
		
		int eAddCt = 0;

		// Condition 6 is in progress, condition 18 is planned
		if (stuCourse.getConds(Com.XIP) || 
			stuCourse.getConds(Com.XWHATIF))
		{
			// Members of an AND group add credit but no course count.
			if (! subreq.isAndGroup())
				eAddCt = cm.getAddCount();
			else
				eAddCt = 0;
	
			eCredit = cm.getAddCredit();
			
			if (stuCourse.getConds(Com.XIP))
			{
				// Planned courses always set 'W', while in-progress courses set 'I' only when the
				// flag is not already 'W'. So 'W' wins no matter which course is seen first. A
				// negative reqNo marks a requirement as not used, and such a requirement never
				// touches the request flag.
				if (! subreq.isIpNoCk())
				{
					req.setIp(true);
					if (req.getReqNo() >= 0)
					{
						// set request ip flag, unless what-if
						if (com.getIp() != 'W')
							com.setIp('I');
					}
				}

				subreq.addIpCount(eAddCt);

				// IP hours are capped at got hours. For example, got 6, IP 4 and credit 3 give
				// min(6, 7) = 6. A course carrying both conditions counts toward IP and planned.
				subreq.setIpHours(
					subreq.getGotHours().min(
						subreq.getIpHours().add(eCredit) ) );
			}
			
			if (stuCourse.getConds(Com.XWHATIF))
			{
				if (! subreq.isIpNoCk())
				{
					req.setPlanned(true);
					if (req.getReqNo() >= 0)
						com.setIp('W');
				}

				subreq.addWhatIfCount(eAddCt);
				subreq.setWhatIfHours(
						subreq.getGotHours().min(
						subreq.getWhatIfHours().add(eCredit) ) );
			}
		}
	}
	/**
	 * IncrementReqPlannedAndIP - Update Planned hours and IP hours
	 * information at the Requirement level. This method is invoked after the
	 * subreq estimates have been estimated in order to determine the current
	 * planned & IP hours amounts for the overall requirement.
	 * 
	 * Called by: EstimateHours.estimate
	 * 
	 * @param subreq
	 * @param com
	 * 
	 * Notes regarding Min calculations for IP and WI
	 * 
	 *  - Max hours - got hours = Remaining hours available for IP and WI
	 *  hours. Unless the subrequirement uses max, subreq.IpHours and
	 *  subreq.WhatIfHours only count up to the remaining number of hours
	 *  available.
	 * 
	 */
	private static void incrementReqPlannedAndIP(SubRequirement subreq, Com com)
	{
		Requirement req = subreq.getRequirement();
		
		// Res and evalu subrequirements contribute no IP or planned hours to the requirement.
		if (!subreq.isRes() && 
			!subreq.isEvalu())
		{
			if (subreq.isUseMax())
			{
				req.addIpHours(subreq.getIpHours());
				req.addPlannedHours(subreq.getWhatIfHours());
			}
			else
			{
				// Add in IP
				req.addIpHours(subreq.getIpHours().min(
					BigDecimal.ZERO.max(subreq.getMaxHours().subtract(subreq.getGotHours())
						.add(subreq.getWhatIfHours())
						.add(subreq.getIpHours())
						)));
	
				// Add in What-if hours
				req.addPlannedHours(subreq.getWhatIfHours().min(
					BigDecimal.ZERO.max(subreq.getMaxHours().subtract(subreq.getGotHours())
						.add(subreq.getWhatIfHours()))));
			}
		}
	}
	
	static void setSubreqEstimatedHours(SubRequirement subreq, Com com)
	{
		com.getLogger().debug(String.format("      setSubReqEstHrs - Enter SubReq: %1$-3s    EstHrsI: %2$7.3f    EstHrsFlagI: %3$s", 
				subreq.getAbsoluteSubReqNo(),
				subreq.getEstHoursInit(), 
				subreq.getEstHoursFlagInit()));
		
		Requirement parentReq = subreq.getRequirement();
		
		// Each call starts again from the initial values. Without this, the addEstHours below
		// would build on the previous run's result.
		subreq.setEstHoursFlag(subreq.getEstHoursFlagInit());
		subreq.setEstHours(subreq.getEstHoursInit());
		
		if (! subreq.isNegReq() &&
			! subreq.isEvalu())
		{
			if (parentReq.isMet())
			{
				subreq.setEstHours(subreq.getGotHours());
			}
			else
			{
				// A met subrequirement with an explicit count, hours or GPA rule is estimated at
				// what it has. An 'E' (kept) estimate that changes becomes 'F'.
				if (subreq.isMet() &&
						(subreq.getRqdCount() > 0 ||
						 DecimalUtils.greaterThanZero(subreq.getRqdHours()) ||
						 DecimalUtils.greaterThanZero(subreq.getRqdGpa()) ))
				{
					if (! DecimalUtils.equals(subreq.getEstHours(), subreq.getGotHours()))
					{
						subreq.setEstHours(subreq.getGotHours());
						if (subreq.getEstHoursFlag() == 'E')
							subreq.setEstHoursFlag('F');
					}
				}
				else
				{
					// An 'E' estimate is kept here. It is only raised to got hours below.
					if (subreq.getEstHoursFlag() != 'E')
					{
						if (DecimalUtils.greaterThanZero(subreq.getRqdHours()))
						{
							subreq.setEstHours(subreq.getRqdHours());
						}
						else
						{
							if ( DecimalUtils.equalsZero(subreq.getEstHours()) &&
								subreq.getRqdCount() > 0 &&
								com.getCrpcrse() > 0)
							{
								// Derive the estimate from the remaining course count. For
								// example, rqdCount 4, gotCount 1 and crpcrse 3 give got + 9,
								// capped at BD999 and at the initial estimate's scale. If gotCount
								// exceeds rqdCount the addend is negative, and the next check
								// raises the estimate back to got.
								BigDecimal addend = new BigDecimal((subreq.getRqdCount() - subreq.getGotCount()) * com.getCrpcrse());
								subreq.setEstHours (
									DecimalUtils.BD999.min(
										subreq.getGotHours().add
											( addend.setScale(subreq.getEstHoursInit().scale()) ) ) );
								subreq.setEstHoursFlag ('D');
							}
						}
					}
				}
			}
			
			// The estimate is never left below got hours. A raised 'E' or 'D' estimate becomes
			// 'F'.
			if (DecimalUtils.lessThan(subreq.getEstHours(), subreq.getGotHours()))
			{
				subreq.setEstHours(subreq.getGotHours());
				if ((subreq.getEstHoursFlag() == 'E') ||
					(subreq.getEstHoursFlag() == 'D') )
					subreq.setEstHoursFlag('F');
			}
		
			// Reached only when the estimate equals got. Add crpcrse hours for each required
			// course still missing. For example, 3 required, 1 got and crpcrse 3 add 6.
			if (DecimalUtils.greaterThanOrEqual(subreq.getGotHours(), subreq.getEstHours()))
				if (subreq.getRqdRqdCourses() - subreq.getGotRqdCourses() > 0)
					subreq.addEstHours(com.getCrpcrse() * 
						(subreq.getRqdRqdCourses() - subreq.getGotRqdCourses()));

			com.getLogger().debug(String.format("                      - Exit        : %1$-3s    EstHrs : %2$7.3f    EstHrsFlag : %3$s", 
					subreq.getAbsoluteSubReqNo(),
					subreq.getEstHours(), 
					subreq.getEstHoursFlag()));
		}
		else
		{
			// A negative requirement is flagged 'N' and an evalu subrequirement 'C'. Both are
			// estimated at zero.
			if (subreq.isNegReq())
				subreq.setEstHoursFlag('N');
			else
				subreq.setEstHoursFlag('C');
			subreq.setEstHours(BigDecimal.ZERO);
		}
	}
	
	/**
	 * Estimates and sets the estimated hours for the requirement in question. This
	 * is done by adding the minimum sublogical requirement subreqcount (needed 
	 * sublogical requirements (and'ed subrequirements and or'ed groups)) number 
	 * of estimates together.
	 */
	static void setRequirementEstimatedHoursNew(Requirement req, Com com)
	{
		String indent = "      ";
		com.getLogger().debug(indent + "Calculate Req EstHrs");
		
		if (StringUtils.equals(req.getGpaLowYT(), ninesYt))
		{
			req.setGpaLowYT(blankYt);
			req.setGpaHighYT(blankYt);
		}
		
		// A met requirement is estimated at its got hours, and the priority roll-up is skipped.
		if (req.isMet())
		{
			req.setEstHours(req.getGotHours());
			com.getLogger().debug(indent + "Req met, set to gotHours: " + req.getGotHours());
			return;
		}

		int rqdSubReqs = 0;
		int gotSubreqs = 0;
		int minSubreqs = 0;
		int currentOrGroup = -1;
		List<SubRequirementPriority> subreqPriorityList = new ArrayList<SubRequirementPriority>();
		List<SubRequirementPriority> orGroupList = new ArrayList<SubRequirementPriority>();		

		// Build a list of subrequirement numbers to use for sorting.  OR groups are collapsed
		// into a single entry.
		for (SubRequirement subreq : req.getSubRequirements())
		{
			if (! subreq.isNouse() &&
				! subreq.isTextSubReq() &&
				! subreq.isRes() &&
				! subreq.isEvalu()     )
			{
				// OR subrequirements with the same logical number collapse into their best-ranked
				// member. This relies on the group's members being adjacent in
				// getSubRequirements(). A split group would yield two entries. OR members never
				// add to minSubreqs or gotSubreqs.
				if (subreq.isOrSubReq())
				{
					if (subreq.getLogicalSubReqNo() != currentOrGroup)
					{
						if (currentOrGroup >= 0)
						{
							Collections.sort(orGroupList);		// Sort the list in the OR group
							subreqPriorityList.add(orGroupList.get(0));	   // Insert the front of the OR group
							orGroupList.clear();
						}
						currentOrGroup = subreq.getLogicalSubReqNo();
					}
					// Add objects to the ordered list
					orGroupList.add(new SubRequirementPriority(subreq));						
				}
				else
				{
					subreqPriorityList.add(new SubRequirementPriority(subreq));
					
					if (subreq.isMet() || subreq.isRqdSubReq())
						minSubreqs++;
					
					if (!req.getCountSubReq().get(subreq.getLogicalSubReqNo()) &&
						DecimalUtils.greaterThanZero(subreq.getGotHours()) )
					{
						gotSubreqs++;
					}
				}
			}
		}
		
		// Flush the last OR group, which the loop leaves pending.
		if (orGroupList.size() > 0)
		{
			Collections.sort(orGroupList);		// Sort the list in the OR group
			subreqPriorityList.add(orGroupList.get(0));	   // Insert the front of the OR group
		}
		
		// Requirement count is the larger of 1) subrequirements 
		// with hours and 2) counted subrequirements so far
		rqdSubReqs = Math.max(gotSubreqs, minSubreqs);

		// ...and 3) subrequirements needed to meet the requirement
		rqdSubReqs = Math.max(rqdSubReqs, req.getRqdSubReqs());
		
		Collections.sort(subreqPriorityList);

		
		// Display the order
		if (com.getLogger().isDebugEnabled())
		{
			com.getLogger().debug(indent + "** Priority Order **");
			int i = 0;
			for (SubRequirementPriority srp : subreqPriorityList)
			{
				SubRequirement subreq = srp.getSubreq();
				
				String message  = String.format(indent + "   #: %1$-3s   Subreq #: %2$3d   Met: %3$ d   RqdStatus: %4$ d   GotHoursStatus: %5$ d   needHours: %6$7.3f   EstHours: %7$7.3f", 
							i++, 
							subreq.getLogicalSubReqNo(), 
							srp.getMet(),
							srp.getRqdStatus(),
							srp.getGotHoursStatus(),
							srp.getNeedHours(),
							subreq.getEstHours());
				com.getLogger().debug(message);
			}
		}
		
		
		com.getLogger().debug(indent + "Needed SubRequirements (adjusted): " + rqdSubReqs);

		BigDecimal estHours = BigDecimal.ZERO;
		int i = 0;

		// For each subrequirement or OR group in priority order...
		for (SubRequirementPriority srp : subreqPriorityList)
		{
			SubRequirement subreq = srp.getSubreq();
		
			//    each of these needed subrequirements 
			if (i < rqdSubReqs)
			{
				// Add in the 'needHours' which take into account the number needed as well
				// as the subrequirement amount needed. 
				if (subreq.isUnboundEstHrs())
				{
					// An unbound entry adds only the hours still needed (est - got), floored at 0,
					// not its got hours.
					estHours = estHours.add(srp.getNeedHours().max(BigDecimal.ZERO));
				}
				else
				{
					estHours = estHours.add(subreq.getMaxHours().min(subreq.getEstHours()));
				}
			}
			else
			{
				// ... other subrequirements, in this case just add in what
				// we have.
				estHours = estHours.add(subreq.getMaxHours().min(subreq.getGotHours()));
			}
			
			com.getLogger().debug(
				String.format(indent + "   count: %1$3d   EstHrs: %2$7.3f   GotHrs: %3$7.3f   MaxHrs: %4$7.3f   Total: %5$7.3f", 
						i, subreq.getEstHours(), subreq.getGotHours(), subreq.getMaxHours(), estHours));
			
			// Only entries with rqdStatus -1 or 0 use up a needed slot. Entries ranked AFTER (1)
			// never advance the count.
			if (srp.getRqdStatus() < 1)
			{
				i++;
			}
		}
		
		// The estimate is never below the requirement's required hours.
		req.setEstHours(estHours.max(req.getRqdHours()));
	}
}
