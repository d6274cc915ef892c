/*
 * Student persistence on the current Hibernate session. The class-level transaction covers the
 * writes, and the finders are marked read-only. Course rows are located through COURSE_KEY, a
 * student reference plus five key columns compared with trailing blanks removed on both sides, and
 * courseQuery binds it. The finders load whole graphs through EntityGraph. saveEvaluation writes
 * evaluation groups, and deleteEvalGrp removes a group along with the courses it created.
 */
package lanvomex.slayer.student;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.StaleStateException;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Transactional;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.apis.student.StuEgrpCourse;
import lanvomex.apis.student.StuEvalgrp;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.student.WhatifCourse;
import lanvomex.slayer.EntityGraph;

/**
 * Student tables. Course keys may arrive padded with blanks, so course key columns are compared
 * without trailing blanks.
 */
@Transactional
public class StudentServiceImpl extends HibernateDaoSupport implements StudentService {

	/** evalflg of the courses a transfer evaluation creates. */
	static final String EVALUATED = "E";
	/** postflg of the what-if courses to post on what-if requests; any other value is commented out. */
	static final String POST_WHATIF = "Y";

	/**
	 * The query must use the alias x. rtrim on the column, together with rtrim on each bound
	 * value, lets "ENG101  " match "ENG101".
	 */
	private static final String COURSE_KEY = "x.comp_id.stuMaster = :stu and rtrim(x.comp_id.sourceId) = :sourceId"
			+ " and rtrim(x.comp_id.sourceCd) = :sourceCd and rtrim(x.comp_id.crsYt) = :crsYt"
			+ " and rtrim(x.comp_id.crsNum) = :crsNum and rtrim(x.comp_id.cdpmask) = :cdpmask";

	private Session session() {
		return getSessionFactory().getCurrentSession();
	}

	/**
	 * load returns a reference by id without a select; here it is used only to bind entity
	 * parameters.
	 */
	private StuMaster student(Integer intSeqNo) {
		return (StuMaster) session().load(StuMaster.class, intSeqNo);
	}

	private static String rtrim(String value) {
		return StringUtils.stripEnd(StringUtils.defaultString(value), " ");
	}

	/**
	 * Requires pk.getStuMaster() to be non-null, because its intSeqNo picks the student.
	 */
	private Query courseQuery(String hql, StuAcadrecPK pk) {
		return session().createQuery(hql).setEntity("stu", student(pk.getStuMaster().getIntSeqNo()))
				.setString("sourceId", rtrim(pk.getSourceId())).setString("sourceCd", rtrim(pk.getSourceCd()))
				.setString("crsYt", rtrim(pk.getCrsYt())).setString("crsNum", rtrim(pk.getCrsNum()))
				.setString("cdpmask", rtrim(pk.getCdpmask()));
	}

	@Override
	@Transactional(readOnly = true)
	public Object get(Class clazz, Serializable id) {
		return session().get(clazz, id);
	}

	@Override
	public void update(StuMaster stuMaster) {
		// merge copies the detached object's state onto a persistent instance; the argument itself
		// stays detached.
		session().merge(stuMaster);
	}

	@Override
	@Transactional(readOnly = true)
	public StuMaster findAndInitStudent(String instidq, String instid, String stuno) {
		return findStudent("stuno", instidq, instid, stuno);
	}

	@Override
	@Transactional(readOnly = true)
	public StuMaster findAndInitStudentByPidm(String instidq, String instid, String pidm) {
		return findStudent("pidm", instidq, instid, pidm);
	}

	/**
	 * property is spliced into the HQL and comes only from the two callers above. Sorting by
	 * intSeqNo returns the lowest match, and null passes through EntityGraph when there is no
	 * match.
	 */
	private StuMaster findStudent(String property, String instidq, String instid, String value) {
		StuMaster stuMaster = (StuMaster) session().createQuery("from StuMaster m where m.instidq = :instidq"
				+ " and m.instid = :instid and m." + property + " = :value order by m.intSeqNo")
				.setString("instidq", instidq).setString("instid", instid).setString("value", value)
				.setMaxResults(1).uniqueResult();
		return EntityGraph.initialize(session(), stuMaster);
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<StuAcadrec> loadAndInitializeCourses(StuMaster stuMaster) {
		List<StuAcadrec> courses = session().createQuery("from StuAcadrec x where x.comp_id.stuMaster = :stu"
				+ " order by x.comp_id.crsYt, x.comp_id.crsNum, x.comp_id.crsSeq")
				.setEntity("stu", student(stuMaster.getIntSeqNo())).list();
		for (StuAcadrec course : courses) {
			EntityGraph.initialize(session(), course);
		}
		// The caller gets a new list, not the query's own list.
		return new ArrayList<StuAcadrec>(courses);
	}

	@Override
	@Transactional(readOnly = true)
	public StuAcadrec initCourse(StuAcadrecPK pk) {
		// the sequence is not always known; the rest of the key is
		String hql = "from StuAcadrec x where " + COURSE_KEY + (pk.getCrsSeq() == null ? "" : " and rtrim(x.comp_id.crsSeq) = :crsSeq")
				+ " order by x.comp_id.crsSeq";
		Query query = courseQuery(hql, pk);
		if (pk.getCrsSeq() != null) {
			query.setString("crsSeq", rtrim(pk.getCrsSeq()));
		}
		return EntityGraph.initialize(session(), (StuAcadrec) query.setMaxResults(1).uniqueResult());
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<WhatifCourse> loadWhatifCourses(Integer stuMastNo, int mode) {
		// Mode 1 checks for null explicitly because "postflg <> 'Y'" is not true for a null in
		// SQL. Any mode other than 1 or 2 applies no filter.
		String which = mode == 1 ? " and (x.postflg is null or x.postflg <> :post)" : mode == 2 ? " and x.postflg = :post" : "";
		Query query = session().createQuery("from WhatifCourse x where x.comp_id.stuMastNo = :stu" + which
				+ " order by x.comp_id.crsYt, x.comp_id.crsNum, x.comp_id.crsSeq").setInteger("stu", stuMastNo);
		if (which.length() > 0) {
			query.setString("post", POST_WHATIF);
		}
		return query.list();
	}

	@Override
	@Transactional(readOnly = true)
	public boolean allEvaluatedCoursesHaveBeenDeleted(StuMaster stuMaster) {
		// A student that is null or unsaved has no stored courses, so the check passes.
		if (stuMaster == null || stuMaster.getIntSeqNo() == null) {
			return true;
		}
		Number left = (Number) session().createQuery("select count(*) from StuAcadrec x where x.comp_id.stuMaster = :stu"
				+ " and x.evalflg = :evalflg").setEntity("stu", student(stuMaster.getIntSeqNo()))
				.setString("evalflg", EVALUATED).uniqueResult();
		return left.intValue() == 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<StuAcadrec> deleteEvalGrp(StuEvalgrp stuEvalgrp) {
		Session session = session();
		Integer stuMastNo = stuEvalgrp.getComp_id().getStuMaster().getIntSeqNo();
		String evalgrp = stuEvalgrp.getComp_id().getEvalgrp();
		List<StuEgrpCourse> links = session.createQuery("from StuEgrpCourse e where e.comp_id.stuMastNo = :stu"
				+ " and e.comp_id.evalgrp = :evalgrp").setInteger("stu", stuMastNo).setString("evalgrp", evalgrp).list();
		List<StuAcadrec> stored = new ArrayList<StuAcadrec>();
		for (StuEgrpCourse link : links) {
			StuAcadrec course = link.getStuAcadrec();
			// courses the evaluation created go with it, with all their links
			if (course != null && EVALUATED.equals(StringUtils.trim(course.getEvalflg()))) {
				stored.add(course);
				session.delete(course);
			}
		}
		// Flushing runs the course deletes before the bulk deletes, which bypass the session.
		session.flush();
		session.createQuery("delete from StuEgrpCourse e where e.comp_id.stuMastNo = :stu and e.comp_id.evalgrp = :evalgrp")
				.setInteger("stu", stuMastNo).setString("evalgrp", evalgrp).executeUpdate();
		int rows = session.createQuery("delete from StuEvalgrp g where g.comp_id.stuMaster = :stu and g.comp_id.evalgrp = :evalgrp")
				.setEntity("stu", student(stuMastNo)).setString("evalgrp", evalgrp).executeUpdate();
		// If no group row was deleted, the group was already gone. The runtime exception makes the
		// Spring transaction roll back the course and link deletes as well.
		if (rows == 0) {
			throw new StaleStateException("StuEvalgrp " + stuMastNo + "/" + evalgrp + " no longer exists");
		}
		// hand back the caller's own objects when it has them
		if (stuEvalgrp.getStuEgrpCourses() == null || !Hibernate.isInitialized(stuEvalgrp.getStuEgrpCourses())) {
			return stored;
		}
		List<StuAcadrec> deleted = new ArrayList<StuAcadrec>();
		for (StuEgrpCourse link : stuEvalgrp.getStuEgrpCourses()) {
			if (link.getStuAcadrec() != null && EVALUATED.equals(StringUtils.trim(link.getStuAcadrec().getEvalflg()))) {
				deleted.add(link.getStuAcadrec());
			}
		}
		return deleted;
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> findAllEvalGrps(Integer stuMastNo) {
		return session().createQuery("select new map(g.comp_id.evalgrp as evalgrp) from StuEvalgrp g"
				+ " where g.comp_id.stuMaster = :stu").setEntity("stu", student(stuMastNo)).list();
	}

	@Override
	public void saveEvaluation(List<StuEvalgrp> evalGrps) {
		Session session = session();
		for (StuEvalgrp grp : evalGrps) {
			// courses first (new target courses and updated source courses), then the group and its links
			for (StuEgrpCourse link : grp.getStuEgrpCourses()) {
				session.saveOrUpdate(link.getStuAcadrec());
			}
			session.saveOrUpdate(grp);
			for (StuEgrpCourse link : grp.getStuEgrpCourses()) {
				session.saveOrUpdate(link);
			}
		}
	}

	@Override
	public int updateStudentCoursePostCond(StuAcadrecPK pk, String condition) {
		String hql = "select x.condc from StuAcadrec x where " + COURSE_KEY + " and rtrim(x.comp_id.crsSeq) = :crsSeq";
		List<?> current = courseQuery(hql, pk).setString("crsSeq", rtrim(pk.getCrsSeq())).list();
		// Only a single match is updated; none returns 0 and several return -1, with no write in
		// either case.
		if (current.size() != 1) {
			return current.size() == 0 ? 0 : -1;
		}
		// add the posted codes the course does not have yet
		StringBuilder condc = new StringBuilder(StringUtils.trimToEmpty((String) current.get(0)));
		// With condc "AB" and condition "B C", blanks and codes already present are skipped, so
		// the result is "ABC".
		for (char c : StringUtils.defaultString(condition).toCharArray()) {
			if (c != ' ' && condc.indexOf(String.valueOf(c)) < 0) {
				condc.append(c);
			}
		}
		return courseQuery("update StuAcadrec x set x.condc = :condc where " + COURSE_KEY
				+ " and rtrim(x.comp_id.crsSeq) = :crsSeq", pk).setString("crsSeq", rtrim(pk.getCrsSeq()))
				.setString("condc", condc.toString()).executeUpdate();
	}

	@Override
	public int updateStudentCoursePostTr(StuAcadrecPK pk, Object[] values) {
		// A null or empty array updates nothing and returns 0.
		if (values == null || values.length == 0) {
			return 0;
		}
		// {grade[, earned, registered, gpa points, gpa hours[, linkno]]}
		String[] columns = { "grade", "ecredit", "rcredit", "gpapts", "gpahrs", "linkno" };
		StringBuilder set = new StringBuilder();
		// Only the leading columns present are set: two values give "x.grade = :grade, x.ecredit =
		// :ecredit", and anything past six is ignored.
		for (int i = 0; i < values.length && i < columns.length; i++) {
			set.append(i == 0 ? "" : ", ").append("x.").append(columns[i]).append(" = :").append(columns[i]);
		}
		Query query = courseQuery("update StuAcadrec x set " + set + " where " + COURSE_KEY
				+ " and rtrim(x.comp_id.crsSeq) = :crsSeq", pk).setString("crsSeq", rtrim(pk.getCrsSeq()));
		for (int i = 0; i < values.length && i < columns.length; i++) {
			// grade (index 0) and linkno (index 5) are bound as strings, and indexes 1 to 4 as
			// BigDecimal.
			query.setParameter(columns[i], values[i], i == 0 || i == 5 ? StandardBasicTypes.STRING : StandardBasicTypes.BIG_DECIMAL);
		}
		return query.executeUpdate();
	}
}
