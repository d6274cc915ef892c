package lanvomex.server.process.remove;

import java.util.BitSet;

import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.Requirement;

/**
 * This class contains the logic to manage the combined requirement's group used mask and the student course's used mask.
 */

public class CombinedReqGroupStuCourseUsedMask {
    /** contains the group mask for the requirement and the course's used mask */
    BitSet mask;

    /**
     * class constructor, not used
     */
    private CombinedReqGroupStuCourseUsedMask() {
    }

    /**
     * class constructor.
     * 
     * \param studentCourse - the student course in question to evaluate
     * \param req - the requirement to evaluate
     */
    public CombinedReqGroupStuCourseUsedMask(StudentCourse studentCourse,
            Requirement req) {
        initialize(studentCourse, req);
    }
    
    /**
     * Build the mask from the requirement's group mask (plus the linked
     * requirement's group when cross-linked) and the course's used mask.
     * 
     * \param studentCourse - the student course to evaluate
     * \param adjReq - the requirement to evaluate
     */
    private void initialize(StudentCourse studentCourse, Requirement adjReq) {
        // Cloned because this mask is changed below and by clearBit, while the requirement's group
        // mask must stay as it is.
        mask = (BitSet) adjReq.getGroupMask().clone();

        // For CrLink2, the linked requirement's group bits are added, then the linked
        // requirement's subrequirement bits are cleared.
        if (adjReq.isCrLink2()) {
            Requirement linkedReq = adjReq.getCrLinkRequirement();
            mask.or(linkedReq.getGroupMask());
            mask.andNot(linkedReq.getSubReqMask());
        }
        // Leaves the group's subrequirements that use this course; for example, group {3,4,5} with
        // used {4,9} gives {4}.
        mask.and(studentCourse.getUsed());

    }

    /**
     * check whether a course can be moved in to a cross-linked requirement.
     * 
     * \param crossLinkReqFlag - true when the requirement is a cross-linked req
     * \return false when the requirement is cross-linked and the mask is empty
     */
    public boolean checkCourseMoveIntoCrossLinkedReq(boolean crossLinkReqFlag) {
        if (crossLinkReqFlag) {
            // An empty mask means no subrequirement in the combined group uses the course.
            if (mask.isEmpty()) {
                // bcourim1
                return false;
            }

        }
        return true;
    }

    /** returns true when the bit is set */
    public boolean isSet(int bit) {
        return mask.get(bit);
    }

    /** return the current state of the mask */
    public BitSet getMask() {
        // Returns the field itself, so changes made by the caller change this object.
        return mask;
    }

    /** returns true empty (no bits assigned) mask*/
    public boolean isEmpty() {
        return mask.isEmpty();
    }

    /** returns the next set bit in the mask */
    public int nextSetBit() {
        // Scans from bit 0 on every call and gives -1 when empty, so callers clear each bit they
        // handle in order to advance.
        return mask.nextSetBit(0);
    }

    public void clearBit(int bit) {
        mask.clear(bit);
    }

}
