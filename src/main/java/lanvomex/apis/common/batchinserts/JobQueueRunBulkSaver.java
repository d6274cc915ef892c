package lanvomex.apis.common.batchinserts;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;

/**
 * Saves an audit run and the child rows its collector chose, in batches.
 */
public class JobQueueRunBulkSaver extends HibernateDaoSupport {

	public Integer saveJobQueueRun(JobQueueDataCollector collector) {
		throw new UnsupportedOperationException("being written");
	}
}
