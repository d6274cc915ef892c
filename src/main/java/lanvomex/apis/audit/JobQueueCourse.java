/*
 * Represents one row of course data under a parent JobQueueSubreq, mixing strings, BigDecimal
 * amounts, boolean flags and a BitSet of condition codes. The BitSet can be read and written
 * directly or as a string of '0' and '1' characters through getCondCodeBits and setCondCodeBits,
 * which convert in both directions. Like the other child rows here, equals and hashCode use only
 * the parent's key and lineNo, through jobQueueSubreqKey.
 */
package lanvomex.apis.audit;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.BitSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Row of job_queue_course. */
public class JobQueueCourse implements Serializable {

	private static final long serialVersionUID = 1L;

	private JobQueueSubreq jobQueueSubreq;
	/**
	 * Amounts are BigDecimal references stored as passed, with no rounding or scale applied in
	 * this class.
	 */
	private BigDecimal acredit;
	private int addct;
	/**
	 * Primitive booleans default to false when a row is built with the no-argument constructor.
	 */
	private boolean adjustedCourse;
	private String alttitle;
	private String CLine;
	/**
	 * Condition flags indexed from 0; getCondCodeBits and setCondCodeBits expose this same object
	 * as text, so setting either one replaces what the other returns.
	 */
	private BitSet condCodes;
	private String course;
	private String courseExceptionNotes;
	private BigDecimal credit;
	private String ctitle;
	private String editYt;
	private String evalflg;
	private BigDecimal gpa;
	private BigDecimal gpahrs;
	private BigDecimal gpapts;
	private String grade;
	private String ip;
	private String memo;
	private String passfail;
	private boolean pseudo;
	private BigDecimal rcredit;
	private String rgrade;
	private String rtitle;
	private boolean skipCourse;
	private String sourceCd;
	private String sourceId;
	private String stitle;
	private boolean suppressCredit;
	private String whatif;
	private String xcourse;
	private String yt;
	/**
	 * Row position under the parent and the second half of the equality key.
	 */
	private int lineNo;

	public JobQueueCourse() {
	}

	public JobQueueSubreq getJobQueueSubreq() {
		return jobQueueSubreq;
	}

	public void setJobQueueSubreq(JobQueueSubreq jobQueueSubreq) {
		this.jobQueueSubreq = jobQueueSubreq;
	}

	public BigDecimal getAcredit() {
		return acredit;
	}

	public void setAcredit(BigDecimal acredit) {
		this.acredit = acredit;
	}

	public int getAddct() {
		return addct;
	}

	public void setAddct(int addct) {
		this.addct = addct;
	}

	public boolean isAdjustedCourse() {
		return adjustedCourse;
	}

	public void setAdjustedCourse(boolean adjustedCourse) {
		this.adjustedCourse = adjustedCourse;
	}

	public String getAlttitle() {
		return alttitle;
	}

	public void setAlttitle(String alttitle) {
		this.alttitle = alttitle;
	}

	public String getCLine() {
		return CLine;
	}

	public void setCLine(String CLine) {
		this.CLine = CLine;
	}

	public BitSet getCondCodes() {
		return condCodes;
	}

	public void setCondCodes(BitSet condCodes) {
		this.condCodes = condCodes;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCourseExceptionNotes() {
		return courseExceptionNotes;
	}

	public void setCourseExceptionNotes(String courseExceptionNotes) {
		this.courseExceptionNotes = courseExceptionNotes;
	}

	public BigDecimal getCredit() {
		return credit;
	}

	public void setCredit(BigDecimal credit) {
		this.credit = credit;
	}

	public String getCtitle() {
		return ctitle;
	}

	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}

	public String getEditYt() {
		return editYt;
	}

	public void setEditYt(String editYt) {
		this.editYt = editYt;
	}

	public String getEvalflg() {
		return evalflg;
	}

	public void setEvalflg(String evalflg) {
		this.evalflg = evalflg;
	}

	public BigDecimal getGpa() {
		return gpa;
	}

	public void setGpa(BigDecimal gpa) {
		this.gpa = gpa;
	}

	public BigDecimal getGpahrs() {
		return gpahrs;
	}

	public void setGpahrs(BigDecimal gpahrs) {
		this.gpahrs = gpahrs;
	}

	public BigDecimal getGpapts() {
		return gpapts;
	}

	public void setGpapts(BigDecimal gpapts) {
		this.gpapts = gpapts;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPassfail() {
		return passfail;
	}

	public void setPassfail(String passfail) {
		this.passfail = passfail;
	}

	public boolean isPseudo() {
		return pseudo;
	}

	public void setPseudo(boolean pseudo) {
		this.pseudo = pseudo;
	}

	public BigDecimal getRcredit() {
		return rcredit;
	}

	public void setRcredit(BigDecimal rcredit) {
		this.rcredit = rcredit;
	}

	public String getRgrade() {
		return rgrade;
	}

	public void setRgrade(String rgrade) {
		this.rgrade = rgrade;
	}

	public String getRtitle() {
		return rtitle;
	}

	public void setRtitle(String rtitle) {
		this.rtitle = rtitle;
	}

	public boolean isSkipCourse() {
		return skipCourse;
	}

	public void setSkipCourse(boolean skipCourse) {
		this.skipCourse = skipCourse;
	}

	public String getSourceCd() {
		return sourceCd;
	}

	public void setSourceCd(String sourceCd) {
		this.sourceCd = sourceCd;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public boolean isSuppressCredit() {
		return suppressCredit;
	}

	public void setSuppressCredit(boolean suppressCredit) {
		this.suppressCredit = suppressCredit;
	}

	public String getWhatif() {
		return whatif;
	}

	public void setWhatif(String whatif) {
		this.whatif = whatif;
	}

	public String getXcourse() {
		return xcourse;
	}

	public void setXcourse(String xcourse) {
		this.xcourse = xcourse;
	}

	public String getYt() {
		return yt;
	}

	public void setYt(String yt) {
		this.yt = yt;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	/** The condition-code bits as stored: one '0' or '1' per bit. */
	public String getCondCodeBits() {
		// A null BitSet maps to null, while an empty BitSet gives the empty string, so callers can
		// tell unset from all-clear.
		if (condCodes == null)
			return null;
		StringBuilder sb = new StringBuilder();
		// BitSet.length() is the highest set bit plus one, so trailing clear bits are not written:
		// setting bits from "0110" gives length 3 and returns "011".
		for (int i = 0; i < condCodes.length(); i++)
			sb.append(condCodes.get(i) ? '1' : '0');
		return sb.toString();
	}

	/**
	 * Inverse of getCondCodeBits: the character at index i sets bit i when it is '1' and clears it
	 * otherwise, so "1x1" sets bits 0 and 2; null sets the field to null.
	 */
	public void setCondCodeBits(String bits) {
		if (bits == null) {
			condCodes = null;
			return;
		}
		// A fresh BitSet is built on each call, replacing the old one rather than merging into it;
		// the length argument is only an initial size hint.
		condCodes = new BitSet(bits.length());
		for (int i = 0; i < bits.length(); i++)
			condCodes.set(i, bits.charAt(i) == '1');
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueSubreqKey() {
		// With two JobQueueSubreq instances that carry equal comp_id values, rows under either
		// match on the same lineNo; with no parent the result is null and only lineNo decides.
		return jobQueueSubreq == null || jobQueueSubreq.getComp_id() == null ? jobQueueSubreq : jobQueueSubreq.getComp_id();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueCourse))
			return false;
		JobQueueCourse o = (JobQueueCourse) other;
		// Condition codes, credits and every other column are left out, so two rows with different
		// grades but the same parent key and lineNo are equal.
		return new EqualsBuilder().append(jobQueueSubreqKey(), o.jobQueueSubreqKey()).append(lineNo, o.lineNo).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same pair as equals; the value shifts when the parent gets its comp_id, since
		// the value used changes then.
		return new HashCodeBuilder().append(jobQueueSubreqKey()).append(lineNo).toHashCode();
	}
}
