/*
 * Identifies the Com data a support table was loaded from: the Com itself, the institution
 * qualifier and id, and an ordered list of institution codes. The constructor reads the Com, then
 * calls the two subclass hooks that set the global code and the switch, then builds the code list
 * from them, so the hooks may rely on com but not on the list. Strings are upper-cased and null
 * becomes empty, which lets equals compare them directly.
 */
package lanvomex.server.rules;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;

public abstract class SupportTableKeyAbs implements SupportTableKey {

	private String instidq;
	private String instid;
	/**
	 * Ordered; loadRules queries once per entry, and order counts in equals and hashCode.
	 */
	private List<String> instcdList = new ArrayList<String>();
	protected Com com;
	/**
	 * Blank until setInstcdSwitch runs; 'A' and 'U' are the values initializeInstcd treats
	 * specially.
	 */
	protected char instcdSwitch = ' ';
	protected String globalInstcd;
	

	public SupportTableKeyAbs(final Com com) {
		this.com = com;
		setInstidq(com.getInstidq());
		setInstid(com.getInstid());
		setGlobalInstcd();
		setInstcdSwitch();
		// Must run last, since it reads both values set by the hooks above.
		initializeInstcd();
	}
	
	@Override
	public List<String> getInstcdList() {
		return instcdList;
	}

	@Override
	public String getInstcd() {
		// The list's text form, for example "[G, L]", not a single code.
		return instcdList.toString();
	}

	public void addInstcd(String instcd) {
		instcdList.add(StringUtils.defaultString(instcd).toUpperCase());
	}

	@Override
	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = StringUtils.defaultString(instid).toUpperCase();
	}

	@Override
	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = StringUtils.defaultString(instidq).toUpperCase();
	}
	
	@Override
	public Com getCom() {
		return com;
	}

	public abstract void setGlobalInstcd();
	
	public abstract void setInstcdSwitch();
	
	/**
	 * With global code G, switch 'A' and Com code l, the list is [L, G]; any other switch gives
	 * [G, L]; 'U' gives [G]. Without a global code, 'U' leaves the list empty and any other switch
	 * gives [L].
	 */
	protected void initializeInstcd() {
		// the switch decides whether the global instcd, the com instcd or both are used, and in which order
		if (StringUtils.isNotEmpty(globalInstcd)) {
			switch (instcdSwitch) {
				case 'A':
					addInstcd(com.getInstcd());
					addInstcd(globalInstcd);
					break;
				case 'U':
					addInstcd(globalInstcd);
					break;
				default: 
					addInstcd(globalInstcd);
					addInstcd(com.getInstcd());
			}
		} else {
			if (instcdSwitch != 'U') {
				addInstcd(com.getInstcd());
			}
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof SupportTableKey)) {
			return false;
		}
		
		SupportTableKey stk = (SupportTableKey)o;
		// The Com is compared by identity, so keys from different Com objects never match; the
		// other fields are compared by value, with the code list order-sensitive.
		return com == stk.getCom() &&
			StringUtils.defaultString(stk.getInstidq()).equals(instidq) &&
			StringUtils.defaultString(stk.getInstid()).equals(instid) &&
			instcdList.equals(stk.getInstcdList());
	}
	
	@Override
	public int hashCode() {
		// Uses the Com key rather than Com identity, so keys that are unequal under equals can
		// still share a hash.
		return 7 * (com.getComKey().hashCode() + instidq.hashCode() + instid.hashCode() + instcdList.hashCode());
	}
	
	@Override
	public String toString() {
		return StringUtils.defaultString(com.getComKey()) + " " + 
		StringUtils.defaultString(instidq) + " " + 
		StringUtils.defaultString(instid) + " " + 
		StringUtils.defaultString(instcdList.toString());
	}

}
