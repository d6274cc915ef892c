/*
 * Thread pool, with keep-alive given in seconds, whose hooks drive each AuditProcessor it runs;
 * any other Runnable only gets the base hooks. Before a run it calls the processor's
 * beforeExecute. After a run it writes the final status, runs post-processing and bumps an
 * optional completion counter.
 */
package lanvomex.daemon;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import lanvomex.daemon.scheduler.PerformanceMonitor;

public class AuditThreadPoolExecutor extends ThreadPoolExecutor {

	static final String COMPLETE_STATUS = "D";
	static final String ERROR_STATUS = "E";
	
	private PerformanceMonitor performanceMonitor;
	private boolean enablePerformanceMonitor = true;
	private static final Logger logger = Logger.getLogger(AuditThreadPoolExecutor.class);
	
	public AuditThreadPoolExecutor(int corePoolSize, int maxPoolSize,
			long keepAliveTime, BlockingQueue<Runnable> workQueue, PerformanceMonitor executorMonitor) {
		super(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
		logger.info("AuditExecutor started.  CorePoolSize [" + getCorePoolSize() + "], MaxPoolSize [" + getMaximumPoolSize() + "], KeepAliveTime [" + getKeepAliveTime(TimeUnit.SECONDS) + "]");
		System.out.println("audit thread pool initialized: core size [" + getCorePoolSize() + "], max size [" + getMaximumPoolSize() + "]");
		this.performanceMonitor = executorMonitor;
		// A null monitor turns counting off, so the hooks never dereference it.
		if (performanceMonitor == null) {
			enablePerformanceMonitor = false;
		}
	}
	
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		if (r instanceof AuditProcessor) {
			AuditProcessor ap = (AuditProcessor) r;
			logger.info("BeforeExecute " + ap.getJobqList());
			ap.beforeExecute();
		}
	}
	
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		boolean error = false;
		
		if (t != null) {
			error = true;
			logger.error(t.getMessage(), t);
		}
		
		if (r instanceof AuditProcessor) {
			AuditProcessor ap = (AuditProcessor) r;
			try {
				// A throwable from run forces "E" whatever the facade reports; otherwise
				// setStatus() asks the facade.
				if (error) {
					ap.setStatus(ERROR_STATUS);
				}
				else {
					ap.setStatus();
				}
				ap.afterExecute();
				if (enablePerformanceMonitor) {
					performanceMonitor.incrementCompleteCount();
				}
				logger.info("AfterExecute " + ap.getJobqList());
				
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				// Still counted when status writing or post-processing throws, so every finished
				// AuditProcessor is counted once.
				if (enablePerformanceMonitor) {
					performanceMonitor.incrementCompleteCount();
				}
			}
		}
		r = null;
	}

}
