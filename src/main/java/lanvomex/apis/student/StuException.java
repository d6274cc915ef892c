/*
 * Holds one record as boxed and string properties with no checks, a child list of StuExcCourse and
 * a parent link to StuMaster. The setters just store what they are given, so callers must keep the
 * links consistent themselves. Adding to stuExcCourses does not set each child's stuException, and
 * setting stuMaster does not add this object to that StuMaster's stuExceptions list.
 */
package lanvomex.apis.student;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** Row of stu_exception. */
public class StuException implements Serializable {

	/**
	 * Fixes the serialization stream version. Java serialization rejects a stream written under a
	 * different value, so changing it stops earlier serialized instances from being read.
	 */
	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String ac1;
	private String ac2;
	private String action;
	private String assignc;
	private String authCode;
	private String cline;
	private String course;
	private String ctlcd;
	private String dpmask;
	private String dprog;
	private String effdte;
	private String instcd;
	/**
	 * The getter and setter hand over the same mutable Timestamp instance, so calling setTime on
	 * the returned value also changes this bean.
	 */
	private Timestamp lastModDate;
	private String lastModUser;
	private String matchctl;
	/**
	 * The Short, Integer and BigDecimal properties are boxed and start null. Unboxing a null, as
	 * in short n = getMaxct(), throws NullPointerException.
	 */
	private Short maxct;
	/**
	 * BigDecimal equals counts scale, so 3.0 and 3.00 differ under equals while compareTo returns
	 * 0. Compare maxhrs, reqgpa and reqhrs with compareTo.
	 */
	private BigDecimal maxhrs;
	private String maxhrsck;
	private String memo;
	private String psname;
	private String rc1;
	private String rc2;
	private String rcourse;
	private BigDecimal reqgpa;
	private BigDecimal reqhrs;
	private Short reqsrq;
	private String rname;
	private String ruflg;
	/**
	 * Starts as an empty ArrayList, so a new instance never returns null here unless
	 * setStuExcCourses(null) is called. The getter returns this live list, so callers that add or
	 * remove entries change the bean directly.
	 */
	private List<StuExcCourse> stuExcCourses = new ArrayList<StuExcCourse>();
	private Integer userSeqNo;
	private Short val;
	private String yeartm;
	/**
	 * Parent link. It is null after the no-arg constructor and is not derived from any other
	 * field.
	 */
	private StuMaster stuMaster;

	/**
	 * Leaves every property null except stuExcCourses, which starts as an empty list.
	 */
	public StuException() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAc1() {
		return ac1;
	}

	public void setAc1(String ac1) {
		this.ac1 = ac1;
	}

	public String getAc2() {
		return ac2;
	}

	public void setAc2(String ac2) {
		this.ac2 = ac2;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAssignc() {
		return assignc;
	}

	public void setAssignc(String assignc) {
		this.assignc = assignc;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getCline() {
		return cline;
	}

	public void setCline(String cline) {
		this.cline = cline;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCtlcd() {
		return ctlcd;
	}

	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}

	public String getDpmask() {
		return dpmask;
	}

	public void setDpmask(String dpmask) {
		this.dpmask = dpmask;
	}

	public String getDprog() {
		return dprog;
	}

	public void setDprog(String dprog) {
		this.dprog = dprog;
	}

	public String getEffdte() {
		return effdte;
	}

	public void setEffdte(String effdte) {
		this.effdte = effdte;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public Timestamp getLastModDate() {
		return lastModDate;
	}

	public void setLastModDate(Timestamp lastModDate) {
		this.lastModDate = lastModDate;
	}

	public String getLastModUser() {
		return lastModUser;
	}

	public void setLastModUser(String lastModUser) {
		this.lastModUser = lastModUser;
	}

	public String getMatchctl() {
		return matchctl;
	}

	public void setMatchctl(String matchctl) {
		this.matchctl = matchctl;
	}

	public Short getMaxct() {
		return maxct;
	}

	public void setMaxct(Short maxct) {
		this.maxct = maxct;
	}

	public BigDecimal getMaxhrs() {
		return maxhrs;
	}

	public void setMaxhrs(BigDecimal maxhrs) {
		this.maxhrs = maxhrs;
	}

	public String getMaxhrsck() {
		return maxhrsck;
	}

	public void setMaxhrsck(String maxhrsck) {
		this.maxhrsck = maxhrsck;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPsname() {
		return psname;
	}

	public void setPsname(String psname) {
		this.psname = psname;
	}

	public String getRc1() {
		return rc1;
	}

	public void setRc1(String rc1) {
		this.rc1 = rc1;
	}

	public String getRc2() {
		return rc2;
	}

	public void setRc2(String rc2) {
		this.rc2 = rc2;
	}

	public String getRcourse() {
		return rcourse;
	}

	public void setRcourse(String rcourse) {
		this.rcourse = rcourse;
	}

	public BigDecimal getReqgpa() {
		return reqgpa;
	}

	public void setReqgpa(BigDecimal reqgpa) {
		this.reqgpa = reqgpa;
	}

	public BigDecimal getReqhrs() {
		return reqhrs;
	}

	public void setReqhrs(BigDecimal reqhrs) {
		this.reqhrs = reqhrs;
	}

	public Short getReqsrq() {
		return reqsrq;
	}

	public void setReqsrq(Short reqsrq) {
		this.reqsrq = reqsrq;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRuflg() {
		return ruflg;
	}

	public void setRuflg(String ruflg) {
		this.ruflg = ruflg;
	}

	public List<StuExcCourse> getStuExcCourses() {
		return stuExcCourses;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this bean, and
	 * changes made through this bean show in the caller's list.
	 */
	public void setStuExcCourses(List<StuExcCourse> stuExcCourses) {
		this.stuExcCourses = stuExcCourses;
	}

	public Integer getUserSeqNo() {
		return userSeqNo;
	}

	public void setUserSeqNo(Integer userSeqNo) {
		this.userSeqNo = userSeqNo;
	}

	public Short getVal() {
		return val;
	}

	public void setVal(Short val) {
		this.val = val;
	}

	public String getYeartm() {
		return yeartm;
	}

	public void setYeartm(String yeartm) {
		this.yeartm = yeartm;
	}

	public StuMaster getStuMaster() {
		return stuMaster;
	}

	public void setStuMaster(StuMaster stuMaster) {
		this.stuMaster = stuMaster;
	}
}
