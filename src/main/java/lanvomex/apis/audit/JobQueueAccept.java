/*
 * Carries one row of string columns plus a char and an int, tied to a parent JobQueueSubreq. A
 * row's identity is the pair of parent and lineNo: equals and hashCode both go through
 * jobQueueSubreqKey, which prefers the parent's comp_id and falls back to the parent object while
 * that key is still null. Every other field is a plain value with no effect on equality, so two
 * rows that differ only in course or title are equal.
 */
package lanvomex.apis.audit;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Row of job_queue_accept. */
public class JobQueueAccept implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Back-reference to the owning JobQueueSubreq; together with lineNo it decides equality, so
	 * pointing it at another parent changes which rows this one equals.
	 */
	private JobQueueSubreq jobQueueSubreq;
	private String cmprtitle;
	private String course;
	private String courseFlag;
	private String creditLimit;
	private String crsno;
	private String dept;
	private String hidden;
	private String highyt;
	private String innerBgn;
	private String innerEnd;
	private String innerMem;
	private String logic;
	private String lowyt;
	/**
	 * A primitive char, so a value never set reads as the char zero value rather than null.
	 */
	private char matchCtl;
	private String outerBgn;
	private String outerEnd;
	private String outerMem;
	private String pseudoFlag;
	private String rangecourse;
	private String reject;
	private String required;
	private String symbolBefore;
	private String title;
	private String used;
	/**
	 * Position of this row under its parent; as a primitive int an unset row has 0 and is equal to
	 * any other unset row of the same parent.
	 */
	private int lineNo;

	public JobQueueAccept() {
	}

	public JobQueueSubreq getJobQueueSubreq() {
		return jobQueueSubreq;
	}

	public void setJobQueueSubreq(JobQueueSubreq jobQueueSubreq) {
		this.jobQueueSubreq = jobQueueSubreq;
	}

	public String getCmprtitle() {
		return cmprtitle;
	}

	public void setCmprtitle(String cmprtitle) {
		this.cmprtitle = cmprtitle;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getCourseFlag() {
		return courseFlag;
	}

	public void setCourseFlag(String courseFlag) {
		this.courseFlag = courseFlag;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}

	public String getCrsno() {
		return crsno;
	}

	public void setCrsno(String crsno) {
		this.crsno = crsno;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getHighyt() {
		return highyt;
	}

	public void setHighyt(String highyt) {
		this.highyt = highyt;
	}

	public String getInnerBgn() {
		return innerBgn;
	}

	public void setInnerBgn(String innerBgn) {
		this.innerBgn = innerBgn;
	}

	public String getInnerEnd() {
		return innerEnd;
	}

	public void setInnerEnd(String innerEnd) {
		this.innerEnd = innerEnd;
	}

	public String getInnerMem() {
		return innerMem;
	}

	public void setInnerMem(String innerMem) {
		this.innerMem = innerMem;
	}

	public String getLogic() {
		return logic;
	}

	public void setLogic(String logic) {
		this.logic = logic;
	}

	public String getLowyt() {
		return lowyt;
	}

	public void setLowyt(String lowyt) {
		this.lowyt = lowyt;
	}

	public char getMatchCtl() {
		return matchCtl;
	}

	public void setMatchCtl(char matchCtl) {
		this.matchCtl = matchCtl;
	}

	public String getOuterBgn() {
		return outerBgn;
	}

	public void setOuterBgn(String outerBgn) {
		this.outerBgn = outerBgn;
	}

	public String getOuterEnd() {
		return outerEnd;
	}

	public void setOuterEnd(String outerEnd) {
		this.outerEnd = outerEnd;
	}

	public String getOuterMem() {
		return outerMem;
	}

	public void setOuterMem(String outerMem) {
		this.outerMem = outerMem;
	}

	public String getPseudoFlag() {
		return pseudoFlag;
	}

	public void setPseudoFlag(String pseudoFlag) {
		this.pseudoFlag = pseudoFlag;
	}

	public String getRangecourse() {
		return rangecourse;
	}

	public void setRangecourse(String rangecourse) {
		this.rangecourse = rangecourse;
	}

	public String getReject() {
		return reject;
	}

	public void setReject(String reject) {
		this.reject = reject;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getSymbolBefore() {
		return symbolBefore;
	}

	public void setSymbolBefore(String symbolBefore) {
		this.symbolBefore = symbolBefore;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	/** The parent's key once it has one, else the parent itself. */
	private Object jobQueueSubreqKey() {
		// Example: a parent whose comp_id is K yields K, so two rows pointing at different
		// JobQueueSubreq objects that share key K still match; with comp_id null the parent object
		// itself is returned and compared by its own equals; with no parent the result is null,
		// and two parentless rows compare on lineNo alone.
		return jobQueueSubreq == null || jobQueueSubreq.getComp_id() == null ? jobQueueSubreq : jobQueueSubreq.getComp_id();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof JobQueueAccept))
			return false;
		JobQueueAccept o = (JobQueueAccept) other;
		// Only the parent key and lineNo count; the other columns are ignored, so editing them
		// leaves equality and hash unchanged.
		return new EqualsBuilder().append(jobQueueSubreqKey(), o.jobQueueSubreqKey()).append(lineNo, o.lineNo).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the same two values as equals, so equal rows hash alike; the hash shifts when
		// the parent gains a comp_id, because the value used switches from the parent object to
		// its key.
		return new HashCodeBuilder().append(jobQueueSubreqKey()).append(lineNo).toHashCode();
	}
}
