package lanvomex.server.rules.repeat.process;

import java.math.BigDecimal;
import java.util.Collections;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeProcessor;
import lanvomex.server.rules.repeat.rule.duplctl.DarsComparator;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;
import lanvomex.server.rules.repeat.rule.duplctl.impl.StandardGpaDropper;
import lanvomex.server.rules.repeat.rule.ext.EquivalentCourseGroup;
import lanvomex.server.rules.repeat.rule.ext.RepeatLimitTally;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;

/**
 * <p>
 * Responsible for the reduction of credit from student courses in a repeat
 * group. It will reduce credit, but that does not necessarily mean that courses
 * pass through any other dropping mechanisms. In this case the courses are to
 * be dropped in one or more of the fashions defined through the responsible
 * GpaDropper instance.
 * </p>
 * 
 * <p>
 * When a credit-based repeat limit was reached but not fully used up, the
 * course at the drop start position only has its credit partially reduced and
 * is marked as already processed so the drop loop does not reduce it again.
 * </p>
 */
public class CourseDropProcessor {
	
	// Represents the number of allowed dropped courses, though they need not
	// actually be dropped.
	private int dropDup = 0;
	// The total number of remaining courses that can be dropped
	private int totalDup = 0;
	// The total number of remaining transfer courses that can be dropped when
	// transfer courses are tallied separately
	private int totalTranDup = 0;
	// Number of courses dropped while processing the current group
	private int coursesDropped = 0;
	// Number of transfer courses dropped while processing the current group
	private int tranCoursesDropped = 0;
	// Whether or not the Com indicates that transfer courses are tallied
	// separately
	private boolean sepTranDup = false;
	
	
	/**
	 * Constructs a new {@link CourseDropProcessor} object based on the known
	 * Com's restrictions and values
	 * 
	 * @param com
	 *            Com
	 */
	public CourseDropProcessor(Com com) {
		dropDup = com.getDropdup();
		totalDup = com.getTotaldup();

		// If dropdup is given a value greater than zero while totaldup has no
		// value, we will set totaldup to be 10,000 (which is definitely more
		// than enough).
		if (dropDup > 0 && totalDup <= 0) {
			totalDup = 10000;
		}

		// If Totaldup is strangely set to a value that is less than dropdup,
		// assume nuking should continue only to that point
		if (totalDup < dropDup) {
			// For example, dropdup 3 with totaldup 2 limits dropDup to 2. After the 10000 default
			// this clamp rarely changes anything when dropdup is positive.
			dropDup = totalDup;
		}

		if (com.getSeptranlim() == 'Y') {
			sepTranDup = true;
			// Transfer courses get their own budget of the same size as the regular one. When
			// transfers are not separate, every drop is charged to the regular count.
			totalTranDup = totalDup;
		} else {
			sepTranDup = false;
			totalTranDup = 0;
		}

	}
	
	
	/**
	 * Reduces the courses after the group's drop start, which may first be partially reduced. It
	 * must run once per group, because the remaining drop totals shrink after each call.
	 */
	public void nukeRemainingCourses(EquivalentCourseGroup sg, DarsComparator comparator, Com com) {
		int drop_start = sg.getDropStart();
		StudentCourseContainer partialReductionCourse = null;
		GpaDropper dropper = null;

		// Ensure that course dropped tallies are zeroed out before we begin
		coursesDropped = 0;
		tranCoursesDropped = 0;

		dumpBeginNukingCourses(sg, com);

		ConditionCodeSet baseComConds = null;
		boolean triggerRule = (comparator.getGpaDropper() != null);

		boolean dropStartPartial = false;

		// Partial credit reduction only applies to credit-based repeat rules.
		if (!sg.getRepeatRule().isCountLimit()) {
			// If the repeat limit was reached but not fully used up, we have
			// to reduce the credit of the drop_start course (partially!)
			com.getLogger().trace("partial credit reduction check");
			// Only a limit that is reached with credit still left under the maximum yields a
			// partial reduction. An exhausted limit goes straight to the drop loop.
			if (sg.isRepeatLimitReached() && DecimalUtils.greaterThanZero(sg.getLimitTally().maxMinusTotal())) {
				com.getLogger().trace("     we WILL partially reduce credit on " + sg.getCourses().get(drop_start));
				dropStartPartial = true;
				partialReductionCourse = sg.getCourses().get(drop_start);
				// Marking the partial course as processed makes the drop loop skip its reduction,
				// though the trigger check still sees it. Advancing drop_start then makes it the
				// last repeatable course. For example, drop_start 2 reduces index 2 here, and the
				// loop treats index 2 as last repeatable.
				partialReductionCourse.setAlreadyProcessed(true);
				// Since our first course drop would act on the drop_start
				// course, we need to move on.
				drop_start++;
			} else {
				com.getLogger().trace("     no partial credit reductions for this equivalent course group");
			}
		}

		// Record the drop start and build the list of courses to reduce
		sg.setDropStart(drop_start);
		sg.setLastRepeatableCourse(drop_start - 1);
		sg.setReduceCandidates();

		// Sort the reduce candidates as defined by dropcredit if defined
		if (comparator.getDropCreditComparator() != null) {
			com.getLogger().trace("SORTING remaining courses before reducing credit");
			sg.sortReduceCandidates(comparator.getDropCreditComparator());
		} else if (!triggerRule) {
			// Otherwise, reverse the list
			com.getLogger().trace("REVERSING remaining courses before reducing credit");
			// Reverses the group's candidate list in place. When a trigger dropper is used without
			// a dropcredit comparator, the list keeps its built order.
			Collections.reverse(sg.getReduceCandidates());
		}

		// Get an instance of the GPA dropper and run any relevant pre-processes
		com.getLogger().trace("begin pre-processing");
		if (triggerRule) {
			dropper = comparator.getGpaDropper();
			// The dropper comes from the comparator and may serve several groups, so its counts
			// and the REPL flag are reset for each group.
			dropper.zeroCounts();

			// Reset the track variable for replacing courses
			dropper.setProperty("REPL", false);
		} else {
			dropper = new StandardGpaDropper();
		}

		// Quick lap to count home and transfer courses and mark counting
		// courses before drop_start as already processed
		for (int j = 0; j < sg.getCourses().size(); j++) {
			StudentCourseContainer container = sg.getCourseContainer(j);
			// Counting courses before drop_start get no reduction processing.
			if (j < drop_start && container.isCourseCounts()) {
				container.setAlreadyProcessed(true);
			}

			if (triggerRule) {
				StudentCourse mycourse = sg.getCourses().get(j).getCourse();
				// Only evalflg "E" counts as transfer. A null flag counts as home.
				if (StringUtils.equals("E", mycourse.getEvalflg())) {
					dropper.addTransferCount();
				} else {
					dropper.addHomeCount();
				}
				// Toggle the track variable on if any course in the group is a
				// replacing course
				if (mycourse.isReplace()) {
					dropper.setProperty("REPL", true);
				}
			}
		}
		com.getLogger().trace("end pre-processing");

		StudentCourseContainer victor = null;
		if (dropStartPartial) {
			com.getLogger().trace("Partial credit reduction on drop_start course starts now");

			StudentCourseContainer container = partialReductionCourse;
			// Index 0 is passed for the partial course. victor is still null, so it is logged as
			// the group's final victor.
			container.setGpaDropResults(keepGpa(container, dropper, 0, com));
			reduceCourseValues(container.getCourse(), sg, container.getGpaDropResults(), victor, dropper, com);

			if (com.isKeepcds()) {
				// drop_start was already advanced, so the target index drop_start - 1 is the
				// partially reduced course itself.
				addCondsToLastCourse(sg, container, drop_start, baseComConds, com);
			}

			dumpCourse(container.getCourse(), com);
		}

		com.getLogger().trace("beginning drop loop");

		// For darwin replace processing, the victor is the next reduce
		// candidate, falling back to the last repeatable course.
		victor = sg.getLastRepeatableCourse();

		for (int j = 0; j < sg.getReduceCandidates().size(); j++) {
			if (com.isDarwinReplaceProcess()) {
				// The last candidate has no next candidate, so it falls back to the last
				// repeatable course.
				if (j < sg.getReduceCandidates().size() - 1) {
					victor = sg.getReduceCandidate(j + 1);
				} else {
					victor = sg.getLastRepeatableCourse();
				}
			}

			StudentCourseContainer container = sg.getReduceCandidate(j);
			
			// Don't bother trying to reprocess an already processed course, but
			// still let the trigger rule see it.
			if (container.isAlreadyProcessed()) {
				// Only the first trigger course found is recorded.
				if (triggerRule && !sg.isTriggerFound() && dropper.isTriggerCourse(container)) {
					sg.setTriggerCourse(container);
				}

				continue;
			}

			// Is this possible course exempt from the repeat rules for some
			// reason?
			container.setGpaDropResults(keepGpa(container, dropper, j, com));
			
			// Ask the dropper whether this course counts against the drop
			// limits
			if (dropper.addToDropCount(j, container, com)) {
				// Tally the drop in the transfer or regular count
				incrementCoursesDropped(container);
			}

			reduceCourseValues(container.getCourse(), sg, container.getGpaDropResults(), victor, dropper, com);

			// Copy allowed conditions from this course over to the course
			// before drop_start
			if (com.isKeepcds()) {
				addCondsToLastCourse(sg, container, drop_start, baseComConds, com);
			}

			if (com.getLogger().isDebugEnabled()) {
				com.getLogger().debug(
						"KeepGpaResults course [" + container.getCourse().getCourseCompare() + "] " + "["
								+ container.getCourse().getYearTerm().toString() + "] ["
								+ container.getCourse().dumpReplaceValues() + "] : "
								+ container.getGpaDropResults().toString());
			}
		}

		com.getLogger().trace("ending drop loop");

		// Reduce the remaining allowed drops by what this group used, so any
		// subsequent EquivalentCourseGroup sees the correct totals
		decrementRemainingDrops();
	}
	
	
	/**
	 * Increases the total number of courses dropped for the relevant tally by
	 * one (1).
	 * 
	 * @param container
	 *            the current course being processed
	 */
	private void incrementCoursesDropped(StudentCourseContainer container) {
		// Without separate transfer tallying, transfer courses are counted with the regular drops.
		if (sepTranDup && container.isTransferCourse()) {
			tranCoursesDropped++;
		} else {
			coursesDropped++;
		}
	}
	
	
	/**
	 * Reduces the totalDup and totalTranDup values by an amount equivalent to
	 * which courses were actually budgeted out during the nuking process. This
	 * method must be called after this group's processing has finished and
	 * before the next group is run through the nuking process.
	 */
	private void decrementRemainingDrops() {
		totalDup = totalDup - coursesDropped;
		totalTranDup = totalTranDup - tranCoursesDropped;
	}
	
	
	/**
	 * Using the GPA dropper, it determines whether or not this course, to
	 * which we have not yet handled ANY repeat dropping, will be allowed to
	 * keep its GPA effect value.
	 * 
	 * @param container
	 *            to examine
	 * @param dropper
	 *            which can determine whether a course's GPA effect will drop
	 * @param index
	 *            the location of the given course in the group subset
	 * @param com
	 *            Com
	 * @return {@link GpaDropResults}
	 */
	private GpaDropResults keepGpa(StudentCourseContainer container, GpaDropper dropper, int index, Com com) {
		GpaDropResults gpaDropResults = null;

		com.getLogger().trace("in keepGpa");

		// Unless duplctl is one of Y, z, r, D or E, a failed course within the
		// repeatables that the dropper wants kept keeps both credit and GPA.
		if (com.getDuplctl() != 'Y' && com.getDuplctl() != 'z' && com.getDuplctl() != 'r' && com.getDuplctl() != 'D'
				&& com.getDuplctl() != 'E' && container.failedWithinRepeatables()
				&& dropper.keepFailedWithinRepeatables(com)) {
			com.getLogger().trace(
					"Com.RepeatAtt setting does NOT allow dropping failed courses taken within the repeatables.");
			container.setGpaDropAllowed(false);
			container.setForceDrop(false);
			return new GpaDropResults(true, true);
		}

		if (sepTranDup && container.isTransferCourse()) {
			// Transfer courses use their own drop counter and total but share dropDup with the
			// regular courses.
			gpaDropResults = dropper.getKeepGpa(index, tranCoursesDropped, dropDup, totalTranDup, container);
		} else {
			gpaDropResults = dropper.getKeepGpa(index, coursesDropped, dropDup, totalDup, container);
		}

		// If the dropper decides the GPA effect should be dropped, force it.
		if (gpaDropResults.isKeepGpa()) {
			com.getLogger().trace("The GPADropper does not think that the GPA effect should be dropped.");
		} else {
			com.getLogger().trace("The GPADropper asserts that the GPA effect should be dropped: Forcing it to be so.");
			// Only drops set forceDrop. A kept result leaves any earlier forceDrop as it was.
			container.setForceDrop(true);
		}

		return gpaDropResults;
	}
	
	
	/**
	 * Reduces a reductionable StudentCourse by dropping it or reducing its
	 * credit.
	 * 
	 * <p>
	 * During this process, the course will also be evaluated as to whether it
	 * should be reduced or dropped for JBChange.
	 * </p>
	 * 
	 * @param course
	 *            to drop
	 * @param sg
	 *            associated EquivalentCourseGroup
	 * @param gpaDropResults
	 *            whether credit and GPA are kept
	 * @param victor
	 * 			  the course that replaced this one, if any
	 * @param dropper
	 *            dropping rules
	 * @param com
	 *            Com
	 */
	void reduceCourseValues(StudentCourse course, EquivalentCourseGroup sg, GpaDropResults gpaDropResults, StudentCourseContainer victor, GpaDropper dropper,
			Com com) {

		com.getLogger().debug("Course beginning repeat reduction processing: +" + course.toString());
		com.getLogger().debug("Course's replace values are: " + course.dumpReplaceValues());
		if (victor != null) {
			com.getLogger().debug("Course was replaced by: " + victor.getCourse());
			com.getLogger().debug("Replacing course's replace values are: " + victor.getCourse().dumpReplaceValues());
		} else {
			com.getLogger().debug("Course was the final victor of this group's duplicate control prioritization.");
		}

		StudentCourseContainer thisContainer = sg.getStudentCourseContainer(course);
		boolean omitJbchangeConds = assignJbchangeVar(com);

		// reduceCreditAndCount runs only when the credit is not kept. When it reports leftover
		// credit, the JBChange and GPA-dropper steps below are skipped for this course.
		if (!gpaDropResults.isKeepCredit() && reduceCreditAndCount(course, sg, com)) {
			// Return past this point having already
			// reduced this course for partial credit rules if merited
			com.getLogger().trace("This course only partially reduced, returning without additional drop processing");
			return;
		}

		// Pass along all our data so that the appropriate conds can be set if
		// the course is eligible for that
		JBChangeProcessor.process(sg, thisContainer, omitJbchangeConds, gpaDropResults, com);

		// Drop the GPA effect for invalid duplicates
		dropper.dropGpaForInvalidDuplicates(thisContainer, omitJbchangeConds, gpaDropResults.isKeepGpa(), victor, com);

		// Drop the GPA effect for excessive valid duplicates
		dropper.dropGpaForExcessiveValidDuplicates(course, com);

		com.getLogger().debug(droppedCourseToString(course));
	}
	
	
	/**
	 * Variation of
	 * {@link #reduceCourseValues(StudentCourse, EquivalentCourseGroup, GpaDropResults, StudentCourseContainer, GpaDropper, Com)}
	 * in which the course being reduced has no known victor.
	 * 
	 * @param course
	 *            to drop
	 * @param sg
	 *            associated EquivalentCourseGroup
	 * @param gpaDropResults
	 *            whether credit and GPA are kept
	 * @param dropper
	 *            dropping rules
	 * @param com
	 *            Com
	 */
	void reduceCourseValues(StudentCourse course, EquivalentCourseGroup sg, GpaDropResults gpaDropResults, GpaDropper dropper, Com com) {
		reduceCourseValues(course, sg, gpaDropResults, null, dropper, com);
	}
	
	
	/**
	 * Reduces a course's credit bearing fields to be sure that credit is not
	 * again collected from the course.
	 * 
	 * @param course
	 *            to be reduced
	 * @param sg
	 *            the EquivalentCourseGroup the course was found in
	 * @param com
	 *            Com
	 * @return true if the course still has earned credit after the reduction
	 *         (only partially reduced)
	 */
	boolean reduceCreditAndCount(StudentCourse course, EquivalentCourseGroup sg, Com com) {
		// If the repeat limit is count-based, we don't care
		// about credits and reduce the course straight to nothing. Partial
		// credit adjustment only applies to credit-based repeat rules.
		if (sg.getRepeatRule().isCountLimit()) {
			// Count limits ignore credit, so the course is zeroed outright. The adjustment below
			// then returns false.
			course.setEarnedCredit(BigDecimal.ZERO);
			course.setAddCount(0); // Course no longer counts.
		} else if (DecimalUtils.greaterThanZero(course.getEarnedCredit())) {
			// A course with no earned credit skips the tally and is reported as fully reduced.
			reducePartialCredits(course, sg.getLimitTally(), com);
		}

		return partialCreditGradeAdjustment(course, sg, com);
	}
	
	
	/**
	 * Handles partial reduction of earned credit.
	 * 
	 * @param course
	 *            to be reduced
	 * @param limit
	 *            repeat limit tally that supplies the credit to be assigned
	 *            (if it is less than the course's current earned credit value)
	 * @param com
	 *            Com
	 */
	void reducePartialCredits(StudentCourse course, RepeatLimitTally limit, Com com) {
		// The tally is consulted even when the returned credit ends up unused.
		BigDecimal reducedCredit = limit.maxOutCreditAndReturnDifference();

		// For example, a returned 1.0 against 3.0 earned leaves 1.0 and sets condition 8. A
		// returned 0 leaves 0 earned and sets condition 8 only when setxrepeat is 'Y'. A returned
		// value at or above the earned credit changes nothing.
		if (DecimalUtils.lessThan(reducedCredit, course.getEarnedCredit())) {
			course.setEarnedCredit(reducedCredit);

			// Set condition code 8 if some credit remains or if setxrepeat is
			// set to 'Y'.
			if (!DecimalUtils.equalsZero(course.getEarnedCredit()) || com.getSetxrepeat() == 'Y') {
				course.setCond(8, true);
			}

		}
	}
	
	
	/**
	 * Handles partial credit grade adjustment.
	 * 
	 * @param course
	 *            to be reduced
	 * @param sg
	 *            the EquivalentCourseGroup the course was found in
	 * @param com
	 *            Com
	 * @return true if the course still has earned credit, false otherwise
	 */
	boolean partialCreditGradeAdjustment(StudentCourse course, EquivalentCourseGroup sg, Com com) {
		// If the earned credit is still greater than 0 and repeatc is 'C',
		// re-apply the matched grade rule with the remaining credit.
		if (DecimalUtils.greaterThanZero(course.getEarnedCredit())) {
			// repeatc is read from the group's Com, not from the com parameter.
			if (sg.getCom().getRepeatc() == 'C') {
				// The grade rule is re-applied with the reduced credit so the grade values match
				// what remains.
				GradeProcessor.applyGradeRule(course, course.getMatchedGradeRule(), true, course.getAddCount(),
						course.getEarnedCredit(), true, com);
			}
			return true;
		} else {
			// Course no longer counts.
			course.setAddCount(0);
			// Returns false whenever no credit remains, so the caller continues with the full
			// drop.
			return false;
		}
	}
	
	
	/**
	 * Determines whether JBChange conditions are to be omitted.
	 * 
	 * @param com
	 *            for determining the effect of JBCHANGE from Com Options
	 * @return true if jbchange is set to 'Y'
	 */
	private boolean assignJbchangeVar(Com com) {
		// true means the JBChange conditions are omitted.
		if (com.getJbchange() == 'Y')
			return true;
		return false;
	}
	
	
	/**
	 * Print out the dump of a particular course. Used for debugging purposes.
	 * 
	 * @param course
	 *            to dump
	 */
	private void dumpCourse(StudentCourse course, Com com) {
		if (com.getLogger().isDebugEnabled()) {
			try {
				// Dump failures are logged as warnings and never interrupt processing.
				course.dump();
			} catch (Exception e) {
				com.getLogger().warn("Exception printing dump");
				com.getLogger().warn(e.getMessage());
			}
		}
	}
	
	
	/**
	 * Copies the condition codes allowed by keepconds from the current course
	 * to the course just before drop_start.
	 * 
	 * @param sg
	 *            the EquivalentCourseGroup of the course
	 * @param container
	 *            the current course
	 * @param drop_start
	 *            the position after the course that the conditions are copied to
	 * @param baseComConds
	 *            condition code set, rebuilt from keepconds
	 * @param com
	 *            Com
	 */
	protected void addCondsToLastCourse(EquivalentCourseGroup sg, StudentCourseContainer container, int drop_start,
			ConditionCodeSet baseComConds, Com com) {

		if (com.getLogger().isTraceEnabled()) {
			com.getLogger().trace(
					"Now copying allowed course condiiton codes to previous course in list from drop_start = ["
							+ drop_start + "].");
			com.getLogger().trace("The course from which we are copying these codes is [" + container.getCourse() + "].");
		}

		// Index 0 has no preceding course and an index past the end has no source, so both cases
		// copy nothing. The target is always drop_start - 1.
		if (drop_start > 0 && drop_start < sg.getCourses().size()) {

			// Only the valid contents of keepconds may be copied
			baseComConds = new ConditionCodeSet(com.getCondtb(), com.getKeepconds());

			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"The current course has the condition codes [" + container.getCourse().getConds().getValuesSet()
								+ "] set to it.");
				com.getLogger().trace(
						"Old algorithm beleives that only the valid contents of keepconds ["
								+ baseComConds.getValuesSet() + "] should be allowed to be copied.");
			}

			// Keeps only the codes that are both allowed by keepconds and set on the current
			// course.
			baseComConds.and(container.getCourse().getConds());

			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"among those, the current course has [" + baseComConds.getValuesSet()
								+ "]. Copying them to previous course at index of [" + (drop_start - 1) + "].");
				com.getLogger().trace(
						"The course to which we are copying these codes is ["
								+ sg.getCourses().get(drop_start - 1).getCourse() + "].");
			}

			sg.getCourses().get(drop_start - 1).getCourse().getConds().add(baseComConds);
		} else {
			if (com.getLogger().isTraceEnabled()) {
				com.getLogger().trace(
						"Invalid drop_start index provided for CourseDropProcessor.addCondsToLastCourse: not copying condition codes.");
			}
		}
	}
	
	
	/**
	 * Logs the start of the reduced courses output
	 */
	private void dumpBeginNukingCourses(EquivalentCourseGroup sg, Com com) {
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug("Beginning of courses with reduced values");
		}
	}
	
	private String droppedCourseToString(StudentCourse course) {
		
		return new StringBuilder()
		.append(DarsStringUtils.LINE_SEPARATOR)
		.append(" Course reduction final results")
		.append(DarsStringUtils.LINE_SEPARATOR)
		.append(course.getYearTerm().toString())
		.append(" ")
		.append(StringUtils.rightPad(StringUtils.defaultString(course.getCourseID()), 16))
		.append(StringUtils.rightPad(StringUtils.defaultString(course.getGrade()), 4))
		.append(" ")
		.append(StringUtils.rightPad(StringUtils.defaultString(course.getTitle()), 29))
		.append(" ")
		.append(course.isPseudo())
		.append(" ")
		.append(DarsStringUtils.LINE_SEPARATOR)
		.append("     Registered: [").append(course.getRegisteredCredit().toString())
		.append("] ")
		.append("Earned: [").append(course.getEarnedCredit().toString())
		.append("] ")
		.append("gpa: [").append(course.getGpa().toString())
		.append("] ")
		.append("gpaHours: [").append(course.getGpaHours().toString())
		.append("] ")
		.append("gpaPoints: [").append(course.getGpaPoints().toString())
		.append("] ")
		.append("conds : [").append(course.getConds().toCharString()).append("]")
		.append(DarsStringUtils.LINE_SEPARATOR).toString();
		
	}

}
