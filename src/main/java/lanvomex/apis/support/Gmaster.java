/*
 * Holds one record of many String flags and codes, three BigDecimal numbers and an Integer
 * sequence number, plus the instidq, instid and instcd fields also seen on CrsConvert, Repeat and
 * StringTable. Nothing is parsed, defaulted or checked: each setter stores its argument as given.
 * No equals or hashCode is defined, so two instances with the same values are still unequal.
 */
package lanvomex.apis.support;

import java.io.Serializable;
import java.math.BigDecimal;

/** Row of gmaster. */
public class Gmaster implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer that is null until set; unboxing a null throws NullPointerException.
	 */
	private Integer intSeqNo;
	private String ac;
	private String action;
	private String addcr;
	private String addct;
	private String condg;
	private String creditck;
	private String ctlcd;
	private String delig;
	private String effdte;
	private String force;
	private String gpacal;
	/**
	 * gpapt, hcredit and lcredit are BigDecimal, so equals treats 2.5 and 2.50 as different while
	 * compareTo returns 0. Use compareTo for numeric checks.
	 */
	private BigDecimal gpapt;
	private String grade;
	/**
	 * hcredit and lcredit are set independently, and no ordering between them is enforced here.
	 */
	private BigDecimal hcredit;
	private String ip;
	private BigDecimal lcredit;
	/**
	 * lineType and the other String codes accept null, empty or any text, and callers get back
	 * exactly what was stored.
	 */
	private String lineType;
	private String pseudo;
	private String rc;
	private String replac;
	private String rgrade;
	private String ruflg;
	/**
	 * The instidq, instid and instcd trio also forms the first three fields of the ComTablePK and
	 * ChartCategoriesId keys.
	 */
	private String instidq;
	private String instid;
	private String instcd;

	/**
	 * Leaves every instance field null; no constructor takes values.
	 */
	public Gmaster() {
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

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAddcr() {
		return addcr;
	}

	public void setAddcr(String addcr) {
		this.addcr = addcr;
	}

	public String getAddct() {
		return addct;
	}

	public void setAddct(String addct) {
		this.addct = addct;
	}

	public String getCondg() {
		return condg;
	}

	public void setCondg(String condg) {
		this.condg = condg;
	}

	public String getCreditck() {
		return creditck;
	}

	public void setCreditck(String creditck) {
		this.creditck = creditck;
	}

	public String getCtlcd() {
		return ctlcd;
	}

	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}

	public String getDelig() {
		return delig;
	}

	public void setDelig(String delig) {
		this.delig = delig;
	}

	public String getEffdte() {
		return effdte;
	}

	public void setEffdte(String effdte) {
		this.effdte = effdte;
	}

	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}

	public String getGpacal() {
		return gpacal;
	}

	public void setGpacal(String gpacal) {
		this.gpacal = gpacal;
	}

	public BigDecimal getGpapt() {
		return gpapt;
	}

	public void setGpapt(BigDecimal gpapt) {
		this.gpapt = gpapt;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public BigDecimal getHcredit() {
		return hcredit;
	}

	public void setHcredit(BigDecimal hcredit) {
		this.hcredit = hcredit;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public BigDecimal getLcredit() {
		return lcredit;
	}

	public void setLcredit(BigDecimal lcredit) {
		this.lcredit = lcredit;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public String getReplac() {
		return replac;
	}

	public void setReplac(String replac) {
		this.replac = replac;
	}

	public String getRgrade() {
		return rgrade;
	}

	public void setRgrade(String rgrade) {
		this.rgrade = rgrade;
	}

	public String getRuflg() {
		return ruflg;
	}

	public void setRuflg(String ruflg) {
		this.ruflg = ruflg;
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
