/*
 * Holds one text of a subrequirement: comp_id names the owning JobQueueSubreq and the text type,
 * and text holds the text itself.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

/** Row of job_queue_subreq_text. */
public class JobQueueSubreqText implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueSubreqTextPK comp_id;
	private String text;

	public JobQueueSubreqText() {
	}

	public JobQueueSubreqTextPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(JobQueueSubreqTextPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
