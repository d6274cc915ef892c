/*
 * Mutable serializable bean holding a nullable Integer sequence number, string columns and a
 * reference to a SubReq, each read and written through a plain getter/setter pair that stores or
 * returns the field unchanged, with no checks, conversion or defaults. It overrides neither equals
 * nor hashCode, so two instances are equal only when they are the same object.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;

/** Row of sub_req_ar. */
public class SubReqAr implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer rather than int, so an unnumbered instance holds null; nothing in this class assigns
	 * it.
	 */
	private Integer intSeqNo;
	private String ac;
	private String arType;
	private String course;
	private String creditlim;
	private String crsflag;
	private String ctitle;
	private String effdte;
	private String matchctl;
	private String rc;
	/**
	 * Reference to a SubReq; setSubReq only assigns this field and adds nothing to the SubReq
	 * side.
	 */
	private SubReq subReq;
	private String tflg;

	public SubReqAr() {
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

	public String getArType() {
		return arType;
	}

	public void setArType(String arType) {
		this.arType = arType;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCreditlim() {
		return creditlim;
	}

	public void setCreditlim(String creditlim) {
		this.creditlim = creditlim;
	}

	public String getCrsflag() {
		return crsflag;
	}

	public void setCrsflag(String crsflag) {
		this.crsflag = crsflag;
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

	public String getMatchctl() {
		return matchctl;
	}

	public void setMatchctl(String matchctl) {
		this.matchctl = matchctl;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public SubReq getSubReq() {
		return subReq;
	}

	public void setSubReq(SubReq subReq) {
		this.subReq = subReq;
	}

	public String getTflg() {
		return tflg;
	}

	public void setTflg(String tflg) {
		this.tflg = tflg;
	}
}
