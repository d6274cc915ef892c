/*
 * Holds one run and its child row lists. Callers fill the lists through getters that return the
 * live lists, then call setOptions before JobQueueRunBulkSaver reads them. The ToSave getters
 * apply the options at read time. Subreqs and courses have no filter here and are skipped only by
 * the saver's reportOnly check.
 */
package lanvomex.apis.common.batchinserts.audit;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.audit.JobQueueAccept;
import lanvomex.apis.audit.JobQueueCourse;
import lanvomex.apis.audit.JobQueueReqText;
import lanvomex.apis.audit.JobQueueRun;
import lanvomex.apis.audit.JobQueueSubreq;
import lanvomex.apis.audit.JobQueueSubreqText;

/**
 * Collects the rows of one audit run for JobQueueRunBulkSaver. The options decide which child
 * tables get written: accepts (hidden ones only with saveHidden), requirement texts (saveText),
 * subrequirement texts (save40); reportOnly writes the run with its report, lines and include
 * texts but none of the requirement tables.
 */
public class JobQueueDataCollector {

	private JobQueueRun jobQueueRun;
	private List<JobQueueSubreq> jobQueueSubreqs = new ArrayList<JobQueueSubreq>();
	private List<JobQueueReqText> jobQueueReqTexts = new ArrayList<JobQueueReqText>();
	private List<JobQueueSubreqText> jobQueueSubreqTexts = new ArrayList<JobQueueSubreqText>();
	private List<JobQueueAccept> jobQueueAccepts = new ArrayList<JobQueueAccept>();
	private List<JobQueueCourse> jobQueueCourses = new ArrayList<JobQueueCourse>();

	/**
	 * The defaults write everything, four save flags true and reportOnly false, so a collector
	 * never given options saves every row.
	 */
	private boolean saveAccepts = true;
	private boolean saveText = true;
	private boolean save40 = true;
	private boolean saveHidden = true;
	private boolean reportOnly = false;

	/**
	 * Replaces all five flags at once, so a caller must pass back the defaults for any flag it
	 * means to keep.
	 */
	public void setOptions(boolean saveAccepts, boolean saveText, boolean save40, boolean saveHidden, boolean reportOnly) {
		this.saveAccepts = saveAccepts;
		this.saveText = saveText;
		this.save40 = save40;
		this.saveHidden = saveHidden;
		this.reportOnly = reportOnly;
	}

	/** Accept rows to write under the options. */
	public List<JobQueueAccept> getAcceptsToSave() {
		List<JobQueueAccept> rows = new ArrayList<JobQueueAccept>();
		// Returns a new list on each call. With saveHidden false, only rows whose hidden value is
		// exactly "H" are dropped, so "N", "h" and null are kept.
		if (reportOnly || !saveAccepts) {
			return rows;
		}
		for (JobQueueAccept accept : jobQueueAccepts) {
			if (saveHidden || !StringUtils.equals("H", accept.getHidden())) {
				rows.add(accept);
			}
		}
		return rows;
	}

	public List<JobQueueReqText> getReqTextsToSave() {
		// When enabled this returns the collector's own list, not a copy; when disabled, a fresh
		// empty one.
		return reportOnly || !saveText ? new ArrayList<JobQueueReqText>() : jobQueueReqTexts;
	}

	public List<JobQueueSubreqText> getSubreqTextsToSave() {
		return reportOnly || !save40 ? new ArrayList<JobQueueSubreqText>() : jobQueueSubreqTexts;
	}

	public JobQueueRun getJobQueueRun() {
		return jobQueueRun;
	}

	public void setJobQueueRun(JobQueueRun jobQueueRun) {
		this.jobQueueRun = jobQueueRun;
	}

	public List<JobQueueSubreq> getJobQueueSubreqs() {
		return jobQueueSubreqs;
	}

	public List<JobQueueReqText> getJobQueueReqTexts() {
		return jobQueueReqTexts;
	}

	public List<JobQueueSubreqText> getJobQueueSubreqTexts() {
		return jobQueueSubreqTexts;
	}

	public List<JobQueueAccept> getJobQueueAccepts() {
		return jobQueueAccepts;
	}

	public List<JobQueueCourse> getJobQueueCourses() {
		return jobQueueCourses;
	}

	public boolean isReportOnly() {
		return reportOnly;
	}
}
