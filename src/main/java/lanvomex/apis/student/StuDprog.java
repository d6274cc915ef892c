/*
 * Mutable serializable bean keyed by a StuDprogPK in comp_id, carrying string columns and a list
 * of StuMarkerReq objects. Every getter and setter stores or returns its field unchanged, with no
 * validation or conversion. It overrides neither equals nor hashCode, so two instances compare
 * equal only when they are the same object, even if their keys match.
 */
package lanvomex.apis.student;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Row of stu_dprog. */
public class StuDprog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in this class reads the key, so changing it does not affect this object's equality
	 * or hashing.
	 */
	private StuDprogPK comp_id;
	/**
	 * acatlyt1 to acatlyt9 are nine separate string fields with their own accessors rather than an
	 * array or list, so code that handles all of them must name each one.
	 */
	private String acatlyt1;
	private String acatlyt2;
	private String acatlyt3;
	private String acatlyt4;
	private String acatlyt5;
	private String acatlyt6;
	private String acatlyt7;
	private String acatlyt8;
	private String acatlyt9;
	private String bottomText;
	private String degreecd;
	/**
	 * Stored as a string; no parsing or format check happens here, so any text, including empty or
	 * null, is kept as given.
	 */
	private String degreeDate;
	private String degreestatus;
	private String dpmask;
	private String drcatlyt;
	/**
	 * entryyr and exityr are strings, and nothing here checks one against the other.
	 */
	private String entryyr;
	private String exityr;
	private String honorslevel;
	private String memo;
	/**
	 * Starts as an empty ArrayList, so getStuMarkerReqs() can be added to straight away. The
	 * getter hands out this live list, and the setter swaps in the caller's list, null included.
	 */
	private List<StuMarkerReq> stuMarkerReqs = new ArrayList<StuMarkerReq>();
	private String topText;
	private String trmodmet;
	private String whatif;

	public StuDprog() {
	}

	public StuDprogPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(StuDprogPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getAcatlyt1() {
		return acatlyt1;
	}

	public void setAcatlyt1(String acatlyt1) {
		this.acatlyt1 = acatlyt1;
	}

	public String getAcatlyt2() {
		return acatlyt2;
	}

	public void setAcatlyt2(String acatlyt2) {
		this.acatlyt2 = acatlyt2;
	}

	public String getAcatlyt3() {
		return acatlyt3;
	}

	public void setAcatlyt3(String acatlyt3) {
		this.acatlyt3 = acatlyt3;
	}

	public String getAcatlyt4() {
		return acatlyt4;
	}

	public void setAcatlyt4(String acatlyt4) {
		this.acatlyt4 = acatlyt4;
	}

	public String getAcatlyt5() {
		return acatlyt5;
	}

	public void setAcatlyt5(String acatlyt5) {
		this.acatlyt5 = acatlyt5;
	}

	public String getAcatlyt6() {
		return acatlyt6;
	}

	public void setAcatlyt6(String acatlyt6) {
		this.acatlyt6 = acatlyt6;
	}

	public String getAcatlyt7() {
		return acatlyt7;
	}

	public void setAcatlyt7(String acatlyt7) {
		this.acatlyt7 = acatlyt7;
	}

	public String getAcatlyt8() {
		return acatlyt8;
	}

	public void setAcatlyt8(String acatlyt8) {
		this.acatlyt8 = acatlyt8;
	}

	public String getAcatlyt9() {
		return acatlyt9;
	}

	public void setAcatlyt9(String acatlyt9) {
		this.acatlyt9 = acatlyt9;
	}

	public String getBottomText() {
		return bottomText;
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
	}

	public String getDegreecd() {
		return degreecd;
	}

	public void setDegreecd(String degreecd) {
		this.degreecd = degreecd;
	}

	public String getDegreeDate() {
		return degreeDate;
	}

	public void setDegreeDate(String degreeDate) {
		this.degreeDate = degreeDate;
	}

	public String getDegreestatus() {
		return degreestatus;
	}

	public void setDegreestatus(String degreestatus) {
		this.degreestatus = degreestatus;
	}

	public String getDpmask() {
		return dpmask;
	}

	public void setDpmask(String dpmask) {
		this.dpmask = dpmask;
	}

	public String getDrcatlyt() {
		return drcatlyt;
	}

	public void setDrcatlyt(String drcatlyt) {
		this.drcatlyt = drcatlyt;
	}

	public String getEntryyr() {
		return entryyr;
	}

	public void setEntryyr(String entryyr) {
		this.entryyr = entryyr;
	}

	public String getExityr() {
		return exityr;
	}

	public void setExityr(String exityr) {
		this.exityr = exityr;
	}

	public String getHonorslevel() {
		return honorslevel;
	}

	public void setHonorslevel(String honorslevel) {
		this.honorslevel = honorslevel;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<StuMarkerReq> getStuMarkerReqs() {
		return stuMarkerReqs;
	}

	public void setStuMarkerReqs(List<StuMarkerReq> stuMarkerReqs) {
		this.stuMarkerReqs = stuMarkerReqs;
	}

	public String getTopText() {
		return topText;
	}

	public void setTopText(String topText) {
		this.topText = topText;
	}

	public String getTrmodmet() {
		return trmodmet;
	}

	public void setTrmodmet(String trmodmet) {
		this.trmodmet = trmodmet;
	}

	public String getWhatif() {
		return whatif;
	}

	public void setWhatif(String whatif) {
		this.whatif = whatif;
	}
}
