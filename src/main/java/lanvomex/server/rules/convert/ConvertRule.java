/*
 * One row of the convert table: the course to look for, the course to convert to, and the date
 * range in which the rule applies. The transformer fills it through the String setters, which
 * parse each value with the Com; matches then needs both the course match and the date range to
 * accept a student course.
 */
package lanvomex.server.rules.convert;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.MatchCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.course.TargetCourse;
import lanvomex.server.rules.SupportRule;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.yearterm.EffectiveDateRange;

/**
 * This is a single rule of the convert table.
 * 
 */
public class ConvertRule implements SupportRule {

	private MatchCourse oldcrse;
	/**
	 * Built from the course text after blank replacement.
	 */
	private TargetCourse newcrse;
	/**
	 * The new course text as read, before blank replacement; only dump uses it.
	 */
	private String newcrseOrigString;
	private EffectiveDateRange effdte;

	public ConvertRule() {
	}

	public ConvertRule(final MatchCourse oldcrse, final TargetCourse newcrse, final EffectiveDateRange effdte) {
		this.oldcrse = oldcrse;
		this.newcrse = newcrse;
		this.effdte = effdte;
	}

	@Override
	public boolean matches(final StudentCourse stuCourse) {
		// Both must hold; a course matching oldcrse whose year term lies outside effdte is not
		// converted.
		return oldcrse.match(stuCourse) && effdte.matches(stuCourse.getYearTerm());
	}

	public MatchCourse getOldcrse() {
		return oldcrse;
	}
	
	public void setOldcrse(MatchCourse course) {
		this.oldcrse = course;
	}

	public void setOldcrse(String course, Com com) {
		this.setOldcrse(new MatchCourse(course, com));
	}

	public TargetCourse getNewcrse() {
		return newcrse;
	}

	/**
	 * For example, "MATH 101  " is kept as is for dump, trimmed to "MATH 101", then becomes
	 * "MATH_101" when getBlankc() returns '_'.
	 */
	public void setNewcrse(String course, Com com) {
		newcrseOrigString = course;
		//replace blanks before building the target course
		course = replaceCourseBlanks(course, com);
		this.setNewcrse(new TargetCourse(course, com));
	}

	public void setNewcrse(TargetCourse course) {
		this.newcrse = course;
	}


	public EffectiveDateRange getEffdte() {
		return effdte;
	}

	public void setEffdte(EffectiveDateRange effdte) {
		this.effdte = effdte;
	}

	public void setEffdte(String effdte, Com com) {
		setEffdte(EffectiveDateRange.getInstance(effdte, com));
	}
	
	@Override
	public String toString() {
		// Parts are joined with no separator.
		return oldcrse.toString() 
				+ newcrse.toString() 
				+ effdte.toString();
	}
	
	@Override
	public String dump() {
		// Two 15-character left-aligned columns, then the date range; longer values are not cut.
		return StringUtils.rightPad(oldcrse.getCourseID(), 15)
				+ " " + StringUtils.rightPad(newcrseOrigString, 15)
				+ " " + effdte.toString();
	}
	
	/**
	 * Trims trailing blanks and replaces the remaining blanks with the com blank character
	 * @param course
	 * @return the course with blanks replaced
	 */
	private String replaceCourseBlanks(String course, Com com) {
		course = DarsStringUtils.rtrim(course);
		return StringUtils.replaceChars(course, ' ', com.getBlankc());
	}
}
