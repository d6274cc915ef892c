package lanvomex.server.rules.repeat.rule.duplctl;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * Modify the rules for selecting the most advantageous courses for repeat
 * processing.
 */

public interface CourseModifier
{
    /**
     * DarsComparator passes -2 before comparing, and 0 after a complete tie.
     */
    public void modifyCourses(StudentCourseContainer container0,
            StudentCourseContainer container1, int comparisonResult);
}
