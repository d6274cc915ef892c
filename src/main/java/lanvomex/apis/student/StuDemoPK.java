/*
 * Composite key for StuDemo built from a StuMaster reference and a sourceId string. equals,
 * hashCode and toString use stuMasterKey, so the master counts by its getIntSeqNo() value once
 * that is set and as the StuMaster object before.
 */
package lanvomex.apis.student;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of StuDemo. */
public class StuDemoPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private StuMaster stuMaster;
	private String sourceId;

	public StuDemoPK() {
	}

	public StuMaster getStuMaster() {
		return stuMaster;
	}

	public void setStuMaster(StuMaster stuMaster) {
		this.stuMaster = stuMaster;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object stuMasterKey() {
		// Example: two keys with distinct StuMaster objects that both report 12, and with equal
		// sourceId values, are equal and hash alike. Assigning the master its number later changes
		// this key's hashCode.
		return stuMaster == null || stuMaster.getIntSeqNo() == null ? stuMaster : stuMaster.getIntSeqNo();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof StuDemoPK))
			return false;
		StuDemoPK o = (StuDemoPK) other;
		return new EqualsBuilder().append(stuMasterKey(), o.stuMasterKey()).append(sourceId, o.sourceId).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(stuMasterKey()).append(sourceId).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the master's number rather than the whole object, e.g.
		// StuDemoPK[stuMaster=12,sourceId=...].
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("stuMaster", stuMasterKey()).append("sourceId", sourceId).toString();
	}
}
