/*
 * Composite key of a JobQueueSubreq row: the parent JobQueueReq plus stabx. equals, hashCode and
 * toString all go through jobQueueReqKey. A parent that already has its own key is therefore
 * compared and printed by that key value, while a parent without one is compared with its own
 * equals.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of JobQueueSubreq. */
public class JobQueueSubreqPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueReq jobQueueReq;
	private String stabx;

	public JobQueueSubreqPK() {
	}

	public JobQueueReq getJobQueueReq() {
		return jobQueueReq;
	}

	public void setJobQueueReq(JobQueueReq jobQueueReq) {
		this.jobQueueReq = jobQueueReq;
	}

	public String getStabx() {
		return stabx;
	}

	public void setStabx(String stabx) {
		this.stabx = stabx;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueReqKey() {
		// Example: two keys whose parents are distinct JobQueueReq objects holding equal keys,
		// with the same stabx, are equal. The hash changes when the parent's key is first set, so
		// set it before putting this key in a hashed collection.
		return jobQueueReq == null || jobQueueReq.getComp_id() == null ? jobQueueReq : jobQueueReq.getComp_id();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueSubreqPK))
			return false;
		JobQueueSubreqPK o = (JobQueueSubreqPK) other;
		return new EqualsBuilder().append(jobQueueReqKey(), o.jobQueueReqKey()).append(stabx, o.stabx).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(jobQueueReqKey()).append(stabx).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("jobQueueReq", jobQueueReqKey()).append("stabx", stabx).toString();
	}
}
