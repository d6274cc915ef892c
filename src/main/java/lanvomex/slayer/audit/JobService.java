package lanvomex.slayer.audit;

import lanvomex.apis.audit.CurrentJobs;

/**
 * The current_jobs per-student lock.
 */
public interface JobService {

	/** Inserts the lock row; false when another job holds it. */
	boolean allowedToStartStudentJob(CurrentJobs currentJobs);

	void clearStudentJob(CurrentJobs currentJobs);
}
