/*
 * Collects the articulation rules whose target courses match one requirement course.
 * RefCourseMatcher creates it when the first rule hits a course and then adds each further hit
 * through addMatchedRule, which drops duplicates. toUniqueString gives the key
 * RefRequirementSearch stores it under, and dump renders the course, its rules and their source
 * and target courses for debug logging. matchedRules stays null until the first add, so readers
 * must treat null as no rules.
 */
package lanvomex.server.ta.ref.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.ta.ref.RefTaTargetCourse;
import lanvomex.server.ta.rules.transfer.TaRule;
import lanvomex.server.ta.rules.transfer.TaSourceCourse;
import lanvomex.server.util.DarsStringUtils;

/**
 * A set of Rules that point to a course requirement
 *
 *
 */
public class RefCourseMatchedSet {
    /**
     * Set only by the constructor; every key, hash and dump is built from it.
     */
    private SubRequirementCourse course;

    private List<TaRule> matchedRules;

    /**
     * @return the course
     */
    public SubRequirementCourse getCourse() {
        return course;
    }

    public RefCourseMatchedSet(SubRequirementCourse course) {
        this.course = course;
    }

    /**
     * Replaces Com.blankCString in the course with spaces
     * to provide unique string for map processing.
     *
     * @param com
     * @return the unique key
     */
    public String toUniqueString(Com com) {
        // Each occurrence of Com.blankCString becomes one space, then absolute requirement number,
        // absolute subrequirement number and course are joined with no separator; for example 3,
        // 12 and "MATH 101" give "312MATH 101".
        String fixedCourse = StringUtils.replace(course.getCourse(), com.getBlankCString(), " ");
        String k = String.valueOf(course.getRequirement().getAbsoluteReqNo()) + String.valueOf(course.getAbsoluteSubreqNo()) + fixedCourse;

        return k;
    }

    @Override
    public int hashCode() {
        // Uses the same three parts as toUniqueString but keeps the course text without replacing
        // Com.blankCString.
        String k = String.valueOf(course.getRequirement().getAbsoluteReqNo()) + String.valueOf(course.getAbsoluteSubreqNo()) + course.getCourse();
        return k.hashCode();
    }

    @Override
    public String toString() {
        return "Course " + course.getCourse() + " " + "\n"
                + "Rules found [" + (matchedRules == null ? "0" : matchedRules.size()) + "]";
    }

    public String dump() {
        StringBuffer buffer = new StringBuffer();
        // A null rule list prints as a count of "0".
        buffer.append("Course " + course.getCourse() + " " + "Rules found [" + (matchedRules == null ? "0" : matchedRules.size()) + "]");

        if (!CollectionUtils.isEmpty(matchedRules)) {
            buffer.append(DarsStringUtils.LINE_SEPARATOR + " Rules: ");
            for (TaRule rule : matchedRules) {
                buffer.append("     " + rule.toString());
                buffer.append(DarsStringUtils.LINE_SEPARATOR + "        Source Courses:");
                if (!CollectionUtils.isEmpty(rule.getSourceCourses())) {
                    for (TaSourceCourse src : rule.getSourceCourses()) {
                        // Each source course must have a non-null effective date, since toString
                        // is called on it directly.
                        buffer.append(DarsStringUtils.LINE_SEPARATOR + "          " + src.toString() + " effective date [" + src.getEffectiveDate().toString() + "]");
                    }
                }
                buffer.append(DarsStringUtils.LINE_SEPARATOR + "        Target Courses:");
                if (!CollectionUtils.isEmpty(rule.getRefTargetCourses())) {
                    for (RefTaTargetCourse trg : rule.getRefTargetCourses()) {
                        buffer.append(DarsStringUtils.LINE_SEPARATOR + "          " + trg.toString());
                    }
                }
            }
        }

        return buffer.toString();
    }

    /**
     * The list is created on the first call and keeps rules in first-insertion order.
     */
    public void addMatchedRule(TaRule rule) {

        if (matchedRules == null) {
            matchedRules = new ArrayList<>();
        }

        // Duplicates are found with List.contains, so they depend on TaRule's equals; the same
        // rule reached through several target courses is kept once.
        if (matchedRules.contains(rule)) {
            return; // we already have it.
        }

        matchedRules.add(rule);
    }

    /**
     * @return the matchedRules
     */
    public List<TaRule> getMatchedRules() {
        return matchedRules;
    }

    /**
     * @param matchedRules the matchedRules to set
     */
    public void setMatchedRules(List<TaRule> matchedRules) {
        // Replaces the list outright; later addMatchedRule calls add to the list passed in.
        this.matchedRules = matchedRules;
    }

}
