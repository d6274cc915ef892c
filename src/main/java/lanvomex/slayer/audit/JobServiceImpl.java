/*
 * Treats the primary key of current_jobs as a per-student lock. allowedToStartStudentJob inserts
 * the row and reports whether the insert went through. clearStudentJob deletes the row by instcd,
 * instid, instidq and stuno. Until that delete runs, later inserts for the same student fail.
 */
package lanvomex.slayer.audit;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import lanvomex.apis.audit.CurrentJobs;
import lanvomex.apis.audit.CurrentJobsPK;

/**
 * The current_jobs lock: its primary key lets only one job hold a student.
 */
@Transactional
public class JobServiceImpl extends HibernateDaoSupport implements JobService {

	private static final Logger logger = Logger.getLogger(JobServiceImpl.class);

	@Override
	public boolean allowedToStartStudentJob(CurrentJobs currentJobs) {
		Session session = getSessionFactory().getCurrentSession();
		try {
			session.save(currentJobs);
			// Flushing sends the insert now, so a duplicate key fails inside this try and not
			// later at commit, where the catch would not see it.
			session.flush();
			return true;
		} catch (ConstraintViolationException e) {
			logger.debug("Student held by another job: " + currentJobs.getComp_id());
			// After a failed flush the session cannot be committed, so the transaction is marked
			// to roll back before false is returned.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
	}

	@Override
	public void clearStudentJob(CurrentJobs currentJobs) {
		CurrentJobsPK pk = currentJobs.getComp_id();
		getSessionFactory().getCurrentSession().createQuery("delete from CurrentJobs c where c.comp_id.instcd = :instcd"
				+ " and c.comp_id.instid = :instid and c.comp_id.instidq = :instidq and c.comp_id.stuno = :stuno")
				.setString("instcd", pk.getInstcd()).setString("instid", pk.getInstid())
				.setString("instidq", pk.getInstidq()).setString("stuno", pk.getStuno()).executeUpdate();
	}
}
