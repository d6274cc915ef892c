/*
 * Identifies a requirement text by its parent JobQueueReq and a single char type, comparing by
 * value through Commons Lang builders. Equality reaches through the parent to its JobQueueReqPK,
 * which compares by run key and rtabx.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of JobQueueReqText. */
public class JobQueueReqTextPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueReq jobQueueReq;
	private char textType;

	public JobQueueReqTextPK() {
	}

	public JobQueueReq getJobQueueReq() {
		return jobQueueReq;
	}

	public void setJobQueueReq(JobQueueReq jobQueueReq) {
		this.jobQueueReq = jobQueueReq;
	}

	public char getTextType() {
		return textType;
	}

	public void setTextType(char textType) {
		this.textType = textType;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueReqKey() {
		return jobQueueReq == null || jobQueueReq.getComp_id() == null ? jobQueueReq : jobQueueReq.getComp_id();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueReqTextPK))
			return false;
		JobQueueReqTextPK o = (JobQueueReqTextPK) other;
		// Two texts of type 'T' whose parents hold equal keys, say (42, "R1"), are equal even when
		// the parents are distinct objects. If a parent has no key, the parent objects are
		// compared by identity, since JobQueueReq does not override equals.
		return new EqualsBuilder().append(jobQueueReqKey(), o.jobQueueReqKey()).append(textType, o.textType).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(jobQueueReqKey()).append(textType).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("jobQueueReq", jobQueueReqKey()).append("textType", textType).toString();
	}
}
