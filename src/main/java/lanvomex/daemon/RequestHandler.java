/*
 * Polls the job queue for this server's audit requests with status "N" and turns each one into an
 * AuditProcessor on a shared blocking queue. Setters configure the handler first, then the
 * @PostConstruct check runs, then run() loops until interrupted. Each batch gets a freshly loaded
 * Com, and every job gets a clone of it along with the handler's report and student-data settings.
 * Lock conflicts and other exceptions are logged and the poll is retried after the next sleep.
 * Interrupts during the sleep or a blocked put end the thread.
 */
package lanvomex.daemon;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.dao.CannotAcquireLockException;
import org.springframework.orm.hibernate3.HibernateOptimisticLockingFailureException;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.support.ComTable;
import lanvomex.daemon.file.FileUtils;
import lanvomex.daemon.scheduler.PerformanceMonitor;
import lanvomex.server.com.Com;
import lanvomex.slayer.audit.AuditService;
import lanvomex.slayer.support.SupportService;

/**
 *  Polls the job queue for unprocessed audit requests of this server and
 *  places them on the request queue as audit processors.
 */
public class RequestHandler implements Runnable {

  private static final Logger logger = Logger.getLogger(RequestHandler.class);
  /**
   * The consumer side of this queue is DaemonController.start, which hands each taken item to the
   * audit pool; a bounded queue makes put below wait for space.
   */
  private BlockingQueue<Runnable> requestQueue;

  /**
   * An empty key makes loadCom return an empty Com without querying the support service.
   */
  private String comKey = "";       //key of the com table records to load
  private String serverName = " ";  //server name used to select jobs
  private int sleepTime = 3;        //sleep time in seconds between polls for waiting audit requests
  private boolean deleteRequest;

  private String fileNameIncludeTextTop;
  private String fileNameIncludeTextBottom;
  private String fileNameIncludeTextError;
  
  private Map<String,Boolean> enabledReports;
  private Map<String,Boolean> forceReports;
  /**
   * The default is relative to the working directory; setReportSavePath ignores blank input, so
   * this default survives a blank setting.
   */
  private String reportSavePath = ".." + FileUtils.FILE_SEPARATOR + "reports";
  private ReportSaveOptions reportSaveOptions;  
  private String logSavePath = ".." + FileUtils.FILE_SEPARATOR + "logs";  
  private PerformanceMonitor performanceMonitor;

  private boolean loadLocalStudentData = true;
  private boolean loadSISStudentData = true;
  private boolean useStudentDataMutators = true;
  
  //spring
  private AuditService auditService;        //finds the requests to process
  private SupportService supportService;
  //end spring
  
  private boolean enablePerformanceMonitor = true;
  
  
  @Override
  public void run() {
	  // The log directory is created before any polling; failure throws and ends this handler's
	  // run without ever querying jobs.
	  if (StringUtils.isNotBlank(logSavePath)) {
		  try {
			  FileUtils.createDirectory(logSavePath);
		  } catch (IOException e) {
			  logger.error("Cannot create log save path");
			  throw new RuntimeException("Cannot create log save path", e);
		  }
	  }		  
    logger.info("RequestHandler started: " + new Date() + "  " + toString());    
    // One parameter object is built once and reused for every poll, so the server name must be set
    // before run starts.
    JobQueueList jobqParms= new JobQueueList(serverName, "N");  //retrieve all unprocessed jobs for this app server
    
    while(true){  //infinite loop, requires stopping the daemon
      try{
        // The sleep comes before the query, so even the first poll waits, for example 3 × 1000 =
        // 3000 ms with the default.
        Thread.sleep(sleepTime*1000);        
        List<JobQueueList> auditRequests = auditService.findRequestsToProcess(jobqParms);
        // A null result is taken to mean the query lost a deadlock; the loop simply tries again
        // after the next sleep.
        if(auditRequests==null){
          logger.warn(logTitle() + ":  deadlock victim, sleeping " + sleepTime + " seconds.");
        }
        else if(auditRequests.size() == 0){
          if(logger.isDebugEnabled()) logger.debug(logTitle() + ":  no jobs found - waiting");
        }
        else{
          if(logger.isDebugEnabled()) logger.debug(logTitle() +":  " + auditRequests.size() + " jobs found.  Adding to audit request queue.");
        
          // The Com table is reloaded once per non-empty batch, so changes to its records take
          // effect on the next batch with jobs.
          Com comDefault = loadCom(comKey);
          comDefault.setFileNameIncludeTextBottom(fileNameIncludeTextBottom);
          comDefault.setFileNameIncludeTextTop(fileNameIncludeTextTop);
          comDefault.setFileNameIncludeTextError(fileNameIncludeTextError);
          comDefault.setLogSavePath(logSavePath);
          
          for(JobQueueList jobRequest : auditRequests){
            AuditProcessor auditProcessor = createAuditProcessor();
            auditProcessor.setJobqList(jobRequest);
            // Each processor receives its own clone rather than the shared comDefault instance.
            auditProcessor.setCom((Com)comDefault.clone());
            auditProcessor.setDeleteRequest(deleteRequest);
            // Only the exact value "T" forces a refresh; null or any other value gives false.
            auditProcessor.setForceRefresh(setIgnoreCache(jobRequest));
            auditProcessor.setEnabledReports(enabledReports);
            auditProcessor.setForceReports(forceReports);
            auditProcessor.setLoadLocalStudentData(loadLocalStudentData);
            auditProcessor.setLoadSISStudentData(loadSISStudentData);
            auditProcessor.setUseStudentDataMutators(useStudentDataMutators);
            auditProcessor.setReportSavePath(reportSavePath);            
            auditProcessor.setReportSaveOptions(reportSaveOptions);

            // If the thread is interrupted while waiting here, InterruptedException leaves the
            // loop. Processors already queued from this batch stay queued.
            requestQueue.put(auditProcessor); //Blocking. If queue is full waits for space.
            // The request count rises only after the put succeeds, and only when sysout found a
            // monitor.
            if(enablePerformanceMonitor) performanceMonitor.incrementRequestCount();
            
            if(logger.isInfoEnabled()) logger.info(logTitle() + ": jobid " + auditProcessor.getJobid() + " was added to request queue." );          
          }          
        } 
      } 
      catch(CannotAcquireLockException e){
        logger.warn(logTitle() + ":   Lock Acquisition Exception.  Retrying search for new jobs.");        
      }
      catch(LockAcquisitionException i){
          logger.warn(logTitle() + ":   Lock Acquisition Exception.  Retrying search for new jobs.");
      }
      catch(HibernateOptimisticLockingFailureException i){
          logger.warn(logTitle() + ":   Lock Acquisition Exception.  Retrying search for new jobs."); 
      }      
      catch(InterruptedException e){          
          // DaemonController.stop and terminate interrupt this thread through shutdownNow.
          // Restoring the flag and returning ends the handler cleanly.
          logger.warn(logTitle() + ":   handler interrupted.  Daemon shutting down.");
          Thread.currentThread().interrupt();
          return;
      }      
      catch(Exception e){
        // Any other failure is logged by type and message only, and the loop continues with the
        // next sleep.
        logger.error(logTitle() + ":  Handler Exception:");
        logger.error(e.toString());
      }
    }//EO while
  }


  /**
   * Runs once after Spring has injected the properties. It disables performance counting when no
   * monitor was set, reports whether any report types are enabled, and creates the report
   * directory.
   */
  @PostConstruct
  public void sysout() {
    String error_reports = "ERROR: No reports enabled for request handler [" + serverName + "]" +
                           "-- as of 4.0.12 you must specify report types in " + 
                           "daemonContext.xml for each Request Handler.  See issue UACH-1379 or the daemonContext.xml documentation" + 
                           " for details";   
    String error_perfmon="Warning: Performance Monitor not set correctly on a RequestHandler, performance monitor may not work correctly if "+
                         "not set in both the RequestHandlers and DaemonController in the daemonContext.xml.  See the scheduler-ctx.xml and "+
                         "daemonContext.xml for updates.";
    if(performanceMonitor==null){
      System.out.println(error_perfmon);
      logger.warn(error_perfmon);
      enablePerformanceMonitor = false;  //disable the performance monitor if not initialized
    }
    
 
    System.out.println("request handler started: servername [" + serverName + "]");
    if(CollectionUtils.isEmpty(enabledReports)){
      System.out.println(error_reports);
      logger.error(error_reports);
    }
    else{
      System.out.println("enabled report types " + enabledReports.toString());
    }
    // If createDirectory throws, the error is logged and an empty status line is printed.
    String reportStatus = "";
    try {
    	if (StringUtils.isNotBlank(reportSavePath)) {
    		reportStatus = FileUtils.createDirectory(reportSavePath);
    	} else {
    		// A blank path falls back to the same relative location as the field default.
    		reportStatus = FileUtils.createDirectory(".." + FileUtils.FILE_SEPARATOR + "reports");
    	}
    } catch (IOException e) {
    	logger.error(e);
    }

  	System.out.println(reportStatus);
  }

  /**
   * Maps the job's ignore-cache flag to a boolean with a null-safe comparison against "T".
   */
  private boolean setIgnoreCache(JobQueueList jobRequest) {
  	return StringUtils.equals("T", jobRequest.getIgnoreCache());
  }

  /**
   * Loads all the com table records for the given com key.
   */
  private Com loadCom(String comkey) {
    logger.info(logTitle() + " loading com table " + comkey);
    Com com = new Com();
    // A null or empty key skips the lookup; otherwise the fetched records are loaded into the Com
    // under the name "default".
    if(StringUtils.isNotEmpty(comkey)) {
      List<ComTable> comValues = supportService.findByComkey(comkey);
      com.setCom(comValues, "default");
    }
    return com;
  }  
  
  @Override
  public String toString(){
    // Used in the startup log line of run() to identify the handler's configuration.
    return "ServerName: " + serverName + "  Com Key: " + comKey + "  Sleep Time: " + sleepTime;
  }

  public String logTitle(){
    // Prefixes every log message from the polling loop so several handlers can be told apart.
    return "RequestHandler " + serverName;
  }

  public void setAuditService(AuditService auditService) {
    this.auditService = auditService;
  }

  public void setSupportService(SupportService supportService) {
    this.supportService = supportService;
  }

  public BlockingQueue<Runnable> getRequestQueue() {
    return requestQueue;
  }

  public void setRequestQueue(BlockingQueue<Runnable> queue ) {
    this.requestQueue = queue;
  }

  public void setComKey(String key) {
    this.comKey = key;
  }

  public void setServerName(String s) {
    this.serverName = s;
  }

  public void setSleepTime(int wait) {
    this.sleepTime = wait;
  }

  public boolean isDeleteRequest() {
    return deleteRequest;
  }

  public void setDeleteRequest(boolean deleteRequest) {
    this.deleteRequest = deleteRequest;
  }

  /**
   * Creates an AuditProcessor.  Subclasses may override this.
   */
  protected AuditProcessor createAuditProcessor(){
    // Called once per job in run(); a subclass can override it to supply a specialised processor
    // before the settings are applied.
    return new AuditProcessor();
  }

  public void setFileNameIncludeTextTop(String fileNameIncludeTextTop) {
    this.fileNameIncludeTextTop = fileNameIncludeTextTop;
  }

  public void setFileNameIncludeTextBottom(String fileNameIncludeTextBottom) {
    this.fileNameIncludeTextBottom = fileNameIncludeTextBottom;
  }

  public void setFileNameIncludeTextError(String fileNameIncludeTextError) {
    this.fileNameIncludeTextError = fileNameIncludeTextError;
  }

  public Map<String, Boolean> getEnabledReports() {
		return enabledReports;
	}


	public void setEnabledReports(Map<String, Boolean> enabledReports) {
		this.enabledReports = enabledReports;
	}


	public Map<String, Boolean> getForceReports() {
		return forceReports;
	}


	public void setForceReports(Map<String, Boolean> forceReports) {
		this.forceReports = forceReports;
	}

	public boolean isLoadLocalStudentData() {
		return loadLocalStudentData;
	}

	public void setLoadLocalStudentData(boolean loadLocalStudentData) {
		this.loadLocalStudentData = loadLocalStudentData;
	}

	public boolean isLoadSISStudentData() {
		return loadSISStudentData;
	}

	public void setLoadSISStudentData(boolean loadSISStudentData) {
		this.loadSISStudentData = loadSISStudentData;
	}

	public boolean isUseStudentDataMutators() {
		return useStudentDataMutators;
	}

	public void setUseStudentDataMutators(boolean useStudentDataMutators) {
		this.useStudentDataMutators = useStudentDataMutators;
	}
	
	public String getReportSavePath() {
		return reportSavePath;
	}

	public void setReportSavePath(String reportSavePath) {
		// Blank input is ignored and the previous path kept. A path ending in the separator loses
		// that last character, so "reports" plus a separator is stored as "reports". Only one
		// trailing separator is removed.
		if (StringUtils.isNotBlank(reportSavePath)) {
			if (StringUtils.lastIndexOf(reportSavePath, FileUtils.FILE_SEPARATOR) == (reportSavePath.length() - 1)) {
				this.reportSavePath = StringUtils.substring(reportSavePath, 0, reportSavePath.length() - 1);
			} else {
				this.reportSavePath = reportSavePath;
			}
		}
	}

	public ReportSaveOptions getReportSaveOptions() {
		return reportSaveOptions;
	}

	public void setReportSaveOptions(ReportSaveOptions reportSaveOptions) {
		this.reportSaveOptions = reportSaveOptions;
	}

	public void setLogSavePath(String logSavePath) {
		// No normalisation is done here; a blank value makes run() skip directory creation.
		this.logSavePath = logSavePath;
	}


	public void setPerformanceMonitor(PerformanceMonitor performanceMonitor) {
    // Leaving this unset makes sysout switch off request counting for this handler.
    this.performanceMonitor = performanceMonitor;
  }

}
