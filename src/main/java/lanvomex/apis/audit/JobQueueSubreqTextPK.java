/*
 * Composite key of a JobQueueSubreqText row: the owning JobQueueSubreq plus a one-character
 * textType. As in JobQueueSubreqPK, equals, hashCode and toString use the parent's own key when it
 * has one and the parent object otherwise. Keys built from different copies of the same
 * subrequirement therefore match once those copies carry equal keys.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of JobQueueSubreqText. */
public class JobQueueSubreqTextPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueSubreq jobQueueSubreq;
	/**
	 * A primitive char, so an unset type is the zero char rather than null, and it is compared
	 * with ==.
	 */
	private char textType;

	public JobQueueSubreqTextPK() {
	}

	public JobQueueSubreq getJobQueueSubreq() {
		return jobQueueSubreq;
	}

	public void setJobQueueSubreq(JobQueueSubreq jobQueueSubreq) {
		this.jobQueueSubreq = jobQueueSubreq;
	}

	public char getTextType() {
		return textType;
	}

	public void setTextType(char textType) {
		this.textType = textType;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueSubreqKey() {
		return jobQueueSubreq == null || jobQueueSubreq.getComp_id() == null ? jobQueueSubreq : jobQueueSubreq.getComp_id();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueSubreqTextPK))
			return false;
		JobQueueSubreqTextPK o = (JobQueueSubreqTextPK) other;
		return new EqualsBuilder().append(jobQueueSubreqKey(), o.jobQueueSubreqKey()).append(textType, o.textType).isEquals();
	}

	@Override
	public int hashCode() {
		// Reads the same fields as equals, so equal keys always hash alike.
		return new HashCodeBuilder().append(jobQueueSubreqKey()).append(textType).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("jobQueueSubreq", jobQueueSubreqKey()).append("textType", textType).toString();
	}
}
