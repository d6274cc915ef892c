/*
 * A serializable bean for one target-side row of a TcaRule. Besides course, title, condition and
 * limit fields it carries numbered groups of strings: acourse, apflg and hideAcourse in slots 1 to
 * 3, and iflg in slots 1 to 5 with a single hideIflgs beside them. The class only stores these
 * values; it enforces no link between same-numbered fields, and the owning rule is reached through
 * tcaRule.
 */
package lanvomex.apis.transfer;

import java.io.Serializable;
import java.math.BigDecimal;

/** Row of tca_target. */
public class TcaTarget implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	/**
	 * The three acourse slots are independent fields; an unused slot is simply null, and nothing
	 * shifts later slots forward.
	 */
	private String acourse1;
	private String acourse2;
	private String acourse3;
	private String apflg1;
	private String apflg2;
	private String apflg3;
	private String cond;
	private String course;
	private String ctitle;
	/**
	 * Unlike limhrs, this is a string, so it holds whatever text the caller sets rather than a
	 * number.
	 */
	private String forcehrs;
	private String hideAcourse1;
	private String hideAcourse2;
	private String hideAcourse3;
	/**
	 * One field covers all five iflg slots, whereas each acourse slot has its own hide field.
	 */
	private String hideIflgs;
	private String iflg1;
	private String iflg2;
	private String iflg3;
	private String iflg4;
	private String iflg5;
	/**
	 * Stays null until set.
	 */
	private BigDecimal limhrs;
	private String pflg;
	/**
	 * Separate from the tastatus fields on TcaRule and TcaMaster; setting one never changes the
	 * others.
	 */
	private String tastatus;
	private String tflg;
	/**
	 * Back reference only; setting it leaves the rule's tcaTargets list unchanged.
	 */
	private TcaRule tcaRule;

	public TcaTarget() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAcourse1() {
		return acourse1;
	}

	public void setAcourse1(String acourse1) {
		this.acourse1 = acourse1;
	}

	public String getAcourse2() {
		return acourse2;
	}

	public void setAcourse2(String acourse2) {
		this.acourse2 = acourse2;
	}

	public String getAcourse3() {
		return acourse3;
	}

	public void setAcourse3(String acourse3) {
		this.acourse3 = acourse3;
	}

	public String getApflg1() {
		return apflg1;
	}

	public void setApflg1(String apflg1) {
		this.apflg1 = apflg1;
	}

	public String getApflg2() {
		return apflg2;
	}

	public void setApflg2(String apflg2) {
		this.apflg2 = apflg2;
	}

	public String getApflg3() {
		return apflg3;
	}

	public void setApflg3(String apflg3) {
		this.apflg3 = apflg3;
	}

	public String getCond() {
		return cond;
	}

	public void setCond(String cond) {
		this.cond = cond;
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

	public String getForcehrs() {
		return forcehrs;
	}

	public void setForcehrs(String forcehrs) {
		this.forcehrs = forcehrs;
	}

	public String getHideAcourse1() {
		return hideAcourse1;
	}

	public void setHideAcourse1(String hideAcourse1) {
		this.hideAcourse1 = hideAcourse1;
	}

	public String getHideAcourse2() {
		return hideAcourse2;
	}

	public void setHideAcourse2(String hideAcourse2) {
		this.hideAcourse2 = hideAcourse2;
	}

	public String getHideAcourse3() {
		return hideAcourse3;
	}

	public void setHideAcourse3(String hideAcourse3) {
		this.hideAcourse3 = hideAcourse3;
	}

	public String getHideIflgs() {
		return hideIflgs;
	}

	public void setHideIflgs(String hideIflgs) {
		this.hideIflgs = hideIflgs;
	}

	public String getIflg1() {
		return iflg1;
	}

	public void setIflg1(String iflg1) {
		this.iflg1 = iflg1;
	}

	public String getIflg2() {
		return iflg2;
	}

	public void setIflg2(String iflg2) {
		this.iflg2 = iflg2;
	}

	public String getIflg3() {
		return iflg3;
	}

	public void setIflg3(String iflg3) {
		this.iflg3 = iflg3;
	}

	public String getIflg4() {
		return iflg4;
	}

	public void setIflg4(String iflg4) {
		this.iflg4 = iflg4;
	}

	public String getIflg5() {
		return iflg5;
	}

	public void setIflg5(String iflg5) {
		this.iflg5 = iflg5;
	}

	public BigDecimal getLimhrs() {
		return limhrs;
	}

	public void setLimhrs(BigDecimal limhrs) {
		this.limhrs = limhrs;
	}

	public String getPflg() {
		return pflg;
	}

	public void setPflg(String pflg) {
		this.pflg = pflg;
	}

	public String getTastatus() {
		return tastatus;
	}

	public void setTastatus(String tastatus) {
		this.tastatus = tastatus;
	}

	public String getTflg() {
		return tflg;
	}

	public void setTflg(String tflg) {
		this.tflg = tflg;
	}

	public TcaRule getTcaRule() {
		return tcaRule;
	}

	public void setTcaRule(TcaRule tcaRule) {
		this.tcaRule = tcaRule;
	}
}
