/*
 * Holds one sysin string with two sequence numbers, intSeqNo and userSeqNo, and the JobQueueList
 * it belongs to, exposed through the IJobQueueSysin interface. It overrides neither equals nor
 * hashCode, so instances compare by identity.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import redlantern.commons.model.IJobQueueSysin;

/** Row of job_queue_sysin. */
public class JobQueueSysin implements Serializable, IJobQueueSysin {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer wrappers, so an unset number is null and unboxing it throws.
	 */
	private Integer intSeqNo;
	private String sysin;
	private Integer userSeqNo;
	private JobQueueList jobQueueList;

	public JobQueueSysin() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getSysin() {
		return sysin;
	}

	public void setSysin(String sysin) {
		this.sysin = sysin;
	}

	public Integer getUserSeqNo() {
		return userSeqNo;
	}

	public void setUserSeqNo(Integer userSeqNo) {
		this.userSeqNo = userSeqNo;
	}

	public JobQueueList getJobQueueList() {
		return jobQueueList;
	}

	public void setJobQueueList(JobQueueList jobQueueList) {
		this.jobQueueList = jobQueueList;
	}
}
