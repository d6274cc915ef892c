/*
 * Job queue polling, queue and run updates, and run loading, all in HQL on the current session
 * inside the class-wide transaction, with the loaders read-only. findRequestsToProcess claims each
 * queued row with a conditional status update, so two pollers that read the same rows cannot both
 * take one. A lost lock marks the transaction for rollback and returns null. Loaders walk the full
 * graph through EntityGraph so callers can use it after the transaction ends.
 */
package lanvomex.slayer.audit;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import lanvomex.apis.audit.JobQueueList;
import lanvomex.apis.audit.JobQueueListPK;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.slayer.EntityGraph;

/**
 * Job queue and audit run tables through Hibernate.
 */
@Transactional
public class AuditServiceImpl extends HibernateDaoSupport implements AuditService {

	private static final Logger logger = Logger.getLogger(AuditServiceImpl.class);

	/** Status written on the rows a poll takes, so the next poll does not take them again. */
	static final String TAKEN_STATUS = "X";

	/**
	 * The five key columns of a queue row, bound by keyed; it starts with a blank because it is
	 * appended directly after "where".
	 */
	private static final String LIST_KEY = " l.comp_id.jobid = :jobid and l.comp_id.userid = :userid"
			+ " and l.comp_id.instidq = :instidq and l.comp_id.instid = :instid and l.comp_id.instcd = :instcd";

	private Session session() {
		return getSessionFactory().getCurrentSession();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<JobQueueList> findRequestsToProcess(JobQueueList example) {
		try {
			Session session = session();
			// Candidates come by priority, with jobid breaking ties, so the claim loop takes them
			// in that order.
			List<JobQueueList> found = session.createQuery("from JobQueueList l where l.serverName = :server"
					+ " and l.status = :status order by l.priority, l.comp_id.jobid")
					.setString("server", example.getServerName())
					.setString("status", example.getStatus())
					.list();
			List<JobQueueList> taken = new ArrayList<JobQueueList>();
			for (JobQueueList jobq : found) {
				// only the rows still in the asked status are taken; another server may have won
				int rows = keyed(session.createQuery("update JobQueueList l set l.status = :newStatus where"
						+ LIST_KEY + " and l.status = :status"), jobq.getComp_id())
						.setString("newStatus", TAKEN_STATUS)
						.setString("status", example.getStatus())
						.executeUpdate();
				// Zero rows means the status changed between the read and the update. The bulk
				// update bypasses the session, so refresh reloads the row with its new status, and
				// the details and sysins are loaded for use after commit.
				if (rows > 0) {
					session.refresh(jobq);
					Hibernate.initialize(jobq.getJobQueueDetails());
					Hibernate.initialize(jobq.getJobQueueSysins());
					taken.add(jobq);
				}
			}
			return taken;
		} catch (LockAcquisitionException e) {
			return deadlock(e);
		} catch (ConcurrencyFailureException e) {
			return deadlock(e);
		}
	}

	/**
	 * Rolling back undoes every claim already made in this poll, so no row is left marked as taken
	 * without being returned. It needs the active transaction the class annotation opens.
	 */
	private List<JobQueueList> deadlock(RuntimeException e) {
		logger.warn("Job queue poll lost a lock: " + e.getMessage());
		TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		return null;
	}

	private Query keyed(Query query, JobQueueListPK pk) {
		return query.setString("jobid", pk.getJobid()).setString("userid", pk.getUserid())
				.setString("instidq", pk.getInstidq()).setString("instid", pk.getInstid())
				.setString("instcd", pk.getInstcd());
	}

	/**
	 * Returns the number of rows changed, so 0 tells the caller the key matched nothing.
	 */
	@Override
	public int updateStatus(JobQueueList jobQueueList) {
		return keyed(session().createQuery("update JobQueueList l set l.status = :status where" + LIST_KEY),
				jobQueueList.getComp_id()).setString("status", jobQueueList.getStatus()).executeUpdate();
	}

	@Override
	public int updateHost(JobQueueList jobQueueList) {
		return keyed(session().createQuery("update JobQueueList l set l.host = :host where" + LIST_KEY),
				jobQueueList.getComp_id()).setString("host", jobQueueList.getHost()).executeUpdate();
	}

	@Override
	public void updateJobDetailStatus(Integer detailSeqNo, String status) {
		session().createQuery("update JobQueueDetail d set d.status = :status where d.intSeqNo = :id")
				.setString("status", status).setInteger("id", detailSeqNo).executeUpdate();
	}

	@Override
	public void deleteAuditRequest(JobQueueList jobQueueList) {
		Session session = session();
		// get returns null for a missing row, and then nothing is deleted. Deleting the loaded
		// entity, rather than running a bulk HQL delete, lets the mapped cascades apply.
		Object stored = session.get(JobQueueList.class, jobQueueList.getComp_id());
		if (stored != null) {
			// the details and sysin rows go with it (cascade)
			session.delete(stored);
		}
	}

	@Override
	@Transactional(readOnly = true)
	public JobQueueRun loadJobQueueRun(Integer intSeqNo) {
		Session session = session();
		return EntityGraph.initialize(session, (JobQueueRun) session.get(JobQueueRun.class, intSeqNo));
	}

	@Override
	@Transactional(readOnly = true)
	public JobQueueRun findJobQueueRunbyJobid(String jobid) {
		Session session = session();
		// Descending intSeqNo with one result gives the newest run for the jobid, or null when
		// there is none.
		JobQueueRun run = (JobQueueRun) session.createQuery("from JobQueueRun r where r.jobid = :jobid order by r.intSeqNo desc")
				.setString("jobid", jobid).setMaxResults(1).uniqueResult();
		return EntityGraph.initialize(session, run);
	}

	@Override
	@Transactional(readOnly = true)
	public JobQueueList loadAuditRequestByJobid(String jobid) {
		Session session = session();
		// Matches on jobid alone, with no ordering, so when several rows share a jobid any one of
		// them may come back.
		JobQueueList jobq = (JobQueueList) session.createQuery("from JobQueueList l where l.comp_id.jobid = :jobid")
				.setString("jobid", jobid).setMaxResults(1).uniqueResult();
		return EntityGraph.initialize(session, jobq);
	}
}
