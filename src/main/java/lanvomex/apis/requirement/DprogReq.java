/*
 * Holds one requirement line of a Dprog as a mutable, serializable bean with a nullable sequence
 * number, String codes and flags, and a back-reference to its parent Dprog. Each field is exposed
 * through a plain getter and setter.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;

/** Row of dprog_req. */
public class DprogReq implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it may be null. Nothing here orders the rows; their order in the parent's list is
	 * whatever order the caller gives.
	 */
	private Integer intSeqNo;
	private String altcflg;
	private String calcflg;
	private String calcgrp;
	private String category;
	private String crlink;
	private String dprname;
	private String extend;
	private String grp1;
	private String grp2;
	private String optflg;
	private String orflg;
	private String sortflg;
	private String sumgrp;
	/**
	 * Parent link. setDprog does not add this object to Dprog.getDprogReqs, so both sides must be
	 * set by the caller.
	 */
	private Dprog dprog;

	/**
	 * Leaves every field null, including the parent link.
	 */
	public DprogReq() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAltcflg() {
		return altcflg;
	}

	public void setAltcflg(String altcflg) {
		this.altcflg = altcflg;
	}

	public String getCalcflg() {
		return calcflg;
	}

	public void setCalcflg(String calcflg) {
		this.calcflg = calcflg;
	}

	public String getCalcgrp() {
		return calcgrp;
	}

	public void setCalcgrp(String calcgrp) {
		this.calcgrp = calcgrp;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCrlink() {
		return crlink;
	}

	public void setCrlink(String crlink) {
		this.crlink = crlink;
	}

	public String getDprname() {
		return dprname;
	}

	public void setDprname(String dprname) {
		this.dprname = dprname;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getGrp1() {
		return grp1;
	}

	public void setGrp1(String grp1) {
		this.grp1 = grp1;
	}

	public String getGrp2() {
		return grp2;
	}

	public void setGrp2(String grp2) {
		this.grp2 = grp2;
	}

	public String getOptflg() {
		return optflg;
	}

	public void setOptflg(String optflg) {
		this.optflg = optflg;
	}

	public String getOrflg() {
		return orflg;
	}

	public void setOrflg(String orflg) {
		this.orflg = orflg;
	}

	public String getSortflg() {
		return sortflg;
	}

	public void setSortflg(String sortflg) {
		this.sortflg = sortflg;
	}

	public String getSumgrp() {
		return sumgrp;
	}

	public void setSumgrp(String sumgrp) {
		this.sumgrp = sumgrp;
	}

	public Dprog getDprog() {
		return dprog;
	}

	/**
	 * Dprog holds this object in its list and this object holds the Dprog, so serializing either
	 * one writes both. Java serialization resolves the cycle by back-reference rather than
	 * looping.
	 */
	public void setDprog(Dprog dprog) {
		this.dprog = dprog;
	}
}
