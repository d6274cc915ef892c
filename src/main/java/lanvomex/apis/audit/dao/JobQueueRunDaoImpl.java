/*
 * Removes whole audit runs with one SQL delete per table over the given int_seq_no values. The
 * class-level @Transactional puts all of them in one transaction, so a failing statement rolls
 * back the earlier deletes with it.
 */
package lanvomex.apis.audit.dao;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;

/**
 * Deletes audit runs with SQL, children first; every child table carries the run's int_seq_no.
 */
@Transactional
public class JobQueueRunDaoImpl extends HibernateDaoSupport implements JobQueueRunDao {

	private static final Logger logger = Logger.getLogger(JobQueueRunDaoImpl.class);

	/**
	 * Order matters: job_queue_run comes last, and its delete count is the one the debug line
	 * reports.
	 */
	private static final String[] TABLES = { "job_queue_accept", "job_queue_course", "job_queue_subreq_text",
			"job_queue_subreq", "job_queue_req_text", "job_queue_req", "job_queue_out", "job_queue_incl_text",
			"job_queue_markers", "job_queue_exceptions", "job_queue_report", "job_queue_run" };

	@Override
	public void deleteAudits(List<Integer> intSeqNos) {
		if (intSeqNos == null || intSeqNos.isEmpty()) {
			return;
		}
		Session session = getSessionFactory().getCurrentSession();
		int runs = 0;
		for (String table : TABLES) {
			// Each pass overwrites runs, so only the last table's count survives; e.g. ids [5, 7,
			// 9] with runs 5 and 7 stored logs "Deleted 2 of 3 audit runs".
			runs = session.createSQLQuery("delete from " + table + " where int_seq_no in (:ids)")
					.setParameterList("ids", intSeqNos).executeUpdate();
		}
		logger.debug("Deleted " + runs + " of " + intSeqNos.size() + " audit runs");
	}
}
