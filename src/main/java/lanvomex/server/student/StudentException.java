package lanvomex.server.student;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.audit.JobQueueExceptions;
import lanvomex.server.com.Com;
import lanvomex.server.rules.grade.GradeRule;
import lanvomex.server.util.ConditionCodeSet;

/**
 * Represents a single student exception.
 */
public class StudentException implements Comparable<StudentException> {

	private int userSeqNo = 0;
	/**
	 * String fields start as a single space rather than null or empty, so they print as a blank
	 * column in toString before being set.
	 */
	private String ctlcd = " ";
	private String rname = " ";
	private String psname = " ";
	private String course = " ";
	private String rcourse = " ";
	private int reqct = 0; // number of courses
	private BigDecimal maxhrs = BigDecimal.ZERO; // maximum hours
	private BigDecimal reqhrs = BigDecimal.ZERO; // hour requirement
	private BigDecimal reqgpa = BigDecimal.ZERO; // GPA requirement
	private char assignc = ' ';
	private char assignc2 = ' ';
	private String ytString;

	/**
	 * Any non-blank value means the exception was applied in the current run. restoreVars counts
	 * it as a restore before clearing it.
	 */
	private char used = ' '; // used flag:
	// initially ' ', reset to ' ' by restoreVars()
	private String cline = " "; // cline is the Condition Code link flag
	private char maxhrsck = ' '; // maximum hours check flag
	private int reqsrq = 0;
	private int maxct = 0; // maximum count
	private int val = 0; // value assigned to exception; 0 is default
	private char rstype = ' ';
	private int rstypex = 0;

	private ConditionCodeSet ac;
	private ConditionCodeSet rc;
	private String authCode;

	private GradeRule exceptionRule;

	/**
	 * Starts as an empty list. setCourseList replaces it with the caller's list as given.
	 */
	private List<StudentExceptionCourse> courseList = new ArrayList<StudentExceptionCourse>();


	private String ac1;
	private String ac2;
	private String rc1;
	private String rc2;
	private String memo;
	private String lastModUser;
	private Timestamp lastModDate;
	private int timesRestored = 0;

	/**
	 * @return the userSeqNo
	 */
	public int getUserSeqNo() {
		return userSeqNo;
	}

	/**
	 * @param userSeqNo
	 *            the userSeqNo to set
	 */
	public void setUserSeqNo(int userSeqNo) {
		this.userSeqNo = userSeqNo;
	}

	/**
	 * A null sequence number is stored as a fixed negative value rather than 0, so it stays
	 * distinct from the field's default of 0.
	 */
	public void setUserSeqNo(Integer userSeqNo) {
		if (userSeqNo == null) {
			this.userSeqNo = -1073741824;
		} else {
			this.userSeqNo = userSeqNo;
		}
	}

	/**
	 * @return the assignc
	 */
	public char getAssignc() {
		return assignc;
	}

	/**
	 * @param assignc
	 *            the assignc to set
	 */
	public void setAssignc(char assignc) {
		this.assignc = assignc;
	}

	/**
	 * @return the assignc2
	 */
	public char getAssignc2() {
		return assignc2;
	}

	/**
	 * @param assignc2 the assignc2 to set
	 */
	public void setAssignc2(char assignc2) {
		this.assignc2 = assignc2;
	}

	/**
	 * @return the authCode
	 */
	public String getAuthCode() {
		return authCode;
	}

	/**
	 * @param authCode
	 *            the authCode to set
	 */
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * @return the cline
	 */
	public String getCline() {
		return cline;
	}

	/**
	 * @param cline
	 *            the cline to set
	 */
	public void setCline(String cline) {
		this.cline = cline;
	}

	/**
	 * @return the courseList
	 */
	public List<StudentExceptionCourse> getCourseList() {
		return courseList;
	}

	/**
	 * @param courseList
	 *            the courseList to set
	 */
	public void setCourseList(List<StudentExceptionCourse> courseList) {
		this.courseList = courseList;
	}

	/**
	 * @return the ctlcd
	 */
	public String getCtlcd() {
		return ctlcd;
	}

	/**
	 * @param ctlcd
	 *            the ctlcd to set
	 */
	public void setCtlcd(String ctlcd) {
		this.ctlcd = ctlcd;
	}

	/**
	 * @return the maxct
	 */
	public int getMaxct() {
		return maxct;
	}

	/**
	 * @param maxct
	 *            the maxct to set
	 */
	public void setMaxct(int maxct) {
		this.maxct = maxct;
	}

	/**
	 * @return the maxhrs
	 */
	public BigDecimal getMaxhrs() {
		return maxhrs;
	}

	/**
	 * @param maxhrs
	 *            the maxhrs to set
	 */
	public void setMaxhrs(BigDecimal maxhrs) {
		this.maxhrs = maxhrs;
	}

	/**
	 * @return the maxhrsck
	 */
	public char getMaxhrsck() {
		return maxhrsck;
	}

	/**
	 * @param maxhrsck
	 *            the maxhrsck to set
	 */
	public void setMaxhrsck(char maxhrsck) {
		this.maxhrsck = maxhrsck;
	}

	/**
	 * @return the reqsrq
	 */
	public int getReqsrq() {
		return reqsrq;
	}

	/**
	 * @param reqsrq
	 *            the reqsrq to set
	 */
	public void setReqsrq(int reqsrq) {
		this.reqsrq = reqsrq;
	}

	/**
	 * @return the psname
	 */
	public String getPsname() {
		return psname;
	}

	/**
	 * @param psname
	 *            the psname to set
	 */
	public void setPsname(String psname) {
		this.psname = psname;
	}

	/**
	 * @return the reqct
	 */
	public int getReqct() {
		return reqct;
	}

	/**
	 * @param reqct
	 *            the reqct to set
	 */
	public void setReqct(int reqct) {
		this.reqct = reqct;
	}

	/**
	 * @return the reqgpa
	 */
	public BigDecimal getReqgpa() {
		return reqgpa;
	}

	/**
	 * @param reqgpa
	 *            the reqgpa to set
	 */
	public void setReqgpa(BigDecimal reqgpa) {
		this.reqgpa = reqgpa;
	}

	/**
	 * @return the reqhrs
	 */
	public BigDecimal getReqhrs() {
		return reqhrs;
	}

	/**
	 * @param reqhrs
	 *            the reqhrs to set
	 */
	public void setReqhrs(BigDecimal reqhrs) {
		this.reqhrs = reqhrs;
	}

	/**
	 * @return the rname
	 */
	public String getRname() {
		return rname;
	}

	/**
	 * @param rname
	 *            the rname to set
	 */
	public void setRname(String rname) {
		this.rname = rname;
	}

	/**
	 * @return the rstype
	 */
	public char getRstype() {
		return rstype;
	}

	/**
	 * @param rstype
	 *            the rstype to set
	 */
	public void setRstype(char rstype) {
		this.rstype = rstype;
	}

	/**
	 * @return the rstypex
	 */
	public int getRstypex() {
		return rstypex;
	}

	/**
	 * @param rstypex
	 *            the rstypex to set
	 */
	public void setRstypex(int rstypex) {
		this.rstypex = rstypex;
	}

	/**
	 * @return the used
	 */
	public char getUsed() {
		return used;
	}

	/**
	 * @param used
	 *            the used to set
	 */
	public void setUsed(char used) {
		this.used = used;
	}

	/**
	 * Same as setUsed, but also leaves a trace log line with the flag character that was applied.
	 */
	public void markAsUsed(char used, Com com) {
		setUsed(used);
		com.getLogger().trace(String.format("     Exception applied - used bit set to %1$c", used));
	}

	/**
	 * @return the val
	 */
	public int getVal() {
		return val;
	}

	/**
	 * @param val
	 *            the val to set
	 */
	public void setVal(int val) {
		this.val = val;
	}

	/**
	 * @return the yt
	 */
	public String getYt() {
		return ytString;
	}

	/**
	 * @param yt
	 *            the yt to set
	 */
	public void setYt(String yt) {
		this.ytString = yt;
	}

	/**
	 * @return the ac
	 */
	public ConditionCodeSet getAc() {
		return ac;
	}

	/**
	 * @param ac
	 *            the ac to set
	 */
	public void setAc(ConditionCodeSet ac) {
		this.ac = ac;
	}

	/**
	 * @return the rc
	 */
	public ConditionCodeSet getRc() {
		return rc;
	}

	/**
	 * @param rc
	 *            the rc to set
	 */
	public void setRc(ConditionCodeSet rc) {
		this.rc = rc;
	}

	public String getCourse() {
		return course;
	}

	/**
	 * @param course
	 *            the course to set
	 */
	public void setCourse(String course) {
		this.course = course;
	}

	public String getRcourse() {
		return rcourse;
	}

	/**
	 * @param rcourse
	 *            the rcourse to set
	 */
	public void setRcourse(String rcourse) {
		this.rcourse = rcourse;
	}

	/**
	 * @return the action
	 */
	public char getAction() {
		// Without a grade rule, the action falls back to a space, as does ruflg below. toString
		// and toJobQueueException rely on this and never see a null rule.
		if (exceptionRule == null) {
			return ' ';
		}
		return exceptionRule.getAction();
	}

	/**
	 * @return the ruFlg
	 */
	public char getRuFlg() {
		if (exceptionRule == null) {
			return ' ';
		}
		return exceptionRule.getRuflg();
	}

	/**
	 * @return the ac1
	 */
	public String getAc1() {
		return ac1;
	}

	/**
	 * @param ac1
	 *            the ac1 to set
	 */
	public void setAc1(String ac1) {
		this.ac1 = ac1;
	}

	/**
	 * @return the ac2
	 */
	public String getAc2() {
		return ac2;
	}

	/**
	 * @param ac2
	 *            the ac2 to set
	 */
	public void setAc2(String ac2) {
		this.ac2 = ac2;
	}

	/**
	 * @return the rc1
	 */
	public String getRc1() {
		return rc1;
	}

	/**
	 * @param rc1
	 *            the rc1 to set
	 */
	public void setRc1(String rc1) {
		this.rc1 = rc1;
	}

	/**
	 * @return the rc2
	 */
	public String getRc2() {
		return rc2;
	}

	/**
	 * @param rc2
	 *            the rc2 to set
	 */
	public void setRc2(String rc2) {
		this.rc2 = rc2;
	}

	/**
	 * @return the exceptionRule
	 */
	public GradeRule getExceptionRule() {
		return exceptionRule;
	}

	/**
	 * @param exceptionRule
	 *            the exceptionRule to set
	 */
	public void setExceptionRule(GradeRule exceptionRule) {
		this.exceptionRule = exceptionRule;
		// Only rules with action 'R' touch the courses. Courses in the list at this moment that
		// have a blank match control get the rule's delig character, and only when it sorts above
		// a space. Non-blank match controls are kept, and courses added to the list later are not
		// defaulted, so fill the course list before setting the rule.
		if (getAction() == 'R') {
			for (StudentExceptionCourse excCourse : getCourseList()) {
				if (StringUtils.isBlank(excCourse.getMatchCtl()) && getExceptionRule().getDelig() > ' ') {
					excCourse.setMatchCtl(String.valueOf(getExceptionRule().getDelig()));
				}
			}
		}
	}

	/**
	 * @return the lastModUser
	 */
	public String getLastModUser() {
		return lastModUser;
	}

	/**
	 * @param lastModUser
	 *            the lastModUser to set
	 */
	public void setLastModUser(String lastModUser) {
		this.lastModUser = lastModUser;
	}

	/**
	 * @return the lastModDate
	 */
	public Timestamp getLastModDate() {
		return lastModDate;
	}

	/**
	 * @param lastModDate
	 *            the lastModDate to set
	 */
	public void setLastModDate(Timestamp lastModDate) {
		this.lastModDate = lastModDate;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getTimesRestored() {
		return timesRestored;
	}

	/**
	 * Resets the per-run state, counting how often a used exception was reset.
	 */
	public void restoreVars() {
		// Appending the char to "" makes a one-character string. isBlank treats a space or any
		// other whitespace as blank, so only a reset of an exception whose used flag was set is
		// counted.
		if (!StringUtils.isBlank("" + used)) {
			timesRestored = timesRestored + 1;
		}
		// Only the per-run flags are reset. timesRestored is never reset, and all other fields
		// keep their values across restores.
		used = ' ';
		rstype = ' ';
		rstypex = 0;
	}

	/**
	 * Copies only the descriptive fields. Counts, hours, GPA, condition code sets, the used flag
	 * and the course list are not carried over.
	 */
	public JobQueueExceptions toJobQueueException() {
		JobQueueExceptions result = new JobQueueExceptions();
		result.setCtlcd(ctlcd);
		result.setAction(getAction());
		result.setRuflg(getRuFlg());
		result.setMemo(getMemo());
		result.setCourse(course);
		result.setRcourse(rcourse);
		result.setCline(cline);
		result.setPsname(psname);
		result.setRname(rname);
		result.setAuthCode(authCode);
		result.setLastModDate(lastModDate);
		result.setLastModUser(lastModUser);
		return result;
	}

	/**
	 * Dumps this exception and its courses into the debug log.
	 *
	 * @param com
	 */
	public void dumpExcString(Com com) {
		// The whole dump is skipped unless debug is enabled, so the formatting of this exception
		// and its courses costs nothing otherwise.
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug(toString());
			if (!CollectionUtils.isEmpty(courseList)) {
				for (StudentExceptionCourse exc : courseList) {
					com.getLogger().debug(exc.dump());
				}
			}
		}
	}

	/**
	 * Formats this exception followed by its course list.
	 */
	public String toExcString() {
		// Each course goes on its own line, indented seven spaces. A null or empty list prints
		// "empty" instead, without a trailing newline.
		StringBuilder sb = new StringBuilder("");

		if (!CollectionUtils.isEmpty(courseList)) {
			for (StudentExceptionCourse exc : courseList) {
				sb.append("       ").append(exc.toString()).append('\n');
			}
		} else {
			sb.append("     empty");
		}

		StringBuilder finalsb = new StringBuilder();
		finalsb.append(toString()).append('\n').append("     Exc Course List:\n");
		finalsb.append(sb.toString());
		return finalsb.toString();
	}

	/**
	 * The format uses explicit argument indexes that do not follow the argument order (for example
	 * %11$ is rname and %6$ is ac). Reordering or inserting arguments means renumbering every
	 * specifier.
	 */
	@Override
	public String toString() {
		return String.format(
				"[%1$2s used=%2$s ctlcd=%3$2s action=%4$s ruflg=%5$s rname=%11$-15s psname=%8$-15s course=%7$-15s rcourse=%10$-15s ac=%6$s rc=%9$s assignc=%12$s catlyt=%13$-6s note=%14$s]",
				userSeqNo, used, ctlcd, getAction(), getRuFlg(), ac, course, psname, rc, rcourse, rname, assignc,
				ytString, getCline());
	}

	/**
	 * Same as toString().
	 */
	public String dump() {
		return toString();
	}

	/**
	 * Orders ascending by userSeqNo. A null argument returns -1, so this instance sorts before a
	 * null.
	 */
	@Override
	public int compareTo(StudentException o) {
		if (o == null) {
			return -1;
		}
		return userSeqNo - o.userSeqNo;
	}
}
