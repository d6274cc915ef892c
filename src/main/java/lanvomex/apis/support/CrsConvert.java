/*
 * Holds one record of string values, an integer sequence number and the instidq, instid and instcd
 * fields. It has only accessors, with no validation and no equals or hashCode, so instances
 * compare by identity.
 */
package lanvomex.apis.support;

import java.io.Serializable;

/** Row of crs_convert. */
public class CrsConvert implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	/**
	 * Stored as an unparsed String, so any ordering or comparison applied to it is textual unless
	 * a caller converts it first.
	 */
	private String effdte;
	private String newcrse;
	private String oldcrse;
	private String instidq;
	private String instid;
	private String instcd;

	public CrsConvert() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getEffdte() {
		return effdte;
	}

	public void setEffdte(String effdte) {
		this.effdte = effdte;
	}

	public String getNewcrse() {
		return newcrse;
	}

	public void setNewcrse(String newcrse) {
		this.newcrse = newcrse;
	}

	public String getOldcrse() {
		return oldcrse;
	}

	public void setOldcrse(String oldcrse) {
		this.oldcrse = oldcrse;
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}
}
