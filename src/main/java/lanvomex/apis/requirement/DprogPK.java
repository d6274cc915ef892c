/*
 * Serves as a five-part String key for Dprog. equals, hashCode and toString all use the same
 * fields in the same order, so keys that are equal always produce the same hash.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of Dprog. */
public class DprogPK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All key fields are mutable. Changing one while the key sits in a HashMap or HashSet strands
	 * it under its old hash, so set every part before the key is stored.
	 */
	private String instidq;
	private String instid;
	private String instcd;
	private String dprog;
	private String dpfyt;

	public DprogPK() {
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public String getDprog() {
		return dprog;
	}

	public void setDprog(String dprog) {
		this.dprog = dprog;
	}

	public String getDpfyt() {
		return dpfyt;
	}

	public void setDpfyt(String dpfyt) {
		this.dpfyt = dpfyt;
	}

	/**
	 * Uses instanceof, so a subclass instance can compare equal. Two null fields match each other,
	 * but null against a non-null value does not.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof DprogPK))
			return false;
		DprogPK o = (DprogPK) other;
		return new EqualsBuilder().append(instidq, o.instidq).append(instid, o.instid).append(instcd, o.instcd).append(dprog, o.dprog).append(dpfyt, o.dpfyt).isEquals();
	}

	/**
	 * Uses the builder's default seed 17 and multiplier 37. With all five fields null, the result
	 * is 17 × 37^5 = 1178847269.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(instidq).append(instid).append(instcd).append(dprog).append(dpfyt).toHashCode();
	}

	/**
	 * Produces the short class name followed by the fields in brackets, e.g.
	 * DprogPK[instidq=A,instid=<null>,...], with <null> printed for unset fields.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("instidq", instidq).append("instid", instid).append("instcd", instcd).append("dprog", dprog).append("dpfyt", dpfyt).toString();
	}
}
