/*
 * A serializable bean for one source-side row of a TcaRule: course identity and title, flag and
 * condition strings, a limit and a back link to the owning rule. It holds data only; no method
 * here parses or checks any value.
 */
package lanvomex.apis.transfer;

import java.io.Serializable;
import java.math.BigDecimal;

/** Row of tca_source. */
public class TcaSource implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String ac;
	private String cond;
	private String course;
	private String ctitle;
	private String ctlcd;
	/**
	 * Kept as a plain string; no date parsing or format check happens in this class.
	 */
	private String effdte;
	/**
	 * May stay null; code doing arithmetic with it must handle that case itself.
	 */
	private BigDecimal limhrs;
	private String pflg;
	private String rc;
	private String tflg;
	/**
	 * Back reference to the owning rule; setting it does not add this row to that rule's
	 * tcaSources list.
	 */
	private TcaRule tcaRule;

	public TcaSource() {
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

	public String getCtlcd() {
		return ctlcd;
	}

	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}

	public String getEffdte() {
		return effdte;
	}

	public void setEffdte(String effdte) {
		this.effdte = effdte;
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

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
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
