package lanvomex.server.rules;

import lanvomex.server.util.ConditionCodeSet;

/**
 * 
 * Interface is used for single rules to support Accept and Reject conditions.
 * 
 * 
 */
public abstract interface SupportAcceptRejectConds {
		
	public ConditionCodeSet getAc();
	public ConditionCodeSet getRc();
	/**
	 * The indexed forms read or set one accept or reject condition. The no-argument forms return
	 * the whole set.
	 */
	public boolean getAc(int index);
	public boolean getRc(int index);
	public void setAc(int index);
	public void setRc(int index);

}
