/*
 * Collects the leftover amounts that credit rounding produced across a set of transfer courses, in
 * four running totals: registered credit, earned match hours, GPA hours and GPA points.
 * assignExcessCredit disposes of the totals according to the target Mref's cfinal code. Code 'X'
 * builds a new excess-credit TransferCourse from the rounded totals and appends it to the caller's
 * list. Codes 'R', 'T' and 'U' fold the totals into the last course of the list. A second set of
 * saved totals lets callers snapshot the running totals and restore them later. The shared Com
 * supplies the logger, rounding and year-term defaults, institution fields and the
 * evaluation-group counter, which this class also updates.
 */
package lanvomex.server.ta.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.process.GradeCondsConversion;
import lanvomex.server.ta.process.rule.RuleEvalResult;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

public class ExcessCredit
{
  /**
   * Shared context. setEvalGroup writes back to it when a course is created.
   */
  private Com com;
  private Mref targetMastref;
  /**
   * Running totals, grown by the addExcess methods and reset to zero once assignExcessCredit uses
   * them.
   */
  private BigDecimal totalMatchHoursDiff;
  private BigDecimal totalGpaHoursDiff;
  private BigDecimal totalGpaPointsDiff;
  private BigDecimal totalRegCreditDiff;
  /**
   * Snapshot of the running totals, managed only through setSavedDiffsFromTotalDiffs,
   * setTotalDiffsFromSavedDiffs and clearSavedDiffs.
   */
  private BigDecimal savedMatchHoursDiff;
  private BigDecimal savedGpaHoursDiff;
  private BigDecimal savedGpaPointsDiff;
  private BigDecimal savedRegCreditDiff;
  /**
   * Copied into condition slots 0 and 1 of a created excess course.
   */
  private String refucond1;
  private String refucond2;
  /**
   * Placed on the RuleEvalResult returned when an excess course is created.
   */
  private String sourceId;
  private String sourceCd;

  ExcessCredit()
  {
    // Builds its own Com, so no state is shared with other evaluators.
    this(new Com());
  }

  public ExcessCredit(Com com) {
    this.com = com;
    // All eight totals start at zero, so the add methods can add straight away.
    clearTotalDiffs();
    clearSavedDiffs();
  }

  public String getRefucond1()
  {
    return this.refucond1;
  }

  public void setRefucond1(String refucond1)
  {
    this.refucond1 = refucond1;
  }

  public String getRefucond2()
  {
    return this.refucond2;
  }

  public void setRefucond2(String refucond2)
  {
    this.refucond2 = refucond2;
  }

  public String getSourceId() {
    return this.sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public String getSourceCd() {
    return this.sourceCd;
  }

  public void setSourceCd(String sourceCd) {
    this.sourceCd = sourceCd;
  }

  /**
   * BigDecimal is immutable, so each add stores a new object. A null augend makes BigDecimal.add
   * throw.
   */
  public void addExcessGpaHours(BigDecimal augend)
  {
    this.totalGpaHoursDiff = this.totalGpaHoursDiff.add(augend);
  }

  public void addExcessGpaPoints(BigDecimal augend) {
    this.totalGpaPointsDiff = this.totalGpaPointsDiff.add(augend);
  }

  public void addExcessMatchHours(BigDecimal augend) {
    this.totalMatchHoursDiff = this.totalMatchHoursDiff.add(augend);
  }

  public void addExcessRegisteredCredit(BigDecimal augend) {
    this.totalRegCreditDiff = this.totalRegCreditDiff.add(augend);
  }

  public Mref getTargetMastref() {
    return this.targetMastref;
  }

  public void setTargetMastref(Mref targetMastref) {
    this.targetMastref = targetMastref;
  }

  public BigDecimal getTotalMatchHoursDiff() {
    return this.totalMatchHoursDiff;
  }

  public void setTotalMatchHoursDiff(BigDecimal totalMatchHoursDiff) {
    this.totalMatchHoursDiff = totalMatchHoursDiff;
  }

  public BigDecimal getTotalGpaHoursDiff() {
    return this.totalGpaHoursDiff;
  }

  public void setTotalGpaHoursDiff(BigDecimal totalGpaHoursDiff) {
    this.totalGpaHoursDiff = totalGpaHoursDiff;
  }

  public BigDecimal getTotalGpaPointsDiff() {
    return this.totalGpaPointsDiff;
  }

  public void setTotalGpaPointsDiff(BigDecimal totalGpaPointsDiff) {
    this.totalGpaPointsDiff = totalGpaPointsDiff;
  }

  public BigDecimal getTotalRegCreditDiff() {
    return this.totalRegCreditDiff;
  }

  public void setTotalRegCreditDiff(BigDecimal totalRegCreditDiff) {
    this.totalRegCreditDiff = totalRegCreditDiff;
  }

  public BigDecimal getSavedMatchHoursDiff() {
    return this.savedMatchHoursDiff;
  }

  public void setSavedMatchHoursDiff(BigDecimal savedMatchHoursDiff) {
    this.savedMatchHoursDiff = savedMatchHoursDiff;
  }

  public BigDecimal getSavedGpaHoursDiff() {
    return this.savedGpaHoursDiff;
  }

  public void setSavedGpaHoursDiff(BigDecimal savedGpaHoursDiff) {
    this.savedGpaHoursDiff = savedGpaHoursDiff;
  }

  public BigDecimal getSavedGpaPointsDiff() {
    return this.savedGpaPointsDiff;
  }

  public void setSavedGpaPointsDiff(BigDecimal savedGpaPointsDiff) {
    this.savedGpaPointsDiff = savedGpaPointsDiff;
  }

  public BigDecimal getSavedRegCreditDiff() {
    return this.savedRegCreditDiff;
  }

  public void setSavedRegCreditDiff(BigDecimal savedRegCreditDiff) {
    this.savedRegCreditDiff = savedRegCreditDiff;
  }

  /**
   * Returns a result only when cfinal is 'X' and at least one rounded total reaches the scale
   * minimum. It returns null when every total is below the minimum, in the 'R', 'T' and 'U' cases,
   * and for any other cfinal. In that last case the totals are left untouched. targetMref must
   * carry single-character cscale and rounding codes, because adjustCreditContext returns null
   * otherwise. transferCourseList must be non-empty whenever a course is created or updated.
   */
  public RuleEvalResult assignExcessCredit(List<TransferCourse> transferCourseList, Mref targetMref, CatalogYearTerm instHighYearTerm)
  {
    this.com.getLogger().debug("Begin Assign Excess Credit cfinal[" + targetMref.getCfinal() + "] cassign[" + targetMref.getCassign() + "]");
    this.com.getLogger().debug("excess rcredit [" + this.totalRegCreditDiff + "] ecredit [" + this.totalMatchHoursDiff + "]gpahours [" + this.totalGpaHoursDiff + "]gpapoints [" + this.totalGpaPointsDiff + "]");

    // The minimum is one unit at the target's decimal scale, for example 0.01 for cscale "2".
    BigDecimal scale_min = setScaleMin(targetMref);

    if (StringUtils.equals(targetMref.getCfinal(), "X"))
    {
    	String cassign;
      // Any Com default rounding character at or above a space overrides the Mref's own cassign. A
      // lower character, such as '\0', defers to the Mref.
      if (this.com.getTdefround() >= ' ') {
        cassign = this.com.getTdefround() + "";
      }
      else if (StringUtils.equals(targetMref.getCassign(), "T"))
        cassign = "T";
      else {
        cassign = targetMref.getCassign();
      }
      // Each total is rounded separately, and only the rounded "credito" value is kept.
      Map<String, BigDecimal> totd_reg = CreditEvaluation.adjustCreditContext(targetMref.getCscale(), cassign, getTotalRegCreditDiff());
      BigDecimal registeredCredit = totd_reg.get("credito");

      Map<String, BigDecimal> totd_gpaH = CreditEvaluation.adjustCreditContext(targetMref.getCscale(), cassign, getTotalGpaHoursDiff());
      BigDecimal gpaHours = totd_gpaH.get("credito");

      Map<String, BigDecimal> totd_gpaP = CreditEvaluation.adjustCreditContext(targetMref.getCscale(), cassign, getTotalGpaPointsDiff());
      BigDecimal gpaPoints = totd_gpaP.get("credito");

      Map<String, BigDecimal> totd_match = CreditEvaluation.adjustCreditContext(targetMref.getCscale(), cassign, getTotalMatchHoursDiff());
      BigDecimal matchHours = totd_match.get("credito");

      // The totals are zeroed before the minimum check, so amounts that fall below it are dropped
      // rather than carried forward.
      setTotalGpaHoursDiff(BigDecimal.ZERO);
      setTotalGpaPointsDiff(BigDecimal.ZERO);
      setTotalMatchHoursDiff(BigDecimal.ZERO);
      setTotalRegCreditDiff(BigDecimal.ZERO);

      // A course is skipped only when all four values are below the minimum. For example, with
      // cscale "2", values of 0.004, 0, 0 and 0.009 produce no course, but one value of 0.01 does.
      if ((DecimalUtils.lessThan(registeredCredit.abs(), scale_min)) && (DecimalUtils.lessThan(gpaHours.abs(), scale_min)) && (DecimalUtils.lessThan(gpaPoints.abs(), scale_min)) && (DecimalUtils.lessThan(matchHours.abs(), scale_min))) {
        this.com.getLogger().debug("Excess Credit Course not created, credit and/or gpa values do not meet minimum requirement [" + scale_min + "]"); 
      }
      else{

      TransferCourse excourse = new TransferCourse(this.com);

      boolean pseudo = false;
      // A dpflg of "P" marks the course name as pseudo when it is set.
      if (StringUtils.equals(targetMref.getDpflg(), "P")) {
        pseudo = true;
      }

      if (StringUtils.isBlank(targetMref.getDcourse())) {
        this.com.getLogger().warn("ERROR: No Dcourse name specified.  Using blank name");
        excourse.setCourse("", pseudo);
      }
      else {
        excourse.setCourse(targetMref.getDcourse(), pseudo);
      }
      excourse.setNewcrse(true);

      excourse.setActc(targetMref.getActc());

      // Uses instHighYearTerm when Com has no transfer year-term or nodflt is 'Y'. Otherwise Com's
      // year-term string is used.
      if ((StringUtils.isBlank(this.com.getTranyt())) || (this.com.getNodflt() == 'Y')) {
        excourse.setYearTerm(instHighYearTerm);
      }
      else {
        excourse.setYearTerm(new CatalogYearTerm(this.com.getTranyt()));
      }

      // dpflg must be non-empty here, because its first character is read.
      excourse.setPflg(targetMref.getDpflg().charAt(0));
      excourse.setRegisteredCredit(registeredCredit);
      excourse.setEarnedCredit(matchHours);
      excourse.setGpaHours(gpaHours);
      excourse.setGpaPoints(gpaPoints);
      excourse.setInstcd(this.com.getInstcd());
      excourse.setInstidq(this.com.getInstidq());
      excourse.setInstid(this.com.getInstid());
      excourse.setEvalflg("E");
      excourse.setDpmask(this.com.getDpmask());
      excourse.setUcondsAt(0, this.refucond1);
      excourse.setUcondsAt(1, this.refucond2);

      // The reference institution comes from the list's last course, read before the new course is
      // appended.
      TransferCourse lastCourse = transferCourseList.get(transferCourseList.size() - 1);
      excourse.setReferenceInstid(lastCourse.getReferenceInstid());
      excourse.setReferenceInstcd(lastCourse.getReferenceInstcd());

      // Each created course takes the next evaluation group from Com's counter.
      excourse.setEvalgrp(setEvalGroup(this.com));
      excourse.setUgrade(targetMref.getDgrade());

      // A ScaleResults carrying only the course's grade is passed to
      // GradeCondsConversion.setGradeQ.
      ScaleResults scaleResults = new ScaleResults();
      scaleResults.setUgrade(excourse.getUgrade());
      GradeCondsConversion.setGradeQ(excourse, scaleResults, this.com);

      ToInstitutional.su2ic(targetMref, excourse, this.com);

      this.com.getLogger().debug("Excess Credit Course created." + DarsStringUtils.LINE_SEPARATOR + excourse.dump());

      // The source-course list is left empty and the new course is the only result. Because it is
      // also appended to the caller's list, a later call treats it as the last course.
      RuleEvalResult eval = new RuleEvalResult();
      eval.setInstcd(this.sourceCd);
      eval.setInstid(this.sourceId);
      eval.setSourceCourses(new ArrayList());
      eval.setResultCourses(new ArrayList());
      eval.getResultCourses().add(excourse);
      transferCourseList.add(excourse);
      return eval;
      }
    }
    else if ((StringUtils.equals(targetMref.getCfinal(), "R")) || (StringUtils.equals(targetMref.getCfinal(), "T")) || (StringUtils.equals(targetMref.getCfinal(), "U")))
    {
      this.com.getLogger().info("Excess Credit being assigned to last course");

      String cassign;
      // cfinal 'T' becomes "1", which is not a rounding code for adjustCreditContext. The sum is
      // therefore kept as is, unless cscale is "5", which floors it to 5 decimals.
      if (StringUtils.equals(targetMref.getCfinal(), "T"))
        cassign = "1";
      else {
        cassign = targetMref.getCfinal();
      }
      TransferCourse lastCourse = transferCourseList.get(transferCourseList.size() - 1);
      this.com.getLogger().info("Excess Credit being assigned to last course " + lastCourse.toString());

      // Each total is added to the last course's matching value and then rounded. With 3.00
      // registered credit, a total of 0.333, cscale "2" and cfinal 'R', the course gets 3.33, and
      // the 0.003 remainder is not carried forward.
      Map<String, BigDecimal> totd_reg = CreditEvaluation.adjustCreditContext(targetMref.getCscale(), cassign, getTotalRegCreditDiff().add(lastCourse.getRegisteredCredit()));
      BigDecimal registeredCredit = totd_reg.get("credito");
      lastCourse.setRegisteredCredit(registeredCredit);

      Map<String, BigDecimal> totd_gpaH = CreditEvaluation.adjustCreditContext(targetMref.getCscale(), cassign, getTotalGpaHoursDiff().add(lastCourse.getGpaHours()));
      BigDecimal gpaHours = totd_gpaH.get("credito");
      lastCourse.setGpaHours(gpaHours);

      Map<String, BigDecimal> totd_gpaP = CreditEvaluation.adjustCreditContext(targetMref.getCscale(), cassign, getTotalGpaPointsDiff().add(lastCourse.getGpaPoints()));
      BigDecimal gpaPoints = totd_gpaP.get("credito");
      lastCourse.setGpaPoints(gpaPoints);

      Map<String, BigDecimal> totd_match = CreditEvaluation.adjustCreditContext(targetMref.getCscale(), cassign, getTotalMatchHoursDiff().add(lastCourse.getEarnedCredit()));
      BigDecimal matchHours = totd_match.get("credito");
      lastCourse.setEarnedCredit(matchHours);

      // Only the running totals are cleared. The saved snapshot stays as it was.
      clearTotalDiffs();
      return null;
    } 
    return null;
    }

  /**
   * cscale "0" to "4" gives 1 to 0.0001. Anything else, including "5" or null, gives 0.00001.
   */
  private static BigDecimal setScaleMin(Mref targetMref)
  {
    if (StringUtils.equals(targetMref.getCscale(), "0"))
      return new BigDecimal("1.0");
    if (StringUtils.equals(targetMref.getCscale(), "1"))
      return new BigDecimal("0.1");
    if (StringUtils.equals(targetMref.getCscale(), "2"))
      return new BigDecimal("0.01");
    if (StringUtils.equals(targetMref.getCscale(), "3"))
      return new BigDecimal("0.001");
    if (StringUtils.equals(targetMref.getCscale(), "4")) {
      return new BigDecimal("0.0001");
    }
    return new BigDecimal("0.00001");
  }

  /**
   * A blank counter starts at "0". Otherwise the counter is incremented and stored back, so "4"
   * gives "5". A non-numeric value throws NumberFormatException.
   */
  private static String setEvalGroup(Com com)
  {
    if (StringUtils.isBlank(com.getLstevalgrp())) {
      com.setLstevalgrp("0");
      return "0";
    }
    int eval = Integer.parseInt(com.getLstevalgrp());
    eval++;
    String evalGrp = eval + "";
    com.setLstevalgrp(evalGrp);
    return evalGrp;
  }

  public void setSavedDiffsFromTotalDiffs()
  {
    // Copying the references is enough, since BigDecimal values are immutable and the add methods
    // replace rather than modify them.
    this.savedMatchHoursDiff = this.totalMatchHoursDiff;
    this.savedRegCreditDiff = this.totalRegCreditDiff;
    this.savedGpaHoursDiff = this.totalGpaHoursDiff;
    this.savedGpaPointsDiff = this.totalGpaPointsDiff;

    if (this.com.getLogger().isTraceEnabled())
    {
      this.com.getLogger().trace("   Excess Credit Update: set saved diffs from current total diffs");
      // The format string is built only when trace logging is on. Each value is shown with 7
      // decimals in a 10-character field.
      this.com.getLogger().trace(String.format("   Save Current Total Diffs - MatchHrs: %1$10.7f  RegCredit: %2$10.7f  GpaHrs: %3$10.7f  GpaPts: %4$10.7f", new Object[] { this.savedMatchHoursDiff, this.savedRegCreditDiff, this.savedGpaHoursDiff, this.savedGpaPointsDiff }));
    }
  }

  public void setTotalDiffsFromSavedDiffs()
  {
    // Restores the running totals to the last snapshot, discarding anything added since.
    this.totalMatchHoursDiff = this.savedMatchHoursDiff;
    this.totalRegCreditDiff = this.savedRegCreditDiff;
    this.totalGpaHoursDiff = this.savedGpaHoursDiff;
    this.totalGpaPointsDiff = this.savedGpaPointsDiff;

    if (this.com.getLogger().isTraceEnabled())
    {
      this.com.getLogger().trace("   Excess Credit Update: set current total diffs from saved diffs");
      this.com.getLogger().trace(String.format("   Reset Total Diffs -   MatchHrs: %1$10.7f  RegCredit: %2$10.7f  GpaHrs: %3$10.7f  GpaPts: %4$10.7f", new Object[] { this.totalMatchHoursDiff, this.totalRegCreditDiff, this.totalGpaHoursDiff, this.totalGpaPointsDiff }));
    }
  }

  public void clearTotalDiffs()
  {
    // Unlike the setters, this guarantees non-null zeros for the next additions.
    this.totalGpaHoursDiff = BigDecimal.ZERO;
    this.totalMatchHoursDiff = BigDecimal.ZERO;
    this.totalGpaPointsDiff = BigDecimal.ZERO;
    this.totalRegCreditDiff = BigDecimal.ZERO;
    this.com.getLogger().trace("   Excess Credit Update: Clear current total diffs");
  }

  public void clearSavedDiffs() {
    this.savedMatchHoursDiff = BigDecimal.ZERO;
    this.savedRegCreditDiff = BigDecimal.ZERO;
    this.savedGpaHoursDiff = BigDecimal.ZERO;
    this.savedGpaPointsDiff = BigDecimal.ZERO;
    this.com.getLogger().trace("   Excess Credit Update: Clear saved total diffs");
  }
}
