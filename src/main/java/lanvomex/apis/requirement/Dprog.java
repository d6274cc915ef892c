/*
 * Holds one program record as a mutable, serializable bean keyed by a composite DprogPK, with
 * String attributes and a list of DprogReq children. Each child points back through
 * DprogReq.setDprog, and nothing here links the two sides, so a caller adding a child must set
 * both the list entry and the child's back-reference.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Row of dprog. */
public class Dprog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key. Dprog does not override equals or hashCode, so two Dprog objects compare by
	 * identity; compare their keys to test for the same record.
	 */
	private DprogPK comp_id;
	private String dpcips;
	private String dpmask;
	/**
	 * Starts as an empty list, so a new instance never returns null here. setDprogReqs can still
	 * replace it with null.
	 */
	private List<DprogReq> dprogReqs = new ArrayList<DprogReq>();
	private String dpstatus;
	private String dptitle1;
	private String dptitle2;
	private String dptype;
	private String lyt;
	private String webtitle;

	public Dprog() {
	}

	public DprogPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(DprogPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getDpcips() {
		return dpcips;
	}

	public void setDpcips(String dpcips) {
		this.dpcips = dpcips;
	}

	public String getDpmask() {
		return dpmask;
	}

	public void setDpmask(String dpmask) {
		this.dpmask = dpmask;
	}

	/**
	 * Returns the live list, not a copy. Adding or removing through it changes this object's
	 * children directly.
	 */
	public List<DprogReq> getDprogReqs() {
		return dprogReqs;
	}

	public void setDprogReqs(List<DprogReq> dprogReqs) {
		this.dprogReqs = dprogReqs;
	}

	public String getDpstatus() {
		return dpstatus;
	}

	public void setDpstatus(String dpstatus) {
		this.dpstatus = dpstatus;
	}

	public String getDptitle1() {
		return dptitle1;
	}

	public void setDptitle1(String dptitle1) {
		this.dptitle1 = dptitle1;
	}

	public String getDptitle2() {
		return dptitle2;
	}

	public void setDptitle2(String dptitle2) {
		this.dptitle2 = dptitle2;
	}

	public String getDptype() {
		return dptype;
	}

	public void setDptype(String dptype) {
		this.dptype = dptype;
	}

	public String getLyt() {
		return lyt;
	}

	public void setLyt(String lyt) {
		this.lyt = lyt;
	}

	public String getWebtitle() {
		return webtitle;
	}

	public void setWebtitle(String webtitle) {
		this.webtitle = webtitle;
	}
}
