/*
 * Runs audit request runnables on a pool whose keep-alive is given in seconds. After each runnable
 * finishes on its worker thread, the pool marks it failed if run threw, writes its detail status
 * through the audit service, and releases its controller. Runnables of any other type pass through
 * afterExecute unchanged.
 */
package lanvomex.daemon.control;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

import lanvomex.slayer.audit.AuditService;

/**
 * Thread pool executor that runs AuditRequest work and records the
 * detail status of each request once it has finished.
 * 
 * 
 */
public class BatchThreadPoolExecutor extends ThreadPoolExecutor {
	private final static Logger logger = Logger.getLogger(BatchThreadPoolExecutor.class);
	/**
	 * Detail status codes: "E" is written when the request ended in error, "D" otherwise.
	 */
	private final static String ERROR_STATUS = "E";
	private final static String COMPLETE_STATUS = "D";
	private AuditService auditService;
	
	/**
	 * Leaves auditService null. A request with a usable detail number then needs setAuditService
	 * to be called before it finishes.
	 */
	public BatchThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
	}
	
	public BatchThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, BlockingQueue<Runnable> workQueue, AuditService auditService) {
		super(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
		this.auditService = auditService;
		Assert.notNull(this.auditService);
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		if (r instanceof AuditRequestRunnable) {
			AuditRequestRunnable ar = (AuditRequestRunnable) r;
			// t is non-null when run threw. Marking the failure before updateDetailStatus makes
			// that request's detail get "E" rather than "D".
			if (t != null) {
				logger.error("AuditRequest execution failed", t);
				ar.markFailed();
			}
			updateDetailStatus(ar);
			ar.afterExecute();
		}
		r = null;
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
	}
	
	private void updateDetailStatus(AuditRequestRunnable ar) {
		Integer detailSeqNo = ar.getAuditRequest().getDetailSeqNo();
		// Null or -1 means there is no detail row to update. For example, detail 42 with an error
		// gives updateJobDetailStatus(42, "E").
		if (detailSeqNo != null && detailSeqNo != -1){
			if (ar.isError()){
				auditService.updateJobDetailStatus(detailSeqNo, ERROR_STATUS);
			}else{
				auditService.updateJobDetailStatus(detailSeqNo, COMPLETE_STATUS);
			}
		}

	}

	/**
	 * @param auditService the auditService to set
	 */
	public void setAuditService(AuditService auditService) {
		this.auditService = auditService;
	}

}
