package lanvomex.server.com;
import java.math.RoundingMode;

import org.apache.commons.lang.StringUtils;
import lanvomex.apis.common.logger.DefaultLoggerImpl;

/**
 * Several setters also derive companion fields: derCString, gpatestString, the GPA and percent
 * rounding settings, and the run flags. Set these through their setters and not by assigning
 * fields directly.
 */
public class Com implements Cloneable {
  /**
   * Held zero-based. setCrsbgn subtracts one from what it is given.
   */
  private int crsbgn = 3;
  private int crpcrse = 3;
  private int crsend = 7;
  private int crslng = 4;
  /**
   * Held zero-based. setDeptbgn subtracts one from what it is given.
   */
  private int deptbgn = 0;
  private int deptlng = 3;
  private int dropdup = 0;
  private int gradelng = 0;
  private int gradeout = 0;
  private int hrsdec = 1;
  private int hrsoutu = 22;
  private String dprogtxt = "PROGRAM CODE: ";  // program title
  private String dprogtxtsh = "PROGRAM: ";
  private String earnedtext = "EARNED:";
  private String endtext = "************************ END OF ANALYSIS ************************";
  private String degdatetxt = "GRADUATION DATE: ";
  private String demo = "TYPICALLY STUDENT DESCRIPTIVE DATA GOES HERE...";
  private String gpaptstext = "POINTS";
  private String groupstext = "SETS";
  private String grouptext = "SET";
  private String grp = "";
  private String haddedtext = "HOUR ADDED";
  private String hourstext = "HOURS";
  private String hourtext = "HOUR";
  private String hsaddedtext = "HOURS ADDED";
  private char hsep = '=';
  private String hstakentext = "HOURS TAKEN";
  private String htakentext = "HOUR TAKEN";
  private String dupchr = ">D";
  private String drpchr = ">X";
  private String gpadrpchr = ">G";
  private char extout = ' ';
  private char hinstcdsw = ' ';
  private String hinstcd = "";
  private String crsinstcd = ""; // institution identification
  private char crsinstcdh = ' ';
  private char evaldel = ' ';
  private char crlstrflg = 'S';
  private String crsblk = ""; // blank course identifier
  private char crsflg = 'T';
  private char csrun = 'Y';
  private String cstakentext = "COURSES TAKEN";
  private String ctakentext = "COURSE TAKEN";
  private char ctitleflg = 'R';
  private char ctlcd = ' ';
  private String curyt = "";
  private char curytskip = ' ';
  private char cvtsw = ' ';
  private String cvtinstcd = "";
  private String cvttext = "PROCESSED AS: ";
  private String dashs = "";
  private String date = "";
  private char dbanyc = '%';
  private String degdate = "";
  private char derc = '%';
  private String derCString = "%";
  private char ditto = '"';
  private char dolow = ' ';
  private char usedprogcd = ' ';
  private String dpmask = "";
  /**
   * Starts at 0, so the first setDpmask with any source of 0 or above and a non-blank mask is
   * accepted.
   */
  private int dpmaskSource = 0;
  private char dpmaskctl = ' ';
  private String dprog = ""; // degree program identification code
  private String webTitle = "";
  private char drtype = ' ';
  private String drval = "";
  private char duplctl = 'L';
  private char duplctl41 = ' ';
  private String eol = "";
  private String errcode = "";
  private char evalhome = ' ';
  private char evallockc = ' ';
  private char evalrun = 'D';
  private char excctl = ' ';
  private char forcem = 'F';
  private String fulldemo = "";
  private String fulldemo1 = "";
  private String fulldemo2 = "";
  private String gcatlyt = "";
  private String ginstcd = "";
  private char gpaorder = ' ';
  private char gparound = ' ';
  private int gpaCalcScale = 3;
  private RoundingMode gpaRoundingMode = RoundingMode.DOWN;
  private int pctscale = 3;
  private int pctprecisn = 3;
  private char pctround = 'T';
  private RoundingMode pctRoundingMode = RoundingMode.DOWN;
  private int defaultScale = 5;
  private RoundingMode defaultRoundingMode = RoundingMode.DOWN;
  private char gpascale = ' ';
  private char gpatest = 'Y';
  private String gpatestString = " ";
  private String gpatext = "GPA";
  private char gpaweight = ' ';
  private char grade4 = ' ';
  private String gradekey = "";
  private char hcmaxctl = ' ';
  private char hideselect = ' ';
  private char hrsscale = '1';
  private String idprog = "";
  private String idprogx = "";
  private char ignoreip = ' ';
  private String ilyt = "";
  private char initflg = 'C';
  private String instcd = "";
  private String instid = "";
  private boolean runTransfer = false;
  private boolean runAudit = false;
  private boolean sortCoursesYT = false;
  private boolean domore = false;

  private lanvomex.apis.common.logger.Logger logger = new DefaultLoggerImpl();


  public void setCrlstrflg(char crlstrflg) {
    this.crlstrflg = crlstrflg;
  }

  public int getCrpcrse() {
    return crpcrse;
  }

  public void setCrpcrse(int crpcrse) {
    this.crpcrse = crpcrse;
  }

  public int getCrsbgn() {
    return crsbgn;
  }

  /**
   * Takes a one-based position and stores it zero-based: 4 is stored as 3, and 0 or a negative
   * value is stored as 0. getCrsbgn returns the stored value, so passing a getter result back into
   * this setter shifts the position left by one.
   */
  public void setCrsbgn(int crsbgn) {
    if (crsbgn > 0) {
      this.crsbgn = crsbgn - 1;
    } else {
      this.crsbgn = 0;
    }
  }

  public String getCrsblk() {
    return crsblk;
  }

  public void setCrsblk(String crsblk) {
    this.crsblk = crsblk;
  }

  public char getCrsflg() {
    return crsflg;
  }

  public void setCrsflg(char crsflg) {
    this.crsflg = crsflg;
  }

  public int getCrsend() {
    return crsend;
  }

  public void setCrsend(int crsend) {
    this.crsend = crsend;
  }

  public int getCrslng() {
    return crslng;
  }

  public void setCrslng(int crslng) {
    this.crslng = crslng;
  }

  public char getCsrun() {
    return csrun;
  }

  public void setCsrun(char csrun) {
    this.csrun = csrun;
  }

  public String getCstakentext() {
    return cstakentext;
  }

  public void setCstakentext(String cstakentext) {
    this.cstakentext = cstakentext;
  }

  /**
   * Writes the same field as setCstakentext.
   */
  public void setCstakentex(String cstakentext) {
    this.cstakentext = cstakentext;
  }


  public String getCtakentext() {
    return ctakentext;
  }

  public void setCtakentext(String ctakentext) {
    this.ctakentext = ctakentext;
  }

  public char getCtitleflg() {
    return ctitleflg;
  }

  public void setCtitleflg(char ctitleflg) {
    this.ctitleflg = ctitleflg;
  }

  public String getCrsinstcd() {
    return crsinstcd;
  }

  public void setCrsinstcd(String crsinstcd) {
    this.crsinstcd = crsinstcd;
  }

  public char getCrsinstcdh() {
    return crsinstcdh;
  }

  public void setCrsinstcdh(char crsinstcdh) {
    this.crsinstcdh = crsinstcdh;
  }

  public char getCtlcd() {
    return ctlcd;
  }

  public void setCtlcd(char ctlcd) {
    this.ctlcd = ctlcd;
  }

  public String getCuryt() {
    return curyt;
  }

  public void setCuryt(String curyt) {
    this.curyt = curyt;
  }

  public char getCurytskip() {
    return curytskip;
  }

  public void setCurytskip(char curytskip) {
    this.curytskip = curytskip;
  }

  /**
   * True only when curytskip is 'Y' and curyt has non-whitespace text. A null or all-space curyt
   * gives false.
   */
  public boolean isCheckDate() {
    if (curytskip == 'Y' && StringUtils.isNotBlank(curyt)) {
      return true;
    }
    return false;
  }

  public String getCvtinstcd() {
    return cvtinstcd;
  }

  public void setCvtinstcd(String cvtinstcd) {
    this.cvtinstcd = cvtinstcd;
  }

  public char getCvtsw() {
    return cvtsw;
  }

  public void setCvtsw(char cvtsw) {
    this.cvtsw = cvtsw;
  }

  public String getCvttext() {
    return cvttext;
  }

  public void setCvttext(String cvttext) {
    this.cvttext = cvttext;
  }

  public String getDashs() {
    return dashs;
  }

  public void setDashs(String dashs) {
    this.dashs = dashs;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public char getDbanyc() {
    return dbanyc;
  }

  public void setDbanyc(char dbanyc) {
    this.dbanyc = dbanyc;
  }

  public String getDegdate() {
    return degdate;
  }

  public void setDegdate(String degdate) {
    this.degdate = degdate;
  }

  public String getDegdatetxt() {
    return degdatetxt;
  }

  public void setDegdatetxt(String degdatetxt) {
    this.degdatetxt = degdatetxt;
  }

  public String getDemo() {
    return demo;
  }

  public void setDemo(String demo) {
    this.demo = demo;
  }

  public int getDeptbgn() {
    return deptbgn;
  }

  /**
   * Same one-based to zero-based conversion as setCrsbgn: 1 is stored as 0, and values of 0 or
   * below are stored as 0.
   */
  public void setDeptbgn(int deptbgn) {
    if (deptbgn > 0) {
      this.deptbgn = deptbgn - 1;
    } else {
      this.deptbgn = 0;
    }
  }

  public int getDeptlng() {
    return deptlng;
  }

  public void setDeptlng(int deptlng) {
    this.deptlng = deptlng;
  }

  public char getDerc() {
    return derc;
  }

  /**
   * derCString has no setter of its own. This is the only place that keeps it equal to derc.
   */
  public void setDerc(char derc) {
    this.derc = derc;
    this.derCString = String.valueOf(derc);
  }

  public String getDerCString() {
    return derCString;
  }

  public char getDitto() {
    return ditto;
  }

  public void setDitto(char ditto) {
    this.ditto = ditto;
  }

  public char getDolow() {
    return dolow;
  }

  public void setDolow(char dolow) {
    this.dolow = dolow;
  }

  public boolean isDomore() {
    return domore;
  }

  public void setDomore(boolean domore) {
    this.domore = domore;
  }

  public char getUsedprogcd() {
    return usedprogcd;
  }

  public void setUsedprogcd(char usedprogcd) {
    this.usedprogcd = usedprogcd;
  }

  public String getDpmask() {
    return dpmask;
  }

  /**
   * Sets the mask only when the source is at least the source of the last change.
   * The blank C string clears the mask; a blank mask clears it only when dpmaskctl is 'B'.
   * @param dpmask
   * @param source
   */
  public void setDpmask(String dpmask, int source) {
    // A non-blank mask is taken only when source is at least the last accepted source. A lower
    // source with a non-blank mask is silently dropped.
    if (source >= dpmaskSource && StringUtils.isNotBlank(dpmask)) {
      // This comparison is made before upper-casing, so it sees the mask exactly as passed in.
      if (StringUtils.equals(getBlankCString(), dpmask)) {
        this.dpmask = ""; // wipeout dpmask - spaces is changed to empty string
      } else {
        if (logger.isDebugEnabled()) {
          logger.debug("dpmask set to: " + dpmask + " by " + source);
        }
        // Stored upper-cased, so lower-case input reads back in upper case.
        this.dpmask = StringUtils.upperCase(dpmask);
      }
      dpmaskSource = source;
    } else if (StringUtils.isBlank(dpmask) && dpmaskctl == 'B') {
      if (logger.isDebugEnabled()) {
        logger.debug("dpmask set blank by " + source);
      }
      this.dpmask = "";
      dpmaskSource = source;
    }
  }

  /**
   * Ignores the source order and always overwrites the mask. dpmaskSource can go down here, which
   * changes which later setDpmask calls are accepted. Null becomes "", and the value is not
   * upper-cased.
   */
  public void setDpmaskNoSourceControl(String dpmask, int source) {
    if (logger.isDebugEnabled()) {
      logger.debug("dpmask set to: " + dpmask + " by " + source);
    }
    this.dpmask = StringUtils.defaultIfEmpty(dpmask, "");
    dpmaskSource = source;
  }

  /**
   * Uses source 1, so this call loses to any earlier change made with a higher source.
   */
  public void setDpmask(String dpmask) {
    setDpmask(dpmask, 1);
  }

  public String getDprog() {
    return dprog;
  }

  /**
   * Stored upper-cased. Null stays null.
   */
  public void setDprog(String dprog) {
    this.dprog = StringUtils.upperCase(dprog);
  }

  public String getDprogtxt() {
    return dprogtxt;
  }

  public void setDprogtxt(String dprogtxt) {
    this.dprogtxt = dprogtxt;
  }

  public String getDprogtxtsh() {
    return dprogtxtsh;
  }

  public void setDprogtxtsh(String dprogtxtsh) {
    this.dprogtxtsh = dprogtxtsh;
  }

  public String getWebTitle() {
    return webTitle;
  }

  public void setWebTitle(String title) {
    webTitle = title;
  }

  public int getDropdup() {
    return dropdup;
  }

  public void setDropdup(int dropdup) {
    this.dropdup = dropdup;
  }

  public String getDrpchr() {
    return drpchr;
  }

  public void setDrpchr(String drpchr) {
    this.drpchr = drpchr;
  }

  public char getDrtype() {
    return drtype;
  }

  public void setDrtype(char drtype) {
    this.drtype = drtype;
  }

  public String getDrval() {
    return drval;
  }

  public void setDrval(String drval) {
    this.drval = drval;
  }

  public String getDupchr() {
    return dupchr;
  }

  public void setDupchr(String dupchr) {
    this.dupchr = dupchr;
  }

  public char getDuplctl() {
    return duplctl;
  }

  public void setDuplctl(char duplctl) {
    this.duplctl = duplctl;
  }

  public char getDuplctl41() {
    return duplctl41;
  }

  public void setDuplctl41(char duplctl41) {
    this.duplctl41 = duplctl41;
  }

  public String getEarnedtext() {
    return earnedtext;
  }

  public void setEarnedtext(String earnedtext) {
    this.earnedtext = earnedtext;
  }

  public String getEndtext() {
    return endtext;
  }

  public void setEndtext(String endtext) {
    this.endtext = endtext;
  }

  public String getEol() {
    return eol;
  }

  public void setEol(String eol) {
    this.eol = eol;
  }

  public String getErrcode() {
    return errcode;
  }

  public void setErrcode(String errcode) {
    this.errcode = errcode;
  }

  public char getEvaldel() {
    return evaldel;
  }

  public void setEvaldel(char evaldel) {
    this.evaldel = evaldel;
  }


  public char getEvalhome() {
    return evalhome;
  }

  public void setEvalhome(char evalhome) {
    this.evalhome = evalhome;
  }

  public char getEvallockc() {
    return evallockc;
  }
  public void setEvallockc(char evallockc) {
    this.evallockc = evallockc;
  }

  public char getEvalrun() {
    return evalrun;
  }

  /**
   * Resets all three flags first so a mode from an earlier call never carries over. 'A' and 'H'
   * set runTransfer and runAudit, 'C' and 'E' set only runTransfer, and every other value sets
   * only runAudit. Field initializers don't call this method, so the flags stay false until it is
   * called, even though evalrun starts as 'D'.
   */
  public void setEvalrun(char evalrun) {
    this.evalrun = evalrun;
    this.runAudit = false;
    this.runTransfer = false;
    this.sortCoursesYT = false;
    // Cases match by value, not position, so 'C' and 'E' still reach their own branch even though
    // default sits above them.
    switch (evalrun) {
      case 'A':
      case 'H':
        runTransfer = true;
        // fall through: these also run the audit
      default:
        runAudit = true;
        break;
      case 'C':
      case 'E':
        runTransfer = true;
        break;
    }
    // 'S' takes the default branch, so it runs the audit and also turns on sortCoursesYT.
    if (evalrun == 'S') {
      sortCoursesYT = true;
    }
  }

  /**
   * Only the first character is used, so "AX" acts as 'A'. Null or empty becomes ' ', which runs
   * the audit only.
   */
  public void setEvalrun(String evalrun) {
    this.setEvalrun(StringUtils.defaultIfEmpty(evalrun, " ").charAt(0));
  }

  public char getExcctl() {
    return excctl;
  }

  public void setExcctl(char excctl) {
    this.excctl = excctl;
  }

  public char getExtout() {
    return extout;
  }

  public void setExtout(char extout) {
    this.extout = extout;
  }

  public char getForcem() {
    return forcem;
  }

  public void setForcem(char forcem) {
    this.forcem = forcem;
  }

  /**
   * A non-blank fulldemo1 takes priority over fulldemo. When fulldemo2 is also non-blank,
   * fulldemo1 is padded to 65 characters so fulldemo2 starts at the 66th. For example, "SMITH" is
   * followed by 60 spaces. rightPad does not truncate, so a fulldemo1 longer than 65 characters
   * pushes fulldemo2 further right.
   */
  public String getFulldemo() {
    if (!StringUtils.isBlank(fulldemo1)) {
      if (!StringUtils.isBlank(fulldemo2)) {
        return StringUtils.rightPad(fulldemo1, 65) + fulldemo2;
      } else {
        return fulldemo1;
      }
    }
    return this.fulldemo;
  }

  public void setFulldemo(String fulldemo) {
    this.fulldemo = fulldemo;
  }

  public String getFulldemo1() {
    return fulldemo1;
  }

  public void setFulldemo1(String fulldemo1) {
    this.fulldemo1 = fulldemo1;
  }

  public String getFulldemo2() {
    return fulldemo2;
  }

  public void setFulldemo2(String fulldemo2) {
    this.fulldemo2 = fulldemo2;
  }

  public String getGcatlyt() {
    return gcatlyt;
  }

  public void setGcatlyt(String gcatlyt) {
    this.gcatlyt = gcatlyt;
  }

  public String getGinstcd() {
    return ginstcd;
  }

  public void setGinstcd(String ginstcd) {
    this.ginstcd = ginstcd;
  }

  /** value returned is special character for trigger dropped gpa */
  public String getGpadrpchr() {
    return gpadrpchr;
  }

  public void setGpadrpchr(String gpadrpchr) {
    this.gpadrpchr = gpadrpchr;
  }

  public char getGpaorder() {
    return gpaorder;
  }

  public void setGpaorder(char gpaorder) {
    this.gpaorder = gpaorder;
  }

  public String getGpaptstext() {
    return gpaptstext;
  }

  public void setGpaptstext(String gpaptstext) {
    this.gpaptstext = gpaptstext;
  }

  public char getGparound() {
    return gparound;
  }

  /**
   * Only '1' to '4' are accepted. For example, '2' gives gpaCalcScale 2 with HALF_UP. Any other
   * character, including '0' or '5', resets all three fields to ' ', 3 and DOWN.
   */
  public void setGparound(char gparound) {
    if (gparound >= '1' && gparound <= '4') {
      this.gparound = gparound;
      this.gpaCalcScale = Character.digit(gparound, 10);
      this.gpaRoundingMode = RoundingMode.HALF_UP;
    } else {
      // restore the initial values
      this.gparound = ' ';
      this.gpaCalcScale = 3;
      this.gpaRoundingMode = RoundingMode.DOWN;
    }
  }

  public int getGpaCalcScale() {
    return gpaCalcScale;
  }

  public RoundingMode getGpaRoundingMode() {
    return gpaRoundingMode;
  }

  public RoundingMode getDefaultRoundingMode() {
    return defaultRoundingMode;
  }

  public int getDefaultScale() {
    return defaultScale;
  }

  public void setGpascale(char gpascale) {
    this.gpascale = gpascale;
  }

  public char getGpascale() {
    return gpascale;
  }

  public int getPctscale() {
    return pctscale;
  }

  public void setPctscale(int percentScl) {
    pctscale = percentScl;
  }

  public int getPctprecisn() {
    return pctprecisn;
  }

  public void setPctprecisn(int percentPrc) {
    pctprecisn = percentPrc;
  }

  public char getPctround() {
    return pctround;
  }

  /**
   * Only 'R' rounds half up. 'T' and every other character truncate.
   */
  public void setPctround(char pctround) {
    this.pctround = pctround;
    switch(pctround)
    {
      case 'R':
        pctRoundingMode = RoundingMode.HALF_UP;
        break;
      case 'T':
        pctRoundingMode = RoundingMode.DOWN;
        break;
      default:
        pctRoundingMode = RoundingMode.DOWN;
    }
  }

  public RoundingMode getPctRoundingMode() {
    return pctRoundingMode;
  }

  /**
   * Sets the mode without touching pctround, so pctround and the mode can disagree until
   * setPctround is called again.
   */
  public void setPctRoundingMode(RoundingMode percentRoundingMode) {
    pctRoundingMode = percentRoundingMode;
  }

  public char getGpatest() {
    return gpatest;
  }

  /**
   * gpatestString has no setter of its own. This is the only place that keeps it equal to gpatest.
   */
  public void setGpatest(char gpatest) {
    this.gpatest = gpatest;
    this.gpatestString = String.valueOf(gpatest);
  }

  public String getGpatestString() {
    return gpatestString;
  }

  public String getGpatext() {
    return gpatext;
  }

  public void setGpatext(String gpatext) {
    this.gpatext = gpatext;
  }

  public char getGpaweight() {
    return gpaweight;
  }

  public void setGpaweight(char gpaweight) {
    this.gpaweight = gpaweight;
  }

  public char getGrade4() {
    return grade4;
  }

  public void setGrade4(char grade4) {
    this.grade4 = grade4;
  }

  public String getGradekey() {
    return gradekey;
  }

  public void setGradekey(String gradekey) {
    this.gradekey = gradekey;
  }

  public int getGradelng() {
    return gradelng;
  }

  public void setGradelng(int gradelng) {
    this.gradelng = gradelng;
  }

  public int getGradeout() {
    return gradeout;
  }

  public void setGradeout(int gradeout) {
    this.gradeout = gradeout;
  }

  public String getGroupstext() {
    return groupstext;
  }

  public void setGroupstext(String groupstext) {
    this.groupstext = groupstext;
  }

  public String getGrouptext() {
    return grouptext;
  }

  public void setGrouptext(String grouptext) {
    this.grouptext = grouptext;
  }

  public String getGrp() {
    return grp;
  }

  public void setGrp(String grp) {
    this.grp = grp;
  }

  public String getHaddedtext() {
    return haddedtext;
  }

  public void setHaddedtext(String haddedtext) {
    this.haddedtext = haddedtext;
  }

  public char getHcmaxctl() {
    return hcmaxctl;
  }

  public void setHcmaxctl(char hcmaxctl) {
    this.hcmaxctl = hcmaxctl;
  }

  public char getHideselect() {
    return hideselect;
  }

  public void setHideselect(char hideselect) {
    this.hideselect = hideselect;
  }

  public String getHinstcd() {
    return hinstcd;
  }

  public void setHinstcd(String hinstcd) {
    this.hinstcd = hinstcd;
  }

  public char getHinstcdsw() {
    return hinstcdsw;
  }

  public void setHinstcdsw(char hinstcdsw) {
    this.hinstcdsw = hinstcdsw;
  }

  public String getHourstext() {
    return hourstext;
  }

  public void setHourstext(String hourstext) {
    this.hourstext = hourstext;
  }


  public String getHourtext() {
    return hourtext;
  }

  public void setHourtext(String hourtext) {
    this.hourtext = hourtext;
  }

  public int getHrsdec() {
    return hrsdec;
  }

  public void setHrsdec(int hrsdec) {
    this.hrsdec = hrsdec;
  }

  public int getHrsoutu() {
    return hrsoutu;
  }

  public void setHrsoutu(int hrsoutu) {
    this.hrsoutu = hrsoutu;
  }

  public char getHrsscale() {
    return hrsscale;
  }

  public void setHrsscale(char hrsscale) {
    this.hrsscale = hrsscale;
  }

  public String getHsaddedtext() {
    return hsaddedtext;
  }

  public void setHsaddedtext(String hsaddedtext) {
    this.hsaddedtext = hsaddedtext;
  }

  public char getHsep() {
    return hsep;
  }

  public void setHsep(char hsep) {
    this.hsep = hsep;
  }

  public String getHstakentext() {
    return hstakentext;
  }

  public void setHstakentext(String hstakentext) {
    this.hstakentext = hstakentext;
  }

  /**
   * Writes the same field as setHstakentext.
   */
  public void setHstakentex(String hstakentext) {
    this.hstakentext = hstakentext;
  }

  public String getHtakentext() {
    return htakentext;
  }

  public void setHtakentext(String htakentext) {
    this.htakentext = htakentext;
  }

  public String getIdprog() {
    return idprog;
  }

  public void setIdprog(String idprog) {
    this.idprog = idprog;
  }

  public String getIdprogx() {
    return idprogx;
  }

  public void setIdprogx(String idprogx) {
    this.idprogx = idprogx;
  }

  public char getIgnoreip() {
    return ignoreip;
  }

  /**
   * 'A' also calls setSkipignore('Y'). Other values do not change skipignore, so an earlier 'A'
   * leaves it set.
   */
  public void setIgnoreip(char ignoreip) {
    this.ignoreip = ignoreip;
    if (ignoreip == 'A') {
      this.setSkipignore('Y');
    }
  }

  public String getIlyt() {
    return ilyt;
  }

  public void setIlyt(String ilyt) {
    this.ilyt = ilyt;
  }

  public char getInitflg() {
    return initflg;
  }

  /**
   * setNcol is called before initflg is stored. 'C' gives 1 and every other character, including '
   * ', gives 2.
   */
  public void setInitflg(char initflg) {
    if (initflg == 'C') {
      setNcol(1);
    } else {
      setNcol(2);
    }
    this.initflg = initflg;
  }

  public String getInstcd() {
    return instcd;
  }

  /**
   * Stored upper-cased. Null stays null.
   */
  public void setInstcd(String instcd) {
    this.instcd = StringUtils.upperCase(instcd);
  }

  public String getInstid() {
    return instid;
  }

  /**
   * Stored upper-cased. Null stays null.
   */
  public void setInstid(String instid) {
    this.instid = StringUtils.upperCase(instid);
  }

}
