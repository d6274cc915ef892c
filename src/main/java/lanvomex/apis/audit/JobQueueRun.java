/*
 * Holds one run's header values, its single report, and the lists of requirements, output lines,
 * include texts, markers and exceptions produced for it. The X methods attach children: each
 * builds a fresh list and points every child back at this run, and for output lines and include
 * texts also numbers them from 1 in list order. Requirements are linked through their key, so once
 * attached, their key's intSeqNo follows this run's intSeqNo. The plain setters just store the
 * list or value given.
 */
package lanvomex.apis.audit;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** Row of job_queue_run. */
import lanvomex.apis.host.JobQueueHostUtil;

public class JobQueueRun implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read by attached requirement keys: while it is null those keys compare by this run's
	 * identity, and once it is set they compare by its value.
	 */
	private Integer intSeqNo;
	private String altStuNo;
	private String binstcd;
	private String binstid;
	private String catlyt;
	private String clients;
	private String comkey;
	private String complete;
	private Integer detailSeqNo;
	private String dpmask;
	private String dprog;
	private String dprogType;
	private String dptitle1;
	private String dptitle2;
	/**
	 * Defaults to 0 when never set, unlike the Integer fields, which default to null.
	 */
	private long elapsedMs;
	private String evalsw;
	private String gradDate;
	private String instcd;
	private String instid;
	private String instidq;
	private String ip;
	private String jobid;
	private List<JobQueueOut> jobQueueOuts = new ArrayList<JobQueueOut>();
	/**
	 * setJobQueueReport stores the report without setting the report's own jobQueueRun, so that
	 * back link stays whatever the report already held.
	 */
	private JobQueueReport jobQueueReport;
	private List<JobQueueReq> jobQueueReqs = new ArrayList<JobQueueReq>();
	private String listAll;
	private String ncol;
	private String reportType;
	private Timestamp rundate;
	private String soprid;
	private String stuName;
	private String stuno;
	private String testStatus;
	private String userid;
	private String webtitle;
	/**
	 * Set either from a caller's string or by the no-argument setHost, which overwrites it with
	 * the local host name.
	 */
	private String host;
	private List<JobQueueInclText> jobQueueInclTexts = new ArrayList<JobQueueInclText>();
	private List<JobQueueMarkers> jobQueueMarkers = new ArrayList<JobQueueMarkers>();
	private List<JobQueueExceptions> jobQueueExceptions = new ArrayList<JobQueueExceptions>();

	public JobQueueRun() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAltStuNo() {
		return altStuNo;
	}

	public void setAltStuNo(String altStuNo) {
		this.altStuNo = altStuNo;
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

	public String getCatlyt() {
		return catlyt;
	}

	public void setCatlyt(String catlyt) {
		this.catlyt = catlyt;
	}

	public String getClients() {
		return clients;
	}

	public void setClients(String clients) {
		this.clients = clients;
	}

	public String getComkey() {
		return comkey;
	}

	public void setComkey(String comkey) {
		this.comkey = comkey;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public Integer getDetailSeqNo() {
		return detailSeqNo;
	}

	public void setDetailSeqNo(Integer detailSeqNo) {
		this.detailSeqNo = detailSeqNo;
	}

	public String getDpmask() {
		return dpmask;
	}

	public void setDpmask(String dpmask) {
		this.dpmask = dpmask;
	}

	public String getDprog() {
		return dprog;
	}

	public void setDprog(String dprog) {
		this.dprog = dprog;
	}

	public String getDprogType() {
		return dprogType;
	}

	public void setDprogType(String dprogType) {
		this.dprogType = dprogType;
	}

	public String getDptitle1() {
		return dptitle1;
	}

	public void setDptitle1(String dptitle1) {
		this.dptitle1 = dptitle1;
	}

	public String getDptitle2() {
		return dptitle2;
	}

	public void setDptitle2(String dptitle2) {
		this.dptitle2 = dptitle2;
	}

	public long getElapsedMs() {
		return elapsedMs;
	}

	public void setElapsedMs(long elapsedMs) {
		this.elapsedMs = elapsedMs;
	}

	public String getEvalsw() {
		return evalsw;
	}

	public void setEvalsw(String evalsw) {
		this.evalsw = evalsw;
	}

	public String getGradDate() {
		return gradDate;
	}

	public void setGradDate(String gradDate) {
		this.gradDate = gradDate;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	/**
	 * Returns the live list; items added through it get neither this run as parent nor a line
	 * number.
	 */
	public List<JobQueueOut> getJobQueueOuts() {
		return jobQueueOuts;
	}

	public void setJobQueueOuts(List<JobQueueOut> jobQueueOuts) {
		this.jobQueueOuts = jobQueueOuts;
	}

	public JobQueueReport getJobQueueReport() {
		return jobQueueReport;
	}

	public void setJobQueueReport(JobQueueReport jobQueueReport) {
		this.jobQueueReport = jobQueueReport;
	}

	public List<JobQueueReq> getJobQueueReqs() {
		return jobQueueReqs;
	}

	public void setJobQueueReqs(List<JobQueueReq> jobQueueReqs) {
		this.jobQueueReqs = jobQueueReqs;
	}

	public String getListAll() {
		return listAll;
	}

	public void setListAll(String listAll) {
		this.listAll = listAll;
	}

	public String getNcol() {
		return ncol;
	}

	public void setNcol(String ncol) {
		this.ncol = ncol;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public Timestamp getRundate() {
		return rundate;
	}

	public void setRundate(Timestamp rundate) {
		this.rundate = rundate;
	}

	public String getSoprid() {
		return soprid;
	}

	public void setSoprid(String soprid) {
		this.soprid = soprid;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getStuno() {
		return stuno;
	}

	public void setStuno(String stuno) {
		this.stuno = stuno;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getWebtitle() {
		return webtitle;
	}

	public void setWebtitle(String webtitle) {
		this.webtitle = webtitle;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public List<JobQueueInclText> getJobQueueInclTexts() {
		return jobQueueInclTexts;
	}

	public void setJobQueueInclTexts(List<JobQueueInclText> jobQueueInclTexts) {
		this.jobQueueInclTexts = jobQueueInclTexts;
	}

	public List<JobQueueMarkers> getJobQueueMarkers() {
		return jobQueueMarkers;
	}

	public void setJobQueueMarkers(List<JobQueueMarkers> jobQueueMarkers) {
		this.jobQueueMarkers = jobQueueMarkers;
	}

	public List<JobQueueExceptions> getJobQueueExceptions() {
		return jobQueueExceptions;
	}

	public void setJobQueueExceptions(List<JobQueueExceptions> jobQueueExceptions) {
		this.jobQueueExceptions = jobQueueExceptions;
	}

	/** Stamps this machine's host name on the run. */
	public void setHost() {
		this.host = JobQueueHostUtil.getHostName();
	}

	/**
	 * A requirement whose key was built as (0, "R1") reports intSeqNo 42 after this call when this
	 * run's intSeqNo is 42, because the key prefers the run's value. A requirement without a key
	 * throws a NullPointerException at the dereference.
	 */
	public void setJobQueueReqsX(List<JobQueueReq> list) {
		// Requirements dropped from the old list are not unlinked: their keys still point at this
		// run.
		jobQueueReqs = new ArrayList<JobQueueReq>();
		if (list != null) {
			for (JobQueueReq c : list) {
				c.getComp_id().setJobQueueRun(this);
				jobQueueReqs.add(c);
			}
		}
	}

	/**
	 * Three outputs given in order A, B, C get line numbers 1, 2 and 3; numbering restarts at 1 on
	 * every call, whatever numbers the items had before.
	 */
	public void setJobQueueOutsX(List<JobQueueOut> list) {
		jobQueueOuts = new ArrayList<JobQueueOut>();
		if (list != null) {
			int i = 1;
			for (JobQueueOut c : list) {
				c.setJobQueueRun(this);
				c.setLineNo(i++);
				jobQueueOuts.add(c);
			}
		}
	}

	/**
	 * Numbers include texts the same way as output lines, from 1 in list order.
	 */
	public void setJobQueueInclTextsX(List<JobQueueInclText> list) {
		jobQueueInclTexts = new ArrayList<JobQueueInclText>();
		if (list != null) {
			int i = 1;
			for (JobQueueInclText c : list) {
				c.setJobQueueRun(this);
				c.setLineNo(i++);
				jobQueueInclTexts.add(c);
			}
		}
	}

	/**
	 * Appends one include text after the existing ones: with two texts already held, the new one
	 * gets line number 3.
	 */
	public void setJobQueueInclTextX(JobQueueInclText inclText) {
		// The list can be null only after setJobQueueInclTexts(null), so this guard keeps a single
		// append working after that call.
		if (jobQueueInclTexts == null)
			jobQueueInclTexts = new ArrayList<JobQueueInclText>();
		inclText.setJobQueueRun(this);
		// The number comes from the list size, not from the last item's number, so it continues
		// the 1..n sequence only when the list was built by these X methods.
		inclText.setLineNo(jobQueueInclTexts.size() + 1);
		jobQueueInclTexts.add(inclText);
	}

	/**
	 * Links markers to this run without numbering them; a null input leaves an empty list.
	 */
	public void setJobQueueMarkersX(List<JobQueueMarkers> list) {
		jobQueueMarkers = new ArrayList<JobQueueMarkers>();
		if (list != null) {
			for (JobQueueMarkers c : list) {
				c.setJobQueueRun(this);
				jobQueueMarkers.add(c);
			}
		}
	}

	/**
	 * Same as for markers; the applied exception lists on requirements and subrequirements are
	 * separate and are not touched here.
	 */
	public void setJobQueueExceptionsX(List<JobQueueExceptions> list) {
		jobQueueExceptions = new ArrayList<JobQueueExceptions>();
		if (list != null) {
			for (JobQueueExceptions c : list) {
				c.setJobQueueRun(this);
				jobQueueExceptions.add(c);
			}
		}
	}
}
