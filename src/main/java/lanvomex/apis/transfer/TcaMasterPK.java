/*
 * A mutable composite key of seven string fields, compared two ways: equals and hashCode use all
 * seven, while equalsInstitution ignores dpmask and fyt. Every field has a setter, so changing one
 * after the key is stored in a hash-based collection leaves the entry filed under its old hash.
 */
package lanvomex.apis.transfer;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of TcaMaster. */
public class TcaMasterPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String instidq;
	private String instid;
	private String instcd;
	private String sourceId;
	private String sourceCd;
	private String dpmask;
	private String fyt;

	public TcaMasterPK() {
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

	public String getDpmask() {
		return dpmask;
	}

	public void setDpmask(String dpmask) {
		this.dpmask = dpmask;
	}

	public String getFyt() {
		return fyt;
	}

	public void setFyt(String fyt) {
		this.fyt = fyt;
	}

	/** True when both keys name the same institution pair (instidq/instid/instcd and sourceId/sourceCd). */
	public boolean equalsInstitution(TcaMasterPK other) {
		// A null argument gives false instead of throwing. Keys that differ only in dpmask or fyt
		// match here but not under equals, for example the same five institution fields with fyt
		// values A and B.
		if (other == null)
			return false;
		return new EqualsBuilder().append(instidq, other.instidq).append(instid, other.instid).append(instcd, other.instcd)
				.append(sourceId, other.sourceId).append(sourceCd, other.sourceCd).isEquals();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// The instanceof test also rejects null, and it accepts subclasses.
		if (!(other instanceof TcaMasterPK))
			return false;
		TcaMasterPK o = (TcaMasterPK) other;
		// Each field appended here has a twin in hashCode below; adding a field to one without the
		// other breaks hash lookups for keys that are equal.
		return new EqualsBuilder().append(instidq, o.instidq).append(instid, o.instid).append(instcd, o.instcd).append(sourceId, o.sourceId).append(sourceCd, o.sourceCd).append(dpmask, o.dpmask).append(fyt, o.fyt).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(instidq).append(instid).append(instcd).append(sourceId).append(sourceCd).append(dpmask).append(fyt).toHashCode();
	}

	@Override
	public String toString() {
		// SHORT_PREFIX_STYLE prints the bare class name and then the named fields in brackets, as
		// in TcaMasterPK[instidq=...,fyt=...].
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("instidq", instidq).append("instid", instid).append("instcd", instcd).append("sourceId", sourceId).append("sourceCd", sourceCd).append("dpmask", dpmask).append("fyt", fyt).toString();
	}
}
