package lanvomex.server.rules.repeat.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.CourseSort;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.grade.GradeTable;
import lanvomex.server.rules.repeat.rule.RepeatRule;
import lanvomex.server.rules.repeat.rule.RepeatTable;
import lanvomex.server.rules.repeat.rule.ext.DuplicateControlGroup;
import lanvomex.server.rules.repeat.rule.ext.EquivalentCourseGroup;
import lanvomex.server.rules.string.StringRule;
import lanvomex.server.student.Student;
import lanvomex.server.student.StudentProgram;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

@SuppressWarnings("ALL")
public class EquivalentCourseGrouper {

    /**
     * Groups duplicate courses for a {@link Student}.
     *
     * @param student The student.
     * @param repeatTable Repeat Rule table
     * @param com com adviser
     * @return List of grouped courses, or null if no grouping is
     * applicable.
     */
    public static List<EquivalentCourseGroup> groupDuplicateCourses(Student student, RepeatTable repeatTable, Com com) {
        com.getLogger().debug("    =============== Start Group Similar Courses ===============");
        // Returns null rather than an empty list, so callers must handle null. An empty course
        // list that gets past this check yields an empty list.
        if (repeatTable.getRules().isEmpty() && com.getDuplctl() == ' ') {
            com.getLogger().debug("      repeat table is empty and duplctl = 'blank'");
            com.getLogger().debug("    =============== End Group Similar Courses ===============");
            return null; // no repeat processing to be done
        }
        // Get list of student courses to filter for duplicates - ascending by academic term
        List<StudentCourse> courseList = new ArrayList<>();
        courseList.addAll(student.getAuditCourseList());
        // Ascending term order makes each outer course no later than its inner courses, so a
        // group's first course is its earliest member.
        Collections.sort(courseList, CourseSort.YTASCENDING);

        // Search course list for duplicates - N^2
        List<EquivalentCourseGroup> repeatedList = new ArrayList<>();

        int size = courseList.size();
        // Scan courses for equivalencies
        // This takes the form of classic bubble search - search each course
        // against all of the courses that follow it
        for (int i = 0; i < size; i++) {
            // One candidate group per outer course. This method does not remove an inner course
            // from later outer passes: with same-ID courses A, B and C taken in that order, B and
            // C are also scanned as outer courses.
            EquivalentCourseGroup sg = new EquivalentCourseGroup(com);

            // get the course
            StudentCourse outerCourse = courseList.get(i);
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("      outer course is [" + outerCourse.getCourseID() + "]");
            }
            // check outer course to see if it needs to be skipped
            if (!skipThisCourse(outerCourse, com)) {
                // check to see if outerCourse has a passing grade or
                // has been earned credit.
                boolean fpassed = setOuterXfpassed(outerCourse);

                // Set on every outer course that passes skipThisCourse, before any match is known,
                // so courses that never group also carry it.
                outerCourse.setCond(16, true);

                // now scan all courses which follow outerCourse
                for (int j = i + 1; j < courseList.size(); j++) {
                    // gather information on the intermediate/inner course
                    StudentCourse interCourse = courseList.get(j);
                    com.getLogger().trace("      \tinner course is [" + interCourse.getCourseID() + "]");

                    // check inter course to see if it needs to be skipped
                    if (!skipThisCourse(interCourse, com)) {
                        // check to make sure outer and inner course
                        // have the same course/type numbers
                        if (canCreateDuplicateCourseGroup(outerCourse, interCourse, repeatTable, sg, com)) {
                            // A shared E-type rule only flags the group, and only after
                            // canCreateDuplicateCourseGroup has accepted the pair.
                            StringRule sharedStringRule = outerCourse.getSharedDuplicateRule(interCourse);
                            if (sharedStringRule != null && StringUtils.equals(sharedStringRule.getStringType(), "E")) {
                                sg.setStringRuleTypeEMatch(true);
                                com.getLogger().trace("      OuterCourse [" + outerCourse + "] and inner course [" + interCourse + "] share an E-String: marking group as such.");
                            }
                            // set up the group's first course
                            // groups with one course are not handled in duplicate processing
                            // so, add to the list when two are present
                            if (sg.getFirstCourse() == null) {
                                // adds the course if the group is empty
                                // courselists with one course are not added to groups
                                sg.setFirstCourse(outerCourse);
                                // The group enters the list only on its first match, so
                                // single-course groups never appear and no group is added twice.
                                repeatedList.add(sg);
                                // Set once, from the first matched inner course, so the birthday
                                // is the term the duplicate first appeared, not the first course's
                                // term. A taken in one term and B in a later one gives a group
                                // born in B's term.
                                sg.setBirthday(interCourse.getYearTerm());
                                if (com.getLogger().isTraceEnabled()) {
                                    com.getLogger().trace("Setting this group's birthday as [" + sg.getBirthday() + "].");
                                }
                            }

                            // mark the group as having failed courses when the outer course
                            // was not passed or the inner course earned nothing
                            if (fpassed || (interCourse.getAddCount(StudentCourse.AEValue.EARNED) == 0 && DecimalUtils.equalsZero(interCourse.getCredit(StudentCourse.AEValue.EARNED)))) { // failing grade
                                // fpassed is true only while the outer course had no add count and
                                // no inner course has been added yet. After the first added inner
                                // course it turns false, and later inner courses flag the group
                                // only through their own zero earned count and zero earned credit.
                                sg.setFailedCourses(true);
                                com.getLogger().trace("          inner course [" + interCourse.getCourseID() + "] treated as duplicate [course failed]");
                            }

                            // add to the mini group
                            if (sg.addCourse(interCourse)) {
                                com.getLogger().trace("          course [" + interCourse.getCourseID() + "] added to repeated group");
                                // With an outer course that has no add count, the first inner
                                // course added gets cond 17. Otherwise the outer course already
                                // got it in setOuterXfpassed.
                                fpassed = setInterXfpassed(interCourse, fpassed);
                            }
                        }
                    }
                } // end for (j = i + 1;

                // An outer course that matched nothing leaves an empty group that is neither
                // finalized, logged nor returned.
                if (sg.getFirstCourse() != null) {
                    // finalize the group
                    sg.finalizeSimilarGroup();
                }
                // log the group summary
                if (sg.getFirstCourse() != null) {
                    com.getLogger().debug("      equivalent course group summary: " + sg.toString());
                }
            }
        }
        com.getLogger().debug("    ===Now sorting course groups by birthday so as to determine their creation order.==");
        // Groups are built in outer-course order but born on inner-course terms, so creation
        // indexes are assigned afterwards in birthday order.
        numberGroupsByBirthday(repeatedList, com);
        com.getLogger().debug("    =============== Finished Group Similar Courses ===============");

        return repeatedList;
    }

    /**
     * Sorts groups by group birthday and then assigns a numerical creation
     * index to each group accordingly, starting with 0.
     *
     * @param maGroups The generated duplicate control groups.
     * @param com com parameters
     */
    public static void numberGroupsByBirthday(List<EquivalentCourseGroup> maGroups, Com com) {
        // sortGroupsByBirthday empties the list passed to it, so maGroups itself must not be
        // handed over.
        List<EquivalentCourseGroup> sortingList = DarsStringUtils.cloneListOfObjects(maGroups);
        sortingList = sortGroupsByBirthday(sortingList);
        int index = 0;
        CatalogYearTerm tenthGroupBirthday = null;
        for (EquivalentCourseGroup maGroup : sortingList) {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Numbering this group as the [" + index + "] created course group.");
                com.getLogger().trace("This group's birthday is [" + maGroup.getBirthday() + "].");
                com.getLogger().trace("" + maGroup);
            }
            maGroup.setCreationIndex(index);

            // index is zero-based, so 9 is the tenth group. Only that group and those sorted after
            // it are compared. Groups sorted ahead of it keep the flag unset even when they have
            // the same birthday.
            if (index == 9) {
                tenthGroupBirthday = maGroup.getBirthday();
            }
            if (tenthGroupBirthday != null && tenthGroupBirthday.equals(maGroup.getBirthday())) {
                maGroup.setSharesTermWithTenthGroup(true);
                com.getLogger().trace("This group shares a birthday with the tenth course group: this one will still be duplicate controlled.");
            }

            index++;
        }
    }

    /**
     * Insertion sort that empties maGroups and returns a new list. A group goes in before the
     * first entry whose birthday is strictly later, so equal birthdays keep their input order.
     * Cost is quadratic in the group count; empty input gives an empty result.
     */
    public static ArrayList<EquivalentCourseGroup> sortGroupsByBirthday(List<EquivalentCourseGroup> maGroups) {
        ArrayList<EquivalentCourseGroup> result = new ArrayList<>();
        while (!maGroups.isEmpty()) {
            EquivalentCourseGroup noob = maGroups.remove(0);
            boolean foundIt = false;
            for (int target = 0; target < result.size() && !foundIt; target++) {
                EquivalentCourseGroup thisSpot = result.get(target);
                if (noob.compareByBirthday(thisSpot) < 0) {
                    result.add(target, noob);
                    foundIt = true;
                }
            }
            if (!foundIt) {
                result.add(noob);
            }
        }
        return result;
    }

    /**
     * The pair must be duplicates and their repeat rules must fit the group's. duplicateCourses
     * sets the irredeemable flags even when the rule check then rejects the pair.
     */
    private static boolean canCreateDuplicateCourseGroup(StudentCourse outerCourse, StudentCourse interCourse, RepeatTable repeatTable, EquivalentCourseGroup sg, Com com) {
        if (duplicateCourses(outerCourse, interCourse, com)) {
            // Runs whenever the group has no rule yet, including later pairs of a group whose
            // earlier pairs had none, so a later pair can still set the rule.
            if (sg.getRepeatRule() == null) {
                RepeatRule outerRepeatRule = repeatTable.findRepeatMatch(outerCourse);
                RepeatRule interRepeatRule = repeatTable.findRepeatMatch(interCourse);

                RepeatRule groupRepeatRule = null;

                // Rules are compared by reference. The same rule or both null is accepted. When
                // one is null, the other rule must accept the rule-less course's title and
                // non-course parameters. Two different rules are rejected.
                if (outerRepeatRule == interRepeatRule) {
                    groupRepeatRule = outerRepeatRule; // null OR non-null
                } // below, one is null, the other is non-null
                else if (outerRepeatRule == null || interRepeatRule == null) {
                    StudentCourse testCourse = null;
                    if (outerRepeatRule != null) { // inner rule null
                        groupRepeatRule = outerRepeatRule;
                        testCourse = interCourse;
                    } else { // outer rule null
                        groupRepeatRule = interRepeatRule;
                        testCourse = outerCourse;
                    }
                    if (groupRepeatRule.matchesTitleAndNonCourseParameters(testCourse)) {
                        // the opposite course matches the repeat rule, OK
                    } else { // the non-null rule fails to match against the other course title/nonCourse
                        return false;
                    }
                } else {
                    return false;
                }

                if (groupRepeatRule != null) {
                    sg.setRepeatRule(groupRepeatRule);
                }
                return true;
            }
            // need to check that the repeat rules match (possibly null == null)
            RepeatRule groupRepeatRule = sg.getRepeatRule();
            RepeatRule interRepeatRule = repeatTable.findRepeatMatch(interCourse);
            // Reached only when the group already has a rule, so the inner course must resolve to
            // that same rule, or to none with the group rule accepting it.
            if (groupRepeatRule == interRepeatRule) {
                return true;
            } else if (groupRepeatRule == null || interRepeatRule == null) {
                // one is null, the other is not: a non-null group rule
                // must match the inner course title and nonCourse
                StudentCourse testCourse = interCourse;
                if (groupRepeatRule != null && !groupRepeatRule.matchesTitleAndNonCourseParameters(testCourse)) {
                    return false;
                }
            } else { // both are non-null
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Determines if two courses are duplicates.
     *
     * @param innerCourse The candidate course.
     * @return True if duplicates, otherwise false.
     */
    private static boolean duplicateCourses(StudentCourse outerCourse, StudentCourse innerCourse, Com com) {
        // Same ID with neither course pseudo is a natural duplicate. When cktitle is 'F' the
        // titles must also be equal, and two null titles count as equal. A failed title check
        // still falls through to the string-rule test.
        if (outerCourse.hasSameIDAndIsNotPseudo(innerCourse)) {
            com.getLogger().trace("        course: " + innerCourse.getCourseID() + " deemed naturally duplicate by ID");

            boolean match = false;
            if (com.getCktitle() == 'F') {
                if (StringUtils.equals(innerCourse.getTitle(), outerCourse.getTitle())) {
                    match = true;
                }
            } else {
                match = true;
            }

            // Naturally duplicates: courses that have matching CourseIDs
            // as "totally irredeemable duplicates" - they will be treated
            // as duplciates no matter what.
            if (match) {
                // they are natural dupes: done here.
                outerCourse.setIrredeemableDuplicate(true);
                innerCourse.setIrredeemableDuplicate(true);
                return true;
            }
        }

        // Second search for duplicates within course groups using string rules of type "D" -
        // Other string rule matches will go through the standard checks.
        StringRule sharedRule = outerCourse.getSharedDuplicateRule(innerCourse);
        // A shared rule for which isDuplicateRule is false leaves the pair ungrouped.
        if (sharedRule != null && sharedRule.isDuplicateRule()) {
            com.getLogger().trace("        course: " + innerCourse.getCourseID() + " deemed duplicate via string rule [" + sharedRule + "]");
            outerCourse.setIrredeemableDuplicate(true);
            innerCourse.setIrredeemableDuplicate(true);
            return true;
        }

        return false;
    }

    /**
     * Sets cond 17 only while fpassed is true and then returns false, so at most one inner course
     * per outer pass gets it.
     */
    private static boolean setInterXfpassed(StudentCourse interCourse, boolean fpassed) {
        if (fpassed) {
            interCourse.setCond(17, true);
            fpassed = false; // if we fall through, it is false
        }
        return fpassed;
    }

    /**
     * Returns true when the add count is zero or below. Otherwise it sets cond 17 on the outer
     * course and returns false.
     */
    private static boolean setOuterXfpassed(StudentCourse outerCourse) {
        boolean fpassed;
        if (outerCourse.getAddCount() > 0) {
            outerCourse.setCond(17, true);
            fpassed = false;
        } else {
            fpassed = true;
        }
        return fpassed;
    }

    /**
     * Helper method that determines whether or not to skip repeat processing
     * for a specific course. Helps maintain clean code.
     *
     * @param studentCourse Student course to check for repeat skips.
     * @param com com parameters
     * @return True if the course should be skipped, otherwise false.
     */
    protected static boolean skipThisCourse(StudentCourse studentCourse, Com com) {
        // Only logged: in-progress courses with no earned credit still go through grouping.
        if (studentCourse.getConds(Com.XIP) && DecimalUtils.equalsZero(studentCourse.getEarnedCredit())) {
            com.getLogger().trace("        course is [In Progress and no earned credit], but not skipping in this version");
        }
        if (studentCourse.isNoDupck()) {
            com.getLogger().trace("        skip course:" + studentCourse.getCourseID() + " [No Duplicate Check]");
            return true;
        }
        if (studentCourse.getConds(Com.XDUPLIC)) {
            com.getLogger().trace("        skip course:" + studentCourse.getCourseID() + " [XDUPLIC] is set");
            return true;
        }
        if (studentCourse.getConds(Com.XREPEAT)) {
            com.getLogger().trace("        skip course:" + studentCourse.getCourseID() + " [XREPEAT] is set");
            return true;
        }
        // Keeps pseudo courses out of the string-rule path as well as the course ID match.
        if (studentCourse.isPseudo()) {
            com.getLogger().trace("        skip course:" + studentCourse.getCourseID() + " [PSEUDO] ");
            return true; // don't allow grouping of pseudped courses (needed)
        }
        // A link-skip course is grouped normally unless com says linking runs before duplicate
        // processing.
        if (studentCourse.isLinkSkip() && com.isLinkBeforeDupProc()) {
            com.getLogger().trace("        skip course:" + studentCourse.getCourseID() + " [LINKSKIP and LINK BEFORE DUP PROCESSING] ");
            return true;
        }

        return false;
    }

    /**
     * Resets DROPDUP and TOTALDUP if the policy being used is type 8. Returns
     * the first catalog year term of the first of the student's programs for
     * which special changes to GPA calculations will take effect.
     *
     * @param com COM parameter
     * @param student Student to be audited
     * @return The first of the student's program's catalog year terms for which
     * special behavior will take effect.
     */
    private static CatalogYearTerm policy8BasedChanges(Com com, Student student) {
        CatalogYearTerm specialBehaviorBegins = null;
        char policy = com.getDuplctl();
        // Every other policy returns null and leaves com unchanged.
        if (policy == '8') {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Since our duplicate control policy is 8, resetting the values of DROPDUP and TOTALDUP depending on the catalog year term of the student's first program.");
                com.getLogger().trace("Original settings for duplicate control drops are DROPDUP[" + com.getDropdup() + "] TOTALDUP[" + com.getTotaldup() + "].");
            }
            // year terms
            CatalogYearTerm policy2Time = new CatalogYearTerm("200810");
            CatalogYearTerm policy3Time = new CatalogYearTerm("201260");

            // information about the student program
            CatalogYearTerm studentTime = null;
            String altCatalog9 = null;
            StudentProgram program = null;

            // find the first program, if this student has at least one program
            // set values as needed from the program data
            List<StudentProgram> programs = student.getProgramList();
            // Only the first program is used. With no programs, or a first program with no catalog
            // term, the settings stay at their defaults.
            if (!programs.isEmpty()) {
                program = programs.get(0);
            }
            if (program != null) {
                studentTime = program.getCatalogYt();
                altCatalog9 = program.getAltCatalog9();
            }

            boolean alt9IsBlank = StringUtils.isBlank(altCatalog9);
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("9th Alternate catalog year term of student program is [" + altCatalog9 + "]. ");
                com.getLogger().trace("Catalog year term of student program is blank and the program's catalog year term is greater than the final rollover date of [" + policy3Time + "]. ");
            }

            if (studentTime == null) {
                com.getLogger().warn("Catalog Year Term not found for student program: leaving values at their defaults.");
            } // if the alt9 is blank and the program's catalog year term
            // is greater than the highest rollover threshold (policy3Time)
            // then reduce TOTALDUP by 2 for groups greater than or equal to
            // the student's catalog year term
            else if (alt9IsBlank && studentTime.compare(policy3Time) > 0) {
                com.getLogger().trace("9th Alternate catalog year term of student program is blank and the program's catalog year term is greater than the final rollover date of [" + policy3Time + "].");
                com.getLogger().trace("Catalog year term of student program is blank and the program's catalog year term is greater than the final rollover date of [" + policy3Time + "]. ");
                // so there is special behavior beause the student program is
                // greater than the final policy to be applied.
                com.getLogger().trace("Activating special behavior: duplicate controlled groups created on terms greater than or equal to the student's catalog year term of [" + studentTime + "] will pretend that TOTALDUP is two points lower than it actually is.");
                // Returned only for a blank alternate catalog 9 and a catalog term strictly after
                // policy3Time; a term equal to it falls to the next branch.
                specialBehaviorBegins = studentTime;
            } // if alt9 is blank and the program's catalog year term is
            // greater than or equal to the second rollover date (policy2)
            // then do nothing (use defaults for TOTALDUP and DROPDUP)
            else if (alt9IsBlank && studentTime.compare(policy2Time) >= 0) {
                com.getLogger().trace("9th Alternate catalog year term of student program is blank and the program's catalog year term is greater than or equal to the second rollover date of [" + policy2Time + "].");
                com.getLogger().trace("Leaving DROPDUP and TOTALDUP settings as they are defined in the user's COM table.");
            } else {
                // for all else, DROPDUP and TOTALDUP are reset to 5
                com.getLogger().trace("We are in the all-else case: now resetting TOTALDUP and DROPDUP to 5.");
                // Reached for any non-blank alternate catalog 9, whatever the catalog term, and
                // for a blank one before policy2Time. The new values stay on com after this method
                // returns.
                com.setTotaldup(5);
                com.setDropdup(5);
            }

            // TOTALDUP and DROPDUP are now reset for policy 8 if necessary.
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Final duplicate control shall proceed with settings of DROPDUP[" + com.getDropdup() + "] TOTALDUP[" + com.getTotaldup() + "].");
            }
        }
        return specialBehaviorBegins;
    }

    /**
     * Course grouper for duplicate control purposes.
     *
     * @param student Student to be audited.
     * @param repeatTable repeat table filtered for relevant repeat rule types
     * @param gradeTable grade table used by the created groups
     * @param com com parameters
     * @return A list of course groups for duplicate control purposes.
     */
    public static List<DuplicateControlGroup> superGrouper(Student student, RepeatTable repeatTable, GradeTable gradeTable, Com com) {
        com.getLogger().debug("    =============== Begin Course Grouping via superGrouper() ===============");
        // results
        List<DuplicateControlGroup> doopGroups = new ArrayList<>();

        int zPolicyLimit = 10;
        boolean usingPolicyz = com.getDuplctl() == 'z';

        int totalDoopGroups = 0;
        CatalogYearTerm tenthGroupBirthday = null;
        // Called before the empty-table check. It acts only when duplctl is '8', which that check
        // excludes, so com is never changed on the early-exit path.
        CatalogYearTerm specialBehaviorBegins = policy8BasedChanges(com, student);

        // If repeat table is empty and the duplicate control police is Blank, skip the next loop
        if (repeatTable.getRules().isEmpty() && com.getDuplctl() == ' ') {
            com.getLogger().debug("      Repeat Table is empty and duplctl = 'blank': No grouping or duplicate control Processing Necessary");
        } // There is something to group
        else {
            // incomingCourses is the list consisting of the student's courses (not yet
            // processed). Each iteration of the loop below will pull a course from
            // the front of this list.
            List<StudentCourse> incomingCourses = new ArrayList<>();
            incomingCourses.addAll(student.getAuditCourseList());
            // ascending order means oldest first
            Collections.sort(incomingCourses, CourseSort.YTASCENDING);
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("      We do have either repeat rules or a duplicate control policy in place: beginning to group courses for duplicate control.");
            }

            // We now have a list of StudentCourses in YearTerm ascending order
            // Map the courses to their matching repeat rule, if any
            for (StudentCourse course : incomingCourses) {
                // setRepeatRule is called only when a rule matches; a course with no match is left
                // as it is.
                if (course.isPseudo() || course.isNoDupck()) {
                    // skip
                    com.getLogger().trace(course.getCourseID() + " is a pseudo course or had noDupCheck set: not attempting to map it to a repeat rule.");
                    continue;
                }
                // find the match
                RepeatRule rule = repeatTable.findRepeatMatch(course);
                // Assign the course to the rule found, if any
                if (rule != null) {
                    course.setRepeatRule(rule);
                    if (com.getLogger().isTraceEnabled()) {
                        com.getLogger().trace("      Course [" + course + "] matches repeat rule [" + rule + "]. Associating it with a repeat rule.");
                    }
                }
            }

            // recall that incomingCourses is a list of all the student's courses
            // which have not yet been assigned to a group
            // pastCourses is a list of courses already assigned to a group or
            // not groupable (i.e., a group of 1).
            //
            // Initially, pastCourses is empty and we bubble each course
            // against... courses which are not past ones (obviously).
            // However, once the first pair is found to be groupable, what
            // starts as a fairly flat working courses list begins to take
            // on recursively-built two-dimensional structure, so to speak:
            // and eventually will break down into a list of lists of courses (i.e., groups)
            // which might share common members.
            ArrayList<StudentCourse> pastCourses = new ArrayList<>();
            boolean repeat = false; // unused
            while (!incomingCourses.isEmpty()) {
                StudentCourse outerCourse = incomingCourses.remove(0); // Pull the earliest unprocessed course;
                // once this pulled course is added to pastCourses,
                // then it will be recursively compared against
                // grouplists and new pastCourses to its right,
                // in ascending order.

                if (com.getLogger().isTraceEnabled()) {
                    com.getLogger().trace("      incoming course is [" + outerCourse.getCourseID() + "]");
                }

                // check outer course to see if it needs to be skipped
                if (outerCourse.isPseudo() || outerCourse.isNoDupck()) {
                    if (com.getLogger().isTraceEnabled()) {
                        com.getLogger().trace("      incoming course is a pseudo course or had NoDupCheck setting and is unfit for duplicate control processing: skipping it.");
                    }
                    continue;
                }

                // now scan all taken this current outerCourse to find all potential groupability, and possible groups.
                for (int j = 0; j < pastCourses.size(); j++) {
                    // gather data about the intermediate (inner) course.

                    // No breaks hereafter, we will consume all pastcourses, with
                    // each pastCourse set to our current outerCourse.
                    // This makes sure all outerCourses which can be grouped with
                    // two or more current outerCourses, are in the same group.
                    StudentCourse innerCourse = pastCourses.get(j);
                    if (com.getLogger().isTraceEnabled()) {
                        com.getLogger().trace("      \texamining incoming course against past course [" + innerCourse.getCourseID() + "]");
                    }

                    boolean groupable = tryToGroupInAnyWay(innerCourse, outerCourse, true, com);

                    if (groupable) {
                        com.getLogger().trace("      The two courses have been found to be groupable: removing past course from the list of past courses.");
                        // Each group keeps only its latest member in pastCourses. The matched past
                        // course leaves the list and the incoming course is appended after the
                        // scan, so earlier members are reached only through getDoopGroupmates.
                        pastCourses.remove(j); // After removal, we can re-use the list value at index j.
                        j--; // since courses a bubbled in ascending order, we must not increment j,
                        // otherwise we miss the course sitting in the removed course's slot.
                        DuplicateControlGroup outerGroup = outerCourse.getDoopGroup();
                        if (outerGroup != null) {
                            // The incoming course already joined a group during this scan: bring
                            // the past course and its groupmates into that same group.
                            com.getLogger().trace("      Incoming course already has a duplicate control group: adding the past course and its groupmates to it.");
                            List<StudentCourse> mates = new ArrayList<>(innerCourse.getDoopGroupmates());
                            mates.add(innerCourse);
                            for (StudentCourse mate : mates) {
                                if (mate.getDoopGroup() != outerGroup) {
                                    outerGroup.addCourse(mate);
                                }
                            }
                            // Condition codes and repeat effects read the group by position, so
                            // the merged list is kept in term order.
                            Collections.sort(outerGroup.getCourses(), CourseSort.YTASCENDING);
                        }
                        else if (innerCourse.getDoopGroup() == null) {
                            // innerCourse's group has not yet been formed, so form one
                            com.getLogger().trace("      Past course does not already have a duplicate control group: creating a new one and adding both courses to it.");
                            DuplicateControlGroup newGroup = new DuplicateControlGroup(com, gradeTable);
                            // totalDoopGroups counts the groups made before this one. Under policy
                            // 'z', groups one to ten drop normally and the eleventh onward are
                            // marked no-drop, unless the tenth-group check below clears the flag.
                            if (usingPolicyz && totalDoopGroups >= zPolicyLimit) {
                                if (com.getLogger().isTraceEnabled()) {
                                    com.getLogger().trace("      z policy Duplicate control group limit reached: we already have [" + totalDoopGroups + "] of our allowed [" + zPolicyLimit + "] groups. Courses will still be grouped and marked with appropriate condition codes but none of their values will be reduced.");
                                }
                                newGroup.setNoDropGroup(true);
                            }
                            // TODO: find out where/when due courses are added
                            // and how the group birthdays/creation days
                            // are set
                            newGroup.addCourse(innerCourse);
                            newGroup.addCourse(outerCourse);
                            // The birthday is the term of the incoming, later course. Incoming
                            // courses arrive in ascending term order, so creation index and
                            // birthday order already agree here and no re-sort is done, unlike
                            // groupDuplicateCourses.
                            newGroup.setBirthday(outerCourse.getYearTerm());
                            newGroup.setCreationIndex(totalDoopGroups);
                            if (com.getLogger().isTraceEnabled()) {
                                com.getLogger().trace("Setting this group's birthday as [" + newGroup.getBirthday() + "].");
                            }
                            totalDoopGroups++;
                            // The tenth created group records its birthday under any policy. It
                            // and every later group born in the same term get the no-drop flag
                            // cleared, so all groups of that term still drop normally.
                            if (totalDoopGroups == 10) {
                                tenthGroupBirthday = newGroup.getBirthday();
                            }
                            if (tenthGroupBirthday != null && tenthGroupBirthday.equals(newGroup.getBirthday())) {
                                newGroup.setNoDropGroup(false);
                                com.getLogger().trace("This group shares a birthday with the tenth course group: this one will still be duplicate controlled.");
                            }
                            // Groups born on or after the first program's catalog term act as
                            // policy 8 special groups; specialBehaviorBegins is null for every
                            // other policy.
                            if (specialBehaviorBegins != null && newGroup.getBirthday().compare(specialBehaviorBegins) >= 0) {
                                com.getLogger().trace("This group's birthday is greater than or equal to our special behavior start date for policy 8: marking this group to act as though TOTALDUP is two points lower than its actual value.");
                                newGroup.setPolicy8Special(true);
                            }
                        }
                        else {
                            com.getLogger().trace("      Past course already has a duplicate control group: adding the outercourse to it as well.");
                            innerCourse.getDoopGroup().addCourse(outerCourse);
                        }
                    }
                    else {
                        com.getLogger().trace("      The two courses have been found to NOT be groupable. Examining remaining past courses against incoming course.");
                    }

                    // removed blocking of inner courses failing equivalency test
                    // because we still want courses which are not equivalent to
                    // outerCourse to be available for matching against the
                    // following courses!
                } // end scan all past courses in search of groupability

                // the incoming course now becomes a past course
                pastCourses.add(outerCourse);
            } // while (!input.isEmpty();

            for (StudentCourse takenCourse : pastCourses) {
                if (com.getLogger().isTraceEnabled()) {
                    com.getLogger().trace("Now collecting list of distinct duplicate control groups from among processed courses:");
                }
                // each taken course will have an associated group
                // except those groups of size one, unsuitable for repeat purposes
                // then we must create a dummy group
                DuplicateControlGroup zaDoopGroup = takenCourse.getDoopGroup();
                if (zaDoopGroup == null) {
                    if (com.getLogger().isTraceEnabled()) {
                        com.getLogger().trace("      processed course [" + takenCourse + "] was not found to be groupable with any other courses in the list: forming group of size 1.");
                    }
                    // Every course left in pastCourses yields a group: one that never grouped is
                    // marked irredeemable and wrapped alone. No birthday, creation index, no-drop
                    // or policy 8 flag is set on these groups here.
                    zaDoopGroup = new DuplicateControlGroup(com, gradeTable); //create dummy group
                    takenCourse.setIrredeemableDuplicate(true);
                    zaDoopGroup.addCourse(takenCourse);
                }
                // doopGroups gets one entry per course left in pastCourses, in the order those
                // courses were appended.
                doopGroups.add(zaDoopGroup);
                // we needn't set (reset) the Group for the dummy course
                // since it is local only to this iterator.

                zaDoopGroup.addDoopConditionCodes();
            }
        }

        if (com.getLogger().isTraceEnabled()) {
            com.getLogger().trace("    --------------- Final Duplicate Course Grouping and Duplicate-Related Condition Code Assignment Results:---------------");
            for (DuplicateControlGroup outGroup : doopGroups) {
                com.getLogger().trace("Duplicate control group: " + outGroup);
            }
        }

        com.getLogger().debug("    =============== End Course Grouping via superGrouper()===============");

        return doopGroups;
    }

    /**
     * Runs every check without returning early, so each matching path sets the irredeemable flag
     * on both courses. Same course ID groups here whatever the cktitle setting, unlike
     * duplicateCourses, and E-type string rules never group. With checkGroupMates true, a match
     * between second and any current groupmate of first also counts, so a later course can join a
     * group through a member other than the one left in pastCourses.
     */
    public static boolean tryToGroupInAnyWay(StudentCourse first, StudentCourse second, boolean checkGroupMates, Com com) {
        boolean result = false;
        com.getLogger().trace("Checking for groupability between course [" + first + "] and second course [" + second + "].");

        // naturally groupable courses
        if (first.hasSameIDAndIsNotPseudo(second)) {
            com.getLogger().trace("Course matches the course ID of the second course and neither of the two are pseudos.");
            result = true;
            // they are natural dupes: done here.
            first.setIrredeemableDuplicate(true);
            second.setIrredeemableDuplicate(true);
        }

        // checks for string rules matches
        List<StringRule> mappingStringRules = first.getMappingStringRules(second);

        for (StringRule mappingStringRule : mappingStringRules) {
            if (!mappingStringRule.getStringType().equals("E")) {
                com.getLogger().trace("        courses deemed groupable via string rule [" + mappingStringRule + "]");
                result = true;
                first.setIrredeemableDuplicate(true);
                second.setIrredeemableDuplicate(true);
            } else {
                com.getLogger().trace("        courses share E- string rule [" + mappingStringRule + "] but not grouping in this version.");
            }
        }
        if (checkGroupMates) {
            List<StudentCourse> groupmates = first.getDoopGroupmates();
            com.getLogger().trace("Now recursively searching for groupability among groupmates  [" + groupmates + "].");
            for (StudentCourse groupmate : groupmates) {
                // do NOT recurse a second time here (do not recurse twice)
                if (tryToGroupInAnyWay(groupmate, second, false, com)) {
                    result = true;
                }
            }
        }
        return result;
    }

}
