/*
 * Mutable serializable bean keyed by a StuEvalgrpPK in comp_id, holding string columns and a list
 * of StuEgrpCourse objects. Its accessors store and return values unchanged, and equality is
 * object identity because equals is not overridden.
 */
package lanvomex.apis.student;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Row of stu_evalgrp. */
public class StuEvalgrp implements Serializable {

	private static final long serialVersionUID = 1L;

	private StuEvalgrpPK comp_id;
	private String certify;
	private String dpmask;
	private String evallock;
	private String instcd;
	/**
	 * These sourceCd and sourceId values are separate from the fields of the same names in
	 * StuEgrpCoursePK; nothing in this class ties them together.
	 */
	private String sourceCd;
	private String sourceId;
	/**
	 * Starts empty. The getter returns the live list, and adding a StuEgrpCourse to it does not
	 * set that course's stuEvalgrp.
	 */
	private List<StuEgrpCourse> stuEgrpCourses = new ArrayList<StuEgrpCourse>();

	public StuEvalgrp() {
	}

	public StuEvalgrpPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(StuEvalgrpPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getCertify() {
		return certify;
	}

	public void setCertify(String certify) {
		this.certify = certify;
	}

	public String getDpmask() {
		return dpmask;
	}

	public void setDpmask(String dpmask) {
		this.dpmask = dpmask;
	}

	public String getEvallock() {
		return evallock;
	}

	public void setEvallock(String evallock) {
		this.evallock = evallock;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public String getSourceCd() {
		return sourceCd;
	}

	public void setSourceCd(String sourceCd) {
		this.sourceCd = sourceCd;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public List<StuEgrpCourse> getStuEgrpCourses() {
		return stuEgrpCourses;
	}

	public void setStuEgrpCourses(List<StuEgrpCourse> stuEgrpCourses) {
		this.stuEgrpCourses = stuEgrpCourses;
	}
}
