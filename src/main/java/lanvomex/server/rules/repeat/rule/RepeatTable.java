/*
 * Holds the loaded repeat rules and finds the first one that applies to a student course. The
 * shared table base takes its hooks from here: whether to load at all, how RepeatTransformer turns
 * each Repeat record into a RepeatRule, and how the RepeatTableKey that identifies the table is
 * built.
 */
package lanvomex.server.rules.repeat.rule;

import lanvomex.apis.support.Repeat;
import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.SupportTableAbs;
import lanvomex.server.rules.SupportTableKey;
import lanvomex.server.transform.Transformer;

public class RepeatTable extends SupportTableAbs<RepeatRule, Repeat>
{

    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof RepeatTable))
        {
            return false;
        }
        RepeatTable repeatTable = (RepeatTable) o;
        // A missing key on either side makes the tables unequal, even when both keys are null.
        if (repeatTable.supportTableKey == null
                | this.supportTableKey == null)
        {
            return false;
        }
        return repeatTable.supportTableKey.equals(this.supportTableKey);
    }

    @Override
    public String getTableName()
    {
        return "Repeat Table";
    }

    @Override
    public boolean isLoadTable(Com com)
    {
        // Rules are loaded only when com.getRptdlim() is above zero.
        if (com.getRptdlim() > 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public Transformer<RepeatRule, Repeat> newSupportRuleTransformer(Com com)
    {
        return new RepeatTransformer(com);
    }

    @Override
    public SupportTableKey newSupportTableKey(Com com)
    {
        return new RepeatTableKey(com);
    }

    public RepeatRule findRepeatMatch(StudentCourse course)
    {
        // in-memory cache check for repeat rule matched
        if (course == null)
        {
            return null;
        }
        // A rule already stored on the course is returned without scanning.
        if (course.getRepeatRule() != null)
        {
            return course.getRepeatRule();
        }
        // The not-found flag makes a failed scan happen once per course: when no rule matches, the
        // flag is set and later calls return null at once. Rules are tried in list order and the
        // first match wins; the match itself is not stored on the course here.
        if (!course.isNotFoundInRepeatTable())
        {

            // loop through the rules and return only the first match

            for (RepeatRule rule : getRules())
            {
                if (rule.matches(course))
                {
                    return rule;
                }
            }
            course.setNotFoundInRepeatTable(true);
        }

        return null;
    }

    @Override
    public Class getClassType()
    {
        return Repeat.class;
    }

}
