/*
 * Converts one Repeat record into a RepeatRule, using com for logging, for the condition table and
 * for building the effective date range.
 */
package lanvomex.server.rules.repeat.rule;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.support.Repeat;
import lanvomex.server.com.Com;
import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.yearterm.EffectiveDateRange;

public class RepeatTransformer implements Transformer<RepeatRule, Repeat>
{
    private Com com;

    public RepeatTransformer(Com com)
    {
        this.com = com;
    }

    public RepeatRule transform(Repeat repeat)
    {
        RepeatRule repeatRule = new RepeatRule();

        // A blank course yields null instead of a rule, with a warning, so callers must skip null
        // results.
        if (StringUtils.isBlank(repeat.getCourse()))
        {
            com.getLogger().warn("WARNING - blank repeat rule found-- ignoring rule");
            return null;
        }

        repeatRule.setComplexMatchCourse(new ComplexMatchCourse(repeat
                .getCourse(), false, true, repeat.getCtitle(), com));
        repeatRule.setHmax(repeat.getHmax());
        // analyze the chflag
        if (StringUtils.isNotEmpty(repeat.getChflag())
                && StringUtils.indexOf("CN", repeat.getChflag()) >= 0)
        {
            repeatRule.setCountLimit(true);
        }
        else if (StringUtils.equals(repeat.getChflag(), "+"))
        {
        }

        // Same substring test against "LN": L, N or LN forbid concurrent repeats, so a flag of N
        // sets both this and the count limit.
        if (StringUtils.isNotEmpty(repeat.getChflag())
                && StringUtils.indexOf("LN", repeat.getChflag()) >= 0)
        {
            repeatRule.setConcurrentRepeatAllowed(false);
        }

        repeatRule.setEffectiveDateRange(EffectiveDateRange.getInstance(repeat
                .getEffdte(), com));

        repeatRule.setAc(new ConditionCodeSet(com.getCondtb(), repeat.getAc()));

        repeatRule.setRc(new ConditionCodeSet(com.getCondtb(), repeat.getRc()));
        return repeatRule;
    }

}
