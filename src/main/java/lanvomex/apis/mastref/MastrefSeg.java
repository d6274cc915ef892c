/*
 * Holds one segment's values as a mutable, serializable bean made of String, Integer and
 * BigDecimal fields plus a reference to its owning Mastref. Every field is read and written only
 * through a matching getter and setter that store or return the value as given, with no checks,
 * defaults or conversion.
 */
package lanvomex.apis.mastref;

import java.io.Serializable;
import java.math.BigDecimal;

/** Row of mastref_seg. */
public class MastrefSeg implements Serializable {

	/**
	 * Fixing the serial version lets instances written by one build be read by another. Change it
	 * only when a field change makes older serialized streams unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null until set. A primitive int would read as 0 and hide the difference
	 * between "unset" and zero.
	 */
	private Integer intSeqNo;
	private String ac;
	private String acu;
	private String addcr;
	private String addct;
	private String cond1;
	private String cond2;
	/**
	 * Kept as a String, so no date parsing or validation happens here. Any comparison a caller
	 * makes on it is textual unless the caller parses it first.
	 */
	private String effdte;
	private String gpacal;
	/**
	 * BigDecimal keeps the exact decimal value, but its equals is scale-sensitive: 2.0 and 2.00
	 * are unequal under equals, while compareTo returns 0 for them. Compare with compareTo when
	 * only the amount matters.
	 */
	private BigDecimal gpapt;
	private String grade;
	private String i2uflg;
	private String ltype;
	private String rc;
	private String rcu;
	private String u2iflg;
	private String ucond1;
	private String ucond2;
	private String ugrade;
	/**
	 * Back-reference to the owner. Nothing in this class updates the Mastref side, so a caller
	 * linking the two must do both halves itself.
	 */
	private Mastref mastref;

	/**
	 * Leaves every field null, so the bean is filled afterwards through its setters.
	 */
	public MastrefSeg() {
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

	public String getAcu() {
		return acu;
	}

	public void setAcu(String acu) {
		this.acu = acu;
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

	public String getCond1() {
		return cond1;
	}

	public void setCond1(String cond1) {
		this.cond1 = cond1;
	}

	public String getCond2() {
		return cond2;
	}

	public void setCond2(String cond2) {
		this.cond2 = cond2;
	}

	public String getEffdte() {
		return effdte;
	}

	public void setEffdte(String effdte) {
		this.effdte = effdte;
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

	public String getI2uflg() {
		return i2uflg;
	}

	public void setI2uflg(String i2uflg) {
		this.i2uflg = i2uflg;
	}

	public String getLtype() {
		return ltype;
	}

	public void setLtype(String ltype) {
		this.ltype = ltype;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public String getRcu() {
		return rcu;
	}

	public void setRcu(String rcu) {
		this.rcu = rcu;
	}

	public String getU2iflg() {
		return u2iflg;
	}

	public void setU2iflg(String u2iflg) {
		this.u2iflg = u2iflg;
	}

	public String getUcond1() {
		return ucond1;
	}

	public void setUcond1(String ucond1) {
		this.ucond1 = ucond1;
	}

	public String getUcond2() {
		return ucond2;
	}

	public void setUcond2(String ucond2) {
		this.ucond2 = ucond2;
	}

	public String getUgrade() {
		return ugrade;
	}

	public void setUgrade(String ugrade) {
		this.ugrade = ugrade;
	}

	public Mastref getMastref() {
		return mastref;
	}

	/**
	 * Stores the given reference, null included, without copying it.
	 */
	public void setMastref(Mastref mastref) {
		this.mastref = mastref;
	}
}
