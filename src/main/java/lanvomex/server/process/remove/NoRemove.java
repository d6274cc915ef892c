package lanvomex.server.process.remove;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.util.DecimalUtils;

/**
 * Checks for conditions that would prevent a course from being removed (re-used in another
 * subrequirement).
 * 
 */
public class NoRemove {

	/**
	 * Determines whether a course can be removed by limit testing.
	 * 
	 * @param srcMcm - the course under consideration
	 * @param destSubreq - subreq the course is being matched into
	 * @return true if the course cannot be used in the given destination subreq
	 */
	static boolean noRemove(MatchedCourseMapping srcMcm, SubRequirement destSubreq, Com com) {
		StudentCourse studentCourse = srcMcm.getStudentCourse();
		SubRequirementCourse subreqCourse = srcMcm.getSubreqCourse();

		SubRequirement srcSubreq = srcMcm.getSubRequirement();
		Requirement srcReq = srcSubreq.getRequirement();

		// The source requirement is taken from the subreq the mapping sits in, not from the
		// destination side.
		return NoRemove.noRemove(studentCourse, subreqCourse, srcReq, srcSubreq, destSubreq, com);
	}

	/**
	 * Checks whether the course may be removed from its source subreq so that it can be moved to the
	 * destination subreq.
	 * 
	 * @return true if the course must not be removed. The course may be removed when its subreq is
	 *         not counted by order, when the source requirement is met, when it can be released
	 *         from an and/or set, or when the met or unmet subreq checks allow it.
	 */
	public static boolean noRemove(StudentCourse srcStudentCourse, SubRequirementCourse srcSubreqCourse,
			Requirement srcReq, SubRequirement srcSubreq, SubRequirement destSubreq, Com com) {

		// a course that is not used in the count can be removed
		if (!srcSubreq.isCountedByOrder()) {
			com.getLogger().trace("          removal possible [course is not use in count]");
			return false;
		}

		// if requirement is met - course can be removed
		if (srcReq.isMet()) {
			com.getLogger().trace("          removal possible [requirement is met]");
			return false;
		}

		// the course can be removed if it can be released from an and/or set
		if (canRemoveFromSet(srcStudentCourse, srcSubreq, com)) {
			com.getLogger().trace("          removal possible [course can be released from and/or set]");
			return false;
		}

		// Fetched only after the early exits, since those never look at the destination.
		Requirement destReq = destSubreq.getRequirement();

		// if subreq is met
		if (srcReq.getLogicalMetMask(srcSubreq.getLogicalSubReqNo())) {
			// Inverted because the helper returns true when removal is possible, while this method
			// returns true when it must not happen.
			return !metSubreqChecks(srcStudentCourse, srcReq, destReq, srcSubreq, destSubreq, com);
		}
		// if subreq is not met
		else {
			// Inverted for the same reason as the met branch.
			return !allowRemoveFromUnmetSubreq(srcStudentCourse, srcReq, destReq, srcSubreq, destSubreq, com);
		}
	}

	/**
	 * Determines whether the student course can be released from a finished "or" set in the source
	 * subreq, i.e. no course of the set before it is flagged as and-met.
	 * 
	 * @param srcStudentCourse - the student course in consideration for removal
	 * @param srcSubreq - the subreq the course is about to leave
	 * @return true if the course can be removed from the set
	 */
	static boolean canRemoveFromSet(StudentCourse srcStudentCourse, SubRequirement srcSubreq, Com com) {

		int subreqCourseIndex;
		SubRequirementCourse matchedSubreqCourse;

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Start NoRemove.canRemoveFromSet.");
			com.getLogger().trace("StudentCourse : " + srcStudentCourse);
			com.getLogger().trace("Subreq Courses:                & (Set)");
			com.getLogger().trace("                           S E M BOEFM");
			com.getLogger().trace("                           EON E GRNIE");
			com.getLogger().trace("                           TRD T N DNM");
			com.getLogger().trace("                           --- - -----");

			for (SubRequirementCourse testSubreqCourse : srcSubreq.getArCourses()) {
				com.getLogger().trace(testSubreqCourse.dumpSet());
			}
		}

		// A student course can appear in several mappings of one subreq. Every mapping is tried,
		// and those outside a set are skipped.
		for (MatchedCourseMapping mcm : srcSubreq.getMatchedCourses()) {
			if (mcm.getStudentCourse().equals(srcStudentCourse)) {
				// if there is no set involvement
				if (!mcm.getSubreqCourse().isSetMem()) {
					com.getLogger().trace("Student course is NOT in a higher and/or set.");
					continue;
				}

				com.getLogger().trace("Student course is FOUND in a higher and/or set.");

				matchedSubreqCourse = mcm.getSubreqCourse();
				boolean andMet = false;

				// If the subreq course is not in the course list, indexOf gives -1 and the
				// backward search does not run.
				subreqCourseIndex = srcSubreq.getArCourses().indexOf(matchedSubreqCourse);
				SubRequirementCourse testSubreqCourse = null;

				// search backwards for the start of the set
				for (int i = subreqCourseIndex; i >= 0; i--) {
					testSubreqCourse = srcSubreq.getArCourses().get(i);

					// Only the nearest set begin at or before the matched course decides the
					// outcome.
					if (!testSubreqCourse.isSetBegin()) {
						continue;
					}

					// only a finished "or" set is checked
					if (!testSubreqCourse.isSetOr() || !testSubreqCourse.isSetFin()) {
						// A set that is not a finished "or" set ends the search for this mapping,
						// and the next mapping is tried.
						break;
					}

					andMet = false;

					int setBegin = i;

					// walk forward through the set
					for (int j = setBegin; j < srcSubreq.getArCourses().size(); j++) {
						testSubreqCourse = srcSubreq.getArCourses().get(j);

						// Once any set member from the set begin onward is and-met, the course
						// cannot be released unless an end marker clears the flag.
						if (testSubreqCourse.isSet() && testSubreqCourse.isAndMet()) {
							andMet = true;
						}

						// the matched course is reached before any and-met course
						if (testSubreqCourse.equals(matchedSubreqCourse) && !andMet) {
							com.getLogger().trace(
									"Exit NoRemove.canRemoveFromSet:  Student course CAN be removed from and/or set. (inner loop)");
							return true;
						}

						// An end marker clears the and-met flag, so later groups in the set start
						// fresh.
						if (testSubreqCourse.isEnd()) {
							andMet = false;
						}

						// end of the set reached without releasing the course
						if (testSubreqCourse.isSetEnd()) {
							com.getLogger().trace(
									"Exit NoRemove.canRemoveFromSet:  Student course can NOT be removed from and/or set. (inner loop)");
							return false;
						}
					}
					// Reached when the list runs out before a set end. The next mapping is then
					// tried.
					break;
				}
			}
		}

		com.getLogger().trace("Exit NoRemove.canRemoveFromSet: Student course can NOT be removed from and/or set.");
		return false;
	}

	/**
	 * Checks done when the source subreq is met.
	 * 
	 * @return true if removal is possible
	 */
	static boolean metSubreqChecks(StudentCourse srcStudentCourse, Requirement srcReq, Requirement destReq,
			SubRequirement srcSubreq, SubRequirement destSubreq, Com com) {
		// Requirements are compared by absolute number, not by identity.
		if (destReq.getAbsoluteReqNo() != srcSubreq.getRequirement().getAbsoluteReqNo()) {
			com.getLogger().trace("          removal possible [not moving within the same requirement]");
			return true;
		}

		// When the destination subreq's absolute met mask is false, the move is allowed.
		if (!destReq.getAbsoluteMetMask(destSubreq.getAbsoluteSubReqNo())) {
			com.getLogger().trace("          removal possible [destination req is already met]");
			return true;
		}

		// if we have no hours to spare - do not allow a move
		if ((srcSubreq.getGotHours().compareTo(srcSubreq.getMaxHours()) == -1 || srcSubreq.getGotHours()
				.compareTo(srcSubreq.getMaxHours()) == 0)
				&& !srcSubreq.isMaxHoursCheck() && (srcSubreq.getGotCount() <= srcSubreq.getMaxCount())
				&& !srcStudentCourse.getConds(Com.XCROSS)) {
			// Taken when got hours are at or below max hours, the max-hours check is off, the
			// count is within max, and condition 3 of the course is not set.
			com.getLogger().trace("          removal not possible [src subreq has no hours to spare]");
			return false;
		}

		// a subreq linked with the next one keeps its course
		if (srcSubreq.isLinkWithNext()) {

			// GPA must be strictly above zero, while hours and count must be exactly zero.
			boolean reqGpaZeroCompare = srcSubreq.getRqdGpa().compareTo(DecimalUtils.ZERO) == 1;

			boolean reqHrsZeroCompare = srcSubreq.getRqdHours().compareTo(DecimalUtils.ZERO) == 0;

			boolean reqCountZeroCompare = srcSubreq.getRqdCount() == 0;

			// A linked subreq that requires only a GPA keeps its course while its count is within
			// max.
			if (reqGpaZeroCompare && reqHrsZeroCompare && reqCountZeroCompare
					&& srcSubreq.getGotCount() <= srcSubreq.getMaxCount()) {
				com.getLogger().trace("          removal not possible [src subreq linked]");
				return false;
			}

		}

		com.getLogger().trace("          removal possible [passed all met subreq checks]");
		return true;

	}

	/**
	 * Checks done when the source subreq is not met.
	 * 
	 * @return true if removal is possible
	 */
	static boolean allowRemoveFromUnmetSubreq(StudentCourse srcStudentCourse, Requirement srcReq, Requirement destReq,
			SubRequirement srcSubreq, SubRequirement destSubreq, Com com) {
		// Subreqs not counted for the requirement skip these checks and allow removal.
		if (srcReq.getCountSubReq(srcSubreq.getLogicalSubReqNo())) {

			// required courses are still needed
			if (srcSubreq.getRqdRqdCourses() > srcSubreq.getGotRqdCourses()) {
				// and we are not moving within the same req/subreq
				if (!(srcSubreq.hasSpareNonrequiredCourses())
						&& (!srcReq.equals(destReq) || (srcSubreq.getLogicalSubReqNo() != destSubreq
								.getLogicalSubReqNo()))) {
					com.getLogger()
							.trace("          removal not possible [subreq count is unmet and we are not moving within same req/subreq]");
					// A blocked move can still pass through the zero-credit rule.
					return allowRemoveOfZeroCreditCourse(srcStudentCourse, srcSubreq, destSubreq, com);
				}

			}
			else {
				// if we are moving outside the same req
				if (!srcReq.equals(destReq)) {
					com.getLogger().trace("          removal not possible [removal will not help satisfy req]");
					return allowRemoveOfZeroCreditCourse(srcStudentCourse, srcSubreq, destSubreq, com);
				}

				// if we are not moving within the same subreq
				if (srcSubreq.getLogicalSubReqNo() != destSubreq.getLogicalSubReqNo()) {
					com.getLogger().trace("          removal not possible [removal will not help satsify subreq]");
					return allowRemoveOfZeroCreditCourse(srcStudentCourse, srcSubreq, destSubreq, com);
				}

			}
		}
		com.getLogger().trace("          removal possible [passed all unmet subreq checks]");
		return true;
	}

	/**
	 * Decides whether a course without count or credit may still be moved into a destination subreq
	 * that adjusts zero credit courses into it.
	 */
	static boolean allowRemoveOfZeroCreditCourse(StudentCourse srcStudentCourse, SubRequirement srcSubreq,
			SubRequirement destSubreq, Com com) {
		// Only courses without count or credit going into an adjust-zero destination qualify. Any
		// code other than 'A', 'R' or 'Z' gives false.
		if (destSubreq.isAdjustZeroInto() && !srcStudentCourse.hasCountOrCredit()) {
			switch (com.getAdjustzero()) {
			case ('A'): {
				return true;
			}
			case ('R'):
			case ('Z'): {
				// the source subreq needs hours and still has enough attempted hours without this course
				if (DecimalUtils.greaterThanZero(srcSubreq.getRqdHours())
						&& (DecimalUtils.greaterThanOrEqual(
								srcSubreq.getAttemptedHours().subtract(srcStudentCourse.getRegisteredCredit()),
								srcSubreq.getRqdHours()))) {
					// With 6 required hours and 9 attempted, a 3-credit course leaves 6, which is
					// allowed. A 4-credit course leaves 5, which is refused.
					return true;
				}
				break;
			}
			}
		}

		return false;
	}
}
