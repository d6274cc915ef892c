/*
 * Walks the requirement table from requirements to subrequirements to courses and asks one
 * RefCourseMatcher about each course that is not skipped. Summary and met requirements are
 * skipped, as are subrequirements marked noRefArt or already met and courses already used. Each
 * match is stored in a HashMap under its toUniqueString key, so a later course with the same key
 * replaces the earlier entry. The map returned is never null but may be empty.
 */
package lanvomex.server.ta.ref.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvomex.apis.audit.JobQueueRun;
import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.student.Student;
import lanvomex.server.ta.rules.transfer.TaMaster;

/**
 * Searches the requirement table for courses matched by the TaMaster rules.
 *
 */
public class RefRequirementSearch {

    public static Map<String, RefCourseMatchedSet> search(Student student,
            RequirementTable reqTable,
            JobQueueRun jobQueueRun,
            Com com,
            TaMaster taMaster) {

        List<RefCourseMatchedSet> list = new ArrayList<>();
        Map<String, RefCourseMatchedSet> map = new HashMap<>();

        // One matcher is shared by all courses, so the TaMaster and Com it holds apply to the
        // whole walk.
        RefCourseMatcher search = new RefCourseMatcher(taMaster, com);

        for (Requirement req : reqTable.getRequirements()) {
            if (skipReq(req)) {
                continue;
            }

            for (SubRequirement subreq : req.getSubRequirements()) {
                if (skipSubreq(subreq, req)) {
                    continue;
                }

                RefCourseMatchedSet match = null;

                for (SubRequirementCourse course : subreq.getCourses()) {
                    if (skipCourse(course, subreq, req)) {
                        continue;
                    }

                    match = search.search(course);

                    if (match != null) {
                        list.add(match);
                        // Keys come from requirement, subrequirement and course, so map order
                        // follows HashMap rules and not table order.
                        map.put(match.toUniqueString(com), match);
                    }
                }
            }
        }
        return map;
    }

    private static boolean skipCourse(SubRequirementCourse course,
            SubRequirement subreq,
            Requirement req) {
        // skip courses already used

        if (course.isUsed()) {
            return true;
        }

        return false;
    }

    private static boolean skipSubreq(SubRequirement subreq, Requirement req) {

        if (subreq.isNoRefArt()) {
            return true;
        }

        // skip subrequirements already met
        if (req.getAbsoluteMetMask(subreq.getAbsoluteSubReqNo())) {
            return true;
        }

        return false;
    }

    private static boolean skipReq(Requirement req) {

        // Summary requirements are skipped before the met check, so neither their met state nor
        // their subrequirements are ever examined.
        if (req.isSummary()) {
            return true;
        }

        if (req.isMet()) {
            return true;
        }

        return false;
    }

}
