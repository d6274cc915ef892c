/*
 * Holds five string properties, an integer sequence number and a StuDprog reference.
 * ComHelper.addMarker fills only the five strings, leaves intSeqNo and stuDprog null, and collects
 * each result in its markers list.
 */
package lanvomex.apis.student;

import java.io.Serializable;

/** Row of stu_marker_req. */
public class StuMarkerReq implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer that stays null until set, so unboxing it first throws NullPointerException.
	 */
	private Integer intSeqNo;
	private String drcatlyt;
	private String drinstcd;
	private String drtype;
	private String drval;
	private String marker;
	/**
	 * ComHelper.addMarker never sets this, so instances built there have no StuDprog until a
	 * caller assigns one.
	 */
	private StuDprog stuDprog;

	public StuMarkerReq() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getDrcatlyt() {
		return drcatlyt;
	}

	public void setDrcatlyt(String drcatlyt) {
		this.drcatlyt = drcatlyt;
	}

	public String getDrinstcd() {
		return drinstcd;
	}

	public void setDrinstcd(String drinstcd) {
		this.drinstcd = drinstcd;
	}

	public String getDrtype() {
		return drtype;
	}

	public void setDrtype(String drtype) {
		this.drtype = drtype;
	}

	public String getDrval() {
		return drval;
	}

	public void setDrval(String drval) {
		this.drval = drval;
	}

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public StuDprog getStuDprog() {
		return stuDprog;
	}

	public void setStuDprog(StuDprog stuDprog) {
		this.stuDprog = stuDprog;
	}
}
