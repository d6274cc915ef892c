/*
 * Holds one record of strings, a BigDecimal hmax and the instidq, instid and instcd fields, with
 * accessors only. The no-arg constructor leaves every field null. The class adds no equals or
 * hashCode, so lists of Repeat rows cannot be deduplicated by value.
 */
package lanvomex.apis.support;

import java.io.Serializable;
import java.math.BigDecimal;

/** Row of repeat. */
public class Repeat implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String ac;
	private String chflag;
	private String course;
	private String ctitle;
	/**
	 * Stored as raw text that this class never parses.
	 */
	private String effdte;
	/**
	 * Compare hmax with compareTo, since equals treats 4.0 and 4.00 as different. A null hmax must
	 * be checked before any arithmetic.
	 */
	private BigDecimal hmax;
	private String rc;
	private String instidq;
	private String instid;
	private String instcd;

	public Repeat() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAc() {
		return ac;
	}

	public void setAc(String ac) {
		this.ac = ac;
	}

	public String getChflag() {
		return chflag;
	}

	public void setChflag(String chflag) {
		this.chflag = chflag;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCtitle() {
		return ctitle;
	}

	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}

	public String getEffdte() {
		return effdte;
	}

	public void setEffdte(String effdte) {
		this.effdte = effdte;
	}

	public BigDecimal getHmax() {
		return hmax;
	}

	public void setHmax(BigDecimal hmax) {
		this.hmax = hmax;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}
}
