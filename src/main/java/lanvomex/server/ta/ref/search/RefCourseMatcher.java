/*
 * Finds the rules of one TaMaster whose reference target courses match a given requirement course.
 * search walks every rule, skips excluded rules and target courses with tastatus "H", and then
 * matches each remaining target either by flag or by course. Each hit adds the target's rule to a
 * RefCourseMatchedSet that is created on the first hit, so a course with no hits yields null. A
 * flag match also replaces the course's complex course, so search can change the course it is
 * given.
 */
package lanvomex.server.ta.ref.search;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.course.MatchCourse;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.ta.ref.RefTaTargetCourse;
import lanvomex.server.ta.rules.transfer.TaMaster;
import lanvomex.server.ta.rules.transfer.TaRule;

public class RefCourseMatcher {
    private TaMaster taMaster;
    private Com com;

    public RefCourseMatcher(TaMaster taMaster, Com com) {
        this.taMaster = taMaster;
        this.com = com;
    }

    /**
     * Search TaMaster for match to passed course.
     *
     * @param course
     * @return the matched set, or null when no rule matches
     */
    public RefCourseMatchedSet search(SubRequirementCourse course) {
        RefCourseMatchedSet refMatch = null;

        for (TaRule rule : taMaster.getTaRules()) {
            if (skipRule(rule)) {
                continue;
            }

            // The same rule may be added several times here, once per matching target;
            // addMatchedRule keeps it only once.
            for (RefTaTargetCourse ref : rule.getRefTargetCourses()) {
                if (StringUtils.equals("H", ref.getTastatus())) {
                    continue;
                }

                // if there is an iflg on the course than we match on the
                // iflg only
                if (StringUtils.isNotBlank(course.getFlag())) {
                    if (iflgMatch(ref, course)) {
                        refMatch = addMatch(ref, course, refMatch);
                    }

                    continue;
                }

                if (courseMatch(rule, ref, course)) {
                    refMatch = addMatch(ref, course, refMatch);
                }

            }
        }

        return refMatch;
    }

    private RefCourseMatchedSet addMatch(RefTaTargetCourse ref,
            SubRequirementCourse course,
            RefCourseMatchedSet refMatch) {
        if (refMatch == null) {
            refMatch = new RefCourseMatchedSet(course);
        }
        // Records the rule stored on the target course rather than the loop's rule variable.
        refMatch.addMatchedRule(ref.getRule());

        return refMatch;
    }

    private boolean courseMatch(TaRule rule, RefTaTargetCourse ref, SubRequirementCourse course) {

        // The course's complex course is tried first, and alternates are checked only when it
        // fails.
        if (course.getComplexCourse().match(ref)) {
            return true;
        } else if (altMatch(ref, course)) {
            return true;
        }

        return false;
    }

    private boolean altMatch(RefTaTargetCourse ref, SubRequirementCourse course) {
        if (CollectionUtils.isEmpty(ref.getAltCourse())) {
            return false;
        }

        // The first alternate that matches the subrequirement course ends the loop.
        for (MatchCourse alt : ref.getAltCourse()) {
            if (alt.matchSubreqCourse(course)) {
                return true;
            }
        }

        return false;
    }

    /**
     * return true if iflg found, and set this value on course,
     *
     * @param ref
     * @param course
     * @return true if the course flag is one of the ref iflgs
     */
    private boolean iflgMatch(RefTaTargetCourse ref, SubRequirementCourse course) {

        // The flag must equal an iflg exactly; the check is case-sensitive and does no trimming.
        for (String iflg : ref.getIflg()) {
            if (StringUtils.equals(iflg, course.getFlag())) {
                // On a hit the course gets a new ComplexMatchCourse built from its own flag and
                // Com, replacing the one it had.
                course.setComplexCourse(new ComplexMatchCourse(course.getFlag(), com));
                return true;
            }
        }

        return false;
    }

    private boolean skipRule(TaRule rule) {
        // Rules with noshow "H", ctlcd "SR", or any non-blank cond are never matched.
        if (StringUtils.equals(rule.getNoshow(), "H")
                || StringUtils.equals(rule.getCtlcd(), "SR")) {
            return true;
        }

        if (StringUtils.isNotBlank(rule.getCond())) {
            return true;
        }

        return false;
    }
}
