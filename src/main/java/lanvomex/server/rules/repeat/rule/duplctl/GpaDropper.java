package lanvomex.server.rules.repeat.rule.duplctl;

import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

public interface GpaDropper
{
    /**
     * The caller passes in the four counts; the result holds separate GPA and credit keep flags.
     */
    public GpaDropResults getKeepGpa(int repeatCount,
                                     int trailCount,
                                     int incompleteCount,
                                     int developingCount,
                                     StudentCourseContainer sc);
    /**
     * Checks a whole list of containers, while isTriggerCourse checks only one.
     */
    public boolean triggerFound(List<StudentCourseContainer> validCourseIds);
    public boolean isTriggerCourse(StudentCourseContainer sc);
    /**
     * Decide if <pre>count</pre>  credit should be dropped according to <pre>sc</pre> and the com
     * @param count
     * @param sc
     * @param com
     * @return true if the credit should be dropped.
     */
    public boolean addToDropCount(int count, StudentCourseContainer sc, Com com);

    /**
     * Get a property's value.
     *
     * @param key name of the property.
     *
     * @return value of the property.
     */
    public Object getProperty (String key);

    /**
     * Set a property value.
     *
     * @param key name of the property.
     * @param val value of the property.
     */
    public void setProperty (String key, Object val);

    /**
     * These counts live in the implementation, so one instance carries state from one call to the
     * next.
     */
    public void addTransferCount();
    public void addHomeCount();
    public void zeroCounts();
    void dropGpaForInvalidDuplicates(StudentCourseContainer studentCourseContainer0,
                                     boolean container0Validity,
                                     boolean container0Repeatability,
                                     StudentCourseContainer studentCourseContainer1,
                                     Com com);
    void dropGpaForExcessiveValidDuplicates(StudentCourse studentCourse, Com com);
    boolean keepFailedWithinRepeatables(Com com);
}
