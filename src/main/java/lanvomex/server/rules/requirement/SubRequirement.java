package lanvomex.server.rules.requirement;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.process.gpa.GPACalculation;
import lanvomex.server.process.gpa.GPAParms;
import lanvomex.server.process.gpa.GPAWeight;
import lanvomex.server.student.StudentException;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;
import lanvomex.server.yearterm.YearTerm;

/**
 * One sub-requirement of a Requirement. It holds count, hours and GPA targets with their tallies,
 * accept and reject condition codes, course lists and many option flags. Identity rests only on
 * absoluteSubReqNo.
 */
public class SubRequirement implements RequirementRule, Serializable
{
   private static final long serialVersionUID = 2813464058380971037L;

   private static final String dumpTextIndent = "                        ";
   private static final String courseIndent = "                ";
   private static final String dumpDataIndent = "            ";
   private static final String dumpHeaderIndent = "        ";



   private Requirement requirement;

   private int subreqId = 0;

   /** This id is a unique number generated each time the subreq is created. */
   private int absoluteSubReqNo = 0;
   // This is the logical number, which should = absoluteSubReqNo in no split/no merged req
   private int logicalSubReqNo = 0;

   private int order;

   // Counts and Hours
   private int rqdCount;
   private int gotCount;
   private int ipCount;
   private int rqdRqdCourses; // This stands for 'required required courses which is how it is named in DARS as well
   private int gotRqdCourses; // This stands for 'got required courses which is how it is named in DARS as well

   /**
    * Starts at DecimalUtils.BD999_9, the largest value the 'M' max-hours control accepts, so an
    * unset max passes that check.
    */
   private BigDecimal maxHours = DecimalUtils.BD999_9;
   private BigDecimal rqdHours = BigDecimal.ZERO;
   private BigDecimal gotHours = BigDecimal.ZERO;
   private BigDecimal ipHours = BigDecimal.ZERO;
   private BigDecimal resHours = BigDecimal.ZERO;

   private BigDecimal rqdGpa = BigDecimal.ZERO;
   private BigDecimal gotGpa = BigDecimal.ZERO;
   private BigDecimal gotGpaHours = BigDecimal.ZERO;
   private BigDecimal gotGpaPoints = BigDecimal.ZERO;
   private BigDecimal whatIfHours = BigDecimal.ZERO;
   private BigDecimal estHours = BigDecimal.ZERO;
   private BigDecimal estHoursInit = BigDecimal.ZERO;
   private BigDecimal attemptedHours = BigDecimal.ZERO;
   private char estHoursFlag = ' ';
   private char estHoursFlagInit = ' ';

   // Hide Fields
   private boolean hideRqdCount;
   private boolean hideGotCount;
   private boolean hideRqdHours;
   private boolean hideGotHours;
   private boolean hideRqdGpa;
   private boolean hideGotGpa;

   // Booleans for AND/OR
   private boolean acOr;// If false, then ac value must match all, if true, it can match any
   private boolean rcAnd;// If true, then none of the exc conditions must be satisfied

   private char assignc2 = ' ';

   // Accept and reject condition codes
   private ConditionCodeSet ac = new ConditionCodeSet();
   private ConditionCodeSet rc = new ConditionCodeSet();


   // Assignc actions
   private char assignc = ' ';
   private char assignm = ' ';
   private char sortFlag = ' ';// This would be 'S' if subreq came from a sort statement of student courses
   private char assigncX = ' ';

   // Boolean flags
   private int excBegin = -1; // -1 is unknown, '1' is start exception, 0 is not an exception
   private boolean reuse;

   private char noListChar;// Keep track of whether 'NoList' is unspecified or set to 'Y' or 'N'
   private boolean noList;

   private boolean met; // Indicates whether the satisfaction requirement for this subreq has been met
   private boolean forcedMet;// Indicates whether the met status has been forced

   private boolean noreqc;
   private boolean res   = false;

   private boolean list;
   private boolean esplit;

   private boolean ignoreCrossList;
   private boolean seqCheck;
   private boolean seqOut;
   private boolean noReqS;
   private boolean linkWithNext;
   private boolean reuseAnywhere;
   private boolean negReq;

   private boolean maxHoursCheck;
   private boolean pntDescr;
   private boolean andGroup;
   private boolean pntCvt;
   private boolean resExact;
   private boolean skipIgnore;
   private boolean bestGpa;
   private boolean aOnly;
   private char noSeqNoChar;
   private boolean exc;
   private boolean lock;
   private boolean maxHrsC;
   private boolean group;
   private boolean altGpa;
   private boolean gMaxC;        // GroupMaxCheck=Y = true, N or ' ' = false
   private boolean ipList;
   private boolean gotM;
   /**
    * Defaults to true, so a subreq counts in the logical tally until cleared.
    */
   private boolean countSubReq = true;
   private int skipBCt;

   private char actl = ' ';
   private int  maxCount;
   private int groupMax;
   private int  hcMin;
   private int  hcMax;

   // mask token strings
   private String ctCondBaseString;
   private String ctCondExtString;

   // convert ctCondString into ConditionCodeSet and put in mask
   private ConditionCodeSet ctCondMask;

   //// New conditions tracking
   private char condA    = ' ';
   private char condR    = ' ';

   private ConditionCodeSet condASet = new ConditionCodeSet();
   private ConditionCodeSet condRSet = new ConditionCodeSet();

   private int    ecBegin;
   private int    ecEnd;
   private List<String> title = new ArrayList<String>();
   private List<String> titleOK = new ArrayList<String>();
   private ConditionCodeSet filterAc;
   private ConditionCodeSet filterRc;

   private int refGroup;

   private boolean asgnc2;
   private boolean match2;
   private boolean noAdjust;
   private boolean nouse;
   private boolean evalu;
   private boolean listAll;

   private boolean seqOrder;
   private boolean courseAlpha;
   private boolean gpaWeight;
   private boolean varCalc;
   private boolean printSubstMess;
   private boolean printStop;
   private boolean titleOnly;
   private boolean reqFilter;
   private boolean soknocrse;
   private boolean countC;
   private boolean useMax;
   private boolean useMaxV;
   private boolean allRes;
   private boolean noSplitIn;
   private boolean noSplitOut;
   private boolean gpaPoints;

   private boolean splitMax;
   private boolean percent;
   /**
    * Defaults to true until something clears it.
    */
   private boolean hcMinOk = true;
   private char actlx=' ';
   private int refval;
   private char refCycle=' ';
   private char refDir=' ';
   private char refField=' ';
   private char refSubField=' ';
   private char listSubReq=' ';
   private char laserOverOK1=' ';
   private char laserOverNo1=' ';
   private boolean rqdSubReq;
   private boolean cnoreqc;
   private boolean pOrder;
   private boolean limitRes;
   private boolean calSubReq;
   private boolean calMinus;
   private boolean calMax;
   private boolean printMemo;
   private boolean printRefTitle;
   private boolean textSubReq;
   private boolean adjustRqdSubReq;
   private boolean rqdSubReqIncr;
   private boolean ipOrder;
   private boolean adjust1;
   private boolean splitWithin;
   private boolean splitTwo;
   private boolean xRefSubReq;
   private boolean xRefGroup;
   private boolean eTopDown;
   private boolean eStop;
   private boolean eLimit;
   private boolean courseNoARTest;

   private boolean noListReq;
   private boolean roknocrse;
   private boolean suppressR;
   private boolean suppressA;
   private boolean excList;
   private boolean noRefArt;
   private boolean matchOne;
   private boolean matchOneW;
   private boolean limitTopDown;
   private boolean selIp;
   private boolean topDownRes = false;
   private boolean last2firstOrder;
   private boolean stopRes;
   private boolean ipFirst2LastOrder;
   private boolean noTitle;
   private boolean noListK;

   private boolean aOnlyR;
   private boolean noSplit;

   private boolean ipNoCk;
   private boolean orSubReq;

   private boolean orWithNext;

   private boolean setAnd;

   private boolean hidden;

   private boolean allowGpaIA;

   private int groupMin;
   private int whatIfCount;

   /**
    * These start non-null so that examineGpaTerms can call compareTo against them.
    */
   private String gpaName = "";
   private String gpaLowYT = "";
   private String gpaHighYT = "";

   private boolean overrideTextPnt6;

   private boolean adjustZeroInto;

   private String label;

   private YearTerm resLastYT = new CatalogYearTerm("999999");

   /**
    * Position matters. Each course stores its own index here (see addCourse), and the set handling
    * in processOrdCourses walks this list by position.
    */
   private List<SubRequirementCourse> courses = new ArrayList<SubRequirementCourse>();
   private List<SubRequirementCourse> pseudoCourses = new ArrayList<SubRequirementCourse>();
   /**
    * A sorted set, so a mapping equal under its ordering is not added twice.
    * removeCourseSubreqMapping() takes the last element in this order.
    */
   private TreeSet<MatchedCourseMapping> matchedCourses = new TreeSet<MatchedCourseMapping>();

   private List<CourseGroup> courseGroups = new ArrayList<CourseGroup>();

   private List<StudentException> appliedExceptionList = new ArrayList<StudentException>();

   private boolean noSeqNo = false;

   // Required hours/count/gpa flags
   private char reqhrsf = ' ';
   private char reqcntf = ' ';
   private char reqgpaf = ' ';



   private boolean firstMemberOfOrGroup = false;


   private boolean unboundEstHrs = false;
   private char maxHoursControlVar = ' ';
   private char reuseControlVar = ' ';


   private boolean defaultCourseInputOrder = false;


   /**
    * Builds a multi-line debug listing and changes nothing. The header pads the logical and
    * absolute numbers to three digits: 5 and 12 give "SubReq 005:012". Title text, every field
    * grouped by line, the accept/reject courses and the used student courses follow.
    */
   public String dump()
   {
      // A null GPA name or year term prints as blanks.
      String subReqKey = DarsStringUtils.LINE_SEPARATOR
            +dumpHeaderIndent+"SubReq "+StringUtils.leftPad(String.valueOf(logicalSubReqNo),3,"0")+":"+StringUtils.leftPad(String.valueOf(absoluteSubReqNo),3,"0")+"     "+"GPAName{"+StringUtils.rightPad(StringUtils.defaultString(gpaName),15)+"  "+StringUtils.rightPad(StringUtils.defaultString(gpaLowYT),6)+" - "+StringUtils.rightPad(StringUtils.defaultString(gpaHighYT),6)+"}"+DarsStringUtils.LINE_SEPARATOR
            +DarsStringUtils.LINE_SEPARATOR;

      StringBuilder builder = new StringBuilder()
         // Count fields
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("Count{Rqd:").append(rqdCount).append("  Got:").append(gotCount).append("  IP:").append(ipCount).append("  Planned:").append(whatIfCount).append("}  ")
         .append("Hide{Rqd:").append(hideRqdCount?"T":" ").append("  Got:").append(hideGotCount?"T":" ").append("}      ")
         .append("Required Courses{Rqd:").append(rqdRqdCourses).append("  Got:").append(gotRqdCourses).append("}  ")
         // GPA fields
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("GPA  {Rqd:").append(rqdGpa).append("  Got:").append(gotGpa).append("  Hrs:").append(gotGpaHours).append("  Pts:").append(gotGpaPoints).append("}  ")
         .append("Hide{Rqd:").append(hideRqdGpa?"T":" ").append("  Got:").append(hideGotGpa?"T":" ").append("}     ")
         // Hours fields
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("Hours{Rqd:").append(rqdHours).append("  Att:").append(attemptedHours).append("  Got:").append(gotHours).append("  Max:").append(maxHours).append("  IP:").append(ipHours).append("  Planned:").append(whatIfHours).append("  Est:").append(estHours).append("  EstFlag:").append(estHoursFlag).append("}  ")
         .append("Hide{Rqd:").append(hideRqdHours?"T":" ").append("  Got:").append(hideGotHours?"T":" ").append("}  ")
         // Assign* fields
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("AssignC:").append(assignc).append("  ")
                                                                       .append("AssignCX:").append(assigncX).append("  ")

                                                                       .append("AssignC2:").append(assignc2).append("       ")
                                                                       .append("AssignM:").append(assignm).append("     ")
         // Cond fields
                                                                       .append("CondA:").append(condA).append("     ")
                                                                       .append("CondR:").append(condR).append("  ")
         // AND/OR flags
                                                                       .append("SetAnd:").append(setAnd?"T":" ").append("  ")
                                                                       .append("OR{SubReq:").append(orSubReq?"T":" ").append("  ").append("WithNext:").append(orWithNext?"T":" ").append("}    ")
         // Conditions and mask bits
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("AC:").append(ac==null?"{}":ac.toCharString()).append("  ").append("ACOr:").append(acOr?"T":" ").append("  ")
            .append("RC:").append(rc==null?"{}":rc.toCharString()).append("  ").append("RCAnd:").append(rcAnd?"T":" ").append("      ")
            .append("CTCondMask:").append(ctCondBaseString).append(ctCondExtString).append("  ")
         // Max Hours and translations
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("MaxHoursControlVar: ").append(maxHoursControlVar).append(" ").append("UseMax :").append(useMax?"T":" ").append("   ").append("UseMaxV:").append(useMaxV?"T":" ").append("  ")
            .append("MaxHoursCheck:").append(maxHoursCheck?"T":" ").append("  ").append("MaxHrsC:").append(maxHrsC?"T":" ").append("  ").append("SplitMax:").append(splitMax?"T":" ").append("  ")
            .append("Group{Min:").append(groupMin).append("  Max:").append(groupMax).append("}  ")
            .append("HC{Min:").append(hcMin).append("  Max:").append(hcMax).append("}  ")
         // Split and NoSplit
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("NoSplit{NoSplit:").append(noSplit?"T":" ").append("  In:").append(noSplitIn?"T":" ").append("  Out:").append(noSplitOut?"T":" ").append("}     ")
            .append("Split {Eligible:").append(esplit?"T":" ").append("  Within:").append(splitWithin?"T":" ").append("  Two:").append(splitTwo?"T":" ").append("}  ")
         // Residency fields
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("Residency { Res:").append(res?"T":" ").append("   ").append("Exact:").append(resExact?"T":" ").append("  ")
            .append("All:").append(allRes?"T":" ").append("  ").append("TopDown:").append(topDownRes?"T":" ").append("  ").append("Stop:").append(stopRes?"T":" ").append("   ")
            .append("Limit:").append(limitRes?"T":" ").append("  ").append("Percent:").append(percent?"T":" ").append(" ")
            .append("LYT: ").append(resLastYT).append(" ").append("Hours: ").append(String.format("%6.2f",resHours)).append("}      ")
         // Reuse fields
         .append("Reuse:").append(reuseControlVar).append("  ").append("ReuseAnywhere:").append(reuseAnywhere?"T":" ").append("  ")
            .append("LinkWithNext:").append(linkWithNext?"T":" ").append("  ")
         // List and hide flags
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("ListAll:").append(listAll?"T":" ").append("  ").append("List:").append(list?"T":" ").append("  ").append("NoList:").append(noList?"T":" ").append("   ").append("NoListReq:").append(noListReq?"T":" ").append("   ").append("NoListK:").append(noListK?"T":" ").append("  ")
            .append("NoReqC:").append(noreqc?"T":" ").append("   ").append("NoReqS:").append(noReqS?"T":" ").append("     ").append("CNoReqC:").append(cnoreqc?"T":" ").append("      ").append("TitleOnly:").append(titleOnly?"T":" ").append("     ").append("SOkNoCrse:").append(soknocrse?"T":" ").append("     ")
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("ReqFlg{Required:").append(rqdSubReq?"T":" ").append("   ").append("AdjustRqd:").append(adjustRqdSubReq?"T":" ").append("   ").append("Adjust1:").append(adjust1?"T":" ").append("  ").append("Text:").append(textSubReq?"T":" ").append("}    ")
            .append("IgnoreCrossListCheck:").append(ignoreCrossList?"T":" ").append("     ").append("SkipIgnore:").append(skipIgnore?"T":" ").append("     ").append("ROkNoCrse:").append(roknocrse?"T":" ").append("  ")
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("GPAWeight:").append(gpaWeight?"T":" ").append("        ").append("IPList:").append(ipList?"T":" ").append("    ").append("SeqCheck:").append(seqCheck?"T":" ").append("    ").append("Group:").append(group?"T":" ").append("    ").append("GMaxC:").append(gMaxC?"T":" ").append("   ")
            .append("Print{Cvt:").append(pntCvt?"T":" ").append("   ").append("Descr:").append(pntDescr?"T":" ").append("  ").append("SubstMess:").append(printSubstMess?"T":" ").append("  ").append("RefTitle:").append(printRefTitle?"T":" ").append("  ").append("Stop:").append(printStop?"T":" ").append("}  ")
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("NegReq:").append(negReq?"T":" ").append("  ")
            .append("Evalu:").append(evalu?"T":" ").append("  ")
            .append("Match2:").append(match2?"T":" ").append("     ")
            .append("BestGpa:").append(bestGpa?"T":" ").append("  ").append("AltGpa:").append(altGpa?"T":" ").append("    ").append("ELimit:").append(eLimit?"T":" ").append("   ").append("CountC:").append(countC?"T":" ").append("     ").append("POrder:").append(pOrder?"T":" ").append("    ").append("IPOrder:").append(ipOrder?"T":" ").append("  ")
            .append("Cal{SubReq:").append(calSubReq?"T":" ").append("  ").append("Minus:").append(calMinus?"T":" ").append("  ").append("Max:").append(calMax?"T":" ").append("}  ")
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("CourseAlpha:").append(courseAlpha?"T":" ").append("      ")
            .append("Suppress{A:").append(suppressA?"T":" ").append("  ").append("R:").append(suppressR?"T":" ").append("}       ")
            .append("AOnly:").append(aOnly?"T":" ").append("    ").append("AOnlyR:").append(aOnlyR?"T":" ").append("   ").append("VarCalc:").append(varCalc?"T":" ").append("  ").append("NoAdjust:").append(noAdjust?"T":" ").append("   ").append("ETopDown:").append(eTopDown?"T":" ").append("  ").append("EStop:").append(eStop?"T":" ").append("  ")

         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("GpaName: ").append(gpaName).append(" ").append("LimitTopDown:").append(limitTopDown?"T":" ").append("   ").append("NoRefArt:").append(noRefArt?"T":" ").append("  ")
            .append("Actlx:").append(actlx).append("  ")
            .append("MatchOne:").append(matchOne?"T":" ").append("  ").append("MatchOneW:").append(matchOneW?"T":" ").append("  ")
            .append("SelIp:").append(selIp?"T":" ").append("  ").append("IPNoCk:").append(ipNoCk?"T":" ").append("   ").append("Exc:").append(exc?"T":" ").append("  ")
            .append("AndGroup:").append(andGroup?"T":" ").append("     ").append("SeqOut:").append(seqOut?"T":" ").append("  ").append("Lock:").append(lock?"T":" ").append("  ")
            .append("GotM:").append(gotM?"T":" ").append("  ").append("Asgnc2:").append(asgnc2?"T":" ").append("  ")
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("RqdSubReqIncr:").append(rqdSubReqIncr?"T":" ").append("  ").append("XRef{SubReq:").append(xRefSubReq?"T":" ").append("  ").append("Group:").append(xRefGroup?"T":" ").append("} ").append("NoUse:").append(nouse?"T":" ").append("  ")
            .append("ReqFilter:").append(reqFilter?"T":" ").append("  ").append("NoTitle:").append(noTitle?"T":" ").append("  ").append("GPAPoints:").append(gpaPoints?"T":" ").append("  ")
            .append("CourseNoARTest:").append(courseNoARTest?"T":" ").append("  ")
            .append("ExcList:").append(excList?"T":" ").append("  ")
         // Reference Groups
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("Reference{Val:").append(refval).append("  Cycle:").append(refCycle).append("  Dir:").append(refDir).append("  Field:").append(refField).append("  Sub:").append(refSubField).append("}  ")
            .append("Order{LastToFirst:").append(last2firstOrder?"T":" ").append("  ").append("IPFirstToLast:").append(ipFirst2LastOrder?"T":" ").append("}  ")
            .append("AssignControl:").append(actl).append("  ").append("MaxCount:").append(maxCount).append("  ")
         // end of line fields
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("ListSubReq:").append(listSubReq).append("  ").append("laserOver{OK1:").append(laserOverOK1).append("  ").append("No1:").append(laserOverNo1).append("}  ").append("SkipBCt:").append(skipBCt).append("  ").append("EcBegin:").append(ecBegin).append("   ").append("EcEnd:").append(ecEnd).append("  ").append("Filter{AC:").append(filterAc).append("  ").append("RC:").append(filterRc).append("}  ").append("RefGroup:").append(refGroup)
            .append("  ")
         // line to print sub req ID and exception starts
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("ID: ").append(subreqId).append("  ").append("Order:").append(order).append("   ").append("NoSeqNo:").append(noSeqNo).append("SortFlag:").append(sortFlag).append("   ")
                                                 .append("ExcBegin:").append(excBegin).append("  ").append("SubReqMet:").append(met?"T":" ").append("  ").append("ForcedMet:").append(forcedMet?"T":" ").append("  ")
         // Label
         .append(DarsStringUtils.LINE_SEPARATOR).append(dumpDataIndent).append("Web Title: ").append(StringUtils.rightPad(label,25)).append("        ");
      return subReqKey + dumpText() + builder.append(DarsStringUtils.LINE_SEPARATOR).toString() + dumpCourses() + dumpMatchedStuCourses();
   }

   public String dumpText()
   {
      return   dumpTitle()
            +dumpTitleOk();
   }

   public String dumpTitle()
   {
      return "            Title Text: "+dumpText(title);
   }

   public String dumpTitleOk()
   {
      return "            Title OK  : "+dumpText(titleOK);
   }

   /**
    * Joins the non-empty lines, one per line. Every line after the first is indented to sit under
    * the first, which follows its caption. ["A", "", "B"] gives A, then an indented B. With no
    * non-empty line, only a line separator is returned so the caption still ends its line.
    */
   private String dumpText(List<String> textArray)
   {
      String result = "";
      boolean addedContent = false;
      for (String s:textArray)
      {
         if (StringUtils.isNotEmpty(s))
         {
            if (addedContent)
            {
               result += dumpTextIndent;
            }
             result += s + DarsStringUtils.LINE_SEPARATOR;
             addedContent = true;
         }
      }
      if (!addedContent)
      {
         result = DarsStringUtils.LINE_SEPARATOR;
      }
      return result;
   }

   public String dumpCourses()
   {
      String result = DarsStringUtils.LINE_SEPARATOR+dumpDataIndent+"Accept/Reject Courses: "+DarsStringUtils.LINE_SEPARATOR;
      for (SubRequirementCourse src : courses)
      {
         result += courseIndent + src.dump() + DarsStringUtils.LINE_SEPARATOR;
      }
      return result;
   }

   /**
    * Lists only matched courses marked as used for this absoluteSubReqNo.
    */
   public String dumpMatchedStuCourses()
   {
      String result = "            Used Student Courses: "+DarsStringUtils.LINE_SEPARATOR;
      for (MatchedCourseMapping scsm:matchedCourses)
      {
         if (scsm.getStudentCourse().isUsed(absoluteSubReqNo))
         {
            result += courseIndent + scsm.dumpString() + DarsStringUtils.LINE_SEPARATOR;
         }
      }
      return result;
   }

   /**
    * Works without a requirement; the requirement part then reads "null".
    */
   public String keyToString()
   {
      return (requirement!=null?requirement.keyToString():"null") + ": " + absoluteSubReqNo ;
   }

   public int getSubreqId()
   {
      return subreqId;
   }

   public void setSubreqId(int subreqId)
   {
      this.subreqId = subreqId;
   }

   /**
    * Returns the ac.
    * @return ConditionCodeSet
    */
   public ConditionCodeSet getAc()
   {
      // Returns the live set, so a caller's changes alter this subreq's accept codes.
      return ac;
   }

   public boolean getAc(int i)
   {
      return ac.get(i);
   }

   public void setAc(ConditionCodeSet ac)
   {
      // Keeps the given object itself, so later addAc calls also change the caller's set.
      this.ac = ac;
   }

   /**
    * Adds the given condition codes to ac.
    */
   @Override
   public void addAc(ConditionCodeSet cc)
   {
      ac.add(cc);
   }

   /**
    * Resets ac to the condition codes of the requirement.
    */
   public void initializeAc()
   {
      // Needs a requirement, or requirement.getAc() throws NullPointerException. Clearing first
      // drops codes added by earlier addAc calls.
      ac.clear();
      ac.add(requirement.getAc());

   }

   /**
    * Returns the acOr.
    * @return boolean
    */
   public boolean isAcOr()
   {
      return acOr;
   }

   /**
    * Sets the acOr.
    * @param acOr The acOr to set
    */
   public void setAcOr(boolean acOr)
   {
      this.acOr = acOr;
   }

   /**
    * @return char
    */
   public char getActlx()
   {
      return actlx;
   }

   /**
    * @param actlx Actlx
    */
   public void setActlx(char actlx)
   {
      this.actlx = actlx;
   }

   /**
    * Returns the adjust1.
    * @return boolean
    */
   public boolean isAdjust1()
   {
      return adjust1;
   }

   /**
    * Sets the adjust1.
    * @param adjust1 The adjust1 to set
    */
   public void setAdjust1(boolean adjust1)
   {
      this.adjust1 = adjust1;
   }

   /**
    * Returns the adjustRqdSubReq.
    * @return boolean
    */
   public boolean isAdjustRqdSubReq()
   {
      return adjustRqdSubReq;
   }

   /**
    * Sets the adjustRqdSubReq.
    * @param adjustRqdSubReq The adjustRqdSubReq to set
    */
   public void setAdjustRqdSubReq(boolean adjustRqdSubReq)
   {
      this.adjustRqdSubReq = adjustRqdSubReq;
   }

   /**
    * Returns the allRes.
    * @return boolean
    */
   public boolean isAllRes()
   {
      return allRes;
   }

   /**
    * Sets the allRes.
    * @param allRes The allRes to set
    */
   public void setAllRes(boolean allRes)
   {
      this.allRes = allRes;
   }

   /**
    * Returns the altGpa.
    * @return boolean
    */
   public boolean isAltGpa()
   {
      return altGpa;
   }

   /**
    * Sets the altGpa.
    * @param altGpa The altGpa to set
    */
   public void setAltGpa(boolean altGpa)
   {
      this.altGpa = altGpa;
   }

   /**
    * Returns the andGroup.
    * @return boolean
    */
   public boolean isAndGroup()
   {
      return andGroup;
   }

   /**
    * Sets the andGroup.
    * @param andGroup The andGroup to set
    */
   public void setAndGroup(boolean andGroup)
   {
      this.andGroup = andGroup;
   }

   /**
    * Returns the aOnly.
    * @return boolean
    */
   public boolean isAOnly()
   {
      return aOnly;
   }

   /**
    * Sets the aOnly.
    * @param aOnly The aOnly to set
    */
   public void setAOnly(boolean aOnly)
   {
      this.aOnly = aOnly;
   }

   /**
    * Returns the aOnlyR.
    * @return boolean
    */
   public boolean isAOnlyR()
   {
      return aOnlyR;
   }

   /**
    * Sets the aOnlyR.
    * @param aOnlyR The aOnlyR to set
    */
   public void setAOnlyR(boolean aOnlyR)
   {
      this.aOnlyR = aOnlyR;
   }

   /**
    * Returns the assignc.
    * @return char
    */
   public char getAssignc()
   {
      return assignc;
   }

   /**
    * Sets the assignc.
    * @param assignc The assignc to set
    */
   public void setAssignc(char assignc)
   {
      this.assignc = assignc;
   }

   /**
    * Returns the assignc2.
    * @return char
    */
   public char getAssignc2()
   {
      return assignc2;
   }

   /**
    * Sets the assignc2.
    * @param assignc2 The assignc2 to set
    */
   public void setAssignc2(char assignc2)
   {
      this.assignc2 = assignc2;
   }

   /**
    * Returns the actl.
    * @return char
    */

   public char getActl()
   {
      return actl;
   }

   public void setActl(char assignControl)
   {
      this.actl = assignControl;
   }

   public char isAssigncX()
   {
      return assigncX;
   }

   public void setAssigncX(char assigncX)
   {
      this.assigncX = assigncX;
   }

   /**
    * Returns the assignm.
    * @return char
    */
   public char getAssignm()
   {
      return assignm;
   }

   /**
    * Sets the assignm.
    * @param assignm The assignm to set
    */
   public void setAssignm(char assignm)
   {
      this.assignm = assignm;
   }

   /**
    * Returns the bestGpa.
    * @return boolean
    */
   public boolean isBestGpa()
   {
      return bestGpa;
   }

   /**
    * Sets the bestGpa.
    * @param bestGpa The bestGpa to set
    */
   public void setBestGpa(boolean bestGpa)
   {
      this.bestGpa = bestGpa;
   }

   /**
    * Returns the calMax.
    * @return boolean
    */
   public boolean isCalMax()
   {
      return calMax;
   }

   /**
    * Sets the calMax.
    * @param calMax The calMax to set
    */
   public void setCalMax(boolean calMax)
   {
      this.calMax = calMax;
   }

   /**
    * Returns the calMinus.
    * @return boolean
    */
   public boolean isCalMinus()
   {
      return calMinus;
   }

   /**
    * Sets the calMinus.
    * @param calMinus The calMinus to set
    */
   public void setCalMinus(boolean calMinus)
   {
      this.calMinus = calMinus;
   }

   /**
    * Returns the calSubReq.
    * @return boolean
    */
   public boolean isCalSubReq()
   {
      return calSubReq;
   }

   /**
    * Sets the calSubReq.
    * @param calSubReq The calSubReq to set
    */
   public void setCalSubReq(boolean calSubReq)
   {
      this.calSubReq = calSubReq;
   }

   /**
    * Returns the courseNoARTest.
    * @return boolean
    */
   public boolean hasCourseNoARTest()
   {
      return courseNoARTest;
   }

   /**
    * Sets the courseNoARTest.
    * @param courseNoARTest The courseNoARTest to set
    */
   public void setCourseNoARTest(boolean courseNoARTest)
   {
      this.courseNoARTest = courseNoARTest;
   }

   /**
    * Sets the courseNoARTest.
    * @param checkARTest The checkARTest to set
    */
   public void setCheckARTest(boolean checkARTest)
   {
      this.setCourseNoARTest(checkARTest);
   }

   /**
    * @return char
    */
   public char getCondA()
   {
      return condA;
   }

   /**
    * @param condA CondA
    */
   public void setCondA(char condA)
   {
      this.condA = condA;
   }

   /**
    * @return char
    */
   public char getCondR()
   {
      return condR;
   }

   /**
    * @param condR CondR
    */
   public void setCondR(char condR)
   {
      this.condR = condR;
   }

   /**
    * Returns the countC.
    * @return boolean
    */
   public boolean isCountC()
   {
      return countC;
   }

   /**
    * Sets the countC.
    * @param countC The countC to set
    */
   public void setCountC(boolean countC)
   {
      this.countC = countC;
   }

   /**
    * Returns the courseAlpha.
    * @return boolean
    */
   public boolean isCourseAlpha()
   {
      return courseAlpha;
   }

   /**
    * Sets the courseAlpha.
    * @param courseAlpha The courseAlpha to set
    */
   public void setCourseAlpha(boolean courseAlpha)
   {
      this.courseAlpha = courseAlpha;
   }

   /**
    * Returns the ctCondBaseString.
    * @return String
    */
   public String getCtCondBaseString()
   {
      return ctCondBaseString;
   }

   /**
    * Sets the ctCondBaseString, converts it into a ConditionCodeSet, and adds to current mask.
    * @param ctCondBaseString The ctCondBaseString to set
    */
   public void setCtCondBaseString(String ctCondBaseString,Com com)
   {
      // com must be non-null, because its condition table builds the mask. Setting a new string
      // adds its codes and does not drop the old ones.
      this.ctCondBaseString = ctCondBaseString;
      updateCtCondMask(ctCondBaseString,com);
   }

   /**
    * Returns the ctCondExtString.
    * @return String
    */
   public String getCtCondExtString()
   {
      return ctCondExtString;
   }

   /**
    * Sets the ctCondExtString, converts it into a ConditionCodeSet, and adds to current mask.
    * @param ctCondExtString The ctCondExtString to set
    */
   public void setCtCondExtString(String ctCondExtString,Com com)
   {
      this.ctCondExtString = ctCondExtString;
      updateCtCondMask(ctCondExtString,com);
   }

   /**
    * Returns the our internal mask represented as its own ConditionCodeSet object.
    */
   public ConditionCodeSet getCtCondMask()
   {
      return ctCondMask;
   }

   /**
    * Converts the ctCondString into a ConditionCodeSet and adds it to current mask.
    */
   private void updateCtCondMask(String ctCondString,Com com)
   {
      ConditionCodeSet condCodeSet = new ConditionCodeSet();
      condCodeSet.initialize(com.getCondtb(),ctCondString);

      // If not yet set, instantiate it
      if(ctCondMask==null)
      {
         ctCondMask = new ConditionCodeSet(com.getCondtb());
      }

      ctCondMask.add(condCodeSet);
   }

   /**
    * Searches the ctCondBaseString string for a match to c and return true if found.
    * @param c	The character to search for.
    * @return boolean		True if a match was found, false otherwise.
    */
   public boolean ctCondBaseStringContains(char c)
   {
      return StringUtils.contains(ctCondBaseString,c);
   }
   /**
    * Searches the ctCondExtString string for a match to c and return true if found.
    * @param c	The character to search for.
    * @return boolean		True if a match was found, false otherwise.
    */
   public boolean ctCondExtStringContains(char c)
   {
      return StringUtils.contains(ctCondExtString,c);
   }

   /**
    * Searches the ctCondBaseString and ctCondExtString strings for a match to c and return true if found.
    * @param c	The character to search for.
    * @return boolean		True if a match was found, false otherwise.
    */
   public boolean ctCondStringContains(char c)
   {
      return StringUtils.contains(ctCondBaseString+ctCondExtString,c);
   }

   /**
    * Returns the ecBegin.
    * @return int
    */
   public int getEcBegin()
   {
      return ecBegin;
   }

   /**
    * Sets the ecBegin.
    * @param ecBegin The ecBegin to set
    */
   public void setEcBegin(int ecBegin)
   {
      this.ecBegin = ecBegin;
   }

   /**
    * Returns the ecEnd.
    * @return int
    */
   public int getEcEnd()
   {
      return ecEnd;
   }

   /**
    * Sets the ecEnd.
    * @param ecEnd The ecEnd to set
    */
   public void setEcEnd(int ecEnd)
   {
      this.ecEnd = ecEnd;
   }

   /**
    * Returns the eLimit.
    * @return boolean
    */
   public boolean isELimit()
   {
      return eLimit;
   }

   /**
    * Sets the eLimit.
    * @param limit The eLimit to set
    */
   public void setELimit(boolean limit)
   {
      this.eLimit = limit;
   }

   /**
    * Returns the estHours.
    * @return BigDecimal
    */
   public BigDecimal getEstHours()
   {
      return estHours;
   }

   /**
    * Sets the est Course Hours.
    * @param estHours The estHours to set
    */
   public void setEstHours(BigDecimal estHours)
   {
      this.estHours = estHours;
   }

   /**
    * Adds the estHrs.
    * @param addend The estHrs to add to current amount
    */
   public void addEstHours(BigDecimal addend)
   {
      this.estHours = estHours.add(addend);
   }
   /**
    * int form of addEstHours: 2.5 plus 3 gives 5.5.
    */
   public void addEstHours(int addend) {
      this.estHours = estHours.add(BigDecimal.valueOf(addend));
   }

   /**
    * Returns the estHoursFlag.
    * @return char
    */
   public char getEstHoursFlag()
   {
      return estHoursFlag;
   }

   /**
    * Sets the estHoursFlag.
    * @param estHoursFlag The estHoursFlag to set
    */
   public void setEstHoursFlag(char estHoursFlag)
   {
      this.estHoursFlag = estHoursFlag;
   }

   /**
    * Returns the estHoursInit.
    * @return BigDecimal
    */
   public BigDecimal getEstHoursInit()
   {
      return estHoursInit;
   }

   public void setEstHoursInit(BigDecimal estHours)
   {
      this.estHoursInit = estHours;
   }

   /**
    * Returns the estHoursFlagInit.
    * @return char
    */
   public char getEstHoursFlagInit()
   {
      return estHoursFlagInit;
   }

   /**
    * Adds to the estHoursInit.
    *
    * @param addend The estimated hours to add to current amount
    */
   public void addEstHoursInit(BigDecimal addend)
   {
      this.estHoursInit = estHoursInit.add(addend);
   }


   /**
    * Sets the estHoursFlagInit.
    * @param estHoursFlag The estHoursFlagInit to set
    */
   public void setEstHoursFlagInit(char estHoursFlag)
   {
      this.estHoursFlagInit = estHoursFlag;
   }

   /**
    * The exception's hours go to the initial estimate, not to the running estHours, and the
    * initial flag becomes 'E'.
    */
   @Override
   public void applyEstHoursException(BigDecimal estHours)
   {
      addEstHoursInit(estHours);
      setEstHoursFlagInit('E');

      if(DecimalUtils.lessThanZero(getEstHoursInit()))
      {
         setEstHoursInit(BigDecimal.ZERO);
      }
   }

   /**
    * Returns the eStop.
    * @return boolean
    */
   public boolean isEStop()
   {
      return eStop;
   }

   /**
    * Sets the eStop.
    * @param stop The eStop to set
    */
   public void setEStop(boolean stop)
   {
      this.eStop = stop;
   }

   /**
    * Returns the eTopDown.
    * @return boolean
    */
   public boolean isETopDown()
   {
      return eTopDown;
   }

   /**
    * Sets the eTopDown.
    * @param topDown The eTopDown to set
    */
   public void setETopDown(boolean topDown)
   {
      this.eTopDown = topDown;
   }

   /**
    * @return boolean
    */
   public boolean isEvalu()
   {
      return evalu;
   }

   /**
    * @param evalu Evalu
    */
   public void setEvalu(boolean evalu)
   {
      this.evalu = evalu;
   }

   public boolean isExc()
   {
      return exc;
   }

   @Override
   public void setExc(boolean exc)
   {
      this.exc = exc;
   }

   /**
    * Returns the excBegin; -1 if it is unknown.
    * @return int
    */
   public int getExcBegin()
   {
      return excBegin;
   }

   /**
    * Sets the excBegin; -1 if it is unknown.
    * @param excBegin
    */
   public void setExcBegin(int excBegin)
   {
      this.excBegin = excBegin;
   }

   /**
    * @return boolean
    */
   public boolean isExcList()
   {
      return excList;
   }

   /**
    * @param excList excList
    */
   @Override
   public void setExcList(boolean excList)
   {
      this.excList = excList;
   }

   /**
    * @return ConditionCodeSet
    */
   public ConditionCodeSet getFilterAc()
   {
      return filterAc;
   }

   /**
    * @param filterAc FilterAc
    */
   public void setFilterAc(ConditionCodeSet filterAc)
   {
      this.filterAc = filterAc;
   }

   /**
    * @return ConditionCodeSet
    */
   public ConditionCodeSet getFilterRc()
   {
      return filterRc;
   }

   /**
    * @param filterRc FilterRc
    */
   public void setFilterRc(ConditionCodeSet filterRc)
   {
      this.filterRc = filterRc;
   }

   /**
    * Indicates whether the met status of this subreq has been forced, regardless of whether it really was met or not.
    * @return boolean
    */
   public boolean isForcedMet()
   {
      return forcedMet;
   }

   /**
    * If true, this then indicates that the met status has been forced, regardless of whether it really was met or not.
    * @param forcedMet
    */
   public void setForcedMet(boolean forcedMet)
   {
      this.forcedMet = forcedMet;
   }

   /**
    * @return boolean
    */
   public boolean isList()
   {
      return list;
   }

   /**
    * @param forceList ListRequest - FORCES a list regardless of NoList condition.
    */

   public void setList(boolean forceList)
   {
      this.list = forceList;
   }

   /**
    * @return boolean
    */
   public boolean isGMaxC()
   {
      return gMaxC;
   }

   /**
    * @param maxC true if GroupMaxCheck is 'Y'
    */
   public void setGMaxC(boolean maxC)
   {
      this.gMaxC = maxC;
   }

   public int getGotCount()
   {
      return gotCount;
   }

   public void setGotCount(int gotCount)
   {
      this.gotCount = gotCount;
   }

   public void addGotCount(int addend)
   {
      this.gotCount += addend;
   }

   public int getGotRqdCourses()
   {
      return gotRqdCourses;
   }

   public void setGotRqdCourses(int gotCourses)
   {
      this.gotRqdCourses = gotCourses;
   }

   public void addGotRqdCourses(int addend)
   {
      this.gotRqdCourses += addend;
   }

   /**
    * Returns the gotGpa.
    * @return BigDecimal
    */
   @Override
   public BigDecimal getGotGpa()
   {
      return gotGpa;
   }

   /**
    * Sets the gotGpa.
    * @param gotGpa The gotGpa to set
    */
   public void setGotGpa(BigDecimal gotGpa)
   {
      this.gotGpa = gotGpa;
   }

   /**
    * Gets the gotGpa Hours.
    * @return the gotGpa Hours
    */
   @Override
   public BigDecimal getGotGpaHours()
   {
      return gotGpaHours;
   }

   /**
    * Sets the gotGpaHrs.
    * @param gotHours The gotGpaHrs to set
    */
   public void setGotGpaHours(BigDecimal gotHours)
   {
      this.gotGpaHours = gotHours;
   }

   /**
    * Adds the gotGpaHours.
    * @param increment The gotGpaHrs to add to current value
    */
   public void addGotGpaHours(BigDecimal increment)
   {
      this.gotGpaHours = gotGpaHours.add(increment);
   }


   /**
    * Gets the attempted hours.
    * @return BigDecimal
    */
   public BigDecimal getAttemptedHours()
   {
      return attemptedHours;
   }

   /**
    * Sets the attempted hours.
    * @param attemptedHours The attempted hours to set
    */
   public void setAttemptedHours(BigDecimal attemptedHours)
   {
      this.attemptedHours = attemptedHours;
   }

   /**
    * Adds to the attempted hours.
    * @param increment The attempted hours to add to current value
    */
   public void addAttemptedHours(BigDecimal increment)
   {
      this.attemptedHours = attemptedHours.add(increment);
   }

   /**
    * Subtracts from the attempted hours.
    * @param decrement The attempted hours to subtract from current value
    */
   public void subtractAttemptedHours(BigDecimal decrement)
   {
      this.setAttemptedHours(this.getAttemptedHours().subtract(decrement));
   }

   /**
    * Returns the gotGpaPoints.
    * @return BigDecimal
    */
   @Override
   public BigDecimal getGotGpaPoints()
   {
      return gotGpaPoints;
   }

   /**
    * Sets the gotGpaPoints.
    * @param gotGpaPoints The gotGpaPoints to set
    */
   public void setGotGpaPoints(BigDecimal gotGpaPoints)
   {
      this.gotGpaPoints = gotGpaPoints;
   }

   /**
    * Adds the gotGpaPoints.
    * @param increment The gotGpaPts to add to current value
    */
   public void addGotGpaPoints(BigDecimal increment)
   {
      this.gotGpaPoints = gotGpaPoints.add(increment);
   }

   /**
    * Returns the gotHours.
    * @return BigDecimal
    */
   public BigDecimal getGotHours()
   {
      return gotHours;
   }

   /**
    * Returns the gotHours rounded with the given MathContext.
    * @param mathContext
    * @return BigDecimal
    */
   public BigDecimal getRoundedGotHours(MathContext mathContext)
   {
      return gotHours.round(mathContext);
   }

   /**
    * Sets the gotHrs.
    * @param gotHrs The gotHrs to set
    */
   public void setGotHours(BigDecimal gotHrs)
   {
      this.gotHours = gotHrs;
   }

   /**
    * Adds to the gotHrs.
    * @param increment The gotHrs to increment by
    */
   public void addGotHours(BigDecimal increment)
   {
      this.gotHours = gotHours.add(increment);
   }

   /**
    * @return boolean
    */
   public boolean isGotM()
   {
      return gotM;
   }

   /**
    * @param gotM Got M
    */
   public void setGotM(boolean gotM)
   {
      this.gotM = gotM;
   }

   /**
    * Returns the latest gpa year term.
    * @return String
    */
   @Override
   public String getGpaHighYT()
   {
      return gpaHighYT;
   }

   /**
    * Sets the latest gpa year term.
    * @param gpaHighYT The latest gpa year term.
    */
   public void setGpaHighYT(String gpaHighYT)
   {
      this.gpaHighYT = gpaHighYT;
   }

   /**
    * Returns the earliest gpa year term.
    * @return String
    */
   @Override
   public String getGpaLowYT()
   {
      return gpaLowYT;
   }

   /**
    * Sets the earliest gpa year term.
    * @param gpaLowYT The earliest gpa year term.
    */
   public void setGpaLowYT(String gpaLowYT)
   {
      this.gpaLowYT = gpaLowYT;
   }

   /**
    * @return String
    */
   public String getGpaName()
   {
      return gpaName;
   }

   /**
    * @param gpaName Gpaname
    */
   public void setGpaName(String gpaName)
   {
      this.gpaName = gpaName;
   }

   /**
    * @return boolean
    */
   public boolean isGpaPoints()
   {
      return gpaPoints;
   }

   /**
    * @param gpaPoints Gpa Points
    */
   public void setGpaPoints(boolean gpaPoints)
   {
      this.gpaPoints = gpaPoints;
   }

   /**
    * Returns the gpaWeight.
    * @return boolean
    */
   public boolean isGpaWeight()
   {
      return gpaWeight;
   }

   /**
    * Sets the gpaWeight.
    * @param gpaWeight The gpaWeight to set
    */
   public void setGpaWeight(boolean gpaWeight)
   {
      this.gpaWeight = gpaWeight;
   }

   /**
    * @return boolean
    */
   public boolean isGroup()
   {
      return group;
   }

   /**
    * @param group Group
    */
   public void setGroup(boolean group)
   {
      this.group = group;
   }

   /**
    * @return int
    */
   public int getGroupMax()
   {
      return groupMax;
   }

   /**
    * @param groupMax GroupMax
    */
   public void setGroupMax(int groupMax)
   {
      this.groupMax = groupMax;
   }

   /**
    * @return int
    */
   public int getGroupMin()
   {
      return groupMin;
   }

   /**
    * @param groupMin GroupMin
    */
   public void setGroupMin(int groupMin)
   {
      this.groupMin = groupMin;
   }

   /**
    * Returns the hcMax.
    * @return int
    */
   public int getHcMax()
   {
      return hcMax;
   }

   /**
    * Sets the hcMax.
    * @param hcMax The hcMax to set
    */
   public void setHcMax(int hcMax)
   {
      this.hcMax = hcMax;
   }

   /**
    * Returns the hcMin.
    * @return int
    */
   public int getHcMin()
   {
      return hcMin;
   }

   /**
    * Sets the hcMin.
    * @param hcMin The hcMin to set
    */
   public void setHcMin(int hcMin)
   {
      this.hcMin = hcMin;
   }

   /**
    * @return boolean
    */
   public boolean isSuppressA()
   {
      return suppressA;
   }

   /**
    * @param hideAcceptCrs Hide Accept courses
    */
   public void setSuppressA(boolean hideAcceptCrs)
   {
      this.suppressA = hideAcceptCrs;
   }

   /**
    * @return boolean
    */
   public boolean isRoknocrse()
   {
      return roknocrse;
   }

   /**
    * @param hideCourseReqOk Hide COurse Req OK
    */
   public void setRoknocrse(boolean hideCourseReqOk)
   {
      this.roknocrse = hideCourseReqOk;
   }

   /**
    * @return boolean
    */
   public boolean isSoknocrse()
   {
      return soknocrse;
   }

   /**
    * @param hideCourseWhenOK Hide Course When OK
    */
   public void setSoknocrse(boolean hideCourseWhenOK)
   {
      this.soknocrse = hideCourseWhenOK;
   }

   /**
    * @return boolean
    */
   public boolean isCnoreqc()
   {
      return cnoreqc;
   }

   /**
    * @param hideCrsAfterReqOK Hide CC after Req Ok
    */
   public void setCnoreqc(boolean hideCrsAfterReqOK)
   {
      this.cnoreqc = hideCrsAfterReqOK;
   }

   /**
    * @return Returns the hide got count indicator.
    */
   public boolean isHideGotCount()
   {
      return hideGotCount;
   }

   /**
    * @param hideCnt the hide got count indicator.
    */
   public void setHideGotCount(boolean hideCnt)
   {
      this.hideGotCount = hideCnt;
   }

   /**
    * @return boolean
    */
   public boolean isHideGotGpa()
   {
      return hideGotGpa;
   }

   /**
    * @param hideGotGpa Hide Got GPA
    */
   public void setHideGotGpa(boolean hideGotGpa)
   {
      this.hideGotGpa = hideGotGpa;
   }

   /**
    * @return boolean
    */
   public boolean isHideGotHours()
   {
      return hideGotHours;
   }

   /**
    * @param hideGotHours Hide Got Hours
    */
   public void setHideGotHours(boolean hideGotHours)
   {
      this.hideGotHours = hideGotHours;
   }

   /**
    * @return boolean
    */
   public boolean isSuppressR()
   {
      return suppressR;
   }

   /**
    * @param hideRejectCrs Hide Reject courses
    */
   public void setSuppressR(boolean hideRejectCrs)
   {
      this.suppressR = hideRejectCrs;
   }

   /**
    * @return boolean
    */
   public boolean isHideRqdCount()
   {
      return hideRqdCount;
   }

   /**
    * @param hideReqCount Hide Req COunt
    */
   public void setHideRqdCount(boolean hideReqCount)
   {
      this.hideRqdCount = hideReqCount;
   }

   /**
    * @return boolean
    */
   public boolean isNoreqc()
   {
      return noreqc;
   }

   /**
    * @param hideReqCourse Hide REq course
    */
   public void setNoreqc(boolean hideReqCourse)
   {
      this.noreqc = hideReqCourse;
   }

   /**
    * @return boolean
    */
   public boolean isHideRqdGpa()
   {
      return hideRqdGpa;
   }

   /**
    * @param hideReqGpa Hide Req GPA
    */
   public void setHideRqdGpa(boolean hideReqGpa)
   {
      this.hideRqdGpa = hideReqGpa;
   }

   /**
    * @return boolean
    */
   public boolean isHideRqdHours()
   {
      return hideRqdHours;
   }

   /**
    * @param hidereqHours Hide Req Hours
    */
   public void setHideRqdHours(boolean hidereqHours)
   {
      this.hideRqdHours = hidereqHours;
   }

   /**
    * Returns the ignoreCrossList.
    * @return boolean
    */
   public boolean isIgnoreCrossList()
   {
      return ignoreCrossList;
   }

   /**
    * Sets the ignoreCrossList.
    * @param ignoreCrossList The ignoreCrossList to set
    */
   public void setIgnoreCrossList(boolean ignoreCrossList)
   {
      this.ignoreCrossList = ignoreCrossList;
   }

   /**
    * Returns the in-process count.
    * @return ipCount
    */

   public int getIpCount()
   {
      return ipCount;
   }

   public void setIpCount(int ipCount)
   {
      this.ipCount = ipCount;
   }

   public void addIpCount(int addend)
   {
      this.ipCount += addend;
   }

   /**
    * @return boolean
    */
   public boolean isIpFirst2LastOrder()
   {
      return ipFirst2LastOrder;
   }

   /**
    * @param ipFirst2LastOrder IP POrder
    */
   public void setIpFirst2LastOrder(boolean ipFirst2LastOrder)
   {
      this.ipFirst2LastOrder = ipFirst2LastOrder;
   }

   /**
    * Returns the in-process hours.
    * @return BigDecimal
    */
   public BigDecimal getIpHours()
   {
      return ipHours;
   }

   /**
    * Sets the amount of in-process hours.
    * @param ipHours  The number of in process hours.
    */
   public void setIpHours(BigDecimal ipHours)
   {
      this.ipHours = ipHours;
   }

   /**
    * @return boolean
    */
   public boolean isIpList()
   {
      return ipList;
   }

   /**
    * @param ipList List the inprocess courses
    */
   public void setIpList(boolean ipList)
   {
      this.ipList = ipList;
   }

   /**
    * Returns the ipNoCk.
    * @return boolean
    */
   public boolean isIpNoCk()
   {
      return ipNoCk;
   }

   /**
    * Sets the ipNoCk.
    * @param ipNoCk The ipNoCk to set
    */
   public void setIpNoCk(boolean ipNoCk)
   {
      this.ipNoCk = ipNoCk;
   }


   /**
    * Returns the ipOrder.
    * @return boolean
    */
   public boolean isIpOrder()
   {
      return ipOrder;
   }

   /**
    * Sets the ipOrder.
    * @param ipOrder The ipOrder to set
    */
   public void setIpOrder(boolean ipOrder)
   {
      this.ipOrder = ipOrder;
   }

   /**
    * Indicates that the requirement (i.e. subreq) has been satisfied
    * @return boolean
    */
   public boolean isMet()
   {
      return met;
   }

   /**
    * Indicates that the requirement (i.e. subreq) has been satisfied
    * @param met
    */
   public void setMet(boolean met)
   {
      this.met = met;
   }

   /**
    * @return char
    */
   public char getLaserOverNo1()
   {
      return laserOverNo1;
   }

   /**
    * @param laserOverNo1 Laser Over NO
    */
   public void setLaserOverNo1(char laserOverNo1)
   {
      this.laserOverNo1 = laserOverNo1;
   }

   /**
    * @return char
    */
   public char getLaserOverOK1()
   {
      return laserOverOK1;
   }

   /**
    * @param laserOverOK1 Laser Over OK
    */
   public void setLaserOverOK1(char laserOverOK1)
   {
      this.laserOverOK1 = laserOverOK1;
   }

   /**
    * Returns the last2firstOrder.
    * @return boolean
    */
   public boolean isLast2firstOrder()
   {
      return last2firstOrder;
   }

   /**
    * Sets the last2firstOrder.
    * @param last2firstOrder The last2firstOrder to set
    */
   public void setLast2firstOrder(boolean last2firstOrder)
   {
      this.last2firstOrder = last2firstOrder;
   }

   /**
    * Returns the limitRes.
    * @return boolean
    */
   public boolean isLimitRes()
   {
      return limitRes;
   }

   /**
    * Sets the limitRes.
    * @param limitRes The limitRes to set
    */
   public void setLimitRes(boolean limitRes)
   {
      this.limitRes = limitRes;
   }

   /**
    * @return boolean
    */
   public boolean isLimitTopDown()
   {
      return limitTopDown;
   }

   /**
    * @param limitTopDown Limit Top Down
    */
   public void setLimitTopDown(boolean limitTopDown)
   {
      this.limitTopDown = limitTopDown;
   }

   /**
    * Returns the linkWithNext.
    * @return boolean
    */
   public boolean isLinkWithNext()
   {
      return linkWithNext;
   }

   /**
    * Sets the linkWithNext.
    * @param linkWithNext The linkWithNext to set
    */
   public void setLinkWithNext(boolean linkWithNext)
   {
      this.linkWithNext = linkWithNext;
   }

   /**
    * @return boolean
    */
   public boolean isListAll()
   {
      return listAll;
   }

   /**
    * @param listAll List All
    */
   public void setListAll(boolean listAll)
   {
      this.listAll = listAll;
   }

   /**
    * @return char
    */
   public char getListSubReq()
   {
      return listSubReq;
   }

   /**
    * @param listSubReq list Subreq
    */
   public void setListSubReq(char listSubReq)
   {
      this.listSubReq = listSubReq;
   }

   /**
    * @return boolean
    */
   public boolean isLock()
   {
      return lock;
   }

   /**
    * @param lock Lock
    */
   public void setLock(boolean lock)
   {
      this.lock = lock;
   }

   /**
    * Returns the match2.
    * @return boolean
    */
   public boolean isMatch2()
   {
      return match2;
   }

   /**
    * Sets the match2.
    * @param match2 The match2 to set
    */
   public void setMatch2(boolean match2)
   {
      this.match2 = match2;
   }

   /**
    * @return boolean
    */
   public boolean isMatchOne()
   {
      return matchOne;
   }

   /**
    * @param matchOne Matched One
    */
   public void setMatchOne(boolean matchOne)
   {
      this.matchOne = matchOne;
   }

   /**
    * @return boolean
    */
   public boolean isMatchOneW()
   {
      return matchOneW;
   }

   /**
    * @param matchOneW Matched ONe W
    */
   public void setMatchOneW(boolean matchOneW)
   {
      this.matchOneW = matchOneW;
   }

   /**
    * @return int
    */
   public int getMaxCount()
   {
      return maxCount;
   }

   @Override
   public void setMaxCount(int maxCount)
   {
       this.maxCount = maxCount;
   }

   public void addMaxCount(int addend)
   {
       this.maxCount += addend;
   }

   /**
    * @return BigDecimal
    */
   public BigDecimal getMaxHours()
   {
      return maxHours;
   }

   @Override
   public void setMaxHours(BigDecimal maxHours)
   {
      this.maxHours = maxHours;
   }

   @Override
   public void addMaxHours(BigDecimal addend)
   {
      // Adds to whatever is set, including the DecimalUtils.BD999_9 default.
      this.maxHours = maxHours.add(addend);
   }

   /**
    * @return boolean
    */
   public boolean isMaxHoursCheck()
   {
      return maxHoursCheck;
   }

   /**
    * @param maxHoursCheck Max Hours Check
    */
   public void setMaxHoursCheck(boolean maxHoursCheck)
   {
      this.maxHoursCheck = maxHoursCheck;
   }

   /**
    * @return boolean
    */
   public boolean isMaxHrsC()
   {
      return maxHrsC;
   }

   /**
    * @param maxHrsC Max Hours Check
    */
   public void setMaxHrsC(boolean maxHrsC)
   {
      this.maxHrsC = maxHrsC;
   }

   /**
    * Returns the negReq.
    * @return boolean
    */
   public boolean isNegReq()
   {
      return negReq;
   }

   /**
    * Sets the negReq.
    * @param negReq The negReq to set
    */
   public void setNegReq(boolean negReq)
   {
      this.negReq = negReq;
   }

   /**
    * @return boolean
    */
   public boolean isNoAdjust()
   {
      return noAdjust;
   }

   /**
    * @param noAdjust No Adjust
    */
   public void setNoAdjust(boolean noAdjust)
   {
      this.noAdjust = noAdjust;
   }

   /**
    * Returns the noList.
    * @return boolean
    */
   public boolean isNoList()
   {
      return noList;
   }

   /**
    * Sets the noList.
    * @param noList The noList to set
    */
   public void setNoList(boolean noList)
   {
      this.noList = noList;
   }

   /**
    * @return boolean
    */
   public boolean isNoListK()
   {
      return noListK;
   }

   /**
    * @param noListK NO List K
    */
   public void setNoListK(boolean noListK)
   {
      this.noListK = noListK;
   }

   /**
    * Returns the noListReq.
    * @return boolean
    */
   public boolean isNoListReq()
   {
      return noListReq;
   }

   /**
    * Sets the noListReq.
    * @param noListReq The noListReq to set
    */
   public void setNoListReq(boolean noListReq)
   {
      this.noListReq = noListReq;
   }

   /**
    * Returns the noRefArt.
    * @return boolean
    */
   public boolean isNoRefArt()
   {
      return noRefArt;
   }

   /**
    * Sets the noRefArt.
    * @param noRefArt The noRefArt to set
    */
   public void setNoRefArt(boolean noRefArt)
   {
      this.noRefArt = noRefArt;
   }

   /**
    * Returns the noReqS.
    * @return boolean
    */
   public boolean isNoReqS()
   {
      return noReqS;
   }

   /**
    * Sets the noReqS.
    * @param noReqS The noReqS to set
    */
   public void setNoReqS(boolean noReqS)
   {
      this.noReqS = noReqS;
   }

   /**
    * Returns the noSplit.
    * @return boolean
    */
   public boolean isNoSplit()
   {
      return noSplit;
   }

   /**
    * Sets the noSplit.
    * @param noSplit The noSplit to set
    */
   public void setNoSplit(boolean noSplit)
   {
      this.noSplit = noSplit;
   }

   /**
    * Returns the noSplitIn.
    * @return boolean
    */
   public boolean isNoSplitIn()
   {
      return noSplitIn;
   }

   /**
    * Sets the noSplitIn.
    * @param noSplitIn The noSplitIn to set
    */
   public void setNoSplitIn(boolean noSplitIn)
   {
      this.noSplitIn = noSplitIn;
   }

   /**
    * Returns the noSplitOut.
    * @return boolean
    */
   public boolean isNoSplitOut()
   {
      return noSplitOut;
   }

   /**
    * Sets the noSplitOut.
    * @param noSplitOut The noSplitOut to set
    */
   public void setNoSplitOut(boolean noSplitOut)
   {
      this.noSplitOut = noSplitOut;
   }

   /**
    * @return boolean
    */
   public boolean isNoTitle()
   {
      return noTitle;
   }

   /**
    * @param noTitle NO Title
    */
   public void setNoTitle(boolean noTitle)
   {
      this.noTitle = noTitle;
   }

   /**
    * @return boolean
    */
   public boolean isNouse()
   {
      return nouse;
   }

   /**
    * @param nouse NO Use
    */
   public void setNouse(boolean nouse)
   {
      this.nouse = nouse;
   }

   /**
    * 0 based order that the subreq's occur in
    * @return int
    */
   public int getOrder()
   {
      return order;
   }

   /**
    * 0-based order that the subreq's occur in
    * @param order ORder
    */
   public void setOrder(int order)
   {
      this.order = order;
   }

   /**
    * Returns the orSubReq.
    * @return boolean
    */
   public boolean isOrSubReq()
   {
      return orSubReq;
   }

   /**
    * Sets the orSubReq.
    * @param orSubReq The orSubReq to set
    */
   public void setOrSubReq(boolean orSubReq)
   {
      this.orSubReq = orSubReq;
   }

   /**
    * Returns the percent.
    * @return boolean
    */
   public boolean isPercent()
   {
      return percent;
   }

   /**
    * Sets the percent.
    * @param percent The percent to set
    */
   public void setPercent(boolean percent)
   {
      this.percent = percent;
   }

   /**
    * Returns the pntCvt.
    * @return boolean
    */
   public boolean isPntCvt()
   {
      return pntCvt;
   }

   /**
    * Sets the pntCvt.
    * @param pntCvt The pntCvt to set
    */
   public void setPntCvt(boolean pntCvt)
   {
      this.pntCvt = pntCvt;
   }

   /**
    * @return boolean
    */
   public boolean isPOrder()
   {
      return pOrder;
   }

   /**
    * @param order P Order
    */
   public void setPOrder(boolean order)
   {
      pOrder = order;
   }
   /**
    * @param pntDescr The pntDescr to set
    */
   public void setPntDescr(boolean pntDescr)
   {
      this.pntDescr = pntDescr;

   }

   /**
    * @return boolean
    */
   public boolean isPntDescr()
   {
      return pntDescr;
   }

   public boolean isPrintRefTitle()
   {
      return printRefTitle;
   }

   public void setPrintRefTitle(boolean printRefTitle)
   {
      this.printRefTitle = printRefTitle;
   }
   /**
    * @param printMemo The printMemo to set
    */
   public void setPrintMemo(boolean printMemo)
   {
      this.printMemo = printMemo;
   }

   /**
    * @return boolean
    */
   public boolean isPrintMemo ()
   {
      return printMemo;

   }
   /**
    * @return boolean
    */
   public boolean isPrintStop()
   {
      return printStop;
   }

   /**
    * @param printStop Print STop
    */
   public void setPrintStop(boolean printStop)
   {
      this.printStop = printStop;
   }

   /**
    * @return boolean
    */
   public boolean isPrintSubstMess()
   {
      return printSubstMess;
   }

   /**
    * @param printSubstMess Print Subst Message
    */
   public void setPrintSubstMess(boolean printSubstMess)
   {
      this.printSubstMess = printSubstMess;
   }

   /**
    * @return ConditionCodeSet
    */
   public ConditionCodeSet getRc()
   {
      return rc;
   }

   @Override
   public void setRc(ConditionCodeSet rc)
   {
      this.rc = rc;
   }

   /**
    * @param index set index
    * @param val Set index value
    */
   public void setRc(int index,boolean val)
   {
      // Changes one code of the current rc set in place.
      this.rc.set(index,val);
   }

   /**
    * Adds the given condition codes to rc.
    */
   @Override
   public void addRc(ConditionCodeSet cc)
   {
      rc.add(cc);
   }

   /**
    * Resets rc to the condition codes of the requirement.
    */
   @Override
   public void initializeRc()
   {
      rc.clear();
      // Needs a requirement. Clearing first drops codes added by earlier addRc calls.
      rc.add(requirement.getRc());
   }

   /**
    * Returns the rcAnd.
    * @return boolean
    */
   public boolean isRcAnd()
   {
      return rcAnd;
   }

   /**
    * Sets the rcAnd.
    * @param rcAnd The rcAnd to set
    */
   public void setRcAnd(boolean rcAnd)
   {
      this.rcAnd = rcAnd;
   }

   /**
    * @return char
    */
   @Override
   public char getRefCycle()
   {
      return refCycle;
   }

   /**
    * @param refCycle RefCycle
    */
   public void setRefCycle(char refCycle)
   {
      this.refCycle = refCycle;
   }

   /**
    * @return char
    */
   public char getRefDir()
   {
      return refDir;
   }

   @Override
   public void setRefDir(char refDir)
   {
      this.refDir = refDir;
   }

   /**
    * @return char
    */
   public char getRefField()
   {
      return refField;
   }

   @Override
   public void setRefField(char refField)
   {
      this.refField = refField;
   }

   /**
    * @return int
    */
   public int getRefGroup()
   {
      return refGroup;
   }

   /**
    * @param refGroup RefGroup
    */
   public void setRefGroup(int refGroup)
   {
      this.refGroup = refGroup;
   }

   /**
    * @return char
    */
   public char getRefSubField()
   {
      return refSubField;
   }

   @Override
   public void setRefSubField(char refSubField)
   {
      this.refSubField = refSubField;
   }

   /**
    * @return int
    */
   @Override
   public int getRefVal()
   {
      return refval;
   }

   /**
    * @param refval RefVal
    */
   @Override
   public void setRefVal(int refval)
   {
      this.refval = refval;
   }

   @Override
   public String getClassName()
   {
      return this.getClass().getSimpleName();
   }

   public Requirement getRequirement()
   {
      return requirement;
   }

   public void setRequirement(Requirement req)
   {
      requirement = req;
   }

   /**
    * @return BigDecimal
    */
   public BigDecimal getResHours()
   {
      return resHours;
   }

   /**
    * @param resHours RES Hours
    */
   public void setResHours(BigDecimal resHours)
   {
      this.resHours = resHours;
   }

   /**
    * @return the required Count for the sub requirement.
    */
   @Override
   public int getRqdCount()
   {
      return rqdCount;
   }

   @Override
   public void setRqdCount(int reqCount)
   {
      this.rqdCount = reqCount;
   }

   @Override
   public void addRqdCount(int addend)
   {
      this.rqdCount += addend;
   }

   @Override
   public int getRqdSubReqs()
   {
      // A subreq has no required sub-requirement count. -1 marks it as not applicable, and the
      // setter below ignores its argument.
      return -1;
   }

   @Override
   public void setRqdSubReqs(int reqSubReq)
   {
      // Do nothing; not applicable to a subrequirement.
   }

   /**
    * Number of required required courses
    * @return int
    */
   public int getRqdRqdCourses()
   {
      return rqdRqdCourses;
   }

   /**
    * @param reqCourses Number of Required Required courses must be met (i.e. the number of required courses that are actually required)
    */
   public void setRqdRqdCourses(int reqCourses)
   {
      this.rqdRqdCourses = reqCourses;
   }

   /**
    * @param addend The number of required courses required to add
    */
   public void addRqdRqdCourses(int addend)
   {
      this.rqdRqdCourses += addend;
   }

   /**
    * @return boolean
    */
   public boolean isReqFilter()
   {
      return reqFilter;
   }

   /**
    * @param reqFilter ReqFilter
    */
   public void setReqFilter(boolean reqFilter)
   {
      this.reqFilter = reqFilter;
   }

   /**
    * @return BigDecimal
    */
   @Override
   public BigDecimal getRqdGpa()
   {
      return rqdGpa;
   }

   /**
    * @param reqGpa Req GPA
    */
   @Override
   public void setRqdGpa(BigDecimal reqGpa)
   {
      this.rqdGpa = reqGpa;
   }

   @Override
   public void addRqdGpa(BigDecimal addend)
   {
      this.rqdGpa = rqdGpa.add(addend);
   }


   /**
    * @return the required number of hours for the sub requirement.
    */
   @Override
   public BigDecimal getRqdHours()
   {
      return rqdHours;
   }

   @Override
   public void setRqdHours(BigDecimal reqHours)
   {
      this.rqdHours = reqHours;
   }

   @Override
   public void addRqdHours(BigDecimal addend)
   {
      this.rqdHours = rqdHours.add(addend);
   }

   /**
    * @return boolean
    */
   public boolean isRqdSubReq()
   {
      return rqdSubReq;
   }

   /**
    * @param requiredSubReq Req Sub Req
    */
   public void setRqdSubReq(boolean requiredSubReq)
   {
      this.rqdSubReq = requiredSubReq;
   }

   /**
    * @return boolean
    */
   public boolean isRes()
   {
      return res;
   }

   /**
    * @param resCheck RES Check
    */
   public void setRes(boolean resCheck)
   {
      this.res = resCheck;
   }

   /**
    * @return boolean
    */
   public boolean isResExact()
   {
      return resExact;
   }

   /**
    * @param resExact RES exact
    */
   public void setResExact(boolean resExact)
   {
      this.resExact = resExact;
   }

   /**
    * @return boolean
    */
   public boolean isReuse()
   {
      return reuse;
   }

   /**
    * @param reuse REUSE
    */
   public void setReuse(boolean reuse)
   {
      this.reuse = reuse;
   }

   /**
    * @return boolean
    */
   public boolean isReuseAnywhere()
   {
      return reuseAnywhere;
   }

   /**
    * @param reuseAnywhere REUSE Anywhere
    */
   public void setReuseAnywhere(boolean reuseAnywhere)
   {
      this.reuseAnywhere = reuseAnywhere;
   }

   /**
    * @return boolean
    */
   public boolean isRqdSubReqIncr()
   {
      return rqdSubReqIncr;
   }

   /**
    * @param rqdSubReqIncr Rqd Sub Req Incr
    */
   public void setRqdSubReqIncr(boolean rqdSubReqIncr)
   {
      this.rqdSubReqIncr = rqdSubReqIncr;
   }

   /**
    * Returns the selIp.
    * @return boolean
    */
   public boolean isSelIp()
   {
      return selIp;
   }

   /**
    * Sets the selIp.
    * @param selIp The selIp to set
    */
   public void setSelIp(boolean selIp)
   {
      this.selIp = selIp;
   }

   /**
    * Returns the seqCheck.
    * @return boolean
    */
   public boolean isSeqCheck()
   {
      return seqCheck;
   }

   /**
    * Sets the seqCheck.
    * @param seqCheck The seqCheck to set
    */
   public void setSeqCheck(boolean seqCheck)
   {
      this.seqCheck = seqCheck;
   }

   /**
    * @return boolean
    */
   public boolean isSeqOut()
   {
      return seqOut;
   }

   /**
    * @param seqOut SEq Out
    */
   public void setSeqOut(boolean seqOut)
   {
      this.seqOut = seqOut;
   }


   /**
    * Returns the setAnd.
    * @return boolean
    */
   public boolean isSetAnd()
   {
      return setAnd;
   }

   /**
    * Sets the setAnd.
    * @param setAnd The setAnd to set
    */
   public void setSetAnd(boolean setAnd)
   {
      this.setAnd = setAnd;
   }

   /**
    * @return int
    */
   public int getSkipBCt()
   {
      return skipBCt;
   }

   /**
    * @param skipBCt SkipBCt
    */
   public void setSkipBCt(int skipBCt)
   {
      this.skipBCt = skipBCt;
   }

   /**
    * @return boolean
    */
   public boolean isSkipIgnore()
   {
      return skipIgnore;
   }

   /**
    * @param skipIgnore SkipIgnore
    */
   public void setSkipIgnore(boolean skipIgnore)
   {
      this.skipIgnore = skipIgnore;
   }

   /**
    * @return Returns the sort flag.
    */
   public char isSortFlag()
   {
      return sortFlag;
   }
   /**
    * @param sortFlag Sort Flag
    */
   public void setSortFlag(char sortFlag)
   {
      this.sortFlag = sortFlag;
   }
   /**
    * @return boolean
    */
   public boolean isEsplit()
   {
      return esplit;
   }

   /**
    * @param splitEligible Split Eligible
    */
   public void setEsplit(boolean splitEligible)
   {
      this.esplit = splitEligible;
   }

   /**
    * Returns the splitMax.
    * @return boolean
    */
   public boolean isSplitMax()
   {
      return splitMax;
   }

   /**
    * Sets the splitMax.
    * @param splitMax The splitMax to set
    */
   public void setSplitMax(boolean splitMax)
   {
      this.splitMax = splitMax;
   }

   /**
    * Returns the splitTwo.
    * @return boolean
    */
   public boolean isSplitTwo()
   {
      return splitTwo;
   }

   /**
    * Sets the splitTwo.
    * @param splitTwo The splitTwo to set
    */
   public void setSplitTwo(boolean splitTwo)
   {
      this.splitTwo = splitTwo;
   }

   /**
    * Returns the splitWithin.
    * @return boolean
    */
   public boolean isSplitWithin()
   {
      return splitWithin;
   }

   /**
    * Sets the splitWithin.
    * @param splitWithin The splitWithin to set
    */
   public void setSplitWithin(boolean splitWithin)
   {
      this.splitWithin = splitWithin;
   }

   /**
    * @return boolean
    */
   public boolean isStopRes()
   {
      return stopRes;
   }

   /**
    * @param stopRes STOP Res
    */
   public void setStopRes(boolean stopRes)
   {
      this.stopRes = stopRes;
   }

   /**
    * Uniquely identifies each subreq.
    */
   public int getAbsoluteSubReqNo()
   {
      return absoluteSubReqNo;
   }

   /**
    * This number drives equals and hashCode and the used-by marks checked on student courses.
    */
   public void setAbsoluteSubReqNo(int subReqNo)
   {
      this.absoluteSubReqNo = subReqNo;
   }

   /**
    * Returns the textSubReq.
    * @return boolean
    */
   public boolean isTextSubReq()
   {
      return this.textSubReq;
   }

   /**
    * Sets the textSubReq.
    * @param textSubReq The textSubReq to set
    */
   public void setTextSubReq(boolean textSubReq)
   {
      this.textSubReq = textSubReq;
   }

   /**
    * @return List<String>
    */
   @Override
   public List<String> getTitle()
   {
      return this.title;
   }

   /**
    * @param title Title
    */
   public void setTitle(List<String> title)
   {
      this.title = title;
   }

   public void addTitle(String s)
   {
      this.title.add(s);
   }

   public List<String> getTitleOK()
   {
      return this.titleOK;
   }

   public void setTitleOK(List<String> titleOK)
   {
      this.titleOK = titleOK;
   }

   public void addTitleOk(String s)
   {
      this.titleOK.add(s);
   }

   /**
    * @return boolean
    */
   public boolean isTitleOnly()
   {
      return titleOnly;
   }

   /**
    * @param titleOnly Title Only
    */
   public void setTitleOnly(boolean titleOnly)
   {
      this.titleOnly = titleOnly;
   }

   /**
    * @return boolean
    */
   public boolean isTopDownRes()
   {
      return topDownRes;
   }

   /**
    * @param topDownRes Top Down Res
    */
   public void setTopDownRes(boolean topDownRes)
   {
      this.topDownRes = topDownRes;
   }

   /**
    * @return boolean
    */
   public boolean isUseMax()
   {
      return useMax;
   }

   /**
    * @param useMax Use Max
    */
   public void setUseMax(boolean useMax)
   {
      this.useMax = useMax;
   }

   /**
    * @return boolean
    */
   public boolean isUseMaxV()
   {
      return useMaxV;
   }

   /**
    * @param useMaxV Use Max V
    */
   public void setUseMaxV(boolean useMaxV)
   {
      this.useMaxV = useMaxV;
   }

   /**
    * Returns the varCalc.
    * @return boolean
    */
   public boolean isVarCalc()
   {
      return varCalc;
   }

   /**
    * Sets the varCalc.
    * @param varCalc The varCalc to set
    */
   public void setVarCalc(boolean varCalc)
   {
      this.varCalc = varCalc;
   }

   /**
    * @return int
    */
   public int getWhatIfCount()
   {
      return whatIfCount;
   }

   /**
    * @param whatIfCount WhatIf COunt
    */
   public void setWhatIfCount(int whatIfCount)
   {
      this.whatIfCount = whatIfCount;
   }

   public void addWhatIfCount(int increment)
   {
      this.whatIfCount += increment;
   }

   /**
    * @return BigDecimal
    */
   public BigDecimal getWhatIfHours()
   {
      return whatIfHours;
   }

   public void setWhatIfHours(BigDecimal whatIfHours)
   {
      this.whatIfHours = whatIfHours;
   }
   /**
    * Returns the xRefGroup.
    * @return boolean
    */
   public boolean isXRefGroup()
   {
      return xRefGroup;
   }

   /**
    * Sets the xRefGroup.
    * @param refGroup The xRefGroup to set
    */
   public void setXRefGroup(boolean refGroup)
   {
      this.xRefGroup = refGroup;
   }
   /**
    * Returns the xRefSubReq.
    * @return boolean
    */
   public boolean isXRefSubReq()
   {
      return xRefSubReq;
   }

   /**
    * Sets the xRefSubReq.
    * @param refSubReq The xRefSubReq to set
    */
   public void setXRefSubReq(boolean refSubReq)
   {
      this.xRefSubReq = refSubReq;
   }


   /**
    * Returns the orWithNext.
    * @return boolean
    */
   public boolean isOrWithNext()
   {
      return orWithNext;
   }

   /**
    * Sets the orWithNext.
    * @param orWithNext The orWithNext to set
    */
   public void setOrWithNext(boolean orWithNext)
   {
      this.orWithNext = orWithNext;
   }

   /**
    * Returns the asgnc2.
    * @return boolean
    */
   public boolean isAsgnc2()
   {
      return this.asgnc2;
   }


   /**
    * @param asgnc2 The asgnc2 to set
    */
   public void setAsgnc2(boolean asgnc2)
   {
      this.asgnc2 = asgnc2;
   }

   public char getAssigncX()
   {
      return assigncX;
   }

   /**
    * @return Returns the sortFlag.
    */
   public char getSortFlag()
   {
      return sortFlag;
   }


   /**
    *  Indicates whether this subReq should be counted in the logical tally.
    */
   public boolean isCountSubReq()
   {
      return countSubReq;
   }

   public void setCountSubReq(boolean countSubReq)
   {
      this.countSubReq = countSubReq;
   }


   public boolean isOptional()
   {
      // Needs a requirement. It asks by logical number, so subreqs that share a logical number get
      // the same answer.
      return !requirement.getCountSubReq(this.logicalSubReqNo);
   }


   /**
    * Returns the aRCourses.
    * @return List
    */
   public List<SubRequirementCourse> getArCourses()
   {
      return courses;
   }

   public SubRequirementCourse getCourse(int index)
   {
      return courses.get(index);
   }

   /**
    * Sets the aRCourses.
    * @param courses The aRCourses to set
    */
   public void setArCourses(List<SubRequirementCourse> courses)
   {
      // The list is stored as given. Indexes recorded by addCourse are not recomputed for it.
      this.courses = courses;
   }

   /**
    * Appends a course and stores its list position on the course, which later code uses to find
    * the course's place. A null list, such as one left by setArCourses(null), is replaced with an
    * empty one first.
    */
   public void addCourse(SubRequirementCourse course)
   {
      if(courses==null)
      {
         courses = new ArrayList<SubRequirementCourse>();
      }
      courses.add(course);

      // Set the index into course list
      int index = courses.size()-1;
      // Confirms the course landed at the end of the list. Otherwise the stored index would be
      // wrong, and an IllegalStateException is thrown instead.
      if(courses.get(index) == course)
      {
         course.setCourseListIndex(index);
      }
      else
      {
         throw new IllegalStateException("SubRequirementCourse not inserted, but not at end of ARCourses list.  Course Index reference will not be correct.");
      }
   }

   public List<SubRequirementCourse> getPseudoCourses()
   {
      return pseudoCourses;
   }

   /**
    * Quotes each pseudo course name into a bracketed list: names A and B give ["A","B"], and an
    * empty list gives [].
    */
   public String getPseudoCoursesAsAttribute()
   {
      StringBuilder sb = new StringBuilder();
      boolean first = true;
      sb.append("[");
      for (SubRequirementCourse subRequirementCourse : pseudoCourses)
      {
         if (!first) {
            sb.append(",");
         }
         first = false;
         sb.append("\"");
         sb.append(subRequirementCourse.getCourse());
         sb.append("\"");
      }
      sb.append("]");
      return sb.toString();
   }

   public SubRequirementCourse getPseudoCourse(int index)
   {
      return pseudoCourses.get(index);
   }

   public void setPseudoCourses(List<SubRequirementCourse> pseudoCourses)
   {
      this.pseudoCourses = pseudoCourses;
   }

   public void addPseudoCourse(SubRequirementCourse pseudoCourse)
   {
      pseudoCourses.add(pseudoCourse);
   }

   /**
    *  This attribute provides a logical step-wise index of subreq's, needed to handle
    *  the case where subreq's may be joined.
    *
    * @return int
    */
   public int getLogicalSubReqNo()
   {
      return this.logicalSubReqNo;
   }

   public void setLogicalSubReqNo(int internalSubReqNo)
   {
      this.logicalSubReqNo = internalSubReqNo;
   }

   /**
    * Returns the condASet.
    * @return ConditionCodeSet
    */
   public ConditionCodeSet getCondASet()
   {
      return condASet;
   }

   /**
    * @param condASet The condASet to set
    */
   public void setCondASet(ConditionCodeSet condASet)
   {
      this.condASet = condASet;
   }

   /**
    * Returns the condRSet.
    * @return ConditionCodeSet
    */
   public ConditionCodeSet getCondRSet()
   {
      return condRSet;
   }

   /**
    * @param condRSet  The condRSet to set
    */
   public void setCondRSet(ConditionCodeSet condRSet)
   {
      this.condRSet = condRSet;
   }

   @Override
   public SubRequirement getSubRequirement()
   {
      return this;
   }

   public Set<MatchedCourseMapping> getMatchedCourses()
   {
      return matchedCourses;
   }

   /**
    * Keeps only mappings whose student course is used by this absoluteSubReqNo. The result is a
    * new set with the same ordering as matchedCourses, so changing it leaves matchedCourses alone.
    */
   public Set<MatchedCourseMapping> getUsedCourses()
   {
      TreeSet<MatchedCourseMapping> usedCourses = new TreeSet<MatchedCourseMapping>(matchedCourses.comparator());
      for (MatchedCourseMapping mcm : matchedCourses)
      {
         if (mcm.getStudentCourse().isUsed(absoluteSubReqNo))
         {
            usedCourses.add(mcm);
         }
      }
      return usedCourses;
   }

   /**
    * Like getUsedCourses, but leaves out link-skip courses. For a link-control course it also adds
    * a new mapping for each linked reduced course, paired with the same subreq course. This set
    * uses the natural ordering of MatchedCourseMapping.
    */
   public Set<MatchedCourseMapping> getUsedOrLinkedCourses()
   {
      TreeSet<MatchedCourseMapping> usedCourses = new TreeSet<MatchedCourseMapping>();
      for (MatchedCourseMapping mcm : matchedCourses)
      {
         if (mcm.getStudentCourse().isUsed(absoluteSubReqNo) && !mcm.getStudentCourse().isLinkSkip())
         {
            usedCourses.add(mcm);
            if (mcm.getStudentCourse().isLinkCtl())
            {
               for (StudentCourse repeatLinkCourse : mcm.getStudentCourse().getLinkedReportReducedCourses())
               {
                  MatchedCourseMapping reducedMcm = MatchedCourseMapping.getInstance(repeatLinkCourse, mcm.getSubreqCourse());
                  usedCourses.add(reducedMcm);
               }
            }
         }
      }
      return usedCourses;
   }


   public List<SubRequirementCourse> getCourses()
   {
      return courses;
   }

   public void setMatchedCourses(TreeSet<MatchedCourseMapping> courseMapping)
   {
      this.matchedCourses = courseMapping;
   }

   public boolean addCourseSubreqMapping(MatchedCourseMapping cm)
   {
      return matchedCourses.add(cm);
   }


   public boolean removeCourseSubreqMapping(MatchedCourseMapping cm)
   {
      return matchedCourses.remove(cm);
   }

   /**
    * Matches by compareTo rather than equals. Returns the first such mapping in set order, or
    * null.
    */
   public MatchedCourseMapping getMatchedCourseMapping(StudentCourse studentCourse)
   {
      for (MatchedCourseMapping matchedCourseMapping : matchedCourses)
      {
         if (matchedCourseMapping.getStudentCourse().compareTo(studentCourse)==0)
         {
            return matchedCourseMapping;
         }
      }

      return null;
   }


   /**
    * Removes and returns the student course of the last mapping in set order. On an empty set,
    * TreeSet.last throws NoSuchElementException.
    */
   public StudentCourse removeCourseSubreqMapping()
   {
     MatchedCourseMapping lastcm = matchedCourses.last();
     matchedCourses.remove(lastcm);
     return lastcm.getStudentCourse();
   }


   public boolean isAllowGpaIA()
   {
      return allowGpaIA;
   }

   public void setAllowGpaIA(boolean allowGpaIA)
   {
      this.allowGpaIA = allowGpaIA;
   }

   public boolean isHidden()
   {
      return hidden;
   }

   public void setHidden(boolean hidden)
   {
      this.hidden = hidden;
   }

   /**
    * Needs a requirement.
    */
   public BitSet getRequirementGroupMask()
   {
      return requirement.getGroupMask();
   }

   public void addCourseGroup(CourseGroup cg)
   {
      courseGroups.add(cg);
   }

   public List<CourseGroup> getCourseGroups()
   {
      return courseGroups;
   }

   public CourseGroup getCourseGroup(int i)
   {
      return courseGroups.get(i);
   }

   public boolean isHcMinOk()
   {
      return hcMinOk;
   }

   public void setHcMinOk(boolean hcMinOk)
   {
      this.hcMinOk = hcMinOk;
   }

   /**
    * Returns the latest year term of a residence course ('last year term')
    * @return YearTerm
    */
   public YearTerm getResLastYT()
   {
      return resLastYT;
   }

   /**
    * Sets the latest year term of a residence course ('last year term')
    * @param resLastYT The resLastYT to set
    */
   public void setResLastYT(YearTerm resLastYT)
   {
      this.resLastYT = resLastYT;
   }


   /**
    * A residence subreq is processed top-down only if it is flagged as 'topDownRes'; any other subreq is always processed top-down.
    *
    * @return
    */
   public boolean processTopDown()
   {
      // If res
      if(this.isRes())
      {
         // Only if it is flagged as 'topDownRes' do we process at this time.
         if(this.isTopDownRes())
         {
            return true;
         }
         return false;
      }

      // If it is not a residence requirement, it is processed top-down
      return true;
   }


   /**
    * @param addend ExcReqCt
    */
   @Override
   public void setExcReqCt(int addend)
   {
      // An exception's required count maps onto rqdCount. The exception value setters below ignore
      // their input for a subreq.
      this.setRqdCount(addend);
   }

   /**
    * @param addend AddExcRqCt
    */
   @Override
   public void addExcReqCt(int addend)
   {
      this.addRqdCount(addend);
   }

   /**
    * @param addend ExcVal
    */
   @Override
   public void setExcVal(int addend) {}

   /**
    * @param addend AddExcVal
    */
   @Override
   public void addExcVal(int addend) {}

   /**
    * Returns the list of exceptions that were applied to the requirement being processed
    * @return	The list of exceptions that affected the requirement
    */
   public List<StudentException> getAppliedExceptionList()
   {
      return appliedExceptionList;
   }

   /**
    * Sets the list of exceptions that will affect this requirement
    * @param appliedExceptionList	The list of exceptions
    */
   public void setAppliedExceptionList(List<StudentException> appliedExceptionList)
   {
      this.appliedExceptionList = appliedExceptionList;
   }

   /**
    * A null or empty string counts as a blank, which clears every max-hours flag. Only the first
    * character is used.
    */
   public void setMaxHourControlVars(String maxHoursVar)
   {
      setMaxHourControlVars(StringUtils.defaultIfEmpty(maxHoursVar," ").charAt(0));
   }

   /**
    * Takes one student course out of this subreq and undoes its share of got hours, got count,
    * required-course count, GPA hours and points, and attempted hours, then recomputes the
    * average. Returns the set-begin course whose finished flag was cleared, or null when no course
    * set was undone.
    */
   public SubRequirementCourse removeCourseFromSubRequirement(
                                                      MatchedCourseMapping     matchedCourse,
                                                      int                      indexToMatchedSubreqCourse,  // is index into course list of matched course
                                                      boolean                  requirementAffected,
                                                      Com                      com
                                                             )
   {
      if(com.getLogger().isTraceEnabled())
      {
         String reqAffected;
         if(requirementAffected)
         {
            reqAffected = "{REQUIREMENT AFFECTED}";
         }
         else
         {
            reqAffected = "{REQUIREMENT NOT AFFECTED}";
         }// if-else
         com.getLogger().trace("            remove ["+matchedCourse.getStudentCourse().getCourseID()+
                               "] req ["+matchedCourse.getRequirement().getReqName()+
                               "] abs subreq ["+matchedCourse.getSubrequirement().getAbsoluteSubReqNo()+
                               "] logical subreq ["+matchedCourse.getSubrequirement().getLogicalSubReqNo()+
                               " ] "+reqAffected);
      }// if

      // Remove this subreq's contribution to requirement totals
      if(requirementAffected)
      {
         // The requirement's totals lose this subreq's contribution before any tally here changes,
         // and get it back once all tallies are final. Moving either step would take out or add
         // back the wrong amounts.
         this.getRequirement().removeSubrequirementContributionToRequirementTotals(this,com);
      }// if

      // Get some commonly used local variables
      SubRequirementCourse matchedSubreqCourse      = matchedCourse.getSubreqCourse();     // is the course this student course is paired with in this subreq
      BigDecimal           courseCredit             = matchedCourse.getAddCredit();
      int                  courseAddCount           = matchedCourse.getAddCount();

      // Under useMaxV (control value 'M') every course counts as exactly maxHours. With maxHours
      // 3, removing a 4-credit course takes off 3. The same substituted value feeds the GPA
      // weighting below.
      if ( useMaxV )
         courseCredit  = maxHours;
      // Adjust the subrequirement tallies and GPA
      subtractSubreqsGotHours(courseCredit);
      // The got count is handled through the course-set rules first, because they may decide the
      // count must not drop at all.
      SubRequirementCourse setFinalCourse = processOrdCourses(matchedSubreqCourse,indexToMatchedSubreqCourse,courseAddCount,com);
      // The required-course tally drops only when this was a required course with a single match.
      setSubreqsChangedRqdCourseCount(matchedSubreqCourse,courseAddCount);
      GPAParms gpaParms = getGPAParms(courseCredit,matchedCourse.getStudentCourse(),com);
      debitHoursAndPoints(gpaParms);
      // Attempted hours are always debited by registered credit, whatever the maxHours
      // substitution above.
      subtractAttemptedHours(matchedCourse.getStudentCourse().getRegisteredCredit());
      // The average is recomputed last, after GPA hours and points have both been debited.
      // Computing it earlier would use the old totals.
      setAverage(com);

      // Add this subreq's values back to the requirement
      if(requirementAffected)
      {
         this.getRequirement().addValuesBackToRequirement(this,com);
      }// if

      return setFinalCourse;
   }// removeCourseFromSubRequirement

   /**
    * Lowers the got count for a removed course while honouring course sets. Returns the set-begin
    * course that was marked unfinished, or null when the count came through processAndedSubreqs or
    * no set was undone.
    */
   private SubRequirementCourse processOrdCourses(SubRequirementCourse matchedSubreqCourse, int indexToMatchedSubreqCourse, int courseAddCount,Com com)
   {
      List<SubRequirementCourse> subreqCourses = this.getArCourses();
      boolean                    andMetCheck   = false;
      int                        imetct        = 0;
      boolean                    reached_setend = false;
      SubRequirementCourse       setFinalCourse = null;
      // If the matched course is a member of a set...
      if(matchedSubreqCourse.isSetMem())
      {
         com.getLogger().trace("            The course we are trying to remove is a member of a higher set");

         // Find the course which begins the set
         for(int i = indexToMatchedSubreqCourse; i >= 0; i--)
         {
            SubRequirementCourse firstMatchedCourseInGroup = subreqCourses.get(i);
            if(firstMatchedCourseInGroup.isSetBegin())
            {
               com.getLogger().trace("            First course of set found: " + firstMatchedCourseInGroup.toString());
               //if the set is not finished there is nothing to undo
               if(!firstMatchedCourseInGroup.isSetFin())
               {
                  return setFinalCourse;//setFinalCourse is = null
               }

               // Determine if the set we are in is an Or group
               if(firstMatchedCourseInGroup.isSetOr())
               {
                  com.getLogger().trace("            First course of set specifies that the 'outside' set is an Or group");

                  // Count the met And'd sets remaining within the Or group
                  imetct         = 0;
                  reached_setend = false;
                  // Scans forward from the set begin while entries are set members, and stops
                  // after the set-end entry. andMetCheck keeps the value of the last set entry
                  // seen. Each end entry reached while it is true adds one met set.
                  for (int j = i; j < subreqCourses.size() && subreqCourses.get(j).isSetMem() && !reached_setend; j++)
                  {
                     // Entries with logic '5' take no part in the count.
                     if (subreqCourses.get(j).getLogic() != '5')
                     {
                        com.getLogger().trace("            Trying to find course that ends set at j=["+j+"], logic !='5'");
                        com.getLogger().trace("            Course: "+subreqCourses.get(j).toString());

                        if(subreqCourses.get(j).isSet())
                        {
                           if (subreqCourses.get(j).isAndMet())
                           {
                              andMetCheck = true;
                           }
                           else
                           {
                              andMetCheck = false;
                           }
                        } // If the course in the list is the one to be removed, it must not be included in the imetct count
                        // The removed course's own entry never counts as met. A set that was met
                        // only through it therefore drops out of the count.
                        if (indexToMatchedSubreqCourse == j)
                        {
                           andMetCheck = false;
                        }
                        if (subreqCourses.get(j).isEnd())
                        {
                           if (andMetCheck)
                           {
                              imetct++;
                           }
                        }
                        reached_setend = subreqCourses.get(j).isSetEnd();
                        if (reached_setend)
                        {
                           com.getLogger().trace("             Course that marks Or set end has been found!");
                           com.getLogger().trace("             course at j=["+j+"]: "+subreqCourses.get(j).toString());
                        }
                     }
                  }
                  if(imetct > 0)
                  {
                     com.getLogger().trace("             NOT reducing subreq gotct");
                     return setFinalCourse;//setFinalCourse is = null
                  }
               }

               // Undo the got count for the set and mark the set as no longer finished
               com.getLogger().trace("             ARE reducing subreq gotct");
               // The count is floored at zero. The set is marked unfinished so that it can be
               // completed again later.
               this.setGotCount(Math.max(0,this.getGotCount()-courseAddCount));
               subreqCourses.get(i).setSetFin(false);
               setFinalCourse = subreqCourses.get(i);
               return setFinalCourse;//setFinalCourse = firstMatchedCourseInGroup
            }// if(firstMatchedCourseInGroup.isSetBegin())
         }// for(int i = indexToMatchedSubreqCourse; i >= 0; i--)
      }// if(matchedSubreqCourse.isSetMem())
      else
      {
         // Adjust the got count tallies
         processAndedSubreqs(indexToMatchedSubreqCourse,courseAddCount,com);
      }
      return setFinalCourse;//setFinalCourse is = null
   }// processOrdCourses(SubRequirementCourse matchedSubreqCourse, int indexToMatchedSubreqCourse, int courseAddCount, Com com)

   /**
    * Lowers the got count for a removed course that is not a set member. In an And group the whole
    * group counts as one; outside one, the course's own add count comes off.
    */
   private void processAndedSubreqs(int indexToMatchedSubreqCourse, int courseAddCount,Com com)
   {
      List<SubRequirementCourse> subreqCourses = this.getArCourses();

      // For an And group, decrement got count by one once the matched course has no matches left
      if(this.isAndGroup())
      {
         com.getLogger().trace("            processAndedSubreqs: subreqAdjust has been marked as belonging to an And group");
         // A removal that added nothing to the count takes nothing away.
         if(courseAddCount <= 0) 
         {
            return;
         }
         
         SubRequirementCourse   firstMatchedCourseInGroup 	= null;
         // The nearest entry at or before the removed course that is a set heads its group. If
         // there is none, this throws IllegalStateException.
         for(int k = indexToMatchedSubreqCourse;k >= 0;k--)
         {
            if(subreqCourses.get(k).isSet())
            {
               firstMatchedCourseInGroup = subreqCourses.get(k);
               com.getLogger().trace("            processAndedSubreqs: First set course found: " + firstMatchedCourseInGroup.toString());
               break;
            }
         }
         if(firstMatchedCourseInGroup == null)
         {
            throw new IllegalStateException("            processAndedSubreqs: No And'd course set beginnning found");
         }
         // A group that was neither met nor an Or never counted, so the got count stays.
         if(!firstMatchedCourseInGroup.isAndMet() && !firstMatchedCourseInGroup.isOr())
         {
            return;
         }
         
         // While the course keeps matches after this removal, the group still counts. Match count
         // 3 with add count 1 leaves 2, so nothing changes.
         if((subreqCourses.get(indexToMatchedSubreqCourse).getMatchCount()-courseAddCount) > 0)
         {
            return;
         }
         
         // An And group moves the got count by one, whatever courseAddCount is.
         this.setGotCount(this.getGotCount()-1);
         // When met is forced, the got count never falls below the required count.
         if(this.isForcedMet())
         {
            this.setGotCount(Math.max(this.getGotCount(),this.getRqdCount()));
         }
      }// if(this.isAndGroup())
      else
      {
         // Outside an And group the full add count comes off, floored at zero: got 2 with add
         // count 3 gives 0.
         this.setGotCount(Math.max(0,this.getGotCount()-courseAddCount));
         if(this.isForcedMet())
         {
            this.setGotCount(Math.max(this.getGotCount(),this.getRqdCount()));
         }
      }
   }// processAndedSubreqs(int indexToMatchedSubreqCourse, int courseAddCount)

   /**
    * The required-course tally drops only for a required course with exactly one match. With more
    * matches the course still counts as covered. A forced met keeps the tally at least at the
    * required number.
    */
   private void setSubreqsChangedRqdCourseCount(SubRequirementCourse matchedSubreqCourse, int courseAddCount)
   {
      // if the course counted for the required course count and it was its only match
      if(matchedSubreqCourse.isRqdCourse() && matchedSubreqCourse.getMatchCount()==1)
      {
         this.setGotRqdCourses(Math.max(0,this.getGotRqdCourses()-courseAddCount));
      }
      if(this.isForcedMet())
      {
         this.setGotRqdCourses(Math.max(this.getGotRqdCourses(),this.getRqdRqdCourses()));
      }
   }// setSubreqsChangedRqdCourseCount(SubRequirementCourse matchedSubreqCourse, int courseAddCount)

   /**
    * Got hours can fall below zero here. Only a forced met sets a floor, at the required hours:
    * got 6, credit 3, required 6 and forced met leaves 6, not 3.
    */
   private void subtractSubreqsGotHours(BigDecimal courseCredit)
   {
      this.addGotHours(courseCredit.negate());
      if(this.isForcedMet())
      {
         this.setGotHours(DecimalUtils.max(this.getGotHours(),this.getRqdHours()));
      }
   }// subtractSubreqsGotHours(BigDecimal courseCredit)

   /**
    * @param maxHoursVar
    */
   @Override
   public void setMaxHourControlVars(char maxHoursVar)
   {
      // Set the maxHoursControlVar
      this.maxHoursControlVar = maxHoursVar;

      this.setUseMax(false);
      this.setUseMaxV(false);
      this.setMaxHrsC(false);
      this.setMaxHoursCheck(false);
      this.setSplitMax(false);
      this.setLimitRes(false);
      this.setUnboundEstHrs(false);

      // Set the subreq flags according to the passed parameter
      switch(maxHoursVar)
      {
         case 'E':
            this.setUnboundEstHrs(true);
            break;
         case 'C':
            this.setMaxHoursCheck(true);
            this.setMaxHrsC(true);
            break;
         case 'X':
            this.setMaxHoursCheck(true);
            break;
         case 'S':
            this.setMaxHoursCheck(true);
            this.setSplitMax(true);
            break;
         case 'I':
            this.setUseMax(true);
            break;
         case 'M':
            // 'M' needs maxHours at or below DecimalUtils.BD999_9. A larger value stops processing
            // with a RuntimeException that names the subreq.
            if (DecimalUtils.greaterThan(this.getMaxHours(),DecimalUtils.BD999_9))
            {
               throw new RuntimeException("BQ45S: MaxHours too large for MaxHoursCheck = 'M' in "+this.keyToString());
            }
            this.setUseMax(true);
            this.setUseMaxV(true);
            break;
         case 'L':
            this.setLimitRes(true);
            break;
      }// switch(maxHoursVar)
   }// setMaxHoursControlVars(char maxHoursVar)

   public void setSplitControlVars(String reusex,Com com)
   {
      // A null or empty string counts as a blank reuse value. Only the first character is used.
      this.setSplitControlVars(StringUtils.defaultIfEmpty(reusex," ").charAt(0),com);
   }

   public void setSplitControlVars(char rcReusex,Com com)
   {
      // set the value passed in the instance variable
      this.reuseControlVar = rcReusex;

      // Set the equivalent requirement flags
      this.setSplitControlVars(com);
   }// setSplitControlVars(char reusex,Com com)

   /**
    * @param com
    */
   @Override
   public void setSplitControlVars(Com com)
   {
      this.setEsplit(false);
      this.setNoSplit(false);
      this.setNoSplitOut(false);
      this.setNoSplitIn(false);
      this.setSplitWithin(false);
      this.setSplitTwo(false);

      // 'X' on either the requirement or the subreq forbids splitting. It also keeps esplit off
      // below.
      if(this.requirement.getReuseVal() == 'X' ||
         this.reuseControlVar                       == 'X')
      {
         this.setNoSplit(true);
      }// if(reusex == 'X')
      // Based on the requirement or subrequirement reuse rule value, set the associates instance var flags

      if ( ( com.getAllowsplit() != 'N' ) &&
           !( requirement.getReuseVal() == 'X' ||
              reuseControlVar               == 'X'
            ) &&
           this.isSplittableSubreq() &&
           ( ( com.getAllowsplit() == 'Y' ) ||
             ( ( com.getAllowsplit() == ' ' ) &&
               ( requirement.getReuseVal() == 'A' ||
                 this.reuseControlVar == 'A' ||
                 this.reuseControlVar == 'W' ||
                 this.reuseControlVar == 'B' ||
                 this.reuseControlVar == 'I' ||
                 this.reuseControlVar == 'O'
               )
             )
           ) &&
           !this.isUseMax()
          )
      {
         this.setEsplit(true);

         // Determine which special split flag should be set... if it is (e.g. 'B')
         switch(this.reuseControlVar)
         {
            case 'I':
               this.setNoSplitOut(true);
               break;
            case 'O':
               this.setNoSplitIn(true);
               break;
            case 'W':
               this.setSplitWithin(true);
               break;
            case 'B':
               this.setSplitTwo(true);
               break;
            default:
         }// switch(this.reuseControlVar)
      }// if
   }// setSplitControlVars(Com com)

   /**
    * True only for a subreq driven by hours alone: no required GPA, no required count, and
    * positive required hours on the subreq or its requirement. Required hours 6 with count 0 gives
    * true; a required count of 2 gives false.
    */
   private boolean isSplittableSubreq()
   {
      if ( DecimalUtils.equalsZero(this.getRqdGpa()) &&
           this.rqdCount == 0 &&
           ( DecimalUtils.greaterThanZero(this.rqdHours) ||
             DecimalUtils.greaterThanZero(this.requirement.getRqdHours())
           )
         )
      {
         return true;
      }

      return false;
   }// isSplittableSubreq()

   /**
    * Clears six reuse and residency flags, then sets them from reuseControlVar and the
    * requirement. Both the reuse branch and the link branch turn esplit and splitMax off.
    * setSplitControlVars resets esplit, so it must run before this method or it would undo that.
    */
   public void setLinkReuseSplitVars(Com com)
   {
      this.setReuse(false);
      this.setRes(false);
      this.setResExact(false);
      this.setPercent(false);
      this.setReuseAnywhere(false);
      this.setLinkWithNext(false);

      if ( requirement.isReuse() ||
           reuseControlVar == 'R' ||
           reuseControlVar == 'S' ||
           reuseControlVar == 'T' ||
           reuseControlVar == 'Y' ||
           reuseControlVar == 'U' ||
           reuseControlVar == 'V' ||
           reuseControlVar == 'P'
         )
      {
         this.setReuse(true);
         this.setEsplit(false);
         this.setSplitMax(false);

         // S and U set residency. T and V set exact residency. P sets percent with exact
         // residency. Y sets reuse anywhere.
         if ( ( reuseControlVar == 'S' ) ||
              ( reuseControlVar == 'U' )
            )
         {
            this.setRes(true);
         } // Residency only
         else if ( ( reuseControlVar == 'T' ) ||
                   ( reuseControlVar == 'V' )
                 )
         {
            this.setRes(true);
            this.setResExact(true);
         } // Exact residency
         else if ( reuseControlVar == 'P' )
         {
            this.setPercent(true);
            this.setResExact(true);
            this.setRes(true);
         } // Exact residency percentage

         else if ( ( reuseControlVar == 'Y' ) ||
                   ( requirement.getReuseVal() == 'Y' )
                 )
         {
            this.setReuseAnywhere(true);
         } // Reuse anywhere
      } // Reuse

      else if ( reuseControlVar == 'L' )
      {
         this.setLinkWithNext(true);
         this.setEsplit(false);
         this.setSplitMax(false);

         // Set MaxHours to zero if LINKMAX not set to Y
         if ( com.getLinkmax() != 'Y' )
         {
            this.setMaxHours(BigDecimal.ZERO);
         }
      } // Link with next

   }// setLinkReuseSplitVars(Com com)

   /**
    * The name comparison ignores trailing spaces. A pseudo course that is not valid for matching
    * never counts.
    */
   public boolean hasMatchingPseudoCourse(String pseudoCourseName)
   {
      for(SubRequirementCourse pseudoCourse:this.getPseudoCourses())
      {
         if(DarsStringUtils.equalsIgnoreTrailingSpaces(pseudoCourse.getCourse(),pseudoCourseName) && pseudoCourse.isPseudoValidForMatch())
         {
            return true;
         }
      }// for pseudoCourses
      return false;
   }// hasMatchingPseudoCourse(String pseudoCourseName)

   /**
    * Matches by equals, unlike getMatchedCourseMapping, which uses compareTo.
    */
   public boolean isCourseInMatchedSet(StudentCourse studentCourse)
   {
      for(MatchedCourseMapping matchedCourseSet:this.getMatchedCourses())
      {
         if(matchedCourseSet.getStudentCourse().equals(studentCourse))
         {
            return true;
         }// if match found
      }// for
      return false;
   }// isCourseInMatchedSet(StudentCourse studentCourse)

   /**
    * With countC every course adds exactly 1 to the count, and assignCredit gives registered
    * rather than earned credit.
    */
   public int assignAddCount(StudentCourse course)
   {
      if(this.isCountC())
      {
         return 1;
      }
      return course.getAddCount();
   }// assignAddCount(StudentCourse course)

   public BigDecimal assignCredit(StudentCourse course)
   {
      if(this.isCountC())
      {
         return course.getRegisteredCredit();
      }
      return course.getEarnedCredit();
   }// assignCredit(StudentCourse course)

   /**
    * Returns the first position holding an equal course, or -1.
    */
   public int findSubreqCourseLocation(SubRequirementCourse subReqCourse)
   {
      for(int i = 0; i < this.getArCourses().size(); i++)
      {
         SubRequirementCourse compareCourse = this.getArCourses().get(i);
         if(subReqCourse.equals(compareCourse))
         {
            return i;
         }// if the same course is found
      }// for subreqCourse
      return -1;
   }// findSubreqCourseLocation(SubRequirementCourse subReqCourse)

   /**
    * Among mappings whose student course equals the given one, prefers one whose earned credit,
    * GPA hours and GPA points also match, because a student can hold two equal courses with
    * different results. Without such a match it returns the first equal mapping, and null when
    * none is equal.
    */
   public MatchedCourseMapping findCourseInThisSubreq(StudentCourse course)
   {
      MatchedCourseMapping[] mcmArray = new MatchedCourseMapping[0];
      mcmArray = this.getMatchedCourses().toArray(mcmArray);
      MatchedCourseMapping mappingCourseToBackOut = null;
      MatchedCourseMapping equalsMapping = null;
      for(int foundMappingCourse = 0; foundMappingCourse < mcmArray.length; foundMappingCourse++)
      {
         mappingCourseToBackOut = mcmArray[foundMappingCourse];
         if(mappingCourseToBackOut.getStudentCourse().equals(course))
         {
            // 1. keep the first equal mapping as a fallback
            if(equalsMapping == null)
            {
               equalsMapping = mappingCourseToBackOut;
            }
            // 2. If a student has two equal courses in a subreq, make sure you find the correct one
            // 2a.  if is identical, have the right one
            if((DecimalUtils.equals(mappingCourseToBackOut.getStudentCourse().getEarnedCredit(),course.getEarnedCredit()))
               && (DecimalUtils.equals(mappingCourseToBackOut.getStudentCourse().getGpaHours(),course.getGpaHours()))
               && (DecimalUtils.equals(mappingCourseToBackOut.getStudentCourse().getGpaPoints(),course.getGpaPoints())))
            {
               return mappingCourseToBackOut;
            }// if the gpa and credits equal so exactly
         }// if subreq matching course found
      }// for subreq courses
      // 3. return the fallback if no other
      return equalsMapping;
   }// findCourseInThisSubreq(StudentCourse course)

   /**
    * Compares the outstanding required courses with the outstanding count. With required courses 3
    * and got 1, the outstanding figure is 2. With required count 5 and got 4, it is 1. 2 - 1 > 0
    * gives true.
    */
   public boolean hasSpareNonrequiredCourses()
   {
      int spareRequiredCourses = this.getRqdRqdCourses()-this.getGotRqdCourses();
      int spareNonrequiredCourses = (this.getRqdCount()-this.getGotCount());
      return (spareRequiredCourses - spareNonrequiredCourses) > 0;
   }// hasSpareNonrequiredCourses()

   /**
    * Uses weighted values only when useMax and gpaWeight are both on; courseCredit (maxHours under
    * 'M') then drives the weighting. Otherwise courseCredit is ignored and the course's own GPA
    * hours and points are used, the alternate ones when altGpa is set.
    */
   public GPAParms getGPAParms(BigDecimal   courseCredit,
                               StudentCourse   course,
                               Com             com
                              )
   {
      GPAParms params = null;
      if(this.isUseMax() && this.isGpaWeight())
      {
         if(this.isAltGpa())
         {
            params = GPAWeight.courseWeight(courseCredit,
                                            course.getEarnedCredit(),
                                            course.getAltGpaHours(),
                                            course.getAltGpaPoints(),
                                            com
                                           );
         }// if use alt gpa
         else
         {
            params = GPAWeight.courseWeight(courseCredit,
                                            course.getEarnedCredit(),
                                            course.getGpaHours(),
                                            course.getGpaPoints(),
                                            com
                                           );
         }// if else don't use alt gpa
      }// if use gpa weight
      else
      {
         params = new GPAParms();
         if(this.isAltGpa())
         {
            params.setGpaHours(course.getAltGpaHours());
            params.setGpaPoints(course.getAltGpaPoints());
         }
         else
         {
            params.setGpaHours(course.getGpaHours());
            params.setGpaPoints(course.getGpaPoints());
         }// if else not altGpa
      }// if + else not use gpa weight
      return params;
   }// getGPAParms(BigDecimal courseCredit, StudentCourse course, Com com)

   /**
    * Does not recompute gotGpa; call setAverage afterwards.
    */
   public void debitHoursAndPoints(GPAParms gpaParms)
   {
      this.setGotGpaHours(this.getGotGpaHours().subtract(gpaParms.getGpaHours()));
      this.setGotGpaPoints(this.getGotGpaPoints().subtract(gpaParms.getGpaPoints()));
   }// debitHoursAndPoints(GPAParms gpaParms)

   public void addGpaHoursAndPoints(GPAParms gpaParms)
   {
      this.setGotGpaHours(this.getGotGpaHours().add(gpaParms.getGpaHours()));
      this.setGotGpaPoints(this.getGotGpaPoints().add(gpaParms.getGpaPoints()));
   }// addGpaHoursAndPoints(GPAParms gpaParms)

   /**
    * The percent flag is passed through, so the calculation can treat percent subreqs differently.
    */
   public void setAverage(Com com)
   {
      this.setGotGpa(GPACalculation.calcAverage(this.getGotGpaPoints(),
                                                this.getGotGpaHours(),
                                                this.isPercent(),
                                                com
                                               )
                    );
   }// setAverage(Com com)

   /**
    * Widens the low and high GPA year terms to cover this course, using plain string order. A null
    * term becomes five blanks so compareTo does not throw.
    */
   public void examineGpaTerms(String courseYearTerm)
   {
      // If the student course has no year term, use blanks...
      if(courseYearTerm == null)
      {
         courseYearTerm = "     ";
      }
      if(courseYearTerm.compareTo(this.getGpaLowYT()) < 0)
      {
         this.setGpaLowYT(courseYearTerm);
      }
      if(courseYearTerm.compareTo(this.getGpaHighYT()) > 0)
      {
         this.setGpaHighYT(courseYearTerm);
      }
   }// examineGpaTerms(String courseYearTerm)


   /**
    * Copies the values of this subreq into another subreq
    * @param destSubreq    The subreq to copy the values into
    */
   public void mergeAdjToSubreq(SubRequirement destSubreq)
   {
      // Only the scalar fields listed in shallowCopy(SubRequirement) are copied. destSubreq keeps
      // its own requirement, course lists, condition sets and titles.
      this.shallowCopy(destSubreq);
   }// mergeAdjToSubreq(SubRequirement destSubreq)


   /**
    * Makes a shallow copy of this subreq with regards to the following objects: matchedCourses, arCourses, requirement.
    * @return SubRequirement
    */
   public SubRequirement shallowCopy()
   {
      // The copy shares requirement, matchedCourses and the course list with this subreq, so
      // adding or removing courses through either one changes both. It also compares equal to this
      // subreq because both share absoluteSubReqNo. Fields not listed in
      // shallowCopy(SubRequirement) keep their defaults.
      SubRequirement destSubreq = new SubRequirement();

      // Copy all scalar and scalar array elements
      this.shallowCopy(destSubreq);

      // Set the pointer to the same requirement object
      destSubreq.setRequirement(this.getRequirement());

      // Set the matched courses to point to the same objects

      destSubreq.setMatchedCourses((TreeSet) this.getMatchedCourses());
      destSubreq.setArCourses((ArrayList) this.getArCourses());

      return destSubreq;
   }// shallowCopy()


     /**
   * Copies this subreq's scalar values into the given subreq.
   * @param destSubreq The subreq to copy the values into
   */
   void shallowCopy(SubRequirement destSubreq)
   {
      destSubreq.setSubreqId(this.getSubreqId());
      destSubreq.setAbsoluteSubReqNo(this.getAbsoluteSubReqNo());
      destSubreq.setLogicalSubReqNo(this.getLogicalSubReqNo());
      destSubreq.setOrder(this.getOrder());

      // Set the count and hour fields
      destSubreq.setGotCount(this.getGotCount());
      destSubreq.setGotGpa(this.getGotGpa());
      destSubreq.setGotGpaHours(this.getGotGpaHours());
      destSubreq.setGotGpaPoints(this.getGotGpaPoints());
      destSubreq.setGotHours(this.getGotHours());
      destSubreq.setGotRqdCourses(this.getGotRqdCourses());

      destSubreq.setIpCount(this.getIpCount());
      destSubreq.setIpHours(this.getIpHours());

      destSubreq.setWhatIfCount(this.getWhatIfCount());
      destSubreq.setWhatIfHours(this.getWhatIfHours());

      destSubreq.setEstHours(this.getEstHours());
      destSubreq.setEstHoursFlag(this.getEstHoursFlag());
      destSubreq.setEstHoursInit(this.getEstHoursInit());
      destSubreq.setEstHoursFlagInit(this.getEstHoursFlagInit());
      destSubreq.setAttemptedHours(this.getAttemptedHours());

      destSubreq.setResHours(this.getResHours());

      destSubreq.setRqdRqdCourses(this.getRqdRqdCourses());
      destSubreq.setRqdCount(this.getRqdCount());
      destSubreq.setRqdGpa(this.getRqdGpa());
      destSubreq.setRqdHours(this.getRqdHours());

      // Set all the 'hide' flags
      destSubreq.setHideRqdCount(this.isHideRqdCount());
      destSubreq.setHideGotCount(this.isHideGotCount());
      destSubreq.setHideRqdHours(this.isHideRqdHours());
      destSubreq.setHideGotHours(this.isHideGotHours());
      destSubreq.setHideRqdGpa(this.isHideRqdGpa());
      destSubreq.setHideGotGpa(this.isHideGotGpa());

      // Set the and/or flags
      destSubreq.setAcOr(this.isAcOr());
      destSubreq.setRcAnd(this.isRcAnd());

      // Set the max, reuse, split and assign flags
      destSubreq.setMaxHours(this.getMaxHours());
      destSubreq.setMaxCount(this.getMaxCount());
      destSubreq.setReuse(this.isReuse());
      destSubreq.setReuseAnywhere(this.isReuseAnywhere());
      destSubreq.setUseMax(this.isUseMax());
      destSubreq.setUseMaxV( this.isUseMaxV() );
      destSubreq.setMet(this.isMet());
      destSubreq.setCountC(this.isCountC());
      destSubreq.setOrder(this.getOrder());
      destSubreq.setAndGroup(this.isAndGroup());
      destSubreq.setForcedMet(this.isForcedMet());
      destSubreq.setAltGpa(this.isAltGpa());
      destSubreq.setGpaWeight(this.isGpaWeight());
      destSubreq.setEsplit(this.isEsplit());
      destSubreq.setSplitMax(this.isSplitMax());
      destSubreq.setSplitWithin(this.isSplitWithin());
      destSubreq.setSplitTwo(this.isSplitTwo());
      destSubreq.setNoSplit(this.isNoSplit());
      destSubreq.setNoSplitIn(this.isNoSplitIn());
      destSubreq.setNoSplitOut(this.isNoSplitOut());
      destSubreq.setAsgnc2(this.isAsgnc2());
      destSubreq.setAssignc(this.getAssignc());
      destSubreq.setAssignc2(this.getAssignc2());
      destSubreq.setAssigncX(this.getAssigncX());
      destSubreq.setAssignm(this.getAssignm());
      destSubreq.setForcedMet(this.isForcedMet());
      destSubreq.setLinkWithNext(this.isLinkWithNext());

   }// shallowCopy(SubRequirement destSubreq)

   /**
    * Returns whether this subrequirement is counted in the requirement's got tallies, based on its order
    * @return boolean
    */
   public boolean isUsedInGotTallies()
   {
      // A use count of 0 means every subreq counts. Otherwise only orders below the use count
      // count, and order is 0-based, so use count 2 admits orders 0 and 1. This method needs a
      // requirement.
      if(this.requirement.getUseCount() == 0)
      {
         return true;
      }

      if(this.order >= this.requirement.getUseCount())
      {
         return false;
      }

      return true;
   }// isUsedInGotTallies()

   /**
    * Same rule as isUsedInGotTallies, but returns false instead of throwing when there is no
    * requirement.
    */
   public boolean isCountedByOrder()
   {
      if(this.requirement == null)
      {
         return false;
      }
      if((this.getRequirement().getUseCount() > 0) && (this.getOrder() >= this.getRequirement().getUseCount()))
      {
         return false;
      }
      return true;
   }

   /**
    * True when any target falls short: rounded got hours below required hours, got count below
    * required count, got required courses below required, or GPA below required. GPA is checked
    * only once GPA hours exist, so a subreq with none never fails on GPA. Only got hours are
    * rounded, by com, before the comparison.
    */
   public boolean oneRequiredValueIsNotMet(Com com)
   {

      if ( DecimalUtils.lessThan(com.roundedCredit(this.getGotHours()),this.getRqdHours()) ||
           this.getGotCount() < this.getRqdCount() ||
           this.getGotRqdCourses() < this.getRqdRqdCourses() ||
           ( DecimalUtils.greaterThanZero(this.getGotGpaHours()) &&
             DecimalUtils.lessThan(this.getGotGpa(),this.getRqdGpa())
           )
         )
      {
         // Tracing only; the result does not depend on this block.
         if(com.getLogger().isTraceEnabled())
         {
            if(DecimalUtils.lessThan(com.roundedCredit(this.getGotHours()),this.getRqdHours()))
            {
               com.getLogger().trace("        got hours ["+com.roundedCredit(this.getGotHours())+"] is less than required hours ["+this.getRqdHours()+"]");
            }
            else if(this.getGotRqdCourses() < this.getRqdRqdCourses())
            {
               com.getLogger().trace("        got 'required courses' ["+this.getGotRqdCourses()+"] is less than required 'required courses' hours ["+this.getRqdRqdCourses());
            }
            else
            {
               com.getLogger().trace("        got gpa hours ["+this.getGotGpaHours()+"] is >0 and got gpa ["+this.getGotGpa()+"] is less than required gpa ["+this.getRqdGpa()+"]");
            }// if else
         }// if(com.getLogger().isTraceEnabled())
         return true;
      }// if everything is okay
      return false;
   }// oneRequiredValueIsNotMet(Com com)

   public boolean allRequiredValuesMet(Com com)
   {
      return !this.oneRequiredValueIsNotMet(com);
   }// allRequiredValuesMet(Com com)

   public String toExcString()
   {
     ToStringBuilder tsb = new ToStringBuilder(this);
       tsb.append("logicalSrNo",logicalSubReqNo)
       .append("absoluteSrNo",absoluteSubReqNo);
       return tsb.toString();
   }
   /**
    *
    * @return char
    */
   @Override
   public char getRSType()
   {
      return 'S';
   }

   /**
    * @return boolean
    */
   public boolean isNoSeqNo()
   {
       return noSeqNo;
   }
   /**
    * @param noSeqNo noSeqNo
    */
   public void setNoSeqNo(boolean noSeqNo)
   {
       this.noSeqNo = noSeqNo;
   }

   /**
    * @param seqOrder
    */
   public void setSeqOrder(boolean seqOrder) {
      this.seqOrder = seqOrder;
   }
   /**
    * @return boolean
    */
   public boolean isSeqOrder() {
      return seqOrder;
   }

   /**
    * sets the label value, which is used to label a requirement in the lanvoMex user interface.
    *
    * @param label The label to set.
    */
   public void setLabel(String label)
   {
      this.label = label;
   }

   /**
    * gets the label value, which is used to label a requirement in the lanvoMex user interface.
    *
    * @return String
    */
   public String getLabel()
   {
      return label;
   }
   /**
    * Returns the noListChar.
    *
    * @return char
    */
   public char getNoListChar()
   {
      return noListChar;
   }

   /**
    * Sets the noListChar.
    *
    * param noListChar The noListChar to set.
    */
   public void setNoListChar(char noListChar)
   {
      this.noListChar = noListChar;
   }

   public void setNoSeqNoChar(char noSeqNoChar)
   {
      this.noSeqNoChar = noSeqNoChar;
   }

   /**
    * @return char
    */
   public char getNoSeqNoChar() {
      return noSeqNoChar;
   }

// Required hours/count/gpa flags
   public char getReqhrsf ()
   {
      return reqhrsf;
   }

   public char getReqcntf ()
   {
      return reqcntf;
   }

   public char getReqgpaf ()
   {
      return reqgpaf;
   }

   public void setReqHoursFlag (char reqhrsf)
   {
      this.reqhrsf = reqhrsf;
   }

   public void setReqCountFlag (char reqcntf)
   {
      this.reqcntf = reqcntf;
   }

   public void setReqGpaFlag (char reqgpaf)
   {
      this.reqgpaf = reqgpaf;
   }
   /**
    * @param firstMemberOfOrGroup Whether this subreq is the first member of an Or group.
    */
   public void setFirstMemberOfOrGroup(boolean firstMemberOfOrGroup)
   {
      this.firstMemberOfOrGroup = firstMemberOfOrGroup;
   }

   /**
    * @return firstMemberOfOrGroup Whether this subreq is the first member of an Or group.
    */

   public boolean isFirstMemberOfOrGroup()
   {
      return firstMemberOfOrGroup;
   }


   /**
    * @return char
    */
   public char getMaxHoursControlVar()
   {
      return this.maxHoursControlVar;
   }

   /**
    * @param maxHoursControlVar
    */
   public void setMaxHoursControlVar(char maxHoursControlVar)
   {
      this.maxHoursControlVar = maxHoursControlVar;
   }

   /**
    * @return char
    */
   public char getReuseControlVar()
   {
      return this.reuseControlVar;
   }

   /**
    * @param reuseChar
    */
   public void setReuseControlVar(char reuseChar)
   {
      this.reuseControlVar = reuseChar;
   }

   /**
    * @param reuseString
    */
   public void setReuseControlVar(String reuseString)
   {
      this.setReuseControlVar(StringUtils.defaultIfEmpty(reuseString," ").charAt(0));
   }

   /**
    * @return the hashcode of this object
    */
   public int hashCode()
   {
      // The hash comes from absoluteSubReqNo alone, to match equals: 7 gives 31 + 7 = 38. Changing
      // absoluteSubReqNo while the subreq is in a hash-based collection makes it impossible to
      // find there.
      final int prime = 31;
      int result = 1;
      result = prime * result + absoluteSubReqNo;
      return result;
   }

   /**
    * @return boolean
    */
   public boolean equals(Object obj)
   {
      // Two subreqs are equal when they are the same class with the same absoluteSubReqNo. No
      // other field is compared.
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;

      final SubRequirement other = (SubRequirement) obj;
      if ( absoluteSubReqNo != other.absoluteSubReqNo )
         return false;
      return true;
   }

   /**
    * @param defaultCourseInputOrder The defaultCourseInputOrder to set.
    */
   public void setDefaultCourseInputOrder(boolean defaultCourseInputOrder)
   {
      this.defaultCourseInputOrder = defaultCourseInputOrder;
   }

   /**
    * @return Returns the defaultCourseInputOrder.
    */
   public boolean isDefaultCourseInputOrder()
   {
      return defaultCourseInputOrder;
   }

   /**
    * @return boolean
    */
   public boolean isOverrideTextPnt6()
   {
      return overrideTextPnt6;
   }

   /**
    * @param overrideTextPnt6 The overrideTextPnt6 to set.
    */
   public void setOverrideTextPnt6(boolean overrideTextPnt6)
   {
      this.overrideTextPnt6 = overrideTextPnt6;
   }

   /**
    * @return boolean
    */
   public boolean isAdjustZeroInto()
   {
      return adjustZeroInto;
   }

   /**
    * @param adjustZero The adjustZeroInto to set
    */
   public void setAdjustZeroInto(boolean adjustZero)
   {
      this.adjustZeroInto = adjustZero;
   }


   /**
    * @return boolean
    */
   public boolean isUnboundEstHrs()
   {
      return unboundEstHrs;
   }

   /**
    * @param unboundEstHrs The unboundEstHrs to set.
    */
   public void setUnboundEstHrs(boolean unboundEstHrs)
   {
      this.unboundEstHrs = unboundEstHrs;
   }
}
