package lanvomex.server.com;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.daemon.ReportSaveOptions;
import lanvomex.daemon.file.FileUtils;
import lanvomex.daemon.file.ThreadSafeReportWriter;
import lanvomex.server.course.StudentCourseInterface;
import lanvomex.server.publish.reporting.TransferInstitutionDescription;
import lanvomex.server.publish.reporting.TransferInstitutionKey;
import lanvomex.server.publish.reporting.TransferInstitutionText;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.util.DecimalUtils;

/**
 * Report settings, transfer institution mappings, column positions, text lines
 * and flags used when building reports.
 */
public class Com implements Cloneable {

    private int bdeptbgn = 0;
    private int bcrsbgn = 0;
    private int bcrsend = 0;
    private char deptpad = ' ';
    private int totaldup = 0;
    private char wifdprog = ' ';
    private String wifdpmess = "";
    private char hidedprog = 'N';
    private char evenpage = ' ';

    private String reqflag = "R";

    private char authSpaces = ' ';
    private char takensort = ' ';
    private String fileNameIncludeTextTop = "";
    private String fileNameIncludeTextBottom = "";
    private String fileNameIncludeTextError = "";
    private String usecomname = "N";
    private char txtreqttls = 'Y';

    /**
     * Thirty slots, each starting at 0. The setters cover indexes 1 to 29, so index 0 keeps its
     * initial 0 unless changed through the array itself.
     */
    private int[] ccpos = new int[30];

    private String errorType = "";

    private String errorMessage = "";

    private char dpmaskctl = ' ';

    private String firstyt = "";
    private char firstytx = ' ';

    /**
     * Fixed-size list of four entries, all null until set. Entries can be replaced, but add or
     * remove throws, and getLtext returns null for any entry never set.
     */
    private List<String> ltext = Arrays.asList(new String[4]);

    private String texttb1 = "-----------------------------------------------------------------";
    private String texttb2 = "*     REPORT PRODUCED FOR:            *      W A R N I N G      *";
    private String texttb3 = "*                                     *-------------------------*";
    private String texttb4 = "*                                     *       FEDERAL LAW       *";
    private String texttb5 = "*                                     *        PROHIBITS        *";
    private String texttb6 = "*                                     *     TRANSMITTAL TO A    *";
    private String texttb7 = "*                                     *       THIRD PARTY       *";
    private String texttb8 = "-----------------------------------------------------------------";
    private String texttb9 = "                                                                 "; 
    private String texttb10 = "                                                                 ";

    private String mapdarsc5 = "";
    private String extSysuconds = "";
    private String mapsysuc1 = "", mapsysuc2 = "", mapsysuc3 = "", mapsysuc4 = "", mapsysuc5 = "";
    private char nocrscompr = ' ';
    /**
     * Starts at zero until setRoundHours stores another value. The setter stores null as given.
     */
    private BigDecimal roundHours = DecimalUtils.ZERO;
    private char matchrank = ' ';

    private boolean useAuthCodes = false;
    private boolean keepdupl = false;

    /**
     * Both loggers start as default implementations, so logging works before any setter is called.
     */
    private lanvomex.apis.common.logger.Logger logger = new DefaultLoggerImpl();
    private lanvomex.apis.common.logger.Logger reqLogger = new DefaultLoggerImpl();

    private Integer detailseqno;
    
    private Map<String, String> sysinAcatlyts = new HashMap<>();
    private Map<String, String> sysinLtext = new HashMap<>();
    /**
     * Null until set. While null, isReportEnabled treats every report as enabled.
     */
    private Map<String, Boolean> enabledReports;
    /**
     * Null until set, so getForceReports can return null.
     */
    private Map<String, Boolean> forceReports;
    private Map<TransferInstitutionKey, TransferInstitutionDescription> transferDescriptionMap = new HashMap<>();

    private boolean referenceArticulation = false;

    private boolean loadLocalStudentData = true;
    private boolean loadSISStudentData = true;
    private boolean useStudentDataMutators = true;
    
    private String reportFileName = "";
    private String reportSavePath;
    /**
     * Default used until a non-null option is set.
     */
    private ReportSaveOptions reportSaveOptions = ReportSaveOptions.Database;
    private ThreadSafeReportWriter threadSafeReportWriter = null;

    private double hoursDropLimit = 16.0;
    /**
     * Relative log directory one level up, built with the platform file separator.
     */
    private String logSavePath = ".." + FileUtils.FILE_SEPARATOR + "logs";

    private String stutoxml = " ";
    private String altheader = "";
    private char datesep = '-';
    private char takencrshd = 'S';

    private char showcflg = 'Y';

    private char replacompr = 'U';
    
    private char blankcrgrd = 'U';
    
    private char blankcps = 'U';
    
    private char auditexcps = 'F';

    private char lnkbefdup = ' ';
    
    public void setMapdarsc5(String mapdarsc5) {
		this.mapdarsc5 = mapdarsc5;
	}

	public void setMapsysuc1(String mapsysuc1) {
		this.mapsysuc1 = mapsysuc1;
	}

	public void setMapsysuc2(String mapsysuc2) {
		this.mapsysuc2 = mapsysuc2;
	}

	public void setMapsysuc3(String mapsysuc3) {
		this.mapsysuc3 = mapsysuc3;
	}

	public void setMapsysuc4(String mapsysuc4) {
		this.mapsysuc4 = mapsysuc4;
	}

	public void setMapsysuc5(String mapsysuc5) {
		this.mapsysuc5 = mapsysuc5;
	}

   public String getExtSysuconds() {
		return extSysuconds;
	}

	public void setExtSysuconds(String extSysuconds) {
		this.extSysuconds = extSysuconds;
	}

	public String getFirstyt() {
        return firstyt;
    }

    public void setFirstyt(String firstYt) {
        this.firstyt = firstYt;
    }

    public char getFirstytx() {
        return firstytx;
    }

    public void setFirstytx(char firstYtx) {
        this.firstytx = firstYtx;
    }

	public char getNocrscompr() {
		return nocrscompr;
	}

	public void setNocrscompr(char nocrscompr) {
		this.nocrscompr = nocrscompr;
	}

	public char getAuthSpaces() {
        return authSpaces;
    }

    public void setAuthSpaces(char authSpaces) {
        this.authSpaces = authSpaces;
    }

    public char getTakensort() {
        return takensort;
    }

    public void setTakensort(char takensort) {
        this.takensort = takensort;
    }

    public lanvomex.apis.common.logger.Logger getLogger() {
        return logger;
    }

    public void setLogger(lanvomex.apis.common.logger.Logger logger) {
        this.logger = logger;
    }

    /**
     * Returns the live array, so changes made by the caller are seen by this object.
     */
    public int[] getCcpos() {
        return ccpos;
    }

    public void setCcpos1(int pos) {
        ccpos[1] = pos;
    }

    public void setCcpos2(int pos) {
        ccpos[2] = pos;
    }

    public void setCcpos3(int pos) {
        ccpos[3] = pos;
    }

    public void setCcpos4(int pos) {
        ccpos[4] = pos;
    }

    public void setCcpos5(int pos) {
        ccpos[5] = pos;
    }

    public void setCcpos6(int pos) {
        ccpos[6] = pos;
    }

    public void setCcpos7(int pos) {
        ccpos[7] = pos;
    }

    public void setCcpos8(int pos) {
        ccpos[8] = pos;
    }

    public void setCcpos9(int pos) {
        ccpos[9] = pos;
    }

    public void setCcpos10(int pos) {
        ccpos[10] = pos;
    }

    public void setCcpos11(int pos) {
        ccpos[11] = pos;
    }

    public void setCcpos12(int pos) {
        ccpos[12] = pos;
    }

    public void setCcpos13(int pos) {
        ccpos[13] = pos;
    }

    public void setCcpos14(int pos) {
        ccpos[14] = pos;
    }

    public void setCcpos15(int pos) {
        ccpos[15] = pos;
    }

    public void setCcpos16(int pos) {
        ccpos[16] = pos;
    }

    public void setCcpos17(int pos) {
        ccpos[17] = pos;
    }

    public void setCcpos18(int pos) {
        ccpos[18] = pos;
    }

    public void setCcpos19(int pos) {
        ccpos[19] = pos;
    }

    public void setCcpos20(int pos) {
        ccpos[20] = pos;
    }

    public void setCcpos21(int pos) {
        ccpos[21] = pos;
    }

    public void setCcpos22(int pos) {
        ccpos[22] = pos;
    }

    public void setCcpos23(int pos) {
        ccpos[23] = pos;
    }

    public void setCcpos24(int pos) {
        ccpos[24] = pos;
    }

    public void setCcpos25(int pos) {
        ccpos[25] = pos;
    }

    public void setCcpos26(int pos) {
        ccpos[26] = pos;
    }

    public void setCcpos27(int pos) {
        ccpos[27] = pos;
    }

    public void setCcpos28(int pos) {
        ccpos[28] = pos;
    }

    public void setCcpos29(int pos) {
        ccpos[29] = pos;
    }

    /**
     * Writes the same field as setUseAuthCodes, so whichever of the two is called last wins.
     */
    public void setUseauthcd(boolean useAuthCodes) {
        this.useAuthCodes = useAuthCodes;
    }

    public void setUseAuthCodes(boolean useAuthCodes) {
        this.useAuthCodes = useAuthCodes;
    }

    public boolean isUseAuthCodes() {
        return useAuthCodes;
    }

    public char getDpmaskctl() {
        return dpmaskctl;
    }

    public void setDpmaskctl(char dpmaskctl) {
        this.dpmaskctl = dpmaskctl;
    }

    public lanvomex.apis.common.logger.Logger getReqLogger() {
        return reqLogger;
    }

    public void setReqLogger(lanvomex.apis.common.logger.Logger reqLogger) {
        this.reqLogger = reqLogger;
    }

    public Map<String, String> getSysinAcatlyts() {
        return sysinAcatlyts;
    }

    /**
     * Stores the given map itself, and the getter returns that same map, so changes on either side
     * are shared.
     */
    public void setSysinAcatlyts(Map<String, String> sysinAcatlyts) {
        this.sysinAcatlyts = sysinAcatlyts;
    }

    public void setEnabledReports(Map<String, Boolean> enabledReports) {
        this.enabledReports = enabledReports;
    }
    public void setForceReports(Map<String, Boolean> forceReports) {
        this.forceReports = forceReports;
    }

    /**
     * With no map set, every report counts as enabled. Once a map is set, a report name missing
     * from it counts as disabled rather than falling back to enabled.
     */
    public boolean isReportEnabled(String report) {
        if (enabledReports == null) return true;

        if (enabledReports.containsKey(report)) return enabledReports.get(report);

        return false;
    }

    public Map<String, Boolean> getForceReports() {
        return forceReports;
    }

    public void setReferenceArticulation(boolean referenceArticulation) {
        this.referenceArticulation = referenceArticulation;
    }

    public boolean isReferenceArticulation() {
        return referenceArticulation;
    }

    public int getBdeptbgn() {
        return bdeptbgn;
    }

    // Positive positions are stored zero-based.
    public void setBdeptbgn(int bdeptbgn) {
        // For example, 5 is stored as 4. Zero and negative values are stored unchanged.
        if (bdeptbgn > 0) {
            this.bdeptbgn = bdeptbgn - 1;
        } else {
            this.bdeptbgn = bdeptbgn;
        }
    }

    public int getBcrsbgn() {
        return bcrsbgn;
    }

    // Positive positions are stored zero-based.
    public void setBcrsbgn(int bcrsbgn) {
        if (bcrsbgn > 0) {
            this.bcrsbgn = bcrsbgn - 1;
        } else {
            this.bcrsbgn = bcrsbgn;
        }
    }

    public int getBcrsend() {
        return bcrsend;
    }

    /**
     * Unlike the begin positions, the end position is stored exactly as given, with no one-based
     * adjustment.
     */
    public void setBcrsend(int bcrsend) {
        this.bcrsend = bcrsend;
    }

    public void setLoadLocalStudentData(boolean loadLocalStudentData) {
        this.loadLocalStudentData = loadLocalStudentData;
    }

    public void setLoadSISStudentData(boolean loadSISStudentData) {
        this.loadSISStudentData = loadSISStudentData;
    }

    public boolean isLoadLocalStudentData() {
        return loadLocalStudentData;
    }

    public boolean isLoadSISStudentData() {
        return loadSISStudentData;
    }

    public Map<TransferInstitutionKey, TransferInstitutionDescription> getTransferDescriptionMap() {
        return transferDescriptionMap;
    }

    /**
     * Stores the given map itself. Later puts go into that map, so it must accept additions.
     */
    public void setTransferDescriptionMap(Map<TransferInstitutionKey, TransferInstitutionDescription> transferDescriptionMap) {
        this.transferDescriptionMap = transferDescriptionMap;
    }

    public void putTransferDescriptionMap(String instid, String instcd, String fyt, String rptinstid, String iname) {
        // A blank report institution id falls back to the institution id itself.
        if (StringUtils.isBlank(rptinstid)) rptinstid = instid;
        TransferInstitutionDescription tiDesc = new TransferInstitutionText(rptinstid, iname);
        putTransferDescriptionMap(instid, instcd, fyt, tiDesc);
    }

    /**
     * Entries are keyed on institution id, institution code and fyt together. Adding the same
     * three values again replaces the earlier description, and lookups must pass the same three
     * values to find it.
     */
    public void putTransferDescriptionMap(String instid, String instcd, String fyt, TransferInstitutionDescription mrefDesc) {
        TransferInstitutionKey tiKey = new TransferInstitutionKey(instid, instcd, fyt);
        transferDescriptionMap.put(tiKey, mrefDesc);
        getLogger().trace("Added to transfer description map: " + tiKey + "  description:  " + mrefDesc);
    }

    /**
     * Stores the Mref itself as the description, keyed on the course's institution values and the
     * string form of the Mref's fyt.
     */
    public void putTransferDescriptionMap(StudentCourseInterface course, Mref mastRef) {
        TransferInstitutionKey tiKey = new TransferInstitutionKey(course.getInstid(), course.getInstcd(), mastRef.getFyt().toString());
        transferDescriptionMap.put(tiKey, mastRef);
    } 

    public TransferInstitutionDescription getValueTransferDescriptionMap(TransferInstitutionKey tikey) {
        return transferDescriptionMap.get(tikey);
    }

    public TransferInstitutionDescription getValueTransferDescriptionMap(String instid, String instcd, String fyt) {
        TransferInstitutionKey tiKey = new TransferInstitutionKey(instid, instcd, fyt);
        return getValueTransferDescriptionMap(tiKey);
    }

    public void setReportFileName(String reportFileName) {
        this.reportFileName = reportFileName;
    }

    public String getReportFileName() {
        return reportFileName;
    }

    /**
     * Null, empty or blank values are ignored and the previous path is kept. The path starts out
     * null.
     */
    public void setReportSavePath(String reportSavePath) {
        if (StringUtils.isNotBlank(reportSavePath)) this.reportSavePath = reportSavePath;
    }

    public String getReportSavePath() {
        return reportSavePath;
    }

    /**
     * A null value is ignored, so the option stays at its previous setting. It starts as Database.
     */
    public void setReportSaveOptions(ReportSaveOptions reportSaveOptions) {
        if (reportSaveOptions != null) this.reportSaveOptions = reportSaveOptions;
    }

    public ReportSaveOptions getReportSaveOptions() {
        return reportSaveOptions;
    }

    public void setThreadSafeReportWriter(ThreadSafeReportWriter threadSafeReportWriter) {
        this.threadSafeReportWriter = threadSafeReportWriter;
    }

    public ThreadSafeReportWriter getThreadSafeReportWriter() {
        return threadSafeReportWriter;
    }

    public double getHoursDropLimit() {
        return hoursDropLimit;
    }
    /**
     * The whole-number argument is stored in a double field, so fractional decrements still apply
     * afterwards.
     */
    public void setHoursDropLimit(int hoursDropLimit) {
        this.hoursDropLimit = hoursDropLimit;
    }
    /**
     * Only positive amounts count, and nothing changes once the limit is at -1. The result never
     * drops below -1. For example, 16 minus 10 leaves 6, and a further 10 gives -4, which is
     * clamped to -1.
     */
    public void decrementHoursDropLimit(double value) {
        if (value > 0 && hoursDropLimit > -1) {
            hoursDropLimit -= value;
            if (hoursDropLimit < -1) hoursDropLimit = -1;
        }
    }

    /**
     * The limit is reached only below zero, so a limit worn down to exactly 0 is not yet reached.
     */
    public boolean hoursDropLimitReached() {
        return this.hoursDropLimit < 0;
    }

    public char getDeptpad() {
        return deptpad;
    }
    public void setDeptpad(char deptpad) {
        this.deptpad = deptpad;
    }

    /**
     * No floor is applied here, so repeated calls can take the total below zero.
     */
    public void decrementTotalDup(int value) {
        totaldup -= value;
    }

    public String getFileNameIncludeTextTop() {
        return fileNameIncludeTextTop;
    }

    public void setFileNameIncludeTextTop(String fileNameIncludeTextTop) {
        this.fileNameIncludeTextTop = fileNameIncludeTextTop;
    }

    public String getFileNameIncludeTextBottom() {
        return fileNameIncludeTextBottom;
    }

    public void setFileNameIncludeTextBottom(String fileNameIncludeTextBottom) {
        this.fileNameIncludeTextBottom = fileNameIncludeTextBottom;
    }

    public String getFileNameIncludeTextError() {
        return fileNameIncludeTextError;
    }

    public void setFileNameIncludeTextError(String fileNameIncludeTextError) {
        this.fileNameIncludeTextError = fileNameIncludeTextError;
    }

    public Integer getDetailseqno() {
        return detailseqno;
    }

    public void setDetailseqno(Integer detailseqno) {
        this.detailseqno = detailseqno;
    }

    public String getReqflag() {
        return reqflag;
    }
    public void setReqflag(String reqflag) {
        this.reqflag = reqflag;
    }

    public char getEvenpage() {
        return evenpage;
    }
    public void setEvenpage(char evenpage) {
        this.evenpage = evenpage;
    }

    /**
     * Null, empty or blank values are ignored, so the default path one level up is kept.
     */
    public void setLogSavePath(String logSavePath) {
        if (StringUtils.isNotBlank(logSavePath)) this.logSavePath = logSavePath;
    }

    public String getLogSavePath() {
        return logSavePath;
    }

    public BigDecimal getRoundHours() {
        return roundHours;
    }
    public void setRoundHours(BigDecimal roundHours) {
        this.roundHours = roundHours;
    }

    public String getStutoxml() {
        return stutoxml;
    }
    public void setStutoxml(String stutoxml) {
        this.stutoxml = stutoxml;
    }

    public String getUsecomname() {
        return usecomname;
    }
    public void setUsecomname(String useComName) {
        usecomname = useComName;
    }

    public String getTexttb1() {
        return texttb1;
    }
    public void setTexttb1(String texttb1) {
        this.texttb1 = texttb1;
    }
    public String getTexttb2() {
        return texttb2;
    }
    public void setTexttb2(String texttb2) {
        this.texttb2 = texttb2;
    }

    public String getTexttb3() {
        return texttb3;
    }
    public void setTexttb3(String texttb3) {
        this.texttb3 = texttb3;
    }

    public String getTexttb4() {
        return texttb4;
    }
    public void setTexttb4(String texttb4) {
        this.texttb4 = texttb4;
    }

    public String getTexttb5() {
        return texttb5;
    }
    public void setTexttb5(String texttb5) {
        this.texttb5 = texttb5;
    }
    
    public String getTexttb6() {
        return texttb6;
    }
    public void setTexttb6(String texttb6) {
        this.texttb6 = texttb6;
    }
    
    public String getTexttb7() {
        return texttb7;
    }
    public void setTexttb7(String texttb7) {
        this.texttb7 = texttb7;
    }
    
    public String getTexttb8() {
        return texttb8;
    }
    public void setTexttb8(String texttb8) {
        this.texttb8 = texttb8;
    }
    
    public String getTexttb9() {
        return texttb9;
    }
    public void setTexttb9(String texttb9) {
        this.texttb9 = texttb9;
    }
    
    public String getTexttb10() {
        return texttb10;
    }
    public void setTexttb10(String texttb10) {
        this.texttb10 = texttb10;
    }

    public String getAltheader() {
        return altheader;
    }
    public void setAltheader(String altheader) {
        this.altheader = altheader;
    }

    public void setUseStudentDataMutators(boolean useStudentDataMutators) {
        this.useStudentDataMutators = useStudentDataMutators;
    }

    public boolean isUseStudentDataMutators() {
        return this.useStudentDataMutators;
    }

    public char getTxtreqttls () {
        return txtreqttls ;
    }
    public void setTxtreqttls (char txtreqttls) {
        this.txtreqttls = txtreqttls;
    }

    public char getDatesep () {
        return datesep;
    }
    public void setDatesep (char datesep) {
        this.datesep = datesep;
    }

    public char getTakencrshd () {
        return takencrshd;
    }
    public void setTakencrshd (char takencrshd) {
        this.takencrshd = takencrshd;
    }

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isKeepdupl() {
		return keepdupl;
	}

	public void setKeepdupl(boolean keepdupl) {
		this.keepdupl = keepdupl;
	}

    public char getWifdprog() {
        return wifdprog;
    }

    public void setWifdprog(char wifdprog) {
        this.wifdprog = wifdprog;
    }
    
    public String getWifdpmess() {
        return wifdpmess;
    }
    
    public char getHidedprog() {
        return hidedprog;
    }
        
    public void setWifdpmess(String wifdpmess) {
        this.wifdpmess = wifdpmess;
    }

    public void setHidedprog(char hidedprog) {
        this.hidedprog = hidedprog;
    }

    public char getShowcflg() { return showcflg; }
    
    public void setShowcflg(char showcflg) { this.showcflg = showcflg; }

    /**
     * Reads from the fixed four-entry list, so the index must lie within its size.
     */
    public String getLtext(int index) {
        return ltext.get(index);
    }
    
    // Non-empty text is cut or padded to 28 characters.
    public void setLtext(int index, String ltext)  {
        // Null or empty text leaves the stored entry unchanged. For example, "ABC" is stored
        // followed by 25 spaces, and a 30-character value loses its last two characters.
        if (StringUtils.isNotEmpty(ltext)) {
            String lineText;
            if (ltext.length()>28)
            	lineText = ltext.substring(0, 28);
            else
            	lineText = StringUtils.rightPad(ltext, 28);
            this.ltext.set(index, lineText);
        }
    }

   public Map<String, String> getSysinLtext() {
		return sysinLtext;
	}

	public void setSysinLtext(Map<String, String> sysinLtext) {
		this.sysinLtext = sysinLtext;
	}

    public void setLtext1(String ltext1) {
        setLtext(1, ltext1);
    }

    public void setLtext2(String ltext2) {
        setLtext(2, ltext2);
    }

    public void setLtext3(String ltext3) {
        setLtext(3, ltext3);
    }

    public void setLtext4(String ltext4) {
        setLtext(4, ltext4);
    }

    /**
     * True only for 'D'. With the default 'U', this is false.
     */
    public boolean isDarwinReplaceProcess() { return (replacompr == 'D'); }
    
    public char getReplacompr() { return replacompr; }
    
    public void setReplacompr(char replacompr) {
        this.replacompr = replacompr;
    }
    
    public char getMatchrank() { return matchrank; }
    public void setMatchrank(char matchrank) {
        this.matchrank = matchrank;
    }
    
    /**
     * True for every value except 'D', including the default 'U'.
     */
    public boolean isReplaceAllRgradeBlankC() { return (blankcrgrd != 'D'); }
    
    public char getBlankcrgrd() { return blankcrgrd; }
    
    public void setBlankcrgrd(char blankcrgrd) { this.blankcrgrd = blankcrgrd; }
    
    /**
     * True for every value except 'D', including the default 'U'.
     */
    public boolean isReplaceAllPseudoBlankC() { return (blankcps != 'D'); }
    
    public char getBlankcps() { return blankcps; }
    
    public void setBlankcps(char blankcps) { this.blankcps = blankcps; }

    
    public char getAuditexcps() { return auditexcps; }
    
    public void setAuditexcps(char auditexcps) {
    	this.auditexcps = auditexcps;
    }
    
    public void setLnkbefdup(char linkBeforeDupProc) { lnkbefdup = linkBeforeDupProc; }
	/**
	 * True only for 'B'. With the default blank, this is false.
	 */
	public boolean isLinkBeforeDupProc() { return (lnkbefdup == 'B'); }

}
