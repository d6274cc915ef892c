/*
 * Holds one audited student's identity, contact and include text, program list, course lists and
 * exceptions. prepareCoursesForProcessing numbers the raw course list, sorts it and then filters
 * it into the audit course list that later processing reads. preserveCourseVars and
 * restoreCourseVars work as a pair around a split point: preserve records how many audit courses
 * exist and saves their state, and restore drops any courses appended after that point, restores
 * the rest and recomputes the first year/term in Com. Equality, hashing and toString use only the
 * four identity fields.
 */
package lanvomex.server.student;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.CourseSort;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeProcessor;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

public class Student {
	private Integer intSeqNo;
	private String instidq;
	private String instid;
	private String darsStudentId;
	private String altStudentId;

	private int lastTargetCourseIndex;

	private boolean noDefault;
	private String pin;
	private boolean pinEncrypted;

	private List<String> sysinIncludeTopText;
	private List<String> sysinIncludeBottomText;
	private String programIncludeTopText;
	private String programIncludeBottomText;
	private String name;
	private List<String> address;
	private String city;
	private String stateProv;
	private String postalCode;
	private String country;

	private List<StudentProgram> programList;
	private List<StudentCourse> courseList;
	private List<StudentException> exceptionList;
	/**
	 * Rebuilt from courseList by filterAuditCourses, extended by addCourseToAuditCourseList and
	 * trimmed back to the split point by restoreCourseVars.
	 */
	private List<StudentCourse> auditCourseList;
	/**
	 * Created non-null at construction, unlike courseList and exceptionList, so adds work without
	 * a setter call.
	 */
	private List<StudentCourse> pseudoSubstitutionCourses = new ArrayList<StudentCourse>();
	private List<StudentException> reqExceptionList = new ArrayList<StudentException>();
	/**
	 * Number of audit courses present at the last preserve or restore; when above zero,
	 * restoreCourseVars keeps only this many leading courses.
	 */
	private int splitCourseBeginIndex = 0;

	/**
	 * Grows by the course count on every assignCourseSequence call, so a year/term sort adds the
	 * count twice.
	 */
	private int maxSequence = 0;

	public Student() {
	}

	/**
	 * equals, hashCode and toString dereference all four of these fields, so they need non-null
	 * values before those methods are called.
	 */
	public Student(Integer intSeqNo, String instidq, String instid,
			String studentId) {
		this.intSeqNo = intSeqNo;
		this.instidq = instidq;
		this.instid = instid;
		this.darsStudentId = studentId;
	}

	public String getAltStudentId() {
		return altStudentId;
	}

	public void setAltStudentId(String altStudentId) {
		this.altStudentId = altStudentId;
	}

	public String getDarsStudentId() {
		return darsStudentId;
	}

	public void setDarsStudentId(String darsStudentId) {
		this.darsStudentId = darsStudentId;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq = instidq;
	}

	public Integer getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(Integer intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public int getLastTargetCourseIndex() {
		return lastTargetCourseIndex;
	}

	public void setLastTargetCourseIndex(int lastTargetCourseIndex) {
		this.lastTargetCourseIndex = lastTargetCourseIndex;
	}

	public boolean isNoDefault() {
		return noDefault;
	}

	public void setNoDefault(boolean noDefault) {
		this.noDefault = noDefault;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public boolean isPinEncrypted() {
		return pinEncrypted;
	}

	public void setPinEncrypted(boolean pinEncrypted) {
		this.pinEncrypted = pinEncrypted;
	}

	public List<StudentCourse> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<StudentCourse> courseList) {
		this.courseList = courseList;
	}

	public List<StudentCourse> getAuditCourseList() {
		return auditCourseList;
	}

	public void setAuditCourseList(List<StudentCourse> auditCourseList) {
		this.auditCourseList = auditCourseList;
	}

	public void setSysinIncludeTopText(List<String> topTextList) {
		this.sysinIncludeTopText = topTextList;
	}

	public List<String> getSysinIncludeTopText() {
		return sysinIncludeTopText;
	}

	public void setSysinIncludeBottomText(List<String> botTextList) {
		this.sysinIncludeBottomText = botTextList;
	}

	public List<String> getSysinIncludeBottomText() {
		return sysinIncludeBottomText;
	}

	public void setProgramIncludeTopText(String programIncludeTopText) {
		this.programIncludeTopText = programIncludeTopText;
	}

	public String getProgramIncludeTopText() {
		return programIncludeTopText;
	}

	public void setProgramIncludeBottomText(String programIncludeBottomText) {
		this.programIncludeBottomText = programIncludeBottomText;
	}

	public String getProgramIncludeBottomText() {
		return programIncludeBottomText;
	}

	public List<String> getAddress() {
		return address;
	}

	public void setAddress(List<String> address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getStateProv() {
		return stateProv;
	}

	public void setStateProv(String stateProv) {
		this.stateProv = stateProv;
	}

	public List<StudentException> getExceptionList() {
		return exceptionList;
	}

	public void setExceptionList(List<StudentException> exceptionList) {
		this.exceptionList = exceptionList;
	}

	public List<StudentCourse> getPseudoSubstitutionCourses() {
		return pseudoSubstitutionCourses;
	}

	public void setPseudoSubstitutionCourses(
			List<StudentCourse> pseudoSubstitutionCourses) {
		this.pseudoSubstitutionCourses = pseudoSubstitutionCourses;
	}

	public List<StudentProgram> getProgramList() {
		return programList;
	}

	public void setProgramList(List<StudentProgram> programList) {
		this.programList = programList;
	}

	public List<StudentException> getReqExceptionList() {
		return reqExceptionList;
	}

	public void setReqExceptionList(List<StudentException> reqExceptionList) {
		this.reqExceptionList = reqExceptionList;
	}

	public void addReqException(StudentException reqException) {
		reqExceptionList.add(reqException);
	}

	/**
	 * Replaces the list rather than clearing it, so a list obtained earlier from
	 * getReqExceptionList keeps its old entries.
	 */
	public void initializeReqExceptionList() {
		reqExceptionList = new ArrayList<>();
	}

	/**
	 * Two students are equal when sequence number, both institution fields and student id all
	 * match; courses, programs and exceptions are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Student)) {
			return false;
		} else {
			Student inStudent = (Student) o;
			return intSeqNo.equals(inStudent.getIntSeqNo())
					&& instidq.equals(inStudent.getInstidq())
					&& instid.equals(inStudent.getInstid())
					&& darsStudentId.equals(inStudent.getDarsStudentId());
		}
	}

	@Override
	public int hashCode() {
		// Weighted sum of the four identity hashes, matching the fields equals compares so equal
		// students hash alike.
		return 7 * intSeqNo.hashCode() + 3 * instidq.hashCode() + 2
				* instid.hashCode() + darsStudentId.hashCode();
	}

	@Override
	public String toString() {
		return intSeqNo.toString() + ": " + instidq + " " + instid + " "
				+ darsStudentId;
	}

	/**
	 * The dump methods log only when debug is enabled and otherwise do nothing.
	 */
	public void dumpReqExceptionList(Com com) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger()
					.debug("Requirement Exceptions associated with Student");
			if (!CollectionUtils.isEmpty(reqExceptionList)) {
				for (StudentException se : reqExceptionList) {
					se.dumpExcString(com);
				}
			} else {
				com.getLogger().debug("none");
			}
		}
	}

	public void dumpExceptionList(Com com) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("");
			com.getLogger().debug("All Exceptions associated with Student");
			if (!CollectionUtils.isEmpty(exceptionList)) {
				for (StudentException se : exceptionList) {
					se.dumpExcString(com);
				}
			} else {
				com.getLogger().debug("none");
			}
		}
	}

	public void dumpCourseList(Com com) {
		dumpGenericCourseList(courseList, "All courses associated with student:", com);
	}

	public void dumpAuditCourseList(Com com) {
		dumpGenericCourseList(auditCourseList, "Courses available for audit processing.", com);
	}
	public void dumpAuditCourseList(String message, Com com) {
		dumpGenericCourseList(auditCourseList, message, com);
	}
	
	private void dumpGenericCourseList(List<StudentCourse> studentCourses, String message, Com com) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("");
			com.getLogger().debug(message);
			for (StudentCourse sc : studentCourses) {
				com.getLogger().debug(sc.dump());
			}
		}

	}

	/**
	 * Order matters: sequences must exist before sorting, and filtering runs last so the audit
	 * list keeps the sorted order.
	 */
	public void prepareCoursesForProcessing(Com com) {
		// assign a sequence to each course in the list
		// so that we can re sort them later
		assignCourseSequence(com);

		// apply the various options for sorting the course list
		sortCourses(com);

		// keep only the courses that take part in the audit
		filterAuditCourses(com);
	}

	/**
	 * Each course's sequence is its current list index. With section sort on, the sort section is
	 * the first character of the section, with a missing one or a space turned into "0": "A1"
	 * gives "A", " 12" gives "0" and null gives "0".
	 */
	private void assignCourseSequence(Com com) {
		// assign a sequence to each course in the list
		// so that we can re sort them later
		int size = this.courseList.size();

		for (int i = 0; i < size; i++) {
			StudentCourse course = this.courseList.get(i);
			course.setSequence(i);
			if (com.isSectionSort()) {
				course.setSortSection(StringUtils.replace(
						StringUtils.defaultIfEmpty(StringUtils.left(
								course.getSection(), 1), "0"), " ", "0"));

			} else {
				course.setSortSection("0");
			}
		}
		maxSequence += size;
	}

	/**
	 * A year/term sort changes positions, so sequences are assigned again afterwards to match the
	 * new order; otherwise the list is sorted with SEQUENCE_SORT over the sequences just assigned.
	 */
	private void sortCourses(Com com) {
		// sort the courses if requested
		if (com.isSortCoursesYT()) {
			// sort courses on yt
			Collections.sort(getCourseList(), CourseSort.YTASCENDING);

			// now reassign the sequence after sorting
			assignCourseSequence(com);
		} else {
			Collections.sort(getCourseList(),
					StudentCourse.SEQUENCE_SORT);
		}
	}

	/**
	 * Trims the audit course list back to the courses present at the last
	 * split point, restores each course's preserved values and, unless
	 * disabled, recomputes the first year/term.
	 * */
	public void restoreCourseVars(Com com) {
		// Example: preserved with 10 courses, then 3 appended to make 13; this keeps the first 10
		// in a new list and discards the 3.
		if (splitCourseBeginIndex > 0) {
			// This is equivalent to auditCourseList.subList(0, splitCourseBeginIndex),
			// copied into a new ArrayList.
			List<StudentCourse> newAuditCourseList = new ArrayList<>(splitCourseBeginIndex);
			for (int i = 0; i < splitCourseBeginIndex; i++) {
				newAuditCourseList.add(auditCourseList.get(i));
			}
			auditCourseList = newAuditCourseList;
		}
		// Starts from the high value 999999 and folds every remaining course in through
		// GradeProcessor.determineFirstYt.
		CatalogYearTerm lowestYt = new CatalogYearTerm("999999");
		for (StudentCourse stuCourse : auditCourseList) {
			stuCourse.restoreVars();
			// A firstytx of 'X' switches off the recomputation and leaves the Com first year/term
			// as it was.
			if (com.getFirstytx() != 'X') {
				lowestYt = GradeProcessor.determineFirstYt(com, lowestYt, stuCourse);
			}
		}
		
		if (com.getFirstytx() != 'X') {
			com.setFirstyt(lowestYt.toString());
		}
		
		// Moves the split point to the current size so a later restore trims back to this state.
		splitCourseBeginIndex = auditCourseList.size();
	}

	public void addCourseToAuditCourseList(StudentCourse course) {
		auditCourseList.add(course);
	}

	/**
	 * Only exceptions whose used flag is 'R' have their saved values restored; all others keep
	 * their current state.
	 */
	public void restoreExceptions() {
		for (StudentException exception : exceptionList) {
			if (exception.getUsed() == 'R') {
				exception.restoreVars();
			}
		}
	}

	/**
	 * Must run before courses are appended for the split, since the size recorded here decides
	 * what restoreCourseVars keeps.
	 */
	public void preserveCourseVars() {
		splitCourseBeginIndex = auditCourseList.size();

		for (StudentCourse course : auditCourseList) {
			course.preserveCourseConds();
		}
	}

	/**
	 * Builds a fresh list from courseList, so any courses appended to the old audit list are
	 * dropped. A course is kept only when its institution id matches, its institution code is
	 * accepted, it is not a transfer source course and it passes the evaluation flag test.
	 */
	public void filterAuditCourses(Com com) {
		auditCourseList = new ArrayList<>();
		for (StudentCourse course : courseList) {

			// this course has no matching instid do not check it out
			if (!StringUtils.equals(StringUtils.trimToEmpty(course.getInstid()),
					StringUtils.trimToEmpty(com.getInstid()))) {
				continue; // look at the next course
			}

			// With hinstcdsw Y or B, a course matching either the Com institution code or the Com
			// hinstcd is kept; otherwise only the institution code is accepted, compared with only
			// the course side trimmed.
			if ((com.getHinstcdsw() != 'Y' && com.getHinstcdsw() != 'B')) {
				// the course is not at the current institution
				// do not check it out
				if (!StringUtils.equals(com.getInstcd(), StringUtils.trimToEmpty(course.getInstcd()))) {
					continue; // look at the next course
				}
			} else {
				if (!DarsStringUtils.equalsTrim(com.getInstcd(), course.getInstcd())
						&& !DarsStringUtils.equalsTrim(com.getHinstcd(), course.getInstcd())) {
					continue; // look at the next course
				}
			}

			if (!course.isTransferSourceCourse()) {
				// check the evaluation flag:
				// evalflg = E and the dept mask matches: use it
				// evalflg = any other value: use it
				// evalflg = E but the dept masks do not match: do not use it
				if (!StringUtils.equals("E",
						course.getEvalflg())
						|| DarsStringUtils.equalsTrim(
								com.getDpmask(), course.getDpmask())) {
					auditCourseList.add(course);
				}
			}
		}
	}
}
