package lanvomex.server.com;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.audit.JobQueueDetail;
import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.apis.student.StuMarkerReq;
import lanvomex.apis.support.ComHelper;
import lanvomex.apis.support.ComTable;
import lanvomex.apis.support.ComTablePK;
import lanvomex.daemon.ReportSaveOptions;
import lanvomex.daemon.file.FileUtils;
import lanvomex.daemon.file.ThreadSafeReportWriter;
import lanvomex.server.control.request.AuditBatch;
import lanvomex.server.publish.reporting.TransferInstitutionDescription;
import lanvomex.server.publish.reporting.TransferInstitutionKey;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.ReflectionSetter;
import lanvomex.server.yearterm.CatalogYearTerm;

/*************************************************************************************
 * This is a domain object for holding the run settings for the current process.
 */

public class Com implements Cloneable {

  public String condtbres = "IDR+=-PV:>!$%() .,  "; // reserved condition code characters

  /*** user-defined condition code characters ***/
  public String condtbus1 = "ABCEFGHJKLMNOQSTUWXYZ";

  public String condtbus2 = "abcdefghijklmnopqrstuvwxyz";

  public String condtbus3 = "";

  public String condtbus4 = "";

  private static String[] RIGHT_TRIM_FIELDS = { "CLIENTS", "CONDTB-RES" };

  /*** unique key value ***/
  private String comKey = "";

  /*** order in which text entries are to be processed ***/
  private int[] textorder = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

  /*** on if text is to be processed for each entry (char to enable "pn" key) ***/
  private char[] textpnt = { 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', ' ', ' ' };

  /*** on if system conditions should be passed to audit screen ***/
  private char cassysc = ' ';

  /*** condition codes ***/
  private String cc[] = new String[29];

  /*** condition code overrides ***/
  private String ccovr[] = new String[29];

  /*** condition code positions ***/
  private int ccpos[] = new int[30];

  /*** condition codes for which duplicate credit is to be kept ***/
  private String conddupl = "";

  /*** Initial condition codes inputs ***/
  private String initialConds = "";
  /***
   * user requested conditions to retain crses with
   */
  private String condsr = "";

  /*** array of substitution codes and values ***/
  private String condtb = "";

  /** ignore in-progress option */
  private char ignoreip = ' ';

  /** institution id code */
  private String instcd = "";

  /** college id string */
  private String instid = "";

  /** institution id qualifier */
  private String instidq = "";

  /*** final substitution template for system conditions ***/
  private List<String> keepsysuc = new ArrayList<String>(5);

  private String keepsysuc1 = "";

  private String keepsysuc2 = "";

  private String keepsysuc3 = "";

  private String keepsysuc4 = "";

  private String keepsysuc5 = "";

  /*** original substitution template for system conditions ***/
  private String mapdarsc1 = "";

  private String mapdarsc2 = "";

  private String mapdarsc3 = "";

  private String mapdarsc4 = "";

  private String mapdarsc5 = "";

  private List<String> mapdarsc = new ArrayList<String>(5);

  /*** preliminary substitution template for system conditions ***/
  private List<String> mapsysuc = new ArrayList<String>(5);

  private String mapsysuc1 = "";

  private String mapsysuc2 = "";

  private String mapsysuc3 = "";

  private String mapsysuc4 = "";

  private String mapsysuc5 = "";

  /*** ONL if operator is online ***/
  private String soprid = "ONL";

  /*** student id number ***/
  private String stuid = "";

  /*** regrade already-graded courses depending on requirements ***/
  private boolean keeprgrade = false;

  /*** finish out current diploma ***/
  private boolean domore = false;

  /*** credit duplicated hours ***/
  private boolean keepdupl = false;

  /*** course is acceptable for reverse articulation ***/
  private boolean revartok = false;

  /*** save desired course conditions ***/
  private boolean keepcds = false;

  /*** GPA is to be counted in the audit ***/
  private boolean allowgpa = true;

  /*** on for title case names; blank for ALL CAPS ***/
  private boolean titlcasens = false;

  private char exccvtflg = ' ';
  /***
   * Status of run - currently student level status. Need to make it overall run status
   */
  private RunStatus runStatusType = RunStatus.DEFAULT;

  /*** condition code set containing the condition codes for a requirement */
  private ConditionCodeSet sysCondSet = new ConditionCodeSet();

  /*** condition code set containing the condition codes for which duplicate credit is kept */
  private ConditionCodeSet keepCond = new ConditionCodeSet();

  /*** condition code set containing the condition codes for which retain on course table */
  private ConditionCodeSet retainConds = new ConditionCodeSet();

  /*** default catalog year/term ***/
  private String catlyt;

  /*** alternate catalog year/term codes ***/
  List<String> acatlyt = Arrays.asList(new String[10]);

  /*** latest academic year and term ***/
  private CatalogYearTerm lacadyt;

  /*** course entries from the DR look section of requirement ***/
  private List<Marker> markers = new ArrayList<Marker>();

  /*** referenced courses used in special look matches ***/
  private List<String> refcrses = Arrays.asList(new String[50]);

  /*** test-score field values used in special look matches ***/
  private List<BigDecimal> refvals = Arrays.asList(new BigDecimal[50]);

  /*** Error messages thrown back on the audit form. */
  private List<String> errorMess = new ArrayList<String>();

  /*** reference group is articulated at a group level, not block level, so remember */
  private List<ReferenceGroupElement> refGroups = new ArrayList<ReferenceGroupElement>();

  /*** user-defined substitution template for system conditions ***/
  private List<String> saveSysuconds = new ArrayList<String>();

  private List<String> sysuconds = new ArrayList<String>();

  private lanvomex.apis.common.logger.Logger logger = new DefaultLoggerImpl();

  private lanvomex.apis.common.logger.Logger reqLogger = new DefaultLoggerImpl();

  private static final Logger log4jlogger = Logger.getLogger(Com.class);

  private String jobid;

  /*** diploma sequence number used for audit commands ***/
  private Integer detailseqno;

  private CatalogYearTerm catlytAsYt;

  /*** used for changing alternate catlyts***/
  private Map<String, String> sysinAcatlyts = new HashMap<String, String>();

  /*** careful : this should only be used during reset sysin reset method call  ***/
  private Map<String, String> sysinLtext = new HashMap<String, String>();

  private Map<String, Boolean> enabledReports;

  private Map<String, Boolean> forceReports;

  /** used to identify the requested transfer institution description code */
  private Map<TransferInstitutionKey, TransferInstitutionDescription> transferDescriptionMap = new HashMap<TransferInstitutionKey, TransferInstitutionDescription>();

  private boolean referenceArticulation = false;

  private boolean loadLocalStudentData = true;

  private boolean loadSISStudentData = true;

  private boolean useStudentDataMutators = true;

  private String reportFileName = "";

  private String reportSavePath;

  private ReportSaveOptions reportSaveOptions = ReportSaveOptions.Database;

  private ThreadSafeReportWriter threadSafeReportWriter = null;

  private char fmtrtitle = ' ';

  private double hoursDropLimit = 16.0;

  private String logSavePath = ".." + FileUtils.FILE_SEPARATOR + "logs";

  private String stutoxml = " ";

  private String altheader = "";

  private char datesep = '-';

  private char takencrshd = 'S';

  boolean forceRefresh = false;

  boolean forceFullCourseProcessing = false;

  int sdlCallCount = -1;

  int sdlcallmax = 0;

  private char showcflg = 'Y';

  private char replacompr = 'U';

  private char blankcrgrd = 'U';

  private char blankcps = 'U';

  private char auditexcps = 'F';

  private char lnkbefdup = ' ';

  /**
   * Constructor
   */
  public Com() {
    // buildCondtb must run before setComWrapUp, because the wrap-up builds the condition sets from
    // condtb.
    logger.init(' ', "", false, "");
    buildCondtb(); // build list of condition code substitutions
    this.setComWrapUp();
  } // end Com

  /**
   * Transfer all fields in this object to a list of ComTable objects.
   * 
   * @return list of ComTable objects corresponding to the fields of this object
   */
  public List<ComTable> exportToList() {

    List<ComTable> comList = new ArrayList<ComTable>();

    // Works from bean getters, not fields, so a field without a getter is never exported. Only
    // String, int, boolean, char and Integer properties are written, and getClass is excluded by
    // type.
    BeanWrapperImpl bw = new BeanWrapperImpl(this);
    PropertyDescriptor[] descArray = bw.getPropertyDescriptors();

    for (int i = 0; i < descArray.length; i++) { // process all fields of this object

      PropertyDescriptor pd = descArray[i];

      ComTable comTable = new ComTable();
      ComTablePK pk = new ComTablePK();
      comTable.setComp_id(pk);
      pk.setComfield(pd.getName());

      if ((bw.getPropertyType(pd.getName()) != null)
          && (pd.getReadMethod() != null)
          && ((pd.getPropertyType().equals(String.class))
              || (pd.getReadMethod().getReturnType().getName().equals("int"))
              || (pd.getReadMethod().getReturnType().getName().equals(
                  "boolean"))
              || (pd.getReadMethod().getReturnType().getName().equals(
                  "char")) || (pd.getReadMethod()
              .getReturnType().getName()
              .equals("java.lang.Integer")))) { // this is a property of a recognized type


        if (pd.getPropertyType().equals(String.class)) {
          Object o = bw.getPropertyValue(pk
              .getComfield());
          // A null String property gets no row at all.
          if (o == null)
            continue;
          comTable.setComvalue((String) o);
        } else if (pd.getReadMethod().getReturnType()
            .getName().equals("int")) {
          comTable.setComvalue(String.valueOf(((Integer) bw.getPropertyValue(pd.getName()))));
        } else if (pd.getReadMethod().getReturnType()
            .getName().equals("boolean")) {
          comTable.setComvalue(String.valueOf(((Boolean) bw.getPropertyValue(pd.getName()))));
        } else if (pd.getReadMethod().getReturnType()
            .getName().equals("char")) {
          comTable.setComvalue(String.valueOf(((Character) bw.getPropertyValue(pd.getName()))));
        } else if (pd.getReadMethod().getReturnType()
            .getName().equals("java.lang.Integer")) {
          // A null Integer goes through String.valueOf(Object), so it is stored as the text
          // "null".
          comTable.setComvalue((String.valueOf(((Integer) bw.getPropertyValue(pd.getName())))));
        }
        comList.add(comTable);
      } // end this is a property of a recognized type

    } // end process all fields of this object

    // handle sysCondSet, a different kind of object

    ComTable comTable = new ComTable();
    ComTablePK pk = new ComTablePK();
    comTable.setComp_id(pk);
    // The condition set is not a simple property, so it is always appended last under the field
    // name "conds".
    pk.setComfield("conds");
    String condsValues = sysCondSet.getValuesSet();
    comTable.setComvalue(condsValues);
    comList.add(comTable);

    return comList;
  } // end exportToList

  /**
   * Initialize Com variables from com table.
   * 
   * @param comVars
   */
  public void setCom(List<ComTable> comVars) {
    setCom(comVars, "");
  } // end setCom

  /**
   * Initialize Com variables from com table.
   * 
   * @param comVars list of ComTable objects used to initialize fields
   * @param loc Indicates which previous step successfully put the Com
   * fields here.
   */
  public void setCom(List<ComTable> comVars, String loc) {

    // A null list leaves every field unchanged and also skips the wrap-up.
    if (comVars == null) {
      return;
    }

    boolean auditDebug = true;
    // Only the "default" source logs through log4j; every other source goes to the run logger.
    if (StringUtils.equals("default", loc)) {
      auditDebug = false; // turn off extra debug logging
    }

    comDebug("", auditDebug);
    comDebug("Com table to be set with " + comVars.size() + " elements from " + loc, auditDebug);

    int count = 1;

    /* loop through the rows of the com table */
    for (ComTable ct : comVars) {

      // A row without a key leaves comKey unchanged, so the last non-null key in the list wins.
      if (ct.getComp_id().getComkey() != null) {
        comKey = ct.getComp_id().getComkey();
      }

      String fieldName = StringUtils.lowerCase(StringUtils.trimToEmpty(ct.getComp_id()
          .getComfield()));
      String fieldValue = ct.getComvalue();

      // Only in the "sysin" pass, alternate catalog year/term rows are held aside for a later
      // reset and never reach setField. The test is a substring match, so any field name
      // containing "acatlyt" is diverted.
      if ((StringUtils.contains(fieldName, "acatlyt"))
          && (StringUtils.equals("sysin", loc))) {
        sysinAcatlyts.put(fieldName, fieldValue);
        continue;
      }

      // Same diversion for any field name containing "ltext" in the "sysin" pass. These rows also
      // do not advance count, so the debug numbering skips them.
      if ((StringUtils.contains(fieldName, "ltext"))
          && (StringUtils.equals("sysin", loc))) {
        sysinLtext.put(fieldName, fieldValue);
        continue;
      }

      if (count == 1) { // debug the com key for the first row of the table
        comDebug("Com Key: " + ct.getComp_id().getInstidq() + " " + ct.getComp_id().getInstid()
            + " " + ct.getComp_id().getInstcd() + " " + comKey, auditDebug);
      }

      comDebug(StringUtils.leftPad(String.valueOf(count++), 4)
          + " Key: " + StringUtils.rightPad(comKey, 10) + " Field: "
          + StringUtils.rightPad(fieldName, 15) + "Value: " + fieldValue,
          auditDebug);

      // put the corresponding value in the Com field
      setField(fieldName, fieldValue);

    } // end for each row in the com table

    // Run after all rows are applied so the condition sets and template lists are rebuilt from the
    // newly set scalar fields.
    this.setComWrapUp();
  } // end setCom

  public void addMarkers(ComHelper comHelper, String loc) {

    List<StuMarkerReq> helperMarkers = comHelper.getMarkers();
    if (!CollectionUtils.isEmpty(helperMarkers)) {

      if (markers == null) {
        markers = new ArrayList<Marker>();
      }

      if (logger.isDebugEnabled()) {
        logger.debug("Markers created from: " + loc);
      }

      for (StuMarkerReq sm : helperMarkers) {
        Marker marker = new Marker();
        marker.setMarkerName(sm.getMarker());
        marker.setDrval(sm.getDrval());
        // Only the first character of drtype is kept, and drtype must not be empty or null.
        marker.setDrtype(sm.getDrtype().charAt(0));
        marker.setInstcd(sm.getDrinstcd());
        marker.setCatlyt(sm.getDrcatlyt());

        markers.add(marker);

        if (logger.isDebugEnabled()) {
          logger.debug("     " + marker.toString());
        }
      }

    } else {
      if (logger.isDebugEnabled()) {
        logger.debug("No markers created from: " + loc);
      }
    }
  }

  public void setMarkers(ComHelper comHelper, String loc) {
    // Replaces any existing markers, while addMarkers appends to them.
    markers = new ArrayList<Marker>();
    addMarkers(comHelper, loc);
  }

  public void setComHelperMarkers(ComHelper comHelper) {
    // The helper's marker list is always replaced, so it ends up empty when no markers are
    // defined. Each marker needs a non-null catalog year/term.
    comHelper.setMarkers(new ArrayList<StuMarkerReq>());
    if (markersDefined()) {
      for (Marker marker : getMarkers()) {
        comHelper.addMarker(marker.getMarkerName(), marker.getDrval(), Character.toString(marker
            .getDrtype()), marker.getInstcd(), marker.getCatlyt().getYearTerm());
      }
    }
  }

  public boolean markersDefined() {
    return (getMarkers() != null) && (getMarkers().size() > 0);
  }

  /**
   * @param message
   * @param auditLogger
   */
  private void comDebug(String message, boolean auditLogger) {
    // true sends the message to the run logger, false to the class's log4j logger.
    if (auditLogger) {
      logger.debug(message);
    } else {
      log4jlogger.debug(message);
    }
  }

  /**
   * Clean up some things to make them easier to process...
   */
  public void setComWrapUp() {
    // Every set is rebuilt against the current condtb, so condtb must already hold its final
    // value. The existing system conditions are kept, and cassysc is added after the rebuild.
    sysCondSet = new ConditionCodeSet(condtb, sysCondSet.getValuesSet());
    /*** set the condition codes for which duplicate credit is kept ***/
    keepCond = new ConditionCodeSet(condtb, conddupl);
    /*** set the condition codes that are to be retained on the course table ***/
    retainConds = new ConditionCodeSet(condtb, condsr);
    /*** add the system entered condition code to the condition codes ***/
    sysCondSet.add(cassysc);
    /*** build the final substitution templates ***/
    keepsysuc = new ArrayList<String>(5);
    keepsysuc.add(keepsysuc1);
    keepsysuc.add(keepsysuc2);
    keepsysuc.add(keepsysuc3);
    keepsysuc.add(keepsysuc4);
    keepsysuc.add(keepsysuc5);

    /*** build the original substitution templates ***/
    mapdarsc = new ArrayList<String>(5);
    mapdarsc.add(mapdarsc1);
    mapdarsc.add(mapdarsc2);
    mapdarsc.add(mapdarsc3);
    mapdarsc.add(mapdarsc4);
    mapdarsc.add(mapdarsc5);

    /*** build the preliminary substitution templates ***/
    mapsysuc = new ArrayList<String>(5);
    mapsysuc.add(mapsysuc1);
    mapsysuc.add(mapsysuc2);
    mapsysuc.add(mapsysuc3);
    mapsysuc.add(mapsysuc4);
    mapsysuc.add(mapsysuc5);

    // An ignore option of 'A' also turns on skipignore; other values leave it as it was.
    if (ignoreip == 'A') {
      setSkipignore('Y');
    }

  } // end setComWrapUp

  /**
   * Set a field by name, choosing whether its value is right-trimmed, left
   * untrimmed or trimmed.
   * @param fieldIn field to be set as a property of this object
   * @param fieldValue value used to initialize this property
   */
  protected void setField(String fieldIn, String fieldValue) {
    // The right-trim list is checked first, so a name on both lists is right-trimmed. Names match
    // case-insensitively after trimming.
    if (isRightTrimField(fieldIn)) {
      ReflectionSetter.setField(this, fieldIn, fieldValue, false, false);
    } else if (isNoTrimField(fieldIn)) {
      ReflectionSetter.setField(this, fieldIn, fieldValue, false, true);
    } else {
      ReflectionSetter.setField(this, fieldIn, fieldValue, true, false);
    }

  } // end setField

  private boolean isRightTrimField(String fieldIn) {

    for (String field : RIGHT_TRIM_FIELDS) {
      if (StringUtils.equalsIgnoreCase(StringUtils.trim(fieldIn), field))
        return true;
    }

    return false;
  }

  protected boolean isNoTrimField(String fieldIn) {

    for (String field : DO_NOT_TRIM_FIELDS) {
      if (StringUtils.equalsIgnoreCase(StringUtils.trim(fieldIn), field))
        return true;
    }
    return false;
  }

  /**
   * Copy a subset of the report-generation parameters from an audit request.
   * @param auditBatch source for many fields for Com
   * @param jobqDetail source for other fields for Com
   */
  public void assignAuditRequestVars(AuditBatch auditBatch, JobQueueDetail jobqDetail) {
    // source is auditBatch

    setJobInstidq(auditBatch.getJobInstidq());
    setJobInstid(auditBatch.getJobInstid());
    setJobInstcd(auditBatch.getJobInstcd());

    setUserid(auditBatch.getUserid());

    setJobid(auditBatch.getJobid());

    setEvalrun(jobqDetail.getEvalsw());
    setRptType(StringUtils.defaultIfEmpty(auditBatch.getRptType(), ""));

    // source is jobqDetail

    setStuid(StringUtils.defaultIfEmpty(jobqDetail.getStuno(), stuid));
    // The optional request fields below overwrite the current values only when they are not blank.
    if (StringUtils.isNotBlank(jobqDetail.getPntreq())) {
      setPntreq(jobqDetail.getPntreq());
    }
    if (StringUtils.isNotBlank(jobqDetail.getListall())) {
      setListall(jobqDetail.getListall());
    }
    if (StringUtils.isNotBlank(jobqDetail.getReport())) {
      setNoreport(jobqDetail.getReport());
    }
    if (StringUtils.isNotBlank(jobqDetail.getTest())) {
      setTest(jobqDetail.getTest());
    }

    // Supplying a program or catalog also sets its force flag, and a blank value leaves the flag
    // unchanged.
    if (StringUtils.isNotBlank(jobqDetail.getFdprog())) {
      setDprog(jobqDetail.getFdprog());
      setForcedprog(true);
    }
    if (StringUtils.isNotBlank(jobqDetail.getFcatlyt())) {
      setCatlyt(jobqDetail.getFcatlyt());
      setForcecatalog(true);
    }
    if (StringUtils.isNotBlank(jobqDetail.getSinstid())) {
      // Padded or cut to exactly 8 characters: "AB" becomes "AB" plus six spaces, and "ABCDEFGHIJ"
      // becomes "ABCDEFGH".
      setForceInstid(StringUtils.substring(StringUtils.rightPad(jobqDetail
          .getSinstid(), 8), 0, 8));
    }
    if (StringUtils.isNotBlank(jobqDetail.getSinstcd())) {
      // Same fitting to exactly 3 characters.
      setForceInstcd(StringUtils.substring(StringUtils.rightPad(jobqDetail
          .getSinstcd(), 3), 0, 3));
    }

    setDpmask(jobqDetail.getFdpmask(), 4);

    setSoprid(StringUtils.defaultIfEmpty(jobqDetail.getSoprid(), soprid));
    char localRevart = ' ';
    if (StringUtils.isNotBlank(jobqDetail.getRevart())) {
      // Only the first character counts. A value with a leading space reaches case ' ' and leaves
      // all reverse articulation fields unchanged.
      localRevart = jobqDetail.getRevart().charAt(0);

      switch (localRevart) {
        case ' ':
          break;
        case 'R' :
        case 'S' :
          setRevart(localRevart);
          setBinstid(StringUtils.defaultString(jobqDetail.getBinstid()));
          setBinstcd(StringUtils.defaultString(jobqDetail.getBinstcd()));
          setByttaken(StringUtils.defaultString(jobqDetail.getBytaken()));
          break;
        // Any other code clears reverse articulation and its three companion fields together.
        default :
          /*** invalid reverse articulation code ***/
          setRevart(' ');
          setBinstid("");
          setBinstcd("");
          setByttaken("");
      }
    }
    if ((jobqDetail.getDwhatif() != null) && (StringUtils.isNotEmpty(jobqDetail.getDwhatif()))) {
      // Only the first character of the what-if value is used.
      setWifread(jobqDetail.getDwhatif().charAt(0));
    }

    this.dumpAuditRequestVars();
  } // end assignAuditRequestVars

  /**
   * Build the condition code table from the reserved characters followed by
   * the user-defined condition code characters.
   */
  private void buildCondtb() {
    // The reserved characters are not trimmed, so their trailing spaces keep their positions and
    // the user characters always follow them. With the defaults this gives 20 + 21 + 26 = 67
    // characters.
    setCondtb(condtbres + StringUtils.trimToEmpty(condtbus1)
        + StringUtils.trimToEmpty(condtbus2)
        + StringUtils.trimToEmpty(condtbus3)
        + StringUtils.trimToEmpty(condtbus4));
  } // end buildCondtb

  /**
   * Fills each blank alternate slot with catlyt, so catlyt should be set before this runs. The
   * list has a fixed size of 10: slots can be replaced, but adding to it throws
   * UnsupportedOperationException.
   */
  public void prepAltCatlyt() {
    for (int i = 0; i < acatlyt.size(); i++) {
      String cyt = this.getAcatlyt(i);

      if ((cyt == null) || (StringUtils.isBlank(cyt))) {
        // prepare for default to catlyt
        this.setAcatlyt(i, this.catlyt);
      }

    }
  } // done prepAltCatlyt

  /**
   * Copies every collection and array so the clone can be changed without touching this object;
   * the elements themselves, such as Marker objects, are still shared. The fixed-size lists
   * (acatlyt, refcrses, refvals) become growable ArrayLists in the clone. keepCond and retainConds
   * are not copied, so both objects refer to the same sets.
   */
  public Object clone() throws CloneNotSupportedException {

    try {
      Com result = (Com) super.clone();
      result.setMarkers(new ArrayList<Marker>(this.markers));
      result.refcrses = new ArrayList<String>(refcrses);
      result.refvals = new ArrayList<BigDecimal>(refvals);
      result.setErrorMess(new ArrayList<String>(errorMess));
      result.refGroups = new ArrayList<ReferenceGroupElement>(refGroups);
      result.saveSysuconds = new ArrayList<String>(saveSysuconds);
      result.sysuconds = new ArrayList<String>(sysuconds);
      result.acatlyt = new ArrayList<String>(acatlyt);
      result.sysinLtext = new HashMap<String, String>(sysinLtext);
      result.sysinAcatlyts = new HashMap<String, String>(sysinAcatlyts);
      result.transferDescriptionMap = new HashMap<TransferInstitutionKey, TransferInstitutionDescription>(
          transferDescriptionMap);

      result.cc = new String[30];
      System.arraycopy(this.cc, 0, result.cc, 0, this.cc.length);

      result.ccovr = new String[30];
      System.arraycopy(this.ccovr, 0, result.ccovr, 0, this.ccovr.length);

      result.ccpos = new int[30];
      System.arraycopy(this.ccpos, 0, result.ccpos, 0, this.ccpos.length);

      result.textorder = new int[9];
      System.arraycopy(this.textorder, 0, result.textorder, 0, this.textorder.length);

      result.textpnt = new char[9];
      System.arraycopy(this.textpnt, 0, result.textpnt, 0, this.textpnt.length);

      // The clone's system condition set is rebuilt from initialConds, not copied, so conditions
      // added to this object after initialization are not carried over.
      result.setSysCondSet(new ConditionCodeSet(result.condtb, result.initialConds));
      return result;

    } catch (CloneNotSupportedException e) {
      logger.error("Error found attempting to clone Marker: " + e.getMessage());
      throw e;
    }
  }

  /**
   * Shallow copy only: every list, array, map and condition set is shared with this object, so a
   * change made through either one shows in both.
   */
  public Com t_clone() throws CloneNotSupportedException {

    try {
      Com result = (Com) super.clone();
      return result;

    } catch (CloneNotSupportedException e) {
      logger.error("Error found attempting to clone Marker: " + e.getMessage());
      throw e;
    }
  }

  // --------------------------------------------------------------------------------
  public boolean equals(Object obj) {
    // Compares all non-static, non-transient fields by reflection, which matches hashCode.
    return EqualsBuilder.reflectionEquals(this, obj);
  }

  /**
   * Compares only the three institution fields, and requires the exact same class.
   */
  public boolean equalsInst(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final Com other = (Com) obj;
    if (instcd == null) {
      if (other.instcd != null)
        return false;
    } else if (!instcd.equals(other.instcd))
      return false;
    if (instid == null) {
      if (other.instid != null)
        return false;
    } else if (!instid.equals(other.instid))
      return false;
    if (instidq == null) {
      if (other.instidq != null)
        return false;
    } else if (!instidq.equals(other.instidq))
      return false;
    return true;
  } // end equalsInst

  // --------------------------------------------------------------------------------
  public int hashCode() {
    // The hash covers every mutable field, so it changes when any field changes; a Com used as a
    // hash key should not be modified.
    return HashCodeBuilder.reflectionHashCode(this);
  }

  public String toString() {
    return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
  }

} // end Com
