/*
 * Carries one record as plain mutable properties with no validation, plus a link back to the
 * StuException whose stuExcCourses list may hold it. Nothing keeps the two sides in step, so code
 * that attaches an instance must add it to that list and set this reference itself.
 */
package lanvomex.apis.student;

import java.io.Serializable;

/** Row of stu_exc_course. */
public class StuExcCourse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer intSeqNo;
	private String ac;
	private String course;
	private String effdte;
	private String matchctl;
	private String rc;
	private String rcourse;
	/**
	 * This is a back-reference only. Setting it does not add this object to that StuException's
	 * stuExcCourses list, and setting it to null leaves that list untouched.
	 */
	private StuException stuException;

	public StuExcCourse() {
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAc() {
		return ac;
	}

	public void setAc(String ac) {
		this.ac = ac;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getEffdte() {
		return effdte;
	}

	public void setEffdte(String effdte) {
		this.effdte = effdte;
	}

	public String getMatchctl() {
		return matchctl;
	}

	public void setMatchctl(String matchctl) {
		this.matchctl = matchctl;
	}

	public String getRc() {
		return rc;
	}

	public void setRc(String rc) {
		this.rc = rc;
	}

	public String getRcourse() {
		return rcourse;
	}

	public void setRcourse(String rcourse) {
		this.rcourse = rcourse;
	}

	public StuException getStuException() {
		return stuException;
	}

	public void setStuException(StuException stuException) {
		this.stuException = stuException;
	}
}
