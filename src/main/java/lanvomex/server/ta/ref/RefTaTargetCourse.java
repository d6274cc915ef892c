package lanvomex.server.ta.ref;

import java.util.ArrayList;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.course.MatchCourse;
import lanvomex.server.course.SimpleCourse;
import lanvomex.server.ta.rules.transfer.TaRule;

/**
 * Target course used by Reference Articulation. We store the current rule
 * so we can map it back to the Audit object.
 *
 */
public class RefTaTargetCourse extends SimpleCourse {
    /**
     * The rule that owns this target course, kept so a match can be reported back as that rule.
     */
    private TaRule rule;
    private List<MatchCourse> altCourse;
    private List<String> iflg;

    private String hideAcourse1;
    private String hideAcourse2;
    private String hideAcourse3;
    private String hideIflgs;

    private String tastatus;

    public RefTaTargetCourse(Com com) {
        super(com);
    }

    public RefTaTargetCourse(String course, boolean pseudo, Com com) {
        super(course, pseudo, com);
    }

    public RefTaTargetCourse(String course, boolean pseudo, String title, Com com) {
        super(course, pseudo, title, com);
    }

    public RefTaTargetCourse(String course, Com com) {
        super(course, com);
    }

    public TaRule getRule() {
        return rule;
    }

    public void setRule(TaRule rule) {
        this.rule = rule;
    }

    public void setCompareTitle(boolean val) {
        getTitle();
    }

    /**
     * Returns this object, so the target course is matched on its own values and nothing new is
     * derived.
     */
    public SimpleCourse determineMatchValues() {
        return this;
    }

    /**
     * The list is created on the first add. Until then getAltCourse returns null.
     */
    public void addAltCourse(MatchCourse mc) {
        if (altCourse == null) {
            altCourse = new ArrayList<>();
        }

        // Alternate courses are always matched without comparing titles.
        mc.setCompareTitle(false);
        altCourse.add(mc);
    }

    /**
     * Same lazy creation as addAltCourse. getIflg returns null until the first add.
     */
    public void addIflg(String val) {
        if (iflg == null) {
            iflg = new ArrayList<>();
        }

        iflg.add(val);
    }

    /**
     * @return the altCourse
     */
    public List<MatchCourse> getAltCourse() {
        return altCourse;
    }

    /**
     * @return the iflg
     */
    public List<String> getIflg() {
        return iflg;
    }

    /**
     * @param iflg
     *            the iflg to set
     */
    public void setIflg(List<String> iflg) {
        this.iflg = iflg;
    }

    /**
     * @return the hideAcourse1
     */
    public String getHideAcourse1() {
        return hideAcourse1;
    }

    /**
     * @param hideAcourse1
     *            the hideAcourse1 to set
     */
    public void setHideAcourse1(String hideAcourse1) {
        this.hideAcourse1 = hideAcourse1;
    }

    /**
     * @return the hideAcourse2
     */
    public String getHideAcourse2() {
        return hideAcourse2;
    }

    /**
     * @param hideAcourse2
     *            the hideAcourse2 to set
     */
    public void setHideAcourse2(String hideAcourse2) {
        this.hideAcourse2 = hideAcourse2;
    }

    /**
     * @return the hideAcourse3
     */
    public String getHideAcourse3() {
        return hideAcourse3;
    }

    /**
     * @param hideAcourse3
     *            the hideAcourse3 to set
     */
    public void setHideAcourse3(String hideAcourse3) {
        this.hideAcourse3 = hideAcourse3;
    }

    /**
     * @return the hideIflgs
     */
    public String getHideIflgs() {
        return hideIflgs;
    }

    /**
     * @param hideIflgs
     *            the hideIflgs to set
     */
    public void setHideIflgs(String hideIflgs) {
        this.hideIflgs = hideIflgs;
    }

    /**
     * A tastatus of "H" makes RefCourseMatcher skip this target course.
     */
    public void setTastatus(String tastatus) {
        this.tastatus = tastatus;
    }

    public String getTastatus() {
        return tastatus;
    }

}
