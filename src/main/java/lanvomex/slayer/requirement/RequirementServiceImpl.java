/*
 * Read-only queries for programs (Dprog) and for requirements with their subrequirements (ReqMain,
 * SubReq). All the year-term finders share the effectiveness condition that effective builds.
 * Before returning, each method loads the lazy collections its callers use, so the results can be
 * read after the transaction ends.
 */
package lanvomex.slayer.requirement;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;

import lanvomex.apis.requirement.Dprog;
import lanvomex.apis.requirement.DprogPK;
import lanvomex.apis.requirement.ReqMain;
import lanvomex.apis.requirement.ReqMainPK;
import lanvomex.apis.requirement.SubReq;
import lanvomex.slayer.EntityGraph;

/**
 * Programs and requirements. A row is effective for a year term when its first year term is not
 * after it and its last year term (lyt; blank = open) is not before it. Rows come oldest first.
 */
@Transactional(readOnly = true)
public class RequirementServiceImpl extends HibernateDaoSupport implements RequirementService {

	/** Condition on the first year term property fyt and x.lyt; binds :yt. */
	static String effective(String fyt) {
		// The query must use the alias x. The values are compared as stored strings: with fyt
		// "2019", lyt "2020" and :yt "2021", the row is excluded because its lyt falls before the
		// year term.
		return " and " + fyt + " <= :yt and (x.lyt is null or x.lyt >= :yt or rtrim(x.lyt) = '')";
	}

	private Session session() {
		return getSessionFactory().getCurrentSession();
	}

	/**
	 * The pk's dpfyt is bound as the requested year term, not matched as a key column. The select
	 * prefix lets a caller project one column, and order decides whether the oldest or newest
	 * effective row comes first.
	 */
	private Query dprogQuery(String select, DprogPK pk, String order) {
		return session().createQuery(select + "from Dprog x where x.comp_id.instidq = :instidq and x.comp_id.instid = :instid"
				+ " and x.comp_id.instcd = :instcd and x.comp_id.dprog = :dprog" + effective("x.comp_id.dpfyt")
				+ " order by x.comp_id.dpfyt " + order)
				.setString("instidq", pk.getInstidq()).setString("instid", pk.getInstid())
				.setString("instcd", pk.getInstcd()).setString("dprog", pk.getDprog()).setString("yt", pk.getDpfyt());
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Dprog> findDprogByYearTerm(DprogPK pk) {
		return dprogQuery("", pk, "asc").list();
	}

	@Override
	public Dprog initDprog(Dprog dprog) {
		Dprog stored = (Dprog) session().get(Dprog.class, dprog.getComp_id());
		// Fetching again by key loads the graph in this session; when no row matches, the argument
		// is returned as it was.
		return stored == null ? dprog : EntityGraph.initialize(session(), stored);
	}

	@Override
	public String findDPmaskByYearTerm(DprogPK pk) {
		// the latest effective program decides
		String dpmask = (String) dprogQuery("select x.dpmask ", pk, "desc").setMaxResults(1).uniqueResult();
		// When no program is effective, or its dpmask is null, the caller gets "" rather than
		// null.
		return StringUtils.defaultString(dpmask);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ReqMain> findRequirementByYearTerm(ReqMainPK pk, boolean forceRefresh) {
		List<ReqMain> reqs = session().createQuery("from ReqMain x where x.comp_id.instidq = :instidq"
				+ " and x.comp_id.instid = :instid and x.comp_id.instcd = :instcd and x.comp_id.rname = :rname"
				+ effective("x.comp_id.rqfyt") + " order by x.comp_id.rqfyt")
				.setString("instidq", pk.getInstidq()).setString("instid", pk.getInstid())
				.setString("instcd", pk.getInstcd()).setString("rname", pk.getRname()).setString("yt", pk.getRqfyt())
				.list();
		// Only reqTexts and reqXys are loaded here, because they are read after the read-only
		// transaction ends.
		for (ReqMain req : reqs) {
			// the subrequirements come through loadRequirementSubreqs
			Hibernate.initialize(req.getReqTexts());
			Hibernate.initialize(req.getReqXys());
		}
		return reqs;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SubReq> loadRequirementSubreqs(ReqMain reqMain, boolean forceRefresh) {
		Session session = session();
		// load builds a reference from the key without a select, just to bind the entity
		// parameter. Rows are sorted by userSeqNo, with intSeqNo breaking ties.
		List<SubReq> subreqs = session.createQuery("from SubReq s where s.reqMain = :req order by s.userSeqNo, s.intSeqNo")
				.setEntity("req", session.load(ReqMain.class, reqMain.getComp_id())).list();
		for (SubReq subreq : subreqs) {
			Hibernate.initialize(subreq.getSubReqArs());
			Hibernate.initialize(subreq.getSubReqTexts());
			// Each subrequirement is pointed at the caller's ReqMain instance instead of the
			// session's reference.
			subreq.setReqMain(reqMain);
		}
		return subreqs;
	}
}
