/*
 * Holds one transfer rule that belongs to a TaMaster. It carries its segment, sequence numbers,
 * limits, codes and condition, plus lists of source courses, target courses and reference target
 * courses. The three add methods create their list on first use, so a list stays null until a
 * course is added or a list is set. Equality uses intSeqNo, tseg and the owning TaMaster, which
 * itself compares by key fields only. toString gives a one-line summary prefixed by a line
 * separator, and dump puts the owning master's summary in front of it.
 */
package lanvomex.server.ta.rules.transfer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.ta.ref.RefTaTargetCourse;

public class TaRule {
    private String ac;

    private String actc;

    private String cond;

    private String ctlcd;

    private Integer intSeqNo;

    /**
     * Printed in toString padded to three characters, so a value of 12 appears as "12 ".
     */
    private int limct;

    private BigDecimal limhrs;

    private String noshow;

    private String rc;
    
    private String tastatus;

    private List<TaSourceCourse> sourceCourses;

    private TaMaster taMaster;

    /**
     * Starts at -1 rather than 0 from the constructor. Only setTargetCourseCount changes it, and
     * it is kept apart from the size of targetCourses.
     */
    private int targetCourseCount;
    
    private List<TaTargetCourse> targetCourses;

    private String tseg;

    private int userSeqNo = 0; // can be used to retain an ordering of the TA rules,
                                // shown 1-based in toString

    private List<RefTaTargetCourse> refTargetCourses;

    public TaRule() {
        this.targetCourseCount = -1;
    }

    /**
     * Creates the list on the first add only, so a rule with no reference courses keeps returning
     * null from getRefTargetCourses.
     */
    public void addRefTargetCourse(RefTaTargetCourse course) {
        if (refTargetCourses == null) {
            refTargetCourses = new ArrayList<RefTaTargetCourse>();
        }
        refTargetCourses.add(course);

    }

    /**
     * The list is created lazily in the same way, so getSourceCourses is null until the first add
     * or set. toString counts a null list as size 0.
     */
    public void addSourceCourse(TaSourceCourse course) {
        if (sourceCourses == null) {
            sourceCourses = new ArrayList<TaSourceCourse>();
        }
        sourceCourses.add(course);
    }

    public void addTargetCourse(TaTargetCourse course) {
        if (targetCourses == null) {
            targetCourses = new ArrayList<TaTargetCourse>();
        }
        targetCourses.add(course);
    }

    /**
     * Gives an empty string when the rule has no master. Otherwise it returns the master's
     * summary, and because toString starts with a line separator, the rule's summary appears on
     * the next line.
     */
    public String dump() {
        return taMaster == null ? "" : taMaster.toString() + toString();
    }

    /**
     * Two rules are equal only when intSeqNo, tseg and the master match. Since TaMaster compares
     * by key fields, rules from two separately loaded copies of the same master with the same
     * sequence and segment are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TaRule other = (TaRule) obj;
        if (intSeqNo == null) {
            if (other.intSeqNo != null)
                return false;
        } else
        if (!intSeqNo.equals(other.intSeqNo))
            return false;
        if (taMaster == null) {
            if (other.taMaster != null)
                return false;
        } else
        if (!taMaster.equals(other.taMaster))
            return false;
        if (tseg == null) {
            if (other.tseg != null)
                return false;
        } else
        if (!tseg.equals(other.tseg))
            return false;
        return true;
    }

    public String getAc() {
        return ac;
    }

    public String getActc() {
        return actc;
    }

    public String getCond() {
        return cond;
    }

    public String getCtlcd() {
        return ctlcd;
    }

    public Integer getIntSeqNo() {
        return intSeqNo;
    }

    public int getLimct() {
        return limct;
    }

    public BigDecimal getLimhrs() {
        return limhrs;
    }

    public String getNoshow() {
        return noshow;
    }

    public String getRc() {
        return rc;
    }

    public List<TaSourceCourse> getSourceCourses() {
        return sourceCourses;
    }

    public TaMaster getTaMaster() {
        return taMaster;
    }

    public int getTargetCourseCount() {
        return targetCourseCount;
    }

    public List<TaTargetCourse> getTargetCourses() {
        return targetCourses;
    }
    
    public String getTastatus() {
        return tastatus;
    }

    public String getTseg() {
        return tseg;
    }

    /**
     * Uses the same three fields as equals, and includes the master's key-based hash code.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((intSeqNo == null) ? 0 : intSeqNo.hashCode());
        result = prime * result + ((taMaster == null) ? 0 : taMaster.hashCode());
        result = prime * result + ((tseg == null) ? 0 : tseg.hashCode());
        return result;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setActc(String actc) {
        this.actc = actc;
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public void setCtlcd(String ctlcd) {
        this.ctlcd = ctlcd;
    }

    public void setIntSeqNo(Integer intSeqNo) {
        this.intSeqNo = intSeqNo;
    }

    public void setLimct(int limct) {
        this.limct = limct;
    }

    public void setLimhrs(BigDecimal limhrs) {
        this.limhrs = limhrs;
    }

    public void setNoshow(String noshow) {
        this.noshow = noshow;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public void setSourceCourses(List<TaSourceCourse> sourceCourses) {
        this.sourceCourses = sourceCourses;
    }

    public void setTaMaster(TaMaster taMaster) {
        this.taMaster = taMaster;
    }

    public void setTargetCourseCount(int targetCourseCount) {
        this.targetCourseCount = targetCourseCount;
    }

    public void setTargetCourses(List<TaTargetCourse> targetCourses) {
        this.targetCourses = targetCourses;
    }

    public List<RefTaTargetCourse> getRefTargetCourses() {
        return refTargetCourses;
    }

    public void setRefTargetCourses(List<RefTaTargetCourse> refTargetCourses) {
        this.refTargetCourses = refTargetCourses;
    }

    public void setTastatus(String tastatus) {
        this.tastatus = tastatus;
    }

    public void setTseg(String tseg) {
        this.tseg = tseg;
    }

    /**
     * Null course lists count as zero, so a rule with no source courses shows "source courses
     * [0]".
     */
    @Override
    public String toString() {
        int sourceSize;
        if (sourceCourses == null)
            sourceSize = 0;
        else
            sourceSize = sourceCourses.size();

        int targetSize;
        if (targetCourses == null)
            targetSize = 0;
        else
            targetSize = targetCourses.size();

        // tseg + "" turns a null segment into the text null before padding. userSeqNo 0 prints as
        // "SeqNo. [1]", and limhrs 2.5 prints as "2.5   ", padded to six characters.
        return System.getProperty("line.separator") + "     " + "seg[" + StringUtils.rightPad(tseg + "", 7) + "] SeqNo. ["
                + (userSeqNo + 1) + "] limct[" + StringUtils.rightPad(limct + "", 3) + "] limhrs[" + StringUtils.rightPad(limhrs.toString(), 6) + "]"
                + " ctlcd[" + StringUtils.rightPad(ctlcd, 3) + "] cond[" + cond + "] " + "ac[" + ac + "] " + "rc[" + rc + "]"
                + " source courses [" + sourceSize + "] " + "target courses [" + targetSize + "]";
    }

    public int getUserSeqNo() {
        return userSeqNo;
    }

    /**
     * Only stores the number. The 1-based form appears in toString alone, so callers pass the
     * 0-based position.
     */
    public void setUserSeqNo(int i) {
        this.userSeqNo = i;
    }

}
