/*
 * Holds the outcome of one cross-link removal check made by CrossLinkedProcessor, and carries
 * state between the passes of its loop. The flag starts false and is set to true when no
 * cross-linked subrequirement blocks the removal. The requirement, subrequirement and mapping
 * fields stay null until an attempt gets past the NoRemove, refusal-without-force and
 * pseudo-course checks.
 */
package lanvomex.server.process.remove;

import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;

/**
* The results of a cross linked requirement process for a remove rule.
* 
*/

public class CrossLinkedProcessorResults {
    /**
     * Also decides whether the processor's loop over the combined mask runs another pass.
     */
    private boolean crossLinksOkWithRemove = false;
    /**
     * True when the candidate subrequirement was found in the requirement reached through
     * getCrLinkRequirement rather than in the adjusted requirement itself.
     */
    private boolean linkedRequirement = false;
    /**
     * Absolute subrequirement number of the candidate; -1 until a finder stores one.
     */
    private int crossLinkedIndex = -1;
    /**
     * Requirement and subrequirement returned by Rmvok as adjusted for the removal.
     */
    private Requirement adjustedCrossReq = null;
    private SubRequirement asjustedCrossSubreq = null;
    private Requirement crossReq = null;
    private SubRequirement crossSubreq = null;
    
    /**
     * Mapping of the student course in the cross-linked subrequirement.
     */
    private MatchedCourseMapping crossMcm = null;
    
    public int getCrossLinkedIndex() {
        return crossLinkedIndex;
    }

    public void setCrossLinkedIndex(int crossLinkedIndes) {
        this.crossLinkedIndex = crossLinkedIndes;
    }

    public boolean isCrossLinksOkWithRemove() {
        return crossLinksOkWithRemove;
    }

    public void setCrossLinksOkWithRemove(boolean crossLinksOkWithRemove) {
        this.crossLinksOkWithRemove = crossLinksOkWithRemove;
    }

    public Requirement getAdjustedCrossReq() {
        return adjustedCrossReq;
    }

    public void setAdjustedCrossReq(Requirement adjustedCrossReq) {
        this.adjustedCrossReq = adjustedCrossReq;
    }

    public SubRequirement getAdjustedCrossSubreq() {
        return asjustedCrossSubreq;
    }

    public void setAdjustedCrossSubreq(SubRequirement asjustedCrossSubreq) {
        this.asjustedCrossSubreq = asjustedCrossSubreq;
    }

    public MatchedCourseMapping getCrossMcm() {
        return crossMcm;
    }

    public void setCrossMcm(MatchedCourseMapping crossMcm) {
        this.crossMcm = crossMcm;
    }

    public SubRequirement getCrossSubreq() {
        return crossSubreq;
    }

    public void setCrossSubreq(SubRequirement crossSubreq) {
        this.crossSubreq = crossSubreq;
    }

    public void setCrossReq(Requirement crossReq) {
        this.crossReq = crossReq;
    }
    
    public Requirement getCrossReq() {
        return this.crossReq;
    }

    @Override
    public String toString() {
        return "CrossLinkedProcessorResults [adjustedCrossReq=" + adjustedCrossReq + ", asjustedCrossSubreq=" + asjustedCrossSubreq + ", crossLinkedIndex=" + crossLinkedIndex + ", crossLinksOkWithRemove=" + crossLinksOkWithRemove + ", crossMcm=" + crossMcm + ", crossReq=" + crossReq + ", crossSubreq=" + crossSubreq + "]";
    }

    public boolean isLinkedRequirement() {
        return linkedRequirement;
    }

    public void setLinkedRequirement(boolean linkedRequirement) {
        this.linkedRequirement = linkedRequirement;
    }
    
    
}
