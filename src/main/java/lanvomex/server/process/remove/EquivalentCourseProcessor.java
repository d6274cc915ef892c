package lanvomex.server.process.remove;

import java.util.BitSet;
import java.util.List;

import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;

/**
 * This class contains the logic to evaluate course equivalencies used in a course history.
 */

public class EquivalentCourseProcessor {
    
    /**
    * Determine equivalence by identifying other subrequirements that use the student course.
    */
    public static EquivalentCourseProcessorResults process(MatchedCourseMapping neededMcm, List<StudentCourse> equivalentCourses) {
    
        EquivalentCourseProcessorResults results = new EquivalentCourseProcessorResults();
        
        SubRequirement destSubreq = neededMcm.getSubRequirement();
        Requirement destReq = neededMcm.getRequirement();
        StudentCourse studentCourse = neededMcm.getStudentCourse();
        
        // Becomes true once any equivalent course in use has earned credit at least equal to the
        // student course's, and is not reset for later courses.
        boolean old_higher = false;
        for (StudentCourse equivalentCourse : equivalentCourses) {
            // look for the current requirement/subrequirement in the
            // equivalent course's used mask
            // we use a clone of the requirement's group mask since we
            // will modify the mask
            BitSet equivReqGrpCourseUsedMask = (BitSet) destReq
                    .getGroupMask().clone();

            // The destination bit is added so use in the destination subrequirement is found even
            // when it is outside the group mask.
            equivReqGrpCourseUsedMask.set(destSubreq.getAbsoluteSubReqNo(),
                    true);
            equivReqGrpCourseUsedMask.and(equivalentCourse.getUsed());
            // find the first subreq of the group that uses the equivalent course
            int firstUseSubreqIndex = equivReqGrpCourseUsedMask.nextSetBit(0);
            // The lowest matching index is taken for each course; with several courses, the last
            // one not skipped sets the result. For example, group {2,3}, destination 7 and used
            // {3,7} give 3.
            if (firstUseSubreqIndex > -1) {
                if (equivalentCourse.getEarnedCredit().compareTo(
                        studentCourse.getEarnedCredit()) != -1) {
                    // equivalent course has at least the earned credit of
                    // the student course
                    old_higher = true;
                }
                
                // skip when the equivalent course is used in the destination
                // subreq itself
                if (destSubreq.getAbsoluteSubReqNo() == firstUseSubreqIndex
                        && old_higher)
                    continue;

                results.setEquivalentSubreqIndex(firstUseSubreqIndex);
                results.setFoundValidCourse(true);
            }
        }
        return results;
    }
}
