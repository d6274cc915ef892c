/*
 * Holds one record of string codes, an Integer limct, a BigDecimal limhrs, the instidq, instid and
 * instcd fields, and a child list of StringCrse entries. Each StringCrse points back through its
 * stringTable field, but nothing here sets that link, so callers must keep both sides consistent
 * themselves.
 */
package lanvomex.apis.support;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Row of string_table. */
public class StringTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String ac;
	private String aeflg;
	private String cond;
	private String ctlcd;
	/**
	 * Boxed Integer that may be null, so unboxing it without a check throws NullPointerException.
	 */
	private Integer limct;
	/**
	 * BigDecimal equals is scale-sensitive, so 6 and 6.0 are unequal under equals while compareTo
	 * returns 0.
	 */
	private BigDecimal limhrs;
	private String rc;
	/**
	 * Starts empty, so the getter returns a non-null list on a new instance. The getter returns
	 * the live list, and setStringCrses stores the caller's list rather than a copy.
	 */
	private List<StringCrse> stringCrses = new ArrayList<StringCrse>();
	private String stype;
	private String stypeq;
	private String instidq;
	private String instid;
	private String instcd;

	public StringTable() {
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

	public String getAeflg() {
		return aeflg;
	}

	public void setAeflg(String aeflg) {
		this.aeflg = aeflg;
	}

	public String getCond() {
		return cond;
	}

	public void setCond(String cond) {
		this.cond = cond;
	}

	public String getCtlcd() {
		return ctlcd;
	}

	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}

	public Integer getLimct() {
		return limct;
	}

	public void setLimct(Integer limct) {
		this.limct = limct;
	}

	public BigDecimal getLimhrs() {
		return limhrs;
	}

	public void setLimhrs(BigDecimal limhrs) {
		this.limhrs = limhrs;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public List<StringCrse> getStringCrses() {
		return stringCrses;
	}

	public void setStringCrses(List<StringCrse> stringCrses) {
		this.stringCrses = stringCrses;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getStypeq() {
		return stypeq;
	}

	public void setStypeq(String stypeq) {
		this.stypeq = stypeq;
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
