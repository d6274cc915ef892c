/*
 * Holds one repeat rule: a course pattern plus limits on repeating that course, and decides
 * whether a student course falls under it. A rule is filled through its setters, as
 * RepeatTransformer does for each record. matches then tests the course pattern first and hands
 * the rest to matchesNonCourseParameters, which checks the accept/reject condition codes and then
 * the effective date range. The course pattern, both code sets and the date range have no
 * defaults, so they must be set before matching. Until they are, toString falls back to a fixed
 * text.
 */
package lanvomex.server.rules.repeat.rule;

import java.math.BigDecimal;
import java.text.NumberFormat;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.course.ComplexMatchCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.SupportAcceptRejectConds;
import lanvomex.server.rules.SupportRule;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.yearterm.EffectiveDateRange;

public class RepeatRule implements SupportRule, SupportAcceptRejectConds
{
    /**
     * Hours format with at least three integer and two fraction digits, so an hmax of 48 prints as
     * 048.00 and 1 as 001.00; separators follow the default locale.
     */
    private static final NumberFormat hrsFormat = NumberFormat.getInstance();
    /**
     * Count format padded to at least three integer digits with no forced fraction digits, so 5
     * prints as 005.
     */
    private static final NumberFormat cntFormat = NumberFormat.getInstance();
    
    static
    {
        hrsFormat.setMinimumFractionDigits(2);
        hrsFormat.setMinimumIntegerDigits(3);

        cntFormat.setMinimumFractionDigits(0);
        cntFormat.setMinimumIntegerDigits(3);

    }
    
    private ComplexMatchCourse complexMatchCourse;
    /**
     * Printed as HMAX; defaults to 48, and the not-repeatable constructor lowers it to 1.
     */
    private BigDecimal hmax = new BigDecimal(48);
    /**
     * Set true by the transformer when the record's CHFLAG is C, N or CN, and by the
     * not-repeatable constructor; printed as CHFLAG.
     */
    private boolean countLimit = false;
    /**
     * Cleared by the transformer when CHFLAG is L, N or LN.
     */
    private boolean concurrentRepeatAllowed = true;
    private ConditionCodeSet ac;
    private ConditionCodeSet rc;
    private EffectiveDateRange effectiveDateRange;
    private boolean repeatable = true;

    public RepeatRule()
    {
    }

    /**
     * Passing true yields a count limit, an hmax of 1 and repeatable false; passing false keeps
     * every default of the no-argument constructor.
     */
    public RepeatRule(boolean notRepeatable)
    {
        if (notRepeatable)
        {
            setCountLimit(true);
            setHmax(new BigDecimal("1"));
            setRepeatable(false);
        }

    }

    public String toString()
    {
        try
        {
            // Fixed-width layout: course text padded to 15 characters, title padded to 30 with a
            // single space standing in for an empty or null title, and hmax formatted through
            // hrsFormat.
            return new StringBuilder()
                    .append(StringUtils.rightPad(complexMatchCourse.toString(), 15))
                    .append(" ")
                    .append("pseudo: ")
                    .append(complexMatchCourse.isPseudo())
                    .append(" ")
                    .append(StringUtils.rightPad(StringUtils.defaultIfEmpty(
                            complexMatchCourse.getTitle(), " "), 30))
                    .append(" ")
                    .append("HMAX: ")
                    .append(hrsFormat.format(hmax))
                    .append(" ")
                    .append("CHFLAG:")
                    .append(countLimit)
                    .append(" ")
                    .append("ConcRptAllowed:")
                    .append(concurrentRepeatAllowed).append(" Effdte:")
                    .append(effectiveDateRange.toString()).append(" ")
                    .append("AC:").append(ac.toCharString()).append(" ")
                    .append("RC:").append(rc.toCharString()).toString();
        }
        catch (NullPointerException npe)
        {
            // Reached while the course pattern, date range or either code set is unset, as in a
            // rule fresh from the no-argument constructor; the trace messages in matches print
            // rules this way instead of throwing.
            return "Repeat rule null";
        }
    }

    /**
     * Display this rule.
     * 
     * @see lanvomex.server.rules.SupportRule#dump()
     */
    public String dump()
    {
        return toString();
    }

    /**
     * Determine if the <code>sc</code> object matches this repeat rule.
     * <P>
     * 
     * The match will occur as long as
     * <OL>
     * <LI>the course matches the complex match course of <code>this</code>.
     * <LI>the course matches the accept/reject codes of <code>this</code>.
     * <LI>the year/term of the course lies in the effective date range.</LI>
     * </OL>
     * <P>
     * 
     * 
     * @param sc
     *            the object to test.
     * @return true if it is a match.
     */

    public boolean matches(StudentCourse sc)
    {
        // A null course never matches, and nothing is logged for it.
        if (sc == null)
        {
            return false;
        }

        // The course pattern is tested first, so condition codes and the date range are only
        // checked for courses that already fit the pattern.
        if (!getComplexMatchCourse().match(sc))
        {
            sc.getCom().getLogger().trace("            course [" +sc+ "] did not match repeat rule ["+ this+"].");
            return false;
        }

        if (!matchesNonCourseParameters(sc))
        {
            return false;
        }

        sc.getCom().getLogger().trace("            course [" +sc+ "]  MATCHES REPEAT RULE ["+ this+"].");
        return true;
    }

    /**
     * Checks condition codes before the date range and stops at the first failure; unlike matches
     * it has no null guard for the course, and it needs the date range to be set.
     */
    public boolean matchesNonCourseParameters(StudentCourse sc)
    {
        if (!sc.matchesAcceptRejectCodes(this))
        {
            sc.getCom().getLogger().trace("            course [" +sc+ "] did not match AC/RC codes for repeat rule ["+ this+"].");
            return false;
        }

        if (!effectiveDateRange.matches(sc.getYearTerm()))
        {
            sc.getCom().getLogger().trace("            course [" +sc+ "] did did not match date range for repeat rule ["+ this+"].");
            return false;
        }
        return true;
    }

    /**
     * Variant of matches that tests only the pattern's title instead of the full course match,
     * then applies the same code and date checks.
     */
    public boolean matchesTitleAndNonCourseParameters(StudentCourse sc)
    {
        if (!getComplexMatchCourse().matchTitle(sc))
        {
            sc.getCom().getLogger().trace("            course [" +sc+ "] did not match repeat rule title ["+ this+"].");
            return false;
        }
        return matchesNonCourseParameters(sc);
    }

    public ConditionCodeSet getAc()
    {
        return ac;
    }

    public void setAc(ConditionCodeSet ac)
    {
        this.ac = ac;
    }

    public boolean isCountLimit()
    {
        return countLimit;
    }

    public void setCountLimit(boolean countLimit)
    {
        this.countLimit = countLimit;
    }

    public ComplexMatchCourse getComplexMatchCourse()
    {
        return complexMatchCourse;
    }

    public void setComplexMatchCourse(ComplexMatchCourse complexMatchCourse)
    {
        this.complexMatchCourse = complexMatchCourse;
    }

    public EffectiveDateRange getEffectiveDateRange()
    {
        return effectiveDateRange;
    }

    public void setEffectiveDateRange(EffectiveDateRange effectiveDateRange)
    {
        this.effectiveDateRange = effectiveDateRange;
    }

    public BigDecimal getHmax()
    {
        return hmax;
    }

    public void setHmax(BigDecimal hmax)
    {
        this.hmax = hmax;
    }

    public ConditionCodeSet getRc()
    {
        return rc;
    }

    public void setRc(ConditionCodeSet rc)
    {
        this.rc = rc;
    }

    public boolean isConcurrentRepeatAllowed()
    {
        return concurrentRepeatAllowed;
    }

    public void setConcurrentRepeatAllowed(boolean concurrentRepeatAllowed)
    {
        this.concurrentRepeatAllowed = concurrentRepeatAllowed;
    }

    /**
     * These four delegate straight to the code sets, so ac or rc must be set first.
     */
    public boolean getAc(int code)
    {
        return ac.get(code);
    }

    public boolean getRc(int code)
    {
        return rc.get(code);
    }

    public void setAc(int code)
    {
        ac.set(code);
    }

    public void setRc(int code)
    {
        rc.set(code);
    }

    public boolean isRepeatable()
    {
        return repeatable;
    }

    /**
     * Stores the argument unchanged as the repeatable flag; the not-repeatable constructor passes
     * false here.
     */
    public void setRepeatable(boolean notRepeatable)
    {
        this.repeatable = notRepeatable;
    }

}
