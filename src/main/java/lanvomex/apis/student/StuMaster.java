/*
 * Aggregates one record with five child lists and free-form fields. StuException points back here
 * through its stuMaster field, and nothing in this class sets that link when an entry is added to
 * stuExceptions, so callers must set both directions. The setters store the references they are
 * given without copying or checking them.
 */
package lanvomex.apis.student;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Row of stu_master. */
public class StuMaster implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	/**
	 * Typed Object, so any value fits. Serializing this bean throws NotSerializableException if
	 * the value held here does not implement Serializable.
	 */
	private Object customObject;
	private String encryptedPin;
	private String instid;
	private String instidq;
	private String memo;
	private String nodflt;
	private String pin;
	/**
	 * All five lists start as empty ArrayLists, so the getters return a non-null, live list on a
	 * new instance. Adding to a returned list changes this bean directly.
	 */
	private List<StuAcadrec> stuAcadrecs = new ArrayList<StuAcadrec>();
	private List<StuDemo> stuDemos = new ArrayList<StuDemo>();
	private List<StuDprog> stuDprogs = new ArrayList<StuDprog>();
	private List<StuException> stuExceptions = new ArrayList<StuException>();
	private String stuno;
	private String tctlast;
	private String pidm;
	private List<StuEvalgrp> stuEvalgrps = new ArrayList<StuEvalgrp>();

	public StuMaster() {
	}

	/**
	 * Sets only intSeqNo, so every other property stays null and every list stays empty, as with
	 * the no-arg constructor.
	 */
	public StuMaster(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public Object getCustomObject() {
		return customObject;
	}

	public void setCustomObject(Object customObject) {
		this.customObject = customObject;
	}

	public String getEncryptedPin() {
		return encryptedPin;
	}

	public void setEncryptedPin(String encryptedPin) {
		this.encryptedPin = encryptedPin;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getNodflt() {
		return nodflt;
	}

	public void setNodflt(String nodflt) {
		this.nodflt = nodflt;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public List<StuAcadrec> getStuAcadrecs() {
		return stuAcadrecs;
	}

	public void setStuAcadrecs(List<StuAcadrec> stuAcadrecs) {
		this.stuAcadrecs = stuAcadrecs;
	}

	public List<StuDemo> getStuDemos() {
		return stuDemos;
	}

	public void setStuDemos(List<StuDemo> stuDemos) {
		this.stuDemos = stuDemos;
	}

	public List<StuDprog> getStuDprogs() {
		return stuDprogs;
	}

	public void setStuDprogs(List<StuDprog> stuDprogs) {
		this.stuDprogs = stuDprogs;
	}

	public List<StuException> getStuExceptions() {
		return stuExceptions;
	}

	/**
	 * Replaces the list with the caller's own instance. Passing null makes getStuExceptions return
	 * null afterwards.
	 */
	public void setStuExceptions(List<StuException> stuExceptions) {
		this.stuExceptions = stuExceptions;
	}

	public String getStuno() {
		return stuno;
	}

	public void setStuno(String stuno) {
		this.stuno = stuno;
	}

	public String getTctlast() {
		return tctlast;
	}

	public void setTctlast(String tctlast) {
		this.tctlast = tctlast;
	}

	public String getPidm() {
		return pidm;
	}

	public void setPidm(String pidm) {
		this.pidm = pidm;
	}

	public List<StuEvalgrp> getStuEvalgrps() {
		return stuEvalgrps;
	}

	public void setStuEvalgrps(List<StuEvalgrp> stuEvalgrps) {
		this.stuEvalgrps = stuEvalgrps;
	}
}
