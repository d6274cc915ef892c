/*
 * Holds one text value of a requirement; the key, not this row, carries the parent JobQueueReq and
 * the text type, and JobQueueReq.setJobQueueReqTextsX fills in that parent.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

/** Row of job_queue_req_text. */
public class JobQueueReqText implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueReqTextPK comp_id;
	private String text;

	public JobQueueReqText() {
	}

	public JobQueueReqTextPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(JobQueueReqTextPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
