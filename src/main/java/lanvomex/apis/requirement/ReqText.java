/*
 * Holds one text entry of a ReqMain as a serializable bean: a nullable sequence number, a type
 * code, the text, and a back-reference to its owner.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;

/** Row of req_text. */
public class ReqText implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String rtextType;
	private String text;
	private ReqMain reqMain;

	public ReqText() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getRtextType() {
		return rtextType;
	}

	public void setRtextType(String rtextType) {
		this.rtextType = rtextType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ReqMain getReqMain() {
		return reqMain;
	}

	/**
	 * Sets only this side of the link; it does not add the entry to ReqMain.getReqTexts.
	 */
	public void setReqMain(ReqMain reqMain) {
		this.reqMain = reqMain;
	}
}
