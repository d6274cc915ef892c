/*
 * Command-line runner that loads the scheduler and server Spring contexts, fetches two beans by
 * name, and calls the audit purge bean's cleanAuditTables and then the run-status deleter's
 * delete, once each, in that order.
 */
package lanvomex.daemon;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import lanvomex.daemon.scheduler.JobQueuePurgingJobBean;
import lanvomex.daemon.scheduler.JobQueueRunDeleter;

public class TestAuditDeleter {
	private static final Logger logger = Logger.getLogger(TestAuditDeleter.class);
	private JobQueueRunDeleter jobQueueRunDeleter;
	
	public static void main(String[] args) {
		logger.info("Entering TestAuditDeleter.main() - info statement");
		ApplicationContext context = new ClassPathXmlApplicationContext(
				new String[] { "scheduler-ctx.xml",
							   "lanvomex/server/context/serverApplicationContext.xml", 
							   "lanvomex/server/context/hibernate-ctx.xml",
							   "lanvomex/server/context/jdbc-ctx.xml",
							   "lanvomex/slayer/context/lanvomex-slayer.xml",
							   "lanvomex/apis/context/uachieveapi_loaderContext.xml"});

		// These names must match beans defined in the loaded context files. Otherwise getBean
		// throws before anything is purged or deleted, and a bean of the wrong type fails the
		// cast.
		JobQueuePurgingJobBean testPurger = (JobQueuePurgingJobBean) context.getBean("server-purgeJobQueueBean");
		JobQueueRunDeleter testDeleter = (JobQueueRunDeleter) context.getBean("server-deleteJobQueueRunStatusD");

		// Both calls are made directly on the beans, so the purge and the delete run at once in
		// the main thread.
		testPurger.cleanAuditTables();
		testDeleter.delete();


		logger.info("Exiting start.main");

	}

	public JobQueueRunDeleter getJobQueueRunDeleter() {
		return jobQueueRunDeleter;
	}

	public void setJobQueueRunDeleter(JobQueueRunDeleter jobQueueRunDeleter) {
		this.jobQueueRunDeleter = jobQueueRunDeleter;
	}
	

	
}
