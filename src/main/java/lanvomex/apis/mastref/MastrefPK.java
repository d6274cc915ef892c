/*
 * Composite key of a Mastref row, made of six strings. equals, hashCode and toString all read the
 * same six fields in the same order, so a field added to the key must go into all three or equal
 * keys could hash apart.
 */
package lanvomex.apis.mastref;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of Mastref. */
public class MastrefPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String instidq;
	private String instid;
	private String instcd;
	private String sourceId;
	private String sourceCd;
	private String mrfyt;

	public MastrefPK() {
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

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceCd() {
		return sourceCd;
	}

	public void setSourceCd(String sourceCd) {
		this.sourceCd = sourceCd;
	}

	public String getMrfyt() {
		return mrfyt;
	}

	public void setMrfyt(String mrfyt) {
		this.mrfyt = mrfyt;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof MastrefPK))
			return false;
		MastrefPK o = (MastrefPK) other;
		// Exact and null-tolerant: two nulls match, but "A" matches neither "A " nor "a", since
		// the strings compare with String.equals.
		return new EqualsBuilder().append(instidq, o.instidq).append(instid, o.instid).append(instcd, o.instcd).append(sourceId, o.sourceId).append(sourceCd, o.sourceCd).append(mrfyt, o.mrfyt).isEquals();
	}

	@Override
	public int hashCode() {
		// Changing any of the six fields while the key sits in a HashMap or HashSet moves its
		// hash, so keys stored there must not be modified.
		return new HashCodeBuilder().append(instidq).append(instid).append(instcd).append(sourceId).append(sourceCd).append(mrfyt).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("instidq", instidq).append("instid", instid).append("instcd", instcd).append("sourceId", sourceId).append("sourceCd", sourceCd).append("mrfyt", mrfyt).toString();
	}
}
