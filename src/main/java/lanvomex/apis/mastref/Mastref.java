/*
 * Holds one mastref row as plain properties: the six-part MastrefPK in comp_id, thirty-one String
 * columns, four Integer columns, one BigDecimal and the list of MastrefSeg rows under it. It has
 * only getters and setters and no equals or hashCode of its own, so two instances compare by
 * identity. Code that needs value equality must compare comp_id.
 */
package lanvomex.apis.mastref;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Row of mastref. */
public class Mastref implements Serializable {

	/**
	 * Java serialization checks this number, so serialized copies stay readable only while the
	 * fields keep compatible names and types.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The whole key of the row; null until set.
	 */
	private MastrefPK comp_id;
	private String actc;
	private String agclc;
	private String bacc;
	private String cassign;
	private String cexcess;
	private String cfinal;
	/**
	 * Integer rather than int, like crsend, deptbgn and deptend, so a missing value stays null
	 * instead of 0; unboxing a null into an int throws NullPointerException.
	 */
	private Integer crsbgn;
	private Integer crsend;
	private String crsmask;
	private String cscale;
	private String d0grade;
	private String dcourse;
	private Integer deptbgn;
	private Integer deptend;
	private String dgrade;
	private String dinstcd;
	private String dinstid;
	private String dpflg;
	private String gparule;
	private String gpascale;
	private String grdreq;
	private String grule;
	private String honors;
	private String iname;
	private String itype;
	private String lyt;
	/**
	 * Starts as an empty list, so a new row can take segments without a null check; setMastrefSegs
	 * can still replace it with null.
	 */
	private List<MastrefSeg> mastrefSegs = new ArrayList<MastrefSeg>();
	private String refonly;
	private String refucond1;
	private String refucond2;
	private String refucond3;
	private String repeatf;
	private String reportId;
	private String rptinstid;
	private String tainstcd;
	private String tainstid;
	private BigDecimal unitscale;

	/**
	 * Leaves every column null and the segment list empty.
	 */
	public Mastref() {
	}

	public MastrefPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(MastrefPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getActc() {
		return actc;
	}

	/**
	 * Like every setter here, stores the value exactly as given, with no trimming, padding or
	 * length check.
	 */
	public void setActc(String actc) {
		this.actc = actc;
	}

	public String getAgclc() {
		return agclc;
	}

	public void setAgclc(String agclc) {
		this.agclc = agclc;
	}

	public String getBacc() {
		return bacc;
	}

	public void setBacc(String bacc) {
		this.bacc = bacc;
	}

	public String getCassign() {
		return cassign;
	}

	public void setCassign(String cassign) {
		this.cassign = cassign;
	}

	public String getCexcess() {
		return cexcess;
	}

	public void setCexcess(String cexcess) {
		this.cexcess = cexcess;
	}

	public String getCfinal() {
		return cfinal;
	}

	public void setCfinal(String cfinal) {
		this.cfinal = cfinal;
	}

	public Integer getCrsbgn() {
		return crsbgn;
	}

	public void setCrsbgn(Integer crsbgn) {
		this.crsbgn = crsbgn;
	}

	public Integer getCrsend() {
		return crsend;
	}

	public void setCrsend(Integer crsend) {
		this.crsend = crsend;
	}

	public String getCrsmask() {
		return crsmask;
	}

	public void setCrsmask(String crsmask) {
		this.crsmask = crsmask;
	}

	public String getCscale() {
		return cscale;
	}

	public void setCscale(String cscale) {
		this.cscale = cscale;
	}

	public String getD0grade() {
		return d0grade;
	}

	public void setD0grade(String d0grade) {
		this.d0grade = d0grade;
	}

	public String getDcourse() {
		return dcourse;
	}

	public void setDcourse(String dcourse) {
		this.dcourse = dcourse;
	}

	public Integer getDeptbgn() {
		return deptbgn;
	}

	public void setDeptbgn(Integer deptbgn) {
		this.deptbgn = deptbgn;
	}

	public Integer getDeptend() {
		return deptend;
	}

	public void setDeptend(Integer deptend) {
		this.deptend = deptend;
	}

	public String getDgrade() {
		return dgrade;
	}

	public void setDgrade(String dgrade) {
		this.dgrade = dgrade;
	}

	public String getDinstcd() {
		return dinstcd;
	}

	public void setDinstcd(String dinstcd) {
		this.dinstcd = dinstcd;
	}

	public String getDinstid() {
		return dinstid;
	}

	public void setDinstid(String dinstid) {
		this.dinstid = dinstid;
	}

	public String getDpflg() {
		return dpflg;
	}

	public void setDpflg(String dpflg) {
		this.dpflg = dpflg;
	}

	public String getGparule() {
		return gparule;
	}

	public void setGparule(String gparule) {
		this.gparule = gparule;
	}

	public String getGpascale() {
		return gpascale;
	}

	public void setGpascale(String gpascale) {
		this.gpascale = gpascale;
	}

	public String getGrdreq() {
		return grdreq;
	}

	public void setGrdreq(String grdreq) {
		this.grdreq = grdreq;
	}

	public String getGrule() {
		return grule;
	}

	public void setGrule(String grule) {
		this.grule = grule;
	}

	public String getHonors() {
		return honors;
	}

	public void setHonors(String honors) {
		this.honors = honors;
	}

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	public String getLyt() {
		return lyt;
	}

	public void setLyt(String lyt) {
		this.lyt = lyt;
	}

	/**
	 * Returns the held list itself, not a copy, so adding or removing through it changes this
	 * row's segments.
	 */
	public List<MastrefSeg> getMastrefSegs() {
		return mastrefSegs;
	}

	/**
	 * Keeps the given list as is, so later changes made through the caller's reference show up
	 * here too.
	 */
	public void setMastrefSegs(List<MastrefSeg> mastrefSegs) {
		this.mastrefSegs = mastrefSegs;
	}

	public String getRefonly() {
		return refonly;
	}

	public void setRefonly(String refonly) {
		this.refonly = refonly;
	}

	/**
	 * refucond1, refucond2 and refucond3 are three separate fields, so code that handles all of
	 * them must name each one.
	 */
	public String getRefucond1() {
		return refucond1;
	}

	public void setRefucond1(String refucond1) {
		this.refucond1 = refucond1;
	}

	public String getRefucond2() {
		return refucond2;
	}

	public void setRefucond2(String refucond2) {
		this.refucond2 = refucond2;
	}

	public String getRefucond3() {
		return refucond3;
	}

	public void setRefucond3(String refucond3) {
		this.refucond3 = refucond3;
	}

	public String getRepeatf() {
		return repeatf;
	}

	public void setRepeatf(String repeatf) {
		this.repeatf = repeatf;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getRptinstid() {
		return rptinstid;
	}

	public void setRptinstid(String rptinstid) {
		this.rptinstid = rptinstid;
	}

	public String getTainstcd() {
		return tainstcd;
	}

	public void setTainstcd(String tainstcd) {
		this.tainstcd = tainstcd;
	}

	public String getTainstid() {
		return tainstid;
	}

	public void setTainstid(String tainstid) {
		this.tainstid = tainstid;
	}

	/**
	 * BigDecimal.equals also compares scale, so 1.0 and 1.00 differ; compare values with
	 * compareTo.
	 */
	public BigDecimal getUnitscale() {
		return unitscale;
	}

	/**
	 * BigDecimal is immutable, so storing the caller's instance needs no copy.
	 */
	public void setUnitscale(BigDecimal unitscale) {
		this.unitscale = unitscale;
	}
}
