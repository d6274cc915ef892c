/*
 * Serves as a five-part String key for ReqMain. equals, hashCode and toString use the same fields
 * in the same order, so keys that are equal hash alike. A key can start empty and be filled
 * through setters, or be built in one step with the five-argument constructor.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of ReqMain. */
public class ReqMainPK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All key fields are mutable. Set every part before the key goes into a hash-based collection;
	 * changing one afterwards leaves it under its old hash.
	 */
	private String instidq;
	private String instid;
	private String instcd;
	private String rname;
	private String rqfyt;

	public ReqMainPK() {
	}

	/**
	 * Arguments follow the field order: instidq, instid, instcd, rname, rqfyt. Since all five are
	 * Strings, swapping two compiles cleanly but yields a different key.
	 */
	public ReqMainPK(String instidq, String instid, String instcd, String rname, String rqfyt) {
		this.instidq = instidq;
		this.instid = instid;
		this.instcd = instcd;
		this.rname = rname;
		this.rqfyt = rqfyt;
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

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRqfyt() {
		return rqfyt;
	}

	public void setRqfyt(String rqfyt) {
		this.rqfyt = rqfyt;
	}

	/**
	 * Uses instanceof, so subclasses can compare equal. Two null fields count as a match; null
	 * against a value does not.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ReqMainPK))
			return false;
		ReqMainPK o = (ReqMainPK) other;
		return new EqualsBuilder().append(instidq, o.instidq).append(instid, o.instid).append(instcd, o.instcd).append(rname, o.rname).append(rqfyt, o.rqfyt).isEquals();
	}

	/**
	 * Uses the default seed 17 and multiplier 37. A key with all five fields null hashes to 17 ×
	 * 37^5 = 1178847269.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(instidq).append(instid).append(instcd).append(rname).append(rqfyt).toHashCode();
	}

	/**
	 * Output takes the form ReqMainPK[instidq=...,instid=...,instcd=...,rname=...,rqfyt=...], with
	 * <null> for unset parts.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("instidq", instidq).append("instid", instid).append("instcd", instcd).append("rname", rname).append("rqfyt", rqfyt).toString();
	}
}
