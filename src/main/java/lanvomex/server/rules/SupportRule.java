package lanvomex.server.rules;

import lanvomex.server.course.StudentCourse;

/**
 * Represents all the methods needed in a single course in a grouping level
 *
 * 
 */
public abstract interface SupportRule {

    /**
     * determines if the passed in StudentCourse matches this rule
     *
     * @param studentCourse
     */
    public abstract boolean matches(StudentCourse studentCourse);
    
    /**
     * Gives a one-line text form of the rule, which table dumps log at debug level.
     */
    public abstract String dump();

}
