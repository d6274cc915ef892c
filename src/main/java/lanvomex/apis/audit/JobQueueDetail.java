/*
 * Stores one row of string settings for a queued job, numbered by a nullable Integer intSeqNo and
 * linked back to the JobQueueList that owns it, and exposes them through the IJobQueueDetail
 * interface. Every member is a plain getter or setter with no checks or conversion. It does not
 * override equals or hashCode, so two instances are equal only when they are the same object,
 * whatever their intSeqNo.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import redlantern.commons.model.IJobQueueDetail;

/** Row of job_queue_detail. */
public class JobQueueDetail implements Serializable, IJobQueueDetail {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer: a new row has null here, not 0, until a number is set.
	 */
	private Integer intSeqNo;
	private String binstcd;
	private String binstid;
	private String bytaken;
	/**
	 * JobQueueList has its own comkey field; the two are independent and nothing in this class
	 * keeps them in step.
	 */
	private String comkey;
	private String dwhatif;
	private String evalsw;
	private String f1or2;
	private String fcatlyt;
	private String fdpmask;
	private String fdprog;
	private String format;
	private String lasertext;
	private String listall;
	private String parseflg;
	private String pntreq;
	private String report;
	private String revart;
	private String sinstcd;
	private String sinstid;
	private String soprid;
	private String stuno;
	private String test;
	/**
	 * Separate from JobQueueList.status; setting one does not change the other.
	 */
	private String status;
	/**
	 * Owning JobQueueList, held as an object reference rather than as copies of its key fields;
	 * null until set.
	 */
	private JobQueueList jobQueueList;

	public JobQueueDetail() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getBinstcd() {
		return binstcd;
	}

	public void setBinstcd(String binstcd) {
		this.binstcd = binstcd;
	}

	public String getBinstid() {
		return binstid;
	}

	public void setBinstid(String binstid) {
		this.binstid = binstid;
	}

	public String getBytaken() {
		return bytaken;
	}

	public void setBytaken(String bytaken) {
		this.bytaken = bytaken;
	}

	public String getComkey() {
		return comkey;
	}

	public void setComkey(String comkey) {
		this.comkey = comkey;
	}

	public String getDwhatif() {
		return dwhatif;
	}

	public void setDwhatif(String dwhatif) {
		this.dwhatif = dwhatif;
	}

	public String getEvalsw() {
		return evalsw;
	}

	public void setEvalsw(String evalsw) {
		this.evalsw = evalsw;
	}

	public String getF1or2() {
		return f1or2;
	}

	public void setF1or2(String f1or2) {
		this.f1or2 = f1or2;
	}

	public String getFcatlyt() {
		return fcatlyt;
	}

	public void setFcatlyt(String fcatlyt) {
		this.fcatlyt = fcatlyt;
	}

	public String getFdpmask() {
		return fdpmask;
	}

	public void setFdpmask(String fdpmask) {
		this.fdpmask = fdpmask;
	}

	public String getFdprog() {
		return fdprog;
	}

	public void setFdprog(String fdprog) {
		this.fdprog = fdprog;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLasertext() {
		return lasertext;
	}

	public void setLasertext(String lasertext) {
		this.lasertext = lasertext;
	}

	public String getListall() {
		return listall;
	}

	public void setListall(String listall) {
		this.listall = listall;
	}

	public String getParseflg() {
		return parseflg;
	}

	public void setParseflg(String parseflg) {
		this.parseflg = parseflg;
	}

	public String getPntreq() {
		return pntreq;
	}

	public void setPntreq(String pntreq) {
		this.pntreq = pntreq;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getRevart() {
		return revart;
	}

	public void setRevart(String revart) {
		this.revart = revart;
	}

	public String getSinstcd() {
		return sinstcd;
	}

	public void setSinstcd(String sinstcd) {
		this.sinstcd = sinstcd;
	}

	public String getSinstid() {
		return sinstid;
	}

	public void setSinstid(String sinstid) {
		this.sinstid = sinstid;
	}

	public String getSoprid() {
		return soprid;
	}

	public void setSoprid(String soprid) {
		this.soprid = soprid;
	}

	public String getStuno() {
		return stuno;
	}

	public void setStuno(String stuno) {
		this.stuno = stuno;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public JobQueueList getJobQueueList() {
		return jobQueueList;
	}

	/**
	 * Only this side of the link changes: the list's jobQueueDetails is not touched, so callers
	 * must set both sides themselves to keep them consistent.
	 */
	public void setJobQueueList(JobQueueList jobQueueList) {
		this.jobQueueList = jobQueueList;
	}
}
