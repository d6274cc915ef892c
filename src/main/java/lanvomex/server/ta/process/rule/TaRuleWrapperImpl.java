/*
 * Collects transfer courses against one transfer rule, decides when the rule is met, and builds
 * the target courses that replace them. A caller offers courses one at a time to addCourse, which
 * runs the rule-level and source-level accept and reject checks and, on a match, adds the course's
 * credit and GPA values to running totals. isSatisfied then tests those totals and the match
 * counts against the rule's limits. createResultCourses rebuilds the totals from the accepted
 * courses, scales them and uses the inherited builder methods to make one course per target entry,
 * passing leftover credit through the totd_ fields to ExcessCredit. resetAll restores the starting
 * state so the rule can be tried again.
 */
package lanvomex.server.ta.process.rule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.common.logger.Logger;
import lanvomex.server.com.Com;
import lanvomex.server.process.gpa.GPACalculation;
import lanvomex.server.student.Student;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefSeg;
import lanvomex.server.ta.rules.transfer.TaRule;
import lanvomex.server.ta.rules.transfer.TaSourceCourse;
import lanvomex.server.ta.rules.transfer.TaTargetCourse;
import lanvomex.server.ta.util.CreditEvaluation;
import lanvomex.server.ta.util.ExcessCredit;
import lanvomex.server.ta.util.ScaleResults;
import lanvomex.server.ta.util.ToInstitutional;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Holds per-rule matching state. The inherited tott_ totals are zeroed here alongside the local
 * ones, while the totd_ fields hold the excess part that the builder's addExcess and getExcess
 * hooks accumulate and read.
 */
public class TaRuleWrapperImpl extends AbstractTargetCourseBuilder implements TaRuleWrapper {
    private Logger logger = null;
    private TaRule rule;
    private Com com;
    private Student student;
    private Mref targetMref;
    private Mref sourceMref;
    /**
     * Filled by createResultCourses with one new course per target entry that is not skipped; null
     * until then, and an empty list after resetAll.
     */
    protected List<TransferCourse> resultCourses;
    /**
     * Accepted courses in acceptance order, created lazily because the constructor leaves it null.
     * After finishUpSourceCourses, each temporary course is replaced by its substitute.
     */
    protected List<TransferCourse> sourceCourses;
    /**
     * Counts accepted courses whose no-count flag was clear when added, plus the adjustments made
     * in isSatisfied. While it is zero, resetActc may clear the rule's actc.
     */
    protected int matchCount;
    /**
     * Running sums of transfer credit, GPA points, GPA hours and registered credit of the accepted
     * courses; finishUpSourceCourses recomputes them from the final course list.
     */
    private BigDecimal matchHours;
    private BigDecimal gpaHours;
    private BigDecimal gpaPoints;
    private BigDecimal registeredCredit;
    /**
     * Excess part of each total, filled through the addExcess hooks while target courses are
     * built. D and X targets move it back into the main totals, and cleanupLeftoverCredit disposes
     * of what is left.
     */
    private BigDecimal totd_matchHours;
    private BigDecimal totd_gpaHours;
    private BigDecimal totd_gpaPoints;
    private BigDecimal totd_registeredCredit;
    /**
     * Trimmed course numbers keyed by trimmed department, kept in department order by the TreeMap;
     * filled only when a rule uses more than one course, and used to build the combined title
     * string.
     */
    private SortedMap<String,List<String>> coursePack;
    /**
     * Cache for invalidConditionCode: the last cond tested and its no-count outcome.
     */
    private String lastcond;
    private boolean lastnoct;
    /**
     * No-count state of the first accepted course; later courses must agree with it unless they
     * are conditionally no-count.
     */
    private boolean firstNoct;
    /**
     * Set when grades converted through gu2i differ across several source courses; passed to
     * setCourseUgrade.
     */
    private boolean diffGrade;
    /**
     * Set once createTempResultCourse has wrapped a conditionally no-count course; isSatisfied
     * reads it to adjust counts.
     */
    private boolean condnoctExists;
    /**
     * Set by isSatisfied when a positive limct is reached; isSatisfied still returns false in that
     * case.
     */
    private boolean markedForCompletion;
    /**
     * Six slots of distinct uconds merged from the source courses; null means empty.
     */
    private List<String> mergeUconds;
    /**
     * Twelve slots of distinct condc codes taken from home courses when com keepcds is on; null
     * means empty.
     */
    private List<String> holdConds;
    protected TransferCourse firstCourse = null;

    /**
     * Starts every total, inherited tott_ total and excess total at zero with every flag cleared,
     * the same values resetAll restores. The logger is read from com, so com must not be null.
     */
    public TaRuleWrapperImpl(TaRule rule, Student student, Mref targetMref, Com com) {
        this.registeredCredit = BigDecimal.ZERO;
        this.gpaHours = BigDecimal.ZERO;
        this.gpaPoints = BigDecimal.ZERO;
        this.matchHours = BigDecimal.ZERO;
        this.matchCount = 0;
        this.tott_rcredit = BigDecimal.ZERO;
        this.tott_ecredit = BigDecimal.ZERO;
        this.tott_gpahours = BigDecimal.ZERO;
        this.tott_gpapoints = BigDecimal.ZERO;
        this.totd_matchHours = BigDecimal.ZERO;
        this.totd_gpaHours = BigDecimal.ZERO;
        this.totd_gpaPoints = BigDecimal.ZERO;
        this.totd_registeredCredit = BigDecimal.ZERO;
        this.com = com;
        this.student = student;
        this.rule = rule;
        this.targetMref = targetMref;
        this.sourceMref = null;
        this.logger = com.getLogger();
        this.lastcond = "";
        this.coursePack = new TreeMap<>();
        this.lastnoct = false;
        this.diffGrade = false;
        this.firstNoct = false;
        this.condnoctExists = false;
        this.markedForCompletion = false;
    }

    @Override
    public boolean isSatisfied() {
        // sourceCourses is still null if no course was accepted; an empty list lets the loops
        // below run without a null check.
        if (this.sourceCourses == null) {
            this.sourceCourses = new ArrayList<>();
        }
        // With ctlcd MX the rule is met as soon as both the count and the hours limits are
        // reached, skipping the required-course and average checks. For example, limct 2 and
        // limhrs 6.0 are met by two counting courses of 3.0 credits each.
        if (StringUtils.equals(this.rule.getCtlcd(), "MX") && this.matchCount >= this.rule.getLimct() && DecimalUtils.greaterThanOrEqual(
            this.matchHours,
            this.rule.getLimhrs())) {
            this.logger.debug("Rule Satisfied! - ctlcd=MX");
            return true;
        }
        // Any required source entry left unmatched fails the rule.
        for (TaSourceCourse source : this.rule.getSourceCourses()) {
            if (source.isRequiredCourse() && !source.isMatched()) {
                return false;
            }
        }
        // When the target has an average segment for this ctlcd with gpacal Y or V and some GPA
        // hours exist, the average of points over hours must reach the segment's gpapt. Passing
        // clears the no-count flag on every source course and counts each one that had it.
        if (this.targetMref != null) {
            MrefSeg gpaCalSeg = findAverageSegEntry(this.rule.getCtlcd());
            if (gpaCalSeg != null && (gpaCalSeg.getGpacal().equals("Y") || gpaCalSeg.getGpacal().equals("V")) && DecimalUtils.greaterThanZero(
                this.gpaHours)) {
                if (this.logger.isDebugEnabled()) {
                    this.logger.debug("Average Seg Entry found: " + gpaCalSeg.toString());
                }
                // For example, if calcAverage yields 2.5 and gpapt is 3.0, the rule fails here.
                if (DecimalUtils.lessThan(GPACalculation.calcAverage(this.gpaPoints, this.gpaHours, this.com),
                    gpaCalSeg.getGpapt())) {
                    if (this.logger.isDebugEnabled()) {
                        this.logger.debug("Average calculation not sufficient: " + this.gpaPoints + " / " + this.gpaHours + " < " + gpaCalSeg.getGpapt());
                    }
                    return false;
                }
                if (this.logger.isDebugEnabled()) {
                    this.logger.debug("Average calculation found sufficient: " + this.gpaPoints + " / " + this.gpaHours + " > " + gpaCalSeg.getGpapt());
                    this.logger.debug("Marking courses as ok");
                }
                setNoctOnCourses(false);
            }
        }
        // With nothing counted yet, let the first no-count course count after all
        countCheck:
        if (this.matchCount == 0 && (this.firstNoct || this.condnoctExists)) {
            // Scans for the first no-count course. Reaching the end leaves the labelled block with
            // nothing changed; otherwise the course found is counted and its flag cleared.
            Iterator<TransferCourse> sourceIterator = this.sourceCourses.iterator();
            TransferCourse tcrse;
            do {
                if (!sourceIterator.hasNext()) {
                    break countCheck;
                }
                tcrse = sourceIterator.next();
            } while (!tcrse.doesNotCount());
            this.matchCount++;
            tcrse.setDoesNotCount(false);
        } else if (this.condnoctExists) {
            for (TransferCourse tcrse : this.sourceCourses) {
                if (tcrse.doesNotCount()) {
                    MrefSeg condSeg = ToInstitutional.gu2iCondnoCtEdition(this.targetMref, tcrse, tcrse.getUgrade(), this.com);
                    if (condSeg == null || StringUtils.isBlank(condSeg.getAddct())) {
                        TaSourceCourse matchedSource = tcrse.getMatchedSource();
                        matchedSource.setMatchCount(matchedSource.getMatchCount() - 1);
                    } else if (Integer.valueOf(condSeg.getAddct()).intValue() > 0) {
                        tcrse.setDoesNotCount(false);
                        this.matchCount += Integer.valueOf(condSeg.getAddct()).intValue();
                    } else {
                        TaSourceCourse matchedSource = tcrse.getMatchedSource();
                        matchedSource.setMatchCount(matchedSource.getMatchCount() - 1);
                    }
                }
            }
        }
        // The hours limit applies on every path from here. For example, limhrs 6.0 with 4.5
        // matched hours fails.
        if (DecimalUtils.lessThan(this.matchHours, this.rule.getLimhrs())) {
            return false;
        }
        // A limct of zero or less means completion is judged by the source entries: each must be
        // matched and used up to its maxMatchCount.
        if (this.rule.getLimct() <= 0) {
            for (TaSourceCourse source : this.rule.getSourceCourses()) {
                if (source.isMatched()) {
                    if (source.getMatchCount() < source.getMaxMatchCount()) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        if (this.rule.getLimct() <= 0) {
            this.logger.debug("Rule Satisfied! - complete");
            return true;
        }
        // With a positive limct, too few counting matches fails.
        if (this.matchCount < this.rule.getLimct()) {
            return false;
        }
        // Reaching a positive limct does not report satisfied; the flag is left for the caller to
        // read through isMarkedForCompletion.
        this.markedForCompletion = true;
        return false;
    }

    /**
     * Returns the first target segment with ltype A and u2iflg Y whose ugrade equals ctlcd
     * right-padded to four characters, so ctlcd MX is compared as "MX  ". Returns null when no
     * segment matches.
     */
    private MrefSeg findAverageSegEntry(String ctlcd) {
        for (MrefSeg seg : this.targetMref.getMrefSegs()) {
            if (StringUtils.equals(seg.getLtype(), "A") && StringUtils.equals(seg.getU2iflg(), "Y") && StringUtils.equals(
                seg.getUgrade(),
                StringUtils.rightPad(ctlcd, 4))) {
                return seg;
            }
        }
        return null;
    }

    /**
     * Offers one course to the rule and returns whether it was accepted.
     */
    @Override
    public boolean addCourse(TransferCourse course) {
        // Once the rule has an actc, only courses with the same actc go further. Otherwise the
        // course must pass allowedToMatchRule, records the match, and fixes the rule's actc; a
        // later rejection in this method clears it again through resetActc while nothing counts.
        if (StringUtils.isNotBlank(this.rule.getActc())) {
            if (!this.rule.getActc().equals(course.getActc())) {
                return false;
            }
        } else if (!course.allowedToMatchRule(this.rule)) {
            return false;
        } else {
            course.addRuleMatch(this.rule);
            this.rule.setActc(course.getActc());
        }
        // Course values are adjusted before the tcredit comparison below reads them.
        course.adjustCourseValues(null);
        TaSourceCourse matchedSource = null;
        // Picks the first source entry that still has room (unmatched or below maxMatchCount),
        // whose limhrs, when positive, is not above the course's tcredit, that passes its own
        // accept and reject conds, whose effective date covers the course's year term, and that
        // matchTransfer accepts. For example, limhrs 3.0 takes a 3.0 or 4.0 credit course but not
        // a 2.0 one.
        for (TaSourceCourse source : this.rule.getSourceCourses()) {
            if ((!source.isMatched() || source.getMatchCount() < source.getMaxMatchCount()) && (!DecimalUtils.greaterThanZero(
                source.getLimhrs()) || !DecimalUtils.lessThan(course.getTcredit(),
                    source.getLimhrs())) && !failsAcceptTest(source, course) && !failsRejectTest(source,
                        course) && source.getEffectiveDate().matches(course.getYearTerm()) && source.matchTransfer(
                            course)) {
                matchedSource = source;
                break;
            }
        }
        // The rule-level conds are checked even when no source entry matched; failing either one
        // returns false after resetActc.
        if (failsRuleAcceptTest(course)) {
            resetActc();
            return false;
        } else if (failsRuleRejectTest(course)) {
            resetActc();
            return false;
        } else {
            // A conditionally no-count course that found a source is swapped for a temporary
            // course built from it, and the checks below see the temporary one.
            if (course.isConditionallyNoCount() && matchedSource != null) {
                course = createTempResultCourse(course, matchedSource);
            }
            // After the first counting course, later courses must share the first course's
            // no-count state, except conditionally no-count ones.
            if (this.matchCount > 0 && course.doesNotCount() != this.firstNoct && !course.isConditionallyNoCount()) {
                resetActc();
                return false;
            } else if (this.firstNoct && !StringUtils.equals(course.getStudentCourse().getGrade(),
                this.firstCourse.getStudentCourse().getGrade()) && this.com.getCombinetr0() != 'Y') {
                resetActc();
                return false;
            } else if (matchedSource != null) {
                addAcceptedCourse(course, matchedSource);
                return true;
            } else {
                resetActc();
                return false;
            }
        }
    }

    /**
     * Clears the rule's actc after a rejection only while matchCount is zero; once a counting
     * course is in, its actc stays.
     */
    private void resetActc() {
        if (this.matchCount <= 0) {
            this.rule.setActc("");
        }
    }

    /**
     * Records an accepted course. The first one fixes firstCourse and firstNoct, the totals grow
     * by its values, the source entry's match state advances, and sourceMref tracks the source
     * Mref whose fyt compares lowest.
     */
    protected void addAcceptedCourse(TransferCourse course, TaSourceCourse source) {
        if (this.matchCount == 0 && this.logger.isDebugEnabled()) {
            this.logger.debug(System.getProperty("line.separator") + "RuleWrapper Created "
                + System.getProperty("line.separator") + toString());
        }
        dumpAcceptedCourse(course, source);
        if (this.matchCount == 0) {
            this.firstCourse = course;
            this.firstNoct = course.doesNotCount();
        }
        // A blank course title takes the source entry's title, copied to any substitute too;
        // resetTitle lets resetAll blank it again.
        if (StringUtils.isBlank(course.getTitle()) && StringUtils.isNotBlank(source.getTitle())) {
            course.setTitle(source.getTitle());
            if (course.hasSubstitute()) {
                course.getSubstituteCourse().setTitle(source.getTitle());
            }
            course.setResetTitle(true);
        }
        // No-count courses still add their hours and GPA values, but not to matchCount. For
        // example, two 3.0 credit courses, one of them no-count, give matchHours 6.0 and
        // matchCount 1.
        if (!course.doesNotCount()) {
            this.matchCount++;
        }
        this.matchHours = this.matchHours.add(course.getTcredit());
        this.gpaPoints = this.gpaPoints.add(course.getGpaPoints());
        this.gpaHours = this.gpaHours.add(course.getGpaHours());
        this.registeredCredit = this.registeredCredit.add(course.getRegisteredCredit());
        source.setMatched(true);
        source.setMatchCount(source.getMatchCount() + 1);
        // The source entry keeps the first course matched to it.
        if (source.getMatchedTransferCourse() == null) {
            source.setMatchedTransferCourse(course);
        }
        if (this.sourceCourses == null) {
            this.sourceCourses = new ArrayList<>();
        }
        this.sourceCourses.add(course);
        if (this.sourceMref == null) {
            this.sourceMref = course.getSourceMref();
        } else if (course.getSourceMref() != null && course.getSourceMref().getFyt().compare(this.sourceMref.getFyt()) < 0) {
            this.sourceMref = course.getSourceMref();
        }
    }

    /**
     * Returns the no-count result of cond for a course. A repeat of the previous cond returns the
     * stored answer without touching the course passed in, so the cache carries across courses.
     */
    protected boolean invalidConditionCode(TransferCourse course, String cond) {
        if (this.lastcond.equals(cond)) {
            return this.lastnoct;
        }
        this.lastcond = cond;
        // A new cond resets the course's no-count flag and sets its grade to " ", then runs it
        // through fu2i as "T:" plus the cond. The outcome is stored for later calls and returned.
        course.setDoesNotCount(false);
        course.setGrade(" ");
        String val = "T:" + this.lastcond;
        ToInstitutional.fu2i(val, this.targetMref, course, this.com, 'C');
        this.lastnoct = course.doesNotCount();
        return this.lastnoct;
    }

    /**
     * A blank rule ac fails nothing. Under ctlcd ST the course is not read: "S:" plus ac must be
     * among the first five com sysuconds. Otherwise the course's tconds must contain ac. For
     * example, ac X passes for an ST rule when a sysucond slot holds S:X.
     */
    boolean failsRuleAcceptTest(TransferCourse course) {
        if (StringUtils.isNotBlank(this.rule.getAc())) {
            String ucond;
            if (StringUtils.equals(this.rule.getCtlcd(), "ST")) {
                ucond = "S:" + this.rule.getAc();
                for (int i = 0; i < 5; i++) {
                    if (StringUtils.equals(ucond, this.com.getSysucondsAt(i))) {
                        return false;
                    }
                }
                return true;
            } else if (course.tcondsContains(this.rule.getAc())) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Rejects when rc is present in the course's tconds, or for ctlcd ST, when "S:" plus rc is
     * among the first five com sysuconds. A blank rc rejects nothing.
     */
    boolean failsRuleRejectTest(TransferCourse course) {
        if (StringUtils.isNotBlank(this.rule.getRc())) {
            if (!StringUtils.equals(this.rule.getCtlcd(), "ST")) {
                if (course.tcondsContains(this.rule.getRc())) {
                    return true;
                }
                return false;
            }
            String ucond = "S:" + this.rule.getRc();
            for (int i = 0; i < 5; i++) {
                if (StringUtils.equals(ucond, this.com.getSysucondsAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Source-level accept check; it reads only the course's tconds, with no ST branch, and a blank
     * ac passes.
     */
    boolean failsAcceptTest(TaSourceCourse source, TransferCourse course) {
        if (StringUtils.isNotBlank(source.getAc())) {
            if (course.tcondsContains(source.getAc())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Source-level reject check, following the rule-level one: ST rules look for "S:" plus the
     * source's rc in the first five sysuconds, and other rules look in the course's tconds.
     */
    boolean failsRejectTest(TaSourceCourse source, TransferCourse course) {
        if (StringUtils.isNotBlank(source.getRc())) {
            if (this.rule.getCtlcd().equals("ST")) {
                String ucond = "S:" + source.getRc();
                for (int i = 0; i < 5; i++) {
                    if (StringUtils.equals(ucond, this.com.getSysucondsAt(i))) {
                        return true;
                    }
                }
            } else if (course.tcondsContains(source.getRc())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void resetAll() {
        // Restores the constructor's state and also clears each source entry's match state, the
        // course lists, sourceMref and firstCourse. Titles that addAcceptedCourse filled in are
        // blanked, and each substitute then takes its course's title.
        this.rule.setActc("");
        this.registeredCredit = BigDecimal.ZERO;
        this.gpaHours = BigDecimal.ZERO;
        this.gpaPoints = BigDecimal.ZERO;
        this.matchHours = BigDecimal.ZERO;
        this.matchCount = 0;
        this.tott_ecredit = BigDecimal.ZERO;
        this.tott_gpahours = BigDecimal.ZERO;
        this.tott_gpapoints = BigDecimal.ZERO;
        this.tott_rcredit = BigDecimal.ZERO;
        this.totd_matchHours = BigDecimal.ZERO;
        this.totd_gpaHours = BigDecimal.ZERO;
        this.totd_gpaPoints = BigDecimal.ZERO;
        this.totd_registeredCredit = BigDecimal.ZERO;
        this.coursePack = new TreeMap<>();
        this.lastcond = "";
        this.lastnoct = false;
        this.diffGrade = false;
        this.firstNoct = false;
        this.condnoctExists = false;
        this.markedForCompletion = false;
        if (this.sourceCourses != null) {
            for (TransferCourse course : this.sourceCourses) {
                if (course.isResetTitle()) {
                    course.setTitle("");
                }
                if (course.hasSubstitute()) {
                    course.getSubstituteCourse().setTitle(course.getTitle());
                }
            }
        }
        this.sourceCourses = new ArrayList<>();
        for (TaSourceCourse source : this.rule.getSourceCourses()) {
            source.setMatched(false);
            source.setMatchCount(0);
            source.setMatchedTransferCourse(null);
        }
        this.sourceCourses = new ArrayList<>();
        this.resultCourses = new ArrayList<>();
        this.sourceMref = null;
        this.firstCourse = null;
    }

    /**
     * Builds a temporary course standing in for a conditionally no-count course. The original
     * becomes its substitute with its no-count flag cleared, while the new course copies identity,
     * grade, conds and source Mref, and takes credit and GPA from the builder using the source
     * entry and the rule's limct. The new course is marked no-count and conditionally no-count,
     * and finishUpSourceCourses later swaps the substitute back in.
     */
    protected TransferCourse createTempResultCourse(TransferCourse course, TaSourceCourse source) {
        this.condnoctExists = true;
        course.setDoesNotCount(false);
        TransferCourse newc = TransferCourse.getTempInstance(course.getStudentCourse(), this.com);
        newc.setStudentCourse(course.getStudentCourse());
        newc.setConditionallyNoCount(true);
        newc.setSubstitute(true);
        newc.setSubstituteCourse(course);
        newc.setNewcrse(true);
        newc.setTcredit(course.getTcredit());
        setCredit(newc, source, this.rule.getLimct(), false);
        setGpaHoursAndPoints(newc, source, this.rule.getLimct(), false);
        newc.setInstid(this.com.getInstid());
        newc.setInstcd(this.com.getInstcd());
        newc.setInstidq(this.com.getInstidq());
        setPflg(newc, source.getPflg());
        newc.setReferenceCourse(course.getReferenceCourse());
        newc.setReferenceTitle(course.getReferenceTitle());
        newc.setGradeq(course.getGradeq());
        newc.setUgrade(course.getUgrade());
        newc.setActc(course.getActc());
        newc.setYearTerm(course.getYearTerm());
        newc.setRptInstid(course.getRptInstid());
        newc.setSourceMref(course.getSourceMref());
        newc.setDpmask(this.com.getDpmask());
        newc.setTconds(course.getTconds());
        newc.setCondc(course.getCondc());
        newc.setUconds(course.getUconds());
        newc.setMatchedSource(source);
        newc.setDoesNotCount(true);
        return newc;
    }

    @Override
    public void createResultCourses(boolean build, ExcessCredit excess) {
        this.logger.debug("Begin Target Course Creation");
        // For SY and SR rules with a cond, "S:" plus the cond is recorded in com's sysuconds.
        // Nothing changes if it is already in the first five slots; otherwise it fills the first
        // blank slot, and with no blank slot found it overwrites index 4. A null or empty list is
        // left alone. SR rules then stop with no courses built.
        if (this.rule.getCtlcd().equals("SY") || this.rule.getCtlcd().equals("SR")) {
            if (StringUtils.isNotBlank(this.rule.getCond())) {
                String ucond = "S:" + this.rule.getCond();
                boolean setLastCond = true;
                if (!(this.com.getSysuconds() == null || this.com.getSysuconds().isEmpty())) {
                    int i = 0;
                    while (i < 5 && i < this.com.getSysuconds().size()) {
                        if (StringUtils.equals(this.com.getSysucondsAt(i), ucond)) {
                            setLastCond = false;
                            break;
                        } else if (StringUtils.isBlank(this.com.getSysucondsAt(i))) {
                            this.com.getSysuconds().set(i, ucond);
                            setLastCond = false;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (setLastCond) {
                        this.com.getSysuconds().set(4, ucond);
                    }
                }
            }
            if (this.rule.getCtlcd().equals("SR")) {
                this.logger.debug("Transfer rule with ctlcd of SR, no courses created.");
                return;
            }
        }
        // Excess refucond values come from the source Mref chosen while courses were accepted.
        excess.setRefucond1(this.sourceMref.getRefucond1());
        excess.setRefucond2(this.sourceMref.getRefucond2());
        boolean any_tnoct = false;
        // Nothing is built when the rule has no target courses; resultCourses then stays as it
        // was.
        if (this.rule.getTargetCourses() != null && this.rule.getTargetCourses().size() != 0) {
            BigDecimal scale_min = setScaleMin();
            String yearTerm = determineYearTerm();
            String actc = setActc();
            this.resultCourses = new ArrayList<>();
            finishUpSourceCourses(actc, excess);
            int coursesLeft;
            // A targetCourseCount of -1 takes the number of source courses. coursesLeft goes to
            // setCredit and setGpaHoursAndPoints and counts down per built course; for example,
            // three source courses give the first target 3 and the next one 2.
            if (this.rule.getTargetCourseCount() == -1) {
                coursesLeft = this.sourceCourses.size();
            } else {
                coursesLeft = this.rule.getTargetCourseCount();
            }
            dumpBeginTargetCourseCreation(scale_min, yearTerm, actc, coursesLeft);
            for (TaTargetCourse tarc : this.rule.getTargetCourses()) {
                // Targets with pflg D or X first move the excess totals back into the main totals.
                // They are skipped when all four totals are below scale_min in magnitude, and are
                // built with coursesLeft 1.
                if (tarc.getPflg().equals("D") || tarc.getPflg().equals("X")) {
                    moveExcessCreditBack();
                    if (courseDoesNotMeetScaleMinimums(tarc, scale_min)) {
                        continue;
                    }
                    coursesLeft = 1;
                } else if (tarc.getPflg().equals("Z")) {
                    this.registeredCredit = BigDecimal.ZERO;
                    this.totd_registeredCredit = BigDecimal.ZERO;
                    this.matchHours = BigDecimal.ZERO;
                    this.totd_matchHours = BigDecimal.ZERO;
                    this.gpaPoints = BigDecimal.ZERO;
                    this.totd_gpaPoints = BigDecimal.ZERO;
                    this.gpaHours = BigDecimal.ZERO;
                    this.totd_gpaHours = BigDecimal.ZERO;
                    continue;
                }
                TransferCourse newc = new TransferCourse(this.com);
                newc.setNewcrse(true);
                newc.setXsort('0');
                newc.setYearTerm(new CatalogYearTerm(yearTerm));
                setCourseId(tarc, newc, this.targetMref, build);
                setCredit(newc, tarc, coursesLeft, build);
                setGpaHoursAndPoints(newc, tarc, coursesLeft, build);
                newc.setInstid(this.com.getInstid());
                newc.setInstcd(this.com.getInstcd());
                newc.setInstidq(this.com.getInstidq());
                setPflg(newc, tarc.getPflg());
                newc.setDpmask(this.com.getDpmask());
                newc.addIflg(tarc.getIflg1());
                newc.addIflg(tarc.getIflg2());
                newc.addIflg(tarc.getIflg3());
                newc.addIflg(tarc.getIflg4());
                newc.addIflg(tarc.getIflg5());
                if (build) {
                    newc.setEvalflg("E");
                }
                // With a single source course coursePack stays empty, so this string is empty.
                String formattedCoursePack = formatCoursePack();
                setCourseTitleAndXCourse(newc, tarc, formattedCoursePack, build);
                // These values come from the first source course, which finishUpSourceCourses may
                // have replaced with a substitute.
                newc.setBacc(this.firstCourse.getBacc());
                newc.setAgclc(this.firstCourse.getAgclc());
                newc.setHonors(this.firstCourse.getHonors());
                newc.setRepeatf(this.firstCourse.getRepeatf());
                setCourseUconds(newc, this.mergeUconds, tarc);
                setCourseUgrade(newc, this.diffGrade);
                setAltCourses(newc, tarc, this.targetMref);
                setHideflgs(newc, tarc);
                newc.setTastatus(tarc.getTastatus());
                newc.setActc(actc);
                setCondsFromRule(newc);
                ToInstitutional.su2ic(this.targetMref, newc, this.com);
                setTranbacc(newc);
                // Held condc codes go only onto targets whose first source course is a home
                // course.
                if (isHomeCourse(getFirstCourse())) {
                    setCourseCondc(newc, this.holdConds);
                }
                // Any no-count target changes how cleanupLeftoverCredit treats the excess.
                if (newc.doesNotCount()) {
                    any_tnoct = true;
                }
                this.resultCourses.add(newc);
                coursesLeft--;
            }
            cleanupLeftoverCredit(any_tnoct, excess);
            return;
        }
    }

    /**
     * Replaces each main total by its excess counterpart and zeroes the excess, so a D or X target
     * is built from leftover credit alone. For example, registeredCredit 3.0 with totd 1.0 becomes
     * 1.0, and totd becomes 0.
     */
    private void moveExcessCreditBack() {
        this.registeredCredit = this.totd_registeredCredit;
        this.totd_registeredCredit = BigDecimal.ZERO;
        this.matchHours = this.totd_matchHours;
        this.totd_matchHours = BigDecimal.ZERO;
        this.gpaPoints = this.totd_gpaPoints;
        this.totd_gpaPoints = BigDecimal.ZERO;
        this.gpaHours = this.totd_gpaHours;
        this.totd_gpaHours = BigDecimal.ZERO;
    }

    /**
     * Prepares the accepted courses and recomputes the main totals before any target is built.
     */
    private void finishUpSourceCourses(String actc, ExcessCredit excess) {
        String lastGrade = "";
        String lastGpaFlg = "";
        initMergeUconds();
        initHoldConds();
        this.registeredCredit = BigDecimal.ZERO;
        this.matchHours = BigDecimal.ZERO;
        this.gpaHours = BigDecimal.ZERO;
        this.gpaPoints = BigDecimal.ZERO;
        String title = "";
        // Temporary courses are replaced by their substitutes; when the first course is one of
        // them, firstCourse becomes its substitute.
        List<TransferCourse> fixedList = new ArrayList<>();
        int count = 0;
        for (TransferCourse course : this.sourceCourses) {
            course.setTransferSourceCourse(true);
            if (course.hasSubstitute()) {
                fixedList.add(course.getSubstituteCourse());
                if (count == 0) {
                    this.firstCourse = course.getSubstituteCourse();
                }
            } else {
                fixedList.add(course);
            }
            count++;
            course.setResetTitle(false);
        }
        this.sourceCourses = fixedList;
        // Totals are rebuilt from the final list using earned credit for matchHours, not the
        // tcredit that addAcceptedCourse summed. The first non-blank title, or the last one seen
        // if all are blank, becomes the first course's title.
        for (TransferCourse course : this.sourceCourses) {
            if (StringUtils.isBlank(title)) {
                title = course.getTitle();
            }
            course.setCvtck(true);
            course.setArt(true);
            course.setDpmask(this.com.getDpmask());
            this.registeredCredit = this.registeredCredit.add(course.getRegisteredCredit());
            this.matchHours = this.matchHours.add(course.getEarnedCredit());
            this.gpaPoints = this.gpaPoints.add(course.getGpaPoints());
            this.gpaHours = this.gpaHours.add(course.getGpaHours());
            fillHoldConds(course);
            // With more than one course, each goes into coursePack and has its grade converted
            // with gu2i; a grade unlike the first one seen sets diffGrade.
            if (this.sourceCourses.size() > 1) {
                coursePack(course);
                Map<String, String> map = ToInstitutional.gu2i(this.targetMref, course, course.getUgrade(), this.com);
                String grade = map.get("grade");
                String gpaflg = map.get("gpaflg");
                if (StringUtils.isBlank(lastGrade)) {
                    lastGrade = grade;
                    lastGpaFlg = gpaflg;
                } else if (!StringUtils.equals(lastGrade, grade)) {
                    this.diffGrade = true;
                    if (!StringUtils.equals(lastGpaFlg, gpaflg)) {
                        lastGpaFlg = "false";
                    }
                }
                addCourseUconds(course);
            } else {
                addCourseUconds(course);
            }
        }
        getFirstCourse().setTitle(title);
        // When the first course has scale results, its course scale is the source2 scale for actc
        // 2 and the source scale otherwise. All four totals are then converted to the target scale
        // using the first course's actc and the rule-level actc, with a blank one read as a space.
        ScaleResults scaleResults = this.firstCourse.getScaleResults();
        if (scaleResults != null) {
            if (StringUtils.equals(this.firstCourse.getActc(), "2")) {
                scaleResults.setCourseScale(scaleResults.getSource2CourseScale());
            } else {
                scaleResults.setCourseScale(scaleResults.getSourceCourseScale());
            }
            char firstCourseActcChar = StringUtils.defaultIfEmpty(this.firstCourse.getActc(), " ").charAt(0);
            char actcChar = StringUtils.defaultIfEmpty(actc, " ").charAt(0);
            this.registeredCredit = CreditEvaluation.scaleCredit(firstCourseActcChar, actcChar, scaleResults.getCourseScale(),
                this.registeredCredit, scaleResults.getTargetCourseScale());
            this.matchHours = CreditEvaluation.scaleCredit(firstCourseActcChar, actcChar, scaleResults.getCourseScale(),
                this.matchHours, scaleResults.getTargetCourseScale());
            this.gpaHours = CreditEvaluation.scaleCredit(firstCourseActcChar, actcChar, scaleResults.getCourseScale(), this.gpaHours,
                scaleResults.getTargetCourseScale());
            this.gpaPoints = CreditEvaluation.scaleCredit(firstCourseActcChar, actcChar, scaleResults.getCourseScale(),
                this.gpaPoints, scaleResults.getTargetCourseScale());
        }
        // With cexcess F, excess carried in is added into the totals, saved in excess and cleared;
        // cleanupLeftoverCredit restores it if any target turns out no-count.
        if (StringUtils.equals(this.targetMref.getCexcess(), "F")) {
            if (this.logger.isTraceEnabled()) {
                this.logger.trace(String.format("   Rgstrd Credit In: %1$10.7f  Earned Credit In: %2$10.7f", this.registeredCredit,
                    this.matchHours));
                this.logger.trace(String.format("   Excess Rgstrd In: %1$10.7f  Excess Earned In: %2$10.7f", excess.getTotalRegCreditDiff(),
                    excess.getTotalMatchHoursDiff()));
            }
            this.registeredCredit = this.registeredCredit.add(excess.getTotalRegCreditDiff());
            this.matchHours = this.matchHours.add(excess.getTotalMatchHoursDiff());
            this.gpaHours = this.gpaHours.add(excess.getTotalGpaHoursDiff());
            this.gpaPoints = this.gpaPoints.add(excess.getTotalGpaPointsDiff());
            excess.setSavedDiffsFromTotalDiffs();
            excess.clearTotalDiffs();
        }
    }

    /**
     * Merges each non-blank ucond from the course's six slots into the first empty mergeUconds
     * slot, skipping duplicates; once all six slots are full, further codes are dropped.
     */
    private void addCourseUconds(TransferCourse course) {
        for (int i = 0; i < 6; i++) {
            String cd = course.getUcondsAt(i);
            if (!StringUtils.isBlank(cd) && !this.mergeUconds.contains(cd)) {
                for (int j = 0; j < 6; j++) {
                    if (StringUtils.isBlank(this.mergeUconds.get(j))) {
                        this.mergeUconds.set(j, cd);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Disposes of the excess left after building. With cexcess Z it is discarded. If any target is
     * no-count it is kept out of excess, and with cexcess F the diffs saved in
     * finishUpSourceCourses are restored. Otherwise all four excess totals are added to excess.
     */
    private void cleanupLeftoverCredit(boolean any_tnoct, ExcessCredit excess) {
        if (StringUtils.equals(this.targetMref.getCexcess(), "Z")) {
            this.totd_registeredCredit = BigDecimal.ZERO;
            this.totd_gpaHours = BigDecimal.ZERO;
            this.totd_gpaPoints = BigDecimal.ZERO;
            this.totd_matchHours = BigDecimal.ZERO;
            return;
        } else if (any_tnoct) {
            if (StringUtils.equals(this.targetMref.getCexcess(), "F")) {
                excess.setTotalDiffsFromSavedDiffs();
                return;
            }
            return;
        } else {
            excess.addExcessRegisteredCredit(this.totd_registeredCredit);
            excess.addExcessGpaHours(this.totd_gpaHours);
            excess.addExcessGpaPoints(this.totd_gpaPoints);
            excess.addExcessMatchHours(this.totd_matchHours);
            return;
        }
    }

    /**
     * Joins departments in key order, each followed by its numbers sorted and separated by commas,
     * with + between departments. For example, MATH with 201 and 101 and ENGL with 110 give
     * ENGL110+MATH101,201. The sort is in place, so coursePack itself ends up sorted.
     */
    protected String formatCoursePack() {
        StringBuffer buffer = new StringBuffer();
        Set<Map.Entry<String, List<String>>> set = this.coursePack.entrySet();
        Iterator<Map.Entry<String, List<String>>> iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<String>> entry = iter.next();
            Collections.sort(entry.getValue());
            buffer.append(entry.getKey());
            boolean first = true;
            for (String s : entry.getValue()) {
                if (first) {
                    first = false;
                } else {
                    buffer.append(",");
                }
                buffer.append(s);
            }
            if (iter.hasNext()) {
                buffer.append("+");
            }
        }
        return buffer.toString();
    }

    /**
     * Adds the trimmed course number under the trimmed department, creating the list on first use;
     * duplicate numbers are kept.
     */
    protected void coursePack(TransferCourse course) {
        if (this.coursePack.containsKey(StringUtils.trim(course.getCourseDept()))) {
            List<String> list = this.coursePack.get(StringUtils.trim(course.getCourseDept()));
            list.add(StringUtils.trim(course.getCourseNumber()));
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(StringUtils.trim(course.getCourseNumber()));
        this.coursePack.put(StringUtils.trim(course.getCourseDept()), list);
    }

    /**
     * When com keepcds is on and the course is a home course, copies each non-blank entry of its
     * twelve condc slots into the first blank holdConds slot, unless the code is already present.
     */
    private void fillHoldConds(TransferCourse course) {
        if (this.com.isKeepcds() && isHomeCourse(course)) {
            if (course.getCondc() != null && !course.getCondc().isEmpty()) {
                try {
                    for (int j = 0; j < 12; j++) {
                        String condToAdd = course.getCondcAt(j);
                        for (int k = 0; k < 12; k++) {
                            if (StringUtils.isNotBlank(condToAdd)) {
                                if (StringUtils.equals(this.holdConds.get(k), condToAdd)) {
                                    break;
                                } else if (StringUtils.isBlank(this.holdConds.get(k))) {
                                    this.holdConds.set(k, condToAdd);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Twelve null slots, so the fill loops can set values by index and treat null as blank.
     */
    private void initHoldConds() {
        this.holdConds = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            this.holdConds.add(null);
        }
    }

    /**
     * Six null slots, matching the six uconds read from each course.
     */
    private void initMergeUconds() {
        this.mergeUconds = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            this.mergeUconds.add(null);
        }
    }

    /**
     * Sets every source course's no-count flag to b, first counting in matchCount each course that
     * had the flag set; isSatisfied calls it with false after a sufficient average.
     */
    private void setNoctOnCourses(boolean b) {
        for (TransferCourse course : this.sourceCourses) {
            if (course.doesNotCount()) {
                this.matchCount++;
            }
            course.setDoesNotCount(b);
        }
    }

    /**
     * A rule actc of S, Q, U or 2 gives way to the target Mref's actc; any other value, blank
     * included, is used as is.
     */
    private String setActc() {
        if (StringUtils.equals(this.rule.getActc(), "S") || StringUtils.equals(this.rule.getActc(), "Q") || StringUtils.equals(
            this.rule.getActc(),
            "U") || StringUtils.equals(this.rule.getActc(), "2")) {
            return this.targetMref.getActc();
        }
        return this.rule.getActc();
    }

    /**
     * True only when all four totals are below scale_min in absolute value. For example, with
     * scale_min 0.01, totals of 0.004 and -0.003 skip the target, but any single total of 0.02
     * keeps it.
     */
    private boolean courseDoesNotMeetScaleMinimums(TaTargetCourse tarc, BigDecimal scale_min) {
        return DecimalUtils.lessThan(this.registeredCredit.abs(), scale_min) && DecimalUtils.lessThan(this.matchHours.abs(),
            scale_min) && DecimalUtils.lessThan(this.gpaHours.abs(), scale_min) && DecimalUtils.lessThan(this.gpaPoints.abs(),
                scale_min);
    }

    /**
     * Maps cscale 0 to 4 to one unit in that decimal place, from 1.0 down to 0.0001; any other
     * value, null included, gives 0.00001.
     */
    private BigDecimal setScaleMin() {
        if (StringUtils.equals(this.targetMref.getCscale(), "0")) {
            return new BigDecimal("1.0");
        }
        if (StringUtils.equals(this.targetMref.getCscale(), "1")) {
            return new BigDecimal("0.1");
        }
        if (StringUtils.equals(this.targetMref.getCscale(), "2")) {
            return new BigDecimal("0.01");
        }
        if (StringUtils.equals(this.targetMref.getCscale(), "3")) {
            return new BigDecimal("0.001");
        }
        if (StringUtils.equals(this.targetMref.getCscale(), "4")) {
            return new BigDecimal("0.0001");
        }
        return new BigDecimal("0.00001");
    }

    @Override
    public boolean checkRuleAgain() {
        // SR rules are not tried again; every other ctlcd is.
        if (this.rule.getCtlcd().equals("SR")) {
            return false;
        }
        return true;
    }

    @Override
    public RuleEvalResult exportEvalResults(List<TransferCourse> list) {
        // Returns null for SR rules. Otherwise the institution comes from the first source course,
        // so sourceCourses must not be empty; every result course is appended to list and logged
        // with the excess totals.
        if (this.rule.getCtlcd().equals("SR")) {
            return null;
        }
        RuleEvalResult eval = new RuleEvalResult();
        eval.setInstcd(this.sourceCourses.get(0).getInstcd());
        eval.setInstid(this.sourceCourses.get(0).getInstid());
        eval.setSourceCourses(this.sourceCourses);
        eval.setResultCourses(this.resultCourses);
        StringBuilder sb = new StringBuilder(System.getProperty("line.separator") + "Target Courses Created");
        for (TransferCourse newc : this.resultCourses) {
            list.add(newc);
            sb.append(newc.dump());
        }
        sb.append(System.getProperty("line.separator") + String.format("     Excess reg credit: %1$10.7f   Excess earn credit %2$10.7f", getExcessRegisteredCredit(),
            getExcessMatchHours()));
        this.logger.debug(sb.toString());
        return eval;
    }

    @Override
    public List<TransferCourse> getResultCourses() {
        return this.resultCourses;
    }

    @Override
    public List<TransferCourse> getSourceCourses() {
        return this.sourceCourses;
    }

    /**
     * Counts every accepted course, no-count ones included.
     */
    @Override
    public int getNumberOfCoursesUsed() {
        return this.sourceCourses.size();
    }

    @Override
    public void resetNoctStatuses() {
        // Does nothing before any course has been accepted.
        if (this.sourceCourses != null) {
            for (TransferCourse tc : this.sourceCourses) {
                tc.resetNoCtStatus(this.com);
            }
        }
    }

    @Override
    public String toString() {
        return "rule: " + this.rule.dump();
    }

    /**
     * Overrides the Mref with the lowest fyt that addAcceptedCourse keeps.
     */
    @Override
    public void setSourceMref(Mref sourceMref) {
        this.sourceMref = sourceMref;
    }

    @Override
    public boolean isMarkedForCompletion() {
        return this.markedForCompletion;
    }

    private void dumpAcceptedCourse(TransferCourse course, TaSourceCourse source) {
        if (this.logger.isDebugEnabled()) {
            // The sequence number is logged one-based from the rule's userSeqNo.
            this.logger.debug(
                System.getProperty("line.separator") + "Course Added: " + course.dump() + System.getProperty("line.separator") + "Matched to: [" + source.toString() + "] under tseg [" + this.rule.getTseg() + "] SeqNo. [" + (this.rule.getUserSeqNo() + 1) + "]");
        }
    }

    private void dumpBeginTargetCourseCreation(BigDecimal scale_min, String yearTerm, String actc, int coursesLeft) {
        if (this.logger.isDebugEnabled()) {
            this.logger.debug("course values: yearTerm [" + yearTerm + "] actc [" + actc + "] scale_min [" + scale_min + "]");
            this.logger.debug(
                "Number of courses set to be created [" + coursesLeft + "] (note, any default courses will not be counted here)");
        }
    }

    /**
     * Accessors the builder base class uses to read and update the main totals while it sets
     * credit and GPA values.
     */
    @Override
    int getMatchCount() {
        return this.matchCount;
    }

    @Override
    BigDecimal getMatchHours() {
        return this.matchHours;
    }

    @Override
    BigDecimal getGpaHours() {
        return this.gpaHours;
    }

    @Override
    BigDecimal getGpaPoints() {
        return this.gpaPoints;
    }

    @Override
    BigDecimal getRegisteredCredit() {
        return this.registeredCredit;
    }

    @Override
    void addGpaHours(BigDecimal augend) {
        this.gpaHours = this.gpaHours.add(augend);
    }

    @Override
    void addGpaPoints(BigDecimal augend) {
        this.gpaPoints = this.gpaPoints.add(augend);
    }

    @Override
    void addMatchHours(BigDecimal augend) {
        this.matchHours = this.matchHours.add(augend);
    }

    @Override
    void addRegisteredCredit(BigDecimal augend) {
        this.registeredCredit = this.registeredCredit.add(augend);
    }

    @Override
    Com getCom() {
        return this.com;
    }

    /**
     * May be a substitute after finishUpSourceCourses; null before any course is accepted and
     * after resetAll.
     */
    @Override
    TransferCourse getFirstCourse() {
        return this.firstCourse;
    }

    @Override
    Mref getTargetMref() {
        return this.targetMref;
    }

    @Override
    TaRule getRule() {
        return this.rule;
    }

    @Override
    List<TransferCourse> getSourceList() {
        return this.sourceCourses;
    }

    @Override
    Student getStudent() {
        return this.student;
    }

    /**
     * The excess hooks add to and read the totd_ fields, which moveExcessCreditBack and
     * cleanupLeftoverCredit later consume.
     */
    @Override
    void addExcessGpaHours(BigDecimal augend) {
        this.totd_gpaHours = this.totd_gpaHours.add(augend);
    }

    @Override
    void addExcessGpaPoints(BigDecimal augend) {
        this.totd_gpaPoints = this.totd_gpaPoints.add(augend);
    }

    @Override
    void addExcessMatchHours(BigDecimal augend) {
        this.totd_matchHours = this.totd_matchHours.add(augend);
    }

    @Override
    void addExcessRegisteredCredit(BigDecimal augend) {
        this.totd_registeredCredit = this.totd_registeredCredit.add(augend);
    }

    @Override
    BigDecimal getExcessGpaHours() {
        return this.totd_gpaHours;
    }

    @Override
    BigDecimal getExcessGpaPoints() {
        return this.totd_gpaPoints;
    }

    @Override
    BigDecimal getExcessMatchHours() {
        return this.totd_matchHours;
    }

    @Override
    BigDecimal getExcessRegisteredCredit() {
        return this.totd_registeredCredit;
    }
}
