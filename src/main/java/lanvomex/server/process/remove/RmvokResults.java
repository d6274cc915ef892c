package lanvomex.server.process.remove;

import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;

/**
 * 
 * Data object to hold RMVOK results.
 * 
 */

public class RmvokResults {
    
    /**
     * Instances come only from getInstance, since both constructors are private.
     */
    private boolean removeIsOk;
    private boolean sumstop;
    private Requirement adjustedRequirement;
    private SubRequirement adjustedSubRequirement;
    
    /**
     * Constructs an instance.
     */
    private RmvokResults() {        
    }
    
    /**
     * Constructs an instance with all data.
     */
    private RmvokResults(
            boolean removeIsOk, 
            boolean sumstop, 
            Requirement adjustedRequirement, 
            SubRequirement adjustedSubRequirement) {
        
        this.removeIsOk = removeIsOk;
        this.sumstop = sumstop;
        this.adjustedRequirement = adjustedRequirement;
        this.adjustedSubRequirement = adjustedSubRequirement;
    }

    /**
     * Returns a new RmvokResults instance with all data.
     */
    public static RmvokResults getInstance(
            boolean removeIsOk, 
            boolean sumstop, 
            Requirement adjustedRequirement, 
            SubRequirement adjustedSubRequirement) {
        
        // Every call returns a new instance. The requirement and subreq are stored as given.
        return new RmvokResults(removeIsOk, sumstop, adjustedRequirement, adjustedSubRequirement);
    }

    /**
     * The array needs at least two elements, or this throws ArrayIndexOutOfBoundsException. Index
     * 0 sets removeIsOk, index 1 sets sumstop, extra elements are ignored, and the adjusted
     * requirement and subreq stay unchanged.
     */
    public void setResults(boolean[] results) {
        removeIsOk = results[0];
        sumstop = results[1];
    }

    /**
     * @return the removeIsOk
     */
    public boolean isRemoveIsOk() {
        return removeIsOk;
    }

    /**
     * @param removeIsOk the removeIsOk to set
     */
    public void setRemoveIsOk(boolean removeIsOk) {
        this.removeIsOk = removeIsOk;
    }

    /**
     * @return the sumstop
     */
    public boolean isSumstop() {
        return sumstop;
    }

    /**
     * @param sumstop the sumstop to set
     */
    public void setSumstop(boolean sumstop) {
        this.sumstop = sumstop;
    }

    /**
     * @return the adjustedRequirement
     */
    public Requirement getAdjustedRequirement() {
        return adjustedRequirement;
    }

    /**
     * @param adjustedRequirement the adjustedRequirement to set
     */
    public void setAdjustedRequirement(Requirement adjustedRequirement) {
        this.adjustedRequirement = adjustedRequirement;
    }

    /**
     * @return the adjustedSubRequirement
     */
    public SubRequirement getAdjustedSubRequirement() {
        return adjustedSubRequirement;
    }

    /**
     * @param adjustedSubRequirement the adjustedSubRequirement to set
     */
    public void setAdjustedSubRequirement(SubRequirement adjustedSubRequirement) {
        this.adjustedSubRequirement = adjustedSubRequirement;
    }
}
