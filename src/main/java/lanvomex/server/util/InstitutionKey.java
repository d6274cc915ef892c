/*
 * Holds a three-part institution key (instidq, instid, instcd) for use in hash maps. Each part
 * goes through its setter, which turns null into an empty string and uppercases it, so equals and
 * hashCode only ever compare normalized, non-null values.
 */
package lanvomex.server.util;

import org.apache.commons.lang.StringUtils;

/**
 * Used by many hash maps to place lists of data for row institution.
 * Row institution is defined as (instidq, instid, instcd), e.g. (DARSUA)-01-0
 * where instcd is deprecated.
 * 
 *
 */
public class InstitutionKey  {
	private String instidq;
	private String instid;
	private String instcd;
	
	public InstitutionKey(String instidq, String instid, String instcd)  {
		setInstidq(instidq);
		setInstid(instid);
		setInstcd(instcd);
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		// Null becomes "" before uppercasing, so "ab", "AB" and "Ab" all give equal keys.
		this.instcd = StringUtils.defaultString(instcd).toUpperCase();
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = StringUtils.defaultString(instid).toUpperCase();
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = StringUtils.defaultString(instidq).toUpperCase();
	}

	public boolean equals(Object o)   {
		if (o == this) {
			return true;
		}

		if (! (o instanceof InstitutionKey)) {
			return false;
		}		
			
		InstitutionKey ik = (InstitutionKey) o;
		return   StringUtils.defaultString(ik.getInstidq()).equals(instidq) 
			  && StringUtils.defaultString(ik.getInstid()).equals(instid)
			  && StringUtils.defaultString(ik.getInstcd()).equals(instcd);
		
	}

	public int hashCode() {
	    // Summing the three hashes ignores which field holds which text, though equals still tells
	    // such keys apart.
	    return 7 * ( instidq.hashCode() + instid.hashCode() + instcd.hashCode() ); 
	}
	
	public String toString()  {
		return "InstitutionKey [instidq=" + instidq + ", instid=" + instid+", instcd="+instcd+"]";
	}
	
	
}
