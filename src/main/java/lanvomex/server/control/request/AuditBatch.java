/*
 * Holds the batch-level settings of one audit job queue entry, which are the user, job, com key,
 * log level, report type and three institution ids, together with the per-student audit requests
 * built for it. AuditBatchTransformer fills every field. setComKey and setRptType trim their
 * input, and the other setters store values unchanged.
 */
package lanvomex.server.control.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AuditBatch {
	String userid;
	String jobid;
	/**
	 * setComKey stores this trimmed, so a space-padded key arrives without surrounding whitespace,
	 * and a null key stays null.
	 */
	String comKey;//the key 
	String logLevel;
	String rptType;
	String jobInstid;
	String jobInstcd;
	String jobInstidq;
	public String getJobInstid() {
		return jobInstid;
	}
	public void setJobInstid(String jobInstid) {
		this.jobInstid = jobInstid;
	}
	public String getJobInstcd() {
		return jobInstcd;
	}
	public void setJobInstcd(String jobInstcd) {
		this.jobInstcd = jobInstcd;
	}
	public String getJobInstidq() {
		return jobInstidq;
	}
	public void setJobInstidq(String jobInstidq) {
		this.jobInstidq = jobInstidq;
	}
	/**
	 * Starts as an empty list, so getAuditRequestList returns a list until setAuditRequestList
	 * replaces it with whatever the caller passes.
	 */
	List<AuditRequest> auditRequestList = new ArrayList<AuditRequest>();
	public String getJobid() {
		return jobid;
	}
	public void setJobid(String jobid) {
		this.jobid = jobid;
	}
	public String getLogLevel() {
		return logLevel;
	}
	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}
	public String getComKey() {
		return comKey;
	}
	public void setComKey(String comKey) {
		this.comKey = StringUtils.trim(comKey);
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getRptType() {
		return rptType;
	}
	public void setRptType(String rptType) {
		this.rptType = StringUtils.trim(rptType);
	}
	public List<AuditRequest> getAuditRequestList() {
		return auditRequestList;
	}
	public void setAuditRequestList(List<AuditRequest> auditRequestList) {
		this.auditRequestList = auditRequestList;
	}
	
}
