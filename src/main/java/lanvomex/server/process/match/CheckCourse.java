/*
 * Decides whether one student course can be applied to one subrequirement and records the outcome
 * in a CheckCourseResults object: return code -1 for no match, 1 for a usable match and 0 when an
 * A/R entry matches but the course is blocked. check handles forced pseudo courses named after the
 * requirement first. It then either sends pseudo crosslist and already used courses straight to
 * the A/R comparison, or runs the residency and condition code tests before that comparison.
 * compareToSubreqCourses walks the subrequirement's A/R list in order and applies skip rules,
 * course matching, flag, condition code, effective date, crosslist and group mask tests. The calls
 * change shared state (residency credit and used flags on the course, residency hours, last
 * year-term and course groups on the subrequirement, met flags on the requirement), so the order
 * in which courses are checked affects later results.
 */
package lanvomex.server.process.match;

import java.math.BigDecimal;
import java.util.BitSet;
import java.util.ListIterator;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.SimpleCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.publish.reporting.RequirementDercProcessor;
import lanvomex.server.rules.requirement.CourseGroup;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.rules.string.StringRule;
import lanvomex.server.student.StudentException;
import lanvomex.server.util.BitSetUtils;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DecimalUtils;

/**
 * Only static helpers live here; the private constructor at the end keeps it from being
 * instantiated.
 */
public final class CheckCourse {

    /**
     * This method will match a student course to a subrequirement.
     */
    public static final CheckCourseResults check(final BitSet reqGroupMask, final SubRequirement subreq,
            final StudentCourse studentCourse, final boolean check, final boolean trlookupSubreq, final Com com) {

        int returnCode = -1; // NoMatch : default value if course cannot be matched
        // Stays false on the pseudo crosslist and already used path, so compareToSubreqCourses
        // then applies no ARTEST skipping to any A/R entry.
        boolean failsSubreqARTest = false;
        // Read before anything is changed; it picks the path below and, inside
        // compareToSubreqCourses, limits matching to non-negative logic 3 entries reached through
        // pseudo sub courses.
        final boolean alreadyUsed = studentCourse.isUsed(subreq.getAbsoluteSubReqNo());

        final Requirement req = subreq.getRequirement();
        // Work on a copy of the requirement's group mask so it can be changed locally.
        final BitSet groupMask = (BitSet) req.getGroupMask().clone();
        // Every early return below hands back this object, so unless compareToSubreqCourses or
        // residencyCheck writes a code, the caller sees -1.
        final CheckCourseResults results = new CheckCourseResults();
        results.setReturnCode(returnCode);
        // initialize the value of the Credits connected to this course to the full amount earned.
        // This can be reduced if we find a rule that prevents it from all being used.
        studentCourse.setResidencyCredit(studentCourse.getEarnedCredit());

        // The trace text is only assembled when trace logging is enabled, so no string building is
        // done otherwise.
        if (com.getLogger().isTraceEnabled()) {
            StringBuilder debugInfo = new StringBuilder();
            debugInfo.append("        Course Pseudo stats: ID = [");
            debugInfo.append(studentCourse.getCourseID());
            debugInfo.append("] isPseudo = [");
            debugInfo.append(studentCourse.isPseudo());
            debugInfo.append("] Requirement pseudoName =  [");
            debugInfo.append(req.getPseudoName());
            debugInfo.append("]");
            com.getLogger().trace(debugInfo.toString());
        }

        // The name test ignores case, so a pseudo course "abc" matches a requirement pseudo name
        // "ABC"; a pseudo course of that name that is not forced falls through to the normal tests
        // below.
        if (studentCourse.isPseudo()
                && StringUtils.equalsIgnoreCase(studentCourse.getCourseID(), req.getPseudoName())) {
            // a forced pseudo course named after this requirement
            if (studentCourse.isForce()) {
                if (com.getLogger().isTraceEnabled()) {
                    StringBuilder debugInfo = new StringBuilder();
                    debugInfo.append("        Force Course [");
                    debugInfo.append(studentCourse.getCourseCompare());
                    debugInfo.append("] was matched as pseudo to req [");
                    debugInfo.append(req.getAbsoluteReqNo());
                    debugInfo.append("]");
                    com.getLogger().trace(debugInfo.toString());
                }
                // Only when check is false is the requirement marked met; in both cases the result
                // still carries -1, so the forced course is not reported as matching this
                // subrequirement.
                if (!check) {
                    if (com.getLogger().isTraceEnabled()) {
                        StringBuilder debugInfo = new StringBuilder();
                        debugInfo.append("        check variable was also false: forcing req [");
                        debugInfo.append(req.getAbsoluteReqNo());
                        debugInfo.append("] to be marked as met.");
                        com.getLogger().trace(debugInfo.toString());
                    }
                    req.setForcedMet(true);
                    req.setMet(true);
                }
                return results;
            }
        }
        // Pseudo crosslist courses and already used courses skip the residency and condition code tests.
        if (studentCourse.isPseudoc() || alreadyUsed) {
            // On this path residencyCheck is skipped, so the course keeps the earned credit set
            // above as its residency credit and the subrequirement's residency hours are not
            // increased.
            compareToSubreqCourses(subreq, studentCourse, results, failsSubreqARTest, alreadyUsed, groupMask,
                    trlookupSubreq, com);
            return results;
        } else {
            // Is this subreq a Residency Subreq. If so, check if student qualifies
            boolean continueCourseProcessing = residencyCheck(subreq, studentCourse, results, com);
            if (!continueCourseProcessing) {
                if (com.getLogger().isTraceEnabled()) {
                    StringBuilder debugInfo = new StringBuilder();
                    debugInfo.append("        Course [");
                    debugInfo.append(studentCourse.getCourseCompare());
                    debugInfo.append("] cannot match subreq [");
                    debugInfo.append(subreq.getAbsoluteSubReqNo());
                    debugInfo.append("] - failed residency check");
                    com.getLogger().trace(debugInfo.toString());
                }
                return results;
            }
        }
        // A course failing the subreq condition code test is only compared when some A/R course
        // has NOARTEST set.
        failsSubreqARTest = !passesSubreqCCTest(subreq, studentCourse, com);
        // Example: a course fails the condition code test but one A/R entry has NOARTEST set; the
        // comparison still runs with failsSubreqARTest true, and only NOARTEST entries can then
        // match. Without any NOARTEST entry the results stay at -1.
        if (failsSubreqARTest && !subreq.hasCourseNoARTest()) {
            if (com.getLogger().isTraceEnabled()) {
                StringBuilder debugInfo = new StringBuilder();
                debugInfo.append("        Course [");
                debugInfo.append(studentCourse.getCourseCompare());
                debugInfo.append("] cannot match subreq [");
                debugInfo.append(subreq.getAbsoluteSubReqNo());
                debugInfo.append("] - failed ARtest");
                com.getLogger().trace(debugInfo.toString());
            }
        } else {
            compareToSubreqCourses(subreq, studentCourse, results, failsSubreqARTest, alreadyUsed, groupMask,
                    trlookupSubreq, com);
        }
        return results;
    }

    /**
     * Writes the return code, the A/R index and the A/R entry together so the three fields always
     * describe the same entry; a later call for another entry overwrites all three.
     */
    static void setReturnParms(final CheckCourseResults results, final int returnCode,
            final int subreqCourseIndex, final SubRequirementCourse subreqCourse) {
        results.setReturnCode(returnCode);
        results.setSubreqCourseIndex(subreqCourseIndex);
        results.setSubReqCourse(subreqCourse);
    }

    /**
     * Returns true when the course may go on to the A/R comparison, which is always the case for a
     * non-residency subrequirement. For a residency subrequirement a passing course gets its
     * residency credit computed, adds that credit to the subrequirement's residency hours and
     * records its year-term there. Those running totals carry over to the next call.
     */
    static boolean residencyCheck(final SubRequirement subreq, final StudentCourse studentCourse,
            final CheckCourseResults results, final Com com) {
        BigDecimal maxCredit = BigDecimal.ZERO;

        if (!subreq.isRes()) {
            com.getLogger().trace("          Subreq [" + subreq.getAbsoluteSubReqNo() + "] not a residency subreq");
            return true;
        }

        // Fails once the accumulated residency hours reach the maximum, unless the rule is not
        // exact and the course is from the same year-term as the last one counted. Example: with
        // maximum and residency hours both 30 and no RESEXACT, a course from the last counted term
        // still passes, while a course from any other term fails.
        if (DecimalUtils.greaterThanOrEqual(subreq.getResHours(), subreq.getMaxHours())
                && (subreq.isResExact() || !studentCourse.getYearTerm().equals(subreq.getResLastYT()))) {
            // With LIMITRES a rejected course carries no residency credit at all; otherwise it
            // keeps the earned credit that check assigned.
            if (subreq.isLimitRes()) {
                studentCourse.setResidencyCredit(BigDecimal.ZERO);
            }
            results.setReturnCode(-1);
            com.getLogger().trace("          Subreq [" + subreq.getAbsoluteSubReqNo() + "] residency check failed");
            return false;
        }

        // With both RESEXACT and LIMITRES the cap is the remaining hours, floored at zero: maximum
        // 30 and residency 27 give a cap of 3, and residency 32 gives 0. Otherwise the BD999_99
        // constant serves as the cap.
        if (subreq.isResExact() && subreq.isLimitRes()) {
            maxCredit = BigDecimal.ZERO.max(subreq.getMaxHours().subtract(subreq.getResHours()));
        } else {
            maxCredit = DecimalUtils.BD999_99;
        }

        // Limit residency credit. Place in studentCourse.getResidencyCredit() the portion (if any) of
        // this course that is to be assigned to the residency rule.

        if (subreq.isAllRes()) {
            studentCourse.setResidencyCredit(studentCourse.getRegisteredCredit());
        } else {
            studentCourse.setResidencyCredit(studentCourse.getEarnedCredit());
        }

        // A null credit becomes zero so that the min and add calls below always have a value to
        // work on.
        if (studentCourse.getResidencyCredit() == null) {
            studentCourse.setResidencyCredit(DecimalUtils.ZERO);
        } else {
            studentCourse.setResidencyCredit(studentCourse.getResidencyCredit().min(maxCredit));
        }

        studentCourse.setResidencyCredit(studentCourse.getResidencyCredit().min(maxCredit));
        // Residency hours build up on the subrequirement across calls; for example, 27 plus a
        // course credit of 3 gives 30, which makes the test above reject courses from other terms
        // afterwards.
        subreq.setResHours(subreq.getResHours().add(studentCourse.getResidencyCredit()));

        // Without COUNTC the credit kept on the course is trimmed to the earned credit after the
        // hours were added. Example: registered 4, earned 3, ALLRES set and COUNTC not set adds 4
        // to the subrequirement and leaves 3 on the course.
        if (!subreq.isCountC()) {
            studentCourse.setResidencyCredit(studentCourse.getResidencyCredit().min(studentCourse.getEarnedCredit()));
        }

        // Recording the term lets later courses from the same year-term pass the maximum test
        // above.
        subreq.setResLastYT(studentCourse.getYearTerm());
        com.getLogger().trace("          Subreq [" + subreq.getAbsoluteSubReqNo()
                + "] residency check passed, resident credit assigned");
        return true;
    }

    /**
     * Returns true when the course's condition codes satisfy the subrequirement's accept and
     * reject codes. The reject set is cloned, so clearing code 0 below never changes the
     * subrequirement's own set.
     */
    static final boolean passesSubreqCCTest(final SubRequirement subreq, final StudentCourse studentCourse, final Com com) {
        final ConditionCodeSet rc = subreq.getRc().clone();
        // With RCAND, a course rejected by condition code 0 fails outright; code 0 is then left
        // out of the reject codes used for the test.
        if (subreq.isRcAnd()) {
            // Code 0 is read from the subrequirement's original reject set, and the course's own
            // test is its Com.XIGNORE condition.
            if (subreq.getRc().get(0) && studentCourse.getConds(Com.XIGNORE)) {
                return false;
            }
            rc.set(0, false);
        }

        // The actual comparison is done by ConditionCodeSet.matches with the accept codes, the
        // adjusted reject codes and the AC-OR and RC-AND switches.
        final boolean result = studentCourse.getConds().matches(subreq.getAc(), rc, subreq.isAcOr(),
                subreq.isRcAnd());
        if (result) {
            return result;
        }

        StringBuilder debugInfo = new StringBuilder();
        debugInfo.append("        Course [");
        debugInfo.append(studentCourse.getCourseCompare());
        debugInfo.append("] for Subreq [");
        debugInfo.append(subreq.getAbsoluteSubReqNo());
        debugInfo.append("] fails cc test: student cc's [");
        debugInfo.append(studentCourse.getConds().toCharString());
        debugInfo.append("] subreq: ac[");
        debugInfo.append(subreq.getAc().toCharString());
        debugInfo.append("] rc[");
        // The adjusted reject set is logged, so with RCAND code 0 appears cleared here even though
        // the subrequirement has it set.
        debugInfo.append(rc.toCharString());
        debugInfo.append("] acor[");
        debugInfo.append(subreq.isAcOr());
        debugInfo.append("] rcand [");
        debugInfo.append(subreq.isRcAnd());
        debugInfo.append("]");
        com.getLogger().trace(debugInfo.toString());
        return result;
    }

    /**
     * Because && binds tighter than ||, the last part reads "flag is neither 'I' nor 'M'"; all
     * three conditions must hold for true.
     */
    private static boolean isProperException(final StudentException se) {
        // a replace exception flagged 'I' or 'M'
        if (se.getExceptionRule() == null || !se.getExceptionRule().isReplace()
                || se.getRuFlg() != 'I' && se.getRuFlg() != 'M') {
            return false;
        }
        return true;
    }

    /**
     * Results from all entries land in one shared results object, so whichever entry writes last
     * decides the outcome the caller sees. Negative entries and blocked crosslists return at once,
     * while other outcomes stop the scan with break or move on with continue.
     */
    @SuppressWarnings("unchecked")
    private static final void compareToSubreqCourses(SubRequirement subreq, StudentCourse studentCourse,
            CheckCourseResults results, final boolean failsARTest, boolean alreadyUsed,
            final BitSet groupMask, final boolean trlookupSubreq, final Com com) {
        // Need to match a given student course to a subrequirement-specific course list.
        // Examine each item in the subreq's A/R queue. Note that the order of this queue is controlled
        // by the order in which the courses are attached to the queue.

        if (com.getLogger().isTraceEnabled()) {
            StringBuilder debugInfo = new StringBuilder();
            debugInfo.append("        Start comparsion of [");
            debugInfo.append(studentCourse.getCourseID());
            debugInfo.append("] against reject/accept courses for Subreq [");
            debugInfo.append(subreq.getAbsoluteSubReqNo());
            debugInfo.append("]");
            com.getLogger().trace(debugInfo.toString());
        }

        SubRequirementCourse arCourse;
        // Holds the most recent group-begin entry; createCourseGroup counts required courses
        // starting from it.
        SubRequirementCourse groupBeginCourse = null;
        // The match helpers append to this builder, and its whole text goes to processCourseGroup
        // as the matched course ID.
        StringBuilder matchedCourseId = new StringBuilder("");
        BitSet localGroupMask = BitSetUtils.getEmptyBitSet();
        // Starts at -1 so the first group-begin entry makes group 0; a match on an entry before
        // any group begin keeps -1, and processCourseGroup then does nothing.
        int groupCount = -1;
        // Together with groupMatched this lets a course match at most once per group: after a
        // match in group n, entries are skipped until a group-begin entry raises groupCount past
        // n.
        int lastMatchedGroup = -1;
        boolean groupMatched = false;
        SubRequirementCourse reportingCourse = null;

        // reportingCourse is only looked up for transfer lookup subrequirements and is only read
        // under that same flag at the shouldCheck line below.
        if (trlookupSubreq) {
            reportingCourse = RequirementDercProcessor.getFirstValidReportingCourse(subreq);
        }

        // The index i is what ends up in the results as the subrequirement course index and as set
        // begin positions.
        for (int i = 0; i < subreq.getArCourses().size(); i++) {
            arCourse = subreq.getArCourses().get(i);
            // Entries with match control 'N' are dropped before compareSetEnd runs, so a set end
            // on such an entry does not close an open set.
            if (arCourse.getMatchctl() == 'N') {
                continue;
            }

            // Marks a set as open and records where it starts; compareSetEnd later closes it at a
            // set-end entry.
            if (arCourse.isSetBegin()) {
                results.setSetSet(true);
                results.setSetBeginSet(i);
            }

            if (subreq.isGroup()) {
                // for processing group courses, we need track incrementing for group numbers
                if (arCourse.isGroupBegin()) {
                    groupCount++;
                    groupBeginCourse = arCourse;
                    if (com.getLogger().isTraceEnabled()) {
                        StringBuilder debugInfo = new StringBuilder();
                        debugInfo.append("        ar course [");
                        debugInfo.append(arCourse.getCourse());
                        debugInfo.append("] begins group, group count incremented [");
                        debugInfo.append(groupCount);
                        debugInfo.append("]");
                        com.getLogger().trace(debugInfo.toString());
                    }
                }
                // Example: a match in group 0 sets lastMatchedGroup to 0, and the remaining group
                // 0 entries are skipped until the next group-begin entry makes groupCount 1.
                if (groupMatched && groupCount <= lastMatchedGroup) {
                    // only look for courses that would put match in a new group
                    compareSetEnd(results, arCourse);
                    if (com.getLogger().isTraceEnabled()) {
                        StringBuilder debugInfo = new StringBuilder();
                        debugInfo.append("        course:");
                        debugInfo.append(studentCourse.getCourseID());
                        debugInfo.append("-> arcourse: ");
                        debugInfo.append(arCourse.getCourse());
                        debugInfo.append(" skipped [subreq is grouping and course is"
                                + " not part of group]");
                        com.getLogger().trace(debugInfo.toString());
                    }
                    continue; // skip remaining processing of current ar course
                }
            }

            // && binds tighter than ||, so this is three separate reasons to skip. A skipped entry
            // still passes through compareSetEnd, so a set-end entry closes the set even when it
            // is skipped.
            if (arCourse.getLogic() == '5' || arCourse.getLogic() == '6'
                    || failsARTest && !arCourse.isNoARTest()
                    || alreadyUsed && (arCourse.isNeg() || arCourse.getLogic() != '3')) {
                // Skip A/R courses with logic 5 or 6, those blocked by a failed ARTEST and, for an
                // already used course, all but non-negative logic 3 entries.
                if (com.getLogger().isTraceEnabled()) {
                    StringBuilder debugInfo = new StringBuilder();
                    debugInfo.append("        logic [");
                    debugInfo.append(arCourse.getLogic());
                    debugInfo.append("] new [");
                    debugInfo.append(arCourse.isNeg());
                    debugInfo.append("] NO ARTEST [");
                    debugInfo.append(arCourse.isNoARTest());
                    debugInfo.append("]");
                    com.getLogger().trace(debugInfo.toString());
                }
                compareSetEnd(results, arCourse);
                if (com.getLogger().isTraceEnabled()) {
                    StringBuilder debugInfo = new StringBuilder();
                    debugInfo.append("        course:");
                    debugInfo.append(studentCourse.getCourseID());
                    debugInfo.append("-> arcourse");
                    debugInfo.append(arCourse.getCourse());
                    debugInfo.append(" skipped [course logic ={5,6,3(with"
                            + " negative course} or 'no artest' set]");
                    com.getLogger().trace(debugInfo.toString());
                }
                continue; // skip remaining processing of current ar course
            }

            // outside of grouping, a derived-course A/R entry needs a valid reference course
            if (!subreq.isGroup() && arCourse.isDerCIn()) {
                if (arCourse.getRefCourseIndex() < 0) {
                    if (com.getLogger().isTraceEnabled()) {
                        StringBuilder debugInfo = new StringBuilder();
                        debugInfo.append("        course:");
                        debugInfo.append(studentCourse.getCourseID());
                        debugInfo.append("-> arcourse");
                        debugInfo.append(arCourse.getCourse());
                        debugInfo.append(" skipped [invalid ref course index]");
                        com.getLogger().trace(debugInfo.toString());
                    }
                    continue; // skip remaining processing of current arcourse
                }
                // A null from Com means no reference course is held at that index, so the entry
                // cannot be matched.
                String test = com.getRefcrse(arCourse.getRefCourseIndex());
                if (test == null) {
                    if (com.getLogger().isTraceEnabled()) {
                        StringBuilder debugInfo = new StringBuilder();
                        debugInfo.append("        course:");
                        debugInfo.append(studentCourse.getCourseID());
                        debugInfo.append("-> arcourse");
                        debugInfo.append(arCourse.getCourse());
                        debugInfo.append(" skipped [no corresponding com ref course]");
                        com.getLogger().trace(debugInfo.toString());
                    }
                    continue; // skip remaining processing of current arcourse
                }
            }

            // This index, unlike the one recorded for isSetBegin, is what the SETFIN test further
            // down reads back.
            if (arCourse.isSet()) {
                results.setSetBegin(i);
            }

            // an already used course only matches a pseudo sub course named by the A/R course
            if (alreadyUsed) {
                int index = 0;
                // index counts sub courses from 0 and is stored as the matched sub index; only the
                // first pseudo sub course with the entry's course ID counts, and then the
                // sub-course loop stops.
                for (SimpleCourse sc : studentCourse.getSubCourse()) {
                    if (sc.isPseudo() && StringUtils.equals(sc.getCourseID(),
                            (arCourse.getComplexCourse().getMatchCourse().getCourseID()))) {
                        results.setLimCredit(arCourse.getAllowedCredit());
                        // After this, continue moves on to the next A/R entry, so several logic 3
                        // entries can match an already used course and the last one overwrites the
                        // results.
                        setReturnParms(results, 1, i, arCourse);
                        results.setMatchedSub(true);
                        results.setMatchedSubIndex(index);

                        if (com.getLogger().isTraceEnabled()) {
                            StringBuilder debugInfo = new StringBuilder();
                            debugInfo.append("        course:");
                            debugInfo.append(studentCourse.getCourseID());
                            debugInfo.append("-> arcourse");
                            debugInfo.append(arCourse.getCourse());
                            debugInfo.append(" no further checkes [already used] and simple course");
                            debugInfo.append(sc.getCourseID());
                            debugInfo.append(" matched");
                            com.getLogger().trace(debugInfo.toString());
                        }

                        // The subrequirement's used and usedX flags are cleared before the group
                        // is recorded, and the group bookkeeping is updated so later entries of
                        // this group are skipped.
                        if (subreq.isGroup()) {
                            // reset this subreq's used flags before recording the group match
                            studentCourse.setUsed(subreq.getAbsoluteSubReqNo(), false);
                            studentCourse.setUsedX(subreq.getAbsoluteSubReqNo(), false);
                            processCourseGroup(results, arCourse, studentCourse, groupCount, groupBeginCourse, sc.getCourseID(),
                                    i, com);
                            lastMatchedGroup = groupCount;
                            groupMatched = true;
                        }
                        break;
                    }
                    index++;
                }
                compareSetEnd(results, arCourse);
                continue;
            } else if (subreq.isAndGroup() && arCourse.isUsed()) {
                compareSetEnd(results, arCourse);
                if (com.getLogger().isTraceEnabled()) {
                    StringBuilder debugInfo = new StringBuilder();
                    debugInfo.append("        course:");
                    debugInfo.append(studentCourse.getCourseID());
                    debugInfo.append("-> arcourse");
                    debugInfo.append(arCourse.getCourse());
                    debugInfo.append(" skipped [subreq is AND group and already has a match]");
                    com.getLogger().trace(debugInfo.toString());
                }
                continue; // group constraint
            } else if (arCourse.isOr() && arCourse.isUsed() && arCourse.getMatchCount() > 0) {
                // group constraint: an "OR" entry that already has a match
                compareSetEnd(results, arCourse);
                if (com.getLogger().isTraceEnabled()) {
                    StringBuilder debugInfo = new StringBuilder();
                    debugInfo.append("        course:");
                    debugInfo.append(studentCourse.getCourseID());
                    debugInfo.append("-> arcourse");
                    debugInfo.append(arCourse.getCourse());
                    debugInfo.append(" skipped [subreq is OR group and already has a match]");
                    com.getLogger().trace(debugInfo.toString());
                }
                continue;
            } else if (arCourse.overMatchOneLimit()) {
                if (com.getLogger().isTraceEnabled()) {
                    StringBuilder debugInfo = new StringBuilder();
                    debugInfo.append("        course:");
                    debugInfo.append(studentCourse.getCourseID());
                    debugInfo.append("-> arcourse");
                    debugInfo.append(arCourse.getCourse());
                    debugInfo.append(" skipped [fails 'MATCHONE', MATCHONEW tests]");
                    com.getLogger().trace(debugInfo.toString());
                }
                compareSetEnd(results, arCourse);
                continue;
            }

            // For a transfer lookup subrequirement, the entry with the same course as the
            // reporting course still gets the flag and condition code checks even when no course
            // ID matches.
            boolean shouldCheck = trlookupSubreq && reportingCourse.getCourse().equals(arCourse.getCourse());

            // The base course, its sub courses and its alternates are tried first; equivalent
            // courses are only tried when none of those matched, and both helpers append to
            // matchedCourseId.
            boolean baseCourseMatches = matchStudentCourseToSubReqCourse(arCourse, studentCourse, matchedCourseId, results,
                    com);
            shouldCheck = shouldCheck || baseCourseMatches;
            if (!baseCourseMatches) {
                boolean equivalentMatches = matchEquivalentCourseToSubReqCourse(arCourse, studentCourse, matchedCourseId,
                        results, com);
                shouldCheck = shouldCheck || equivalentMatches;
            }
            // An entry counts only when something matched and its course flag, if any, is present
            // on the student course.
            if (!shouldCheck || !matchCourseFlags(arCourse, studentCourse, com)) {
                compareSetEnd(results, arCourse);
                continue;
            }

            // Each entry's own accept and reject codes must fit the course's condition codes, or
            // the entry gives no match.
            if (studentCourse.getConds().matches(arCourse.getAc(), arCourse.getRc())) {
                // When the course's year-term falls outside the entry's effective dates, only
                // matchedEquiv is reset; no return parameters are written and the loop moves on.
                if (!arCourse.getEffectiveDate().matches(studentCourse.getYearTerm())) {
                    // If the student course's yearterm is inside the effective date range set for
                    // the course item, then the course can be used to met the requirement (subject,
                    // obviously, to having the course meet other requirements).
                    results.setMatchedEquiv(false);
                } else {
                    // Trap for negative matches and immediately return so that no other possible
                    // matches are looked for by the calling method.
                    if (arCourse.isNeg()) {
                        // Returning here skips the return parameters, so the results keep whatever
                        // earlier entries wrote, which is -1 if none did.
                        if (com.getLogger().isTraceEnabled()) {
                            StringBuilder debugInfo = new StringBuilder();
                            debugInfo.append("        course [");
                            debugInfo.append(studentCourse.getCourseID());
                            debugInfo.append("]-> arcourse [");
                            debugInfo.append(arCourse.getCourse());
                            debugInfo.append("] match negated [matched yearterm but subreq course was negative]");
                            com.getLogger().trace(debugInfo.toString());
                        }
                        return;
                    }

                    // The allowed credit is recorded before the outcome is known, so it is also
                    // set when the code below ends up as 0.
                    results.setLimCredit(arCourse.getAllowedCredit());

                    // A super force course skips the crosslist and group mask tests, but still
                    // goes through the group bookkeeping and the break logic below.
                    if (studentCourse.isSuperForce()) {
                        // this course was associated with a matching SUPERFORCE exception and
                        // will be used in what ever circumstances which match the related
                        // exception.
                        setReturnParms(results, 1, i, arCourse);

                        if (com.getLogger().isTraceEnabled()) {
                            StringBuilder debugInfo = new StringBuilder();
                            debugInfo.append("        course [");
                            debugInfo.append(studentCourse.getCourseID());
                            debugInfo.append("]-> arcourse [");
                            debugInfo.append(arCourse.getCourse());
                            debugInfo.append("] set return parms, no further checks necessary [course is super force]");
                            com.getLogger().trace(debugInfo.toString());
                        }
                    } else if (alreadyUsed) {
                        // Since this is already matched once, don't need to recheck residency and/or
                        // crosslisting allocations.
                        setReturnParms(results, 1, i, arCourse);

                        if (com.getLogger().isTraceEnabled()) {
                            StringBuilder debugInfo = new StringBuilder();
                            debugInfo.append("        course [");
                            debugInfo.append(studentCourse.getCourseID());
                            debugInfo.append("] -> arcourse [");
                            debugInfo.append(arCourse.getCourse());
                            debugInfo.append("] set return parms, no further checks necessary [course is already used]");
                            com.getLogger().trace(debugInfo.toString());
                        }
                    } else {
                        // A crosslisted course cannot match when a course matched by one of its
                        // crosslist rules is already used within this group.
                        if (studentCourse.getConds(Com.XCROSS) && (!subreq.isIgnoreCrossList()) && (!subreq.getAc(3))) {
                            // Example: group mask bits {2,5}, subrequirement 7 gives the mask
                            // {2,5,7}; if any course matched by one of this course's crosslist
                            // rules has used bit 5 set, the method returns at once with the
                            // results unchanged. This test applies only to XCROSS courses when the
                            // subrequirement does not ignore crosslists, does not have accept code
                            // 3 and is not REUSE.
                            if (studentCourse.getMatchedCStringRules().size() != 0) {
                                if (!(subreq.isReuse())) {
                                    final BitSet clonedReqGroupMask = (BitSet) groupMask.clone();
                                    clonedReqGroupMask.set(subreq.getAbsoluteSubReqNo(), true);
                                    for (final StringRule cStringRule : studentCourse.getMatchedCStringRules()) {
                                        for (final StudentCourse cStringMatchedCourse : cStringRule
                                                .getMatchedStudentCourses()) {
                                            if (clonedReqGroupMask.intersects(cStringMatchedCourse.getUsed())) {
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Under REUSEANYWHERE only the subrequirement's own bit counts. Otherwise
                        // localGroupMask becomes the same object as groupMask, the per-call clone
                        // made in check, so the bit set here stays in it for later entries and for
                        // the crosslist test. The requirement's own mask is left as it was.
                        localGroupMask.clear();
                        if (subreq.isReuseAnywhere()) {
                            localGroupMask.set(subreq.getAbsoluteSubReqNo());
                        } else {
                            localGroupMask = groupMask;
                            localGroupMask.set(subreq.getAbsoluteSubReqNo());
                        }

                        // Example: subrequirement 7 with REUSEANYWHERE, and the course or a member
                        // of its split family already used by 7, gives return code 0 and ends the
                        // scan.
                        if (!BitSetUtils.and(localGroupMask, studentCourse.getUsedBySplitFamily()).isEmpty()) {
                            // the course is already used within the group mask
                            setReturnParms(results, 0, i, arCourse);
                            StringBuilder debugInfo = new StringBuilder();
                            debugInfo.append("        course [");
                            debugInfo.append(studentCourse.getCourseID());
                            debugInfo.append("] -> arcourse [");
                            debugInfo.append(arCourse.getCourse());
                            debugInfo.append("] set return params, returnCode = 0, no further checks"
                                    + " necessary [course may be already used within group]");
                            com.getLogger().trace(debugInfo.toString());

                            debugInfo.setLength(0);
                            debugInfo.append("        Relevant stats: groupMask [");
                            debugInfo.append(groupMask);
                            debugInfo.append("] studentCourse's used [");
                            debugInfo.append(studentCourse.getUsed());
                            debugInfo.append("]");
                            com.getLogger().trace(debugInfo.toString());
                            break;
                        } else {
                            StringBuilder debugInfo = new StringBuilder();
                            debugInfo.append("        course [");
                            debugInfo.append(studentCourse.getCourseID());
                            debugInfo.append("] -> arcourse [");
                            debugInfo.append(arCourse.getCourse());
                            debugInfo.append("] continuing further checks necessary [course may be XSPLITCRS]");
                            com.getLogger().trace(debugInfo.toString());
                        }

                        // condition code 10 needs no extra handling
                        if (studentCourse.getConds(Com.XSPLITCRS)) {
                        }

                        // An OR entry that already holds a match gives code 0 and stops the scan
                        // instead of taking this course.
                        if (arCourse.isOr() && arCourse.isUsed()) {
                            // an "OR" entry that is already used takes no further matches
                            setReturnParms(results, 0, i, arCourse);
                            if (com.getLogger().isTraceEnabled()) {
                                StringBuilder debugInfo = new StringBuilder();
                                debugInfo.append("        course:");
                                debugInfo.append(studentCourse.getCourseID());
                                debugInfo.append("-> arcourse");
                                debugInfo.append(arCourse.getCourse());
                                debugInfo.append(" is 'OR' and already has match,so set return parms "
                                        + "and skip further checks ");
                                com.getLogger().trace(debugInfo.toString());
                            }
                            break; // but don't go on to anything following
                        }

                        // The set starting at the index stored by setSetBegin is already finished,
                        // so the course is reported with code 0 and the scan stops.
                        if (results.isSetSet()
                                && subreq.getArCourses().get(results.getSetBegin()).isSetFin()) {
                            // the current set is finished
                            setReturnParms(results, 0, i, arCourse);
                            if (com.getLogger().isTraceEnabled()) {
                                StringBuilder debugInfo = new StringBuilder();
                                debugInfo.append("        course:");
                                debugInfo.append(studentCourse.getCourseID());
                                debugInfo.append("-> arcourse");
                                debugInfo.append(arCourse.getCourse());
                                debugInfo.append(" is 'SETFIN' and already has match,so set return parms and"
                                        + " skip further checks ");
                                com.getLogger().trace(debugInfo.toString());
                            }
                            break; // but don't go on to anything following
                        }
                    }

                    // keep track of group in which we match a course
                    if (subreq.isGroup()) {
                        processCourseGroup(results, arCourse, studentCourse, groupCount, groupBeginCourse, matchedCourseId
                                .toString(), i, com);
                        lastMatchedGroup = groupCount;
                        groupMatched = true;
                    }

                    setReturnParms(results, 1, i, arCourse);

                    // Outside grouping, and for OR entries inside grouping, the first full match
                    // ends the scan. Other grouped entries keep scanning, so one course can match
                    // one entry per later group, and the results hold the last match.
                    if (!(subreq.isGroup()) || subreq.isGroup() && arCourse.isOr()) {
                        break;
                    } else {
                        com.getLogger().trace("       subreq is grouping so more matches are allowed");
                    }

                }
            }
            // Runs after every entry that got this far, so a set-end entry closes the open set
            // whether it matched or not.
            compareSetEnd(results, arCourse);
        }
        com.getLogger().trace("        Subreq [" + subreq.getAbsoluteSubReqNo()
                + "] finished comparison of course [" + studentCourse.getCourseID() + "] against reject/accept courses");
    }

    /**
     * A set is closed only while one is open and the entry carries the set-end mark.
     */
    final static void compareSetEnd(final CheckCourseResults results, final SubRequirementCourse arCourse) {
        if (results.isSetSet() && arCourse.isSetEnd()) {
            results.setSetSet(false);
        }
    }

    /**
     * Returns true at the first way the entry matches, tried in this order: institution reference,
     * original of an x-course, the course itself, its sub courses when CkSub is set, then its
     * alternate courses. The matched ID is appended to matchedCourse and is empty for pseudo
     * courses. When mergeReferenceCourse fails, nothing is tried and the result is false.
     */
    final static boolean matchStudentCourseToSubReqCourse(final SubRequirementCourse arCourse,
            final StudentCourse studentCourse, StringBuilder matchedCourse, final CheckCourseResults results,
            final Com com) {

        com.getLogger().trace("        Now checking studentCourse:" + studentCourse.getCourseID()
                + " against A/R course: " + arCourse.getCourse());

        // Attempt to merge any reference course listed by the subreq A/R course into
        // the complex course order tested against the student course
        if (arCourse.mergeReferenceCourse()) {
            if (arCourse.isInstidRef()) {
                // This path returns the match result directly and appends nothing to
                // matchedCourse.
                return arCourse.getComplexCourse().matchInstidRef(studentCourse);
            } else if (arCourse.isXCourse()) {
                // An x-course entry matches the course's original unless the course is an x-pseudo
                // course, and the x-course ID is what gets recorded.
                if (arCourse.getComplexCourse().matchOriginal(studentCourse) && !studentCourse.isXPseudo()) {
                    matchedCourse.append(studentCourse.getXCourse());
                    if (com.getLogger().isTraceEnabled()) {
                        com.getLogger().trace(
                                "        matched original course:" + studentCourse.getXCourse() + " to subreq course "
                                        + arCourse.getCourse());
                    }
                    return true;
                }
            } else {
                // Skip courses cannot match directly here; they may still match through the sub
                // course or alternate course loops below.
                if (arCourse.getComplexCourse().match(studentCourse) && !studentCourse.isSkipCourse()) {
                    matchedCourse.append(determineMatchedCourseId(studentCourse));
                    if (studentCourse.isSkipCourse()) {
                        results.setMatchedAlt(true);
                    }

                    if (com.getLogger().isTraceEnabled()) {
                        com.getLogger().trace(
                                "        matched course:" + studentCourse.getCourseID() + " to subreq course "
                                        + arCourse.getCourse() + " match ctl [" + arCourse.getMatchctl() + "]");
                    }

                    return true;
                }

                if (!arCourse.isXCourse() && studentCourse.isCkSub()) {
                    // index starts at -1 and is raised before the test, so the first sub course is
                    // index 0.
                    int index = -1;
                    for (final SimpleCourse simple : studentCourse.getSubCourse()) {
                        index++;
                        if (arCourse.getComplexCourse().match(simple)) {
                            // A sub course with the same ID as the course itself is treated as a
                            // direct match, so the sub course flags stay unset.
                            if (!StringUtils.equals(simple.getCourseID(), studentCourse.getCourseID())) {
                                results.setMatchedSub(true);
                                results.setMatchedSubIndex(index);
                            }

                            matchedCourse.append(determineMatchedCourseId(simple));
                            if (com.getLogger().isTraceEnabled()) {
                                com.getLogger().trace(
                                        "        matched simple course:" + simple.getCourseID() + " to subreq course "
                                                + arCourse.getCourse());
                            }
                            return true;
                        }
                    }
                }

                if (studentCourse.getAltCourse() != null && !arCourse.isXCourse()) {
                    int index = 0;
                    for (final SimpleCourse altCourse : studentCourse.getAltCourse()) {
                        if (arCourse.getComplexCourse().match(altCourse)) {
                            // The student course's own ID is recorded, not the alternate's, while
                            // matchedAlt and its index tell which alternate matched.
                            matchedCourse.append(determineMatchedCourseId(studentCourse));
                            // Set the flag determining how to set un-used flags
                            results.setMatchedAlt(true);
                            results.setMatchedAltIndex(index);
                            if (com.getLogger().isTraceEnabled()) {
                                com.getLogger().trace(
                                        "        matched alt course course:" + altCourse.getCourseID()
                                                + " to subreq course " + arCourse.getCourse());
                            }

                            return true;
                        }
                        ++index;
                    }
                }
            }
        } else {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace(
                        "        could not merge:" + studentCourse.getCourseID() + " to reference course: "
                                + arCourse.getCourse());
            }
        }

        return false;
    }

    /**
     * Returns true when the entry asks for no flag, or when any course flag equals the entry's
     * flag after trimming both; for example, " HN" matches "HN ". A required flag with a null or
     * empty flag list gives false.
     */
    final static boolean matchCourseFlags(final SubRequirementCourse arCourse, final StudentCourse studentCourse,
            final Com com) {
        // search for supporting COURSE FLAG
        if (StringUtils.isBlank(arCourse.getFlag())) {
            // no flag support specified by the A/R course. Always a match
            return true;
        }

        // a flag is required but the course has none
        if (CollectionUtils.isEmpty(studentCourse.getIflg())) {
            return false;
        }
        // if arcourse specifies a specific course flag then look for it.
        for (final String crsFlag : studentCourse.getIflg()) {
            if (StringUtils.equals(StringUtils.trim(crsFlag), StringUtils.trim(arCourse.getFlag()))) {
                return true;
            }
        }

        if (com.getLogger().isTraceEnabled()) {
            com.getLogger().trace("        course:" + studentCourse.getCourseID() + " failed flag match");
        }
        return false;
    }

    /**
     * Tries the course's equivalent courses against the entry and returns true at the first match.
     * Because && binds tighter than ||, it refuses negative entries unless the subrequirement is
     * AOnlyR, courses marked NoEqu and AOnly subrequirements.
     */
    final static boolean matchEquivalentCourseToSubReqCourse(final SubRequirementCourse arCourse,
            final StudentCourse studentCourse, StringBuilder matchedCourse, final CheckCourseResults results,
            final Com com) {

        final SubRequirement subreq = arCourse.getSubRequirement();
        if (arCourse.isNeg() && !subreq.isAOnlyR() || studentCourse.isNoEqu() || subreq.isAOnly()) {
            return false;
        }

        for (SimpleCourse equivCourse : studentCourse.getEquivalentStringRuleCourses()) {
            // replace the blank character in the course id with spaces
            String courseId = StringUtils.replaceChars(equivCourse.getCourseID(), com.getBlankc(), ' ');
            // The converted ID is written back into the equivalent course object, so the change
            // outlasts this call.
            equivCourse.setCourse(courseId, equivCourse.isPseudo());

            // The recorded equivalent course ID is the converted one with spaces.
            if (arCourse.getComplexCourse().match(equivCourse)) {
                matchedCourse.append(determineMatchedCourseId(equivCourse));
                results.setMatchedEquiv(true);
                results.setMatchedEquivCourseID(equivCourse.getCourseID());
                return true;
            }
        }

        return false;
    }

    /**
     * Adds the matched course to the subrequirement's course groups for the current group number,
     * creating a group when none accepts it. Nothing happens before the first group-begin entry
     * (groupCount -1) or on a subrequirement without grouping.
     */
    @SuppressWarnings("unused")
    static void processCourseGroup(final CheckCourseResults results, final SubRequirementCourse arCourse,
            final StudentCourse studentCourse, final int groupCount, final SubRequirementCourse groupBeginCourse,
            final String matchedCourseId, final int setBegin, final Com com) {
        final SubRequirement subreq = arCourse.getSubRequirement();
        if (groupCount < 0) {
            return;
        }

        if (!subreq.isGroup()) {
            return;
        }

        CourseGroup group;
        // The course returned by determineMatchValues supplies the ID used to derive group IDs.
        SimpleCourse matchingCourse = studentCourse.determineMatchValues();
        boolean groupFound = false;
        String groupId = "";

        // Transfer reporting subrequirements put every match into their first existing group,
        // whatever the group number; with no groups yet, the creation step below runs.
        if (RequirementDercProcessor.isValidTransferReportingSubrequirement(subreq)) {
            if (!(CollectionUtils.isEmpty(subreq.getCourseGroups()))) {
                group = subreq.getCourseGroup(0);
                groupFound = true;
                group.addMatchedCourse(studentCourse, arCourse, results.isMatchedAlt(), results.getMatchedAltIndex(),
                        results.isMatchedSub(), results.getMatchedSubIndex(), results.isMatchedEquiv(),
                        results.getMatchedEquivCourseID());
            }
        } else {
            int size = subreq.getCourseGroups().size();
            for (int i = 0; i < size; i++) {
                group = subreq.getCourseGroup(i);
                // Every group with this number is tried, so a course can be added to more than one
                // of them. A derive group only takes non-pseudo courses whose derived ID equals
                // its derived course.
                if (groupCount == group.getGroupNum()) {
                    if (group.isDerive()) {
                        if (!matchingCourse.isPseudo()) {
                            groupId = deriveGroupId(matchingCourse, arCourse);
                            if (StringUtils.equals(groupId, group.getDerivedCourse())) {
                                groupFound = true;
                                group.addMatchedCourse(studentCourse, arCourse, results.isMatchedAlt(), results
                                        .getMatchedAltIndex(), results.isMatchedSub(), results.getMatchedSubIndex(),
                                        results.isMatchedEquiv(), results.getMatchedEquivCourseID());
                            }
                        }
                    } else {
                        groupFound = true;
                        group.addMatchedCourse(studentCourse, arCourse, results.isMatchedAlt(), results
                                .getMatchedAltIndex(), results.isMatchedSub(), results.getMatchedSubIndex(),
                                results.isMatchedEquiv(), results.getMatchedEquivCourseID());
                    }
                }
            }
        }

        // The overload that also takes the set begin position is used only for a newly created
        // group.
        if (!groupFound && groupCount > -1) {
            // Create a new group
            groupId = deriveGroupId(matchingCourse, arCourse);
            group = createCourseGroup(groupCount, arCourse, groupId, groupBeginCourse, com);
            if (group != null) {
                group.addMatchedCourse(studentCourse, arCourse, setBegin, results.isMatchedAlt(), results
                        .getMatchedAltIndex(), results.isMatchedSub(), results.getMatchedSubIndex(), results
                        .isMatchedEquiv(), results.getMatchedEquivCourseID());
            }
        }
    }

    /**
     * Builds a group for groupCount, registers it with the subrequirement, and counts the required
     * entries from groupBeginCourse up to the next group-begin entry. Example: a required begin
     * entry followed by one required and one optional entry, then a new group begin, gives a count
     * of 2 and marks required courses incomplete.
     */
    static CourseGroup createCourseGroup(final int groupCount, final SubRequirementCourse arCourse,
            String derivedCourseId, final SubRequirementCourse groupBeginCourse, final Com com) {

        final SubRequirement subreq = arCourse.getSubRequirement();
        // Non-derive groups always get an empty derived course ID, whatever ID was passed in.
        if (!(arCourse.isDerive())) {
            // Common Default setting
            derivedCourseId = "";
        }

        CourseGroup newGroup = new CourseGroup(groupCount, arCourse.isDerive(), derivedCourseId, arCourse.isRefCourse());
        if (com.getLogger().isDebugEnabled()) {
            com.getLogger().debug("       course group created: group no [" + groupCount + "]");
        }

        // Add the new group to the subrequirement
        subreq.addCourseGroup(newGroup);

        // Count the number of rqdcourses in the group
        int pos = subreq.getArCourses().indexOf(groupBeginCourse);
        // The group is already added to the subrequirement at this point; null only tells the
        // caller that the begin entry was not found in the A/R list.
        if (pos <= -1) {
            return null;
        }

        int rqdCourseCount = 0;
        if (groupBeginCourse.isRqdCourse()) {
            rqdCourseCount = 1;
        }

        SubRequirementCourse groupCourse;
        final ListIterator<SubRequirementCourse> li = subreq.getArCourses().listIterator(pos + 1);

        while (li.hasNext()) {
            groupCourse = li.next();
            if (groupCourse.isGroupBegin()) {
                break;
            }

            if (groupCourse.isRqdCourse()) {
                rqdCourseCount++;
            }
        }

        // With no required entries, setRqdCourseComplete is not called, so the flag keeps whatever
        // value CourseGroup starts with.
        if (rqdCourseCount > 0) {
            newGroup.setRqdCourseComplete(false);
        }

        newGroup.setRqdCourseCount(rqdCourseCount);
        return newGroup;
    }

    /**
     * Pseudo courses add an empty ID, so they contribute nothing to matched course text or group
     * IDs.
     */
    public static String determineMatchedCourseId(final SimpleCourse course) {
        if (course.isPseudo()) {
            return "";
        }
        return course.getCourseID();
    }

    /**
     * Cuts out the derived part of the course ID using inclusive begin and end positions; for
     * "MATH 101" with begin 0 and end 3 this gives "MATH". StringUtils.substring clamps positions
     * outside the string and returns null for a null ID.
     */
    private static String deriveGroupId(SimpleCourse studentCourse, SubRequirementCourse arCourse) {
        return StringUtils.substring(studentCourse.getCourseID(),
                arCourse.getComplexCourse().getMatchCourse().getDercBegin(),
                arCourse.getComplexCourse().getMatchCourse().getDercEnd() + 1);
    }

    private CheckCourse() {
    }
}
