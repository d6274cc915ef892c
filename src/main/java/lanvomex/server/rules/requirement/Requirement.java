/*
 * Models one rule together with its running tallies: required versus obtained hours, counts,
 * sub-requirement totals and GPA hours/points. Each SubRequirement's totals are folded in with
 * addToRequirement, or taken back out with removeSubrequirementContributionToRequirementTotals.
 * setAverage must run afterwards to refresh gotGpa from the accumulated points and hours.
 * oneRequiredValueIsNotMet compares the got values against the required ones, and hideFromReport
 * combines the report flags with the Com settings. The dump methods render the key, text lists,
 * flags, bit masks and sub-requirements as fixed-width text. shallowCopy moves the tally subset
 * between instances, cloning the bit masks so that the copies do not share them.
 */
package lanvomex.server.rules.requirement;

import java.math.BigDecimal;
import java.util.BitSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

import lanvomex.server.com.Com;
import lanvomex.server.process.gpa.GPACalculation;
import lanvomex.server.process.gpa.GPAParms;
import lanvomex.server.process.gpa.GPAWeight;
import lanvomex.server.publish.chartcategory.ReqChartCategory;
import lanvomex.server.student.StudentException;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;

/**
 * Serves as the requirement-level RequirementRule: getRequirement returns this object,
 * getSubRequirement returns null and getRSType reports 'R'. Code working through the interface can
 * therefore tell this level from a sub-requirement without a type check. Several interface hooks
 * (setMaxHourControlVars, setSplitControlVars, setLinkReuseSplitVars) are deliberately empty at
 * this level.
 */
public class Requirement implements RequirementRule {
   /**
    * Starting values for gpaLowYT and gpaHighYT; both are six characters wide, matching the
    * six-column padding used for them in dump.
    */
   private static final String blankYt = "      ";
   private static final String ninesYt = "999999";
   private static final String dumpDataIndent = "        ";
   private static final String dumpHeaderIndent = "        ";
   /**
    * Twenty-one spaces equal the eight-space dumpHeaderIndent plus the thirteen characters of a
    * label such as "Header Text: ", so continuation lines in dumpText line up under the first text
    * line.
    */
   private static final String dumpTextIndent = "                     ";

   // ----------------------------------------------------------------------------------------------------
   // general rule data
   // ----------------------------------------------------------------------------------------------------
   private int reqNo; // Original requirement no.
   /**
    * Printed by dump zero-padded to three digits before reqNo, so the two numbers tell apart the
    * table position and the requirement's own number.
    */
   private int absoluteReqNo; // sequence number in a RequirementTable
   private RequirementTable reqTable;

   private String instidq;
   private String instid;
   private String instcd;
   private String catalogYT;
   private String firstYT;
   private String lastYT;
   private String reqName;
   private String pseudoName;
   private String authCode1;
   private String authCode2;
   private String gpaName;
   /**
    * The GPA year-term window starts as six blanks and six nines; setGpaLowYT and setGpaHighYT
    * replace these without any null or width check.
    */
   private String gpaLowYT = blankYt;
   private String gpaHighYT = ninesYt;
   private char group1 = ' ';
   private char group2 = ' ';
   private char type = ' ';
   private char categoryCode = ' ';
   private ReqChartCategory chartCategory;
   private char assignc = ' ';
   private char ractl = ' ';
   private char assignc2 = ' ';
   private char sortFlag = ' ';
   private char laserOk1 = ' ';
   private char laserNo1 = ' ';
   private char laserOk2 = ' ';
   private char laserNo2 = ' ';
   private char calcGroup = ' ';
   private char calcFlag = ' ';
   private char rconda = ' ';
   private char rcondr = ' ';
   private ConditionCodeSet rcondASet;
   private ConditionCodeSet rcondRSet;
   private char nolistVal = ' ';
   private char reuseVal = ' ';
   /**
    * orBegin, orend and excBgn start at -1 and only change through their setters; dump prints the
    * raw value, so -1 appears in traces when nothing was assigned.
    */
   private int orBegin = -1;
   private int orend = -1;
   private int rqdSubReqs;
   private int gotSubReqs;
   private int useCount;
   private int rqdCount;
   private int gotCount;
   private int excBgn = -1;

   /**
    * Every BigDecimal tally starts at ZERO so the add* methods can call add without a null guard.
    * setMaxHours, setPlannedHours, setRqdGpa and setRqdHours map null back to ZERO, but the got*,
    * ip and est setters store null as given, which would make a later add fail.
    */
   private BigDecimal maxHours = BigDecimal.ZERO;
   private BigDecimal rqdHours = BigDecimal.ZERO;
   private BigDecimal gotHours = BigDecimal.ZERO;
   private BigDecimal ipHours = BigDecimal.ZERO;
   private BigDecimal rqdGpa = BigDecimal.ZERO;
   private BigDecimal gotGpa = BigDecimal.ZERO;
   private BigDecimal gotGpaHours = BigDecimal.ZERO;
   private BigDecimal gotGpaPoints = BigDecimal.ZERO;
   private BigDecimal plannedHours = BigDecimal.ZERO;
   private BigDecimal estHours = BigDecimal.ZERO; // estimated/adjusted hours commitment

   private boolean summary; // this requirement is a summary group...
   private boolean forcedSumGrpMember; // this requirement is a forced member of a summary group (but not a summary
                                       // itself)...
   private boolean noReqS;
   private boolean noCompl;
   private boolean hide;
   private boolean noIHide;
   private boolean noMHide;
   private boolean gotMatch;
   private boolean reuse;
   private boolean nolist;
   private boolean met;
   private boolean forcedMet;
   private boolean hideReqCourse;
   private boolean post;
   private boolean ip;
   private boolean list;
   private char reqsrqf = ' ';
   private char reqhrsf = ' ';
   private char reqcntf = ' ';
   private char reqgpaf = ' ';
   private boolean hiddenReq;
   private boolean hideRqdSubReq;
   private boolean hideGotSubReq;
   private boolean hideRqdHours;
   private boolean hideGotHours;
   private boolean hideRqdGpa;
   private boolean hideGotGpa;
   private boolean allowGpaIA; // allow IP hours to be included in cumulative GPA calculations
   private boolean crLink;
   private boolean crLink2;
   private Requirement crLinkRequirement;
   private boolean noListF;
   private boolean exc;
   private boolean hasCourseExc;
   private boolean orReq;
   private boolean ipList;
   private boolean matchN;
   private boolean match2;
   private boolean nouse;
   private boolean varr;
   private boolean hideRqdCount;
   private boolean hideGotCount;
   private boolean showGpaPoints;
   private boolean inSumGroup; // this requirement is a member of a summary group...
   private boolean notSumGroup; // this requirement should always be part of the All Others group..
   private boolean listOk;
   private boolean sortSubReq;
   private boolean excList;
   private boolean selectHide;
   private boolean selectReport;
   private boolean planned;
   private int refVal = 0;
   private char refCycle = ' ';
   private char refDir = ' ';
   private char refField = ' ';
   private char refSubField = ' ';
   /**
    * Read by getSummaryGroupName: 'S' returns this requirement's name, 'G' returns the summary
    * parent's name, and any other value yields an empty string.
    */
   private char summaryGroup = ' '; // 'S' => is a summary group; 'G' => is a group member

   // ----------------------------------------------------------------------------------------------------
   // parsed/logic variable data
   // ----------------------------------------------------------------------------------------------------
   private ConditionCodeSet ac; // set on for normal processing, set off for transfer
   private ConditionCodeSet rc; // tested before any transfer processing or course attempts to match
   /**
    * Every mask is a java.util.BitSet, so reading a bit that was never set returns false and the
    * set grows on demand. The setters taking a BitSet replace the object rather than merging into
    * it.
    */
   private BitSet countSubReq = new BitSet(); // if sub req is being counted or not
   private BitSet requiredSubReq = new BitSet(); // is sub req is required or not
   private BitSet absoluteMetMask = new BitSet(); // if sub req is actually met or not (run at once)
   private BitSet logicalMetMask = new BitSet(); // final met mask ie: will include results from the full hierachy
   private BitSet groupMask = new BitSet(); // which groups this sub req belongs to
   private BitSet subReqMask = new BitSet();

   /**
    * Back-pointer set by addSummaryRequirement on each member; getSummaryGroupName follows it for
    * 'G' members, so it must be set before that call.
    */
   private Requirement summaryParent;
   private java.util.List<Requirement> summaryRequirements = new java.util.ArrayList<>();

   private String label;

   /**
    * The getters hand out these live lists, so text added by callers through getHeader or getTitle
    * changes this requirement directly.
    */
   private java.util.List<String> header = new java.util.ArrayList<>();
   private java.util.List<String> headerOk = new java.util.ArrayList<>();
   private java.util.List<String> title = new java.util.ArrayList<>();
   private java.util.List<String> titleOk = new java.util.ArrayList<>();

   /**
    * Shared, not copied, by shallowCopy(), so adding to or removing from this list on a copy also
    * affects the source.
    */
   private java.util.List<SubRequirement> subRequirements = new java.util.ArrayList<>();

   private java.util.List<StudentException> appliedExceptionList = new java.util.ArrayList<>();
   private boolean optionalRequirement;

   /**
    * Stored and returned only; nothing in this class reads conditionalSummary or
    * originalSummaryValue.
    */
   private boolean conditionalSummary = false;
   private char originalSummaryValue = ' ';

   /**
    * Both delegate to Object, so equality is identity: two requirements with identical keys and
    * tallies are still different map or set entries.
    */
   @Override
   public boolean equals(Object obj) {
      return super.equals(obj);
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   /**
    * Builds a fixed-width key: qualifier 3, id 9, code 4 and name 16 are right-padded. firstYT
    * goes through StringUtils.right, which keeps at most its last six characters but never pads,
    * so a shorter firstYT shifts the " - " and lastYT columns left.
    */
   public String keyToString() {
      String key =
            StringUtils.rightPad(instidq, 3) +
                  StringUtils.rightPad(instid, 9) +
                  StringUtils.rightPad(instcd, 4) +
                  StringUtils.rightPad(reqName, 16) +
                  StringUtils.right(firstYT, 6) +
                  " - " +
                  StringUtils.rightPad(lastYT, 6);

      return key;
   }

   /**
    * Returns requirement key values
    * <ul>
    * <li>Name</li>
    * <li>firstYT</li>
    * <li>lastYT</li>
    * <li>catalogYT</li>
    * <li>instIdq</li>
    * <li>instid</li>
    * <li>instdcd</li>
    * </ul>
    */
   public String dumpKey() {
      // Similar to keyToString but labelled and with narrower name/id/code widths (15, 8, 3, 2).
      // rightPad never truncates, so longer values push later labels to the right.
      String key =
            StringUtils.rightPad(reqName, 15) +
                  "  " +
                  StringUtils.right(firstYT, 6) +
                  " - " +
                  StringUtils.rightPad(lastYT, 6) +
                  "   " +
                  "Catalog: " +
                  catalogYT +
                  "  " +
                  "IDQ: " +
                  StringUtils.rightPad(instidq, 2) +
                  "  " +
                  "ID: " +
                  StringUtils.rightPad(instid, 8) +
                  "  " +
                  "CD: " +
                  StringUtils.rightPad(instcd, 3);

      return key;
   }

   /**
    * Returns requirement header-like data along with text.
    */
   public String dump() {
      // Two blank lines, then absoluteReqNo and reqNo zero-padded to three digits; for example 7
      // and 12 give "007:012". leftPad does not truncate, so 1234 prints as four digits.
      String reqKey = (DarsStringUtils.LINE_SEPARATOR + DarsStringUtils.LINE_SEPARATOR +
            StringUtils.leftPad(String.valueOf(absoluteReqNo), 3, "0") + ":" +
            StringUtils.leftPad(String.valueOf(reqNo), 3, "0") + " " +
            dumpKey() + DarsStringUtils.LINE_SEPARATOR);
      // Lays out every tally, flag and mask on indented lines. Booleans are shown as "x" or a
      // blank, chars and numbers raw, and null condition sets as "{}". BitSets use their own
      // toString form such as {0, 2}.
      String reqString = new StringBuilder()
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("SubReqs{Rqd:")
            .append(rqdSubReqs)
            .append("  Got:")
            .append(gotSubReqs)
            .append("}          ")
            .append("GPA  {Rqd:")
            .append(rqdGpa).append("  Got:").append(gotGpa)
            .append("    Hrs:").append(gotGpaHours)
            .append("  Pts:").append(gotGpaPoints)
            .append("}  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("Count  {Rqd:")
            .append(rqdCount)
            .append("  Got:")
            .append(gotCount)
            .append("  Use:")
            .append(useCount)
            .append("}   ")
            .append("Hours{Rqd:").append(rqdHours)
            .append("    Got:").append(gotHours)
            .append("   Max:").append(maxHours)
            .append("  IP:").append(ipHours)
            .append("  Planned:").append(plannedHours)
            .append("  Est:").append(estHours)
            .append("}  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("Pseudo: ").append(StringUtils.rightPad(pseudoName, 15))
            .append(dumpDataIndent)
            .append("GPAName{Name:").append(StringUtils.rightPad(gpaName, 15))
            .append("  ")
            .append("LowYT: ")
            .append(StringUtils.rightPad(gpaLowYT, 6))
            .append("  ")
            .append("HighYT: ")
            .append(StringUtils.rightPad(gpaHighYT, 6))
            .append("}   ").append("Group{1:").append(group1)
            .append("  2:").append(group2)
            .append("}  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("Type:").append(type)
            .append("  Category:").append(categoryCode)
            .append("   SortFlag: ").append(sortFlag)
            .append("  SortSubReq:").append(sortSubReq ? "x" : " ").append(" ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent).append("ReqMet :").append(met ? "x" : " ").append("  ").append("ForcedMet:")
            .append(forcedMet ? "x" : " ").append("  ").append("NoList:").append(nolist ? "x" : " ").append("  ")
            .append("NoHide:").append(noIHide ? "x" : " ").append("  ").append("NoCompl:").append(noCompl ? "x" : " ")
            .append("  ").append("NoListF:").append(noListF ? "x" : " ").append("  ").append("NoReqS:")
            .append(noReqS ? "x" : " ").append("  ").append("GotMatch:").append(gotMatch ? "x" : " ").append("  ")
            .append("ExcBgn:").append(excBgn).append("  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("Summary:").append(summary ? "x" : " ").append("  ").append("FSumGroup:")
            .append(forcedSumGrpMember ? "x" : " ").append("    ").append("List:").append(list ? "x" : " ")
            .append("    ").append("Hide:").append(hide ? "x" : " ").append("  ").append("NoMHide:")
            .append(noMHide ? "x" : " ").append("   ").append("IPList:").append(ipList ? "x" : " ").append("    ")
            .append("Post:").append(post ? "x" : " ").append("   ").append("Planned:").append(planned ? "x" : " ")
            .append("   ").append("Reuse:").append(reuseVal).append("      ").append("IP:").append(ip ? "x" : " ")
            .append("  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent).append("InSumGr:").append(inSumGroup ? "x" : " ").append("    ")
            .append("NotSmGr:").append(notSumGroup ? "x" : " ").append("  ").append("CrLink:").append(crLink ? "x" : " ").append(" ")
            .append("CrLink2:").append(crLink2 ? "x" : " ").append("  ")
            .append("AssignC:").append(assignc).append("  ")
            .append("AssgnC2:").append(assignc2).append("   ")
            .append("RACtl: ").append(ractl).append("  ")
            .append("AC:").append((ac == null ? "{}" : ac.toCharString())).append("  ")
            .append("RC:").append((rc == null ? "{}" : rc.toCharString()))
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("CalcGroup{ID:").append(calcGroup).append("  ")
            .append("Flag:").append(calcFlag).append("  ")
            .append("RCondA:").append(rconda).append(" ").append((rcondASet == null ? "{}" : rcondASet.toCharString())).append("  ")
            .append("RCondR:").append(rcondr).append(" ").append((rcondRSet == null ? "{}" : rcondRSet.toCharString())).append("  ")
            .append("OR{Req:").append(orReq).append("  Begin:").append(orBegin).append("  End:").append(orend)
            .append("}  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("SubReq BitSets - Matched:").append(logicalMetMask).append("  ")
            .append("Count:").append(countSubReq).append("  ")
            .append("Required:").append(requiredSubReq).append("  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("                 Met Mask:")
            .append(absoluteMetMask).append("  ").append("Group Mask:").append(groupMask).append("  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent).append("HideReq:").append(hiddenReq ? "x" : " ")
            .append("  ").append("HideReqCourse:").append(hideReqCourse ? "x" : " ")
            .append("    ").append("HideSubReq{Rqd:").append(hideRqdSubReq ? "x" : " ")
            .append("  ").append("Got:").append(hideGotSubReq ? "x" : " ").append("}  ")
            .append("HideHours{Rqd:").append(hideRqdHours ? "x" : " ").append("  ").append("Got:")
            .append(hideGotHours ? "x" : " ").append("}  ")
            .append("HideGpa{Rqd:").append(hideRqdGpa ? "x" : " ").append("  ")
            .append("Got:").append(hideGotGpa ? "x" : " ").append("}  ")
            .append("AllowGpaIA:").append(allowGpaIA ? "x" : " ").append("  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("HideCount{Rqd:").append(hideRqdCount ? "x" : " ")
            .append("  Got:").append(hideGotCount ? "x" : " ").append("}  ")
            .append("ShowGpaPoints:").append(showGpaPoints ? "x" : " ").append("  ")
            .append("SelectHide:").append(selectHide ? "x" : " ").append("  ")
            .append("SelectReport:").append(selectReport ? "x" : " ").append("  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("Reference{Val:").append(refVal)
            .append("  Cycle:").append(refCycle)
            .append("  Dir:").append(refDir)
            .append("  Field:").append(refField)
            .append("  Sub:").append(refSubField)
            .append("}  ")
            .append("Exc:").append(exc ? "x" : " ").append("  ")
            .append("ExcList:").append(excList ? "x" : " ").append("  ")
            .append("MatchN:").append(matchN ? "x" : " ").append("  ")
            .append("Match2:").append(match2 ? "x" : " ").append("  ")
            .append("NoUse:").append(nouse ? "x" : " ").append("  ")
            .append("Varr:").append(varr ? "x" : " ").append("  ")
            .append(DarsStringUtils.LINE_SEPARATOR)
            .append(dumpDataIndent)
            .append("Web Title: ").append(StringUtils.rightPad(label, 25))
            .append(dumpDataIndent)
            .append(DarsStringUtils.LINE_SEPARATOR).toString();

      // Output order is the key line, the four text blocks, the data block, then each
      // sub-requirement's own dump in list order.
      return reqKey + dumpText() + reqString + dumpSubReqs();
   }

   @Override
   public String toString() {
      // Only the title list is included, so toString does not identify a requirement by its key;
      // use keyToString or dumpKey for that.
      ToStringBuilder tsb = new ToStringBuilder(this);
      tsb.append("rname", getTitle());
      return tsb.toString();
   }

   public String dumpText() {
      // Concatenates header, header-ok, title and title-ok blocks; each block ends with a newline
      // even when its list is empty.
      return dumpHeader() +
            dumpHeaderOk() +
            dumpTitle() +
            dumpTitleOk();
   }

   public String dumpHeader() {
      return dumpHeaderIndent + "Header Text: " + dumpText(header);
   }

   public String dumpHeaderOk() {
      return dumpHeaderIndent + "Header OK  : " + dumpText(headerOk);
   }

   public String dumpTitle() {
      return dumpHeaderIndent + "Title  Text: " + dumpText(title);
   }

   public String dumpTitleOk() {
      return dumpHeaderIndent + "Title  OK  : " + dumpText(titleOk);
   }

   /**
    * Skips null or empty entries. The first kept line follows the caller's label directly, and
    * each later line is prefixed with dumpTextIndent. Every kept line ends in "\n", so ["A", "",
    * "B"] yields "A\n" + indent + "B\n". A list with nothing kept returns just "\n" so the next
    * label still starts on a new line.
    */
   private String dumpText(java.util.List<String> textArray) {
      String result = "";
      boolean addedContent = false;
      for (String s : textArray) {
         if (StringUtils.isNotEmpty(s)) {
            if (addedContent) {
               result += dumpTextIndent;
            }
            result = result + s + "\n";
            addedContent = true;
         }
      }
      if (!addedContent) {
         result = "\n";
      }
      return result;
   }

   public String dumpSubReqs() {
      // Appends each sub-requirement's dump in list order; an empty list yields an empty string.
      StringBuffer result = new StringBuffer();
      for (SubRequirement sr : subRequirements) {
         result.append(sr.dump());
      }
      return result.toString();
   }

   @Override
   public ConditionCodeSet getAc() {
      return ac;
   }

   @Override
   public void setAc(ConditionCodeSet ac) {
      this.ac = ac;
   }

   @Override
   public void addAc(ConditionCodeSet cc) {
      // Requires ac to have been created by initializeAc or setAc first; with ac still null this
      // call throws.
      ac.add(cc);
   }

   @Override
   public void initializeAc() {
      // Replaces any existing set with a fresh empty one, discarding codes added earlier through
      // addAc.
      this.ac = new ConditionCodeSet();
   }

   @Override
   public char getAssignc() {
      return assignc;
   }

   @Override
   public void setAssignc(char assignc) {
      this.assignc = assignc;
   }

   @Override
   public char getAssignc2() {
      return assignc2;
   }

   @Override
   public void setAssignc2(char assignc2) {
      this.assignc2 = assignc2;
   }

   public String getAuthCode1() {
      return authCode1;
   }

   public void setAuthCode1(String authCode1) {
      this.authCode1 = authCode1;
   }

   public String getAuthCode2() {
      return authCode2;
   }

   public void setAuthCode2(String authCode2) {
      this.authCode2 = authCode2;
   }

   public char getCalcFlag() {
      return calcFlag;
   }

   public void setCalcFlag(char calcFlag) {
      this.calcFlag = calcFlag;
   }

   public char getCalcGroup() {
      return calcGroup;
   }

   public void setCalcGroup(char calcGroup) {
      this.calcGroup = calcGroup;
   }

   public String getCatalogYT() {
      return catalogYT;
   }

   public void setCatalogYT(String catalogYT) {
      this.catalogYT = catalogYT;
   }

   public char getCategoryCode() {
      return categoryCode;
   }

   public void setCategoryCode(char category) {
      this.categoryCode = category;
   }

   public java.util.BitSet getCountSubReq() {
      return countSubReq;
   }

   public boolean getCountSubReq(int i) {
      return countSubReq.get(i);
   }

   public void setCountSubReq(java.util.BitSet countSubReq) {
      this.countSubReq = countSubReq;
   }

   public void setCountSubReq(int i, boolean countSubReq) {
      this.countSubReq.set(i, countSubReq);
   }

   public boolean isCrLink() {
      return crLink;
   }

   public void setCrLink(boolean crLink) {
      this.crLink = crLink;
   }

   public boolean isCrLink2() {
      return crLink2;
   }

   public void setCrLink2(boolean crLink2) {
      this.crLink2 = crLink2;
   }

   public Requirement getCrLinkRequirement() {
      return this.crLinkRequirement;
   }

   public void setCrLinkRequirement(Requirement req) {
      this.crLinkRequirement = req;
   }

   public boolean isCrossLinked() {
      // True when either cross-link flag is on; crLinkRequirement is not consulted.
      return (crLink || crLink2);
   }

   @Override
   public BigDecimal getEstHours() {
      return estHours;
   }

   @Override
   public void setEstHours(BigDecimal estHours) {
      this.estHours = estHours;
   }

   public void addEstHours(BigDecimal addend) {
      // BigDecimal is immutable, so the sum is reassigned; a null addend makes add throw.
      this.estHours = estHours.add(addend);
   }

   @Override
   public void applyEstHoursException(BigDecimal estHours) {
      // TODO Implement
   }

   public BigDecimal getEstNeedsHours() {
      // estHours minus gotHours, with no floor at zero: est 15 and got 9 give 6, while got 18
      // gives -3.
      return estHours.subtract(gotHours);
   }

   public boolean isExc() {
      return exc;
   }

   @Override
   public void setExc(boolean exc) {
      this.exc = exc;
   }

   public int getExcBgn() {
      return excBgn;
   }

   public void setExcBgn(int excBgn) {
      this.excBgn = excBgn;
   }

   public boolean isExcList() {
      return excList;
   }

   @Override
   public void setExcList(boolean excList) {
      this.excList = excList;
   }

   public String getFirstYT() {
      return firstYT;
   }

   public void setFirstYT(String firstYT) {
      this.firstYT = firstYT;
   }

   public boolean isForcedMet() {
      return forcedMet;
   }

   public void setForcedMet(boolean forcedMet) {
      this.forcedMet = forcedMet;
   }

   public boolean isForcedSumGrpMember() {
      return forcedSumGrpMember;
   }

   public void setForcedSumGrpMember(boolean forcedSumGrpMember) {
      this.forcedSumGrpMember = forcedSumGrpMember;
   }

   @Override
   public int getGotCount() {
      return gotCount;
   }

   @Override
   public void setGotCount(int gotCount) {
      this.gotCount = gotCount;
   }

   public void addGotCount(int addend) {
      // Also used with negative addends by removeSubrequirementContributionToRequirementTotals to
      // take counts back out.
      this.gotCount = this.gotCount + addend;
   }

   @Override
   public BigDecimal getGotGpa() {
      return gotGpa;
   }

   public void setGotGpa(BigDecimal gotGpa) {
      this.gotGpa = gotGpa;
   }

   @Override
   public BigDecimal getGotGpaHours() {
      return gotGpaHours;
   }

   public void setGotGpaHours(BigDecimal gotGpaHours) {
      this.gotGpaHours = gotGpaHours;
   }

   public void addGotGpaHours(BigDecimal addend) {
      this.gotGpaHours = gotGpaHours.add(addend);
   }

   @Override
   public BigDecimal getGotGpaPoints() {
      return gotGpaPoints;
   }

   public void setGotGpaPoints(BigDecimal gotGpaPoints) {
      this.gotGpaPoints = gotGpaPoints;
   }

   public void addGotGpaPoints(BigDecimal addend) {
      this.gotGpaPoints = gotGpaPoints.add(addend);
   }

   @Override
   public BigDecimal getGotHours() {
      return gotHours;
   }

   @Override
   public void setGotHours(BigDecimal gotHours) {
      this.gotHours = gotHours;
   }

   public void addGotHours(BigDecimal addend) {
      this.gotHours = gotHours.add(addend);
   }

   public boolean isGotMatch() {
      return gotMatch;
   }

   public void setGotMatch(boolean gotMatch) {
      this.gotMatch = gotMatch;
   }

   public int getGotSubReq() {
      return gotSubReqs;
   }

   public void setGotSubReq(int gotSubReq) {
      this.gotSubReqs = gotSubReq;
   }

   public void addGotSubReq(int addend) {
      this.gotSubReqs += addend;
   }

   @Override
   public String getGpaHighYT() {
      return gpaHighYT;
   }

   public void setGpaHighYT(String gpaHighYT) {
      this.gpaHighYT = gpaHighYT;
   }

   @Override
   public String getGpaLowYT() {
      return gpaLowYT;
   }

   public void setGpaLowYT(String gpaLowYT) {
      this.gpaLowYT = gpaLowYT;
   }

   public String getGpaName() {
      return gpaName;
   }

   public void setGpaName(String gpaName) {
      this.gpaName = gpaName;
   }

   public boolean isShowGpaPoints() {
      return showGpaPoints;
   }

   public void setShowGpaPoints(boolean gpaPoints) {
      this.showGpaPoints = gpaPoints;
   }

   public char getGroup1() {
      return group1;
   }

   public void setGroup1(char group1) {
      this.group1 = group1;
   }

   public char getGroup2() {
      return group2;
   }

   public void setGroup2(char group2) {
      this.group2 = group2;
   }

   /**
    * Only 1 selects group1; every other index, including 0 and 3, returns group2.
    */
   public char getGroup(int i) {
      if (i == 1) {
         return this.group1;
      } else {
         return this.group2;
      }

   }

   public java.util.BitSet getGroupMask() {
      return groupMask;
   }

   public void setGroupMask(java.util.BitSet groupMask) {
      this.groupMask = groupMask;
   }

   public void setGroupMask(int index) {
      // Sets one bit to true without clearing others; use the two-argument form to clear a bit.
      this.groupMask.set(index);
   }

   public void setGroupMask(int index, boolean value) {
      this.groupMask.set(index, value);
   }

   public java.util.List<String> getHeader() {
      // Returns the live list rather than a copy; setHeader swaps in the caller's list object.
      return header;
   }

   public void setHeader(java.util.List<String> header) {
      this.header = header;
   }

   public void addHeader(String s) {
      header.add(s);
   }

   public java.util.List<String> getHeaderOk() {
      return headerOk;
   }

   public void setHeaderOk(java.util.List<String> headerOk) {
      this.headerOk = headerOk;
   }

   public void addHeaderOk(String s) {
      headerOk.add(s);
   }

   public boolean isHide() {
      return hide;
   }

   public void setHide(boolean hide) {
      this.hide = hide;
   }

   public boolean isHideGotCount() {
      return hideGotCount;
   }

   public void setHideGotCount(boolean hideGotCount) {
      this.hideGotCount = hideGotCount;
   }

   public boolean isHideGotGpa() {
      return hideGotGpa;
   }

   public void setHideGotGpa(boolean hideGotGpa) {
      this.hideGotGpa = hideGotGpa;
   }

   public boolean isHideGotHours() {
      return hideGotHours;
   }

   public void setHideGotHours(boolean hideGotHours) {
      this.hideGotHours = hideGotHours;
   }

   public boolean isHideGotSubReq() {
      return hideGotSubReq;
   }

   public void setHideGotSubReq(boolean hideGotSubReq) {
      this.hideGotSubReq = hideGotSubReq;
   }

   public boolean isHideRqdCount() {
      return hideRqdCount;
   }

   public void setHideRqdCount(boolean hideReqCount) {
      this.hideRqdCount = hideReqCount;
   }

   public boolean isHideRqdGpa() {
      return hideRqdGpa;
   }

   public void setHideRqdGpa(boolean hideReqGpa) {
      this.hideRqdGpa = hideReqGpa;
   }

   public boolean isHideRqdHours() {
      return hideRqdHours;
   }

   public void setHideRqdHours(boolean hideReqHours) {
      this.hideRqdHours = hideReqHours;
   }

   public boolean isHideRqdSubReq() {
      return hideRqdSubReq;
   }

   public void setHideRqdSubReq(boolean hideReqSubReq) {
      this.hideRqdSubReq = hideReqSubReq;
   }

   public String getInstcd() {
      return instcd;
   }

   public void setInstcd(String instcd) {
      this.instcd = instcd;
   }

   public boolean isInSumGroup() {
      return inSumGroup;
   }

   public void setInSumGroup(boolean inSumGroup) {
      this.inSumGroup = inSumGroup;
   }

   public boolean isIp() {
      return ip;
   }

   public void setIp(boolean ip) {
      this.ip = ip;
   }

   public BigDecimal getIpHours() {
      return ipHours;
   }

   public void setIpHours(BigDecimal ipHours) {
      this.ipHours = ipHours;
   }

   public void addIpHours(BigDecimal addend) {
      this.ipHours = ipHours.add(addend);
   }

   public boolean isIpList() {
      return ipList;
   }

   public void setIpList(boolean ipList) {
      this.ipList = ipList;
   }

   public char getLaserNo1() {
      return laserNo1;
   }

   public void setLaserNo1(char laserNo1) {
      this.laserNo1 = laserNo1;
   }

   public char getLaserNo2() {
      return laserNo2;
   }

   public void setLaserNo2(char laserNo2) {
      this.laserNo2 = laserNo2;
   }

   public char getLaserOk1() {
      return laserOk1;
   }

   public void setLaserOk1(char laserOk1) {
      this.laserOk1 = laserOk1;
   }

   public char getLaserOk2() {
      return laserOk2;
   }

   public void setLaserOk2(char laserOk2) {
      this.laserOk2 = laserOk2;
   }

   public String getLastYT() {
      return lastYT;
   }

   public void setLastYT(String lastYT) {
      this.lastYT = lastYT;
   }

   public boolean isList() {
      return list;
   }

   public void setList(boolean list) {
      this.list = list;
   }

   public boolean isListOk() {
      return listOk;
   }

   public void setListOk(boolean listOk) {
      this.listOk = listOk;
   }

   public boolean isMatch2() {
      return match2;
   }

   public void setMatch2(boolean match2) {
      this.match2 = match2;
   }

   public java.util.BitSet getLogicalMetMask() {
      return logicalMetMask;
   }

   public boolean getLogicalMetMask(int i) {
      return logicalMetMask.get(i);
   }

   public void setLogicalMetMask(java.util.BitSet matchedsubreq) {
      this.logicalMetMask = matchedsubreq;
   }

   public void setLogicalMetMask(int i) {
      this.logicalMetMask.set(i);
   }

   public void setLogicalMetMask(int i, boolean value) {
      this.logicalMetMask.set(i, value);
   }

   public boolean isMatchN() {
      return matchN;
   }

   public void setMatchN(boolean matchN) {
      this.matchN = matchN;
   }

   @Override
   public BigDecimal getMaxHours() {
      return maxHours;
   }

   @Override
   public void setMaxHours(BigDecimal maxHours) {
      // Null is stored as ZERO so that later addMaxHours and the greaterThanZero checks in the
      // sub-requirement merge see a number.
      if (maxHours == null) {
         this.maxHours = BigDecimal.ZERO;
      } else {
         this.maxHours = maxHours;
      }
   }

   @Override
   public void addMaxHours(BigDecimal addend) {
      // Accumulates in place; no null check on the addend.
      maxHours = maxHours.add(addend);
   }

   public java.util.BitSet getAbsoluteMetMask() {
      return absoluteMetMask;
   }

   public boolean getAbsoluteMetMask(int i) {
      return absoluteMetMask.get(i);
   }

   public void setAbsoluteMetMask(java.util.BitSet metMask) {
      this.absoluteMetMask = metMask;
   }

   public void setAbsoluteMetMask(int i) {
      this.absoluteMetMask.set(i);
   }

   public void setAbsoluteMetMask(int i, boolean value) {
      this.absoluteMetMask.set(i, value);
   }

   public boolean isNoCompl() {
      return noCompl;
   }

   public void setNoCompl(boolean noCompl) {
      this.noCompl = noCompl;
   }

   public boolean isNoIHide() {
      return noIHide;
   }

   public void setNoIHide(boolean noIHide) {
      this.noIHide = noIHide;
   }

   public boolean isNolist() {
      return nolist;
   }

   public void setNolist(boolean nolist) {
      this.nolist = nolist;
   }

   public boolean isNoListF() {
      return noListF;
   }

   public void setNoListF(boolean noListF) {
      this.noListF = noListF;
   }

   public boolean isNoMHide() {
      return noMHide;
   }

   public void setNoMHide(boolean noMHide) {
      this.noMHide = noMHide;
   }

   public boolean isHideReqCourse() {
      return hideReqCourse;
   }

   public void setHideReqCourse(boolean noReqC) {
      this.hideReqCourse = noReqC;
   }

   /**
    * The getter and setter names differ from the field: both read and write noReqS, which dump
    * prints as "NoReqS".
    */
   public boolean isNoListAfterSubreqMet() {
      return noReqS;
   }

   public void setNoListAfterSubreMet(boolean noReqS) {
      this.noReqS = noReqS;
   }

   public boolean isNotSumGroup() {
      return notSumGroup;
   }

   public void setNotSumGroup(boolean notSumGroup) {
      this.notSumGroup = notSumGroup;
   }

   public boolean isNouse() {
      return nouse;
   }

   public void setNouse(boolean nouse) {
      this.nouse = nouse;
   }

   public int getOrBegin() {
      return orBegin;
   }

   public void setOrBegin(int orBegin) {
      this.orBegin = orBegin;
   }

   public int getOrend() {
      return orend;
   }

   public void setOrend(int orend) {
      this.orend = orend;
   }

   public boolean isOrReq() {
      return orReq;
   }

   public void setOrReq(boolean orReq) {
      this.orReq = orReq;
   }

   public boolean isPlanned() {
      return planned;
   }

   public void setPlanned(boolean planned) {
      this.planned = planned;
   }

   public BigDecimal getPlannedHours() {
      return plannedHours;
   }

   public void setPlannedHours(BigDecimal plannedHours) {
      // Null becomes ZERO, keeping addPlannedHours usable.
      if (plannedHours == null) {
         this.plannedHours = BigDecimal.ZERO;
      } else {
         this.plannedHours = plannedHours;
      }
   }

   public void addPlannedHours(BigDecimal addend) {
      plannedHours = plannedHours.add(addend);
   }

   public boolean isPost() {
      return post;
   }

   public void setPost(boolean post) {
      this.post = post;
   }

   public String getPseudoName() {
      return pseudoName;
   }

   public void setPseudoName(String pseudoName) {
      this.pseudoName = pseudoName;
   }

   public char getRactl() {
      return ractl;
   }

   public void setRactl(char ractl) {
      this.ractl = ractl;
   }

   @Override
   public ConditionCodeSet getRc() {
      return rc;
   }

   @Override
   public void setRc(ConditionCodeSet rc) {
      this.rc = rc;
   }

   @Override
   public void addRc(ConditionCodeSet cc) {
      // Same precondition as addAc: rc must exist through initializeRc or setRc before adding.
      rc.add(cc);
   }

   @Override
   public void initializeRc() {
      this.rc = new ConditionCodeSet();
   }

   public char getRconda() {
      return rconda;
   }

   public void setRconda(char rconda) {
      this.rconda = rconda;
   }

   public char getRcondr() {
      return rcondr;
   }

   public void setRcondr(char rcondr) {
      this.rcondr = rcondr;
   }

   public ConditionCodeSet getRcondASet() {
      return rcondASet;
   }

   public void setRcondASet(ConditionCodeSet rcondASet) {
      this.rcondASet = rcondASet;
   }

   public ConditionCodeSet getRcondRSet() {
      return rcondRSet;
   }

   public void setRcondRSet(ConditionCodeSet rcondRSet) {
      this.rcondRSet = rcondRSet;
   }

   @Override
   public int getRqdCount() {
      return rqdCount;
   }

   @Override
   public void setRqdCount(int reqCount) {
      this.rqdCount = reqCount;
   }

   @Override
   public void addRqdCount(int addend) {
      this.rqdCount = this.rqdCount + addend;
   }

   @Override
   public BigDecimal getRqdGpa() {
      return rqdGpa;
   }

   @Override
   public void setRqdGpa(BigDecimal reqGpa) {
      // Null becomes ZERO; with a zero requirement, the GPA test in oneRequiredValueIsNotMet can
      // only fail if gotGpa is below zero.
      if (reqGpa == null) {
         this.rqdGpa = BigDecimal.ZERO;
      } else {
         this.rqdGpa = reqGpa;
      }
   }

   @Override
   public void addRqdGpa(BigDecimal addend) {
      this.rqdGpa = rqdGpa.add(addend);
   }

   @Override
   public BigDecimal getRqdHours() {
      return rqdHours;
   }

   @Override
   public void setRqdHours(BigDecimal reqHours) {
      if (reqHours == null) {
         this.rqdHours = BigDecimal.ZERO;
      } else {
         this.rqdHours = reqHours;
      }
   }

   @Override
   public void addRqdHours(BigDecimal addend) {
      this.rqdHours = rqdHours.add(addend);
   }

   @Override
   public boolean isMet() {
      return met;
   }

   public void setMet(boolean reqMet) {
      this.met = reqMet;
   }

   public String getReqName() {
      return reqName;
   }

   public void setReqName(String reqName) {
      this.reqName = reqName;
   }

   public int getReqNo() {
      return reqNo;
   }

   public void setReqNo(int reqNo) {
      this.reqNo = reqNo;
   }

   @Override
   public int getRqdSubReqs() {
      return rqdSubReqs;
   }

   @Override
   public void setRqdSubReqs(int reqSubReq) {
      this.rqdSubReqs = reqSubReq;
   }

   public void addRqdSubReqs(int addend) {
      this.rqdSubReqs += addend;
   }

   public java.util.BitSet getRequiredSubReq() {
      return requiredSubReq;
   }

   public boolean getRequiredSubReq(int i) {
      return requiredSubReq.get(i);
   }

   public void setRequiredSubReq(java.util.BitSet requireSubReq) {
      this.requiredSubReq = requireSubReq;
   }

   public void setRequiredSubReq(int i, boolean required) {
      this.requiredSubReq.set(i, required);
   }

   public boolean isReuse() {
      return reuse;
   }

   public void setReuse(boolean reuse) {
      this.reuse = reuse;
   }

   public boolean isSelectHide() {
      return selectHide;
   }

   public void setSelectHide(boolean selectHide) {
      this.selectHide = selectHide;
   }

   public boolean isSelectReport() {
      return selectReport;
   }

   public void setSelectReport(boolean selectReport) {
      this.selectReport = selectReport;
   }

   public char getSortFlag() {
      return sortFlag;
   }

   public void setSortFlag(char sortFlag) {
      this.sortFlag = sortFlag;
   }

   public boolean isSortSubReq() {
      return sortSubReq;
   }

   public void setSortSubReq(boolean sortSubReq) {
      this.sortSubReq = sortSubReq;
   }

   public boolean isSummary() {
      return summary;
   }

   public void setSummary(boolean summary) {
      this.summary = summary;
   }

   public RequirementRule getSummaryParent() {
      return summaryParent;
   }

   /**
    * Stores the parent without adding this requirement to the parent's list; addSummaryRequirement
    * does both.
    */
   public void setSummaryParent(Requirement summaryReq) {
      this.summaryParent = summaryReq;
   }

   public java.util.List<Requirement> getSummaryRequirements() {
      return summaryRequirements;
   }

   public void setSummaryRequirements(java.util.List<Requirement> summaryRequirements) {
      this.summaryRequirements = summaryRequirements;
   }

   public void addSummaryRequirement(Requirement summaryGroupMember) {
      // The back-pointer is set before the member is appended; duplicates are not checked, so
      // adding the same member twice lists it twice.
      summaryGroupMember.setSummaryParent(this);
      this.summaryRequirements.add(summaryGroupMember);
   }

   @Override
   public java.util.List<String> getTitle() {
      return title;
   }

   @Override
   public void setTitle(java.util.List<String> title) {
      this.title = title;
   }

   public void addTitle(String s) {
      title.add(s);
   }

   public java.util.List<String> getTitleOk() {
      return titleOk;
   }

   public void setTitleOk(java.util.List<String> titleOk) {
      this.titleOk = titleOk;
   }

   public void addTitleOk(String s) {
      titleOk.add(s);
   }

   public char getType() {
      return type;
   }

   public void setType(char type) {
      this.type = type;
   }

   public int getUseCount() {
      return useCount;
   }

   public void setUseCount(int useCount) {
      this.useCount = useCount;
   }

   @Override
   public int getMaxCount() {
      // Max count is stored in useCount, so getMaxCount/setMaxCount/addMaxCount and
      // getUseCount/setUseCount all read and write the same field.
      return getUseCount();
   }

   @Override
   public void setMaxCount(int i) {
      setUseCount(i);
   }

   @Override
   public void addMaxCount(int i) {
      // Adds directly to useCount, the same field that setMaxCount and setUseCount overwrite.
      useCount += i;
   }

   public boolean isVarr() {
      return varr;
   }

   public void setVarr(boolean varr) {
      this.varr = varr;
   }

   @Override
   public char getRefCycle() {
      return refCycle;
   }

   public void setRefCycle(char refcycle) {
      this.refCycle = refcycle;
   }

   @Override
   public char getRefDir() {
      return refDir;
   }

   @Override
   public void setRefDir(char refdir) {
      this.refDir = refdir;
   }

   @Override
   public char getRefField() {
      return refField;
   }

   @Override
   public void setRefField(char reffield) {
      this.refField = reffield;
   }

   @Override
   public char getRefSubField() {
      return refSubField;
   }

   @Override
   public void setRefSubField(char refsub) {
      this.refSubField = refsub;
   }

   @Override
   public int getRefVal() {
      return refVal;
   }

   @Override
   public void setRefVal(int refval) {
      this.refVal = refval;
   }

   @Override
   public String getClassName() {
      // Returns the runtime class's simple name, so a subclass reports its own name rather than
      // "Requirement".
      return getClass().getSimpleName();
   }

   public String getInstid() {
      return instid;
   }

   public void setInstid(String instid) {
      this.instid = instid;
   }

   public String getInstidq() {
      return instidq;
   }

   public void setInstidq(String instidq) {
      this.instidq = instidq;
   }

   public char getReuseVal() {
      return reuseVal;
   }

   public void setReuseVal(char reuseVal) {
      this.reuseVal = reuseVal;
   }

   public char getNolistVal() {
      return nolistVal;
   }

   public void setNolistVal(char nolistVal) {
      this.nolistVal = nolistVal;
   }

   public boolean isAllowGpaIA() {
      return allowGpaIA;
   }

   public void setAllowGpaIA(boolean allowGpaIA) {
      this.allowGpaIA = allowGpaIA;
   }

   public boolean isHiddenReq() {
      return hiddenReq;
   }

   public void setHiddenReq(boolean hiddenReq) {
      this.hiddenReq = hiddenReq;
   }

   public java.util.List<SubRequirement> getSubRequirements() {
      return subRequirements;
   }

   public SubRequirement getSubRequirement(int index) {
      return subRequirements.get(index);
   }

   public void setSubRequirements(java.util.List<SubRequirement> subRequirements) {
      this.subRequirements = subRequirements;
   }

   public java.util.BitSet getSubReqMask() {
      return subReqMask;
   }

   public void setSubReqMask(java.util.BitSet subReqMask) {
      this.subReqMask = subReqMask;
   }

   public void setSubReqMask(int i, boolean subReqMask) {
      this.subReqMask.set(i, subReqMask);
   }

   @Override
   public Requirement getRequirement() {
      // Lets interface callers reach the concrete Requirement; for a requirement-level rule that
      // is this object itself.
      return this;
   }

   @Override
   public SubRequirement getSubRequirement() {
      // A requirement has no enclosing sub-requirement, so callers must handle null here.
      return null;
   }

   public int getAbsoluteReqNo() {
      return absoluteReqNo;
   }

   public void setAbsoluteReqNo(int absoluteReqNo) {
      this.absoluteReqNo = absoluteReqNo;
   }

   public String getSummaryGroupName() {
      // For 'G' members, summaryParent must already be set, otherwise the dereference throws.
      if (this.getSummaryGroup() == 'S') {
         return reqName;
      } else if (this.getSummaryGroup() == 'G') {
         return this.summaryParent.getReqName();
      } else {
         return "";
      }
   }

   // ----------------------------------------------------------
   // hide/show requirements on report
   // ----------------------------------------------------------

   /**
    * Decides whether this requirement is hidden from the report, based on the
    * hide/select setting, the nouse flag and the hide flag (unless an in-progress,
    * planned or matched state cancels the hide).
    * 
    * @param com
    * @return true if it is hidden from the report, otherwise false
    */

   public boolean hideFromReport(Com com) {

      // Checks run in a fixed order and the first match hides: hideselect 'H' with selectHide,
      // then hideselect 'S' with selectReport, then nouse, then hide. A requirement with
      // selectHide set is hidden under 'H' even if it is in progress or matched.
      if (com.getHideselect() == 'H' && selectHide == true) {
         return true; // hide
      }

      if (com.getHideselect() == 'S' && selectReport == true) {
         return true; // hide
      }

      // nouse hides unconditionally; neither the in-progress nor the matched cancellations apply
      // to it.
      if (isNouse()) {
         return true; // if requirement has a nouse on, hide it from the report
      }

      // The hide flag can be overridden. With hide, noIHide and ip all on, ipCancelsHide is true
      // and the requirement is shown; likewise with noMHide and gotMatch or forcedMet on.
      if (isHide() == true && ipCancelsHide() == false
            && matchCancelsHide() == false) {
         return true; // hide
      }

      return false;

   }

   /**
    * Is noIHide on and is the requirement in progress or planned?
    * 
    * @return true if noIHide is on and ip or planned is on, otherwise false
    */
   private boolean ipCancelsHide() {
      // Both conditions must hold: noIHide alone, or ip/planned alone, leaves the hide in force.
      if (this.isNoIHide()) {
         if (this.isIp() || this.isPlanned()) {
            return true;
         }
      }

      return false;
   }

   private boolean matchCancelsHide() {
      // Mirrors ipCancelsHide: noMHide must be on and the requirement must have a course match or
      // be forced met.
      if (this.isNoMHide()) {
         if (this.isGotMatch() || this.isForcedMet()) {
            return true;
         }
      }

      return false;
   }

   public void mergeAdjToReq(Requirement destReq) {
      // Copies this requirement's tallies, masks and flags into destReq; the text lists, identity
      // fields and sub-requirement list of destReq are left as they were.
      shallowCopy(destReq);
   }

   public Requirement shallowCopy() {
      // A new requirement receives the tally subset and then this one's sub-requirement list
      // object; text lists, condition sets and the institution/catalog fields are not carried
      // over.
      Requirement req = new Requirement();
      shallowCopy(req);
      // Because the list object is shared, changes made through either requirement's
      // sub-requirements are seen by both.
      req.setSubRequirements(this.getSubRequirements()); // share, don't copy
      return req;
   }

   public void shallowCopy(Requirement destReq) {
      // Copies only the tally and status subset listed below. BigDecimal values are immutable, so
      // sharing them is harmless. summaryParent and crLinkRequirement references are shared, not
      // duplicated.
      destReq.setAbsoluteReqNo(this.getAbsoluteReqNo());
      destReq.setReqNo(this.getReqNo());
      destReq.setCrLink(this.isCrLink());
      destReq.setCrLink2(this.isCrLink2());
      destReq.setCrLinkRequirement(this.getCrLinkRequirement());
      destReq.setGotCount(this.getGotCount());
      destReq.setGotGpa(this.getGotGpa());
      destReq.setGotGpaHours(this.getGotGpaHours());
      destReq.setGotGpaPoints(this.getGotGpaPoints());
      destReq.setGotHours(this.getGotHours());
      destReq.setGotSubReq(this.getGotSubReq());
      destReq.setRqdCount(this.getRqdCount());
      destReq.setRqdGpa(this.getRqdGpa());
      destReq.setRqdHours(this.getRqdHours());
      destReq.setRqdSubReqs(this.getRqdSubReqs());
      destReq.setMet(this.isMet());
      destReq.setUseCount(this.getUseCount());
      destReq.setReqName(this.getReqName());
      // Each BitSet is cloned so that later set/clear calls on the destination's masks do not
      // change this requirement's masks.
      destReq.setLogicalMetMask((java.util.BitSet) this.getLogicalMetMask().clone());
      destReq.setCountSubReq((java.util.BitSet) this.getCountSubReq().clone());
      destReq.setSubReqMask((java.util.BitSet) this.getSubReqMask().clone());
      destReq.setAbsoluteMetMask((java.util.BitSet) this.getAbsoluteMetMask().clone());
      destReq.setRequiredSubReq((java.util.BitSet) this.getRequiredSubReq().clone());
      destReq.setGroupMask((java.util.BitSet) this.getGroupMask().clone());
      destReq.setSummary(this.isSummary());
      destReq.setForcedMet(this.isForcedMet());
      destReq.setForcedSumGrpMember(this.isForcedSumGrpMember());
      destReq.setInSumGroup(this.isInSumGroup());
      // getSummaryParent is typed as RequirementRule, so the cast back to Requirement is needed to
      // call the setter.
      destReq.setSummaryParent((Requirement) this.getSummaryParent());
      destReq.setMaxHours(this.getMaxHours());
      // setMaxCount writes useCount again, so the destination ends with this requirement's
      // useCount from both calls.
      destReq.setMaxCount(this.getMaxCount());
   }

   /**
    * @param com
    * @return true if any of hours, count, subreqs or GPA is below the required value
    */
   public boolean oneRequiredValueIsNotMet(Com com) {
      // Check the number of hours
      if (DecimalUtils.lessThan(com.roundedCredit(getGotHours()), getRqdHours())) {
         // Only got hours are passed through com.roundedCredit before comparing; the required
         // hours are used as stored. Checks return at the first failure, so only one trace line is
         // logged per call.
         com.getLogger().trace("            requirement not satisfied [got hours less than required hours]");
         return true;
      }

      // Check the count on this requirement
      if (getGotCount() < getRqdCount()) {
         // For example, rqdCount 3 with gotCount 2 returns here, even if hours were already
         // satisfied.
         com.getLogger().trace("            requirement not satisfied [got count less than required count]");
         return true;
      }

      // Check the number of subReqs
      if (getGotSubReq() < getRqdSubReqs()) {
         // Sub-requirement tallies are plain ints; with the default of zero required, this check
         // never fails.
         com.getLogger().trace("            requirement not satisfied [got subreqs less than required subreqs]");
         return true;
      }

      // Check the GPA
      if (DecimalUtils.lessThan(getGotGpa(), getRqdGpa())) {
         // gotGpa is whatever setAverage last stored, so it must be refreshed after new GPA hours
         // or points are added for this comparison to reflect them.
         com.getLogger().trace("            requirement not satisfied [got GPA less than required GPA]");
         return true;
      }
      // Reached only when all four got values are at or above their required values; zero defaults
      // on required fields make unset limits pass.
      return false;
   }

   public boolean allRequiredValuesMet(Com com) {
      // Exact negation of oneRequiredValueIsNotMet, including its trace logging of the first
      // failing check.
      return !oneRequiredValueIsNotMet(com);
   }

   public void setAverage(Com com) {
      // Recomputes gotGpa from the accumulated points and hours through
      // GPACalculation.calcAverage; the add and remove methods do not call this themselves.
      setGotGpa(GPACalculation.calcAverage(getGotGpaPoints(), getGotGpaHours(), com));
   }

   public void addValuesBackToRequirement(SubRequirement subreqAdjust, Com com) {
      // Merges the sub-requirement's totals first and only then averages, so the new GPA uses the
      // merged points and hours.
      addToRequirement(subreqAdjust, com);

      setAverage(com); // Calculate the average

   }

   /**
    * Package-private merge of one sub-requirement's totals into this requirement. Count and GPA
    * are added only when the sub-requirement's maxHours is above zero, but hours are always
    * adjusted. Repeated calls for the same sub-requirement add its contribution again; nothing
    * records which sub-requirements were merged.
    */
   void addToRequirement(SubRequirement subreq, Com com) {

      // With maxHours zero and useMax off, the hours branch below adds min(got, 0), so a
      // non-forced sub-requirement contributes no count, GPA or hours.
      if (DecimalUtils.greaterThanZero(subreq.getMaxHours())) {
         // The max hours are greater than 0, so count and GPA are added too

         if (subreq.isForcedMet()) {
            // This subrequirement has been forced to met, so we have to calculate the
            // correct number
            // value to use for the requirement

            addGotCount(Math.max(subreq.getGotCount(), subreq.getRqdCount()));
         }
         else {
            // We can just add in the count from the sub requirement
            addGotCount(subreq.getGotCount());
         }

         // Weighting applies only when the sub-requirement is not using max; GPAWeight.reqWeight
         // receives max, got, GPA hours and GPA points and returns the scaled hours and points to
         // add.
         if (subreq.isGpaWeight() && !subreq.isUseMax()) {
            // Weighted GPA: calculate the hours and points against the max hours
            GPAParms params = GPAWeight.reqWeight(subreq.getMaxHours(), subreq.getGotHours(), subreq.getGotGpaHours(), subreq
                  .getGotGpaPoints(), com);
            addGotGpaHours(params.getGpaHours());
            addGotGpaPoints(params.getGpaPoints());
         }
         else {
            // Otherwise just add it in
            addGotGpaHours(subreq.getGotGpaHours());
            addGotGpaPoints(subreq.getGotGpaPoints());
         }

      }

      // Adjust the hours for the got value

      // Forced met subrequirements contribute at least the required hours
      if (subreq.isForcedMet()) {
         // Example for the forced case with useMax: got 4 and required 9 add 9; without useMax,
         // required 9, got 4 and max 6 give min(4, 6) = 4, then max(9, 4) = 9.
         if (subreq.isUseMax()) {
            // The forced Met is the maximum of either the required hours or
            // the hours we got
            addGotHours(DecimalUtils.max(subreq.getGotHours(), subreq.getRqdHours()));

         }
         else {
            // The forced Met is the maximum of the required hours or the minimum
            // of got or maximum for this subrequirement, e.g. if we got 11hrs and
            // the maximum is 6, then we would use 6 hours
            addGotHours(DecimalUtils.max(subreq.getRqdHours(), DecimalUtils.min(subreq.getGotHours(), subreq.getMaxHours())));
         }

      }
      else {
         // Non-forced: with useMax all got hours count; otherwise got is capped at max, so got 4
         // with max 6 adds 4 and got 8 with max 6 adds 6.
         if (subreq.isUseMax()) {
            // We can just take the got hours of the subrequirement
            addGotHours(subreq.getGotHours());
         }
         else {
            // Take the min of got and max hours of the subrequirement
            addGotHours(DecimalUtils.min(subreq.getGotHours(), subreq.getMaxHours()));
         }

      }
   }

   public void removeCourseFromRequirement(MatchedCourseMapping matchedCourseMapping) {
      // Subtracts only the course's credit and count; GPA hours, points and gotGpa are untouched,
      // and nothing stops the totals from going below zero.
      gotHours = getGotHours().subtract(matchedCourseMapping.getAddCredit());
      gotCount = gotCount - matchedCourseMapping.getAddCount();
   }

   public void removeSubrequirementContributionToRequirementTotals(SubRequirement subreq, Com com) {
      // Mirror image of addToRequirement: each amount is computed the same way and negated. It
      // cancels the earlier merge exactly only if the sub-requirement's got, required, max,
      // forced-met and use-max values have not changed since that merge.
      if (subreq.isForcedMet()) {
         if (subreq.isUseMax()) {
            // The forced Met is the maximum of either the required hours or
            // the hours we got
            addGotHours(DecimalUtils.max(subreq.getGotHours(), subreq.getRqdHours()).negate());

         } else {
            // The forced Met is the maximum of the required hours or the minimum
            // of got or maximum for this subrequirement, e.g. if we got 11hrs and
            // the maximum is 6, then we would use 6 hours
            addGotHours(DecimalUtils.max(subreq.getRqdHours(), DecimalUtils.min(subreq.getGotHours(), subreq.getMaxHours())).negate());
         }

      } else {
         if (subreq.isUseMax()) {
            addGotHours(subreq.getGotHours().negate());
         } else {
            addGotHours(DecimalUtils.min(subreq.getGotHours(), subreq.getMaxHours()).negate());
         }

      }

      // The same maxHours gate as in addToRequirement, so count and GPA are removed only when they
      // would have been added.
      if (DecimalUtils.greaterThanZero(subreq.getMaxHours())) {

         // Adjust the got count
         if (subreq.isForcedMet()) {
            // This subrequirement has been forced to met, so we have to calculate the correct number value
            // to use for the requirement
            addGotCount(-Math.max(subreq.getGotCount(), subreq.getRqdCount()));

         } else {
            // We can just remove the count of the sub requirement
            addGotCount(-subreq.getGotCount());
         }

         // Update the GPA
         if (subreq.isGpaWeight() && !subreq.isUseMax()) {
            // Weighted GPA: calculate the hours and points against the max hours
            GPAParms params = GPAWeight.reqWeight(subreq.getMaxHours(), subreq.getGotHours(), subreq.getGotGpaHours(),
                  subreq.getGotGpaPoints(), com);
            // Removes the weighted amounts recomputed now. gotGpa is not recomputed here, so
            // setAverage is needed afterwards.
            addGotGpaHours(params.getGpaHours().negate());
            addGotGpaPoints(params.getGpaPoints().negate());
         } else {
            // Otherwise just remove it
            addGotGpaHours(subreq.getGotGpaHours().negate());
            addGotGpaPoints(subreq.getGotGpaPoints().negate());
         }

      }

   }

   public void addGPAHoursAndPoints(GPAParms gpaParms) {
      // Adds both values without weighting or rounding; gotGpa stays stale until setAverage.
      setGotGpaHours(getGotGpaHours().add(gpaParms.getGpaHours()));
      setGotGpaPoints(getGotGpaPoints().add(gpaParms.getGpaPoints()));
   }

   public RequirementTable getReqTable() {
      return this.reqTable;
   }

   public void setReqTable(RequirementTable reqTable) {
      this.reqTable = reqTable;
   }

   @Override
   public void setExcReqCt(int addend) {
      // Exception values are mapped onto required tallies: the ExcReqCt pair writes rqdSubReqs and
      // the ExcVal pair writes rqdCount.
      this.setRqdSubReqs(addend);
   }

   @Override
   public void addExcReqCt(int addend) {
      this.addRqdSubReqs(addend);
   }

   @Override
   public void setExcVal(int addend) {
      // Overwrites rqdCount, while addExcVal accumulates onto it.
      this.setRqdCount(addend);
   }

   @Override
   public void addExcVal(int addend) {
      this.addRqdCount(addend);
   }

   /**
    * Max-hour control has no state to update at this level, so the flag passed in is ignored.
    */
   @Override
   public void setMaxHourControlVars(char maxHoursCheck) {
      // Nothing to do at Requirement level
   }

   @Override
   public java.util.List<StudentException> getAppliedExceptionList() {
      return appliedExceptionList;
   }

   public void setAppliedExceptionList(java.util.List<StudentException> appliedExceptionList) {
      this.appliedExceptionList = appliedExceptionList;
   }

   public ReqChartCategory getChartCategory() {
      return this.chartCategory;
   }

   public void setChartCategory(ReqChartCategory chartCategory) {
      this.chartCategory = chartCategory;
   }

   public String getCategory() {
      // Both chart accessors need chartCategory to be set first; with it null they throw.
      return this.chartCategory.getCategoryName();
   }

   public String getTranscript() {
      return this.chartCategory.getTranscript();
   }

   public char getSummaryGroup() {
      return this.summaryGroup;
   }

   public void setSummaryGroup(char summaryGroup) {
      this.summaryGroup = summaryGroup;
   }

   /**
    * Both split hooks are empty here, so calling them on a plain requirement changes nothing.
    */
   @Override
   public void setSplitControlVars(Com com) {
      // Override for splitting courses
   }

   @Override
   public void setLinkReuseSplitVars(Com com) {
      // Override for splitting courses and hrs with multiple groups
   }

   @Override
   public String toExcString() {
      // Identifies the rule for exception messages by absolute number, name and title list.
      ToStringBuilder tsb = new ToStringBuilder(this);
      tsb.append("absoluteSrNo", this.absoluteReqNo);
      tsb.append("reqName", this.reqName).append("title", this.getTitle());
      return tsb.toString();
   }

   @Override
   public char getRSType() {
      // 'R' marks a requirement-level rule for code that only holds a RequirementRule.
      return 'R';
   }

   public void setHasCourseExc(boolean hasCourseExc) {
      this.hasCourseExc = hasCourseExc;
   }

   public boolean isHasCourseExc() {
      return this.hasCourseExc;
   }

   
   public void setOptionalRequirement(boolean b) {
	// Plain stored flag; no logic in this class reads optionalRequirement.
	this.optionalRequirement = b;      
   }
   
   public boolean isOptionalRequirement() {
	return optionalRequirement;
   }
 
   /**
    * @param label the label to set
    */
   public void setLabel(String label) {
      this.label = label;
   }

   /**
    * @return the label
    */
   public String getLabel() {
      return label;
   }

   public void setReqsrqf(char reqsrqf) {
      this.reqsrqf = reqsrqf;
   }

   public char getReqsrqf() {
      return reqsrqf;
   }

   public void setReqhrsf(char reqhrsf) {
      this.reqhrsf = reqhrsf;
   }

   public char getReqhrsf() {
      return reqhrsf;
   }

   public void setReqcntf(char reqcntf) {
      this.reqcntf = reqcntf;
   }

   public char getReqcntf() {
      return reqcntf;
   }

   public void setReqgpaf(char reqgpaf) {
      this.reqgpaf = reqgpaf;
   }

   public char getReqgpaf() {
      return reqgpaf;
   }

   /**
    * @param conditionalSummary the conditionalSummary to set
    */
   public void setConditionalSummary(boolean conditionalSummary) {
      this.conditionalSummary = conditionalSummary;
   }

   /**
    * @return the conditionalSummary
    */
   public boolean isConditionalSummary() {
      return conditionalSummary;
   }

   /**
    * @param summaryGroup the original summary value to set
    */
   public void setOriginalSummaryValue(char summaryGroup) {
      // Stores a char separate from summaryGroup; setSummaryGroup does not update it, and no
      // method here reads it.
      this.originalSummaryValue = summaryGroup;
   }

   /**
    * @return the original summary value
    */
   public char getOriginalSummaryValue() {
      return originalSummaryValue;
   }

}
