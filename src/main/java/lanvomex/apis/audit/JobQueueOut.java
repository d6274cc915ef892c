/*
 * Models one output row of string columns under a parent JobQueueRun, positioned by lineNo. equals
 * and hashCode rest only on the parent's intSeqNo, or on the parent object itself while that is
 * null, and on lineNo, so the text columns can change without affecting set membership.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Row of job_queue_out. */
public class JobQueueOut implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Owning run; replacing it moves this row to another run's key, which changes both equality
	 * and hash.
	 */
	private JobQueueRun jobQueueRun;
	private String darout;
	private String lasera;
	private String laserb;
	private String optline;
	private String reqstatus;
	private String rtabx;
	private String srno;
	private String srstatus;
	private String stabx;
	/**
	 * Defaults to 0 for a row built with the no-argument constructor, so unset rows of one run all
	 * compare equal.
	 */
	private int lineNo;

	public JobQueueOut() {
	}

	public JobQueueRun getJobQueueRun() {
		return jobQueueRun;
	}

	public void setJobQueueRun(JobQueueRun jobQueueRun) {
		this.jobQueueRun = jobQueueRun;
	}

	public String getDarout() {
		return darout;
	}

	public void setDarout(String darout) {
		this.darout = darout;
	}

	public String getLasera() {
		return lasera;
	}

	public void setLasera(String lasera) {
		this.lasera = lasera;
	}

	public String getLaserb() {
		return laserb;
	}

	public void setLaserb(String laserb) {
		this.laserb = laserb;
	}

	public String getOptline() {
		return optline;
	}

	public void setOptline(String optline) {
		this.optline = optline;
	}

	public String getReqstatus() {
		return reqstatus;
	}

	public void setReqstatus(String reqstatus) {
		this.reqstatus = reqstatus;
	}

	public String getRtabx() {
		return rtabx;
	}

	public void setRtabx(String rtabx) {
		this.rtabx = rtabx;
	}

	public String getSrno() {
		return srno;
	}

	public void setSrno(String srno) {
		this.srno = srno;
	}

	public String getSrstatus() {
		return srstatus;
	}

	public void setSrstatus(String srstatus) {
		this.srstatus = srstatus;
	}

	public String getStabx() {
		return stabx;
	}

	public void setStabx(String stabx) {
		this.stabx = stabx;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueRunKey() {
		// Returns the Integer intSeqNo when the parent has one, the JobQueueRun object when it
		// does not, and null with no parent; in that last case rows compare on lineNo alone.
		return jobQueueRun == null || jobQueueRun.getIntSeqNo() == null ? jobQueueRun : jobQueueRun.getIntSeqNo();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueOut))
			return false;
		JobQueueOut o = (JobQueueOut) other;
		return new EqualsBuilder().append(jobQueueRunKey(), o.jobQueueRunKey()).append(lineNo, o.lineNo).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(jobQueueRunKey()).append(lineNo).toHashCode();
	}
}
