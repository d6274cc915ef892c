/*
 * Keeps one line of text with a char type under a parent JobQueueRun; equals and hashCode use only
 * the parent's intSeqNo, or the parent itself while that is null, together with lineNo.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Row of job_queue_incl_text. */
public class JobQueueInclText implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueRun jobQueueRun;
	private String text;
	/**
	 * Primitive char, reading as the char zero value until set; it plays no part in equality.
	 */
	private char textType;
	private int lineNo;

	public JobQueueInclText() {
	}

	public JobQueueRun getJobQueueRun() {
		return jobQueueRun;
	}

	public void setJobQueueRun(JobQueueRun jobQueueRun) {
		this.jobQueueRun = jobQueueRun;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public char getTextType() {
		return textType;
	}

	public void setTextType(char textType) {
		this.textType = textType;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueRunKey() {
		return jobQueueRun == null || jobQueueRun.getIntSeqNo() == null ? jobQueueRun : jobQueueRun.getIntSeqNo();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueInclText))
			return false;
		JobQueueInclText o = (JobQueueInclText) other;
		// Text and textType are ignored, so two lines at the same lineNo of one run are equal even
		// when their text differs.
		return new EqualsBuilder().append(jobQueueRunKey(), o.jobQueueRunKey()).append(lineNo, o.lineNo).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(jobQueueRunKey()).append(lineNo).toHashCode();
	}
}
