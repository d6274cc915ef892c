/*
 * Represents one row tied to a parent JobQueueRun, carrying string columns, two char codes, and a
 * modification timestamp and user. Equality and hashing rest on the parent's intSeqNo, or on the
 * parent object while that is null, plus userSeqNo; every other field is ignored by equals and
 * hashCode.
 */
package lanvomex.apis.audit;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Row of job_queue_exceptions. */
public class JobQueueExceptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueRun jobQueueRun;
	/**
	 * Primitive char, so an action never set reads as the char zero value; the same holds for
	 * ruflg.
	 */
	private char action;
	private String authCode;
	private String cline;
	private String course;
	private String ctlcd;
	/**
	 * The Timestamp is stored by reference, so a caller that later mutates that object changes
	 * this row's value too.
	 */
	private Timestamp lastModDate;
	private String lastModUser;
	private String memo;
	private String psname;
	private String rcourse;
	private String rname;
	private char ruflg;
	/**
	 * Second half of the equality key; rows under one run with the same userSeqNo are equal even
	 * when their other columns differ.
	 */
	private int userSeqNo;

	public JobQueueExceptions() {
	}

	public JobQueueRun getJobQueueRun() {
		return jobQueueRun;
	}

	public void setJobQueueRun(JobQueueRun jobQueueRun) {
		this.jobQueueRun = jobQueueRun;
	}

	public char getAction() {
		return action;
	}

	public void setAction(char action) {
		this.action = action;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getCline() {
		return cline;
	}

	public void setCline(String cline) {
		this.cline = cline;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCtlcd() {
		return ctlcd;
	}

	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}

	public Timestamp getLastModDate() {
		return lastModDate;
	}

	public void setLastModDate(Timestamp lastModDate) {
		this.lastModDate = lastModDate;
	}

	public String getLastModUser() {
		return lastModUser;
	}

	public void setLastModUser(String lastModUser) {
		this.lastModUser = lastModUser;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPsname() {
		return psname;
	}

	public void setPsname(String psname) {
		this.psname = psname;
	}

	public String getRcourse() {
		return rcourse;
	}

	public void setRcourse(String rcourse) {
		this.rcourse = rcourse;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public char getRuflg() {
		return ruflg;
	}

	public void setRuflg(char ruflg) {
		this.ruflg = ruflg;
	}

	public int getUserSeqNo() {
		return userSeqNo;
	}

	public void setUserSeqNo(int userSeqNo) {
		this.userSeqNo = userSeqNo;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueRunKey() {
		// Example: a parent with intSeqNo 42 yields Integer 42, so rows under two JobQueueRun
		// objects both numbered 42 match; a parent with null intSeqNo is returned itself, and no
		// parent gives null.
		return jobQueueRun == null || jobQueueRun.getIntSeqNo() == null ? jobQueueRun : jobQueueRun.getIntSeqNo();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueExceptions))
			return false;
		JobQueueExceptions o = (JobQueueExceptions) other;
		return new EqualsBuilder().append(jobQueueRunKey(), o.jobQueueRunKey()).append(userSeqNo, o.userSeqNo).isEquals();
	}

	@Override
	public int hashCode() {
		// Same two values as equals, so equal rows hash alike; the hash changes once the parent
		// receives its intSeqNo.
		return new HashCodeBuilder().append(jobQueueRunKey()).append(userSeqNo).toHashCode();
	}
}
