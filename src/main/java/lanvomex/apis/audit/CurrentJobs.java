/*
 * Wraps a single CurrentJobsPK as the whole state of a row; both the constructor and the setter
 * store the key reference as given, and with no equals override two rows are equal only when they
 * are the same object.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

/** Row of current_jobs. */
public class CurrentJobs implements Serializable {

	private static final long serialVersionUID = 1L;

	private CurrentJobsPK comp_id;

	public CurrentJobs() {
	}

	public CurrentJobs(CurrentJobsPK comp_id) {
		this.comp_id = comp_id;
	}

	public CurrentJobsPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(CurrentJobsPK comp_id) {
		this.comp_id = comp_id;
	}
}
