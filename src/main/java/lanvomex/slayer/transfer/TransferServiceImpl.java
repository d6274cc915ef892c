/*
 * Finds the transfer articulation master in effect for a year term with one HQL query over
 * blank-trimmed key columns. The master is handed to EntityGraph.initialize either straight after
 * the lookup, when init is set, or later through initTcaMaster. Both methods use the current
 * session inside the read-only transaction.
 */
package lanvomex.slayer.transfer;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;

import lanvomex.apis.transfer.TcaMaster;
import lanvomex.slayer.EntityGraph;

/**
 * Transfer articulation masters. Callers pad the keys to fixed widths, so key columns are
 * compared without trailing blanks.
 */
@Transactional(readOnly = true)
public class TransferServiceImpl extends HibernateDaoSupport implements TransferService {

	@Override
	public TcaMaster findTcaMaster(String instidq, String instid, String instcd, String sourceId, String sourceCd,
			String dpmask, String yearTerm, boolean init, boolean forceRefresh) {
		// Take masters with fyt 20081 and 20101 and a yearTerm of 20095: only 20081 passes fyt <=
		// yt, which is a string compare. Among the rows that pass, the descending order with a
		// single result keeps the latest one, and no match gives null.
		Session session = getSessionFactory().getCurrentSession();
		// the latest master effective for the year term
		TcaMaster master = (TcaMaster) session.createQuery("from TcaMaster x where rtrim(x.comp_id.instidq) = :instidq"
				+ " and rtrim(x.comp_id.instid) = :instid and rtrim(x.comp_id.instcd) = :instcd"
				+ " and rtrim(x.comp_id.sourceId) = :sourceId and rtrim(x.comp_id.sourceCd) = :sourceCd"
				+ " and rtrim(x.comp_id.dpmask) = :dpmask and x.comp_id.fyt <= :yt"
				+ " and (x.lyt is null or x.lyt >= :yt or rtrim(x.lyt) = '') order by x.comp_id.fyt desc")
				.setString("instidq", rtrim(instidq)).setString("instid", rtrim(instid)).setString("instcd", rtrim(instcd))
				.setString("sourceId", rtrim(sourceId)).setString("sourceCd", rtrim(sourceCd))
				.setString("dpmask", rtrim(dpmask)).setString("yt", yearTerm)
				.setMaxResults(1).uniqueResult();
		return init ? EntityGraph.initialize(session, master) : master;
	}

	static String rtrim(String value) {
		// Null becomes empty and only trailing blanks are removed, so both sides of each
		// comparison match: "ESC  " becomes "ESC", while leading blanks stay.
		return StringUtils.stripEnd(StringUtils.defaultString(value), " ");
	}

	@Override
	public TcaMaster initTcaMaster(TcaMaster tcaMaster, boolean forceRefresh) {
		// A master whose tcaRules collection is already initialized is returned as it is unless
		// forceRefresh is set; otherwise it is read again by its id in the current session.
		if (!forceRefresh && Hibernate.isInitialized(tcaMaster.getTcaRules())) {
			return tcaMaster;
		}
		Session session = getSessionFactory().getCurrentSession();
		TcaMaster stored = (TcaMaster) session.get(TcaMaster.class, tcaMaster.getComp_id());
		return EntityGraph.initialize(session, stored);
	}
}
