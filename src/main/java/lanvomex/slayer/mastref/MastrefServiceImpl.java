/*
 * Read-only Mastref lookups. findMastref picks the row whose mrfyt is the latest one not after the
 * requested year term and whose lyt is null, blank or not before it, and it loads the whole graph
 * only when init is set. initMastref reloads a Mastref whose segments have not been loaded yet.
 */
package lanvomex.slayer.mastref;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;

import lanvomex.apis.mastref.Mastref;
import lanvomex.slayer.EntityGraph;

/**
 * Master reference rows. Some callers pad the keys to fixed widths, so key columns are compared
 * without trailing blanks.
 */
@Transactional(readOnly = true)
public class MastrefServiceImpl extends HibernateDaoSupport implements MastrefService {

	@Override
	public Mastref findMastref(String instidq, String instid, String instcd, String sourceId, String sourceCd,
			String yearTerm, boolean init) {
		// If a key has rows with mrfyt A < B and the year term falls between them, the descending
		// sort and single result pick A, provided its lyt is still open.
		Session session = getSessionFactory().getCurrentSession();
		// the latest row effective for the year term
		Mastref mastref = (Mastref) session.createQuery("from Mastref x where rtrim(x.comp_id.instidq) = :instidq"
				+ " and rtrim(x.comp_id.instid) = :instid and rtrim(x.comp_id.instcd) = :instcd"
				+ " and rtrim(x.comp_id.sourceId) = :sourceId and rtrim(x.comp_id.sourceCd) = :sourceCd"
				+ " and x.comp_id.mrfyt <= :yt and (x.lyt is null or x.lyt >= :yt or rtrim(x.lyt) = '')"
				+ " order by x.comp_id.mrfyt desc")
				.setString("instidq", rtrim(instidq)).setString("instid", rtrim(instid)).setString("instcd", rtrim(instcd))
				.setString("sourceId", rtrim(sourceId)).setString("sourceCd", rtrim(sourceCd)).setString("yt", yearTerm)
				.setMaxResults(1).uniqueResult();
		return init ? EntityGraph.initialize(session, mastref) : mastref;
	}

	/**
	 * Null becomes "" and only trailing blanks are stripped, so "AB  " becomes "AB" while leading
	 * blanks stay.
	 */
	private static String rtrim(String value) {
		return StringUtils.stripEnd(StringUtils.defaultString(value), " ");
	}

	@Override
	public Mastref initMastref(Mastref mastref) {
		// An object whose segments are already loaded comes back untouched. Otherwise the row is
		// fetched again by key and walked, and if that row is gone the argument is returned as it
		// was.
		if (Hibernate.isInitialized(mastref.getMastrefSegs())) {
			return mastref;
		}
		Session session = getSessionFactory().getCurrentSession();
		Mastref stored = (Mastref) session.get(Mastref.class, mastref.getComp_id());
		return stored == null ? mastref : EntityGraph.initialize(session, stored);
	}
}
