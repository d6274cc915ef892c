/*
 * Composite key of four strings held by CurrentJobs; two keys are equal exactly when all four
 * fields match, with null matching null, and hashCode mixes the same four fields in the same
 * order, so keys behave consistently in hash-based collections.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of CurrentJobs. */
public class CurrentJobsPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String instcd;
	private String instid;
	private String instidq;
	private String stuno;

	public CurrentJobsPK() {
	}

	public CurrentJobsPK(String instcd, String instid, String instidq, String stuno) {
		this.instcd = instcd;
		this.instid = instid;
		this.instidq = instidq;
		this.stuno = stuno;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public String getStuno() {
		return stuno;
	}

	public void setStuno(String stuno) {
		this.stuno = stuno;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof CurrentJobsPK))
			return false;
		CurrentJobsPK o = (CurrentJobsPK) other;
		// EqualsBuilder treats two nulls as equal, so a key with every field unset, such as one
		// fresh from the no-argument constructor, equals any other all-null key.
		return new EqualsBuilder().append(instcd, o.instcd).append(instid, o.instid).append(instidq, o.instidq).append(stuno, o.stuno).isEquals();
	}

	@Override
	public int hashCode() {
		// Must name the same fields as equals so that equal keys hash alike; changing a field
		// after the key is placed in a hash set changes its hash.
		return new HashCodeBuilder().append(instcd).append(instid).append(instidq).append(stuno).toHashCode();
	}

	@Override
	public String toString() {
		// Prints as CurrentJobsPK[instcd=...,instid=...,instidq=...,stuno=...], with unset fields
		// shown as <null>.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("instcd", instcd).append("instid", instid).append("instidq", instidq).append("stuno", stuno).toString();
	}
}
