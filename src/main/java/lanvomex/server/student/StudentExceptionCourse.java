package lanvomex.server.student;

public class StudentExceptionCourse {

	private String course;
	private String rcourse;
	/**
	 * When blank, StudentException.setExceptionRule may fill this from an 'R' rule's delig
	 * character.
	 */
	private String matchCtl;
	private String effdte;

	/**
	 * Values are stored exactly as passed, with no trimming or null checks.
	 */
	public static StudentExceptionCourse getInstance(String course, String rcourse, String matchCtl, String effdte) {
		StudentExceptionCourse excCourse = new StudentExceptionCourse();
		excCourse.setCourse(course);
		excCourse.setRcourse(rcourse);
		excCourse.setMatchCtl(matchCtl);
		excCourse.setEffdte(effdte);
		return excCourse;
	}

	/**
	 * @return the course
	 */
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

	/**
	 * @return the effdte
	 */
	public String getEffdte() {
		return effdte;
	}

	/**
	 * @param effdte
	 *            the effdte to set
	 */
	public void setEffdte(String effdte) {
		this.effdte = effdte;
	}

	/**
	 * @return the matchCtl
	 */
	public String getMatchCtl() {
		return matchCtl;
	}

	/**
	 * @param matchCtl
	 *            the matchCtl to set
	 */
	public void setMatchCtl(String matchCtl) {
		this.matchCtl = matchCtl;
	}

	/**
	 * @return the rcourse
	 */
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

	@Override
	public String toString() {
		// Course and rcourse are left-justified in 15-character columns. Longer values are not
		// truncated and push later fields right.
		return String.format("[course=%1$-15s rcourse=%2$-15s matchctl=%3$s  effdte=%4$s]", course, rcourse, matchCtl,
				effdte);
	}

	public String dump() {
		// The first argument is a single space padded to width 36, giving a fixed 36-space indent
		// before the label.
		return String.format("%1$36s Exception Course:     %2$s", " ", toString());
	}

}
