package lanvomex.server.rules.repeat.rule.duplctl;

/**
 * Holds two separate decisions, so GPA may be kept while credit is dropped, or the reverse.
 */
public class GpaDropResults {
    
    private boolean keepGpa = false;
    
    private boolean keepCredit = false;
    
    /**
     * Argument order is keepGpa then keepCredit; both default to false.
     */
    public GpaDropResults(boolean keepGpa, boolean keepCredit)
    {
        this.keepCredit = keepCredit;
        this.keepGpa = keepGpa;
    }

    /**
     * Returns the keepGpa.
     * @return boolean
     */
    public boolean isKeepGpa() {
        return keepGpa;
    }

    /**
     * Sets the keepGpa.
     * @param keepGpa The keepGpa to set
     */
    public void setKeepGpa(boolean keepGpa) {
        this.keepGpa = keepGpa;
    }

    /**
     * Returns the keepCredit.
     * @return boolean
     */
    public boolean isKeepCredit() {
        return keepCredit;
    }

    /**
     * Sets the keepCredit.
     * @param keepCredit The keepCredit to set
     */
    public void setKeepCredit(boolean keepCredit) {
        this.keepCredit = keepCredit;
    }

    public String toString()
    {
        return "keepGpa = " + keepGpa + " keepCredit = " + keepCredit;
    }
}
