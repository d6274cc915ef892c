/*
 * Holds one stored report of a run: a sequence number, a link to its JobQueueRun, a report type
 * string and the report body as raw bytes. The byte array is stored and returned as the same
 * reference, so changes made through either the setter's argument or the getter's result show in
 * this bean.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

/** Row of job_queue_report. */
public class JobQueueReport implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private JobQueueRun jobQueueRun;
	private byte[] report;
	private String reportType;

	public JobQueueReport() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public JobQueueRun getJobQueueRun() {
		return jobQueueRun;
	}

	public void setJobQueueRun(JobQueueRun jobQueueRun) {
		this.jobQueueRun = jobQueueRun;
	}

	public byte[] getReport() {
		return report;
	}

	public void setReport(byte[] report) {
		this.report = report;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
}
