package lanvomex.server.publish.reporting;

import java.util.Comparator;

/**
 * Orders institutions largest first, by counts or by credit hours, using the other as the
 * tie-break.
 */
public class TransferInstitutionSorter implements Comparator<TransferInstitution> {

	private boolean orderByCount;

	public TransferInstitutionSorter(boolean orderByCount) {
		 this.orderByCount = orderByCount; 
	}
	
	/* There's 2 ways this comparator uses:
	 * 
	 * 1 - if orderByCount is true, then it sorts by course count and then (because of ties), it sorts by hours count
	 * 
	 * 2 - if orderByCount is false, then it sorts by hours count and then (because of ties), it sorts by course count
	 * 
	 * Both sorts are descending.
	 */
	@Override
	public int compare(TransferInstitution o1, TransferInstitution o2) {
		//  hours: descending by earned credit hours, then descending by regcredit,
		//  count: descending by addcount and then descending by course count 
		int returnVal = 0;
		
		if (orderByCount) {
			// Negating makes the order descending. If o1 has addCount 3 and o2 has 5, compareCount
			// gives -2 and the result 2 puts o2 first.
			returnVal = - compareCount(o1, o2);
			if (returnVal != 0) {
				return returnVal;
			}
			returnVal = -compareHours(o1, o2);
		} else {
			returnVal = - compareHours(o1, o2);
			if (returnVal != 0) {
				return returnVal;
			}
			returnVal = -compareCount(o1, o2);
		}
 
		return returnVal;
	}
	
	private int compareCount (TransferInstitution o1, TransferInstitution o2) {
		int returnVal = 0;
		returnVal = o1.getAddCount() - o2.getAddCount();
		if (returnVal != 0) {
			return returnVal;
		}
		returnVal =  o1.getCourseCount() - o2.getCourseCount();
		return returnVal;
	}

	private int compareHours (TransferInstitution o1, TransferInstitution o2) {
		int returnVal = 0;
		// BigDecimal compareTo ignores scale, so 2.0 and 2.00 tie.
		returnVal = o1.getEarnedCredit().compareTo(o2.getEarnedCredit());
		if (returnVal != 0) {
			return returnVal;
		}
		returnVal = o1.getRegisteredCredit().compareTo(o2.getRegisteredCredit());
		return returnVal;
	}
	
}
