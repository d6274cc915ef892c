/*
 * Carries what EquivalentCourseProcessor found: whether an equivalent course is used in the
 * destination requirement's group, and the absolute number of that subrequirement.
 */
package lanvomex.server.process.remove;

/**
 * Captures the results of an equivalent courses being considered for removal.
 * 
 */

public class EquivalentCourseProcessorResults {
    boolean foundValidCourse = false;
    /**
     * Stays -1 until a match is found; a later matching course overwrites an earlier one.
     */
    int equivalentSubreqIndex = -1;
    public int getEquivalentSubreqIndex() {
        return equivalentSubreqIndex;
    }
    public void setEquivalentSubreqIndex(int equivalentSubreqIndex) {
        this.equivalentSubreqIndex = equivalentSubreqIndex;
    }
    public boolean isFoundValidCourse() {
        return foundValidCourse;
    }
    public void setFoundValidCourse(boolean foundValidCourse) {
        this.foundValidCourse = foundValidCourse;
    }
    
    
}
