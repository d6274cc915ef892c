/*
 * Identifies a requirement row by its run and an rtabx string. The run's sequence number can come
 * from two places: the intSeqNo given to the constructor, used only while no JobQueueRun is
 * attached, and the attached run's own intSeqNo, which takes over once
 * JobQueueRun.setJobQueueReqsX links the run. equals, hashCode and toString all go through runKey,
 * so they agree on which of the two is used.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of JobQueueReq. */
public class JobQueueReqPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueRun jobQueueRun;
	private String rtabx;
	private Integer intSeqNo;

	public JobQueueReqPK() {
	}

	public JobQueueReqPK(Integer intSeqNo, String rtabx) {
		this.intSeqNo = intSeqNo;
		this.rtabx = rtabx;
	}

	public JobQueueRun getJobQueueRun() {
		return jobQueueRun;
	}

	public void setJobQueueRun(JobQueueRun jobQueueRun) {
		this.jobQueueRun = jobQueueRun;
	}

	public String getRtabx() {
		return rtabx;
	}

	public void setRtabx(String rtabx) {
		this.rtabx = rtabx;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	/** The run's key: taken from the run once it is set, else the one given to the constructor. */
	public Integer getIntSeqNo() {
		return jobQueueRun != null ? jobQueueRun.getIntSeqNo() : intSeqNo;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueRunKey() {
		return jobQueueRun == null || jobQueueRun.getIntSeqNo() == null ? jobQueueRun : jobQueueRun.getIntSeqNo();
	}

	/**
	 * Picks the value compared. A detached key built as (5, "A") yields 5, and so does a key
	 * attached to a run whose intSeqNo is 5, so the two are equal. A run with no intSeqNo yields
	 * the run object, which is compared by identity because JobQueueRun does not override equals.
	 */
	private Object runKey() {
		return jobQueueRun != null ? jobQueueRunKey() : intSeqNo;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueReqPK))
			return false;
		JobQueueReqPK o = (JobQueueReqPK) other;
		return new EqualsBuilder().append(runKey(), o.runKey()).append(rtabx, o.rtabx).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same runKey as equals, so the hash changes when a run is attached or when the
		// attached run is given its intSeqNo.
		return new HashCodeBuilder().append(runKey()).append(rtabx).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("intSeqNo", runKey()).append("rtabx", rtabx).toString();
	}
}
