package lanvomex.server.process.match;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.process.gpa.GPACalculation;
import lanvomex.server.process.gpa.GPAParms;
import lanvomex.server.process.gpa.GPAWeight;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

public class OrderSubreqs {

	/**
	 * Groups consecutive counting subrequirements by logical number, keeps one contributor per
	 * group, sorts the groups, and counts only the first getUseCount() of them toward the
	 * requirement totals.
	 */
	public static void useCountOrder(Requirement req, Com com) {
		//Process Use Count order 
		int lastSno = -1;
		List<SubReqOrGroupElement> orGroupList = new ArrayList<SubReqOrGroupElement>();
		List<SubReqOrGroupElement> allGroupsList = new ArrayList<SubReqOrGroupElement>();
		List<SubReqOrGroupElement> subreqCountList = new ArrayList<SubReqOrGroupElement>();
		for(SubRequirement subreq : req.getSubRequirements()){
			// Every subrequirement, skipped ones included, first gets Integer.MAX_VALUE, the same
			// marker value the final loop tests for.
			subreq.setOrder(Integer.MAX_VALUE);
			if (subreq.isNouse() || subreq.isTextSubReq()) {
				continue;
			}
			int currentSno = subreq.getLogicalSubReqNo();
			if (!req.getCountSubReq(currentSno)) {
				if (com.getUsectx() == 'X') {
				}
				continue;
			}
			
			// Grouping assumes equal logical numbers are adjacent; a repeated number that is not
			// adjacent starts a new group.
			if(subreq.getLogicalSubReqNo() != lastSno){
				if(lastSno > -1){
					//Add element to a match list.
					addElementToSubReqCountList(subreqCountList,orGroupList,allGroupsList);
				}
				//else it is first time through the loop and nothing to do.
				orGroupList.clear();
			}
			orGroupList.add(SubReqOrGroupElement.getInstance(subreq));
			lastSno = currentSno;
		}
		//Add the last sub requirement to the sorted list.
		addElementToSubReqCountList(subreqCountList,orGroupList,allGroupsList);

		Collections.sort(subreqCountList,SubReqOrGroupElement.ORDER_BETWEEN_GROUPS);
		//Now put in the sort order and determine which satisfy the requirement
		req.setGotSubReq(0);
		req.setGotCount(0);
		req.setGotHours(BigDecimal.ZERO);
		req.setGotGpaHours(BigDecimal.ZERO);
		req.setGotGpaPoints(BigDecimal.ZERO);
		// i is kept after the loop so the excluded elements are numbered from maxSubReqs onward.
		int i = 0;
		//Only the first use count subrequirements count toward the requirement.
		int maxSubReqs = Math.min(req.getUseCount(), subreqCountList.size());
		for(i = 0; i < maxSubReqs; i++){
			SubReqOrGroupElement element = subreqCountList.get(i);
			SubRequirement subreq = element.getSubreq();
			subreq.setOrder(i);
			if(subreq.isMet()) req.addGotSubReq(1);
			req.addGotHours(element.getHours());
			req.addGotCount(element.getCount());
			/*
			 * Add the subrequirement's GPA hours and points to the
			 * requirement, weighted when GPA weighting applies.
			 */
			if(DecimalUtils.greaterThanZero(subreq.getMaxHours())){
				if(subreq.isGpaWeight() && !subreq.isUseMax()){
					GPAParms gpaParms = GPAWeight.reqWeight(subreq.getMaxHours(), subreq.getGotHours(), 
							subreq.getGotGpaHours(), subreq.getGotGpaPoints(), com);
					req.addGotGpaHours(gpaParms.getGpaHours());
					req.addGotGpaPoints(gpaParms.getGpaPoints());
				} else {
					req.addGotGpaHours(subreq.getGotGpaHours());
					req.addGotGpaPoints(subreq.getGotGpaPoints());
				}
				
			}
		}
		//Recalculate the GPA based on all the subrequirements
		req.setGotGpa(GPACalculation.calcAverage(req.getGotGpaPoints(), req.getGotGpaHours(), com));
		
		//Now do the excluded subrequirement elements
		boolean allRqdSubreqsMet = true;
		for(;i < subreqCountList.size(); i++){
			SubReqOrGroupElement element = subreqCountList.get(i);
			SubRequirement subreq = element.getSubreq();
			subreq.setOrder(i);
			//If it is required we cant be met
			if(req.getRequiredSubReq(subreq.getLogicalSubReqNo()))
				allRqdSubreqsMet = false;
		}
		for(SubReqOrGroupElement element : allGroupsList){
			if(element.getOrder() == Integer.MAX_VALUE){
				// Or-group members that did not contribute are numbered after every sorted group.
				element.setOrder(i++);
				SubRequirement subreq = element.getSubreq();
				//If it is required and its group was not counted we cant be met
				if(req.getRequiredSubReq(subreq.getLogicalSubReqNo())
						&& !isCountedLogicalNo(subreqCountList, maxSubReqs, subreq.getLogicalSubReqNo()))
					allRqdSubreqsMet = false;
			}
		}
		// This only ever sets met to true; it never clears a met flag set earlier.
		if (allRqdSubreqsMet && req.allRequiredValuesMet(com)) {
			req.setMet(true);
		}
	}
	
	private static boolean isCountedLogicalNo(List<SubReqOrGroupElement> subreqCountList, int count, int sno)
	{
		for(int j = 0; j < count; j++){
			if(subreqCountList.get(j).getSubreq().getLogicalSubReqNo() == sno) return true;
		}
		return false;
	}
	
	private static SubReqOrGroupElement determineContributingElement(List<SubReqOrGroupElement> orGroupList)
	{
		int listSize = orGroupList.size();
		// One element is returned unsorted, and an empty group returns null.
		if(listSize == 1) return orGroupList.get(0);
		if(listSize < 1) return null;
		//Sort the or group by the elements' natural order.
		Collections.sort(orGroupList);
		//Return the first element after sorting.
		return  orGroupList.get(0);
	}
	
	private static void addElementToSubReqCountList(List<SubReqOrGroupElement> subreqCountList, List<SubReqOrGroupElement> orGroupList,
			List<SubReqOrGroupElement> allGroupsList)
	{
		SubReqOrGroupElement element = determineContributingElement(orGroupList);
		if(element != null) subreqCountList.add(element);
		//Record all subreqs in a list so we can address them later
		allGroupsList.addAll(orGroupList);
	}
}
