package lanvomex.server.rules.repeat.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeTable;
import lanvomex.server.rules.repeat.rule.RepeatRule;
import lanvomex.server.rules.repeat.rule.RepeatTable;
import lanvomex.server.rules.repeat.rule.duplctl.DarsComparator;
import lanvomex.server.rules.repeat.rule.ext.DuplicateControlGroup;
import lanvomex.server.rules.repeat.rule.ext.EquivalentCourseGroup;
import lanvomex.server.rules.repeat.rule.ext.RepeatLimitTally;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;
import lanvomex.server.student.Student;

/**
 * RepeatedCourseProcessor
 * = designed to find collections of "similar" courses
 * <p>
 * Those judged as similar are put into an EquivalentCourseGroup.
 * Processing on that group is then based on the RepeatRule
 * that governs this type of repeated course and on the DUPLCTL policy.
 */
public class RepeatedCourseProcessor {

    /**
     * Only static methods; not instantiated.
     */
    private RepeatedCourseProcessor() {}

    /**
     * We want to find repeated courses by grouping
     * the ones that look like they are equivalent according to
     * the rules for repeats and equivalent courses, with reference
     * to the RepeatTable passed in.
     */
    public static void process(Student student, RepeatTable repeatTable,
                               Com com, GradeTable gradeTable, DarsComparator comparator) {
        // May return null; checkAndPrepareLists and the checks below allow for that.
        List<EquivalentCourseGroup> repeatedList = EquivalentCourseGrouper.groupDuplicateCourses(student, repeatTable, com);

        com.getLogger().debug(System.getProperty("line.separator"));
        com.getLogger().debug("Repeated course processing");
        if (repeatedList != null) {
            com.getLogger().debug("    number of SimilarGroups found: [" + repeatedList.size() + "]");
        }

		// Links are built before the comparator check, so they exist even when DUPLCTL is blank.
		RepeatedCourseLinkResolver.checkAndPrepareLists(repeatedList, com);

		// DUPLCTL=' ' deactivates the rest of the repeat processing
		if (comparator == null) {
			com.getLogger().debug("DUPLCTL=' ' repeat processing not continued after duplicate/repeat identification");
		} else {
			if (repeatedList != null) {
				// One drop processor is shared by all groups.
				CourseDropProcessor cdp = new CourseDropProcessor(com);

				for (EquivalentCourseGroup sg : repeatedList) {
					// Groups where isStringRuleTypeEMatch is true get no duplicate control.
					if (!sg.isStringRuleTypeEMatch()) {
						sg.setGradeTable(gradeTable);
						processSimilarGroup(sg, cdp, com, comparator);
					}
				}
			}
		}
	}

	
	/**
	 * Alternative path that groups the courses and then runs duplicate control
	 * course by course.
	 */
	public static void processByCourse(Student student, RepeatTable repeatTable,
			Com com, GradeTable gradeTable, DarsComparator comparator) {
		com.getLogger().debug("    =============== Beginning combination Equivalent Course Grouping and Duplicate Control ===============");
		List<DuplicateControlGroup> doopGroups = EquivalentCourseGrouper.superGrouper(student, repeatTable, gradeTable, com);
		
		if (com.getLogger().isDebugEnabled()) {
			com.getLogger().debug(System.getProperty("line.separator"));
			com.getLogger().debug("Repeated course processing");
			com.getLogger().debug("    number of SimilarGroups found: ["+doopGroups.size()+"]");
		}
	
		if (comparator == null) {
			com.getLogger().debug("DUPLCTL=' ' repeat processing not continued after duplicate/repeat identification");
		} else {
			executeDuplicateControl(student, repeatTable, com, gradeTable, comparator);
		}
		com.getLogger().debug("    =============== End Combination Course Grouping and Duplicate Control ===============");
	}
		  
	public static void executeDuplicateControl(Student student, RepeatTable repeatTable, Com com, 
			GradeTable gradeTable, DarsComparator comparator) {
		com.getLogger().debug("    =============== Begin Duplicate Control execution via executeDuplicateControl() ===============");
		// A copy, so sorting does not reorder the student's audit list.
		List<StudentCourse> workingList = new ArrayList<>();
		workingList.addAll(student.getAuditCourseList());

		// Courses challenge in DUPLCTL_GRP order. Changing the sort changes which course meets
		// which champion.
		Collections.sort(workingList, StudentCourse.DUPLCTL_GRP);
		/*
         * Each course in turn challenges the current champion
         * of its duplicate control group
         */
        for (StudentCourse course : workingList) {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Now commencing duplicate control group challenge for Course [" + course + "].");
            }
            course.challengeDoopChamp(comparator);
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("------------Next Challenger--------------");
            }
        }
		com.getLogger().debug("    =============== End Duplicate Control execution via executeDuplicateControl() ===============");
	}
	  
    /**
     * Process a group of courses recognized as similar: sort them according
     * to the DUPLCTL policy, mark illegal concurrent courses and drop
     * as many as required according to the RepeatRule.
     *
     * @param sg                equivalent group
     * @param cdp               processor that drops the excess courses
     * @param com
     * @param defaultComparator the DUPLCTL policy
     */
    protected static void processSimilarGroup(EquivalentCourseGroup sg,
                                              CourseDropProcessor cdp, Com com, DarsComparator defaultComparator) {
        if (com.getLogger().isTraceEnabled()) {
            com.getLogger().trace("    processing equivalentCourseGroup:" + sg.toString());
        }
        List<StudentCourseContainer> currentReptGroupAuditCourses = sg.getCourses();
        // After exemptions the group may be empty. Returning here keeps the index-based steps
        // below off an empty list.
        if (currentReptGroupAuditCourses.isEmpty()) {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("        No courses remain in equivalentCourseGroup to be Duplicate Controlled after E-string exemptions.");
            }
            return;
        }
        // a group without a repeat rule is a duplicate group, so give it a fake Repeat Rule
        if (sg.getRepeatRule() == null) {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("        processing a duplicate course group [repeat rule is null], so create a fake repeat rule");
            }
            createFakeRepeatRule(sg);
        }

        // the comparator may have an alternate comparator for trigger courses
        DarsComparator preferredComparator = determinePreferredComparator(defaultComparator, sg, com);

        // Sort courses according to repeat policy, if the policy
        // allows sorting.
        sortCourses(sg, com, preferredComparator);

        // Mark later courses taken in the same term as illegal concurrent courses.
        markIllegalConcurrentCourses(sg, com);

        // Turn the addctr of repeated classes to zero.
        if (com.getRepeatflg() == ' ') {
            // A course that follows one with a positive add count gets add count 0. It is flagged
            // faddct0 if it had a positive count.
            zeroAddCountOnRepeatedCourses(sg);
        }
        // needs markIllegalConcurrentCourses to run first
        if (sg.repeatGroupExceedsRule() || sg.isFailedCourses()) {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("        this group exceeds RepeatRule hmax: " + sg.getRepeatRule().getHmax().toString() +
                        " or has failed courses, beginning sortAndDropExcessCourses method");
            }
            dropExcessCourses(sg, cdp, com, preferredComparator);
        }
    }

    /**
     * Use the trigger course comparator of the default comparator if it has one
     * and the group contains at least one trigger course.
     */
    private static DarsComparator determinePreferredComparator(DarsComparator defaultComparator,
                                                               EquivalentCourseGroup sg, Com com) {
        DarsComparator preferredCourseComparator;

        // The trigger comparator is used only if the policy has one and the group holds a trigger
        // course. Otherwise the default policy applies.
        if (defaultComparator.hasTriggerCourseComparator() &&
                sg.containsAtLeastOneTriggerCourse()) {

            com.getLogger().trace("The TriggerCourseComparator will be used for this EquivalentCourseGroup");
            preferredCourseComparator = defaultComparator.getTriggerCourseComparator();

        } else {

            com.getLogger().trace("The defaultComparator will be used for this EquivalentCourseGroup");
            preferredCourseComparator = defaultComparator;

        }

        return preferredCourseComparator;
    }

    private static void markIllegalConcurrentCourses(EquivalentCourseGroup sg, Com com) {
        // Through processSimilarGroup the rule is never null here, because createFakeRepeatRule
        // runs first.
        if (sg.getRepeatRule() == null) {
            return;
        }

        if (sg.getRepeatRule().isConcurrentRepeatAllowed()) {
            return;
        }

        List<StudentCourseContainer> courseList = sg.getCourses();
        int size = courseList.size();

        if (size > 1) {

            // The first course of each year/term in list order stays legal, and every later course
            // with the same year/term is flagged. An outer course that is already flagged is
            // skipped, because the earlier course of its term has already flagged the rest.
            for (int i = 0; i < (size - 1); i++) {

                StudentCourseContainer outerContainer = courseList.get(i);

                // a course already flagged concurrent is not compared again

                if (!outerContainer.isIllegalConcurrentCourse()) {

                    StudentCourse outerCourse = outerContainer.getCourse();

                    // compare with every following course
                    for (int j = (i + 1); j < size; j++) {

                        StudentCourseContainer innerContainer = courseList.get(j);

                        if (!innerContainer.isIllegalConcurrentCourse()) {

                            StudentCourse innerCourse = innerContainer.getCourse();
                            if (outerCourse.getYearTerm().equals(innerCourse.getYearTerm())) {
                                innerContainer.setIllegalConcurrentCourse();
                                com.getLogger().trace("          course [" + innerCourse.getCourseID() + "] treated as duplicate [illegal concurrency]");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sort courses according to rules
     * Sorts the list only if true on Comparator
     */
    private static void sortCourses(EquivalentCourseGroup sg, Com com, DarsComparator comparator) {
        // Without sorting, the group keeps the order it came in. That order then drives
        // concurrency marking and dropping.
        if (comparator.isSortCourses()) {
            sg.sortCourses(comparator);
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Courses sorted in preferred order according to DUPLCTL policy:");
                com.getLogger().trace(sg.dump());
            }
        }
    }

    /**
     * Iterates the grouping to zero out the addCount for each repeated course
     */
    private static void zeroAddCountOnRepeatedCourses(EquivalentCourseGroup sg) {
        int localAddCount = 0;

        for (int i = 0; i < sg.getCourses().size(); i++) {
            StudentCourseContainer container = sg.getCourseContainer(i);
            StudentCourse course = container.getCourse();
            if (localAddCount >= 1) {
                if (course.getAddCount() > 0) {
                    course.setFaddct0(true);
                }
                course.setAddCount(0);
            }
            localAddCount += course.getAddCount();
        }
    }

    /**
     * Gives a duplicate course group a default RepeatRule and marks
     * the group as a duplicate rule group.
     *
     * @param sg  Equivalent Group being processed
     */
    protected static void createFakeRepeatRule(EquivalentCourseGroup sg) {
        RepeatRule repeatRule = new RepeatRule(true);
        sg.setRepeatRule(repeatRule);
        sg.setDuplicateRule(true);
    }

    /**
     * Go through the course list in order
     * of the Repeat Rule and determine what courses should be repeats and which
     * count, based on the rest of the rules/comparator
     */
    protected static void dropExcessCourses(EquivalentCourseGroup sg, CourseDropProcessor cdp, Com com, DarsComparator comparator) {
        // Localize the AddCount for easy test and reading of all previous
        int localAddCount = 0;
        // Nothing to tally in an empty group.
        if (sg.getCourses().isEmpty()) return;
        // Each run starts with a fresh tally for the group's rule.
        sg.setLimitTally(new RepeatLimitTally(com, sg.getRepeatRule()));

        dumpRepeatProcessStart(sg, com);

        boolean needCourseReductions = false;
        // The index moves on only while limits hold. The first course that exceeds them ends the
        // loop.
        for (int i = 0; i < sg.getCourses().size(); ) {
            // After the loop, dropStart holds the position where the limit was exceeded, or the
            // last index if it never was.
            sg.setDropStart(i);
            StudentCourseContainer container = sg.getCourseContainer(i);
            StudentCourse course = container.getCourse();
            // A running total over this course and all before it.
            localAddCount += course.getAddCount();
            if (!container.isCourseCounts()) {
                // A course that does not count and comes before any added course is only marked
                // preferFailed. Once add counts have started, it forces reductions even without
                // reaching the limit.
                if (localAddCount == 0) {
                    course.setPreferFailed(true);
                } else
                {
                    needCourseReductions = true;
                    if (com.getLogger().isTraceEnabled()) {
                        com.getLogger().trace("Course at position=[" + i + "] doesn't count: may be allowed to drop gpa and/or credit.");
                    }
                }
            }
            // False means this course exceeds the repeat rule's limits.
            if (sg.getLimitTally().sumLimits(course)) {
                if (com.getLogger().isTraceEnabled()) {
                    com.getLogger().trace("Not Reducing courses yet as of list position=[" + i + "]");
                }
                dumpCourse(course, com);
                i++;
            } else {
                if (com.getLogger().isTraceEnabled()) {
                    com.getLogger().trace("Reducing courses beginning at list position=[" + i + "]");
                }
                sg.setRepeatLimitReached(true);
                needCourseReductions = true;
                // the courses from here on may be dropped
                break;
            }
        }
        // Reductions run when a limit was reached or a non-counting course followed added courses.
        if (needCourseReductions) {
            cdp.nukeRemainingCourses(sg, comparator, com);
        }
    }

    private static void dumpRepeatProcessStart(EquivalentCourseGroup sg, Com com) {
        if (com.getLogger().isDebugEnabled()) {
            // A failing dump is only logged, so repeat processing goes on.
            try {
                com.getLogger().debug("Repeat Processing -- rule");
                sg.getRepeatRule().dump();
                com.getLogger().debug("Course List conclusion for this group in order according to rule.");
            } catch (Exception e) {
                com.getLogger().warn("Exception printing dump");
                com.getLogger().warn(e.getMessage());
            }
        }
    }

    private static void dumpCourse(StudentCourse course, Com com) {
        if (com.getLogger().isDebugEnabled()) {
            try {
                course.dump();
            } catch (Exception e) {
                com.getLogger().warn("Exception printing dump");
                com.getLogger().warn(e.getMessage());
            }
        }
    }
}
