/*
 * Holds one record of strings and a sequence number, plus a reference to the StringTable whose
 * stringCrses list may contain it. The two sides are set separately: setStringTable does not add
 * this object to the table's list, and adding it to that list does not set this reference.
 */
package lanvomex.apis.support;

import java.io.Serializable;

/** Row of string_crse. */
public class StringCrse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String ac;
	private String aeflg;
	private String course;
	private String ctitle;
	private String effdte;
	private String pflg;
	private String rc;
	/**
	 * Null after construction. Serializing an instance also serializes the referenced StringTable
	 * and, through it, every StringCrse in that table's list.
	 */
	private StringTable stringTable;

	public StringCrse() {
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

	public String getEffdte() {
		return effdte;
	}

	public void setEffdte(String effdte) {
		this.effdte = effdte;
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

	public StringTable getStringTable() {
		return stringTable;
	}

	public void setStringTable(StringTable stringTable) {
		this.stringTable = stringTable;
	}
}
