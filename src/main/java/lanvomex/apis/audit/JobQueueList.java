/*
 * Describes a queued job's header row with a composite JobQueueListPK key, two child lists of
 * JobQueueDetail and JobQueueSysin rows, and status, priority and server settings. The lists start
 * empty and the setters swap in whatever list is passed. No equals or hashCode is defined, so
 * instances compare by identity.
 */
package lanvomex.apis.audit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import redlantern.commons.model.IJobQueueList;

/** Row of job_queue_list. */
public class JobQueueList implements Serializable, IJobQueueList {

	private static final long serialVersionUID = 1L;

	private JobQueueListPK comp_id;
	private String comkey;
	private String ignoreCache;
	/**
	 * Starts as an empty ArrayList so the getter does not return null unless setJobQueueDetails is
	 * given null.
	 */
	private List<JobQueueDetail> jobQueueDetails = new ArrayList<JobQueueDetail>();
	private List<JobQueueSysin> jobQueueSysins = new ArrayList<JobQueueSysin>();
	private String logLevel;
	/**
	 * Boxed Integer, so an unset priority is null rather than 0.
	 */
	private Integer priority;
	private String readSysin;
	private String reportType;
	private String status;
	private String serverName;
	private String host;

	public JobQueueList() {
	}

	/**
	 * Leaves comp_id null and both lists empty; only serverName and status are filled.
	 */
	public JobQueueList(String serverName, String status) {
		this.serverName = serverName;
		this.status = status;
	}

	public JobQueueListPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(JobQueueListPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getComkey() {
		return comkey;
	}

	public void setComkey(String comkey) {
		this.comkey = comkey;
	}

	public String getIgnoreCache() {
		return ignoreCache;
	}

	public void setIgnoreCache(String ignoreCache) {
		this.ignoreCache = ignoreCache;
	}

	/**
	 * Returns the live list, so adding to it changes this object; a JobQueueDetail added this way
	 * still needs its own setJobQueueList call for the back-reference.
	 */
	public List<JobQueueDetail> getJobQueueDetails() {
		return jobQueueDetails;
	}

	public void setJobQueueDetails(List<JobQueueDetail> jobQueueDetails) {
		this.jobQueueDetails = jobQueueDetails;
	}

	public List<JobQueueSysin> getJobQueueSysins() {
		return jobQueueSysins;
	}

	public void setJobQueueSysins(List<JobQueueSysin> jobQueueSysins) {
		this.jobQueueSysins = jobQueueSysins;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public String getReadSysin() {
		return readSysin;
	}

	public void setReadSysin(String readSysin) {
		this.readSysin = readSysin;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
