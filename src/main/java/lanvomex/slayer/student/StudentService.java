/*
 * Reads and writes student master, course, evaluation group and what-if course rows.
 */
package lanvomex.slayer.student;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.apis.student.StuEvalgrp;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.student.WhatifCourse;

/**
 * Student tables.
 */
public interface StudentService {

	Object get(Class clazz, Serializable id);

	void update(StuMaster stuMaster);

	boolean allEvaluatedCoursesHaveBeenDeleted(StuMaster stuMaster);

	/**
	 * Returns the evaluated courses removed along with the group.
	 */
	List<StuAcadrec> deleteEvalGrp(StuEvalgrp stuEvalgrp);

	/**
	 * Each map holds a single entry under the key "evalgrp".
	 */
	List<Map<String, Object>> findAllEvalGrps(Integer stuMastNo);

	StuMaster findAndInitStudent(String instidq, String instid, String stuno);

	StuMaster findAndInitStudentByPidm(String instidq, String instid, String pidm);

	StuAcadrec initCourse(StuAcadrecPK pk);

	List<StuAcadrec> loadAndInitializeCourses(StuMaster stuMaster);

	/** mode 1: commented-out courses (postflg not 'Y'), 2: courses to post (postflg 'Y'), 3: all. */
	List<WhatifCourse> loadWhatifCourses(Integer stuMastNo, int mode);

	void saveEvaluation(List<StuEvalgrp> evalGrps);

	/**
	 * Returns the rows updated: 0 when the course is not found, and -1 when the key matches more
	 * than one course.
	 */
	int updateStudentCoursePostCond(StuAcadrecPK pk, String condition);

	/**
	 * values are given in the order grade, earned, registered, gpa points, gpa hours, linkno.
	 */
	int updateStudentCoursePostTr(StuAcadrecPK pk, Object[] values);
}
