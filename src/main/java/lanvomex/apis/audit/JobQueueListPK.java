/*
 * Composite key of five strings for JobQueueList. Two keys are equal when jobid, userid, instidq,
 * instid and instcd all match, with null equal to null, and hashCode uses the same five fields in
 * the same order.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Key of JobQueueList. */
public class JobQueueListPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jobid;
	private String userid;
	private String instidq;
	private String instid;
	private String instcd;

	public JobQueueListPK() {
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueListPK))
			return false;
		JobQueueListPK o = (JobQueueListPK) other;
		// A key with every field null equals any other all-null key, such as one fresh from the
		// no-argument constructor.
		return new EqualsBuilder().append(jobid, o.jobid).append(userid, o.userid).append(instidq, o.instidq).append(instid, o.instid).append(instcd, o.instcd).isEquals();
	}

	@Override
	public int hashCode() {
		// Must name the same fields as equals so equal keys hash alike; changing a field after the
		// key is placed in a hash set changes its hash.
		return new HashCodeBuilder().append(jobid).append(userid).append(instidq).append(instid).append(instcd).toHashCode();
	}

	@Override
	public String toString() {
		// Prints as JobQueueListPK[jobid=...,userid=...,instidq=...,instid=...,instcd=...], with
		// unset fields shown as <null>.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("jobid", jobid).append("userid", userid).append("instidq", instidq).append("instid", instid).append("instcd", instcd).toString();
	}
}
