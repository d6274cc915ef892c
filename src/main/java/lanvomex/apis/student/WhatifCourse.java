/*
 * Holds one record keyed by a WhatifCoursePK in comp_id, plus its text and credit values. The
 * class does not override equals or hashCode, so two instances are equal only when they are the
 * same object; match rows by comparing their comp_id keys.
 */
package lanvomex.apis.student;

import java.io.Serializable;
import java.math.BigDecimal;

/** Row of whatif_course. */
public class WhatifCourse implements Serializable {

	private static final long serialVersionUID = 1L;

	private WhatifCoursePK comp_id;
	private String ctitle;
	private String grade;
	/**
	 * BigDecimal equals counts scale, so 3.0 and 3.00 are unequal under equals even though
	 * compareTo returns 0.
	 */
	private BigDecimal rcredit;
	private String rtext;
	private String postflg;

	public WhatifCourse() {
	}

	public WhatifCoursePK getComp_id() {
		return comp_id;
	}

	public void setComp_id(WhatifCoursePK comp_id) {
		this.comp_id = comp_id;
	}

	public String getCtitle() {
		return ctitle;
	}

	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public BigDecimal getRcredit() {
		return rcredit;
	}

	public void setRcredit(BigDecimal rcredit) {
		this.rcredit = rcredit;
	}

	public String getRtext() {
		return rtext;
	}

	public void setRtext(String rtext) {
		this.rtext = rtext;
	}

	public String getPostflg() {
		return postflg;
	}

	public void setPostflg(String postflg) {
		this.postflg = postflg;
	}
}
