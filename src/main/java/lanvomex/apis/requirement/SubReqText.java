/*
 * Serializable bean pairing a nullable Integer sequence number, two string columns and a SubReq
 * reference, all exposed through getters and setters that store and return values unchanged;
 * equality is object identity since equals is not overridden.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;

/** Row of sub_req_text. */
public class SubReqText implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String srtextType;
	private String text;
	private SubReq subReq;

	public SubReqText() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getSrtextType() {
		return srtextType;
	}

	public void setSrtextType(String srtextType) {
		this.srtextType = srtextType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public SubReq getSubReq() {
		return subReq;
	}

	public void setSubReq(SubReq subReq) {
		this.subReq = subReq;
	}
}
