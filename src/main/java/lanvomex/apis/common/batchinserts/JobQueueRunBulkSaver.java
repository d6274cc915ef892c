/*
 * Writes a collected audit run through a StatelessSession opened on the current Session's JDBC
 * connection, so the plain inserts share the caller's transaction without entering the Session's
 * cache. The run row goes first, then its output lines and include texts. Unless the collector is
 * report-only, markers, exceptions, requirements and the collector's filtered child lists follow.
 * The pending batch is then executed and the report saved through the normal Session.
 */
package lanvomex.apis.common.batchinserts;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;
import org.hibernate.engine.SessionImplementor;
import org.springframework.transaction.annotation.Transactional;

import lanvomex.apis.audit.JobQueueReport;
import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;

/**
 * Saves an audit run and the child rows its collector chose as plain batched inserts (no
 * cascades), in the caller's transaction. Each call inserts a new run row.
 */
public class JobQueueRunBulkSaver {

	private static final Logger logger = Logger.getLogger(JobQueueRunBulkSaver.class);

	private SessionFactory sessionFactory;

	@Transactional
	@SuppressWarnings("deprecation")
	public Integer saveJobQueueRun(JobQueueDataCollector collector) {
		JobQueueRun run = collector.getJobQueueRun();
		Session session = sessionFactory.getCurrentSession();
		StatelessSession inserts = sessionFactory.openStatelessSession(session.connection());
		try {
			inserts.insert(run);
			insertAll(inserts, run.getJobQueueOuts());
			insertAll(inserts, run.getJobQueueInclTexts());
			// Counts the run plus requirement-side rows only; outputs, include texts, markers and
			// exceptions are left out. Example: three reqs where two share an rtabx, plus four
			// subreqs, give 1 + 2 + 4 = 7.
			int rows = 1;
			if (!collector.isReportOnly()) {
				insertAll(inserts, run.getJobQueueMarkers());
				insertAll(inserts, run.getJobQueueExceptions());
				// a run published twice carries the placeholder requirement twice
				Set<String> rtabxs = new HashSet<String>();
				for (JobQueueReq req : run.getJobQueueReqs()) {
					// The first req with a given rtabx wins; every req must have a comp_id, or
					// this throws NullPointerException.
					if (rtabxs.add(req.getComp_id().getRtabx())) {
						inserts.insert(req);
					}
				}
				rows += rtabxs.size() + insertAll(inserts, collector.getJobQueueSubreqs())
						+ insertAll(inserts, collector.getJobQueueCourses())
						+ insertAll(inserts, collector.getAcceptsToSave())
						+ insertAll(inserts, collector.getReqTextsToSave())
						+ insertAll(inserts, collector.getSubreqTextsToSave());
			}
			((SessionImplementor) inserts).getBatcher().executeBatch();
			// The batch has been executed by now, so the run row is in the database before the
			// Session inserts the report keyed on it.
			JobQueueReport report = run.getJobQueueReport();
			if (report != null) {
				// its key comes from the run
				report.setJobQueueRun(run);
				session.save(report);
			}
			logger.debug("Saved run " + run.getIntSeqNo() + " with " + rows + " result rows");
			return run.getIntSeqNo();
		} finally {
			inserts.close();
		}
	}

	/**
	 * Inserts each row in iteration order and returns how many there were; null counts as zero.
	 */
	private int insertAll(StatelessSession inserts, Collection<?> rows) {
		if (rows == null) {
			return 0;
		}
		for (Object row : rows) {
			inserts.insert(row);
		}
		return rows.size();
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
