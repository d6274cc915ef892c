/*
 * Serializable bean keyed by a StuEgrpCoursePK that references one StuAcadrec and one StuEvalgrp.
 * Its setters only assign, so neither object's stuEgrpCourses list is updated, and equality is
 * object identity since equals is not overridden.
 */
package lanvomex.apis.student;

import java.io.Serializable;

/** Row of stu_egrp_course. */
public class StuEgrpCourse implements Serializable {

	private static final long serialVersionUID = 1L;

	private StuEgrpCoursePK comp_id;
	private StuAcadrec stuAcadrec;
	private StuEvalgrp stuEvalgrp;

	public StuEgrpCourse() {
	}

	public StuEgrpCoursePK getComp_id() {
		return comp_id;
	}

	public void setComp_id(StuEgrpCoursePK comp_id) {
		this.comp_id = comp_id;
	}

	public StuAcadrec getStuAcadrec() {
		return stuAcadrec;
	}

	public void setStuAcadrec(StuAcadrec stuAcadrec) {
		this.stuAcadrec = stuAcadrec;
	}

	public StuEvalgrp getStuEvalgrp() {
		return stuEvalgrp;
	}

	public void setStuEvalgrp(StuEvalgrp stuEvalgrp) {
		this.stuEvalgrp = stuEvalgrp;
	}
}
