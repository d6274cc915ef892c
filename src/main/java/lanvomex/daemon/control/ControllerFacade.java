/*
 * Turns a job queue list into an audit batch and gives it a private copy of the default Com,
 * loaded with the batch's com-key settings, then runs its requests. A single request runs on the
 * calling thread, and its detail status is written here. Two or more requests become runnables
 * that share one error notifier and one report writer; they are fed to a fresh
 * BatchThreadPoolExecutor and awaited. error holds the outcome of the latest driver call. init
 * must run before any multi-request batch.
 */
package lanvomex.daemon.control;

import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.support.ComTable;
import lanvomex.daemon.file.ThreadSafeReportWriter;
import lanvomex.server.com.Com;
import lanvomex.server.control.request.AuditBatch;
import lanvomex.server.control.request.AuditBatchTransformer;
import lanvomex.server.control.request.AuditRequest;
import lanvomex.slayer.audit.AuditService;
import lanvomex.slayer.support.SupportService;

/**
 * Turns a JobQueueList into an audit batch and invokes the controller for each of its audit requests,
 * directly for a single request or through a thread pool for several.
 * 
 * 
 */
public class ControllerFacade {
	private static final String ERROR_STATUS = "E";
	private final static String COMPLETE_STATUS = "D";
	private final static Logger logger = Logger.getLogger(ControllerFacade.class);
	private static final AuditBatchTransformer AUDIT_BATCH_TRANSFORMER = new AuditBatchTransformer();
	/**
	 * Package-visible. Once set by the three-argument driver, it stays for later calls on this
	 * instance.
	 */
	boolean sample = false;
	private BlockingQueue<Runnable> requestQueue;
	private BlockingQueue<Runnable> executionQueue;
	private int batchCoreSize = 2;
	private int batchMaxSize = 4;
	/**
	 * Passed to awaitTermination in minutes, so the default 300 waits up to five hours.
	 */
	private long batchWaitTime = 300L;
	private boolean error=false;
	private SupportService supportService;
	private AuditService auditService;
	private ExecutorService auditExecutor;
	
	public void driver(JobQueueList jobqList){
		// Starts from a new Com with no settings of its own.
		driver(jobqList, new Com());
	}
	
	public void driver(JobQueueList auditRequest, Com defaultCom, boolean sample){
		this.sample=sample;
		driver(auditRequest,  defaultCom);
	}
	
	public void init(){
		this.executionQueue = new LinkedBlockingQueue<Runnable>();
		this.requestQueue = new LinkedBlockingQueue<Runnable>();
	}
	
	public void driver(JobQueueList jobqList, Com comDefault) {
		
		AuditBatch auditBatch = AUDIT_BATCH_TRANSFORMER.transform(jobqList, comDefault);
		// Reset on each call so an earlier batch's failure is not reported for this one.
		this.error = false;
		
		int size = auditBatch.getAuditRequestList().size();
		Com comBatch = null;
		try {
			// Cloned so that loading this batch's settings leaves comDefault unchanged. A clone
			// failure is rethrown unchecked.
			comBatch = (Com) comDefault.clone();
		} catch (CloneNotSupportedException e1) {
			throw new RuntimeException("Cannot clone Com", e1);
		}
		
		loadCom(comBatch, auditBatch.getComKey());
		
		// Run jobs
		if (size == 0){
			logger.warn("Zero actual audit requests received with jobid: "+auditBatch.getJobid());
		}else if (size == 1){
			logger.info("Single audit request received with jobid: "+auditBatch.getJobid());
			// No notifier or pool here: the error is read straight from the runnable, and the
			// detail status is written by this class.
			AuditRequestRunnable ar = createAuditRequestRunnable();
			AuditRequest auditRequest = auditBatch.getAuditRequestList().get(0);
			auditRequest.setLoggerJobid(auditBatch.getJobid());
			
			ar.setAuditBatch(auditBatch);
			ar.setAuditRequest(auditRequest);
			ar.setCom(comBatch);
			ar.setSample(this.sample);
			ar.run();
			this.error = ar.isError();
			updateDetailStatus(ar, this.error);
			ar.setController(null);
			ar = null;
		}else{
			BatchErrorNotifier batchError = new BatchErrorNotifier();

			ThreadSafeReportWriter tsReportWriter = new ThreadSafeReportWriter();
			// Set on the shared Com so that parallel requests append to the report one whole list
			// at a time.
			comBatch.setThreadSafeReportWriter(tsReportWriter);
			
			logger.info("Multiple audit request received with jobid: "+auditBatch.getJobid()+" at "+new Date());
			long startTime = System.currentTimeMillis();
			
			int index=0;
			for (AuditRequest auditRequest : auditBatch.getAuditRequestList()){
				// Suffixes the job id with the request's position, so jobid J7 gives J7-0, J7-1
				// and so on. The same index becomes the batch order.
				String newlog = auditBatch.getJobid() + "-" + index;
				auditRequest.setLoggerJobid(newlog);
				auditRequest.setBatchOrder(index);
				
				AuditRequestRunnable ar = createAuditRequestRunnable();
				ar.setAuditBatch(auditBatch);
				ar.setAuditRequest(auditRequest);
				ar.setCom(comBatch);
				ar.setSample(this.sample);
				ar.setBatchErrorNotifier(batchError);
				requestQueue.add(ar);
				index++;
			}

			// A new executor is needed per batch because the previous one was shut down. It reuses
			// executionQueue, keeps idle threads for 300 seconds, and writes each detail status
			// itself.
			auditExecutor = new BatchThreadPoolExecutor(batchCoreSize, batchMaxSize, 300L, executionQueue, this.auditService);
			int sizeRequestQueue = requestQueue.size();
			// take does not block here, since the size was just checked and only this thread
			// removes items from the queue.
			while(requestQueue.size() > 0){
				try {
					auditExecutor.execute(requestQueue.take());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			logger.info("["+sizeRequestQueue+"] jobs queued");
			// shutdown accepts no new work but lets queued requests run. On timeout or interrupt
			// the method goes on while requests may still be running.
			auditExecutor.shutdown();
			boolean status = false;
			try {
				logger.debug("Waiting for batch to complete... ");
				status = auditExecutor.awaitTermination(this.batchWaitTime, TimeUnit.MINUTES);
			} catch (InterruptedException e) {
				e.printStackTrace();
				logger.warn("auditExecutor terminated-- interrupted");
			}
			
			if (status)
				logger.info("auditExecutor shutdown successfully-- all batch jobs completed.");
			else 
				logger.info("auditExecutor terminated-- timeout reached or interrupted");

			// Read after the wait so that failures from every finished request count. Otherwise
			// error stays false.
			if (batchError.isError()){
				this.error = true;
			}

			long completionTime = System.currentTimeMillis() - startTime;
			logger.info(Thread.currentThread().getName()+" End Processing Job "+auditBatch.getJobid()+" - completed in ["+completionTime+"] ms");
		}
	}

	/**
	 * Updates the status of the request detail (job queue detail id)
	 * for a single job
	 * 
	 * @param ar
	 * @param error
	 */
	private void updateDetailStatus(AuditRequestRunnable ar, boolean error) {
		Integer detailSeqNo = ar.getAuditRequest().getDetailSeqNo();
		// Null or -1 means there is no detail row, so nothing is written.
		if (detailSeqNo != null){
			if (detailSeqNo != -1){
				if (error){
					auditService.updateJobDetailStatus(detailSeqNo, ERROR_STATUS);
				}else{
					auditService.updateJobDetailStatus(detailSeqNo, COMPLETE_STATUS);
				}
			}
		}

	}

	private void loadCom(Com com, String comkey) {
		// A null or empty key leaves the cloned Com exactly as copied from the default.
		if (StringUtils.isNotEmpty(comkey)){
			List<ComTable> comValues = supportService.findByComkey(comkey);
			com.setCom(comValues, "Batch");
		}else{
			logger.debug("no com settings found for comkey ["+comkey+"]");
		}
	}

	public AuditRequestRunnable createAuditRequestRunnable() {
		return new AuditRequestRunnable();
	}

	public void setBatchCoreSize(int batchCoreSize) {
		this.batchCoreSize = batchCoreSize;
	}

	public void setBatchMaxSize(int batchMaxSize) {
		this.batchMaxSize = batchMaxSize;
	}

	public void setBatchWaitTime(long batchWaitTime) {
		this.batchWaitTime = batchWaitTime;
	}

	public void setSupportService(SupportService supportService) {
		this.supportService = supportService;
	}

	/**
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}

	public void setAuditService(AuditService auditService) {
		this.auditService = auditService;
	}


}
