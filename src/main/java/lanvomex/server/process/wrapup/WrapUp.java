package lanvomex.server.process.wrapup;

import java.util.BitSet;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.process.match.SummaryCalc;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.BitSetUtils;

public class WrapUp
{

	private WrapUp()
	{
	}

	/**
	 * wrapUp(reqTable) marks the audit document complete, if it actually is.
	 * It calls the estimateAll driver to estimate it all, too.
	 * 
	 * @param reqTable
	 */
	public static void wrapUp(RequirementTable reqTable)
	{
		Com com = reqTable.getCom();
		
		com.getLogger().debug("Begin Wrapup");
		// Estimation must run first. estimateAll resets com seqout and ip, so the sequence check
		// at the end would be cleared if it ran before this.
		EstimateHours.estimateAll(reqTable, true);
		
		// Handle summary groups
		if (reqTable.isSummary())
		{
			for (Requirement req : reqTable.getRequirements())
				if (req.isSummary() && !req.isNouse())
					SummaryCalc.sumCalc(req, reqTable, true, com);
		}

		// Initialize bitstrings
		BitSet rcomp = new BitSet();
		// Both sets are indexed by reqNo. Negative reqNos are skipped because BitSet rejects
		// negative indexes.
		BitSet rused = new BitSet();
		
		// mark used and completed requirements
		for (Requirement req : reqTable.getRequirements())
		{
			// Make sure this requirement should be used in audit
			if (req.isNouse())
			{
				if (com.getLogger().isTraceEnabled())
					com.getLogger().trace("Requirement [" + req.getReqName() + "] with reqno [" + req.getReqNo() + "] is 'NO USE'");
				continue;
			}
			
			// A negative reqno means the requirement was not used
			if (req.getReqNo() < 0)
			{
				if (com.getLogger().isTraceEnabled())
						com.getLogger().trace("Requirement [" + req.getReqName() + "] with reqno [" + req.getReqNo() + "] 'NOT USED'");
				continue;
			}

			if (req.isNouse())
				continue;
			
			// The requirement was used, so it is a member of the used bitstring
			rused.set(req.getReqNo());

			if (com.getLogger().isTraceEnabled())
			{
				com.getLogger().trace("Requirement [" + req.getReqName() + "] with reqno [" + req.getReqNo() + "] is 'USED', ");
				com.getLogger().trace("   '... MET' is [" + req.isMet() + "] and 'FORCED SUM GRP MEMBER' is [" + req.isForcedSumGrpMember() + "]");
			}
	
			// A requirement is complete when exactly one of met and forced-member holds. A met
			// requirement that is also a forced member is not complete.
			if (req.isMet() && !req.isForcedSumGrpMember())
			{				
				rcomp.set(req.getReqNo());
				com.getLogger().trace("    marked 'COMPLETE' by being naturally met and not a forced summary group member.");
			}
			else if (!req.isMet() && req.isForcedSumGrpMember())
			{
				rcomp.set(req.getReqNo());				
				com.getLogger().trace("    Forced summary group member: marked 'COMPLETE' despite not being met.");
			}
			else
			{
				com.getLogger().trace("    Requirement was either marked not complete and not forced OR met and forced.");				
			}
		}
		

		// 'E' is sticky. Once set, completion is never recomputed.
		if (com.getComplete() != 'E')
		{
			if ((com.getTest() == 'X' || com.getTest() == 'T') &&
				StringUtils.isNotEmpty(com.getErrorMessage()))
			{
				com.getLogger().trace("\t\taudit marked as in error due to an encoding issue");
				com.setComplete('E');
			}
			else
			{
				// Complete when every used requirement is also complete
				BitSet andedSet = BitSetUtils.and(rused, rcomp);
				// The audit is complete when every used bit is also a complete bit. No used
				// requirements means complete.
				if (andedSet.equals(rused))
				{
					com.getLogger().trace("\t\taudit marked as complete");
					com.setComplete('C');
				}
				else
				{
					com.getLogger().trace("\t\taudit marked as incomplete");
					com.setComplete(' ');
				}
			}
		}

		// Handle forced summary group completes
		for (Requirement req : reqTable.getRequirements())
		{
			if (req.isNouse())
				continue;
			
			// Skip requirements that were not used
			if (req.getReqNo() < 0)
				continue;

			// If the requirement was marked 'complete' by having members and it wasn't
			// considered complete other than due to summary group requirement, 
			// mark it met.
			if (!req.isMet() && rcomp.get(req.getReqNo()))
			{
				req.setMet(true);
				req.setForcedSumGrpMember(true);
			}
		}

		// Sequence check: a used course following an unused one is out of sequence
		if (com.getSeqchk() == 'C')
		{
			for (SubRequirement subreq : reqTable.getSubRequirements())
			{
				// Bypass for no use and text elements
				if (!subreq.isNouse() && !subreq.isTextSubReq())
				{
					// Sequence checking must be called out
					if (subreq.isSeqCheck())
					{
						// Stop at the first used course that follows an unused one.
						for (int i = 1; i < subreq.getArCourses().size(); i++)
						{
							// Called out, we found one
							if (subreq.getArCourses().get(i).isUsed() &&
								! subreq.getArCourses().get(i-1).isUsed())
							{
								com.setSeqout('C');
								subreq.setSeqOut(true);
								break;
							}
						}
					}
				}
			}
		}
		
		com.getLogger().debug("Wrapup Complete");
	}

	/**
	 * Determine if every requirement used has been met and thus counted. If this is true, the
	 * audit is complete.
	 * 
	 * @param rcomp
	 * @param rused
	 * @param currentComplete
	 * @return 'E' if already in error, 'C' if complete, otherwise ' '
	 */

	static char updateComComplete(BitSet rcomp, BitSet rused, char currentComplete)
	{
		// Applies the same rule as the completion step in wrapUp, without the encoding-error
		// check.
		if (currentComplete == 'E')
		{
			return 'E';
		}
		else if (BitSetUtils.subset(rused, rcomp))
		{
			return 'C';
		}
		else
		{
			return ' ';
		}
	}

}
