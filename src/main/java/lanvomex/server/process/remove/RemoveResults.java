/*
 * Holds the outcome of a remove check: whether the move is allowed, the mapping that can be moved,
 * a limit-split flag, and the source subreq and requirement. A new instance starts with both flags
 * false and the references null.
 */
package lanvomex.server.process.remove;

import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;

/**
 * Holds the results of a remove check.
 * 
 */
public class RemoveResults {

    /**
     * Package-private, as are availableMcm and limitSplit, so classes in this package can set them
     * without the setters.
     */
    boolean okToMove = false;

	MatchedCourseMapping availableMcm;	

    boolean limitSplit = false;

    private SubRequirement srcSubreq;
    private Requirement srcReq;

	public MatchedCourseMapping getAvailableMcm() {
		return availableMcm;
	}

	public void setAvailableMcm(MatchedCourseMapping availableMcm) {
		this.availableMcm = availableMcm;
	}
	public boolean isOkToMove() {
		return okToMove;
	}
	public void setOkToMove(boolean move) {
		okToMove = move;
	}
	public boolean isLimitSplit() {
		return limitSplit;
	}
	public void setLimitSplit(boolean limitSplit) {
		this.limitSplit = limitSplit;
	}

	public void setSrcSubreq(SubRequirement srcSubreq) {
		this.srcSubreq = srcSubreq;
	}

	public SubRequirement getSrcSubreq() {
		return srcSubreq;
	}

	public void setSrcReq(Requirement srcReq) {
		this.srcReq = srcReq;
	}

	public Requirement getSrcReq() {
		return srcReq;
	}	
}
