/*
 * Converts a transfer course's credit scale, credit, conditions and grade from the source
 * institution's terms into the target institution's terms, through one static entry point that
 * calls the helpers in a fixed order. A fresh ScaleResults carries the scales and the actc code
 * from step to step. The target scale is set first, then the source scale and actc, then the
 * universal conversion, then the target actc adjustment. That adjustment must come before credit
 * scaling, because scaleCredit reads the adjusted actc and scale. Conditions and the grade are
 * then mapped into the course's six target condition slots, and a grade qualifier may be derived
 * last.
 */
package lanvomex.server.ta.process;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.util.CreditEvaluation;
import lanvomex.server.ta.util.ScaleResults;
import lanvomex.server.ta.util.ToInstitutional;
import lanvomex.server.ta.util.ToUniversal;
import lanvomex.server.util.DecimalUtils;

public class GradeCondsConversion {

	/**
	 * Converts the incoming course's scale, credit, grade and conditions to
	 * the target institution.
	 *
	 * @param course
	 * @param targetMastref
	 * @param sourceMastref
	 * @param com
	 */
	public static ScaleResults evalIncomingGradeAndConds(TransferCourse course, Mref targetMastref, Mref sourceMastref, Com com) {
		ScaleResults scaleResults = new ScaleResults();

		setTargetScale(targetMastref, scaleResults);
		setSourceScaleAndActc(course, sourceMastref, scaleResults, com);
		ToUniversal.si2u(sourceMastref, course, com);
		setUsatadefInstCodes(course, sourceMastref, com);
		adjustForTargetActc(course, targetMastref, scaleResults);
		// The course actc must be non-empty here, or charAt(0) throws.
		course.setTcredit(CreditEvaluation.scaleCredit(course.getActc().charAt(0), scaleResults.getActc(), scaleResults.getCourseScale(), course
				.getRegisteredCredit(), scaleResults.getTargetCourseScale()));
		iterateOverUconds(course, scaleResults, targetMastref, com);
		setGradeQ(course, scaleResults, com);
		return scaleResults;
	}

	static void setTargetScale(Mref targetMref, ScaleResults scaleResults) {
		// Only a target whose actc is "U" uses its own unit scale; any other code gets a scale of
		// 1.
		if (StringUtils.equals("U", targetMref.getActc())) {
			scaleResults.setTargetCourseScale(targetMref.getUnitScale());
		} else {
			scaleResults.setTargetCourseScale(new BigDecimal("1"));
		}
	}

	static void setSourceScaleAndActc(TransferCourse course, Mref sourceMref, ScaleResults scaleResults, Com com) {
		// The unit scale applies when either the source mref or the course carries "U".
		if (StringUtils.equals(sourceMref.getActc(), "U") || StringUtils.equals(course.getActc(), "U")) {
			scaleResults.setCourseScale(sourceMref.getUnitScale());
			// With a positive source scale already present, an equal unit scale marks the course
			// '2' and copies the scale into the source2 slot; a different scale leaves it 'U'.
			if (DecimalUtils.greaterThanZero(scaleResults.getSourceCourseScale())) {
				if (scaleResults.getCourseScale().equals(scaleResults.getSourceCourseScale())) {
					scaleResults.setSource2CourseScale(scaleResults.getCourseScale());
					scaleResults.setActc('2');
				} else {
					scaleResults.setActc('U');
				}
			} else {
				scaleResults.setSourceCourseScale(scaleResults.getCourseScale());
				scaleResults.setActc('U');
			}
		} else {
			scaleResults.setActc(' ');
			if (DecimalUtils.greaterThanZero(sourceMref.getUnitScale())) {
				scaleResults.setSourceCourseScale(sourceMref.getUnitScale());
			}
		}
		// An explicit course actc other than "U" is kept; only a blank or "U" code is replaced.
		if (scaleResults.getActc() != ' ' && (StringUtils.isBlank(course.getActc()) || (course.getActc().equals("U")))) {
			course.setActc(scaleResults.getActcString());
		}
	}

	static void setUsatadefInstCodes(TransferCourse course, Mref sourceMref, Com com) {
		// The base institution's name and department end are copied only when usetadef is 'Y',
		// revartok holds and both base codes match the source mref.
		if (com.getUsetadef() == 'Y' && com.isRevartok() && com.getBinstcd().equals(sourceMref.getInstcd()) && com.getBinstid().equals(sourceMref.getInstid())) {
			com.setBiname(sourceMref.getIname());
			if (sourceMref.getDeptend().intValue() > 0) {
				// Department end is capped at 15, so 20 becomes 15; zero or less leaves bdeptend
				// unchanged.
				com.setBdeptend(Math.min(15, sourceMref.getDeptend().intValue()));
			}
		}
	}

	static void adjustForTargetActc(TransferCourse course, Mref targetMref, ScaleResults scaleResults) {
		// For S, Q, U and 2 the target mref decides the actc; any other course code passes through
		// unchanged.
		if (course.getActc().equals("S") || course.getActc().equals("Q") || course.getActc().equals("U") || course.getActc().equals("2")) {
			scaleResults.setActc(targetMref.getActc().charAt(0));
		} else {
			scaleResults.setActc(course.getActc().charAt(0));
		}
		if (course.getActc().equals("2")) {
			// For "2", the source2 scale saved in setSourceScaleAndActc replaces the course scale
			// used in credit scaling.
			scaleResults.setCourseScale(scaleResults.getSource2CourseScale());
		}
	}

	/**
	 * Converts the six universal conditions (indexes 0-5) and the grade
	 * (index 6) to institutional conditions.
	 */
	static void iterateOverUconds(TransferCourse course, ScaleResults scaleResults, Mref targetMref, Com com) {
		for (int i = 0; i < 7; i++) {
			if (i == 6) {
				if (StringUtils.isBlank(course.getUgrade())) {
					continue;
				}
				scaleResults.setUgrade(course.getUgrade());
				// If the grade starts with the ugmark character, only characters two to four are
				// converted; otherwise the whole grade is.
				if (ugmarkEquals(scaleResults.getUgrade_char1(), com)) {
					scaleResults.setUcond(scaleResults.getUgrade_char2to4());
				} else {
					scaleResults.setUcond(course.getUgrade());
				}
			} else if (StringUtils.isNotBlank(course.getUcondsAt(i))) {
				scaleResults.setUcond(course.getUcondsAt(i));
			} else {
				continue;
			}

			// cu2i yields up to two institutional conditions, and each is stored in the course's
			// target slots.
			Map<String, String> condSubs = ToInstitutional.cu2i(targetMref, course, scaleResults.getUcond(), com);
			String cond1 = condSubs.get("conds1");
			String cond2 = condSubs.get("conds2");
			setCond1(cond1, course);
			setCond2(cond2, course);
		}
	}

	public static void setGradeQ(TransferCourse course, ScaleResults scaleResults, Com com) {
		if (StringUtils.isBlank(course.getGradeq())) {
			scaleResults.setUgrade(course.getUgrade());
			// The comparison is on strings, so a grade such as "523" after the mark qualifies,
			// while "600" does not.
			if (ugmarkEquals(scaleResults.getUgrade_char1(), com) && (scaleResults.getUgrade_char2to4().compareTo("500") >= 0)
					&& (scaleResults.getUgrade_char2to4().compareTo("600") < 0)) {
				course.setGradeq(scaleResults.getUgrade_char2to4());
			} else {
				return;
			}
		} else {
			return;
		}
	}

	static boolean ugmarkEquals(char val, Com com) {
		// A null or empty ugmark never matches.
		return StringUtils.isEmpty(com.getUgmark()) ? false : (val == com.getUgmark().charAt(0) ? true : false);
	}

	static void setCond1(String cond1, TransferCourse course) {
		// Fills the first blank of the six slots, but stops without storing when an earlier slot
		// already holds the same value; if all six hold other values, the condition is dropped.
		if (StringUtils.isNotBlank(cond1)) {
			for (int j = 0; j < 6; j++) {
				if (StringUtils.isBlank(course.getTcondsAt(j))) {
					course.setTcondsAt(cond1, j);
					break;
				}
				if (cond1.equals(course.getTcondsAt(j))) {
					break;
				}
			}
		}
	}

	static void setCond2(String cond2, TransferCourse course) {

		// Uses the same first-blank placement and the same duplicate stop as setCond1.
		if (StringUtils.isNotBlank(cond2)) {
			for (int k = 0; k < 6; k++) {
				if (StringUtils.isBlank(course.getTcondsAt(k))) {
					course.setTcondsAt(cond2, k);
					break;
				}
				if (cond2.equals(course.getTcondsAt(k))) {
					break;
				}
			}
		}
	}
}
