/*
 * Mutable serializable bean identified by a composite StuAcadrecPK in comp_id, carrying string
 * columns, four BigDecimal values and a list of StuEgrpCourse objects, all passed through
 * unchanged by plain getters and setters. Identity rests only on comp_id: equals and hashCode
 * defer to the key when it is set and fall back to object identity when it is null, so unkeyed
 * instances stay distinct from one another. The key's own equality in turn depends on the number
 * of the StuMaster it holds. toString prints only the key.
 */
package lanvomex.apis.student;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;

/** Row of stu_acadrec. */
public class StuAcadrec implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field that equals, hashCode and toString read. Set it, and let its StuMaster
	 * receive its number, before storing the instance in a hash-based collection, because either
	 * step can change hashCode().
	 */
	private StuAcadrecPK comp_id;
	private String acourse1;
	private String acourse2;
	private String acourse3;
	private String actc;
	private String agclc;
	private String apflg1;
	private String apflg2;
	private String apflg3;
	private String bacc;
	private String certify;
	private String cline;
	private String condc;
	private String ctitle;
	/**
	 * ecredit, gpahrs, gpapts and rcredit are BigDecimal and keep the exact scale they were given;
	 * nothing in this class computes with them.
	 */
	private BigDecimal ecredit;
	private String evalflg;
	private BigDecimal gpahrs;
	private BigDecimal gpapts;
	private String grade;
	private String gradeq;
	private String honors;
	private String iflg1;
	private String iflg2;
	private String iflg3;
	private String iflg4;
	private String iflg5;
	private String linkno;
	private String memo;
	private String pflg;
	private BigDecimal rcredit;
	private String repeatf;
	private String rgrade;
	private String rtext;
	private String rtitle;
	private String section;
	/**
	 * Starts as an empty ArrayList, so new instances never return null from getStuEgrpCourses()
	 * unless the setter is passed null.
	 */
	private List<StuEgrpCourse> stuEgrpCourses = new ArrayList<StuEgrpCourse>();
	private String xcourse;
	private String xpflg;

	public StuAcadrec() {
	}

	public StuAcadrecPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(StuAcadrecPK comp_id) {
		this.comp_id = comp_id;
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

	public String getActc() {
		return actc;
	}

	public void setActc(String actc) {
		this.actc = actc;
	}

	public String getAgclc() {
		return agclc;
	}

	public void setAgclc(String agclc) {
		this.agclc = agclc;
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

	public String getBacc() {
		return bacc;
	}

	public void setBacc(String bacc) {
		this.bacc = bacc;
	}

	public String getCertify() {
		return certify;
	}

	public void setCertify(String certify) {
		this.certify = certify;
	}

	public String getCline() {
		return cline;
	}

	public void setCline(String cline) {
		this.cline = cline;
	}

	public String getCondc() {
		return condc;
	}

	public void setCondc(String condc) {
		this.condc = condc;
	}

	public String getCtitle() {
		return ctitle;
	}

	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}

	public BigDecimal getEcredit() {
		return ecredit;
	}

	public void setEcredit(BigDecimal ecredit) {
		this.ecredit = ecredit;
	}

	public String getEvalflg() {
		return evalflg;
	}

	public void setEvalflg(String evalflg) {
		this.evalflg = evalflg;
	}

	public BigDecimal getGpahrs() {
		return gpahrs;
	}

	public void setGpahrs(BigDecimal gpahrs) {
		this.gpahrs = gpahrs;
	}

	public BigDecimal getGpapts() {
		return gpapts;
	}

	public void setGpapts(BigDecimal gpapts) {
		this.gpapts = gpapts;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGradeq() {
		return gradeq;
	}

	public void setGradeq(String gradeq) {
		this.gradeq = gradeq;
	}

	public String getHonors() {
		return honors;
	}

	public void setHonors(String honors) {
		this.honors = honors;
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

	public String getLinkno() {
		return linkno;
	}

	public void setLinkno(String linkno) {
		this.linkno = linkno;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPflg() {
		return pflg;
	}

	public void setPflg(String pflg) {
		this.pflg = pflg;
	}

	public BigDecimal getRcredit() {
		return rcredit;
	}

	public void setRcredit(BigDecimal rcredit) {
		this.rcredit = rcredit;
	}

	public String getRepeatf() {
		return repeatf;
	}

	public void setRepeatf(String repeatf) {
		this.repeatf = repeatf;
	}

	public String getRgrade() {
		return rgrade;
	}

	public void setRgrade(String rgrade) {
		this.rgrade = rgrade;
	}

	public String getRtext() {
		return rtext;
	}

	public void setRtext(String rtext) {
		this.rtext = rtext;
	}

	public String getRtitle() {
		return rtitle;
	}

	public void setRtitle(String rtitle) {
		this.rtitle = rtitle;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * Returns the live list, so adds through it change this object. Adding a StuEgrpCourse here
	 * does not set that course's stuAcadrec reference.
	 */
	public List<StuEgrpCourse> getStuEgrpCourses() {
		return stuEgrpCourses;
	}

	public void setStuEgrpCourses(List<StuEgrpCourse> stuEgrpCourses) {
		this.stuEgrpCourses = stuEgrpCourses;
	}

	public String getXcourse() {
		return xcourse;
	}

	public void setXcourse(String xcourse) {
		this.xcourse = xcourse;
	}

	public String getXpflg() {
		return xpflg;
	}

	public void setXpflg(String xpflg) {
		this.xpflg = xpflg;
	}

	/** Equal when the keys are equal (kept in hash sets); without a key only to itself. */
	@Override
	public boolean equals(Object other) {
		// Reflexive shortcut; this is the only path that returns true when comp_id is null.
		if (this == other)
			return true;
		// A null own key gives false even when the other side is also unkeyed, which matches
		// hashCode falling back to the identity hash.
		if (!(other instanceof StuAcadrec) || comp_id == null)
			return false;
		// comp_id is non-null here, so ObjectUtils.equals reduces to comp_id.equals(other key). A
		// null other key fails StuAcadrecPK's instanceof test, which keeps the relation symmetric.
		// For example, with a keyed and b unkeyed, a.equals(b) and b.equals(a) are both false.
		return ObjectUtils.equals(comp_id, ((StuAcadrec) other).getComp_id());
	}

	/**
	 * Agrees with equals: equal keys hash alike through StuAcadrecPK.hashCode. An unkeyed instance
	 * uses System.identityHashCode, which is stable only until a key is set.
	 */
	@Override
	public int hashCode() {
		return comp_id == null ? System.identityHashCode(this) : comp_id.hashCode();
	}

	/**
	 * Gives StuAcadrec[null] before a key is set, otherwise the key's own string inside the
	 * brackets; no other column appears.
	 */
	@Override
	public String toString() {
		return "StuAcadrec[" + comp_id + "]";
	}
}
