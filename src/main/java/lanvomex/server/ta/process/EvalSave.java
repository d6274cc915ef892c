package lanvomex.server.ta.process;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.StopWatch;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.common.logger.Logger;
import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.apis.student.StuEgrpCourse;
import lanvomex.apis.student.StuEgrpCoursePK;
import lanvomex.apis.student.StuEvalgrp;
import lanvomex.apis.student.StuEvalgrpPK;
import lanvomex.apis.student.StuMaster;
import lanvomex.server.com.Com;
import lanvomex.server.course.SimpleCourse;
import lanvomex.server.student.Student;
import lanvomex.server.ta.TransferContext;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.process.rule.RuleEvalResult;
import lanvomex.slayer.student.StudentService;

/*
 * This class is responsible for saving transfer evaluation results.
 * 
 */
public class EvalSave {
  /** Object containing the logging / tracing functions */
  private Logger logger;
  private Com com = null;

  /**
   * Groups accumulate across saveEvaluation calls on the same instance; nothing in this class
   * removes them.
   */
  List<StuEvalgrp> validEvalgrps;

  public EvalSave(Com com) {
    this.com = com;
    this.logger = com.getLogger();
    validEvalgrps = new ArrayList<>();
  }

  /*
   * This method saves the transfer evaluation results to the u.achieve database
   */
  public void saveEvaluation(Student student, List<RuleEvalResult> evalResults,
      TransferContext transferContext) {
    logger.debug("Beginning to save Evaluation results");
    StopWatch sw = new StopWatch();
    sw.start();
    
    if (evalResults == null || evalResults.isEmpty()) {
      // There are no results to process, return
      logger.debug("No Evaluation results to save, exiting...");
      sw.stop();
      return;
    } else if (com.getEvalsave() == 'N') {
      logger.debug("Saving of evaluation results turned off, exiting.");
      sw.stop();
      return;
    }
    
    // Only save when evalsave is 'U' or the evalrun is A, C, E or M.
    if (com.getEvalsave() != 'U' && com.getEvalrun() != 'A' && com.getEvalrun() != 'C'
        && com.getEvalrun() != 'E' && com.getEvalrun() != 'M') {
      logger.debug("Saving of evaluation results turned off, exiting.");
      sw.stop();
      return;
    }
    
    StuMaster stuMaster = null;
    if (student.getIntSeqNo() != null) {
      try {
      	// Any lookup failure is treated the same as a student who does not exist.
      	stuMaster = (StuMaster) transferContext.getStudentService().get(StuMaster.class, student.getIntSeqNo());
      } catch (Exception e) {
        logger.debug("Student not found in u.achieve tables, transfer results cannot be saved to database");
      }
    }
    if (stuMaster == null) {
      if (logger.isDebugEnabled()) {
        logger.debug("Student doesn't exist in lanvomex tables [" + com.getStudentKeyString() + "]");
        logger.debug("Transfer Evaluation results cannot be saved to u.achieve tables.");
      }
      return;
    }
    
    // Set the last completed target course on the student master record
    stuMaster.setTctlast(String.valueOf(student.getLastTargetCourseIndex()));
    // The student master update is issued before any group is numbered or saved.
    transferContext.getStudentService().update(stuMaster);
    // Find a valid Evaluation Group number to use for each transfer evaluation result attached
    // to this student
    Set<String> usedEvalGroupNumbers = getEvalGroupUsed(stuMaster, transferContext);
    String lastEvalGrpNumber = "000";
    // A number already held on com takes precedence over the largest number stored for the
    // student.
    if (!StringUtils.isBlank(com.getLstevalgrp())) {
      lastEvalGrpNumber = com.getLstevalgrp();
    } else {
      lastEvalGrpNumber = findLargest(usedEvalGroupNumbers);
    }
    for (RuleEvalResult evalResult : evalResults) {
      // A number is reserved for every result, including those that keep "999", so "999" results
      // still advance the sequence.
      lastEvalGrpNumber = getEvalGrpNumber(lastEvalGrpNumber, usedEvalGroupNumbers);
      // Results already grouped as "999" keep that number; all others take the newly reserved one.
      if (!(evalResult.getEvalGrp() != null && evalResult.getEvalGrp().equals("999"))) {
        evalResult.setEvalGrp(lastEvalGrpNumber);
      }
      StuEvalgrp newGrp = createEvalGroup(evalResult, transferContext.getStudentService(), stuMaster);
      // Every group is passed to the mutator, including groups kept off the save list.
      transferContext.getTransferResultsMutator().mutate(newGrp, com);
    }
    try {
      if (com.getLogger().isTraceEnabled()){
        com.getLogger().trace("EvalGrps to be saved:");
        for (StuEvalgrp stuEvalgrp : validEvalgrps) {
          com.getLogger().trace(stuEvalgrp.getComp_id().toString());
        }
      }
      // Any failure while saving is rethrown unchecked, with the original as its cause.
      transferContext.getTransferResultsMutator().saveResults(validEvalgrps, evalResults, com);
    } catch (Exception e) {
      String message = "Error saving transfer evaluation results.";
      throw new RuntimeException(message, e);
    }
    
    sw.stop();
    logger.debug("Finished saving Evaluation results in " + sw.toString() + "\n");
  }

  /**
   * Method finds the largest EvalGroup number that is used. EvalGroup is a three-position
   * character field that is incremented numerically when TA saves a new eval.
   */
  private String findLargest(Set<String> usedEvalGroupNumbers) {
    int largest = 0;
    if (!CollectionUtils.isEmpty(usedEvalGroupNumbers)) {
      for (String s : usedEvalGroupNumbers) {
        // Any stored number that is not numeric throws NumberFormatException here.
        int curr = Integer.parseInt(s);
        if (curr > largest)
          largest = curr;
      }
    }

    // An empty or null set, or one holding only zeros, starts numbering from "000", so the first
    // number is "001".
    if (largest == 0) {
      return "000";
    }
    // Returned unpadded, e.g. "42"; the generator parses it, so padding is not needed here.
    return String.valueOf(largest);
  }

  /**
   * Method returns all of the EvalGroups that are used by a student. This method is used
   * by this save to make sure not to save a grouping number that is already in use.
   */
  private Set<String> getEvalGroupUsed(StuMaster stuMaster, TransferContext transferContext) {
    Set<String> set = new HashSet<>();
    List<Map<String, Object>> usedEvalGrpNumbers = transferContext.getStudentService().findAllEvalGrps(stuMaster.getIntSeqNo());
    Iterator<Map<String, Object>> iter = usedEvalGrpNumbers.iterator();
    while (iter.hasNext()) {
      // Keys come from the "evalgrp" entry of each returned row.
      set.add((String) iter.next().get("evalgrp"));
    }
    return set;
  }

  /**
   * Method generates a valid EvalGroup number to the student's saved group of transfer credit.
   */
  private String getEvalGrpNumber(String lastEvalGrp, Set<String> usedEvalGroupNumbers) {
    // Generate the next evalgrp, skipping numbers already in use; give up after 5 seconds.
    long startTime = System.currentTimeMillis();
    do {
      // Each step adds one and wraps from 997 to 000, padding to three digits, e.g. "041" gives
      // "042" and "997" gives "000".
      lastEvalGrp = generateNextEvalString(lastEvalGrp);
      // The time limit is the only exit when every number from 000 to 997 is already in the set,
      // since the generator cycles through those 998 values forever.
      if (System.currentTimeMillis() - startTime >= 5000) {
        throw new RuntimeException(
            "Could not find available EvalGrp number, terminating never-ending loop");
      }
    } while (usedEvalGroupNumbers.contains(lastEvalGrp));

    // Reserving the number in the shared set keeps later results in the same save from reusing it.
    usedEvalGroupNumbers.add(lastEvalGrp);
    
    // Stored on com so that a later save through the same com resumes after this number instead of
    // rescanning the table.
    com.setLstevalgrp(lastEvalGrp);
    return lastEvalGrp;
  }

  /** Method does the grunge work of generating the eval group number */
  private String generateNextEvalString(String lastEvalGrp) {
    int eval;
    try {
      // A blank or non-numeric value falls back to zero, so the next number is "001".
      eval = Integer.parseInt(lastEvalGrp);
    } catch (Exception e) {
      eval = 0;
      // We ignore this and just set the starting point to zero if there
      // is a problem
      logger.trace("last evalgrp blank, starting at 1");
    }
    // Wrap around after 997 so that 998 and 999 are never generated
    if (eval >= 997) {
      eval = -1;
    }

    // Increment to the next number
    eval++;
    // Convert back to the sting
    String evalGrp = String.valueOf(eval);
    evalGrp = StringUtils.trim(evalGrp);
    // String is now three positions, the evalgrp field on the table is a 3
    // character long field but it tries to be numeric.
    String finalEvalgrp;
    // Pads to the three-character column, e.g. 7 becomes "007" and 42 becomes "042".
    if (evalGrp.length() == 1) {
      finalEvalgrp = "00" + evalGrp;
    } else if (evalGrp.length() == 2) {
      finalEvalgrp = "0" + evalGrp;
    } else {
      finalEvalgrp = evalGrp;
    }
    return finalEvalgrp;
  }

  /** 
   * Method orchestrates the creation of the evalgroup. 
   */
  protected StuEvalgrp createEvalGroup(RuleEvalResult ruleEvalResult, StudentService studentService, StuMaster stuMaster) {
    // Here's where we create the records
    StuEvalgrp evalGrp = createNewEvalgrp(ruleEvalResult, stuMaster, com);

    for (TransferCourse course : ruleEvalResult.getResultCourses()) {
      StuAcadrec newc = createNewFullStuAcadrec(course, stuMaster);
      StuEgrpCourse egrpCourse = createNewFullEgrpCourse(course, newc, stuMaster);
      // Linking to the group must come after the key is built, because it overwrites the key's
      // evalgrp with the group's number.
      addEgrpCourse(egrpCourse, newc);
      addEgrpCourse(egrpCourse, evalGrp);
    }

    // Indicates that we have been run in a way that doesn't save evaluations
    if (stuMaster == null) {
      // Without a student master, the group is returned before source courses are linked and is
      // never added to the save list.
      return evalGrp;
    }
    
    // Returning early inside this loop leaves the group off the save list. Source courses already
    // linked stay attached, and the remaining ones are skipped.
    for (TransferCourse course : ruleEvalResult.getSourceCourses()) {
      StuAcadrecPK pk = null;
      // A stored search key is reused when present; either way its student master is replaced
      // below.
      pk = course.getStudentCourse().getSearchPk();
      if(pk==null){
    		pk = new StuAcadrecPK();
    		pk.setStuMaster((stuMaster));
    		pk.setSourceId(course.getInstid());
    		pk.setSourceCd(course.getInstcd());
    		pk.setCdpmask(course.getDpmask());
    		pk.setCrsYt(course.getYearTerm().toString());
    		pk.setCrsNum(course.getCourseID());
      }
      pk.setStuMaster(stuMaster);
      StuAcadrec oldc = null;
			oldc = studentService.initCourse(pk); 
      if (oldc == null) {
        if (logger.isDebugEnabled()) {
          // Student Course didn't exist in u.achieve tables
          logger.debug("Course does not exist in u.achieve tables [" + pk.toString() + "]");
          logger.debug("StuEvalgrp cannot be saved to u.achieve tables [" + evalGrp.toString() + "]");
        }
        return evalGrp;
      }
      // The existence check runs first, so a course that is both missing and home is reported as
      // missing.
      if (sourceIsHomeCourse(course)) {
        if (logger.isDebugEnabled()) {
          // When we match a home source course, we don't save the
          // acadrec
          logger.debug("TA Source Course reflects a home course, matches com.instid/instcd ["
              + pk.toString() + "]");
          logger.debug("StuEvalgrp cannot be saved to u.achieve tables [" + evalGrp.toString() + "]");
        }
        return evalGrp;
      }
      // Need to update values on u.achieve acadrec
      applySourceCourseUpdatedValues(oldc, course);
      StuEgrpCourse egrpCourse = createAdditionalEgrpCourse(course, oldc, stuMaster);
      addEgrpCourse(egrpCourse, oldc);
      // Need to explicitly set the key for our egrp record
      addEgrpCourse(egrpCourse, evalGrp);
    }
    // If we are saving home evals
    if (com.getEvalhome() == 'H' || com.getEvalhome() == 'A' || com.getEvalhome() == 'E') {
      if (matchesHome(evalGrp)) {
        // Must return evalgrp.
        return evalGrp;
      }
    }
    // Only groups that reach this point are passed to saveResults.
    addToValidList(evalGrp);
    return evalGrp;
  }

  /**
   * If the value of insid/instcd matches the home institutional instid and instcd we have a
   * situation in which we "save home evals" and we should prevent the eval from being saved.
   */
  boolean matchesHome(StuEvalgrp evalGrp) {
    if (equ(com.getInstid(), evalGrp.getSourceId()) && checkInstcd(evalGrp)) {
      return true;
    }
    return false;
  }

  private boolean checkInstcd(StuEvalgrp evalGrp) {
    // A source code matches home when it equals the home instcd, or the alternate hinstcd when
    // hinstcdsw is 'Y' or 'B'.
    return equ(evalGrp.getSourceCd(), com.getInstcd())
        || ((com.getHinstcdsw() == 'Y' || com.getHinstcdsw() == 'B') && equ(evalGrp.getSourceCd(),
            com.getHinstcd()));
  }

  /**
   * ON THE SOURCE COURSE: If the value of instid/instcd matches the home institutional instid and
   * instcd we have a situation in which we "save home evals" and we should prevent the eval from
   * being saved.
   */
  private boolean sourceIsHomeCourse(TransferCourse course) {
    if (equ(com.getInstid(), course.getInstid()) && checkInstcd(course)) {
      return true;
    }
    return false;
  }

  /**
   * Compare two trimmed values, null = "   ".
   */
  private static boolean equ(String val1, String val2) {
    // Null, empty and all-blank values compare equal, e.g. null and "   " both become "".
    return StringUtils.trimToEmpty(val1).equals(StringUtils.trimToEmpty(val2));
  }

  private boolean checkInstcd(TransferCourse course) {
    return equ(course.getInstcd(), com.getInstcd())
        || ((com.getHinstcdsw() == 'Y' || com.getHinstcdsw() == 'B') && equ(course.getInstcd(),
            com.getHinstcd()));
  }

  /**
   * Values from the transfer course are copied onto the existing acadrec record
   */
  private void applySourceCourseUpdatedValues(StuAcadrec oldc, TransferCourse course) {
    oldc.setEcredit(course.getEarnedCredit());
    oldc.setGpahrs(course.getGpaHours());
    oldc.setGpapts(course.getGpaPoints());
    oldc.setGradeq(course.getGradeq());
    oldc.setCtitle(course.getTitle());
  }

  protected StuEgrpCourse createAdditionalEgrpCourse(TransferCourse course, StuAcadrec oldc,
      StuMaster stuMaster) {
    StuEgrpCourse egrpCourse = new StuEgrpCourse();
    StuEgrpCoursePK pk = new StuEgrpCoursePK();
    egrpCourse.setComp_id(pk);
    if (stuMaster == null) {
      pk.setStuMastNo(null);
    } else {
      pk.setStuMastNo(stuMaster.getIntSeqNo());
    }
    pk.setCrsSeq(oldc.getComp_id().getCrsSeq());
    pk.setEvalgrp(course.getEvalgrp()); // the GROUP row id
    pk.setSourceId(oldc.getComp_id().getSourceId());
    pk.setSourceCd(oldc.getComp_id().getSourceCd());
    pk.setCrsNum(oldc.getComp_id().getCrsNum());
    pk.setCdpmask(oldc.getComp_id().getCdpmask());
    pk.setCrsYt(oldc.getComp_id().getCrsYt());
    return egrpCourse;
  }

  /**
   * Method creates a new evalGrp record, given certain values on the parms record.
   */
  protected StuEvalgrp createNewEvalgrp(RuleEvalResult ruleEvalResult, StuMaster stuMaster, Com com) {
    StuEvalgrp evalGrp = new StuEvalgrp();
    StuEvalgrpPK pk = new StuEvalgrpPK();
    evalGrp.setComp_id(pk);
    if (stuMaster == null) {
      pk.setStuMaster(null);
    } else {
      pk.setStuMaster((stuMaster));
    }
    pk.setEvalgrp(ruleEvalResult.getEvalGrp());
    evalGrp.setDpmask(com.getDpmask());
    evalGrp.setSourceId(ruleEvalResult.getInstid());
    evalGrp.setSourceCd(StringUtils.defaultString(ruleEvalResult.getInstcd(),"   "));
    evalGrp.setInstcd(StringUtils.defaultString(com.getInstcd(),"   "));
    // Do not certify this student
    evalGrp.setCertify(" ");
    evalGrp.setSourceCd(StringUtils.defaultString(ruleEvalResult.getInstcd(),"   "));
    // Lock the evalGrp only when locktran is set
    if (com.getLocktran()=='Y') {
      evalGrp.setEvallock("L");
    } else {
      evalGrp.setEvallock(" ");
    }
    return evalGrp;
  }

  /**
   * Creates a StuEgrpCourse record for a newly created transfer course acadrec.
   */
  protected StuEgrpCourse createNewFullEgrpCourse(TransferCourse course, StuAcadrec newc,
      StuMaster stuMaster) {
    StuEgrpCourse egrpCourse = new StuEgrpCourse();
    StuEgrpCoursePK pk = new StuEgrpCoursePK();
    egrpCourse.setComp_id(pk);
    if (stuMaster == null) {
      pk.setStuMastNo(null);
    } else {
      pk.setStuMastNo(stuMaster.getIntSeqNo());
    }
    pk.setCrsSeq(newc.getComp_id().getCrsSeq());
    pk.setEvalgrp(course.getEvalgrp()); // the GROUP row id
    pk.setSourceId(newc.getComp_id().getSourceId());
    pk.setSourceCd(StringUtils.defaultString(newc.getComp_id().getSourceCd(),"   "));
    pk.setCrsNum(newc.getComp_id().getCrsNum());
    pk.setCdpmask(newc.getComp_id().getCdpmask());
    pk.setCrsYt(newc.getComp_id().getCrsYt());
    return egrpCourse;
  }

  /**
   * Method creates a new transfer course record, given certain values on the course.
   */
  protected StuAcadrec createNewFullStuAcadrec(TransferCourse course, StuMaster stuMaster) {
    StuAcadrec newc = new StuAcadrec();
    StuAcadrecPK pk = new StuAcadrecPK();
    newc.setComp_id(pk);
    // If we are running in a way that we don't want to save this particular
    // result, then we pass a null
    if (stuMaster == null) {
      pk.setStuMaster(null);
    } else {
      pk.setStuMaster(stuMaster);
    }

    pk.setSourceId(course.getInstid());
    pk.setSourceCd(StringUtils.defaultString(course.getInstcd(),"   "));
    pk.setCdpmask(course.getDpmask());
    pk.setCrsYt(course.getYearTerm().toString());
    pk.setCrsNum(course.getCourseID());
    pk.setCrsSeq(course.getSeq());
    newc.setGpahrs(course.getGpaHours());
    newc.setGpapts(course.getGpaPoints());
    newc.setRcredit(course.getRegisteredCredit());
    newc.setEcredit(course.getEarnedCredit());
    newc.setEvalflg("E");
    newc.setGrade(course.getGrade());
    newc.setGradeq(course.getGradeq());
    if (course.getAltCourse() != null) {
      // Up to three alternate courses are copied; missing slots get "".
      newc.setAcourse1(getACourse(course.getAltCourse(), 0, 'N'));
      newc.setApflg1(getACourse(course.getAltCourse(), 0, 'P'));
      newc.setAcourse2(getACourse(course.getAltCourse(), 1, 'N'));
      newc.setApflg2(getACourse(course.getAltCourse(), 1, 'P'));
      newc.setAcourse3(getACourse(course.getAltCourse(), 2, 'N'));
      newc.setApflg3(getACourse(course.getAltCourse(), 2, 'P'));
    }
    if (course.getIflg() != null) {
      // Only the first five flag positions are copied.
      newc.setIflg1(course.getIflgAt(0));
      newc.setIflg2(course.getIflgAt(1));
      newc.setIflg3(course.getIflgAt(2));
      newc.setIflg4(course.getIflgAt(3));
      newc.setIflg5(course.getIflgAt(4));
    }
    newc.setRepeatf(course.getRepeatf());
    newc.setHonors(course.getHonors());
    newc.setAgclc(course.getAgclc());
    newc.setActc(course.getActc());
    newc.setBacc(course.getBacc());
    newc.setPflg(String.valueOf(course.getPflg()));
    // The reference title is cut to its first 30 characters; a null title stays null.
    newc.setRtitle(StringUtils.substring(course.getReferenceTitle(),0,30));
    newc.setXpflg(course.getXpflg());
    newc.setXcourse(course.getXCourse());
    newc.setCline(course.getCLine());
    // Rather than use the multiple objects for the condition codes, we create
    // a single string of the condition codes.
    newc.setCondc(parseConditionCode(course));
    newc.setCtitle(course.getCtitle());
    newc.setCertify(" ");
    return newc;
  }

  /**
   * Method joins the course's condition codes into a single condc string.
   */
  protected String parseConditionCode(TransferCourse course) {
    StringBuffer news = new StringBuffer();
    if (course.getCondc() == null)
      return "";
    // Codes are joined with no separator, e.g. ["A", "B"] gives "AB"; a null list gives "".
    for (String s : course.getCondc()) {
      news.append(s);
    }
    return news.toString();
  }

  protected String getACourse(List<SimpleCourse> altCourse, int i, char c) {
    if (altCourse == null)
      return "";
    // An index past the end of the list yields "", so shorter lists fill the remaining slots with
    // blanks.
    if (altCourse.size() < i + 1)
      return "";
    // 'N' returns the course ID; any other selector returns the pseudo flag "P" or " ".
    if (c == 'N') {
      return altCourse.get(i).getCourseID();
    } else {
      if (altCourse.get(i).isPseudo()) {
        return "P";
      } else {
        return " ";
      }
    }
  }

  /**
   * Links the egrp course to the acadrec record.
   */
  protected void addEgrpCourse(StuEgrpCourse egrp, StuAcadrec course) {
    egrp.setStuAcadrec(course);
    // The child list is created on first use, so records built with no list can still be linked.
    if (course.getStuEgrpCourses() == null)
      course.setStuEgrpCourses(new ArrayList<StuEgrpCourse>());
    course.getStuEgrpCourses().add(egrp);
  }

  /**
   * Links the egrp course to the evalgrp record and copies the evalgrp key onto it.
   */
  protected void addEgrpCourse(StuEgrpCourse egrp, StuEvalgrp grp) {
    egrp.setStuEvalgrp(grp);
    // The egrp course takes the group's number here, replacing whatever evalgrp it was built with.
    egrp.getComp_id().setEvalgrp(grp.getComp_id().getEvalgrp());
    if (grp.getStuEgrpCourses() == null)
      grp.setStuEgrpCourses(new ArrayList<StuEgrpCourse>());
    grp.getStuEgrpCourses().add(egrp);
  }

  private void addToValidList(StuEvalgrp evalgrp) {
    validEvalgrps.add(evalgrp);
  }
 
}
