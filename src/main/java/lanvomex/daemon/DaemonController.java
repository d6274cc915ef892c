package lanvomex.daemon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import lanvomex.daemon.scheduler.PerformanceMonitor;
import lanvomex.server.util.DarsStringUtils;

/**
 *  
 *  Controls the thread pools for the request handlers and audit processors.
 *
 */
public class DaemonController {

  private static final Logger logger = Logger.getLogger(DaemonController.class);
  /**
   * Written by stop() or terminate() on another thread and read by the loop in start(), so it must
   * stay volatile. It stays false until at least one request handler has been submitted.
   */
  private volatile boolean daemonRunning = false;
  
  private int corePoolSize = 2;          //core number of audit threads
  private int maxPoolSize = 4;           //maximum number of audit threads
  private long keepAliveTime = 60;
  private List<RequestHandler> requestHandlers;
  private BlockingQueue<Runnable> requestQueue;
  private BlockingQueue<Runnable> executionQueue;
  private ExecutorService handlerExecutor;
  private ExecutorService auditExecutor;
  private PerformanceMonitor performanceMonitor;

  /**
   * Each call builds a new Spring context from these five files and returns its "daemonController"
   * bean, so calling it twice gives two separate daemons.
   */
  public static DaemonController getInstance() {
	  System.out.println("u.achieve server booting up...");
	  ApplicationContext factory = new ClassPathXmlApplicationContext(
			  new String[] {  
			      "lanvomex/server/context/serverApplicationContext.xml",  
			      "lanvomex/server/context/hibernate-ctx.xml",
			      "lanvomex/server/context/jdbc-ctx.xml",
			      "lanvomex/slayer/context/lanvomex-slayer.xml",
			      "lanvomex/apis/context/uachieveapi_loaderContext.xml"			      			      
			  });
	  return (DaemonController)factory.getBean("daemonController");
  }

  // main entry point of the application
  public static void main (String[] args) {
    DaemonController dc = getInstance();
    dc.start();
  }
  
  /**
   * Blocks the calling thread until daemonRunning is cleared or the thread is interrupted. The
   * audit executor is built first because the handlers start feeding the request queue as soon as
   * they are submitted.
   */
  public void start() {
    logger.info(  "DaemonController started " + new Date());  
    setUpAuditExecutor();
    setUpHandlerExecutor();  //request handlers pass audits off to the audit executor
    
    Runtime.getRuntime().addShutdownHook(new Shutdown(this));
    
    logger.info("u.achieve server started: " + getAppVersionString() );
    System.out.println("u.achieve server started: " + getAppVersionString() );
    
    // Only the lib and environment strings are built here; the memory and location strings stay
    // empty unless built elsewhere.
    EnvironmentDetails.buildLibDetailsString();
    EnvironmentDetails.buildEnvDetailsString();
    
    logger.info("Environment Details" + DarsStringUtils.LINE_SEPARATOR + EnvironmentDetails.envDetails);
    logger.info("Server Lib  Details" + DarsStringUtils.LINE_SEPARATOR + EnvironmentDetails.libDetails);
      
    // The flag is checked only after take() returns, so once stop() clears it the loop ends after
    // the next request arrives or after an interrupt; stop() halts the handlers, so the loop then
    // waits until the JVM exits.
    while (daemonRunning) {  
      try{
        //block on request queue, fed by the request handlers
        auditExecutor.execute(requestQueue.take());
      }catch(InterruptedException i){
        // An interrupt while waiting on the queue ends the loop and start() returns.
        break;
      }catch(Throwable t){
        // Any other failure is logged and the loop goes on taking requests, so one bad request
        // does not stop the daemon.
        logger.error("Error executing audit request", t);
      }        
      
    }//EO while bg daemon
  }  
  
  /**
   * Allows a 5 second grace period when sending the shutdown signal to the daemon. 
   * The grace period allows running tasks to complete, just no new ones.
   */
  public int stop(){
    daemonRunning=false;    
    logger.info("shutting down in 5 seconds, allowing jobs in process to complete");
    System.out.println("shutting down in 5 seconds, allowing jobs in process to complete");
    // Handlers catch InterruptedException and return, so this ends their polling loops.
    handlerExecutor.shutdownNow();
    // shutdown() refuses new tasks and lets running audits finish; queued audits go back to "N"
    // for the next start.
    auditExecutor.shutdown();
    requeue(executionQueue);
    try {
      long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
      handlerExecutor.awaitTermination(5, TimeUnit.SECONDS);
      requeue(requestQueue);
      auditExecutor.awaitTermination(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    System.out.println("u.achieve server shutdown");    
    logger.info("Daemon Shutdown complete.");
    return 0;
  }
  
  /** Hands requests that were taken ("X") but not started back to the queue as "N". */
  private void requeue(BlockingQueue<Runnable> queue) {
    List<Runnable> waiting = new ArrayList<Runnable>();
    queue.drainTo(waiting);
    for (Runnable r : waiting) {
      if (r instanceof AuditProcessor) {
        ((AuditProcessor) r).setStatus("N");
      }
    }
  }

  /**
   * Shuts the daemon down immediately; audits in progress and queued jobs are aborted.
   */
  public int terminate(){
    daemonRunning=false;
    logger.info("Attempting to terminate daemon immediately.  Audits in progress and jobs in queue will be aborted!");
    // Handlers catch InterruptedException and return, so this ends their polling loops.
    handlerExecutor.shutdownNow();  //interrupts the request handlers
    auditExecutor.shutdownNow();
    System.out.println("u.achieve server shutdown");
    logger.info("Daemon Termination complete.");
    return 0;
  }
  
  
  private void setUpAuditExecutor(){
    logger.info("Audit Executor thread pool properties: corePool=[" + corePoolSize + "] maxPool=[" + maxPoolSize + "] keepAlive=[" + keepAliveTime + "]");
    String error_perfmon="Warning: Performance Monitor not set correctly on a DaemonController, performance monitor may not work correctly if "+
                         "not set in both the RequestHandlers and DaemonController in the daemonContext.xml.  See the scheduler-ctx.xml and "+
                         "daemonContext.xml for updates.";
    // A missing monitor only produces a warning; the executor is still built with a null monitor.
    if(performanceMonitor==null){
       System.out.println(error_perfmon);
       logger.warn(error_perfmon);      
    }
    auditExecutor=new AuditThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,executionQueue, performanceMonitor);      
  }
  
  /**
   * Starts each configured request handler on its own thread.
   */
  private void setUpHandlerExecutor(){
    // requestHandlers must be set before start(); with an empty list the daemon never sets
    // daemonRunning and start() returns at once.
    logger.info("Creating Request Handlers.  " + requestHandlers.size() + " to be created.");
    handlerExecutor=Executors.newCachedThreadPool();
    for(RequestHandler requestHandler : requestHandlers) {
      logger.info("Initiating Request Handler: " + requestHandler );
      handlerExecutor.execute(requestHandler);
      daemonRunning=true;
    }
  }
  
  /**
   * Manifest attributes of this package, with fixed defaults when the manifest does not supply
   * them.
   */
  private String getAppVersionString(){
  	String vendor = StringUtils.defaultString(getClass().getPackage().getImplementationVendor(), "CollegeSource");
  	String title = StringUtils.defaultString(getClass().getPackage().getImplementationTitle(), "u.achieve");
  	String version = StringUtils.defaultString(getClass().getPackage().getImplementationVersion(), "localDev");
  	return vendor + " " + title + " " + version;
  }

  public void setCorePoolSize(int corePoolSize) {
    this.corePoolSize = corePoolSize;
  }

  public void setMaxPoolSize(int maxPoolSize) {
    this.maxPoolSize = maxPoolSize;
  }

  public void setKeepAliveTime(long keepAliveTime) {
    this.keepAliveTime = keepAliveTime;
  }

  public List<RequestHandler> getRequestHandlers() {
    return requestHandlers;
  }

  public void setRequestHandlers(List<RequestHandler> requestHandlers ) {
    this.requestHandlers = requestHandlers;
  }

  public BlockingQueue<Runnable> getRequestQueue() {
    return requestQueue;
  }

  public void setRequestQueue(BlockingQueue<Runnable> queue ) {
    this.requestQueue = queue;
  }

  public BlockingQueue<Runnable> getExecutionQueue() {
    return executionQueue;
  }

  public void setExecutionQueue(BlockingQueue<Runnable> queue ) {
    this.executionQueue = queue;
  }

  public ExecutorService getRequestExec() {
    return handlerExecutor;
  }

  public void setRequestExec(ExecutorService requestExec ) {
    this.handlerExecutor = requestExec;
  }

  public ExecutorService getAuditExec() {
    return auditExecutor;
  }

  public void setAuditExec(ExecutorService auditExec ) {
    this.auditExecutor = auditExec;
  }

  public void setPerformanceMonitor(PerformanceMonitor performanceMonitor) {
    this.performanceMonitor = performanceMonitor;
  }
  
} // DaemonController
