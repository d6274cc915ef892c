/*
 * Holds static checks and the update step for taking a matched course out of its source subreq.
 * skipOnNoUseChecks and skipOnLockhcminCheck return true when the move should be skipped, and
 * checkCrossLinkedReqs reports whether a cross-link joins two different requirements.
 * unuseCourseInLosingSubreq then updates the losing side: it unuses the mapping, reorders the
 * requirement's subreqs by use count when needed, and recalculates any summary parent.
 */
package lanvomex.server.process.remove;

import lanvomex.server.com.Com;
import lanvomex.server.process.adjust.Use;
import lanvomex.server.process.match.OrderSubreqs;
import lanvomex.server.process.match.SummaryCalc;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;

public class Remove {	
	
	/**
	 * Only static methods, so no instances are made.
	 */
	private Remove() {
	}
	
	/**
	 * Compares object identity with != rather than equals, so true only when the flag is set and
	 * the two arguments are distinct objects.
	 */
	public static boolean checkCrossLinkedReqs(Requirement destReq, Requirement srcReq, boolean crossLinkReqFlag) {
		if (crossLinkReqFlag) {
			if (srcReq != destReq) {
				return true;
			}
		}
		return false;
	}

	public static boolean skipOnNoUseChecks(Requirement srcReq, SubRequirement srcSubreq, Com com) {
		if (srcReq.isNouse()) {
			com.getLogger().trace("              course failed limit remove pre-test [requirement as NOUSE]");
			return true;
		}
		if (srcSubreq.isNouse()) {
			com.getLogger().trace("              course failed limit remove pre-test [sub-requirement flagged as NOUSE]");
			return true;
		}
		return false;
	}
	
	public static boolean skipOnLockhcminCheck(SubRequirement srcSubreq, Com com) {
		// grouping subreqs are locked when 'lockhcmin' is set and a course limit applies
		if (srcSubreq.isGroup() && com.getLockhcmin() == 'Y') {
			// For example, hcMin 3 locks the subreq, while hcMin 0 or 99 falls through to the
			// hcMax test.
			if ((srcSubreq.getHcMin() > 0) && (srcSubreq.getHcMin() < 99)) {
				com.getLogger().trace("            course failed limit remove pre-test [part of a grouping subreq, 'lockhcmin' is set and HCMIN > 0 and < 99]");
				return true;
			} else if (srcSubreq.getHcMax() < 99) {
				com.getLogger().trace("            course failed limit remove pre-test [part of a grouping subreq, 'lockhcmin' is set and HCMAX < 99]");
				return true;
			}
		}
		return false;
	}
	
	/**
     * Unuses the source course in the subreq it is leaving.
     * SRC srcSubreq - subreq the course is unused from
     * SRC srcMcm - current matched course mapping
     */
	public static void unuseCourseInLosingSubreq(RequirementTable reqTable, MatchedCourseMapping srcMcm, SubRequirement srcSubreq, boolean subreqLinkLock, Com com) {        
		// Both null guards log an error and return before anything is unused, leaving the tables
		// unchanged.
		if (srcSubreq == null) {
			com.getLogger().error("        cannot update subreq [src subreq is null] can't see why this should ever happen");
			return;
		}
		
		Requirement srcReq = null;
		if (srcSubreq.getRequirement() != null){
			srcReq = srcSubreq.getRequirement();
			
			//unuse subreq.
			Use.unuse(srcSubreq, srcMcm);
			
			if (srcReq.getUseCount() > 0) {
				// For example, with use count 3, a subreq of order 1 triggers a reorder, but one
				// of order 5 does not.
				if (srcSubreq.getOrder() < srcReq.getUseCount()) {
					OrderSubreqs.useCountOrder(srcReq, com);
				}
			}
			
			// recalculate the summary parent requirement
			if (srcReq.getSummaryParent() != null) {
				// Runs after the unuse so the summary parent totals reflect the removed course.
				SummaryCalc.sumCalc(srcReq.getSummaryParent().getRequirement(), reqTable, false, com);
			}
		} else {
			com.getLogger().error("        cannot update subreq [src subreq's parent req is null] can't see why this should ever happen");
			return;
		}
    }

}
