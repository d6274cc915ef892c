package lanvomex.slayer.audit;

import java.util.List;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueRun;

/**
 * Job queue and audit run tables.
 */
public interface AuditService {

	/** Queued requests matching the example's server name and status, by priority; null on a deadlock. */
	List<JobQueueList> findRequestsToProcess(JobQueueList example);

	int updateStatus(JobQueueList jobQueueList);

	int updateHost(JobQueueList jobQueueList);

	void updateJobDetailStatus(Integer detailSeqNo, String status);

	void deleteAuditRequest(JobQueueList jobQueueList);

	JobQueueRun loadJobQueueRun(Integer intSeqNo);

	JobQueueRun findJobQueueRunbyJobid(String jobid);

	JobQueueList loadAuditRequestByJobid(String jobid);
}
