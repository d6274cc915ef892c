package lanvomex.server.process.match;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.SimpleCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.gpa.GPACalculation;
import lanvomex.server.process.gpa.GPAParms;
import lanvomex.server.process.gpa.GPAWeight;
import lanvomex.server.process.wrapup.EstimateHours;
import lanvomex.server.publish.reporting.RequirementDercProcessor;
import lanvomex.server.publish.reporting.RequirementTextModifier;
import lanvomex.server.publish.reporting.TransferInstitution;
import lanvomex.server.publish.reporting.TransferReportingState;
import lanvomex.server.rules.requirement.CourseGroup;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementRule;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.student.Student;
import lanvomex.server.util.DecimalUtils;

public final class Match {
	// tolerance added to positive max hours so that Evalu subrequirements are not
	// failed by a strict comparison of hours
	private static final BigDecimal hoursBump = new BigDecimal("0.09999");
	private Match() {
		// To avoid instantiation and disable extends
	}
	/**
	 *
	 * matchProcessing
	 *
	 * This is the central component of the DA022 processing. It is responsible
	 * for matching database courses to requirement table courses. These
	 * equivalencies are the basis for almost all the processing done in the
	 * degree audit process.
	 *
	 * @param reqTable the requirement table
	 * @param student Student structure containing current audit information
	 * @param com Computational "global" variables
	 * @param pass - this value determines which phase of matchProcessing is
	 * run
	 */
	public static void match(final RequirementTable reqTable, final Student student, final Com com,
			final int pass) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("Begin match processing pass [" + pass + "]");
		}
		if (pass == 1) {
			forcedCourses(reqTable, student, com);
		}
		match(reqTable, student.getAuditCourseList(), com, pass);
		com.getLogger().debug("Completed match processing pass [" + pass + "]");
		if (com.getLogger().isTraceEnabled()) {
			reqTable.dump(); // produce debug output of calculations done during
			// match processing
		}
	}
	/**
	 * DA02200 forcedCourses on pass 1 of the match process
	 *
	 * <p>
	 * This method force all courses having wildcards as substitute objects into
	 * all appropriate places based on the Additional Requirements (A/R)
	 * cross-reference records contained in the requirement table.
	 * </p>
	 *
	 * @param reqTable
	 * @param student Student course information
	 * @param com Computational "global" variables
	 */
	static void forcedCourses(final RequirementTable reqTable, final Student student, final Com com) {
		if (com.getLogger().isTraceEnabled()) {
			com
					.getLogger()
					.trace(
							"  Processing courses which will be forced to be used at any location into which they match, regardless of restrictions.");
		}
		// Runs only on pass 1, before matching, so forced courses are already used when subreqs
		// are checked. A course is marked used and exclusively used for every subreq whose
		// non-negative pseudo A/R course has the same ID as one of its substitute courses.
		for (StudentCourse studentCourse : student.getPseudoSubstitutionCourses()) {
			for (SubRequirement subreq : reqTable.getSubRequirements()) {
				for (SubRequirementCourse subreqCourse : subreq.getArCourses()) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("    Considering A/R course [" + subreqCourse + "]");
					}
					if (!(subreqCourse.isNeg()) && subreqCourse.isPseudo()) {
						for (SimpleCourse subCourse : studentCourse.getSubCourse()) {
							if (com.getLogger().isTraceEnabled()) {
								com.getLogger().trace("    Considering student pseudo sub course [" + subCourse + "]");
							}
							if (StringUtils.equals(subCourse.getCourseID(),subreqCourse.getComplexCourse().getMatchCourse().getCourseID())) {
								if (com.getLogger().isTraceEnabled()) {
									com.getLogger().trace("    Match found: forcing student course [" + studentCourse
											+ "] to used for absolute subreq [" + subreq.getAbsoluteSubReqNo() + "]");
								}
								studentCourse.setUsed(subreq.getAbsoluteSubReqNo());
								// forced courses always remain used
								studentCourse.setUsedX(subreq.getAbsoluteSubReqNo());
							}
						}
					} else {
						if (com.getLogger().isTraceEnabled()) {
							com
									.getLogger()
									.trace(
											"    Subreq course was either negative or not a pseudocourse: skipping for force-use processing.");
						}
					}
				}
			}
		}
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("  End force-use match processing.");
		}
	}
	/**
	 * DA022 Assign courses to be used toward each requirement
	 *
	 * <p>
	 * match --- this method analyzes the requirement table and matches it with
	 * courses taken to see what courses can be applied as valid equivalent
	 * requirements satisfactions under the appropriate logic rules of the
	 * requirement table.
	 * </p>
	 *
	 * @param reqTable
	 * @param studentCourses All the Student courses
	 * @param com Computational "global" variables
	 * @param pass
	 */
	static void match(final RequirementTable reqTable, final List<StudentCourse> studentCourses, final Com com,
			final int pass) {
		for (Requirement req : reqTable.getRequirements()) {
			if (com.getLogger().isDebugEnabled()) {
				com.getLogger().debug(
						"  match student courses to Requirement: " + req.getAbsoluteReqNo() + " : " + req.dumpKey());
			}
			if (failsSystemConditionCodeTest(req, com)) {
				continue;
			}
			// Must run before the summary check, so a conditional summary is treated as a summary
			// and skipped for course matching in this pass.
			enableConditionalSummaryRequirement(req, com, reqTable);
			processReferenceAction(req, pass, com, 1);

			req.setNouse(false);
			if (isSummaryRequirement(req)) {
				continue;
			}
			if (req.isCrLink()) {
				int nextReqNum = req.getAbsoluteReqNo() + 1;
				// Absolute requirement numbers are used as list indexes. A crLink on the last
				// requirement has no partner, so it is logged and the cross-link check is skipped
				// rather than failing the run.
				if (nextReqNum >= reqTable.getRequirements().size()) {
					String message = "Tried to access linked requirement beyond end of Requirement Table.    First Requirement of linked pair: "
							+ req.keyToString() + "    First Requirement RNo: " + req.getAbsoluteReqNo()
							+ "    Calculated 'Next Requirement' RNo value: " + nextReqNum
							+ "    RequirementTable Size: " + reqTable.getRequirements().size();
					com.getLogger().error(message);
				} else {
					ckLink(reqTable.getRequirement(nextReqNum), studentCourses, pass, com);
				}
			}
			// CheckCourse gets a copy taken before this requirement's linkWithNext bits are
			// cleared on the requirement's own mask, so those changes do not affect matching in
			// this pass.
			BitSet reqGroupMask = (BitSet) req.getGroupMask().clone();
			matchSubReqs(reqTable, req, reqGroupMask, studentCourses, com, pass);
			if (!skipProcessing(req, pass, com)) {
				boolean reqFlg = false;
				setGotGpa(req, com);
				reqFlg = setGotSubReqCount(req);
				setRequirementMetStatus(req, reqFlg, com);
				processRActl(req, com);
			}
			processReferenceAction(req, pass, com, 2);
		}
		processComIsSummaryRequirements(reqTable, com, pass);
	}
	/**
	 * DA02291 test to see if conditional summary requirement is active
	 *
	 * @param req
	 * @param com
	 * @param reqTable
	 */
	private static void enableConditionalSummaryRequirement(final Requirement req, final Com com,
			final RequirementTable reqTable) {
		// Members are the consecutive following requirements whose original summary value is 'G'.
		// The group ends at the first requirement with any other value. If the very next one is
		// not 'G', the summary has no members and isSummaryRequirement throws.
		if (req.isConditionalSummary()) {
			req.setSummary(true);
			reqTable.setSummary(true);
			int size = reqTable.getRequirements().size();
			for (int i = req.getAbsoluteReqNo() + 1; i < size; i++) {
				Requirement member = reqTable.getRequirement(i);
				if (member.getOriginalSummaryValue() != 'G') {
					// no longer in the group
					return;
				}
				req.addSummaryRequirement(member);
				member.setInSumGroup(true);
				member.setSummaryParent(req);
			}
		}
	}
	/**
	 *
	 * <p>
	 * da022SumCalc
	 * </p>
	 *
	 * DA022 - perform summary calculation on summary source subrequiremens
	 *
	 * @param reqTable
	 * @param com Computational "global" variables
	 * @param pass
	 */
	private static void processComIsSummaryRequirements(final RequirementTable reqTable, final Com com, final int pass) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("  Perform summary calc on summary reqs");
		}
		if (reqTable.isSummary()) {
			for (Requirement req : reqTable.getRequirements()) {
				if (!req.isNouse()) {
					if (req.isSummary()) {
						SummaryCalc.sumCalc(req, reqTable, false, com);
						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace("  Summary calc completed");
						}
						processReferenceAction(req, pass, com, 3);
						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace("  Processed reference actions");
						}
					}
				}
			}
		}
	}
	/**
	 *
	 * <p>
	 * DA022 reference action
	 * </p>
	 *
	 * @param rai Reference Action information
	 * @param pass Which pass its on
	 * @param com Computational "global" variables
	 * @param type Whether the reference action is called before the match,
	 * after the match, or after the summary calculation
	 */
	private static void processReferenceAction(final RequirementRule rai, final int pass, final Com com,
			final int type) {
		switch (type) {
			case 1:
				if (processBeforeMatchPhase(rai, pass)) {
					updateEstimateHours(rai, com);
					ReferenceAction.referenceCalc(rai, com);
				}
				break;
			case 2:
				if (processAfterMatchPhase(rai, pass)) {
					updateEstimateHours(rai, com);
					ReferenceAction.referenceCalc(rai, com);
				}
				break;
			case 3:
				if (processAfterMatchPhase(rai, pass)) {
					updateEstimateHours(rai, com);
					// Reached only for summary requirements that got past the empty check in
					// isSummaryRequirement, so the list has at least one entry.
					Requirement lastSumReq = ((Requirement) rai).getSummaryRequirements().get(
							((Requirement) rai).getSummaryRequirements().size() - 1);
					ReferenceAction.referenceCalc(lastSumReq, com);
				}
				break;
			default:
		}
	}
	/**
	 * DA02101 - Update the hours values produced by Hour Estimation.
	 *
	 * @param rai Reference Action information
	 * @param com Computational "global" variables
	 */
	private static void updateEstimateHours(final RequirementRule rai, final Com com) {
		// Hour estimates for the owning requirement are refreshed before the reference
		// calculation, so it sees current values.
		if (rai.getRefField() == 'E' || rai.getRefSubField() == 'S') {
			Requirement req = null;
			if (rai instanceof Requirement) {
				req = (Requirement) rai;
			} else {
				req = ((SubRequirement) rai).getRequirement();
			}
			EstimateHours.estimate(req, com, false);
		}
	}
	/**
	 * DA02102 - match processing needed?
	 *
	 * @param rai Reference Action information
	 * @param pass Which pass its on
	 * @return boolean
	 */
	private static boolean processBeforeMatchPhase(final RequirementRule rai, final int pass) {
		// Before-match actions run for cycle 'I' on pass 1 and cycle '2' on pass 2.
		return (rai.getRefCycle() == 'I' && pass == 1) || (rai.getRefCycle() == '2' && pass == 2);
	}
	/**
	 * DA02103 - The requirement can be evaluated.
	 *
	 * @param rai Reference Action information
	 * @param pass Which pass it's on
	 * @return boolean
	 */
	private static boolean processAfterMatchPhase(final RequirementRule rai, final int pass) {
		// After-match and after-summary actions run for cycle 'M' on pass 1 and cycle 'F' on pass
		// 2.
		return (rai.getRefCycle() == 'M' && pass == 1) || (rai.getRefCycle() == 'F' && pass == 2);
	}
	/**
	 * DA02104 - requirement failed system condition code test
	 *
	 * @param req
	 * @param com Computational "global" variables
	 * @return boolean
	 */
	private static boolean failsSystemConditionCodeTest(final Requirement req, final Com com) {
		if (!(com.getSysCondSet().matches(req.getRcondASet(), req.getRcondRSet()))) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("    req failed system cond code test");
			}
			req.setNouse(true);
			return true;
		} else {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("    req met system cond code test");
			}
			return false;
		}
	}
	/**
	 * DA02108 subreq failed system condition code test
	 *
	 * @param subReq
	 * @param com Computational "global" variables
	 * @return boolean
	 */
	static boolean failsSystemConditionCodeTest(final SubRequirement subReq, final Com com) {
		if (!(com.getSysCondSet().matches(subReq.getCondASet(), subReq.getCondRSet()))) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("      subreq failed system cond code test");
			}
			// noAdjust keeps a skipped subreq out of the conditional increment.
			subReq.setNouse(true);
			subReq.setNoAdjust(true); // do not adjust when skipping subreq in conditional increment
			return true;
		} else {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("      subreq met system cond code test");
			}
			subReq.setNouse(false);
			return false;
		}
	}
	/**
	 * DA02102
	 *
	 * <p>
	 * check if requirement is a summary requirement
	 * </p>
	 *
	 * @param req
	 * @return boolean
	 */
	private static boolean isSummaryRequirement(Requirement req) {
		if (req.isSummary()) {
			// A summary with no source requirements throws and aborts the whole match.
			if (req.getSummaryRequirements() == null || req.getSummaryRequirements().size() == 0) {
				// no source requirements defined - do not process
				throw new IllegalStateException("MA04S: Can't activate summary requirement " + req.keyToString());
			} else {
				return true;
			}
		}
		return false;
	}
	/**
	 *
	 * <p>
	 * DA02150
	 * </p>
	 *
	 * Calculate GPA using gotGpaPoints and gotGpaHOurs
	 *
	 * @param req
	 * @param com Computational "global" variables
	 */
	private static void setGotGpa(final Requirement req, Com com) {
		req.setGotGpa(GPACalculation.calcAverage(req.getGotGpaPoints(), req.getGotGpaHours(), com));
	}
	/**
	 * DA02160 determine the completion status of a requirement
	 *
	 * <p>
	 * this method determines the completion status of a requirement based upon
	 * the number of courses that have been assigned as meeting the requirement
	 * satisfaction, and will also determine which subrequirement and the
	 * requirement as a wholee satisfied.
	 * </p>
	 *
	 * @param req the requirement the information is based on
	 * @param reqFlg false if the requirement has no subrequirements or an unmet required subrequirement
	 * @param com Computational "global" variables
	 */
	private static void setRequirementMetStatus(final Requirement req, final boolean reqFlg, final Com com) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("Now deciding completion status of absolute requirement [" + req.getAbsoluteReqNo() + "].");
			if (req.isForcedMet()) {
				com.getLogger().trace("Requirement was forced to be met.");
			}
			if (req.isForcedSumGrpMember()) {
				com.getLogger().trace("Requirement is a forced member of a summary group.");
			}
			com.getLogger().trace("Requirement stats: gotSubReq [" + req.getGotSubReq() + "] required subreqs " + "[" + req.getRqdSubReqs() + "].");
			com.getLogger().trace("Requirement stats: gotCount [" + req.getGotCount() + "] required count " + "[" + req.getRqdCount() + "].");
			com.getLogger().trace("Requirement stats: gotGPA [" + req.getGotGpa() + "] required GPA " + "[" + req.getRqdGpa() + "].");
			com.getLogger().trace("Requirement stats: gotHours [" + req.getGotHours() + "] required hours " + "[" + req.getRqdHours() + "].");
			com.getLogger().trace("Reqflag is [" + reqFlg + "] (false if the requirement either has no surequirements or has an "
					+ "incomplete subrequirement which is required .)");
		}
		// Forced requirements keep met true even when the tests below fail. All others start from
		// false.
		if (!(req.isForcedMet() || req.isForcedSumGrpMember())) {
			req.setMet(false);
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("Requirement was neither forced to be met nor a forced member of a summary group: setting met to false.");
			}
		}
		// da02161
		if (reqFlg // true if no unmet required subRequirements
				&& (req.getGotSubReq() >= req.getRqdSubReqs()) && (req.getGotCount() >= req.getRqdCount())
				&& (DecimalUtils.greaterThanOrEqual(req.getGotGpa(), req.getRqdGpa()))
				&& (DecimalUtils.greaterThanOrEqual(com.roundedCredit(req.getGotHours()), req.getRqdHours()))) {
			req.setMet(true);
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("Requirement met all of its required values and metFlag was true: setting met to true.");
			}
		} else {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("Requirement did not meet one of the required values (or reqFlag was false): leaving met at false.");
			}
		}
	}
	/**
	 * DA02161 perform final count operation on tally of subrequirements that
	 * have been met in the given requirement.
	 *
	 * <p>
	 * this will check each subrequirement to see if they have been fulfilled and
	 * if so, then they will be tallied.
	 * </p>
	 *
	 * @param req the requirement
	 */
	private static boolean setGotSubReqCount(final Requirement req) {
		boolean reqFlg;
		// A requirement with no subreqs can only be met by forcing. One unmet required subreq also
		// blocks it. Example: met bits {0, 2} with bit 1 required and unmet give gotSubReq 2 and
		// reqFlg false.
		if (req.getSubRequirements().size() == 0) {
			reqFlg = false;
		} else {
			reqFlg = true;
		}
		req.setGotSubReq(0);
		for (int i = 0; i < req.getSubRequirements().size(); i++) {
			if (req.getLogicalMetMask(i)) {
				if (req.getCountSubReq(i)) {
					req.addGotSubReq(1);
				}
			} else {
				if (req.getRequiredSubReq(i)) {
					reqFlg = false;
				}
			}
		}
		return reqFlg;
	}
	private static boolean skipProcessing(final Requirement req, final int pass, final Com com) {
		boolean temp = false;
		if (pass == 2) {
			if (!req.isMatch2()) {
				temp = true;
			}
		} else {
			// Pass 2 only evaluates match2 requirements. Pass 1 skips non-matchN requirements that
			// have subreqs.
			if (!(req.isMatchN()) && req.getSubRequirements().size() > 0 && !req.isSummary()) {
				temp = true;
			}
		}
		// With use counts in effect, subreqs are reordered here and the requirement's status is
		// left unset in this pass. The subreq totals were also not rolled up (see matchCourses).
		if (!temp && req.getUseCount() > 0) {
			OrderSubreqs.useCountOrder(req, com);
			temp = true;
		}
		return temp;
	}
	/**
	 * DA02105 subReqLoop process course match for requirement reqOffset
	 */
	private static void matchSubReqs(final RequirementTable reqTable, final Requirement req, final BitSet reqGroupMask,
			final List<StudentCourse> stuCourses, final Com com, final int pass) {
		// Works on a copy, so the audit list may be null (giving an empty list) and is not changed
		// when the transfer branch replaces the list.
		List<StudentCourse> newCourseList = new ArrayList<StudentCourse>();
		if (stuCourses != null) {
			newCourseList.addAll(stuCourses);
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("    " + stuCourses.size() + " student courses available for matching");
			}
		} else {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("    no student courses available for matching");
			}
		}
		TransferReportingState transferState = null;
		for (SubRequirement subReq : req.getSubRequirements()) {
			if (com.getLogger().isDebugEnabled()) {
				com.getLogger().debug("    subreq id [" + subReq.getAbsoluteSubReqNo() + "] match processing begins.");
			}
			// The system condition test runs only in the subreq's own phase. In the other phase,
			// the nouse value left by an earlier test is what the check below sees.
			if (isCorrectPhase(subReq.isMatch2(), pass)) {
				if (failsSystemConditionCodeTest(subReq, com)) {
					if (com.getLogger().isDebugEnabled()) {
						com.getLogger().debug(
								"      subreq id deactivate [" + "failed system condition code test subreq: " + "ac{"
										+ subReq.getCondASet().toCharString() + "} rc{"
										+ subReq.getCondRSet().toCharString() + "} com {"
										+ com.getSysCondSet().toCharString() + "}]");
					}
					continue;
				} else {
					if (com.getLogger().isDebugEnabled()
							&& (StringUtils.isNotBlank(subReq.getCondASet().toCharString()) || StringUtils
									.isNotBlank(subReq.getCondRSet().toCharString()))) {
						com.getLogger().debug(
								"      subreq id activated [" + "passed system condition code test subreq: " + "ac{"
										+ subReq.getCondASet().toCharString() + "} rc{"
										+ subReq.getCondRSet().toCharString() + "} com {"
										+ com.getSysCondSet().toCharString() + "}]");
					}
				}
			}
			if (subReq.isNouse()) {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("      subreq is [NO USE] so skip");
				}
				continue;
			}
			// Runs before the phase check, so subreqs of the other phase still reach
			// processBeforeMatchPhase, which tests the pass itself.
			processReferenceAction(subReq, pass, com, 1);
			if (!isCorrectPhase(subReq.isMatch2(), pass)) {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace(
							"    absolute subreq [" + subReq.getAbsoluteSubReqNo() + "] is "
									+ "[DO NOT PROCESS THIS PHASE] so skip");
				}
				continue;
			} else {
				if (com.getLogger().isDebugEnabled()) {
					String title;
					if (!subReq.getTitle().isEmpty()) {
						title = subReq.getTitle().get(0);
					} else {
						title = "BLANK";
					}
					com.getLogger().debug(
							"    absolute subreq [" + subReq.getAbsoluteSubReqNo() + "] "
									+ "is [AVAILABLE FOR PROCESSING], title [" + title + "]");
				}
			}
			// check to see if rqdSubReqs is being adjusted for use counts
			adjustRequirementRqdCount(req, subReq);
			// check if it is a text-line subRequirement
			if (subReq.isTextSubReq()) {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("      subreq is [TEXT] so skip");
				}
				continue;
			}
			/*
			 * determine if the current subrequirement is part of the logical "group
			 * of requirements" which must be completed together in order to receive
			 * credor for the requirement , or is set as a required subRequirement,
			 * and then also decide if there is another subrequirement which should
			 * be considered to be part of this "group"
			 */
			setRqdAndLinkStatus(reqGroupMask, subReq, req, com);
			// The transfer course list is built once per requirement, at the first qualifying
			// subreq. Later subreqs of the requirement match against the replaced list. With no
			// institutions the list becomes empty and transferState stays null, so the next
			// qualifying subreq repeats this step.
			if (transferState == null && (com.getTrlookup() == 'Y' || com.getTrlookup() == 'F')
					&& RequirementDercProcessor.isValidTransferReportingSubrequirement(subReq)) {
				List<TransferInstitution> transferInstitutions = RequirementDercProcessor.createTransferInstitutionList(newCourseList, com);
				if (!CollectionUtils.isEmpty(transferInstitutions)) {
					newCourseList = RequirementDercProcessor.getSortedStudentCourses(transferInstitutions);
					transferState = new TransferReportingState();
					transferState.setTransferInstitutions(transferInstitutions);
				} else {
					newCourseList = new ArrayList<StudentCourse>();
				}
			}
			matchCourses(reqTable, reqGroupMask, subReq, newCourseList, transferState, com, pass);
			if (com.getLogger().isDebugEnabled()) {
				com.getLogger().debug("      Courses matched to this subreq:");
				if (subReq.getMatchedCourses().size() >= 1) {
					for (MatchedCourseMapping mcm : subReq.getMatchedCourses()) {
						com.getLogger().debug("       " + mcm.dumpString());
					}
				} else {
					com.getLogger().debug("      No courses matched");
				}
			}
			processReferenceAction(subReq, pass, com, 2);
		}
		if (transferState != null && (com.getTrlookup() == 'Y' || com.getTrlookup() == 'F')) {
			RequirementTextModifier.processMatchPhaseRequirement(req, transferState, com);
		}
	}
	/**
	 * DA02113 determine whether requirement rqdSubreq count is being adjusted
	 */
	private static void adjustRequirementRqdCount(final Requirement req, final SubRequirement subReq) {
		// Every processed subreq with this flag raises rqdSubReqs by one. This happens before the
		// text-subreq check, so text subreqs raise it too.
		if (subReq.isAdjustRqdSubReq()) {
			// ensure that requirement indicated that one more subreq
			// is required to complete requirement beyond what was
			// indicated on the requirement record
			req.setRqdSubReqs(req.getRqdSubReqs() + 1);
			subReq.setRqdSubReqIncr(true);
		}
	}
	/**
	 * DA02106 check to see if subrequirement is required OR linked to next one
	 *
	 * @param reqGroupMask
	 * @param subReq the subrequirement
	 * @param req the requirement
	 * @param com
	 * @return boolean always false
	 */
	private static boolean setRqdAndLinkStatus(final BitSet reqGroupMask, final SubRequirement subReq,
			final Requirement req, final Com com) {
		if (subReq.isRqdSubReq()) {
			req.setRequiredSubReq(subReq.getLogicalSubReqNo(), true);
		}
		if (subReq.isLinkWithNext()) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"    Absolute Subreq [" + subReq.getAbsoluteSubReqNo()
								+ "] is recognized as marked as linkWithNext: pulling this subreq " + "out of absolute requirement ["
								+ req.getAbsoluteReqNo() + "]'s group mask.");
				com.getLogger().trace("      Req [" + req.getAbsoluteReqNo() + "]'s group mask before change ["
						+ req.getGroupMask() + "]");
			}
			req.setGroupMask(subReq.getAbsoluteSubReqNo(), false);
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("      Req [" + req.getAbsoluteReqNo() + "]'s group mask after change [" + req.getGroupMask() + "]");
			}
		}
		return false;
	}
	private static boolean isCorrectPhase(final boolean match2, final int pass) {
		return ((pass == 1 && !(match2)) || (pass == 2 && match2));
	}
	private static List<StudentCourse> addAllCourses(final List<StudentCourse> stuCourses) {
		List<StudentCourse> allCourses = new ArrayList<StudentCourse>();
		for (StudentCourse studentCourse : stuCourses) {
			if (studentCourse.getSplitPointer() == null) {
				allCourses.add(studentCourse);
			}
			if (studentCourse.getSplitCourses() != null) {
				allCourses.addAll(studentCourse.getSplitCourses());
			}
		}
		return allCourses;
	}
	/**
	 * DA02109 match student courses to subrequirements courses
	 *
	 * @param reqTable
	 * @param reqGroupMask
	 * @param subreq
	 * @param stuCourses Course list in student array
	 * @param com Computational "global" variables
	 * @param pass
	 */
	private static void matchCourses(final RequirementTable reqTable, final BitSet reqGroupMask,
			final SubRequirement subreq, final List<StudentCourse> stuCourses, final TransferReportingState transferState,
			final Com com, final int pass) {
		List<StudentCourse> myStudentCourses = new ArrayList<StudentCourse>();
		// A course is included directly only when it has no splitPointer. Its split courses, if
		// any, are appended right after it.
		myStudentCourses.addAll(addAllCourses(stuCourses));
		int increment = 0;
		int ret = 0;
		int setBegin = -1;
		int setBeginSet = -1;
		int i, start, end;
		if ((subreq.processTopDown())) {
			start = 0;
			increment = 1;
			end = myStudentCourses.size();
		} else {
			start = myStudentCourses.size() - 1;
			increment = -1;
			end = -1;
		}
		boolean trlookupSubreq = false;
		if (transferState != null) {
			if (RequirementDercProcessor.isValidTransferReportingSubrequirement(subreq)) {
				trlookupSubreq = true;
				transferState.sortInstitutions(subreq.isGMaxC());
				SubRequirementCourse reportingCourse = RequirementDercProcessor.getFirstValidReportingCourse(subreq);
				String course = "  ";
				if (reportingCourse != null) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("    add reporting course [" + reportingCourse + "]");
					}
					// The second character of the reporting course is the key used to pick the
					// institution. Without a reporting course the key is a blank.
					course = StringUtils.substring(reportingCourse.getCourse(), 1, 2);
				} else {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("    could not add reporting course [course was null]");
					}
				}
				TransferInstitution[] ti = transferState.get(course.charAt(0), subreq.getGroupMax());
				if (ti != null && ti[0] != null) {
					myStudentCourses = TransferInstitution.combineCourseLists(ti);
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("      add courses from transfer institution [" + ti + "]");
						com.getLogger().trace("      add courses from transfer institution [" + Arrays.toString(ti) + "]");
					}
					String yt = "";
					if (myStudentCourses != null && myStudentCourses.size() > 0) {
						yt = myStudentCourses.get(0).getYearTerm().toString();
					}
					RequirementTextModifier.processMatchPhaseSubRequirement(subreq, yt, ti[0], transferState, com);
					// The direction bounds are recomputed because the list was replaced and its
					// size changed.
					if ((subreq.processTopDown())) {
						start = 0;
						increment = 1;
						end = myStudentCourses.size();
					} else {
						start = myStudentCourses.size() - 1;
						increment = -1;
						end = -1;
					}
				} else {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("      could not add courses from transfer institution [null transfer institution]");
					}
					// With no institution for the key, the subreq is hidden and matched as an
					// ordinary subreq.
					subreq.setHidden(true);
					trlookupSubreq = false;
				}
			}
		} else {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("      transferState was null, no transfer institutions to process");
			}
		}
		Requirement req = subreq.getRequirement();
		List<SubRequirement> allSubreqs = reqTable.getSubRequirements();
		List<SubRequirementCourse> subreqCourses = subreq.getArCourses();
		boolean setSet = false;
		CheckCourseResults checkResults;
		boolean stopCheck = subreq.isStopRes();
		boolean stopRes = false;
		// end is an exclusive sentinel and the loop tests with !=. An empty list gives start ==
		// end (0 or -1), so the body never runs.
		for (i = start; i != end; i = i + increment) {
			if (stopRes) {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("      remaining courses are skipped [STOPRES = true]");
				}
				break;
			}
			StudentCourse studentCourse = myStudentCourses.get(i);
			if (canSkipThisCourse(studentCourse, subreq, req, com)) {
				continue;
			}
			checkResults = CheckCourse.check(reqGroupMask, subreq, studentCourse, false, trlookupSubreq, com);
			ret = checkResults.getReturnCode();
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"      After the CheckCourseResults are returned, the initial return code is [" + ret + "]");
			}
			setBegin = checkResults.getSetBegin();
			setBeginSet = checkResults.getSetBeginSet();
			setSet = checkResults.isSetSet();
			ret = checkCrossLink(req, studentCourse, ret);
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"      After the crosslink check, the local copy of the return code is now [" + ret
								+ "]");
			}
			if (!(subreq.isGroup())) {
				if (ret < 0) {
					// The first non-pseudo course that fails the check ends the scan of the
					// remaining courses when stopRes is set. Pseudo courses never trigger it, and
					// it triggers at most once.
					if (stopCheck && !(studentCourse.isPseudoc())) {
						stopCheck = false;
						stopRes = true;
						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace("      stop check triggered do not check remaining courses");
						}
					} else {
						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace("      stop check not triggered so check remaining courses");
						}
					}
				} else { // matched a course
					// The comparator is fixed when the set is created at the first match, so it
					// follows the subreq flags at that moment. Checks run in order: best GPA, list
					// order, IP last, IP first, last-to-first, bottom-up, then processing order.
					if (subreq.getMatchedCourses().isEmpty()) {
						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace(
									"    Instantiating new matchedCourseMapping for absolute subrequirement ["
											+ subreq.getAbsoluteSubReqNo() + "]");
						}
						Comparator<MatchedCourseMapping> comparator;
						if (subreq.isBestGpa()) {
							if (subreq.isIpOrder()) {
								comparator = MatchedCourseMapping.BEST_GPA_IPLAST;
								com.getLogger().trace("      comparator used: BEST_GPA_IPLAST");
							} else if (subreq.isAltGpa()) {
								comparator = MatchedCourseMapping.BEST_ALT_GPA;
								com.getLogger().trace("      comparator used: BEST_ALT_GPA");
							} else {
								comparator = MatchedCourseMapping.BEST_GPA;
								com.getLogger().trace("      comparator used: BEST_GPA");
							}
						} else if (subreq.isPOrder()) {
							// this sub-requirement is to be matched
							// based on the order that the equiv courses
							// are listed for the sub-requirement
							// desired order of the courses matched to the subrequirement
							comparator = MatchedCourseMapping.ACCEPT_LIST_ORDER;
							com.getLogger().trace("      comparator used: ACCEPT_LIST_ORDER");
						} else if (subreq.isIpOrder()) {
							comparator = MatchedCourseMapping.IP_BOTTOM;
							com.getLogger().trace("      comparator used: IP_BOTTOM");
						} else if (subreq.isIpFirst2LastOrder()) {
							comparator = MatchedCourseMapping.YEAR_TERM_ASC_IPFIRST;
							com.getLogger().trace("      comparator used: YEAR_TERM_ASC_IPFIRST");
						} else if (subreq.isLast2firstOrder()) {
							comparator = MatchedCourseMapping.YEAR_TERM_DESC;
							com.getLogger().trace("      comparator used: YEAR_TERM_DESC");
						} else if (!(subreq.processTopDown())) {
							comparator = MatchedCourseMapping.YEAR_TERM_DESC;
							com.getLogger().trace("      comparator used: YEAR_TERM_DESC");
						} else {
							comparator = MatchedCourseMapping.PROCESSING_ORDER;
							com.getLogger().trace("      comparator used: PROCESSING_ORDER");
							subreq.setDefaultCourseInputOrder(true);
						}
						// A TreeSet keeps only one of any two mappings its comparator ranks equal.
						TreeSet<MatchedCourseMapping> matchedCourses = new TreeSet<MatchedCourseMapping>(comparator);
						subreq.setMatchedCourses(matchedCourses);
					}
					MatchedCourseMapping mcm = MatchedCourseMapping.getInstance(studentCourse, checkResults
							.getSubReqCourse());
					mcm.setSubreqCourseIndex(checkResults.getSubReqCourse().getCourseListIndex());
					mcm.setInProgress(studentCourse.getConds(Com.XIP));
					mcm.setMatchedAlt(checkResults.isMatchedAlt());
					mcm.setMatchedAltIndex(checkResults.getMatchedAltIndex());
					mcm.setMatchedSub(checkResults.isMatchedSub());
					mcm.setMatchedSubstitutionCourseIndex(checkResults.getMatchedSubIndex());
					mcm.setMatchedEquiv(checkResults.isMatchedEquiv());
					mcm.setMatchedEquivCourseID(checkResults.getMatchedEquivCourseID());
					if (!subreq.addCourseSubreqMapping(mcm)) {
						com.getLogger().error("Processing Error - matcheCourseMapping can't be added to list: " + mcm.toString());
					}
					if (com.getLogger().isTraceEnabled()) {
						if (subreq.getMatchedCourses().size() == 1) {
							com.getLogger().trace("     Course was matched to absolute subreq [" + subreq.getAbsoluteSubReqNo() + "]:");
						}
						com.getLogger().trace("     " + mcm.dumpString() + ((ret == 0) ? "X" : " "));
					}
					// Result 0 marks the course exclusively used without posting hours or counts.
					// A positive result posts through postUse.
					if (ret == 0) {
						studentCourse.setUsedX(subreq.getAbsoluteSubReqNo());
					} else {
						postUse(mcm, setSet, setBeginSet, setBegin);
					}
				}
				processAndOrSets(subreqCourses, subreq, setSet, setBeginSet);
			} else {
				// Group subreqs do not post here. Any positive ret == 1 match only marks its
				// OR-set elements used. assignCourseGroups posts courses group by group
				// afterwards.
				if (ret == 1 && assignAddCount(subreq, studentCourse) > 0) {
					SubRequirementCourse subreqCourse = checkResults.getSubReqCourse();
					if (subreqCourse.isOr()) {
						// put in ARCOURSE construct using logic to mark
						// all or'd course as used
						for (int j = Math.max(setBegin, 0); j < subreqCourses.size(); j++) {
							SubRequirementCourse setCourse = subreqCourses.get(j);
							setCourse.setUsed(true);
							if (setCourse.isEnd()) {
								break;
							}
						}
					}
				}
			}
		}
		if (subreq.isGroup()) {
			assignCourseGroups(subreq, transferState, com);
		}
		processIsAndGroup(subreq, subreqCourses, setSet, setBeginSet);
		setGotGpaAndGpaHours(subreq, com);
		processNegativeSubReq(subreq, req, allSubreqs, false, com);
		processActl(subreq, com);
		processActlx(subreq, com);
		// with use counts in effect, the subreq totals are not rolled up to the requirement here
		if (req.getUseCount() > 0) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"completed match courses pass [" + pass + "], UseCount = " + req.getUseCount()
								+ ".  Defer adding subreq totals up to req until later.");
			}
			return;
		}
		addGotGpaHoursAndPoints(subreq, req, com);
	}
	private static boolean canSkipThisCourse(StudentCourse studentCourse, final SubRequirement subreq,
			final Requirement req, final Com com) {
		if (studentCourse.isLinkSkip()) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"         student course[ " + studentCourse.getCourseID() + "] skipped " + "[LINKSKIP = true]");
			}
			return true;
		}
		if (subreq.isReqFilter()
				&& !(studentCourse.getConds().matches(subreq.getFilterAc(), subreq.getFilterRc()))) {
			// filter active and course failed cond code test
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"         student course[ " + studentCourse.getCourseID() + "] skipped "
								+ "[failed filtering on Cond codes]");
			}
			return true;
		}
		// crLink2 requirements skip courses that got no positive stored result in the linked
		// requirement.
		if (req.isCrLink2() && studentCourse.getRet() < 0) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"         student course[ " + studentCourse.getCourseID() + "] skipped " + "[CRLINK2 = true]");
			}
			return true;
		}
		return false;
	}
	/**
	 * DA02112 final gpa calculation
	 */
	private static void setGotGpaAndGpaHours(SubRequirement subreq, final Com com) {
		if (subreq.isPercent()) {
			// Percent subreqs average the points collected against residency hours.
			subreq.setGotGpaHours(subreq.getResHours());
		}
		// With zero GPA hours the GPA is left as it was, avoiding a division by zero.
		if (!(DecimalUtils.equalsZero(subreq.getGotGpaHours()))) {
			subreq.setGotGpa(GPACalculation.calcAverage(subreq.getGotGpaPoints(), subreq.getGotGpaHours(), subreq
					.isPercent(), com));
		}
	}
	/**
	 * DA02126 determine whether subrequirement is satisfied as a unit
	 */
	private static void processIsAndGroup(final SubRequirement subreq, final List<SubRequirementCourse> subreqCourses,
			boolean setSet, int setBeginSet) {
		// Counts each AND chain whose members are all used, plus each finished OR-set, once.
		// Forced subreqs are left alone. The setSet and setBeginSet arguments are recomputed from
		// the course list.
		if (subreq.isAndGroup() && !(subreq.isForcedMet())) {
			boolean addOne = false;
			int icAnd = -1;
			setSet = false;
			for (int ic = 0; ic < subreqCourses.size(); ic++) {
				SubRequirementCourse subreqCourse = subreqCourses.get(ic);
				if (subreqCourse.getLogic() != '5') {
					if (subreqCourse.isSetBegin()) {
						setSet = true;
						setBeginSet = ic;
					}
					if (subreqCourse.isSet()) {
						addOne = true;
						icAnd = ic;
					}
					if (!(subreqCourse.isUsed())) {
						addOne = false;
					}
					if (subreqCourse.isEnd() && addOne) {
						if (!(subreqCourse.isOr())) {
							subreqCourses.get(icAnd).setAndMet(true);
						}
						if (!(setSet)) {
							subreq.addGotCount(1);
						}
					}
					if (subreqCourse.isSetEnd()) {
						if (subreqCourses.get(setBeginSet).isSetFin() && subreqCourses.get(setBeginSet).isSetOr()) {
							subreq.addGotCount(1);
						}
						setSet = false;
					}
				}
			}
		}
	}
	/**
	 * DA02113 final check for negative subrequirements
	 *
	 * @param subreq the subrequirement
	 * @param req the requirement
	 * @param allSubreqs
	 * @param skipUpdates - boolean to handle final pass of meet testing
	 */
	private static void processNegativeSubReq(final SubRequirement subreq, final Requirement req,
			final List<SubRequirement> allSubreqs, final boolean skipUpdates, final Com com) {
		BigDecimal needHours = BigDecimal.ZERO;
		MathContext needHoursContext = new MathContext(5, RoundingMode.HALF_UP);
		int needCount = 0;
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"    Beginning to check whether or not absolute subrequirement [" + subreq.getAbsoluteSubReqNo() + "] is met or not.");
		}
		if (subreq.isNegReq()) {
			// is a negative subRequirement
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("    Absolute subrequirement [" + subreq.getAbsoluteSubReqNo() + "] is a NEGATIVE subrequirement.");
			}
			// A negative subreq is met when every "got" value stays at or below its limit. The GPA
			// limit is ignored when no GPA hours were collected. Example: rqdCount 0 with gotCount
			// 1 is unmet.
			if (subreq.getGotCount() <= subreq.getRqdCount() && subreq.getGotRqdCourses() <= subreq.getRqdRqdCourses()
			/* GotHours test */
					&& subreq.getGotHours().compareTo(subreq.getRqdHours()) <= 0
					/* GotGpa test */
					&& (subreq.getGotGpaHours().compareTo(BigDecimal.ZERO) <= 0 || subreq.getGotGpa().compareTo(subreq.getRqdGpa()) <= 0)) {
				// check ALL 'none' quantities for met status
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    No required values for negative subrequirement are met: setting met status to true.");
				}
				req.setLogicalMetMask(subreq.getLogicalSubReqNo());
				req.setAbsoluteMetMask(subreq.getAbsoluteSubReqNo());
				subreq.setMet(true);
			} else {
				// one of the "none" quantities is met
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    One of the required values for this negative subrequirement is met: setting met status to false.");
				}
				subreq.setMet(false);
				req.setAbsoluteMetMask(subreq.getAbsoluteSubReqNo(), false);
				// Several absolute subreqs can share one logical number. The logical met bit is
				// cleared only when no other subreq with that number is met.
				if (req.getLogicalMetMask(subreq.getLogicalSubReqNo())) {
					/*
					 * test to see if subrequirement that was met needs to be turned off
					 * in Logical Met Mask
					 */
					boolean metMaskValue = false;
					for (SubRequirement sr : req.getSubRequirements()) {
						if (sr.getLogicalSubReqNo() == subreq.getLogicalSubReqNo() && sr != subreq && sr.isMet()) {
							metMaskValue = true;
							break;
						}
					}
					req.setLogicalMetMask(subreq.getLogicalSubReqNo(), metMaskValue);
				}
			}
		} else if (subreq.isCalSubReq()) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("    Absolute subrequirement [" + subreq.getAbsoluteSubReqNo()
						+ "] is a POSITIVE subrequirement with CalSubReq set to true.");
			}
			if (DecimalUtils.greaterThanOrEqual(com.roundedCredit(subreq.getGotHours()), subreq.getRqdHours())
			/* rounded hours got greater than or equal to hours required */
					&& subreq.getGotCount() >= subreq.getRqdCount()
					/* number of got courses greater than or equal to number required */
					&& subreq.getGotRqdCourses() >= subreq.getRqdRqdCourses()
					/* number of got required courses >= number of required courses */
					&& subreq.isHcMinOk()
			/* set flag to make sure that hours count is greater than hcmin */
			) {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    All required values are met: setting subrequirement met status to true.");
				}
				subreq.setMet(true);
				req.setAbsoluteMetMask(subreq.getAbsoluteSubReqNo());
				req.setLogicalMetMask(subreq.getLogicalSubReqNo());
			} else {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    One or more required values is unmet: leaving subrequirement met status as [" + subreq.isMet() + "].");
				}
			}
			/* calculate hours and number of courses still needed */
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("    Calculating needHours and needCount to pass to Match.updateNextActive().");
			}
			// needHours and needCount can be negative when the subreq has a surplus. Passing them
			// on then lowers the next active subreq's values. Example: rqdHours 12 and gotHours 15
			// give needHours -3.
			needHours = subreq.getRqdHours().subtract(subreq.getGotHours());
			needCount = subreq.getRqdCount() - subreq.getGotCount();
			// A positive rqdGpa acts as a multiplier. Example: rqdHours 12, gotHours 9 and rqdGpa
			// 2 give needHours 6. rqdCount 4, gotCount 1 and rqdGpa 1.5 give 4.5, which rounds
			// HALF_UP to 5. Hours keep 5 significant digits, so 2.5 × 12.345 = 30.8625 becomes
			// 30.863.
			if (DecimalUtils.greaterThanZero(subreq.getRqdGpa())) {
				// subreq GPAs > 0 are treated as the weight of the needCredits
				needHours = subreq.getRqdGpa().multiply(needHours, needHoursContext);
				BigDecimal needCountBD = subreq.getRqdGpa().multiply(new BigDecimal(needCount));
				needCount = needCountBD.setScale(0, RoundingMode.HALF_UP).intValue();
			}
			// Both values are clamped to the range -max to +max. Example: needHours 6 with
			// maxHours 5 becomes 5, and -8 becomes -5.
			needHours = needHours.min(subreq.getMaxHours());
			needHours = needHours.max(BigDecimal.ZERO.subtract(subreq.getMaxHours()));
			needCount = Math.min(subreq.getMaxCount(), needCount);
			needCount = Math.max(-subreq.getMaxCount(), needCount);
			/*
			 * if subreq is cal-; negate the values
			 */
			if (subreq.isCalMinus()) {
				needHours = BigDecimal.ZERO.subtract(needHours);
				needCount = -needCount;
			}
			// metCheck passes skipUpdates true, so re-evaluating a subreq does not add its need
			// values to the next subreq a second time.
			if (!skipUpdates) {
				updateNextActive(subreq, allSubreqs, needHours, needCount, com);
			}
		} else if (subreq.isEvalu()) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("    Absolute subrequirement [" + subreq.getAbsoluteSubReqNo()
						+ "] is a POSITIVE subrequirement with CalSubReq set to false and isEvalu set to true.");
			}
			BigDecimal maxHoursCompare;
			if (DecimalUtils.greaterThanZero(subreq.getMaxHours())) {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    This subrequirement's maxhours are greater than zero.");
				}
				// A positive maximum is compared with hoursBump added. Example: maxHours 6 accepts
				// gotHours 6.05 and rejects 6.1. A zero or negative maximum is used as is. The
				// lower bound uses rounded credit, and the upper bound uses raw gotHours.
				maxHoursCompare = subreq.getMaxHours().add(Match.hoursBump);
			} else {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    This subrequirement's maxhours are less than or equal to zero.");
				}
				maxHoursCompare = subreq.getMaxHours();
			}
			if (subreq.getGotCount() >= subreq.getRqdCount() && subreq.getGotCount() <= subreq.getMaxCount()
			/* count works */
					&& subreq.getGotRqdCourses() >= subreq.getRqdRqdCourses() /* required courses fill */
					&& com.roundedCredit(subreq.getGotHours()).compareTo(subreq.getRqdHours()) >= 0
					/* got credit range works */
					&& subreq.getGotHours().compareTo(maxHoursCompare) <= 0
					/* got credit range works */
					&& subreq.getGotGpa().compareTo(subreq.getRqdGpa()) >= 0 /* got GPA range works */
					&& subreq.isHcMinOk()
			) {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    This subrequirement's count, required course count, hours and GPA "
							+ "all meet the required values and obey their min/max boundaries: setting met to true.");
				}
				subreq.setMet(true);
				req.setLogicalMetMask(subreq.getLogicalSubReqNo());
				req.setAbsoluteMetMask(subreq.getAbsoluteSubReqNo());
			} else {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    This subrequirement's count, required course count, hours and GPA "
							+ "DO NOT meet the required values OR exceed their min/max boundaries: " + "leaving met as ["
							+ subreq.isMet() + "].");
				}
			}
		} else {
			// This path can set met to true but never sets it to false. A met status set earlier,
			// such as by a forced course, remains.
			if (DecimalUtils.greaterThanOrEqual(com.roundedCredit(subreq.getGotHours()), subreq.getRqdHours())) {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    Absolute subrequirement [" + subreq.getAbsoluteSubReqNo()
							+ "] is a POSITIVE subrequirement with CalSubReq set to false and isEvalu set to false and has got hours greater than or equal to the required hours.");
				}
				if (subreq.getGotCount() >= subreq.getRqdCount() && subreq.getGotRqdCourses() >= subreq.getRqdRqdCourses()
						&& DecimalUtils.greaterThanOrEqual(subreq.getGotGpa(), subreq.getRqdGpa()) && subreq.isHcMinOk()
				) {
					if (com.getLogger().isTraceEnabled()) {
						com.getLogger().trace("    This subrequirement's count, required course count, and GPA "
								+ "all exceed the required values and HcMinOk is true: setting met to true.");
					}
					subreq.setMet(true);
					req.setLogicalMetMask(subreq.getLogicalSubReqNo());
					req.setAbsoluteMetMask(subreq.getAbsoluteSubReqNo());
				}
			} else {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace("    This subrequirement's count, required course count, hours and GPA "
							+ "DO NOT meet the required values OR exceed their min/max boundaries: " + "leaving met as ["
							+ subreq.isMet() + "].");
				}
			}
		}
	}
	private static void processSubreq(final SubRequirement subreq, final Requirement req,
			final List<SubRequirement> allSubreqs, final boolean skipUpdates, final Com com) {
	}
	/**
	 * RO00099 DA02116 roll up subreq hours completed to total for requirement
	 *
	 * @param subreq the subrequirement
	 * @param req the requirement
	 */
	private static void addGotGpaHoursAndPoints(final SubRequirement subreq, final Requirement req, final Com com) {
		// Residency and Evalu subreqs never roll up to the requirement. Hours are capped at
		// maxHours unless useMax is set. Example: gotHours 9 with maxHours 6 adds 6.
		if (!(subreq.isRes()) && !(subreq.isEvalu())) {
			if (subreq.isUseMax()) {
				req.addGotHours(subreq.getGotHours());
			} else {
				req.addGotHours(subreq.getGotHours().min(subreq.getMaxHours()));
			}
			// Count and GPA roll up only when maxHours is positive. With gpaWeight and without
			// useMax, GPA values are scaled by reqWeight.
			if (DecimalUtils.greaterThanZero(subreq.getMaxHours())) {
				req.addGotCount(subreq.getGotCount());
				if (subreq.isGpaWeight() && !(subreq.isUseMax())) {
					GPAParms gWeightResults = GPAWeight.reqWeight(subreq.getMaxHours(), subreq.getGotHours(), subreq
							.getGotGpaHours(), subreq.getGotGpaPoints(), com);
					req.addGotGpaHours(gWeightResults.getGpaHours());
					req.addGotGpaPoints(gWeightResults.getGpaPoints());
				} else {
					req.addGotGpaHours(subreq.getGotGpaHours());
					req.addGotGpaPoints(subreq.getGotGpaPoints());
				} // end if weight
			} // end if maxHours > 0
		} // end of if res flag is not on
	}
	/**
	 * DA02117 ensure that all elements in a logic set are indeed met
	 */
	private static void processAndOrSets(final List<SubRequirementCourse> subreqCourses, final SubRequirement subreq,
			final boolean setSet, final int setBeginSet) {
		// Only an unfinished set starting at setBeginSet is examined, and logic '5' entries are
		// ignored. An OR-set is finished by one fully used AND chain. A plain set needs every
		// element used up to its set end, and then adds one count.
		if (setSet && !subreqCourses.get(setBeginSet).isSetFin()) {
			boolean addOne = false;
			int icAnd = -1;
			if (subreqCourses.get(setBeginSet).isSetOr()) {
				for (int ic = setBeginSet; ic < subreqCourses.size(); ic++) {
					if (subreqCourses.get(ic).getLogic() != '5') {
						if (subreqCourses.get(ic).isSet()) {
							addOne = true;
							icAnd = ic;
						}
						if (!(subreqCourses.get(ic).isUsed())) {
							addOne = false;
						}
						if (subreqCourses.get(ic).isEnd() && addOne) {
							subreqCourses.get(icAnd).setAndMet(true);
							subreqCourses.get(setBeginSet).setSetFin(true);
							break;
						}
						if (subreqCourses.get(ic).isSetEnd()) {
							break;
						}
					}
				}
			} else {
				for (int ic = setBeginSet; ic < subreqCourses.size(); ic++) {
					if (subreqCourses.get(ic).getLogic() != '5') {
						if (!(subreqCourses.get(ic).isUsed())) {
							break;
						}
						if (subreqCourses.get(ic).isSetEnd() && !(subreqCourses.get(setBeginSet).isSetFin())) {
							subreq.addGotCount(1);
							subreqCourses.get(setBeginSet).setSetFin(true);
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * DA02114 determine if this course for a requirement which uses the CrossLink
	 * feature
	 */
	private static int checkCrossLink(final Requirement req, final StudentCourse studentCourse, final int ret) {
		int retValue = ret;
		if (req.isCrLink()) {
			// For crLink the course records the best result seen, and a new best is capped by
			// retcl. Example: ret 1 against stored -2 with retcl -2 gives -2, so the course is not
			// matched. A result that is no better passes through unchanged.
			if (retValue > studentCourse.getRet()) {
				studentCourse.setRet(retValue);
				retValue = Math.min(retValue, studentCourse.getRetcl());
			}
		} else if (req.isCrLink2()) {
			// For crLink2 the result can be no better than the one stored for the course.
			retValue = Math.min(retValue, studentCourse.getRet());
		}
		return retValue;
	}
	/**
	 * DA02110 assign course to meet requirement and assign attributes to student
	 * course and requirement
	 */
	private static void postUse(MatchedCourseMapping mcm) {
		// Group postings pass setSet false, so the set checks in postUse never read index -1.
		postUse(mcm.getStudentCourse(), mcm.getSubreqCourse(), false, -1, mcm.getSetBegin(), mcm.getAddCredit(), mcm
				.getStudentCourse().getCom());
	}
	private static void postUse(MatchedCourseMapping mcm, boolean setSet, int setBeginSet, int setBegin) {
		postUse(mcm.getStudentCourse(), mcm.getSubreqCourse(), setSet, setBeginSet, setBegin, mcm.getAddCredit(), mcm
				.getStudentCourse().getCom());
	}
	private static void postUse(final StudentCourse studentCourse, final SubRequirementCourse subreqCourse,
			final boolean setSet, final int setBeginSet, final int setBegin, BigDecimal addCredit, final Com com) {
		int addCount = 0;
		BigDecimal earnedCredit = BigDecimal.ZERO;
		BigDecimal gpaHours = BigDecimal.ZERO;
		BigDecimal gpaPoints = BigDecimal.ZERO;
		int subreqCourseIndex = subreqCourse.getCourseListIndex();
		SubRequirement subreq = subreqCourse.getSubRequirement();
		Requirement req = subreq.getRequirement();
		List<SubRequirementCourse> subreqCourses = subreq.getArCourses();
		// A finished set needs no further posting, so the course is not marked used through this
		// path.
		if (setSet && subreqCourses.get(setBeginSet).isSetFin()) {
			// no need to process complete sets using this pathway
			if (com.getLogger().isTraceEnabled()) {
				com
						.getLogger()
						.trace("  In postUse, setSet && subreqCourses.get(setBeginSet).isSetFin() evaluates to true: exiting postUse early without setting [" + studentCourse + "] as used for absolute subreq ["
								+ subreqCourse.getAbsoluteSubreqNo() + "] via subreqCourse [" + subreqCourse + "]");
			}
			return;
		}
		subreqCourseOr(subreqCourses, subreqCourse, setBegin, subreqCourseIndex);
		/* assign c code */
		assignC(studentCourse, req.getAssignc(), req.getRactl());
		assignC(studentCourse, subreq.getAssignc(), subreq.getActl());
		assignC(studentCourse, subreq.getAssigncX(), subreq.getActlx());
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"  via postUse, now setting [" + studentCourse + "] as used for absolute subreq ["
							+ subreqCourse.getAbsoluteSubreqNo() + "] via subreqCourse [" + subreqCourse + "]");
		}
		studentCourse.setUsed(subreq.getAbsoluteSubReqNo());
		addCount = assignAddCount(subreq, studentCourse);
		if (subreq.isRes()) {
			earnedCredit = studentCourse.getResidencyCredit();
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"  using residency credit of [" + earnedCredit + "] for residency course [" + studentCourse + "]");
			}
		} else {
			// Residency subreqs use residency credit. countC subreqs use registered credit. All
			// others use the credit StudentCourse picks for CHOOSE.
			earnedCredit = (subreq.isCountC()) ? studentCourse.getRegisteredCredit() : studentCourse
					.getCredit(StudentCourse.AEValue.CHOOSE);
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"  using normal, non-residency credit of [" + earnedCredit + "] for non-residency course [" + studentCourse + "]");
			}
		}
		subreqUsedCourses(addCount, setBegin, subreqCourse, subreqCourses);
		// gpaHours and gpaPoints are passed as zero and reassigned inside the callee. The totals
		// are added to the subreq there, not returned.
		setSubreqGpaPointsAndHours(subreq, studentCourse, earnedCredit, gpaHours, gpaPoints, addCredit, com);
		// A forced course has already raised the counts to their required values, so the set and
		// count steps below are skipped.
		if (forceStudentCourse(studentCourse, subreq, req, com)) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"  Student course [" + studentCourse + "] was found to be a forcedcourse: exiting postUse processing early.");
			}
			return;
		}
		// An unfinished set is counted once as a whole by processAndOrSets, not course by course.
		if (setSet && !(subreqCourses.get(setBeginSet).isSetFin())) {
			if (com.getLogger().isTraceEnabled()) {
				com
						.getLogger()
						.trace(
								"  In postUse, setSet && ! subreqCourses.get(setBeginSet).isSetFin() evaluates to true: exiting postUse early.");
			}
			return;
		}
		subreqIsAndGroup(subreq, addCount);
		subreqIsRqdCourse(subreqCourse, subreq, addCount);
	}
	private static int assignAddCount(final SubRequirement subreq, final StudentCourse studentCourse) {
		if (subreq.isRes()) {
			// The residency and non-residency branches give the same result: 1 for countC,
			// otherwise the course's own add count.
			if (subreq.isCountC()) {
				return 1;
			}
			// Block for Residency and non-Boolean Logic Processing
			return studentCourse.getAddCount();
		} else {
			if (subreq.isCountC()) {
				return 1;
			}
			return studentCourse.getAddCount();
		}
	}
	/**
	 * DA02118 additional logic for OR'd course in a set
	 */
	private static void subreqCourseOr(final List<SubRequirementCourse> subreqCourses,
			final SubRequirementCourse subreqCourse, final int setBegin, final int subreqCourseIndex) {
		if (subreqCourse.isOr()) {
			// check to see if a previous element of the or
			// has already been used: if so, no need to
			// process the situation any further
			for (int i = Math.max(setBegin, subreqCourseIndex); i < subreqCourses.size(); i++) {
				SubRequirementCourse setCourse = subreqCourses.get(i);
				if (setCourse.isUsed() && !(setCourse.equals(subreqCourse))) {
					return;
				}
				if (setCourse.isEnd()) {
					return;
				}
			}
		}
	}
	/**
	 * DA02119 determine whether arcourse isrqdCourse update gotrqdcourse
	 */
	private static void subreqIsRqdCourse(final SubRequirementCourse subreqCourse, final SubRequirement subreq,
			int addCount) {
		if (subreqCourse.isRqdCourse()) {
			if (subreqCourse.getMatchCount() == 1) {
				subreq.setGotRqdCourses(subreq.getGotRqdCourses() + addCount);
			}
		}
	}
	/**
	 * DA02120 increase got count if subreq is not an AndGroup
	 */
	private static void subreqIsAndGroup(final SubRequirement subreq, final int addCount) {
		if (!(subreq.isAndGroup())) {
			subreq.setGotCount(subreq.getGotCount() + addCount);
		}
	}
	/**
	 * DA02121 determine if force course check can be done
	 */
	private static boolean forceStudentCourse(final StudentCourse studentCourse, final SubRequirement subreq,
			final Requirement req, final Com com) {
		if (studentCourse.isForce()) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("  forceStudentCourses sees that this course [" + studentCourse
						+ "] is a forceCourse: forcing absolute subreq [" + subreq.getAbsoluteSubReqNo()
						+ "] to be marked as met.");
				com.getLogger().trace(
						"  values during force calculations: gotHours [" + subreq.getGotHours() + "] rqdHours [" + subreq.getRqdHours()
								+ "] maxHours [" + subreq.getMaxHours() + "].");
			}
			if (subreq.isUseMax()) {
				// Example: gotHours 9, rqdHours 6 and maxHours 8 give 8. gotHours 2 gives 6.
				subreq.setGotHours(subreq.getGotHours().max(subreq.getRqdHours()));
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace(
							"  absolute subreq [" + subreq.getAbsoluteSubReqNo() + "] is marked as useMax: "
									+ "using the higher value from between the current gotHours and required hours.");
				}
			} else {
				subreq.setGotHours(subreq.getRqdHours().max(subreq.getGotHours().min(subreq.getMaxHours())));
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace(
							"absolute subreq [" + subreq.getAbsoluteSubReqNo() + "] is NOT marked as useMax: "
									+ "using the higher value from between the required hours and "
									+ "(the minumum between the current gotHours and the maxHours).");
				}
			}
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"  setting the gotHours of absolute subreq [" + subreq.getAbsoluteSubReqNo() + "] "
								+ "to [" + subreq.getGotHours() + "] during forceStudentCourse.");
			}
			subreq.setGotCount(Math.max(subreq.getGotCount(), subreq.getRqdCount()));
			subreq.setGotRqdCourses(Math.max(subreq.getGotRqdCourses(), subreq.getRqdRqdCourses()));
			subreq.setForcedMet(true);
			subreq.setMet(true);
			req.getLogicalMetMask().set(subreq.getLogicalSubReqNo());
			req.getAbsoluteMetMask().set(subreq.getAbsoluteSubReqNo());
			return true;
		}
		return false;
	}
	private static void setSubreqGpaPointsAndHours(final SubRequirement subreq, final StudentCourse studentCourse,
			BigDecimal earnedCredit, BigDecimal gpaHours, BigDecimal gpaPoints, BigDecimal addCredit, final Com com) {
		// divide up the gpa responsibility based upon the percent work if present
		BigDecimal attemptedCredit = studentCourse.getRegisteredCredit();
		// Percent subreqs add earned credit as both hours and GPA points and add no GPA hours.
		// setGotGpaAndGpaHours later supplies residency hours as the divisor.
		if (subreq.isPercent()) {
			subreq.addGotHours(earnedCredit);
			subreq.addGotGpaPoints(earnedCredit);
			subreq.addAttemptedHours(attemptedCredit);
		} else {
			// useMaxV counts every course at the subreq's maxHours. Otherwise each course is
			// capped by the mapping's addCredit. Example: credit 4 with addCredit 3 adds 3.
			if (subreq.isUseMaxV()) {
				earnedCredit = subreq.getMaxHours();
				attemptedCredit = subreq.getMaxHours();
			} else {
				/*
				 * take only the max possible using the installation's logic of earned
				 * credit for individual course
				 */
				earnedCredit = earnedCredit.min(addCredit);
			}
			subreq.addGotHours(earnedCredit);
			subreq.addAttemptedHours(attemptedCredit);
			// Weighted GPA applies only when useMax and gpaWeight are both set.
			if (subreq.isUseMax() && subreq.isGpaWeight()) {
				GPAParms gpaParms = null;
				if (subreq.isAltGpa()) {
					gpaParms = GPAWeight.courseWeight(earnedCredit, studentCourse.getEarnedCredit(), studentCourse
							.getAltGpaHours(), studentCourse.getAltGpaPoints(), com);
				} else {
					gpaParms = GPAWeight.courseWeight(earnedCredit, studentCourse.getEarnedCredit(), studentCourse
							.getGpaHours(), studentCourse.getGpaPoints(), com);
				}
				// returns weighted gpa points and gpa hours
				gpaHours = gpaParms.getGpaHours();
				gpaPoints = gpaParms.getGpaPoints();
			} else {
				if (subreq.isAltGpa()) {
					gpaHours = studentCourse.getAltGpaHours();
					gpaPoints = studentCourse.getAltGpaPoints();
				} else {
					gpaHours = studentCourse.getGpaHours();
					gpaPoints = studentCourse.getGpaPoints();
				}
			}
			subreq.addGotGpaHours(gpaHours);
			subreq.addGotGpaPoints(gpaPoints);
		}
	}
	/**
	 * DA02122 determine if subreqcourse addcount can be added to subreq
	 * and marked as used
	 */
	private static void subreqUsedCourses(final int addCount, final int setBegin,
			final SubRequirementCourse subreqCourse, final List<SubRequirementCourse> subreqCourses) {
		// mark all or'd element in the set as used
		if (addCount > 0) {
			// matchCount rises only when the course adds a count. subreqIsRqdCourse tallies a
			// required course only when matchCount reaches 1.
			subreqCourse.setMatchCount(subreqCourse.getMatchCount() + 1);
			if (subreqCourse.isOr()) {
				// Every element from the set start up to and including the first OR end is marked
				// used, so the OR counts as satisfied once.
				for (int i = Math.max(setBegin, 0); i < subreqCourses.size(); i++) {
					SubRequirementCourse setCourse = subreqCourses.get(i);
					setCourse.setUsed(true);
					if (setCourse.isEnd()) {
						return;
					}
				}
			} else {
				// mark used status in arecord
				subreqCourse.setUsed(true);
			}
		}
	}
	/**
	 * DA02111 update next to need hours and course count based upon elements
	 * from given subrequirement
	 */
	private static void updateNextActive(final SubRequirement subreq, final List<SubRequirement> allSubreqs,
			final BigDecimal needHours, final int needCount, final Com com) {
		/* start by getting the address of the given subreq */
		int start = allSubreqs.indexOf(subreq);
		if (start < 0) {
			com.getLogger().error(
					"  SubRequirement " + subreq + "not found in array of a subrequirements during"
							+ " Match.updateNextActive().");
			return;
		}
		// add one to focus on the next subrequirement after this one
		start++;
		int i = start;
		// Searches the whole table's subreq list, not just this requirement's. When this is the
		// last subreq of its requirement, the values can land on a subreq of a later requirement.
		// Subreqs that are nouse or that fail the current system condition codes are passed over.
		// Only the first remaining one is changed.
		while (i < allSubreqs.size()) {
			SubRequirement nextActive = allSubreqs.get(i);
			if (nextActive.isNouse()
					|| !com.getSysCondSet().matches(nextActive.getCondASet(), nextActive.getCondRSet())) {
				i++;
				continue;
			}
			// calMax subreqs move the next subreq's maximums. Other cal subreqs move its required
			// hours and count.
			if (subreq.isCalMax()) {
				nextActive.addMaxHours(needHours);
				nextActive.addMaxCount(needCount);
			} else {
				nextActive.addRqdHours(needHours);
				nextActive.addRqdCount(needCount);
			}
			// this is the first active one: thus add the value
			break; // get out of the loop
		}
	}
	/**
	 * DA02123 handle actl values on a subrequirement.
	 */
	static void processActl(final SubRequirement subreq, final Com com) {
		boolean limitC = false;
		boolean limR = false;
		boolean straddle = false;
		boolean straddleCheck = false;
		boolean checkStraddle = false;
		int gotCount = 0;
		char actl = subreq.getActl();
		BigDecimal eCredit = BigDecimal.ZERO;
		BigDecimal lCredit = BigDecimal.ZERO;
		BigDecimal gotHours = BigDecimal.ZERO;
		BigDecimal gotGpa = BigDecimal.ZERO;
		BigDecimal gotGpaHours = BigDecimal.ZERO;
		BigDecimal gotGpaPoints = BigDecimal.ZERO;
		if (actl == ' ' || actl == 'X') {
			return;
		} else if (com.getCondtb().indexOf(subreq.getAssignc()) < 0) {
			return;
		}
		// Y, N and + add the code to the system condition set, and =, - and Z remove it. T and F
		// tag every used matched course. R, M, S and C tag used courses in matched order until a
		// limit is passed. Blank and X are handled per course by assignC in postUse instead.
		if ((actl == 'Y' && subreq.isMet()) || (actl == 'N' && !(subreq.isMet())) || (actl == '+')) {
			com.addSystemConditionCodes(subreq.getAssignc());
		} else if ((actl == '=' && subreq.isMet()) || (actl == '-' && !(subreq.isMet())) || (actl == 'Z')) {
			com.removeSystemConditionCodes(subreq.getAssignc());
		} else if ((actl == 'T' && subreq.isMet()) || (actl == 'F' && !(subreq.isMet())) || (actl == 'R')
				|| (actl == 'M') || (actl == 'S') || (actl == 'C')) {
			// iterate thru the matched courses of the subreq and apply the assignc code
			// to all courses which have used==true for the absreqno
			if ((actl == 'R') || (actl == 'M') || (actl == 'S') || (actl == 'C')) {
				limitC = true;
				// R and S limit by required count and hours, while M and C limit by maximums. S
				// and C still tag the course that crosses the limit, but only if the limit had not
				// been reached before it.
				if ((actl == 'R') || (actl == 'S')) {
					limR = true;
				}
				if ((actl == 'S') || (actl == 'C')) {
					straddleCheck = true;
				}
			}
			for (MatchedCourseMapping cm : subreq.getMatchedCourses()) {
				StudentCourse stuCourse = cm.getStudentCourse();
				if (!stuCourse.getUsed().get(subreq.getAbsoluteSubReqNo())) {
					continue;
				}
				if (limitC) {
					if (straddleCheck) {
						if (limR) {
							if (gotCount >= subreq.getRqdCount()
									&& com.roundedCredit(gotHours).compareTo(subreq.getRqdHours()) >= 0) {
								// already have minimum counts and minimum hours received
								straddle = false;
							} else {
								// didn't have minimum counts or minimum hours from previous courses
								straddle = true;
							}
						} else {
							if (gotCount < subreq.getMaxCount() && gotHours.compareTo(subreq.getMaxHours()) < 0) {
								// didn't have maximum counts or hours from previous courses
								straddle = true;
							} else {
								// already have maximum counts or maximum hours
								straddle = false;
							}
						}
					} else {
						straddle = false;
					}
					// only add hours for used courses
					gotCount += cm.getAddCount();
					gotHours = gotHours.add(cm.getAddCredit());
					checkStraddle = false;
					// Example: for M with maxHours 6 and courses of 3, 3 and 3, the third course
					// makes 9 > 6, so only the first two are tagged. For C with courses of 4, 4
					// and 4, the second is still tagged (4 < 6 before it), and the third is not.
					if (limR) {
						// if counted number of courses > required count AND rounded total hours got >
						// rqdHours
						if ((gotCount > subreq.getRqdCount())
								&& com.roundedCredit(gotHours).compareTo(subreq.getRqdHours()) > 0) {
							checkStraddle = true;
						}
					} else {
						// if counted number of courses > max count OR totalhours got > maxHours
						if ((gotCount > subreq.getMaxCount()) || (gotHours.compareTo(subreq.getMaxHours()) > 0)) {
							// would have more than max counts or more than max hours
							checkStraddle = true;
						}
					}
					if (subreq.getRqdGpa().compareTo(BigDecimal.ZERO) > 0) {
						// also accumulate gpa information if required subreq GPA is non-zero
						if (subreq.isAltGpa()) {
							gotGpaHours = gotGpaHours.add(stuCourse.getAltGpaHours());
							gotGpaPoints = gotGpaPoints.add(stuCourse.getAltGpaPoints());
						} else {
							gotGpaHours = gotGpaHours.add(stuCourse.getGpaHours());
							gotGpaPoints = gotGpaPoints.add(stuCourse.getGpaPoints());
						}
						// check for non-zero gpa hours
						if (gotGpaHours.compareTo(BigDecimal.ZERO) != 0) {
							gotGpa = GPACalculation.calcAverage(gotGpaPoints, gotGpaHours, subreq.isPercent(), com);
							// if got GPA is above required GPA
							if (gotGpa.compareTo(subreq.getRqdGpa()) > 0) {
								checkStraddle = true;
							}
						}
					}
					// The return ends the whole method, so no later matched course is tagged once
					// a limit is exceeded.
					if (checkStraddle && !straddle) {
						// limit exceeded and it was not reached before adding this course so
						// return
						return;
					}
				}
				stuCourse.getConds().add(subreq.getAssignc());
			}
		}
	}
	/**
	 * DA02125 processActlx
	 *
	 * <p>
	 * assign ACTLx value
	 * </p>
	 *
	 * @param subreq the subrequirement
	 * @param com Computational "global" variables
	 */
	static void processActlx(final SubRequirement subreq, final Com com) {
		char actlx = subreq.getActlx();
		char assigncX = subreq.getAssigncX();
		if (actlx == ' ' || actlx == 'X') {
			return;
		} else if (com.getCondtb().indexOf(assigncX) < 0) {
			return;
		}
		if ((actlx == 'Y' && subreq.isMet()) || (actlx == 'N' && !(subreq.isMet())) || (actlx == '+')) {
			com.addSystemConditionCodes(assigncX);
		} else if ((actlx == '=' && subreq.isMet()) || (actlx == '-' && !(subreq.isMet())) || (actlx == 'Z')) {
			com.removeSystemConditionCodes(assigncX);
		}
	}
	/**
	 * DA02127 process requirement action
	 */
	static void processRActl(final Requirement req, final Com com) {
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("        " + "process RActl: " + req.getAbsoluteReqNo() + " : " + req.getReqName());
		}
		char actlx = req.getRactl();
		char assigncX = req.getAssignc();
		if (actlx == ' ' || actlx == 'X') {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("        " + "actlx is blank or 'X' so no action taken");
			}
			return;
		} else if (com.getCondtb().indexOf(assigncX) < 0) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("        " + "could not find condition code of [" + assigncX + "] so no action taken");
			}
			return;
		}
		if ((actlx == 'Y' && req.isMet()) || (actlx == 'N' && !(req.isMet())) || (actlx == '+')) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("        " + "adding [" + assigncX + "] to sys cond code set");
			}
			com.addSystemConditionCodes(assigncX);
		} else if ((actlx == '=' && req.isMet()) || (actlx == '-' && !(req.isMet())) || (actlx == 'Z')) {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace("        " + "removing [" + assigncX + "] from sys cond code set");
			}
			com.removeSystemConditionCodes(assigncX);
		} else if ((actlx == 'T' && req.isMet()) || (actlx == 'F' && !(req.isMet()))) {
			for (SubRequirement subreq : req.getSubRequirements()) {
				for (MatchedCourseMapping cm : subreq.getMatchedCourses()) {
					if (cm.getStudentCourse().isUsed(subreq.getAbsoluteSubReqNo())) {
						if (com.getLogger().isTraceEnabled()) {
							com.getLogger().trace(
									"        " + "adding [" + assigncX + "] to student course ["
											+ cm.getStudentCourse().getCourseID() + "] condition codes");
						}
						cm.getStudentCourse().getConds().add(assigncX);
					}
				}
			}
		}
	}
	/**
	 * DA02124 assign C code
	 */
	static void assignC(final StudentCourse stuCourse, final char condCode, final char control) {
		// Codes at or below a space are never applied. Any control other than blank or X is
		// handled by processActl instead.
		if (condCode > ' ' && (control == ' ' || control == 'X')) {
			char[] ccString = new char[] { condCode };
			if (control == 'X') {
				stuCourse.getConds().remove(ccString);
			} else {
				stuCourse.getConds().add(ccString);
			}
		} else {
			return;
		}
	}
	/**
	 * DA02104 check a requirement for the crosslink feature
	 */
	private static void ckLink(final Requirement nextReq, final List<StudentCourse> stuCourses, final int pass,
			final Com com) {
		int subreqCount = 0;
		BitSet rMask = nextReq.getGroupMask();
		for (SubRequirement subReq : nextReq.getSubRequirements()) {
			if (subReq.isNouse() || subReq.isTextSubReq() || !isCorrectPhase(subReq.isMatch2(), pass)) {
				continue;
			}
			subreqCount++;
			// check if this is linked to the next subrequirement
			if (subReq.isLinkWithNext()) {
				// Unlike match, this clears the bit on the next requirement's own group mask, not
				// on a copy.
				rMask.set(subReq.getAbsoluteSubReqNo(), false);
			}
			int i, start, end;
			int increment;
			// get starting values for processing student courses
			if (subReq.processTopDown()) {
				start = 0;
				increment = 1;
				end = stuCourses.size();
			} else {
				start = stuCourses.size() - 1;
				increment = -1;
				end = -1;
			}
			// process all applicable students courses for this subreq
			for (i = start; i != end; i = i + increment) {
				StudentCourse stuCourse = stuCourses.get(i);
				if (stuCourse.isLinkSkip()) {
					continue;
				}
				// reset the crosslink return codes on the first subreq checked
				if (subreqCount == 1) {
					stuCourse.setRet(-2);
					stuCourse.setRetcl(-2);
				}
				CheckCourseResults checkResults = CheckCourse.check(rMask, subReq, stuCourse, false, false, com);
				int ret = checkResults.getReturnCode();
				// retcl keeps the best check result any subreq of the linked requirement gave the
				// course. checkCrossLink uses it later to cap the result for the current
				// requirement.
				if (stuCourse.getRetcl() < ret) {
					stuCourse.setRetcl(ret);
				}
			}
		}
	}
	/**
	 * MA036 assignCourseGroups
	 *
	 * SubReqs with GROUP flag on
	 */
	static void assignCourseGroups(final SubRequirement subreq, TransferReportingState transferState, final Com com) {
		Comparator<MatchedCourseMapping> courseComparator = null;
		boolean hcmin = true;
		boolean sortCourses = true;
		int i;
		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace("        " + "Assigning course groups for absolute subreq: " + subreq.getAbsoluteSubReqNo());
		}
		int groupMin = subreq.getGroupMin();
		// if group minimum is 0 or 99, set groupMin= group max
		if ((groupMin == 99) || (groupMin == 0)) {
			if (com.getLogger().isTraceEnabled()) { com.getLogger().trace("        " + "Found special case of groupMin = " + groupMin);  }
			groupMin = subreq.getGroupMax();
			if (com.getLogger().isTraceEnabled()) { com.getLogger().trace("        "  + "Processing dynamically as if groupMin were = " + groupMin); }
		}
		List<CourseGroup> courseGroups = subreq.getCourseGroups();
		if(com.getLogger().isDebugEnabled()) { com.getLogger().debug("        "  + "Processing: " + courseGroups.size() + " groups"); }
		/* sort course groups based on HCMAX w/ C for count */
		if (subreq.isGMaxC()) {
			/* use number of courses for ranking */
			com.getLogger().trace("          groups are ordered by count");
			// Sorting reorders the subreq's own group list in place. The loop below reads groups
			// by index from that same list, so rank order decides which groups fall inside
			// groupMax.
			Collections.sort(courseGroups, CourseGroup.COUNT_COMPARATOR);
		} else {
			/* using hours for ranking */
			Collections.sort(courseGroups, CourseGroup.HOURS_COMPARATOR);
			com.getLogger().trace("          groups are ordered by hours");
		}
		if (com.getLogger().isTraceEnabled()) {
			for (CourseGroup courseGroup : courseGroups) {
				if(com.getLogger().isTraceEnabled()) { com.getLogger().trace("          " + "group [ "
								+ courseGroup.getGroupNum() + "] has [" 
								+ courseGroup.getGotHours() + "] got hours and a count of [" 
								+ courseGroup.getGotCourseCount() + "]"); }
				for (MatchedCourseMapping mcm : courseGroup.getMatchedCourses()) {
					com.getLogger().trace("            " + mcm.getStudentCourse());
				}
			}
		}

		/* identify the scoring to order the interior courses of a course group */
		if (subreq.isCountC()) {
			if(com.getLogger().isTraceEnabled()) { com.getLogger().trace("          " + "groups ranks groups by count"); }
			if (com.getHcmaxctl() == 'L') {
				courseComparator = MatchedCourseMapping.EARNED_CREDIT_ASC;
			} else if (com.getHcmaxctl() == 'H') {
				courseComparator = MatchedCourseMapping.EARNED_CREDIT_DESC;
			} else {
				sortCourses = false;
			}
		} else {
			if(com.getLogger().isTraceEnabled()) { com.getLogger().trace("          " + "groups ranks groups by hours"); }
			if (com.getHcmaxctl() == 'L') {
				courseComparator = MatchedCourseMapping.REGISTERED_CREDIT_ASC;
			} else if (com.getHcmaxctl() == 'H') {
				courseComparator = MatchedCourseMapping.REGISTERED_CREDIT_DESC;
			} else {
				sortCourses = false;
			}
		}
		/*
		 * check for dynamic minimum and process only if hc=min has a nonzero and
		 * less than 99
		 */
		i = 0;
		// Courses inside a group keep their existing order when hcMin is 0 or hcMax is 99,
		// whatever hcmaxctl says.
		if (subreq.getHcMin() == 0 || subreq.getHcMax() == 99) {
			/* disable processing of ordering unsorted courses */
			sortCourses = false;
		}
		// With hcMin 99 the loop starts at index groupMax, so the groups ranked before it are not
		// processed here and gotMinCount stays 0.
		if (subreq.getHcMin() == 99) {
			i = subreq.getGroupMax();
		} else if (subreq.getHcMin() > 0 && groupMin > courseGroups.size()) {
			if(com.getLogger().isTraceEnabled()) { com.getLogger().trace("        " + "GroupMin of [" + groupMin + "] exceeds total number of course groups [" + courseGroups.size() + "]"); }
			hcmin = false;
		}
		float gMaxVal = 0;
		int gotMinCount = 0;
		int maxGroupCount = Math.min(subreq.getGroupMax(), courseGroups.size());
		
		if(transferState != null && RequirementDercProcessor.isValidTransferReportingSubrequirement(subreq)) {
			// For transfer-reporting subreqs the loop bound is hcMax rather than min(groupMax,
			// number of groups). The loop condition still stops at the list size.
			maxGroupCount = subreq.getHcMax();
		}
		
		for (; i < maxGroupCount && i < subreq.getCourseGroups().size(); i++) {
			CourseGroup group = subreq.getCourseGroups().get(i);
			// Required-course totals grow by each visited group's count. Groups outside the loop
			// bound add nothing.
			subreq.addRqdRqdCourses(group.getRqdCourseCount());
			// Process: Check to see if minimum criterion for group is met to count toward
			// groupMin
			// counts only the groups that meet minimum in calculations
			if (subreq.getHcMin() < 99) {
				// count only those groups that pass hcMin criterion
				if (subreq.isGMaxC()) {
					if (group.getGotCourseCount() >= subreq.getHcMin()) {
						gotMinCount++;
					}
				} else {
					if (group.getGotHours().doubleValue() >= subreq.getHcMin()) {
						gotMinCount++;
					}
				}
			}
			// if need to sort unordered courses
			if (sortCourses) {
				Collections.sort(group.getMatchedCourses(), courseComparator);
			}
			float groupVal = 0;
			boolean groupValOk = false;
			float originalVal = 0;
			boolean getRefCourse = group.isReferenceCourse();
			if (subreq.isGMaxC()) {
				originalVal = subreq.getGotCount();
			} else {
				// Hours are tracked as float in this method, so the comparisons against hcMin,
				// hcMax and rqdHours use float precision rather than BigDecimal.
				originalVal = subreq.getGotHours().floatValue();
			}
			// groups that contribute no courses do not count toward the group maximum
			boolean atleastOneCourseFromGroupAdded = false;
			for (MatchedCourseMapping mcm : group.getMatchedCourses()) {
				StudentCourse studentCourse = mcm.getStudentCourse();
				SubRequirementCourse subreqCourse = mcm.getSubreqCourse();
				if (getRefCourse) {
					int index = subreqCourse.getRefCourseIndex();
					// Only reference indexes 0 to 9 are stored. The first course in the group with
					// such an index sets refcrse, and later courses of the group do not overwrite
					// it.
					if ((index >= 0) & (index < 10)) {
						com.setRefcrse(subreqCourse.getRefCourseIndex(), studentCourse.getCourseID());
						getRefCourse = false;
					}
				}
				// Courses already used exclusively (used and usedX) for this absolute subreq are
				// not reposted. Courses already present in the subreq's matched set are also
				// skipped, so no course is counted twice.
				if (!(studentCourse.isUsed(subreq.getAbsoluteSubReqNo()) && studentCourse.isUsedX(subreq.getAbsoluteSubReqNo()))) {
					// course is not used or exclusively used for this section
					if (courseAreadyAddedToSubreq(subreq.getMatchedCourses(), studentCourse)) {
						// this course was previously found to be matched to this subreq or its siblings
						continue;
					}
				} else {
					// skip courses that are exclusively used for this section
					continue;
				}
				// A cross-listed course is skipped when any of its equivalents is already used for
				// this subreq, so a cross-listed pair counts once. This applies only when the
				// course carries condition 3, the subreq does not ignore cross-lists, and the
				// subreq's ac 3 is set.
				if ((studentCourse.getConds(Com.XCROSS)) && 
						(!subreq.isIgnoreCrossList()) && 
						(subreq.getAc(3))
						) {
					// check to see if any of the equivalent cross listed courses were used
					boolean equivCourseUsed = false;
					for (StudentCourse equivCourse : studentCourse.getEquivalentStudentCourses()) {
						if (equivCourse.isUsed(subreq.getAbsoluteSubReqNo())) {
							equivCourseUsed = true;
							break;
						}
					}
					if (equivCourseUsed) {
						continue;
					}
				}
				float addVal = 0;
				// get potential maximum value for course
				if (subreq.getHcMax() < 99) {
					if (subreq.isGMaxC()) {
						if (subreq.isCountC()) {
							// add one for count for the course
							addVal = 1;
						} else {
							addVal = studentCourse.getAddCount();
						}
					} else {
						if(subreq.isCountC()) {
							// get and add registered credit Hours for the course
							addVal = studentCourse.getRegisteredCredit().floatValue();
						} else {
							addVal = studentCourse.getEarnedCredit().floatValue();
						}
					}
					// hcMax caps what a single group may contribute. A course that would push the
					// group past the cap is skipped, but later and smaller courses in the same
					// group can still fit. Example: with hcMax 6 and courses of 4, 3 and 2 hours,
					// the 4 is posted, the 3 is skipped (7 > 6), and the 2 reaches exactly 6 and
					// ends the group.
					float testVal = addVal + groupVal;
					if (testVal > subreq.getHcMax()) {
						// would put over the top continue to next course
						continue;
					} else if (testVal == subreq.getHcMax()) {
						// hcmax would be hit: set flag to this course but process first
						groupValOk = true;
					}
				}
				// process checks OK and increase potential hc-max level
				groupVal += addVal;
				postUse(mcm);
				if (!(subreq.addCourseSubreqMapping(mcm))) {
					com.getLogger().error("Processing Error - new matchedCourseMapping " +
							"can't be added to subreq: " + mcm.toString());
				}
				atleastOneCourseFromGroupAdded = true;
				if (groupValOk) {
					// process exits if this is true
					break;
				}
			}
			// recalc gMaxValue
			if (subreq.isGMaxC()) {
				// gMaxVal adds up what each visited group actually added to the subreq, each
				// capped at hcMax. originalVal was taken before the group's courses were posted.
				// Example: gotHours 3 before the group and 10 after, with hcMax 6, adds 6.
				gMaxVal += Math.min(subreq.getHcMax(), subreq.getGotCount() - originalVal);
			} else {
				gMaxVal += Math.min(subreq.getHcMax(), subreq.getGotHours().floatValue() - originalVal);
			}
			if (!(atleastOneCourseFromGroupAdded)) {
				// A group that contributed no course does not use up one of the groupMax slots.
				// The bound grows by one, so the next group in ranked order is tried. The loop
				// still stops at the real number of groups. Example: groupMax 2 with group 0
				// contributing nothing means groups 0, 1 and 2 are visited.
				maxGroupCount++;
			}
		}
		// test hcmin when it is not set to 99
		if (subreq.getHcMin() > 0 && subreq.getHcMin() < 99 && hcmin) {
			// Fewer groups reaching hcMin than groupMin makes hcMinOk false. Groups count here
			// only if they were visited in the loop.
			if (gotMinCount < groupMin) {
				if(com.getLogger().isTraceEnabled()) { com.getLogger().trace("        " + "Count of hcmin compliant course groups [" 
							+ gotMinCount + "] does not meet groupMin [" + groupMin +"]"); }
				hcmin = false;
			}
		}
		/* make sure that the requirement count is satisfiable */
		if (hcmin) {
			if (subreq.isGMaxC()) {
				// The subreq cannot be met if the groups allowed could not supply the required
				// amount. Example: two groups capped at 4 hours give gMaxVal at most 8, so
				// rqdHours 10 makes hcMinOk false.
				if (subreq.getRqdCount() > gMaxVal) {
					if(com.getLogger().isTraceEnabled()) { com.getLogger().trace("        " + "Subreq required count ["+ subreq.getRqdCount() + "] exceeds gMaxVal [" + gMaxVal + "]"); }
					hcmin = false;
				}
			} else {
				/* make sure that the required hours are satisfiable */
				if (subreq.getRqdHours().floatValue() > gMaxVal) {
					if(com.getLogger().isTraceEnabled()) { com.getLogger().trace("        " + "Subreq required hours ["+ subreq.getRqdHours() + "] exceeds gMaxVal [" + gMaxVal + "]"); }
					hcmin = false;
				}
			}
		}
		if(com.getLogger().isTraceEnabled()) { com.getLogger().trace("        " + "Setting HcMinOk to [" + hcmin + "] on this subreq."); }
		subreq.setHcMinOk(hcmin);
	}
	/**
	 * MA051S
	 * 
	 * <P>
	 * check to see if courses is a siblings of this subreq
	 * <P/>
	 * 
	 * @param courses
	 *            TreeSet of MatchedCourseMapping objects
	 * @param studentCourse
	 *            StudentCourse
	 * @return true if already matched to this subreq; false otherwise
	 */
	static boolean courseAreadyAddedToSubreq(Set<MatchedCourseMapping> courses, StudentCourse studentCourse) {
		for (MatchedCourseMapping mcm : courses) {
			// Compares by identity, so two distinct StudentCourse objects describing the same
			// course are treated as different.
			if (mcm.getStudentCourse() == studentCourse) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Perform a final pass and only check to see if a requirement or subrequirement
	 * was met
	 * 
	 * @param reqTable
	 *            - the upcoming requirement table
	 * @param com
	 *            - common
	 */
	public static void metCheck(final RequirementTable reqTable, final Com com) {
		List<SubRequirement> allSubreqs = reqTable.getSubRequirements();
		for (SubRequirement subreq : allSubreqs) {
			if (!(subreq.isTextSubReq()) && !(subreq.isNouse())) {
				processNegativeSubReq(subreq, subreq.getRequirement(), allSubreqs, true, com);
			} else {
				if (com.getLogger().isTraceEnabled()) {
					com.getLogger().trace(
							"        absolute subreq [" + subreq.getAbsoluteSubReqNo() + "] is [TEXT] or [NOUSE] so skip");
				}
			}
		}
		for (Requirement req : reqTable.getRequirements()) {
			boolean reqFlg = false;
			setGotGpa(req, com);
			reqFlg = setGotSubReqCount(req);
			setRequirementMetStatus(req, reqFlg, com);
		}
	}
}
