/*
 * Holds one grade-table row attached to an Mref: a grade with a decimal value, condition strings,
 * flag strings and an effective date range, all set and read through plain accessors. Identity is
 * narrow: equals and hashCode look only at the sequence number and the owning Mref, so rows that
 * differ in every other field still count as the same row.
 */
package lanvomex.server.ta.rules.mastref;

import java.math.BigDecimal;

import lanvomex.server.yearterm.EffectiveDateRange;

public class MrefSeg { 


	/**
	 * Back-reference to the owning Mref; it is one of the two fields that define equality and the
	 * hash code.
	 */
	private Mref mref;
	private EffectiveDateRange effdte;
	private String grade;
	private BigDecimal gpapt;
	private String gpacal;
	private String addcr;
	private String addct;
	/**
	 * The other identity field; a null sequence number is equal only to another null sequence
	 * number.
	 */
	private Integer intSeqNo;
	private String cond1;
	private String cond2;
	private String ugrade;
	private String ucond1;
	private String ucond2;
	private String ac;
	private String acu;
	private String rc;
	private String rcu;
	private String ltype;
	private String i2uflg;
	private String u2iflg;


    /**
     * Two rows are equal when their classes match, their intSeqNo values are equal or both null,
     * and their mref values are equal or both null. For example, two rows with sequence 3 on the
     * same mref but grades "A" and "B" are equal, so a hash set would keep only one of them.
     */
    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes instead of using instanceof means an instance of a subclass is never
		// equal to a plain MrefSeg.
		if (getClass() != obj.getClass())
			return false;
		MrefSeg other = (MrefSeg) obj;
		if (intSeqNo == null) {
			if (other.intSeqNo != null)
				return false;
		} else
		if (!intSeqNo.equals(other.intSeqNo))
			return false;
		if (mref == null) {
			if (other.mref != null)
				return false;
		} else
		if (!mref.equals(other.mref))
			return false;
		return true;
	}


	public String getAc() {
        return this.ac;
    }
    
    public String getAcu() {
        return this.acu;
    }
    
    public String getAddcr() {
        return this.addcr;
    }
    
    public String getAddct() {
        return this.addct;
    }
    
    public String getCond1() {
        return this.cond1;
    }
    
    public String getCond2() {
        return this.cond2;
    }
    
    public EffectiveDateRange getEffdte() {
        return this.effdte;
    }
    
    public String getGpacal() {
        return this.gpacal;
    }
    
    public BigDecimal getGpapt() {
        return this.gpapt;
    }
    
    public String getGrade() {
        return this.grade;
    }
    
    public String getI2uflg() {
        return this.i2uflg;
    }
    
    public Integer getIntSeqNo() {
        return this.intSeqNo;
    }
    
    public String getLtype() {
        return this.ltype;
    }

    public Mref getMref() {
        return this.mref;
    }
    
    public String getRc() {
        return this.rc;
    }
    
    public String getRcu() {
        return this.rcu;
    }
    
    public String getU2iflg() {
        return this.u2iflg;
    }
    
    public String getUcond1() {
        return this.ucond1;
    }
    
    public String getUcond2() {
        return this.ucond2;
    }
    
    public String getUgrade() {
        return this.ugrade;
    }
    
	/**
	 * Uses the same two fields as equals, so equal rows always share a hash code. With both fields
	 * null the result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((intSeqNo == null) ? 0 : intSeqNo.hashCode());
		result = prime * result + ((mref == null) ? 0 : mref.hashCode());
		return result;
	}
	
    public void setAc(String ac) {
        this.ac = ac;
    }
    
    public void setAcu(String acu) {
        this.acu = acu;
    }
    
    public void setAddcr(String addcr) {
        this.addcr = addcr;
    }

    public void setAddct(String addct) {
        this.addct = addct;
    }
    
    public void setCond1(String cond1) {
        this.cond1 = cond1;
    }
    
    public void setCond2(String cond2) {
        this.cond2 = cond2;
    }
    
    public void setEffdte(EffectiveDateRange effdte) {
        this.effdte = effdte;
    }
    
    public void setGpacal(String gpacal) {
        this.gpacal = gpacal;
    }
    
    public void setGpapt(BigDecimal gpapt) {
        this.gpapt = gpapt;
    }
    
    public void setGrade(String grade) {
        this.grade = grade;
    }
    
    public void setI2uflg(String i2uflg) {
        this.i2uflg = i2uflg;
    }
    
    /**
     * Changing the sequence number changes equals and hashCode, so a row already stored in a
     * hash-based collection should not be renumbered in place; the same holds for setMref.
     */
    public void setIntSeqNo(Integer intSeqNo) {
        this.intSeqNo = intSeqNo;
    }
    
    public void setLtype(String ltype) {
        this.ltype = ltype;
    }
    
    public void setMref(Mref mref) {
        this.mref = mref;
    }
    
    public void setRc(String rc) {
        this.rc = rc;
    }
    
    public void setRcu(String rcu) {
        this.rcu = rcu;
    }
    
    public void setU2iflg(String u2iflg) {
        this.u2iflg = u2iflg;
    }
    
    public void setUcond1(String ucond1) {
        this.ucond1 = ucond1;
    }
    
    public void setUcond2(String ucond2) {
        this.ucond2 = ucond2;
    }

    public void setUgrade(String ugrade) {
        this.ugrade = ugrade;
    }

	/**
	 * The owning mref's own toString output is embedded in the result.
	 */
	@Override
	public String toString() {
		return "MrefSeg [ac=" + ac + ", acu=" + acu + ", addcr=" + addcr
				+ ", addct=" + addct + ", cond1=" + cond1 + ", cond2=" + cond2
				+ ", effdte=" + effdte + ", gpacal=" + gpacal + ", gpapt="
				+ gpapt + ", grade=" + grade + ", i2uflg=" + i2uflg
				+ ", intSeqNo=" + intSeqNo + ", ltype=" + ltype + ", mref="
				+ mref + ", rc=" + rc + ", rcu=" + rcu + ", u2iflg=" + u2iflg
				+ ", ucond1=" + ucond1 + ", ucond2=" + ucond2 + ", ugrade="
				+ ugrade + "]";
	}




}
