package lanvomex.server.process.match;

import java.math.BigDecimal;

import lanvomex.server.rules.requirement.SubRequirementCourse;

/**
 *  -1 is no set to begin searching.
 */
public class CheckCourseResults {
    //Assume we don't match unless we find one.
    private int returnCode = -1;
    /**
     * These positions start at -1, meaning nothing found yet, so callers must check for -1 before
     * using one as a list index.
     */
    private int setBegin = -1;
    private int subreqCourseIndex = -1;
    private int groupIndex = -1;

    private int iMatch = -1;
    /**
     * Unlike the index fields, this starts at 0, not -1.
     */
    private int setBeginSet = 0;
    private boolean matchedAlt;
    /**
     * Each index is set separately from its matched flag, so the flag and the index can disagree;
     * a flag of false does not reset the index.
     */
    private int matchedAltIndex = -1;
    private boolean matchedSub;
    private int matchedSubIndex = -1;
    private boolean matchedEquiv;
    /**
     * Stays null until set, even when matchedEquiv is true.
     */
    private String matchedEquivCourseID;
    private boolean setSet;
    /**
     * The constructor sets this to zero so callers can do arithmetic before any limit is stored;
     * only passing null to the setter makes it null.
     */
    private BigDecimal limCredit;
    /**
     * Null until a matching course is recorded.
     */
    private SubRequirementCourse subReqCourse;
    /**
     * The false assignments only repeat Java's defaults; returnCode and the indexes keep their -1
     * starting values.
     */
    public CheckCourseResults() {
        super();
        limCredit = BigDecimal.ZERO;
        matchedAlt = false;
        setSet = false;
        matchedSub = false;
    }
    /**
     * @return Returns the groupIndex.
     */
    public int getGroupIndex()
    {
        return groupIndex;
    }
    /**
     * @param iEx The groupIndex to set.
     */
    public void setGroupIndex(int iEx)
    {
        this.groupIndex = iEx;
    }
    /**
     * @return Returns the subreqCourseIndex.
     */
    public int getSubreqCourseIndex()
    {
        return subreqCourseIndex;
    }
    /**
     * @param iReq The subreqCourseIndex to set.
     */
    public void setSubreqCourseIndex(int iReq)
    {
        this.subreqCourseIndex = iReq;
    }

    /**
     * @return Returns the iMatch.
     */
    public int getIMatch() {
        return iMatch;
    }

    /**
     * @param ieMatch
     *            The iMatch to set.
     */
    public void setIMatch(int ieMatch) {
        this.iMatch = ieMatch;
    }

    /**
     * @return Returns the limCredit.
     */
    public BigDecimal getLimCredit() {
        return limCredit;
    }

    /**
     * @param limCredit
     *            The limCredit to set.
     */
    public void setLimCredit(BigDecimal limCredit) {
        // The reference is stored as given; BigDecimal is immutable, so sharing it with the caller
        // cannot change this value.
        this.limCredit = limCredit;
    }

    /**
     * @return Returns the returnCode.
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * @param returnCode
     *            The returnCode to set.
     */
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * @return Returns the setBegin.
     */
    public int getSetBegin() {
        return setBegin;
    }

    /**
     * @param setBegin
     *            The setBegin to set.
     */
    public void setSetBegin(int setBegin) {
        this.setBegin = setBegin;
    }

    /**
     * @return Returns the setBeginSet.
     */
    public int getSetBeginSet() {
        return setBeginSet;
    }

    /**
     * @param setBeginSet
     *            The setBeginSet to set.
     */
    public void setSetBeginSet(int setBeginSet) {
        this.setBeginSet = setBeginSet;
    }
    public SubRequirementCourse getSubReqCourse() {
        return subReqCourse;
    }
    public void setSubReqCourse(SubRequirementCourse subReqCourse) {
        this.subReqCourse = subReqCourse;
    }

    public void setSetSet(boolean setSet) {
        this.setSet = setSet;
    }
    public boolean isSetSet() {
        return setSet;
    }
    public void setMatchedAlt(boolean matchedAlt) {
        this.matchedAlt = matchedAlt;
    }
    public boolean isMatchedAlt() {
        return matchedAlt;
    }
    public int getMatchedAltIndex() {
        return matchedAltIndex;
    }
    public void setMatchedAltIndex(int matchedAltIndex) {
        this.matchedAltIndex = matchedAltIndex;
    }
    public void setMatchedSub(boolean matchedSub) {
        this.matchedSub = matchedSub;
    }
    public boolean isMatchedSub() {
        return matchedSub;
    }
    /**
     * @return Returns the matchedEquiv.
     */
    public boolean isMatchedEquiv() {
        return matchedEquiv;
    }
    /**
     * @param matchedEquiv The matchedEquiv to set.
     */
    public void setMatchedEquiv(boolean matchedEquiv) {
        this.matchedEquiv = matchedEquiv;
    }
    /**
     * @return Returns the matchedEquivCourseID.
     */
    public String getMatchedEquivCourseID() {
        return matchedEquivCourseID;
    }
    /**
     * @param matchedEquivCourseID The matchedEquivCourseID to set.
     */
    public void setMatchedEquivCourseID(String matchedEquivCourseID) {
        this.matchedEquivCourseID = matchedEquivCourseID;
    }
    public void setMatchedSubIndex(int matchedSubIndex) {
        this.matchedSubIndex = matchedSubIndex;
    }
    public int getMatchedSubIndex() {
        return matchedSubIndex;
    }

}
