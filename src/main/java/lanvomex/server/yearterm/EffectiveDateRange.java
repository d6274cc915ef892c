package lanvomex.server.yearterm;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;

/**
 * This class is used to encapsulate an effective date.
 * 
 * @category EffectiveDateRange
 */
public class EffectiveDateRange {
    /**
     * COM must stay above EMPTY: static fields initialise in order, and the EMPTY constructor
     * hands COM to the builder.
     */
    private static final Com COM = new Com();
    /**
     * EMPTY has no bounds and compareOn false, so it matches every year-term.
     */
    public static final EffectiveDateRange EMPTY = new EffectiveDateRange();
    private MatchYearTerm lowyt;
    private MatchYearTerm highyt;
    private MatchYearTermBuilder mytb = new MatchYearTermBuilder(COM);
    private boolean compareOn = false;
    private boolean termOnly = false;

    /**
     * Default constructor, not to be used outside class
     * 
     */
    private EffectiveDateRange() {
        super();
        setCom(COM);
    }

    /**
     * Normal Constructor
     * 
     * @param effectiveDate - effective date in form XXXXXXYYYYYY where XXXXXX
     *            is the low year-term and YYYYYY is the high year-term
     */
    private EffectiveDateRange(String effectiveDate, Com com) {
        super();
        setCom(com);
        setEffdte(effectiveDate);
    }

    /**
     * Builder method
     * 
     * @param effectiveDate
     * @param com
     * @return newly formed EffectiveDateRange object
     */
    public static EffectiveDateRange getInstance(String effectiveDate, Com com) {
        // blank effective dates yield the empty range
        String workdte = StringUtils.rightPad(effectiveDate, 12, "");
        // Blank or null input, or input starting with com.getBlankc(), yields EMPTY. isBlank runs
        // first, so a null workdte is never read. rightPad with an empty pad string pads with
        // spaces.
        if (StringUtils.isBlank(effectiveDate)
                || (workdte.charAt(0) == com.getBlankc())) {
            return EMPTY;
        }

        return new EffectiveDateRange(workdte, com);
    }

    /**
     * @param fyt
     * @param lyt
     * @param com
     * @return newly formed EffectiveDateRange object
     */
    public static EffectiveDateRange getInstance(String fyt, String lyt,
            Com com) {
        // Each half is padded to six so the high year-term starts at position 6.
        return getInstance(StringUtils.rightPad(fyt, 6)
                + StringUtils.rightPad(lyt, 6), com);
    }

    /**
     * Splits and formats the effective date
     */
    private final void setEffdte(String workdte) {
        // Set before splitting so a build failure can switch it off. Formatting runs only when
        // both bounds were built.
        compareOn = true;
        splitEffdte(workdte);
        if (compareOn) {
            formatEffdte();
        }
    }

    /**
     * Determine whether the given year-term falls between the high and low year
     * terms
     * 
     * @param yt -
     *            year-term
     * @return true if yt is between the low and high year terms of this object
     */
    public boolean matches(CatalogYearTerm yt) {
        // An empty or unparseable range matches everything. Bounds are inclusive: "2010FA2014SP"
        // matches both "2010FA" and "2014SP".
        if (!compareOn) {
            return true;
        }
        if (termOnly) {
            return ((lowyt.lessThanTerm(yt) && highyt.greaterThanTerm(yt)) ? true
                    : false);
        }
        return ((lowyt.lessThan(yt) && highyt.greaterThan(yt)) ? true : false);
    }

    /**
     * Determine whether the given year-term falls between the high and low year
     * terms
     * 
     * @param yearTerm -
     *            string year-term
     * @return true if yearTerm is between the low & high year terms of this
     *         object
     */
    public boolean matches(String yearTerm) {
        return (matches(new CatalogYearTerm(yearTerm)));
    }

    private void splitEffdte(String effdte) {
        try {
            lowyt = mytb.build(effdte.substring(0, 6),
                    MatchYearTerm.LOW);
            highyt = mytb.build(effdte.substring(6, 12),
                    MatchYearTerm.HIGH);
        } catch (Exception e) {
            compareOn = false;
        }
    }

    private void formatEffdte() {
        // A year wildcard in either bound switches to comparing terms only. A wildcard low term
        // turns comparison off. A blank or wildcard high term takes the low term, so the range
        // covers that single term.
        if (lowyt.isAnyCYear() || highyt.isAnyCYear()) {
            termOnly = true;
            if (lowyt.isAnyCTerm()) {
                compareOn = false; // require ored term value
            } else {
                if (highyt.getTerm().equals("  ") || highyt.isAnyCTerm()) {
                    highyt.setYearTerm(highyt.getYear() + lowyt.getTerm());
                }
            }
        }
    }

    /**
     * @return the compareOn
     */
    public boolean isCompareOn() {
        return compareOn;
    }

    /**
     * @return the highyt
     */
    public MatchYearTerm getHighyt() {
        return highyt;
    }

    /**
     * @return the lowyt
     */
    public MatchYearTerm getLowyt() {
        return lowyt;
    }

    /**
     * @return the termOnly
     */
    public boolean isTermOnly() {
        return termOnly;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    /*
     * present the low-high year/term range
     */
    @Override
    public String toString() {
        String l = (lowyt == null ? "      " : lowyt.toString());
        String h = (highyt == null ? "      " : highyt.toString());
        return (l + " - " + h);
    }

    private void setCom(Com com) {
        mytb.setCom(com);
    }
}
