package lanvomex.server.process.adjust;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.adjust.exc.CourseFindingException;
import lanvomex.server.process.match.ReferenceAction;
import lanvomex.server.process.remove.RemoveResults;
import lanvomex.server.process.wrapup.EstimateHours;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.student.Student;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.util.ListUtils;

/*
 * Adjust moves student courses that matched a subrequirement's course list
 * from their current uses into that subrequirement, in an attempt to meet the
 * requirement.
 */
public class Adjust {

	/**
	 * Static methods only, so no instances are made.
	 */
	private Adjust() {

	}

	/*
	 * Runs one adjust pass over the requirement table.
	 */
	public static void adjust(final RequirementTable reqTable, final Student student, final Com com, final int pass) {

		com.getLogger().debug("Begin adjust processing pass [" + pass + "]");

		// Only pass 1 counts as first. Every other value runs the second-pass rules.
		final boolean firstPass = pass == 1;

		Adjust.adjust(reqTable, student, com, firstPass);

		com.getLogger().debug("Completed adjust processing pass [" + pass + "]");
		if (com.getLogger().isTraceEnabled()) {
			// The full table dump is written only at trace level.
			reqTable.dump();
		}

	}

	/*
	 * adjust moves courses to needed requirements, then calculates the
	 * references of the 'A' cycle on the first pass.
	 */

	static void adjust(final RequirementTable reqTable, final Student student, final Com com, final boolean first) {

		// For each requirement
		// check matched courses that are not used but in other groups
		// attempt to move them into the requirement

		final List<Requirement> reqList = reqTable.getRequirements();
		for (final Requirement req : reqList) {
			com.getLogger().debug("  attempt to adjust into reqno: " + req.getAbsoluteReqNo() + " : rname " + req.getReqName());

			// requirement not to use
			if (req.isNouse()) {
				com.getLogger().trace("    skipping requirement [nouse = true]");
				continue;
			}

			// OR members are marked before the summary and matchability skip below, so it happens
			// even for requirements that are then skipped.
			if (req.isOrReq()) {
				// set MET all unmet or members
				Adjust.processOrdRequirements(req, reqTable.getRequirements(), com);
			}

			if (req.isSummary() || !req.isMatchN() || req.getSubRequirements().size() == 0) {
				com.getLogger()
						.trace("    skipping requirement [summary = true, not matchable, or contains no Subrequirements]");
				continue;
			}

			// if the requirement is not met continue adjusting
			// if the requirement is met, but contains optional unmet subrequirements process
			// otherwise skip
			// this requirement
			if (req.isMet() && !Adjust.findUnmetOptionalSubreq(req, com)) {
				com.getLogger().trace("    skipping requirement [requirement met and has no optional unmet subreqs]");
				continue;
			}

			// A met requirement gets here only when it still has an optional unmet subreq.
			Adjust.adjustSubrequirements(req, student, reqList, com, first);
			
		}

		// Subrequirements and requirement now processed, but still need to calculate
		// references
		// according to that cycle.
		for (final Requirement req : reqList) {

			// requirement not to use
			if (req.isNouse()) {
				continue;
			}

			if (!req.isSummary()) {

				for (final SubRequirement subreq : req.getSubRequirements()) {

					// subrequirement not to use
					if (subreq.isNouse()) {
						continue;
					}

					// References for cycle 'A' are computed only on the first pass, after all
					// requirements are adjusted, so they see the final placements.
					if ((subreq.getRefCycle() == 'A') && first) {
						if ((subreq.getRefField() == 'E') || (subreq.getRefSubField() == 'S')) {

							// Hours are estimated on the parent requirement before referenceCalc
							// when the reference needs them.
							EstimateHours.estimate(req, com, false);
						}

						ReferenceAction.referenceCalc((subreq), com);

					}

				}
			}

			// The requirement's own reference comes after those of its subreqs.
			if ((req.getRefCycle() == 'A') && first) {
				if ((req.getRefField() == 'E') || (req.getRefSubField() == 'S')) {

					EstimateHours.estimate(req, com, false);
				}

				ReferenceAction.referenceCalc(req, com);

			}

		}

	}

	/**
	 * Attempts to adjust courses into each sub-requirement of the given
	 * requirement.
	 * 
	 * @param req
	 * @param student
	 * @param reqList
	 * @param com
	 * @param first
	 */
	static void adjustSubrequirements(final Requirement req, final Student student, final List<Requirement> reqList,
			final Com com, final boolean first) {

		boolean skipToNextReq = false;
		boolean lowOnly = true;
		for (final SubRequirement subreq : req.getSubRequirements()) {

			if (com.getLogger().isDebugEnabled()) {
				String title;
				if ((subreq.getTitle() != null) && (subreq.getTitle().size() > 0)) {
					title = subreq.getTitle().get(0);
				} else {
					title = "NO TITLE found";
				}

				com.getLogger().debug("      attempt to adjust into logical subreqno: " + subreq.getLogicalSubReqNo()
						+ "  text: " + title);
			}

			// With nothing matched, there is no course to move into this subreq.
			if ((subreq.getMatchedCourses() == null) || (subreq.getMatchedCourses().size() == 0)) {
				com.getLogger().trace("        skipping sub-requirement [no courses taken could of been]");
				continue;
			}

			final Requirement parentReq = subreq.getRequirement();

			// if subreq has no adjust, is locked, req is met & adjdown != D|S
			if (Adjust.skipSubreq(subreq, com, first)) {
				continue;
			}

			// optional group on first pass with adjustflg = 2 and adjust1 = no
			// skip
			if (!parentReq.getCountSubReq(subreq.getLogicalSubReqNo())) {

				if (first) {
					if ((com.getAdjustflg() == '2') && !subreq.isAdjust1()) {
						com.getLogger().trace(
								"        skipping sub-requirement [optional subreq during first pass and 'adjust1' is false]");
						continue;
					}
					lowOnly = false;

				} else {
					lowOnly = false;
				}

			} else if (first) {
				lowOnly = false;

			} else {
				// Counted subreqs get lowOnly only on the second pass. Optional subreqs and any
				// subreq on the first pass get false. Every branch either continues or sets the
				// flag, so its starting value is never used.
				lowOnly = true;
			}

			skipToNextReq = Adjust.adjustMatchedCourses(subreq, student, reqList, com, first, lowOnly);

			if (com.getLogger().isDebugEnabled()) {
				com.getLogger()
						.debug("        Adjust into Sub-requirement Summary [" + subreq.getLogicalSubReqNo()
								+ "] Got { hours [" + subreq.getGotHours() + "] got count [" + subreq.getGotCount()
								+ "] got GPA [" + subreq.getGotGpa() + "]}");
			}

			if (com.getLogger().isDebugEnabled()) {
				com.getLogger()
						.debug("        Adjust into Requirement Summary [" + req.getReqName() + "] Got { subreq count ["
								+ req.getGotSubReq() + "] hours [" + req.getGotHours() + "] count [" + req.getGotCount()
								+ "] GPA [" + req.getGotGpa() + "]}");
			}

			// Determines if further processing is needed for the current
			// requirement.
			if (skipToNextReq) {
				com.getLogger().trace("        skipping remaining sub-requirements []");
				// Only the remaining subreqs of this requirement are skipped. The caller goes on
				// to the next requirement.
				break;

			}

		}

	}

	/**
	 * Walks the matched course mappings of the sub-requirement, top to bottom or
	 * bottom to top depending on etopdown, and adjusts courses into them.
	 * 
	 * @return skipToNextReq
	 */
	static boolean adjustMatchedCourses(final SubRequirement subreq, final Student student,
			final List<Requirement> reqList, final Com com, final boolean first, final boolean lowOnly) {

		boolean skipToNextReq = false;
		final List<MatchedCourseMapping> adjustIntoOrderedList = Adjust.adjustIntoCoursesOrderedList(subreq, com);

		for (final MatchedCourseMapping adjustIntoMcm : adjustIntoOrderedList) {

			final StudentCourse studentCourse = adjustIntoMcm.getStudentCourse();

			final SubRequirementCourse subreqCourse = adjustIntoMcm.getSubreqCourse();
			com.getLogger().debug(
					"        check all components of adjust into matched course mapping for student course: "
							+ studentCourse.getCourseID() + " to see if it can take an adjusted course: ");

			// Is skipping this course joint specific to subreq and studentcourse?
			if (Adjust.skipJointSubreqAndStudentCourseChecks(studentCourse, subreq, adjustIntoMcm.getAddCount(),
					adjustIntoMcm.getAddCredit(), com)) {
				continue;
			}

			// Similar checks as above but on second pass.
			// Done on a loop by loop basis due to increasing count and credit during an
			// iteration
			if (!first) {
				// These caps are rechecked per course because got count and got hours grow with
				// every course added in this loop.
				if (Adjust.skipSecondPhaseChecks(studentCourse, subreqCourse, subreq, adjustIntoMcm.getAddCount(),
						adjustIntoMcm.getAddCredit(), com, first)) {
					continue;
				}
			}

			// Is skipping this course joint specific to subreq and subreqcourse?
			if (Adjust.skipJointSubreqAndSubreqCourseChecks(subreqCourse, subreq, com)) {
				continue;
			}

			/*
			 * ADJUST 
			 */

			final RemoveResults results = AdjustRemove.remove(student, adjustIntoMcm, first, lowOnly, com);
			if (!results.isOkToMove()) {
				com.getLogger()
						.trace("        cannot adjust " + results.getAvailableMcm().getStudentCourse()
								+ " into matchCourseMapping. [could not remove course from any of its current uses]");
				continue;
			} else {
				// swap matched course mapping student course
				final StudentCourse destStudentCourse = results.getAvailableMcm().getStudentCourse();
				final SubRequirementCourse destSubreqCourse = adjustIntoMcm.getSubreqCourse();

				// The destination pairs the course freed by remove with this mapping's subreq
				// course slot. That course may differ from the one in adjustIntoMcm.
				final MatchedCourseMapping destMcm = MatchedCourseMapping.getInstance(destStudentCourse,
						destSubreqCourse);

				final Requirement req = subreq.getRequirement();
				try {
					Addon.addon(req, subreq, destMcm, -1, com);
				} catch (final CourseFindingException e) {

					// An unfound subreq course aborts the whole adjust run rather than skipping
					// one course.
					throw new RuntimeException("Could not add student course("
							+ results.getAvailableMcm().getSubreqCourse() + ") to subreq(" + subreq.keyToString()
							+ "). Matching subreq course not found. ");
				}

				/**
				 * if this requirement is now met resulting from the adjustin and this is an
				 * OrReq then we can continue adjusting down into the next "lower" adjusted
				 * sub-requirement, else continue processing to other requirements
				 */

				if (req.isMet() && req.isOrReq()) {
					// The first met, unforced member of the OR range forces its siblings to met,
					// so they stop competing for courses.
					Adjust.processOrdRequirements(req, reqList, com);
				
								// A met OR requirement stops taking courses once this subreq is
								// counted or met, unless adjdown is 'D' on the first pass.
								if ((req.getCountSubReq(subreq.getLogicalSubReqNo()) || subreq.isMet())
									&& !((com.getAdjdown() == 'D') && first)) {
								com.getLogger().debug(
										"        no further adjustment in this requirement [course is used  in 'OR' req is MET and we can't adjust down]");
								skipToNextReq = true;
								break;
							}
					

				}

				/**
				 * if we are not interested in fully adjusting the next matched subreq then
				 * continue to the next requirement else don't allow other adjustments into this
				 * matched subrequirement to occur
				 */

				if (req.isMet()) {

					// Adjdown 'D' keeps adjusting into a met requirement on the first pass only,
					// and 'S' keeps it on both passes. Any other value ends this requirement here.
					if (req.getCountSubReq(subreq.getLogicalSubReqNo()) || subreq.isMet()) {

						// check if we may adjust down into this requirement once it is met
						if (!(((com.getAdjdown() == 'D') || (com.getAdjdown() == 'S'))
								&& (first || (com.getAdjdown() == 'S')))) {
							skipToNextReq = true;
							break;
						}
					} else {
						// optional group so not met yet keep adjusting into it.
					}
				}

				// sub-requirement may be met due to mapping of courses set BANDE's
				if (subreq.isMet() && subreq.isEStop()) {
					// This only leaves this subreq. skipToNextReq stays unchanged, so later
					// subreqs of the same requirement are still tried.
					com.getLogger().trace("        skip futher adjusting into req [subreq is now MET or ESTOP]");
					break;
				}

			}

		}

		return skipToNextReq;
	}

	/**
	 * Determines if the given sub-requirement is skipped by adjust.
	 * 
	 * @param subreq
	 * @param com
	 * @param first
	 * @return
	 */
	static boolean skipSubreq(final SubRequirement subreq, final Com com, final boolean first) {

		if (subreq.isNoAdjust()) {

			com.getLogger().trace("        skipping sub-requirement [no adjust flag set]");

			return true;
		}

		if (subreq.isLock()) {

			com.getLogger().trace("        skipping sub-requirement [subreq is locked]");

			return true;
		}

		final Requirement parentReq = subreq.getRequirement();

		// In a met requirement, a subreq that is met or counted is skipped unless adjdown is 'D'
		// or 'S'.
		if (parentReq.isMet()) {
			com.getLogger().trace("        checking conditions for skipping on met requirement");
			if ((subreq.isMet() || parentReq.getCountSubReq(subreq.getLogicalSubReqNo()))
					&& !((com.getAdjdown() == 'D') || (com.getAdjdown() == 'S'))) {
				com.getLogger().trace(
						"        skipping sub-requirement [subreq is (met or not used) in req and (com.adjdown != 'D'| 'S']");
				return true;
			}
		}

		if (subreq.isMet() && subreq.isEStop()) {

			com.getLogger().trace(
					"        skipping sub-requirement [subreq is met and ESTOP is 'R' preventing further adjustment into subreq]");

			return true;
		}

		// On the second pass a subreq that is met by the logical met mask and counted by its
		// requirement is left alone unless adjdown is 'S'.
		if (!first) { // we are in the second phase of adjust

			// if this subreq is used and met we are going to have to
			// not use it or we will remove a course from it
			// only exception is if adjdown is set to 'S'.
			// even in that case we would prioritize getting unmet
			// requirements met over exceeding the mast on these subreqs
			if (parentReq.getLogicalMetMask(subreq.getLogicalSubReqNo())) {
				if (parentReq.getCountSubReq(subreq.getLogicalSubReqNo())) {
					if (!(com.getAdjdown() == 'S')) {

						com.getLogger().trace(
								"        skipping sub-requirement [during second pass - subreq is met, used by req and com.adjdown != 'S']");
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 * Determines if the given student course can be skipped for the given
	 * sub-requirement.
	 *
	 */

	static boolean skipJointSubreqAndStudentCourseChecks(final StudentCourse studentCourse,
			final SubRequirement subreq, final int addCount, final BigDecimal earnedCredit, final Com com) {

		// A course that adds no count and no credit is skipped only when adjallc is blank.
		if ((addCount == 0) && DecimalUtils.equalsZero(earnedCredit) && (com.getAdjallc() == ' ')) {
			com.getLogger()
					.trace("            skipping course [adjust into student course has no value and com.adjallc = ' ']");
			return true;
		}

		if (!studentCourse.isUsedX(subreq.getAbsoluteSubReqNo())) {
			com.getLogger()
					.trace("          skipping course [adjust into student course cannot be used this subreq]");

			return true;
		}

		// exterme case - use in two groups. only one use allowed can happen if used
		// elsewhere and comming into this group for the first time

		if (studentCourse.isPseudos() && (studentCourse.isUsed(subreq.getAbsoluteSubReqNo()))) {

			com.getLogger().trace(
					"          skipping course [adjust into student course is pseudo and is already used (force by exception)]");

			return true;
		}

		if ((studentCourse.getSplitPointer() != null)) {
			if (Adjust.skipSplitCourseUsedCheck(subreq.getRequirement(), studentCourse, com)) {
				com.getLogger().trace("          skipping course [split part already used in requirement group]");
				return true;
			}
		}

		return false;
	}

	/**
	 * Determines if the given sub-requirement course can be skipped for the given
	 * sub-requirement.
	 *
	 */

	static boolean skipJointSubreqAndSubreqCourseChecks(final SubRequirementCourse subreqCourse,
			final SubRequirement subreq, final Com com) {

		if (subreqCourse.isOr() && (subreqCourse.isUsed())) {
			com.getLogger().trace(
					"          skipping course [adjust into subreq is part of an 'or' group and is being used]");
			return true;
		}

		if (subreq.isAndGroup() && subreqCourse.isAndMet() && subreqCourse.isUsed()
				&& (subreqCourse.getMatchCount() > 0)) {
			com.getLogger().trace(
					"          skipping course [adjust into subreq is part of an 'and' group and is met, used and already has a ECT >0]");
			return true;
		}

		if (subreqCourse.overMatchOneLimit()) {
			com.getLogger()
					.trace(
							"          skipping course [adjust into subreq has 'match one' set, and adding course would exceed permissible match count]");
			return true;
		}

		// determine whether or not we will shorten a previously exact
		// match
		if (subreqCourse.isSetMem()) {

			// If the course is not in the array list, indexOf gives -1 and the loop does nothing.
			// Otherwise the scan walks back from this course while entries are set-begin, and
			// stops at the first one that is not.
			final int current = subreq.getArCourses().indexOf(subreqCourse);

			for (int i = current; i > -1; i--) {

				final SubRequirementCourse src = subreq.getArCourses().get(i);
				if (src.isSetBegin()) {

					// refine this to check end,begin,mem,fin order
					if (src.isSetFin()) {
						com.getLogger().trace(
								"          skipping course [adjust into subreq is part of an 'and/or' group that is already satisfied]");
						return true;
					}
				} else {
					break;
				}
			}
		}
		return false;

	}

	/**
	 * Additional checks on the second pass
	 * 
	 * @param studentCourse
	 * @param subreqCourse
	 * @param subreq
	 * @param earnedCredit
	 * @param addCount
	 * @return
	 */
	private static boolean skipSecondPhaseChecks(final StudentCourse studentCourse,
			final SubRequirementCourse subreqCourse, final SubRequirement subreq, final int addCount,
			final BigDecimal earnedCredit, final Com com, final boolean first) {

		// The count cap is strict: reaching exactly the max count is allowed, and only going past
		// it skips the course.
		if ((subreq.getGotCount() + addCount) > subreq.getMaxCount()) {

			com.getLogger()
					.trace("          skipping course [adding student course would exceed adjust into max count]");
			return true;
		}

		if (subreq.isMaxHoursCheck()) {

			// With MaxHrsC the course is refused only once the got hours already reach the max,
			// whatever its credit. Otherwise it is refused if adding it would pass the max. For
			// example, with max 12, got 10 and credit 3, MaxHrsC lets it in (10 < 12), while the
			// other rule skips it (13 > 12).
			if (subreq.isMaxHrsC()) {
				if (DecimalUtils.greaterThanOrEqual(subreq.getGotHours(), subreq.getMaxHours())) {

					com.getLogger().trace(
							"          skipping course [adjust into subreq already has or exceeds max hours]");
					return true;
				}
			} else {
				if (DecimalUtils.greaterThan(subreq.getGotHours().add(earnedCredit), subreq.getMaxHours())) {

					com.getLogger().trace(
							"          skipping course [adding student course would exceed adjust into subreqs max hours]");
					return true;
				}
			}

		}

		return false;
	}

	/*
	 * Finds the first met member of the OR group that was not forced and marks
	 * the other members of its group as met and forced.
	 */

	private static void processOrdRequirements(final Requirement req, final List<Requirement> reqList,
			final Com com) {

		// The OR begin and end are inclusive indexes into reqList. Only the first met, unforced
		// member acts, then the loop breaks.
		for (int i = req.getOrBegin(); i <= req.getOrend(); i++) {

			com.getLogger().trace(
					"          requirement: Or Begin [" + req.getOrBegin() + "] Or End [" + req.getOrend() + "]");
			final Requirement reqI = reqList.get(i);

			// Forced members are not used as the source, so a member that was only forced met
			// never forces the others.
			if (reqI.isMet() && !reqI.isForcedSumGrpMember()) {

				for (int j = reqI.getOrBegin(); j <= reqI.getOrend(); j++) {

					if (i != j) {
						final Requirement reqJ = reqList.get(j);

						com.getLogger().trace("          orreq: " + reqI.getReqNo() + " : " + reqI.getReqName()
								+ " is 'MET' and was not 'FORCED SUM GRP' so");
						com.getLogger().trace(
								"          setting : " + reqJ.getReqNo() + " : " + reqJ.getReqName()
										+ "  to 'MET' with 'FORCED SUM GRP");
						reqJ.setMet(true);
						reqJ.setForcedSumGrpMember(true);
					}

				}

				break;

			}
		}
	}

	static boolean findUnmetOptionalSubreq(final Requirement req, final Com com) {

		com.getLogger().trace("      looking for unmet optional subreq in req [" + req.getReqName() + "]");

		for (int i = 0; i < req.getSubRequirements().size(); i++) {

			final int logicalSubreqNum = req.getSubRequirement(i).getLogicalSubReqNo();

			// Optional means not counted in the requirement. Unmet is read from the logical met
			// mask, not from the subreq's own flag. The log prints the position i, not the logical
			// number.
			if ((!req.getCountSubReq(logicalSubreqNum) && !req.getLogicalMetMask(logicalSubreqNum))) {

				com.getLogger().trace("      subreq no [" + i + "] is optional and unmet");
				return true;
			}
		}

		return false;

	}

	/**
	 * Just create a list with MatchedCourseMapping's using
	 * the appropriate list (top to bottom or bottom to top) as defined
	 * by the value of etopdown
	 * 
	 * @return List of {@link MatchedCourseMapping}
	 */
	static List<MatchedCourseMapping> adjustIntoCoursesOrderedList(final SubRequirement subreq, final Com com) {
		// Array copied into list
		final int size = subreq.getMatchedCourses().size();

		// With no matched courses this yields an empty list, and the caller's loop does nothing.
		MatchedCourseMapping[] matchedCourseArray = new MatchedCourseMapping[size];

		if (size > 0) {
			// The course mappings are copied out first, so the adjust loop walks a snapshot and
			// does not see changes to the matched list made while it runs.
			matchedCourseArray = subreq.getMatchedCourses().toArray(matchedCourseArray);

			if (subreq.isETopDown()) {
				com.getLogger().trace("        adjust into list ordered top to bottom [ETOPDOWN = true or list is empty]");
				return Arrays.asList(matchedCourseArray);
			} else {
				com.getLogger().trace("        adjust into list ordered bottom to top [ETOPDOWN = false]");
				return ListUtils.reverseArrayAsList(matchedCourseArray);
			}
		} else {
			com.getLogger().trace("        no adjust into ordered list created [no courses matched]");
			return Arrays.asList(matchedCourseArray);
		}

	}

	/**
	 * 
	 * @param studentCourse
	 * @return
	 */
	public static boolean skipSplitCourseUsedCheck(final Requirement destReq, final StudentCourse studentCourse,
			final Com com) {
		// further restrictive checks - todo revisit

		// need to perform this check again for each split course
		// also new course is not used at this point - so if the old course
		// is used we say it is okay as long as req is not all or-ed

		StudentCourse splitCourse = studentCourse.getSplitPointer();

		final Boolean newCourse = studentCourse.getConds(Com.XSPLITNEW);
		// This checks two links of the split chain: the split pointer and its own split pointer.
		// Both must be present.
		for (int i = 0; i < 2; i++) {

			// Cloned so that and() does not change the requirement's group mask.
			final BitSet groupCourseMask = (BitSet) destReq.getGroupMask().clone();
			groupCourseMask.and(splitCourse.getUsed());

			// The split part counts as used if any of its uses falls inside this requirement's
			// group.
			final Boolean splitCourseUsed = !groupCourseMask.isEmpty();

			if ((splitCourseUsed && newCourse && splitCourse.getConds(Com.XSPLITCRS)) || splitCourse.getConds(Com.XSPLITNEW)) {
				com.getLogger().trace("          skipping needed student course: " + studentCourse.getCourseID()
						+ " [failed split course used check]");
				return true;
			}

			splitCourse = splitCourse.getSplitPointer();
		}
		return false;
	}

}
