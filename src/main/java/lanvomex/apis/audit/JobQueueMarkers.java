/*
 * Stores one row of string titles and values plus a char drtype under a parent JobQueueRun.
 * Equality and hashing take the parent's intSeqNo, or the parent object while that is null,
 * together with userSeqNo; the remaining fields play no part.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Row of job_queue_markers. */
public class JobQueueMarkers implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueRun jobQueueRun;
	private String catlyt;
	/**
	 * Primitive char: reads as the char zero value until set.
	 */
	private char drtype;
	private String drval;
	private String rname;
	private String title1;
	private String title2;
	/**
	 * Second half of the equality key; as an int it defaults to 0, so two unset rows under one run
	 * are equal.
	 */
	private int userSeqNo;
	private String webtitle;

	public JobQueueMarkers() {
	}

	public JobQueueRun getJobQueueRun() {
		return jobQueueRun;
	}

	public void setJobQueueRun(JobQueueRun jobQueueRun) {
		this.jobQueueRun = jobQueueRun;
	}

	public String getCatlyt() {
		return catlyt;
	}

	public void setCatlyt(String catlyt) {
		this.catlyt = catlyt;
	}

	public char getDrtype() {
		return drtype;
	}

	public void setDrtype(char drtype) {
		this.drtype = drtype;
	}

	public String getDrval() {
		return drval;
	}

	public void setDrval(String drval) {
		this.drval = drval;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public int getUserSeqNo() {
		return userSeqNo;
	}

	public void setUserSeqNo(int userSeqNo) {
		this.userSeqNo = userSeqNo;
	}

	public String getWebtitle() {
		return webtitle;
	}

	public void setWebtitle(String webtitle) {
		this.webtitle = webtitle;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueRunKey() {
		return jobQueueRun == null || jobQueueRun.getIntSeqNo() == null ? jobQueueRun : jobQueueRun.getIntSeqNo();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueMarkers))
			return false;
		JobQueueMarkers o = (JobQueueMarkers) other;
		// Titles and values are left out, so two rows under the same run key with one userSeqNo
		// compare equal whatever their text.
		return new EqualsBuilder().append(jobQueueRunKey(), o.jobQueueRunKey()).append(userSeqNo, o.userSeqNo).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same two values as equals; the hash changes when the parent is given an
		// intSeqNo.
		return new HashCodeBuilder().append(jobQueueRunKey()).append(userSeqNo).toHashCode();
	}
}
