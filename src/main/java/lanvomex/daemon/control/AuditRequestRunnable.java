/*
 * Wraps one audit request as a unit of work. run passes the batch, the request and the Com to the
 * controller, times the call, and records whether the controller reported an error. The error is
 * kept on this runnable and, when a notifier is set, on the notifier that every request of the
 * same batch shares. The request, controller and Com setters must be called before run. The pool
 * calls afterExecute to drop the controller, and markFailed to flag a request whose run threw.
 */
package lanvomex.daemon.control;

import java.util.Date;

import org.apache.log4j.Logger;

import lanvomex.server.com.Com;
import lanvomex.server.control.Controller;
import lanvomex.server.control.request.AuditBatch;
import lanvomex.server.control.request.AuditRequest;

/**
 * Creates a runnable object to be processed by an executor service
 *
 */

public class AuditRequestRunnable implements Runnable {
	private final static Logger logger = Logger.getLogger(AuditRequestRunnable.class);
	
	// Define the work that must be performed
	private AuditRequest auditRequest;
	private Controller controller;
	/**
	 * Fixed when the runnable is built, so the log shows its creation time rather than when a
	 * worker picked it up.
	 */
	private final Date date = new Date();
	private Com com;
	private AuditBatch auditBatch;
	/**
	 * False selects the three-argument driver call. True passes the flag on to the controller.
	 */
	private boolean sample = false; 
	private BatchErrorNotifier batchErrorNotifier;
	private boolean error = false;

	@Override
	public void run() {
		
		String jobid = auditRequest.getLoggerJobid();
		logger.info(Thread.currentThread().getName()+" Processing "+jobid+" at "+this.date);
		long startTime = System.currentTimeMillis();
		if (sample){
			controller.driver(auditBatch, auditRequest, com, sample);
		}else{
			controller.driver(auditBatch, auditRequest, com);
		}
		
		// Checked only after driver returns. The flag is only ever set, never cleared, so a
		// failure recorded here or by markFailed stays.
		if (controller.isError()) {
			error = true;
			// Null on the single-request path. In a batch the notifier is shared, so one failing
			// request marks the whole batch as failed.
			if (batchErrorNotifier != null)
				batchErrorNotifier.setError(true);
		}
		
		// Elapsed wall-clock time. For example, a start at 1000 ms and an end at 1250 ms logs 250.
		long completionTime = System.currentTimeMillis() - startTime;
		logger.info(Thread.currentThread().getName()+" End Processing Job "+jobid+" - completed in ["+completionTime+"] ms" + ", " + controller.getAuditInfo());
	}
	
	/**
	 * Releases the controller once the work is finished. After this, getController returns null
	 * and run can no longer be used.
	 */
	public void afterExecute(){
		this.controller = null;
	}
	
	public AuditRequest getAuditRequest() {
		return auditRequest;
	}

	public void setAuditRequest(AuditRequest auditRequest) {
		this.auditRequest = auditRequest;
	}

	public Controller getController() {
		return controller;
	}

	public void setController(Controller controller) {
		this.controller = controller;
	}

	public Com getCom() {
		return com;
	}

	public void setCom(Com com) {
		this.com = com;
	}

	public AuditBatch getAuditBatch() {
		return auditBatch;
	}

	public void setAuditBatch(AuditBatch auditBatch) {
		this.auditBatch = auditBatch;
	}

	public void setSample(boolean sample) {
		this.sample = sample;
	}

	public void setBatchErrorNotifier(BatchErrorNotifier batchError) {
		this.batchErrorNotifier = batchError;
	}

	public boolean isError() {
		return this.error;
	}

	/** A failure that escaped run(): this request and its batch are in error. */
	public void markFailed() {
		// Same effect as the controller-error branch in run, for a throwable that ended run early.
		error = true;
		if (batchErrorNotifier != null)
			batchErrorNotifier.setError(true);
	}

}
