/*
 * Orders two course containers by running a configured list of comparators in turn, with optional
 * modifier hooks before and after. The pre-order modifier runs on every comparison. The
 * comparators decide in list order, and the first nonzero result is returned. The post-order
 * modifier runs only when every comparator ties. The GPA dropper, the sort flag and the nested
 * drop-credit and trigger comparators are only stored here for other code to fetch.
 */
package lanvomex.server.rules.repeat.rule.duplctl;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;

/**
 * Compares two courses to see which has the highest likelihood of
 * selection as the best course.
 */

public class DarsComparator implements Comparator<StudentCourseContainer>
{

    private List<Comparator<StudentCourseContainer>> courseComparators;
    private Map<String, CourseModifier> courseModifiers;
    private GpaDropper gpaDropper;

    /**
     * Defaults to true; compare never reads it.
     */
    private boolean sortCourses = true;

    private DarsComparator dropCreditComparator;
    private DarsComparator triggerCourseComparator;

    /**
     * Because the modifiers receive both containers, a comparison can change them. The comparator
     * list must be set before the first call, and an empty list makes every pair tie once the
     * modifiers have run.
     */
    public int compare(StudentCourseContainer container0,
                       StudentCourseContainer container1)
    {
        preModifier(container0, container1);
        for (int i = 0; i < courseComparators.size();  i++)
        {
            Comparator<StudentCourseContainer> cmr = courseComparators.get(i);
            int result = cmr.compare(container0, container1);
            // A decisive comparator ends the call early, so the post-order modifier is skipped.
            if (result != 0)
            {
                return result;
            }
        }

        // Only the tie case reaches here, so the post-order modifier is always passed 0.
        postModifier(container0, container1, 0);
        return 0;
    }

    private void preModifier(StudentCourseContainer container0,
                             StudentCourseContainer container1)
    {
        // With no modifier map, or no entry under the key, the hook is skipped.
        if (courseModifiers == null)
        {
            return;
        }

        if (courseModifiers.containsKey("pre-order"))
        {
            CourseModifier mod = courseModifiers.get("pre-order");
            // The pre-order hook is passed -2 rather than a comparison result.
            mod.modifyCourses(container0, container1, -2);
        }
    }
    private void postModifier(StudentCourseContainer container0,
                              StudentCourseContainer container1,
                              int result)
    {
        if (courseModifiers == null)
        {
            return;
        }

        if (courseModifiers.containsKey("post-order"))
        {
            CourseModifier mod = courseModifiers.get("post-order");
            mod.modifyCourses(container0, container1, result);
        }
    }

    public void setCourseComparators(
            List<Comparator<StudentCourseContainer>> courseComparators)
    {
        this.courseComparators = courseComparators;
    }

    public void setCourseModifiers(Map<String, CourseModifier> courseModifiers)
    {
        this.courseModifiers = courseModifiers;
    }

    public void setGpaDropper(GpaDropper gpaDropper)
    {
        this.gpaDropper = gpaDropper;
    }

    public GpaDropper getGpaDropper()
    {
        return gpaDropper;
    }

    public boolean isSortCourses()
    {
        return sortCourses;
    }

    public void setSortCourses(boolean sortCourses)
    {
        this.sortCourses = sortCourses;
    }

    public DarsComparator getDropCreditComparator()
    {
        return dropCreditComparator;
    }

    public void setDropCreditComparator(DarsComparator dropCreditComparator)
    {
        this.dropCreditComparator = dropCreditComparator;
    }

    public DarsComparator getTriggerCourseComparator()
    {
        return triggerCourseComparator;
    }

    public void setTriggerCourseComparator(
            DarsComparator triggerCourseComparator)
    {
        this.triggerCourseComparator = triggerCourseComparator;
    }

    public boolean hasTriggerCourseComparator ()
    {
        return (triggerCourseComparator != null);
    }

}
