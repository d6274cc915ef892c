/*
 * Wraps one queued audit job so a thread pool can order it, prepare it, run it and finish it. The
 * pool sorts processors with compareTo. It then calls beforeExecute, which marks the job row "X",
 * records the host and copies the stored report and student-data options onto the shared Com.
 * Next, run hands the job and that Com to the controller facade. Afterwards setStatus() writes "D"
 * or "E" from the facade's error flag, and afterExecute optionally deletes the request and passes
 * the job to the post-audit processor. Status and host writes go through the audit service with
 * retries.
 */
package lanvomex.daemon;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.dao.CannotAcquireLockException;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.host.JobQueueHostUtil;
import lanvomex.daemon.control.ControllerFacade;
import lanvomex.server.com.Com;
import lanvomex.server.custom.PostAuditProcessor;
import lanvomex.slayer.audit.AuditService;

public class AuditProcessor implements Comparable<AuditProcessor>, Runnable {

	static final String COMPLETE_STATUS = "D";
	static final String ERROR_STATUS = "E";
	
	private static final Logger logger = Logger.getLogger(AuditProcessor.class);
	
	/**
	 * Captured when the processor is built; compareTo uses it as the tie-break, so among equal
	 * priorities the earlier-built processor sorts first.
	 */
	private final Date date = new Date();
	private ControllerFacade controllerFacade;
	private Com com;
	private JobQueueList jobqList;
	private AuditService auditService;
	private long startTime;
	private long completionTime;
	private boolean deleteRequest;
	
	private PostAuditProcessor postAuditProcessor;
	
	private Map<String,Boolean> enabledReports;
	private Map<String,Boolean> forceReports;
	
	private boolean loadLocalStudentData;
	private boolean loadSISStudentData;
	private boolean useStudentDataMutators;
	
	private String reportSavePath = "";
	private ReportSaveOptions reportSaveOptions;
	
	boolean forceRefresh = false;
	
	public void run() {
		String jobid = jobqList.getComp_id().getJobid();
		try {
			// Naming the thread after the job id tags work done on it; a refused rename is ignored
			// so the job still runs.
			Thread.currentThread().setName(jobid);
		}
		catch (SecurityException e) {}
		// Relies on beforeExecute having already copied the options onto com, so the pool must
		// call it before run.
		controllerFacade.driver(jobqList, com);
	}

	// orders by priority, then by creation time
	public int compareTo(AuditProcessor auditProcessor) {
		JobQueueList otherJobQueueList = auditProcessor.getJobqList();
		// A null priority counts as 0.
		int thispriority = 0;
		if (this.getJobqList().getPriority() != null) {
			thispriority = this.getJobqList().getPriority();
		}
		int otherpriority = 0;
		if (otherJobQueueList.getPriority() != null) {
			otherpriority = otherJobQueueList.getPriority();
		}
		// Ascending order puts the lower number first: priorities 2 and 5 give -3, so this job
		// sorts ahead of the other.
		int priorityCompare = thispriority - otherpriority;
		if (priorityCompare == 0) {
			return date.compareTo(auditProcessor.date);
		}
		return priorityCompare;
	}
	
	public void beforeExecute() {
		// Written through the retrying setStatus before the host and options are set.
		setStatus("X");
		setHost();
		com.setEnabledReports(enabledReports);
		com.setForceReports(forceReports);
		com.setLoadLocalStudentData(loadLocalStudentData);
		com.setLoadSISStudentData(loadSISStudentData);
		com.setUseStudentDataMutators(useStudentDataMutators);
		com.setReportSavePath(reportSavePath);
		com.setReportSaveOptions(reportSaveOptions);
		com.setForceRefresh(forceRefresh);
	}
	
	// calls the postAuditProcessor.
	public int afterExecute() {
		if (deleteRequest) {
			auditService.deleteAuditRequest(jobqList);
		}
		// After this, setStatus() would throw NullPointerException because it reads the facade, so
		// the final status must be written before this call, as the executor does.
		controllerFacade = null;
		// The executor ignores this return value.
		return postAuditProcessor.execute(jobqList);
	}

	public void setCom(Com c) { com = c; }
	public void setJobqList(JobQueueList jobqList) { this.jobqList = jobqList; }
	public JobQueueList getJobqList() { return this.jobqList; }
	public String getJobid() { return jobqList.getComp_id().getJobid(); }
	public void setAuditService(AuditService auditService) { this.auditService = auditService; }
	public long getStartTime() { return startTime; }
	public long getCompletionTime() { return completionTime; }
	public PostAuditProcessor getPostAuditProcessor() { return postAuditProcessor; }
	public void setPostAuditProcessor(PostAuditProcessor postAuditProcessor) { this.postAuditProcessor = postAuditProcessor; }
	public void setDeleteRequest(boolean deleteRequest) { this.deleteRequest = deleteRequest; }

	public void setStatus() {
		// The facade's error flag after the run decides between "E" and "D".
		if (this.controllerFacade.isError()) {
			setStatus(ERROR_STATUS);
		}
		else {
			setStatus(COMPLETE_STATUS);
		}
	}
	
	// retries the update with a growing pause between attempts
	public void setStatus(String status) {
		int tries = 0;
		// At most four attempts. A return of 0 (no row updated) is treated like an exception. Each
		// failure waits tries × 400 ms (400, 800, 1200, 1600 ms), including after the last
		// attempt. After four failures the method returns without telling the caller.
		while (tries <= 3) {
			tries = tries + 1;
			try {
				int retval = _setStatus(status);
				if (retval > 0) {
					return;
				}
			} catch (CannotAcquireLockException e) {
				logger.warn("lock exception trying to update status");
			}
			catch (LockAcquisitionException e) {
				logger.warn("lock exception trying to update status");
			}
			catch (RuntimeException e) {
				logger.warn("exception trying to update status");
			}
			logger.warn("Status update to [" + status + "] for jobid [" + jobqList.getComp_id().getJobid() + "] failed, waiting to try again");
			try {
				Thread.sleep(tries * 400);
			} catch (InterruptedException e1) {}
		}
	}
	
	private int _setStatus(String status) {
		// The status is set on the in-memory entity first, so it stays changed even when the
		// database update fails.
		jobqList.setStatus(status);
		return auditService.updateStatus(jobqList);
	}
	
	
	public void setHost() {
		int tries = 0;
		
		// Called once, outside the loop, so only the service write is retried.
		JobQueueHostUtil.setHost(jobqList);
		
		// Same schedule as setStatus: four attempts, a 0 return counts as failure, and waits of
		// 400 to 1600 ms.
		while (tries <= 3) {
			tries = tries + 1;
			try {
				int retval = _setHost();
				if (retval > 0) {
					return;
				}
			} catch (CannotAcquireLockException e) {
				logger.warn("lock exception trying to update host information");
			}
			catch (LockAcquisitionException e) {
				logger.warn("lock exception trying to update host information");
			}
			catch (RuntimeException e) {
				logger.warn("exception trying to update host information");
			}
			logger.warn("Server location update for jobid [" + jobqList.getComp_id().getJobid() + "] failed, waiting to try again");
			try {
				Thread.sleep(tries * 400);
			} catch (InterruptedException e1) {}
		}
	}
	
	private int _setHost() {
		return auditService.updateHost(jobqList);
	}
	
	public void setEnabledReports(Map<String,Boolean> enabledReports) {
		this.enabledReports = enabledReports;
	}
	
	public void setForceReports(Map<String,Boolean> forceReports) {
		this.forceReports = forceReports;
	}
	
	public Map<String,Boolean> getEnabledReports() {
		return enabledReports;
	}
	
	public Map<String,Boolean> getForceReports() {
		return forceReports;
	}
	
	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public void setLoadLocalStudentData(boolean loadLocalStudentData) {
		this.loadLocalStudentData = loadLocalStudentData;
	}
	
	public void setLoadSISStudentData(boolean loadSISStudentData) {
		this.loadSISStudentData = loadSISStudentData;
	}

	public boolean isLoadLocalStudentData() {
		return loadLocalStudentData;
	}

	public boolean isLoadSISStudentData() {
		return loadSISStudentData;
	}

	public void setControllerFacade(ControllerFacade controllerFacade) {
		this.controllerFacade = controllerFacade;
	}

	public void setReportSavePath(String reportSavePath) {
		this.reportSavePath = reportSavePath;
	}

	public String getReportSavePath() {
		return reportSavePath;
	}

	public ReportSaveOptions getReportSaveOptions() {
		return reportSaveOptions;
	}

	public void setReportSaveOptions(ReportSaveOptions reportSaveOptions) {
		this.reportSaveOptions = reportSaveOptions;
	}

	public void setUseStudentDataMutators(boolean useStudentDataMutators) {
		this.useStudentDataMutators = useStudentDataMutators;
	}

}
