package lanvomex.server.process.adjust;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.adjust.exc.CourseFindingException;
import lanvomex.server.process.gpa.GPAParms;
import lanvomex.server.process.gpa.GPAWeight;
import lanvomex.server.process.match.OrderSubreqs;
import lanvomex.server.process.match.SummaryCalc;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.util.DecimalUtils;

/**
 * Desc: For adding and splitting.
 */

public class Addon {

	/**
	 * Applies a matched course to a subreq and its requirement, then may run one second pass on a
	 * linked subreq, either in the crlink requirement or later in the same requirement. The loop
	 * runs at most twice: the second pass always ends with a break.
	 */
	public static void addon(Requirement req, SubRequirement subreq, MatchedCourseMapping matchedCourse,
			int iscrlink, Com com) throws CourseFindingException {

		// Shallow copies taken before any totals change. They are put back after either pass, so
		// the summary recalculation at the end works from this copy of the requirement, not from
		// the linked one.
		SubRequirement holdSubreq = subreq.shallowCopy();
		Requirement holdReq = req.shallowCopy();
		MatchedCourseMapping holdMatch = matchedCourse.shallowCopy();
		BigDecimal subreqGotHours = new BigDecimal("0");
		BigDecimal subreqGotGpaHours = new BigDecimal("0");
		BigDecimal subreqGotGpaPoints = new BigDecimal("0");
		boolean andmet = false;
		SubRequirementCourse sCourse = null;
		boolean onSecondPass = false;

		// BEGIN SECOND PASS
		while (true) {

			int courseAddCount;
			BigDecimal courseCredit;
			int courseLocation;

			// save course list to determine if list was modified
			List<SubRequirementCourse> subreqCourses = subreq.getArCourses();

			if (onSecondPass) {
				/*
				 * The matchedCourse reference is stale on repentry. If the
				 * course removed is on an OR with a member course that was
				 * previously used up in previous subrequirement with a min of
				 * one, then the matchedCourse now resides on a different
				 * subrequirement than the one being removed form. So lets
				 * reassign matchedCourse to its current subreq.
				 */
				matchedCourse = findInNewSubreq(subreq, matchedCourse);
			}

			// Find and store the MatchedCourseMapping not the Course!
			MatchedCourseMapping foundMatchedCourseMapping = subreq
					.findCourseInThisSubreq(matchedCourse.getStudentCourse());
			// The course must already be mapped to this subreq; otherwise the whole adjustment
			// stops.
			if (foundMatchedCourseMapping == null) {
				throw new CourseFindingException(
						"Processing Error - Previously matched student course not found in SubRequirement: "
								+ subreq.keyToString() + " "
								+ matchedCourse.getStudentCourse().getCourseID());
			}

			sCourse = foundMatchedCourseMapping.getSubreqCourse();
			courseLocation = subreq.findSubreqCourseLocation(sCourse);

			/*
			 * The student course was split and replace by another clone of the
			 * original with a reduced registered credit from the original. To
			 * reflect the addition of this newly split out course, the
			 * SubRequirementCourse needs to delink from course it had been
			 * matched to and link with the new calling course. This is only
			 * done in the second pass on recursive subreqs on OR with min of
			 * one.
			 */
			StudentCourse originalCourse = foundMatchedCourseMapping.getStudentCourse();
			StudentCourse splitCourse = matchedCourse.getStudentCourse();
			// Identity comparison: a different object means a split clone, so the old mapping is
			// swapped for the new one.
			if (originalCourse != splitCourse) {

				andmet = Use.use(subreq, matchedCourse, andmet);

				// Failures here are only logged, and processing goes on.
				if (!subreq.removeCourseSubreqMapping(foundMatchedCourseMapping)) {
					com.getLogger().error(
							"Processing Error - MatchedCourseMapping can't be removed because it is "
									+ "not found: " + foundMatchedCourseMapping.toString());
				}
				if (!subreq.addCourseSubreqMapping(matchedCourse)) {
					com.getLogger().error(
							"Processing Error - MatchedCourseMapping can't be added (likely because it already exists): "
									+ matchedCourse.toString());
				}

			} else {

				// CALL USE
				andmet = Use.use(subreq, foundMatchedCourseMapping, andmet);
			}

			/*
			 * Get the course count & credit, if this isn't the 2nd call
			 */
			if (!onSecondPass) {
				courseAddCount = matchedCourse.getAddCount();
				courseCredit = matchedCourse.getAddCredit();
			} else {
				// The linked subreq works out its own count and credit for this course instead of
				// using the values stored on the mapping.
				courseAddCount = subreq.assignAddCount(matchedCourse.getStudentCourse());
				courseCredit = subreq.assignCredit(matchedCourse.getStudentCourse());
			}

			/*
			 * If the subreq already has a value not exceeding maxheight, remove
			 * from requirement and save for adjustment and then remove from
			 * subreq.
			 */

			removeReqGotHours(req, subreq);

			if (DecimalUtils.greaterThanZero(subreq.getMaxHours())) {

				// Same remove-then-re-add rule for counts, clamped at zero; adjustReqValues adds
				// the count back on the non-use-count path.
				req.setGotCount(Math.max(0, req.getGotCount() - subreq.getGotCount()));
				/* save the current subreq values for GPA weighting */
				if (subreq.isGpaWeight()) {
					// Snapshot taken before this course is added, so adjustReqValues can take out
					// the old weighted GPA and add the new one.
					subreqGotHours = subreq.getGotHours();
					subreqGotGpaHours = subreq.getGotGpaHours();
					subreqGotGpaPoints = subreq.getGotGpaPoints();
				}
			}

			if (subreq.isUseMaxV())
				courseCredit = subreq.getMaxHours();

			subreq.addGotHours(courseCredit);

			setSubreqGotCount(sCourse, courseAddCount, courseLocation, subreqCourses, subreq, andmet);

			// Process subreq gpa and number of attempted hours
			GPAParms gpaParms = subreq.getGPAParms(courseCredit, matchedCourse.getStudentCourse(), com);
			subreq.addGpaHoursAndPoints(gpaParms);
			subreq.setAverage(com);
			subreq.addAttemptedHours(matchedCourse.getStudentCourse().getRegisteredCredit());

			// Determine if all reqd subreqs are met and adjust completion
			// values and update audit
			markRequirementIfMet(matchedCourse, subreq, req, com);

			if (req.getUseCount() > 0) {

				// Use-count requirements are handed off whole; hours, GPA and met status are not
				// recalculated here.
				OrderSubreqs.useCountOrder(req, com);

			} else {

				setReqGotHours(subreq, req);

				boolean reqflg = true;

				reqflg = findRequiredUnmetSubreqs(req);

				adjustReqValues(req, subreq, gpaParms, subreqGotGpaHours, subreqGotGpaPoints, subreqGotHours, com);

				// Met is set only when all values are met and no required subreq is unmet. It is
				// cleared only when the requirement was not forced.
				if (!req.isMet()) {
					/* check if met only if not met already */
					if (req.allRequiredValuesMet(com) && reqflg) {
						req.setMet(true);
					}
				} else {
					/* check if no longer met */
					if ((req.oneRequiredValueIsNotMet(com) || !reqflg) && (!req.isForcedMet())
							&& (!req.isForcedSumGrpMember())) {
						req.setMet(false);
					}
				}
			}

			boolean srlink = false;

			if (onSecondPass) {

				/*
				 * This is the second pass in which variables are shifted over
				 * to the route for the second call to this function. Now that
				 * the second pass is over, now reset variables back to default.
				 */
				req = holdReq;
				subreq = holdSubreq;
				matchedCourse = holdMatch;
				break;
			}

			// A single pass is enough when there is no crlink and the subreq does not link with
			// the next one.
			if (iscrlink == -1 && !subreq.isLinkWithNext()) {
				// not a linkage; First pass and No link recursive subreq was
				// used;
				break; // get out of while loop and omit second pass
			}

			// Recursive postprocessing begins here :
			// Verify that requirement has crlink or crlink2, reset boolean
			if (req.isCrLink() || req.isCrLink2()) {
				req = req.getCrLinkRequirement();
			} else {
				// if not a linkage requirement use srlink variable
				srlink = true;
			}

			boolean controlVar = true;

			onSecondPass = true;

			// Skips subreqs this course is not used on and, for a subreq link, any subreq not
			// later than the original. It stops at the first candidate unless that candidate also
			// links onward; if every candidate links onward, no second pass runs.
			for (SubRequirement sreq : req.getSubRequirements()) {

				/*
				 * Make sure that the subreq exists LATER than the one in the
				 * original record; if it doesn't then this subreq doesn't
				 * exist.
				 */
				if ((srlink && (holdSubreq.getAbsoluteSubReqNo() >= sreq.getAbsoluteSubReqNo()))
						|| !matchedCourse.getStudentCourse().isUsedX(sreq.getAbsoluteSubReqNo())) {
					continue;
				}

				subreq = sreq;
				if (!srlink || !subreq.isLinkWithNext()) {
					controlVar = false;
					break; // controlVar!=0 do-> second call to addon
				}
			}

			// No qualifying subreq was found, so the saved references are put back and processing
			// stops.
			if (controlVar) {
				req = holdReq;
				subreq = holdSubreq;
				matchedCourse = holdMatch;
				break;
			}

		} // END WHILE TRUE or END SECOND PASS

		// Summary totals are recalculated once, after both passes.
		if (req.getSummaryParent() != null) {
			SummaryCalc.sumCalc((Requirement) req.getSummaryParent(), req.getReqTable(), false, com);
		}
	}

	/**
	 * Orders mappings ascending by student course sequence.
	 */
	public final static Comparator<MatchedCourseMapping> MCM_SEQ_COMPARATOR = new Comparator<MatchedCourseMapping>() {
		public int compare(MatchedCourseMapping o1, MatchedCourseMapping o2) {
			return o1.getStudentCourse().getSequence().compareTo(o2.getStudentCourse().getSequence());
		}
	};

	/**
	 * The matchedCourse reference is stale on repentry. If the course removed
	 * is on an OR with a member course that was previously used up in previous
	 * subrequirement with a min of one, then the matchedCourse now resides on a
	 * different subrequirement than the one being removed from. So lets reassign
	 * matchedCourse to its current subreq.
	 */
	private static MatchedCourseMapping findInNewSubreq(SubRequirement subreq, MatchedCourseMapping matchedCourse) {
		for (MatchedCourseMapping mcm : subreq.getMatchedCourses()) {
			// Matches by equals, not identity. If nothing matches, the mapping passed in is kept.
			if (mcm.getStudentCourse().equals(matchedCourse.getStudentCourse())) {
				return mcm;
			}
		}
		// fall back if not refreshed
		return matchedCourse;

	}

	/**
	 * Mirror of removeReqGotHours: unless useMax, the contribution is capped at maxHours.
	 */
	static void setReqGotHours(SubRequirement subreq, Requirement req) {

		if (subreq.isUseMax()) {
			req.addGotHours(subreq.getGotHours());
		} else {
			req.addGotHours(DecimalUtils.min(subreq.getGotHours(), subreq.getMaxHours()));
		}
	}

	/**
	 * Adds the course's count to the subreq got count, taking grouped sets and
	 * AND groups into account.
	 */
	static void setSubreqGotCount(SubRequirementCourse sCourse, int courseAddCount, int courseLocation,
			List<SubRequirementCourse> subreqCourses, SubRequirement subreq, boolean andmet)
			throws CourseFindingException {

		if (sCourse.isSetMem()) { // end of a grouped set

			// traverse back to begin of grouped set and set the rq1 counter
			// on the first begin. If the last rq1 set single, set end tag.
			for (int i = courseLocation; i >= 0; i--) {
				if (subreqCourses.get(i).isSetBegin() && subreqCourses.get(i).isSetFin()) {
					break;
				}
			}

		} else {

			/* course is part of an AND list (not OR) */
			if ((subreq.isAndGroup()) && (courseAddCount > 0)) {

				int i = courseLocation; // traverse backwards to find begin of
										// set
				while (i >= 0 && !subreqCourses.get(i).isSet()) {
					if (i == 0) {
						throw new CourseFindingException(
								"Processing Error - SubRequirement course to mark set beginning of 'AND' group not found."
										+ "  SubReq=" + subreq.keyToString() + "  Course=" + sCourse.getCourse());
					}
					i--;
				}

				/*
				 * Test for priorAndMet, then as "andgroup logic" is/isn't met,
				 * then increment uses.
				 *
				 * one fo two conditions must be true:
				 *
				 * 1.) Prior course met logic (andmet) or 2.) current course
				 * where defined as an OVRD (isorovrd)
				 *
				 * if andmet uses>requires then the OVRD pre-empts all try-
				 * whether it was earned or not
				 */
				if (andmet || sCourse.isOr()) {
					// An AND group adds at most 1 per course, whatever courseAddCount is.
					subreq.addGotCount(1);
				}

			} else {
				subreq.addGotCount(courseAddCount); // normal single use add
			}
		}

		/*
		 * If the course is a required course, set the course use count and min
		 * count appropriately. Report met status or add 1 to the got value.
		 */
		if ((sCourse.isRqdCourse()) && (sCourse.getMatchCount() == 1)) {
			subreq.addGotRqdCourses(courseAddCount);
		}

	}

	static void removeReqGotHours(Requirement req, SubRequirement subreq) {

		if (subreq.isUseMax()) {
			req.addGotHours(subreq.getGotHours().negate());
		} else {
			req.addGotHours(DecimalUtils.min(subreq.getGotHours(), subreq.getMaxHours()).negate());
		}
	}

	static boolean findRequiredUnmetSubreqs(Requirement req) {

		// Recounted from zero each time. Returns false if any required subreq's logical mask is
		// unmet.
		req.setGotSubReq(0);

		boolean reqflg = true;

		for (int subreqIndex = 0; subreqIndex < req.getSubRequirements().size(); subreqIndex++) {
			if (req.getLogicalMetMask(subreqIndex)) {
				if (req.getCountSubReq(subreqIndex)) {
					req.addGotSubReq(1);
				}
			} else if (req.getRequiredSubReq(subreqIndex)) {
				reqflg = false;
			}
		}

		return reqflg;
	}

	static void adjustReqValues(Requirement req, SubRequirement subreq, GPAParms params, BigDecimal subreqGotGpaHours,
			BigDecimal subreqGotGpaPoints, BigDecimal subreqGotHours, Com com) {

		if (DecimalUtils.greaterThanZero(subreq.getMaxHours())) {

			req.addGotCount(subreq.getGotCount());

			if (subreq.isGpaWeight() && (!subreq.isUseMax())) {

				// Takes out the weighted contribution worked out from the pre-add snapshot, then
				// adds the weighting of the current totals.
				GPAParms locparms = GPAWeight.reqWeight(subreq.getMaxHours(), subreqGotHours, subreqGotGpaHours,
						subreqGotGpaPoints, com);

				req.addGotGpaHours(locparms.getGpaHours().negate());
				req.addGotGpaPoints(locparms.getGpaPoints().negate());
				locparms = GPAWeight.reqWeight(subreq.getMaxHours(), subreq.getGotHours(), subreq.getGotGpaHours(),
						subreq.getGotGpaPoints(), com);
				req.addGPAHoursAndPoints(locparms);
			} else {
				req.addGPAHoursAndPoints(params);
			}

			req.setAverage(com);

		}

	}

	static void markRequirementIfMet(MatchedCourseMapping matchedCourse, SubRequirement subreq, Requirement req,
			Com com) {

		// a forced course marks the subreq as met
		if (matchedCourse.getStudentCourse().isForce()) {

			// A forced course raises the got values to at least the required ones; hours stay
			// capped at maxHours unless useMax.
			if (subreq.isUseMax()) {
				subreq.setGotHours(DecimalUtils.max(subreq.getGotHours(), subreq.getRqdHours()));
			} else {
				subreq.setGotHours(
						DecimalUtils.max(DecimalUtils.min(subreq.getGotHours(), subreq.getMaxHours()), subreq.getRqdHours()));
			}
			subreq.setGotCount(Math.max(subreq.getGotCount(), subreq.getRqdCount()));
			subreq.setGotRqdCourses(Math.max(subreq.getGotRqdCourses(), subreq.getRqdRqdCourses()));
			subreq.setForcedMet(true);
			subreq.setMet(true);
			req.setLogicalMetMask(subreq.getLogicalSubReqNo(), true);
			req.setAbsoluteMetMask(subreq.getAbsoluteSubReqNo(), true);
		} else {
			if (!subreq.isMet()) {
				if (subreq.allRequiredValuesMet(com)) {
					req.setLogicalMetMask(subreq.getLogicalSubReqNo(), true);
					req.setAbsoluteMetMask(subreq.getAbsoluteSubReqNo(), true);
					subreq.setMet(true);
				}
			} else {
				if (subreq.oneRequiredValueIsNotMet(com)) {
					if (!subreq.isForcedMet()) {
						subreq.setMet(false);
						req.setAbsoluteMetMask(subreq.getAbsoluteSubReqNo(), false);
						// The logical mask is cleared only if no other subreq with the same
						// logical number but a different absolute number is still met.
						boolean controlVar = true;
						for (SubRequirement sreq : req.getSubRequirements()) {
							if (sreq.getLogicalSubReqNo() == subreq.getLogicalSubReqNo()) {
								if (sreq.getAbsoluteSubReqNo() != subreq.getAbsoluteSubReqNo()) {
									if (sreq.isMet()) {
										controlVar = false;
									}
								}
							}
						}
						if (controlVar) {
							req.setLogicalMetMask(subreq.getLogicalSubReqNo(), false);
						}
					}
				}
			}
		}
	}

}
