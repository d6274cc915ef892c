package lanvomex.server.com;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.audit.JobQueueDetail;
import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.apis.requirement.DprogPK;
import lanvomex.apis.requirement.ReqXy;
import lanvomex.apis.student.StuMarkerReq;
import lanvomex.apis.support.ComHelper;
import lanvomex.apis.support.ComTable;
import lanvomex.apis.support.ComTablePK;
import lanvomex.daemon.ReportSaveOptions;
import lanvomex.daemon.file.FileUtils;
import lanvomex.daemon.file.ThreadSafeReportWriter;
import lanvomex.server.control.request.AuditBatch;
import lanvomex.server.course.StudentCourseInterface;
import lanvomex.server.publish.reporting.TransferInstitutionDescription;
import lanvomex.server.publish.reporting.TransferInstitutionKey;
import lanvomex.server.publish.reporting.TransferInstitutionText;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.util.ReflectionSetter;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * clone() copies the markers, the reference and condition lists, the sysin maps and the cc, ccovr,
 * ccpos, textorder and textpnt arrays, and rebuilds the condition set; other fields are shared.
 */
public class Com implements Cloneable {
	/**
	 * Orders reflected fields by name using case-sensitive String.compareTo, so a field named
	 * "Zeta" sorts before one named "alpha" because capitals compare lower than lowercase letters.
	 */
	private static final Comparator<Field> fieldComparator = (f1, f2) -> f1.getName().compareTo(f2.getName());

	/*
	 * Initial condition reference flags
	 */

	public static final int XIGNORE = 0;
	/**
	 * The flag values run from 0 to 18 with no gaps or repeats, so each constant is distinct; a
	 * new flag needs a number not already taken here, such as 19.
	 */
	public static final int XDUPLIC = 1;
	public static final int XREPEAT = 2;
	public static final int XCROSS = 3;
	public static final int XDFLAG = 4;
	public static final int XDRPFLAG = 5;
	public static final int XIP = 6;
	public static final int XCONVERT = 7;

	public static final int XREPEATCRD = 8;
	public static final int XCROSSCKD = 9;

	public static final int XSPLITCRS = 10;
	public static final int XSPLITNEW = 11;
	public static final int XLINKCRS = 12;
	public static final int XNOTFIRST = 13;
	public static final int XNOTLAST = 14;
	public static final int XCKTITLE = 15;
	public static final int XBESTGPA = 16;
	public static final int XFPASSED = 17;
	public static final int XWHATIF = 18;

	/**
	 * refvals is a fixed-size list of this length, so REFVALS_MAX, 49, is the highest index that
	 * getRefVal and setRefVal accept; index 50 throws IndexOutOfBoundsException.
	 */
	public static final int REFVALS_SIZE = 50;
	public static final int REFVALS_MAX = REFVALS_SIZE - 1;

	/**
	 * refcrses is a fixed-size list of this length, so REFCRSES_MAX, 49, is the highest index that
	 * getRefcrse and setRefcrse accept.
	 */
	public static final int REFCRSES_SIZE = 50;
	public static final int REFCRSES_MAX = REFCRSES_SIZE - 1;

	/**
	 * acatlyt has this many slots, indexes 0 to 9. The numbered setters setAcatlyt1 to setAcatlyt9
	 * write slots 1 to 9, so slot 0 is written only through the index-based calls, for example by
	 * prepAltCatlyt.
	 */
	public static final int ALTCATLYT_SIZE = 10;
	/**
	 * Fixes the number of ltext lines; ltext holds one slot more and never grows (see its
	 * declaration).
	 */
	public static final int LTEXT_SIZE = 4;

	/*
	 * Global strings
	 */
	public String condtbres = "IDR+=-PV:>!$%() .,  ";
	/**
	 * buildCondtb appends the condtbus strings, each trimmed, after condtbres to form condtb.
	 * condtbres keeps its trailing spaces. With the defaults, condtb is the 20 reserved
	 * characters, then 21 capitals, then 26 lowercase letters, 67 characters in all.
	 */
	public String condtbus1 = "ABCEFGHJKLMNOQSTUWXYZ";
	public String condtbus2 = "abcdefghijklmnopqrstuvwxyz";
	public String condtbus3 = "";
	public String condtbus4 = "";

	/**
	 * isNoTrimField compares the incoming field name against these names, trimmed and ignoring
	 * case. A match makes setField pass the flags that leave the value untrimmed, so padded
	 * captions keep their spacing. RIGHT_TRIM_FIELDS is checked first, so a name in both lists
	 * gets the right-trim treatment.
	 */
	private static String[] DO_NOT_TRIM_FIELDS = {
		"ARROWTEXT", "CATLYTTXT", "CMESS", "COURSESTEXT", "COURSETEXT",
		"CSTAKENTEXT", "CVTTEXT", "DEGDATE", "DEGDATETXT", "DEMO",
		"DPROGTXT", "DPROGTXTSH", "EARNEDTEXT", "ENDTEXT", "FULLDEMO",
		"FULLDEMO1", "FULLDEMO2", "GPAHRSTEXT", "GPAHRTEXT", "GPAPTSTEXT",
		"GPATEXT", "GROUPSTXT", "GROUPTEXT", "GRP", "GSTAKENTEXT",
		"GTAKENTEXT", "HADDEDTEXT", "HOURSTEXT", "HOURTEXT", "HSADDEDTEXT",
		"HSTAKENTEXT", "HTAKENTEXT", "INCLUDETEXTBOTTOM", "INCLUDETEXTTOP",
		"INSTITLE1", "INSTITLE2", "IPMESS", "IPMESS", "IPSRSTUB", "IPSRTEXT",
		"IPSTUB", "IPTEXT", "LTEXT", "MAIL", "NCMESS", "NEEDSTEXT",
		"NOMESS", "NOTEXT", "NOTTEXT", "NULLTEXT", "OKMESS", "OKTEXT",
		"ORAFTER", "ORIGTEXT", "PREPTXT", "RANGETEXT", "REFINSTTXT", "REFYTTXT",
		"REQSTEXT", "REQTEXT", "RMODTEXT", "TESTMESS", "TEXTORDER", "TEXTPNT",
		"TT", "TTOVR", "TTYR", "WEBTITLE", "WIFCHR", "WIFMESS", "WIFMESS",
		"WIFSRSTUB", "WIFSRTEXT", "WIFSYMBOL", "WIFTEXT", "RPTCHR", "SPLITCHR",
		"CONFLCHR", "DUPCHR", "DRPCHR", "IPCHR", "RPTCRDCHR", "RETAKECHR",
		"GPADRPCHR", "CCOVR1", "CCOVR2", "CCOVR3", "CCOVR4",
		"CCOVR5", "CCOVR6", "CCOVR7"
	};

	/**
	 * Names whose values setField right-trims only. The incoming name is lowercased by setCom and
	 * compared ignoring case, so the row field "condtb-res" matches "CONDTB-RES" only when it is
	 * spelled with the hyphen.
	 */
	private static String[] RIGHT_TRIM_FIELDS = {
		"CLIENTS", "CONDTB-RES"
	};

	/**
	 * Overwritten by each ComTable row in setCom whose key is non-null, so after a load it holds
	 * the key of the last such row.
	 */
	private String comKey = "";
	private int bdeptend = 0;
	private int bdeptbgn = 0;
	private int bcrsbgn = 0;
	private int bcrsend = 0;
	private int bgnindx = 0;
	/**
	 * A BigDecimal property, so exportToList, which exports only String, int, boolean, char and
	 * Integer properties, never writes it out.
	 */
	private BigDecimal tgptsfact = BigDecimal.ZERO;
	private int cmprbgn = 0;
	/**
	 * Stored zero-based when it arrives through setCmprbgn, which subtracts one from positive
	 * input. The default 0 is already in stored form.
	 */
	private int cmprend = 15;
	private int crllim = 1;
	/**
	 * These defaults are the stored, zero-based values. setCrsbgn subtracts one, so calling it
	 * with 4 reproduces the default of 3.
	 */
	private int crsbgn = 3;
	private int crpcrse = 3;
	private int crsend = 7;
	private int crslng = 4;
	private int cvtdlim = 1;
	/**
	 * Zero-based like crsbgn: setDeptbgn(1) stores 0, the same as the default.
	 */
	private int deptbgn = 0;
	private int deptlng = 3;
	private char deptpad = ' ';
	private int dropdup = 0;
	private int exclim = 1;
	private int gradelng = 0;
	private int gradeout = 0;

	private int hrsdec = 1;
	private int hrsoutu = 22;

	private int rmodctlx = 7;

	private int rptdlim = 1;
	private int setskipbct = 0;
	private int stuMastNo = 0;
	private int tct = 0;
	private int tctendpos = 8;
	private int tctinc = 1;
	private int textlimit = 6;
	/**
	 * Slot 0 plus the eight slots that setTextorder1 to setTextorder8 write. clone gives the copy
	 * its own nine-entry array.
	 */
	private int[] textorder = {0, 1, 2, 3, 4, 5, 6, 7, 8};
	private int totaldup = 0;
	private int uweight = 0;
	
	private int mail = 4;
	private int mailpos = 0;
	/**
	 * setInitflg overwrites this, with 1 for 'C' and 2 for any other flag. A value set here
	 * directly is therefore lost if initflg is set afterwards.
	 */
	private int ncol = 1;
	private int nhead = 6;
	private int nlp = 65;
	private int nmail = 8;
	
	private String arrowtext = "-->";
	private String catlyttxt = "CATALOG YEAR: ";
	private char reportctl = ' ';
	private char copy2 = ' ';
	private String dprogtxt = "PROGRAM CODE: ";
	private String dprogtxtsh = "PROGRAM: ";
	private char wifdprog = ' ';
	private String wifdpmess = "";
	private char hidedprog = 'N';
	private String earnedtext = "EARNED:";
	private String endtext = "************************ END OF ANALYSIS ************************";
	private String degdatetxt = "GRADUATION DATE: ";
	private String demo = "TYPICALLY STUDENT DESCRIPTIVE DATA GOES HERE...";
	private char evenpage = ' ';
	private String gpaptstext = "POINTS";
	private String groupstext = "SETS";
	private String grouptext = "SET";
	private String grp = "";
	private String gstakentext = "SETS TAKEN";
	private String gtakentext = "SET TAKEN";
	private String h_prepared = "";
	private String haddedtext = "HOUR ADDED";
	private String hold_srtitle1 = "";
	private String hourstext = "HOURS";
	private String hourtext = "HOUR";
	private String hsaddedtext = "HOURS ADDED";
	private char hsep = '=';
	private String hstakentext = "HOURS TAKEN";
	private String htakentext = "HOUR TAKEN";
	private String includetexttop = "";
	private String includetextbottom = "";
	private String includetexterror = "";
	private String institle1 = "                 DARS - EXAMPLE STATE COLLEGE - SPRINGFIELD 00000            OFFICE OF THE REGISTRAR";
	private String institle2 = "               REPORT NO.       ";
	private String ipmess = "     ALL REQUIREMENTS COMPLETED --- IN-PROGRESS COURSES USED     ";
	private String ipsrstub = "IN-P --->";
	private String ipsrtext = "";
	private String ipstub = "IN-PROGRESS";
	private String ipsymbol = "IP";
	private String iptext = "IP";
	private char mailpage = 'F';
	private String vartext = "VARIANCE";
	private char vsep = '|';
	private char weboption = ' ';
	private String wifmess = "ALL REQUIREMENTS SATISFIED - SOME PLANNED COURSES USED";
	private String wifchr = ">W ";
	private String wiftext = "PL";
	private String wifstub = "PLANNED:";
	private String wifsrtext = "PL";
	private String wifsrstub = "PLANNED:";
	private String wifsymbol = "PL";
	private String yflag = "";
	private String rptchr = ">R";
	private String splitchr = ">S";
	private String conflchr = ">C";
	private String dupchr = ">D";
	private String drpchr = ">X";
	private String rptcrdchr = ">-";
	private String gpadrpchr = ">G";
	private String retakechr = "RP";
	private String ipchr = "IP";
	private char urle = '<';
	private char urls = '>';
	private char urlsep = '/';
	private String testmess = "WARNING: THE AUDIT IS CURRENTLY IN TEST STATUS.";

	/**
	 * Slots 0 to 6 start at 'Y' and slots 7 and 8 start blank. setTextpnt1 to setTextpnt8 fill
	 * slots 1 to 8, keeping only the first character of each value.
	 */
	private char[] textpnt = {'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', ' ', ' '};
	private String through = "THROUGH";
	private String ncmess = "           THE REQUIREMENTS LISTED BELOW ARE INCOMPLETE      ";
	private String needstext = "NEEDS:";
	private String nomess = "         AT LEAST ONE REQUIREMENT HAS NOT BEEN SATISFIED        ";
	private String notext = "NO";
	private String nottext = "-> NOT FROM:";
	private String nulltext = "NA";
	private String okmess = "******* ALL REQUIREMENTS IDENTIFIED BELOW HAVE BEEN MET *******";
	private String oktext = "OK";
	private char only1crs = ' ';
	private char optflg = ' ';
	private String orafter = "OR AFTER";
	private char orflg = ' ';
	private String origtext = "(X)";
	private String gpahrtext = "ATTEMPTED HOUR";
	private String gpahrstext = "ATTEMPTED HOURS";
	private String preptxt = "PREPARED: ";
	private String rangetext = "TO";
	private String refinsttxt = "TAKEN AT: ";
	private String refleft = "{";
	private String refright = "}";
	private String refyttxt = "TRANSFER EQUIVALENT COURSE COMPLETED YEAR/TERM: ";
	private String reqflag = "R";
	private String reqstext = "REQUIREMENTS";
	private String reqtext = "REQUIREMENT";
	private String requtext = "(R)";
	private String rmodtext = "NOTE: XX - ";
	private String serstu = " ";
	private char authSpaces = ' ';
	private char takensort = ' ';
	private String fileNameIncludeTextTop = "";
	private String fileNameIncludeTextBottom = "";
	private String fileNameIncludeTextError = "";
	private String usecomname = "N";
	private char txtreqttls = 'Y';

    public String getGstakentext() {
        return this.gstakentext;
    }

    public void setGstakentext(String gstakentext) {
        this.gstakentext = gstakentext;
    }

    /**
     * A second setter, missing the final t, that writes the same gstakentext field, so either
     * property name sets the caption.
     */
    public void setGstakentex(String gstakentext) {
        this.gstakentext = gstakentext;
    }

    public String getGtakentext() {
        return this.gtakentext;
    }

    public void setGtakentext(String gtakentext) {
        this.gtakentext = gtakentext;
    }

    public String getH_prepared() {
        return this.h_prepared;
    }

    public void setH_prepared(String h_prepared) {
        this.h_prepared = h_prepared;
    }

    public String getHold_srtitle1() {
        return this.hold_srtitle1;
    }

    public void setHold_srtitle1(String hold_srtitle1) {
        this.hold_srtitle1 = hold_srtitle1;
    }

    /**
     * Writes hsaddedtext, the same field that setHsaddedtext writes.
     */
    public void setHsaddedtex(String hsaddedtext) {
        this.hsaddedtext = hsaddedtext;
    }

	private String selecttext = "SELECT FROM:";
	private String setandtxt = "(AND)";
	private String setortxt = "(OR)";
	private String sgrpstext = "SUB-GROUPS";
	private String sgrptext = "SUB-GROUP";
	private String srminus = "-";
	private String srplus = "+";

	private char adjallc = ' ';
	private char adjdown = ' ';
	private char adjustflg = '2';
	private char adjustzero = 'N';
	private char aestrflg = 'E';
	private char allowsplit = ' ';
	private char altcflg = ' ';
	private String alttext = ">>MATCHED AS:";
	/**
	 * anyc and anyCString must hold the same character. setAnyc updates both, so assigning anyc
	 * anywhere else would leave getAnycString returning the old value.
	 */
	private char anyc = '*';
	private String anyCString = "*";
	private char arthometa = ' ';
	private char assignc2 = ' ';
	private char assignm = ' ';
	private char auditsw = 'V';
	private char backout = ' ';
	private String biname = "";
	private String binstcd = "";
	private String binstid = "";
	/**
	 * getBlankCString turns this into a one-character string. setDpmask compares an incoming mask
	 * against that string to decide whether to clear the mask.
	 */
	private char blankc = '#';
	private char botctl = ' ';
	private char bsyscond = ' ';
	private String byttaken = "";
	private char calcflg = ' ';
	private String rcategory = "";
	private String calcgrp = "";
	private char cassysc = ' ';
	/**
	 * Indexes 1 to 28 are filled by setCc1 to setCc28. Slot 0 is never written by those setters
	 * and stays null unless code writes it through the array that getCc returns.
	 */
	private String[] cc = new String[29];
	private String[] ccovr = new String[29];
	/**
	 * Thirty slots, one more than cc and ccovr, because setCcpos1 to setCcpos29 write indexes 1 to
	 * 29.
	 */
	private int[] ccpos = new int[30];
	private String cdlook = "";
	private String chead = "";
	private char chgbest2 = ' ';
	private char extout = ' ';
	private char whatifcc = ' ';
	private char usemref = ' ';
	private String minstid = "";
	private String minstcd = "";
	private char hinstcdsw = ' ';
	private String hinstcd = "";
	private String crsinstcd = "";
	private char crsinstcdh = ' ';
	private char addstu = ' ';
	private char evaldel = ' ';
	private char cktitle = ' ';
	private String clients = "";
	private String cmess = "        ALL REQUIREMENTS LISTED BELOW HAVE BEEN COMPLETED      ";
	private char cncflg = ' ';
	private char cncsep = ' ';
	private char col = ' ';
	private char combinetr0 = ' ';
	private char complete = ' ';
	private String errorType = "";
	private String errorMessage = "";
	private String conddupl = "";
	private String initialConds = "";
	private String condsr = "";
	private String condsysr = "";
	private String condtb = "";
	private String condtbx = "";
	private String course = "";
	private String coursestext = "COURSES";
	private String coursetext = "COURSE";
	private String crlink = "";
	private String crlinstcd = "";
	private char crlstrflg = 'S';
	private String crsblk = "";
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
	/**
	 * dbanyc is a separate field from anyc and has no paired string; setDbanyc changes only this
	 * character.
	 */
	private char dbanyc = '%';
	private String degdate = "";
	private char derc = '%';
	/**
	 * Kept equal to String.valueOf(derc) by setDerc. The initial '%' matches derc's default.
	 */
	private String derCString = "%";
	private char ditto = '"';
	private char dolow = ' ';
	private char usedprogcd = ' ';
	private String dpmask = "";
	/**
	 * Records the source rank of the last accepted dpmask change. setDpmask refuses a non-blank
	 * mask from any lower-ranked source.
	 */
	private int dpmaskSource = 0;
	private char dpmaskctl = ' ';
	private String dprog = "";
	private String webTitle = "";
	private char drtype = ' ';
	private String drval = "";
	private char duplctl = 'L';
	private char duplctl41 = ' ';
	private String eol = "";
	private String errcode = "";
	private char evalhome = ' ';
	private char evallockc = ' ';
	/**
	 * The field initializer does not run setEvalrun, so runAudit, runTransfer and sortCoursesYT
	 * stay false until setEvalrun is called, even though 'D' would set runAudit.
	 */
	private char evalrun = 'D';
	private char evalsave = 'Y';
	private char excctl = ' ';
	private char forcem = 'F';
	private String forceInstid;
	private String forceInstcd;
	private String firstyt = "";
	private char firstytx = ' ';
	private String fulldemo = "";
	private String fulldemo1 = "";
	private String fulldemo2 = "";
	private String gcatlyt = "";
	private String ginstcd = "";
	private char gpaorder = ' ';
	private char gparound = ' ';
	/**
	 * These match the values that setGparound restores for any flag outside '1' to '4': scale 3
	 * and RoundingMode.DOWN.
	 */
	private int gpaCalcScale = 3;
	private RoundingMode gpaRoundingMode = RoundingMode.DOWN;
	private int pctscale = 3;
	private int pctprecisn = 3;
	/**
	 * 'T' matches pctRoundingMode's initial DOWN. Only setPctround with 'R' changes the mode to
	 * HALF_UP.
	 */
	private char pctround = 'T';
	private RoundingMode pctRoundingMode = RoundingMode.DOWN;
	private int defaultScale = 5;
	private RoundingMode defaultRoundingMode = RoundingMode.DOWN;
	private char gpascale = ' ';
	private char gpatest = 'Y';
	/**
	 * setGpatest sets gpatest and this string together. The field defaults are separate
	 * initializers and do not go through setGpatest.
	 */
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
	/**
	 * The default 'C' agrees with ncol's default of 1, the same pairing that setInitflg('C')
	 * produces.
	 */
	private char initflg = 'C';
	private String instcd = "";
	private String instid = "";
    private String instidq = "";

	private char ip = ' ';
	private char iptotalflg = ' ';
	private String irname = "";
	private String irname2 = "";
	private String incltxtkey = "";
	private String irqseq = "";
	private char jbchange = ' ';
	private String jobInstidq;
	private String jobInstid;
	private String jobInstcd;
	private String keepconds = "";

	/**
	 * Rebuilt by setComWrapUp from keepsysuc1 to keepsysuc5, so changes to the numbered fields
	 * reach this list only after setComWrapUp runs again. saveSysuconds reads all five entries.
	 */
	private List<String> keepsysuc = new ArrayList<>(5);

	private String keepsysuc1 = "";
	private String keepsysuc2 = "";
	private String keepsysuc3 = "";
	private String keepsysuc4 = "";
	private String keepsysuc5 = "";
	private char kordctl = ' ';
	private String laser = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private char limitsplit = 'Y';
	private char linkfound = ' ';
	private char linkmax = ' ';
	private char linkrept = ' ';
	private char listall = ' ';
	private char listipflg = ' ';
	private char listreuse = ' ';
	private char lockhcmin = ' ';
	private char locktran = ' ';
	private String lowinstcd = "";
	public String lowinstid = "";
	private String lstevalgrp = "";

	/**
	 * A fixed-size view over a 5-slot array whose entries all start null; the numbered setters
	 * use slots 1 to 4. set works, but add or remove throws UnsupportedOperationException.
	 */
	private List<String> ltext = Arrays.asList(new String[LTEXT_SIZE + 1]);

	private String texttb1 = "-----------------------------------------------------------------";
	private String texttb2 = "*     REPORT PRODUCED FOR:            *      W A R N I N G      *";
	private String texttb3 = "*                                     *-------------------------*";
	private String texttb4 = "*                                     *       FEDERAL LAW       *";
	private String texttb5 = "*                                     *        PROHIBITS        *";
	private String texttb6 = "*                                     *     TRANSMITTAL TO A    *";
	private String texttb7 = "*                                     *       THIRD PARTY       *";
	private String texttb8 = "-----------------------------------------------------------------";
	private String texttb9 = "                                                                 ";
	private String texttb10  = "                                                                 ";
	private char makesplit = ' ';
	private String mapdarsc1 = "";
	private String mapdarsc2 = "";
	private String mapdarsc3 = "";
	private String mapdarsc4 = "";
	private String mapdarsc5 = "";
	private String extSysuconds = "";

	/**
	 * Rebuilt by setComWrapUp from mapdarsc1 to mapdarsc5. Index i here pairs with index i of
	 * mapsysuc in exportSycudondsToSysconds.
	 */
	private List<String> mapdarsc = new ArrayList<>(5);

	/**
	 * Rebuilt by setComWrapUp from mapsysuc1 to mapsysuc5. exportSycudondsToSysconds looks up a
	 * sysuconds value here and adds the mapdarsc entry at the same index.
	 */
	private List<String> mapsysuc = new ArrayList<>(5);

	private String mapsysuc1 = "";
	private String mapsysuc2 = "";
	private String mapsysuc3 = "";
	private String mapsysuc4 = "";
	private String mapsysuc5 = "";
	private char markerc = '$';
	private char match2 = ' ';
	private char matchone = ' ';
	private String mline = "";
	private String blk = "";
	private String modflg = "";
	private String mrefkey = "";
	private String name = "";
	private String namerpt = "";
	private char nocrscompr = ' ';
	private char nocvtpnt = ' ';
	private char nodegdate = ' ';
	private char nodpcenter = ' ';
	private char noplimit = ' ';
	private char noreport = ' ';
	private char norptpnt = ' ';
	private char noseqno = ' ';
	private char nostrpnt = ' ';
	private char notapnt = ' ';
	private char ormaxhrs = 'Y';
	private char orsysconds = ' ';
	private String ortext = "OR";
	private String parenflg = "";
	private String pgrmid = "PROGRAM:  CDAR6.04";
	private char pntgrp = 'N';
	private char pntreq = ' ';
	private char pntreqno = 'N';
	private String postcond = "";
	private char posttr = ' ';
	private String prepdt = "";
	private char rassign = ' ';
	/**
	 * Zero until initRoundHours selects an increment from rscale and rassign. roundedCredit adds
	 * it to each credit it is given.
	 */
	private BigDecimal roundHours = DecimalUtils.ZERO;
	private char recalc = ' ';
	private char redef56 = 'Y';
	private char refvflg = ' ';
	private String refy = "";
	private String refyq = "";
	private String refys = "";
	private String release_repeat = "";
	private char repeatatt = ' ';
	private char repeatc = ' ';
	private char repeatflg = 'A';
	private char repeatgpa = ' ';
	private char reptdept = 'Y';
	private char revart = ' ';
	private String revyt = "";
	private char rexcflg = ' ';
	private String rlovr = "";
	private String rname = "";
	private char rptcatlyt = ' ';
	private char rptcflg = ' ';
	private char rptexc1sr = ' ';
	private String rptType = "PDF";
	private char rptsw = ' ';
	private String rptinstcd = "";
	private char rptrqcatl = ' ';
	private char rptused = ' ';
	private char reqoverlap = ' ';
	private String rq2key = "";
	private String rqkey = "";
	private char rscale = ' ';
	private char runstatus = ' ';
	private char savehomec = ' ';
	private char secure = ' ';
	private char selipctl = ' ';
	private String sep = ",";
	private char septranlim = ' ';
	private char seqchk = ' ';
	private char seqout = ' ';
	private char setctitle = 'Y';
	private char setctlset = ' ';
	private char setxcourse = 'H';
	private char setxrepeat = ' ';
	private String sinstcd = "";
	private String sinstid = "";
	private char skip1chr = ' ';
	private char skipignore = ' ';
	private char sortflg = ' ';
	private String soprid = "ONL";
	private String userid = "";
	private char speedtca = ' ';
	private String srastrix = "*";
	private String srblank = "";
	private String srefkey = "";
	private String strinstcd = "";
	private char strsw = ' ';
	private String stuid = "";
	private String stuidedit = "";
	private String stuidrpt = "";
	private String sumgrp = "";
	private String svdpv = "";
	private String symbol = "";
	private String sysincode = "";
	private char tagpahigh = ' ';
	private String takey = "";
	private String tcatlyt = "";
	private char tdefround = 'R';
	private String termtext = "         ANALYSIS TERMINATED - SEE REASON ABOVE";
	private char test = 'X';
	private String time = "";
	public String tinstcd = "";
	private String tinstid = "";
	private char topctl = ' ';
	private String tranbacc = "";
	private char transort = ' ';
	private String tranyt = "";
	private char trlookup = ' ';
	private String trlowyt = "";
	private String tt = "";
	private String ttovr = "";
	private String ttyr = "";
	private String ugmark = "(";
	private String umess = "";
	private char unique = '?';
	private String urldc = "";
	private char nodflt = ' ';
	private char usealtgpa = ' ';
	private char usecrslng = ' ';
	private char usectx = ' ';
	private char usedupr = ' ';
	private char usetadef = 'Y';
	private char useoropt = ' ';
	private char usetarget = ' ';
	private char wifread = ' ';
	private char matchrank = ' ';

	/**
	 * Thirty spaces. It has only a getter, so it can be changed only through reflection.
	 */
	private String spaces = "                              ";

	/**
	 * Derived by setJbchange, which sets it true only when jbchange becomes 'Y'. isBlockcond reads
	 * it.
	 */
	private boolean blockCond = false;

	private boolean useAuthCodes = false;

	/**
	 * Set by setEvalrun for 'A', 'H', 'C' and 'E'. The public setRunTransfer can override it
	 * afterwards.
	 */
	private boolean runTransfer = false;

	/**
	 * Set by setEvalrun for every code except 'C' and 'E'. setRunAudit can override it.
	 */
	private boolean runAudit = false;

	/**
	 * True only after setEvalrun('S'). Every other setEvalrun call clears it.
	 */
	private boolean sortCoursesYT = false;

	/**
	 * Follows transort: setTransort makes it true only for 'S' and false for any other value.
	 */
	private boolean sectionSort = false;
	private boolean forcedprog = false;

	private boolean forcecatalog = false;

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
  List<String> acatlyt = Arrays.asList(new String[ALTCATLYT_SIZE]);

  /*** latest academic year and term ***/
  private CatalogYearTerm lacadyt;

  /*** course entries from the DR look section of requirement ***/
  private List<Marker> markers = new ArrayList<Marker>();

  /*** referenced courses used in special look matches ***/
  private List<String> refcrses = Arrays.asList(new String[REFCRSES_SIZE]);

  /*** test-score field values used in special look matches ***/
  private List<BigDecimal> refvals = Arrays.asList(new BigDecimal[REFVALS_SIZE]);

  /*** Error messages thrown back on the audit form. */
  private List<String> errorMess = new ArrayList<String>();

  /*** reference group is articulated at a group level, not block level, so remember */
  private List<ReferenceGroupElement> refGroups = new ArrayList<ReferenceGroupElement>();

  /*** user-defined substitution template for system conditions ***/
  private List<String> saveSysuconds = new ArrayList<String>();

  /**
   * Replaced by initSysuconds with a five-entry list. Until that runs it is an empty list, so
   * getSysucondsAt and saveSysuconds would throw IndexOutOfBoundsException.
   */
  private List<String> sysuconds = new ArrayList<String>();

  /**
   * The constructor initialises this logger; reqLogger gets no init call here. setLogger replaces
   * it for later calls.
   */
  private lanvomex.apis.common.logger.Logger logger = new DefaultLoggerImpl();

  /**
   * Used by dumpMarkers. setReqLogger can swap it.
   */
  private lanvomex.apis.common.logger.Logger reqLogger = new DefaultLoggerImpl();

  private static final Logger log4jlogger = Logger.getLogger(Com.class);

  private String jobid;

  /*** diploma sequence number used for audit commands ***/
  private Integer detailseqno;

  /**
   * Derived by setCatlyt. It stays null until setCatlyt is called, because catlyt itself has no
   * initializer.
   */
  private CatalogYearTerm catlytAsYt;

  /*** used for changing alternate catlyts***/
  private Map<String, String> sysinAcatlyts = new HashMap<String, String>();

  /*** careful : this should only be used during reset sysin reset method call  ***/
  private Map<String, String> sysinLtext = new HashMap<String, String>();

  /**
   * Null means no filter: isReportEnabled then returns true for every report name.
   */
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

  /**
   * A reference that clone shares rather than copies, so a clone writes through the same writer.
   */
  private ThreadSafeReportWriter threadSafeReportWriter = null;

  private char fmtrtitle = ' ';

  /**
   * Lowered by decrementHoursDropLimit and floored at -1. hoursDropLimitReached reports true once
   * it drops below zero.
   */
  private double hoursDropLimit = 16.0;

  /**
   * A path one directory up from the working directory, built with FileUtils.FILE_SEPARATOR.
   * setLogSavePath ignores a blank replacement.
   */
  private String logSavePath = ".." + FileUtils.FILE_SEPARATOR + "logs";

  private String stutoxml = " ";

  private String altheader = "";

  private char datesep = '-';

  private char takencrshd = 'S';

  boolean forceRefresh = false;

  boolean forceFullCourseProcessing = false;

  /**
   * Starts at -1, so the first incrementSDLCallCount brings it to 0.
   */
  int sdlCallCount = -1;

  /**
   * isForcesdl needs a value above 1 here, so the default 0 and a value of 1 both leave it false.
   */
  int sdlcallmax = 0;

  private char showcflg = 'Y';

  /**
   * isDarwinReplaceProcess is true only for 'D', so the default 'U' reads as false.
   */
  private char replacompr = 'U';

  /**
   * isReplaceAllRgradeBlankC is true for anything except 'D', so the default 'U' reads as true;
   * blankcps works the same way.
   */
  private char blankcrgrd = 'U';

  private char blankcps = 'U';

  /**
   * Only the getter and setter use this value.
   */
  private char auditexcps = 'F';

  /**
   * isLinkBeforeDupProc is true only when this is 'B'; the blank default gives false.
   */
  private char lnkbefdup = ' ';

  /**
   * Constructor
   */
  public Com() {
    // The logger is initialised before anything else logs. buildCondtb must run before
    // setComWrapUp, because setComWrapUp builds its condition-code sets against condtb, which is
    // empty until buildCondtb joins the reserved and user strings.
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

    // Produces one row per qualifying bean property plus a final conds row. Each row has a fresh
    // ComTablePK whose comfield is the bean property name, for example "crsbgn".
    List<ComTable> comList = new ArrayList<ComTable>();

    // BeanWrapperImpl lists JavaBean properties found from getter and setter names. A setter-only
    // name such as cc1, ltext1 or gstakentex yields a descriptor with no read method, which the
    // type check below skips.
    BeanWrapperImpl bw = new BeanWrapperImpl(this);
    PropertyDescriptor[] descArray = bw.getPropertyDescriptors();

    for (int i = 0; i < descArray.length; i++) { // process all fields of this object

      PropertyDescriptor pd = descArray[i];

      ComTable comTable = new ComTable();
      ComTablePK pk = new ComTablePK();
      comTable.setComp_id(pk);
      pk.setComfield(pd.getName());

      // Only String, int, boolean, char and Integer getters qualify, so BigDecimal, list, map,
      // array, enum and CatalogYearTerm properties are not exported. Read-only boolean getters
      // such as isCheckDate still qualify and export under the name checkDate.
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


        // A String property with a null value is skipped entirely, so no row is produced for it.
        // An empty string is kept.
        if (pd.getPropertyType().equals(String.class)) {
          Object o = bw.getPropertyValue(pk
              .getComfield());
          if (o == null)
            continue;
          comTable.setComvalue((String) o);
        } else if (pd.getReadMethod().getReturnType()
            .getName().equals("int")) {
          // Exports the getter's result, not the raw field. getCrsbgn returns the zero-based
          // value, so the default exports as "3", and getFulldemo's combined text is what fulldemo
          // exports.
          comTable.setComvalue(String.valueOf(((Integer) bw.getPropertyValue(pd.getName()))));
        } else if (pd.getReadMethod().getReturnType()
            .getName().equals("boolean")) {
          comTable.setComvalue(String.valueOf(((Boolean) bw.getPropertyValue(pd.getName()))));
        } else if (pd.getReadMethod().getReturnType()
            .getName().equals("char")) {
          // The char value becomes a one-character string, so the default blank flags export as "
          // ".
          comTable.setComvalue(String.valueOf(((Character) bw.getPropertyValue(pd.getName()))));
        } else if (pd.getReadMethod().getReturnType()
            .getName().equals("java.lang.Integer")) {
          comTable.setComvalue((String.valueOf(((Integer) bw.getPropertyValue(pd.getName())))));
        }
        comList.add(comTable);
      } // end this is a property of a recognized type

    } // end process all fields of this object

    // handle sysCondSet, a different kind of object

    ComTable comTable = new ComTable();
    ComTablePK pk = new ComTablePK();
    comTable.setComp_id(pk);
    pk.setComfield("conds");
    // The value string of the current sysCondSet is stored under the field name conds.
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
    // An empty loc is not "default", so this overload sends its debug lines to the audit logger
    // rather than to log4j.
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

    // Returning here also skips setComWrapUp, so a null list leaves the derived condition sets and
    // lists as they were.
    if (comVars == null) {
      return;
    }

    // Only the loc value "default" routes the trace to the class's log4j logger; every other loc
    // uses the audit logger.
    boolean auditDebug = true;
    if (StringUtils.equals("default", loc)) {
      auditDebug = false; // turn off extra debug logging
    }

    comDebug("", auditDebug);
    comDebug("Com table to be set with " + comVars.size() + " elements from " + loc, auditDebug);

    int count = 1;

    /* loop through the rows of the com table */
    for (ComTable ct : comVars) {

      // Updated before the row is processed, so the debug line for this row already shows its own
      // key.
      if (ct.getComp_id().getComkey() != null) {
        comKey = ct.getComp_id().getComkey();
      }

      // The field name is trimmed and lowercased, and a null name becomes "". This makes " CRSBGN
      // " and "crsbgn" address the same field.
      String fieldName = StringUtils.lowerCase(StringUtils.trimToEmpty(ct.getComp_id()
          .getComfield()));
      String fieldValue = ct.getComvalue();

      // During a "sysin" load, any field whose name contains acatlyt, such as acatlyt3, is kept
      // aside in sysinAcatlyts rather than applied, and it does not advance the row counter.
      if ((StringUtils.contains(fieldName, "acatlyt"))
          && (StringUtils.equals("sysin", loc))) {
        sysinAcatlyts.put(fieldName, fieldValue);
        continue;
      }

      // The same diversion for ltext names such as ltext2 during a "sysin" load: they go to
      // sysinLtext and are not applied.
      if ((StringUtils.contains(fieldName, "ltext"))
          && (StringUtils.equals("sysin", loc))) {
        sysinLtext.put(fieldName, fieldValue);
        continue;
      }

      // count is still 1 on the first row that is not diverted, so the key line is logged once
      // before that row.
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

    // Runs after all rows are applied, so condition sets and substitution lists reflect the
    // freshly loaded condtb, conddupl, condsr and numbered fields.
    this.setComWrapUp();
  } // end setCom

  /**
   * Appends to the existing markers without clearing them, so calling it twice with the same
   * helper duplicates every entry. Each request's drtype must be non-empty, because only its first
   * character is taken.
   */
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

  /**
   * Clears the list first, so the result holds only the helper's markers.
   */
  public void setMarkers(ComHelper comHelper, String loc) {
    markers = new ArrayList<Marker>();
    addMarkers(comHelper, loc);
  }

  /**
   * Empties the helper's list before copying, so after the call the helper mirrors this object's
   * markers exactly. When no markers are defined the helper ends up empty.
   */
  public void setComHelperMarkers(ComHelper comHelper) {
    comHelper.setMarkers(new ArrayList<StuMarkerReq>());
    if (markersDefined()) {
      for (Marker marker : getMarkers()) {
        comHelper.addMarker(marker.getMarkerName(), marker.getDrval(), Character.toString(marker
            .getDrtype()), marker.getInstcd(), marker.getCatlyt().getYearTerm());
      }
    }
  }

  /**
   * False both for a null list and for an empty one.
   */
  public boolean markersDefined() {
    return (getMarkers() != null) && (getMarkers().size() > 0);
  }

  /**
   * @param message
   * @param auditLogger
   */
  private void comDebug(String message, boolean auditLogger) {
    // A true flag writes through the audit logger, a false one through the class's log4j logger.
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
    // The existing sysCondSet values are re-read against the current condtb, so codes already
    // present survive a rebuild. keepCond and retainConds are rebuilt from conddupl and condsr,
    // and cassysc is added afterwards.
    sysCondSet = new ConditionCodeSet(condtb, sysCondSet.getValuesSet());
    /*** set the condition codes for which duplicate credit is kept ***/
    keepCond = new ConditionCodeSet(condtb, conddupl);
    /*** set the condition codes that are to be retained on the course table ***/
    retainConds = new ConditionCodeSet(condtb, condsr);
    /*** add the system entered condition code to the condition codes ***/
    sysCondSet.add(cassysc);
    /*** build the final substitution templates ***/
    keepsysuc = new ArrayList<String>(5);
    // keepsysuc, mapdarsc and mapsysuc are rebuilt from scratch on each call, so repeated calls
    // always leave exactly five entries in each list.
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

    // Repeats the rule in setIgnoreip for the case where ignoreip got 'A' without going through
    // that setter. Any other value leaves skipignore untouched.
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
    // RIGHT_TRIM_FIELDS is checked before DO_NOT_TRIM_FIELDS. Each branch passes a different pair
    // of flags to ReflectionSetter, and a name in neither list takes the last branch.
    if (isRightTrimField(fieldIn)) {
      ReflectionSetter.setField(this, fieldIn, fieldValue, false, false);
    } else if (isNoTrimField(fieldIn)) {
      ReflectionSetter.setField(this, fieldIn, fieldValue, false, true);
    } else {
      ReflectionSetter.setField(this, fieldIn, fieldValue, true, false);
    }

  } // end setField

  /**
   * A null name trims to null, and equalsIgnoreCase with null is false, so a null name matches
   * neither list.
   */
  private boolean isRightTrimField(String fieldIn) {

    for (String field : RIGHT_TRIM_FIELDS) {
      if (StringUtils.equalsIgnoreCase(StringUtils.trim(fieldIn), field))
        return true;
    }

    return false;
  }

  /**
   * Same matching as isRightTrimField: trimmed and case-insensitive, so " ltext " matches "LTEXT".
   */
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
    // The job institution, user and job id are copied unconditionally, so null values from the
    // batch overwrite earlier ones.
    setJobInstid(auditBatch.getJobInstid());
    setJobInstcd(auditBatch.getJobInstcd());

    setUserid(auditBatch.getUserid());

    setJobid(auditBatch.getJobid());

    // Goes through setEvalrun(String), so an empty evalsw becomes ' ', which sets runAudit only.
    setEvalrun(jobqDetail.getEvalsw());
    // A null report type becomes "" before setRptType trims and uppercases it.
    setRptType(StringUtils.defaultIfEmpty(auditBatch.getRptType(), ""));

    // source is jobqDetail

    setStuid(StringUtils.defaultIfEmpty(jobqDetail.getStuno(), stuid));
    // Each of these request values is applied only when non-blank, so a blank request field leaves
    // the loaded setting in force.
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

    // A forced program also sets forcedprog, which turns isForcesdl off.
    if (StringUtils.isNotBlank(jobqDetail.getFdprog())) {
      setDprog(jobqDetail.getFdprog());
      setForcedprog(true);
    }
    // setCatlyt also rebuilds catlytAsYt, and forcecatalog records that the catalog came from the
    // request.
    if (StringUtils.isNotBlank(jobqDetail.getFcatlyt())) {
      setCatlyt(jobqDetail.getFcatlyt());
      setForcecatalog(true);
    }
    if (StringUtils.isNotBlank(jobqDetail.getSinstid())) {
      // Right-padded to eight characters and then cut to eight: "AB" becomes "AB" plus six spaces,
      // and "ABCDEFGHIJ" becomes "ABCDEFGH".
      setForceInstid(StringUtils.substring(StringUtils.rightPad(jobqDetail
          .getSinstid(), 8), 0, 8));
    }
    if (StringUtils.isNotBlank(jobqDetail.getSinstcd())) {
      // The same pad-and-cut rule with width three: "A" becomes "A  " and "ABCD" becomes "ABC".
      setForceInstcd(StringUtils.substring(StringUtils.rightPad(jobqDetail
          .getSinstcd(), 3), 0, 3));
    }

    // Whether this mask takes effect depends on how REQUEST ranks against the source of the last
    // change, as setDpmask decides.
    setDpmask(jobqDetail.getFdpmask(), DpmaskSource.REQUEST);

    setSoprid(StringUtils.defaultIfEmpty(jobqDetail.getSoprid(), soprid));
    char localRevart = ' ';
    // Only the first character is tested. A value with a leading space, such as " R", passes the
    // blank test but hits the ' ' case, leaving revart and the binst values unchanged.
    if (StringUtils.isNotBlank(jobqDetail.getRevart())) {
      localRevart = jobqDetail.getRevart().charAt(0);

      switch (localRevart) {
        case ' ':
          break;
        case 'R' :
        case 'S' :
          setRevart(localRevart);
          // The three values are stored non-null; a missing one becomes "".
          setBinstid(StringUtils.defaultString(jobqDetail.getBinstid()));
          setBinstcd(StringUtils.defaultString(jobqDetail.getBinstcd()));
          setByttaken(StringUtils.defaultString(jobqDetail.getBytaken()));
          break;
        default :
          /*** invalid reverse articulation code ***/
          setRevart(' ');
          setBinstid("");
          setBinstcd("");
          setByttaken("");
      }
    }
    // Only the first character of a non-empty what-if value is kept.
    if ((jobqDetail.getDwhatif() != null) && (StringUtils.isNotEmpty(jobqDetail.getDwhatif()))) {
      setWifread(jobqDetail.getDwhatif().charAt(0));
    }

    // Logs the request-derived values once they are all in place.
    this.dumpAuditRequestVars();
  } // end assignAuditRequestVars

  /**
   * Build the condition code table from the reserved characters followed by
   * the user-defined condition code characters.
   */
  private void buildCondtb() {
    // condtbres is used as stored, with its padding, while each condtbus string is trimmed, so
    // condtb positions for the user codes begin right after the 20 reserved characters.
    setCondtb(condtbres + StringUtils.trimToEmpty(condtbus1)
        + StringUtils.trimToEmpty(condtbus2)
        + StringUtils.trimToEmpty(condtbus3)
        + StringUtils.trimToEmpty(condtbus4));
  } // end buildCondtb

  /**
   * Fills every null or blank alternate slot, including slot 0, with catlyt through
   * setAcatlyt(int, String), which pads to six characters. If catlyt is itself blank that setter
   * ignores it, so those slots stay as they were.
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
   * The copy shares every field not listed in the class comment, including ltext, so setLtext on a
   * clone also changes the original's lines.
   */
  public Object clone() throws CloneNotSupportedException {

    try {
      Com result = (Com) super.clone();
      // New list, same Marker objects: changing a marker's fields through the clone also changes
      // it in the original.
      result.setMarkers(new ArrayList<Marker>(this.markers));
      // The copies are ordinary ArrayLists holding the same 50 entries, while the original keeps
      // its fixed-size lists.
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

      // Built from initialConds, the value last passed to setConds, rather than the current codes,
      // so codes added later through addSystemConditionCodes are not present in the clone's set.
      result.setSysCondSet(new ConditionCodeSet(result.condtb, result.initialConds));
      return result;

    } catch (CloneNotSupportedException e) {
      logger.error("Error found attempting to clone Marker: " + e.getMessage());
      throw e;
    }
  }

  /**
   * A plain field-by-field copy: every list, map, array and condition set is shared with the
   * original.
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
    // Compares all non-static, non-transient fields reflectively, so two instances are equal only
    // when every setting, list and logger reference matches.
    return EqualsBuilder.reflectionEquals(this, obj);
  }

  /**
   * Compares only instcd, instid and instidq, each null-safe, and requires the exact same class,
   * so two runs for one institution compare equal here even when every other setting differs.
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
    // Reflective over the same fields that equals compares, which keeps it consistent with equals
    // but means any setter call can change the hash.
    return HashCodeBuilder.reflectionHashCode(this);
  }

  public String toString() {
    return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
  }

	/**
	 * @return String containing the values of all the Com class data members.
	 */
	public String dump()
	{
		// Each property line starts with 22 spaces, then the uppercased property name padded to 15
		// characters.
		String indent = StringUtils.rightPad("", 22);
		StringBuilder sb = new StringBuilder();

		sb.append( "Dump of Com fields: " ).append( DarsStringUtils.LINE_SEPARATOR );

		BeanWrapper wrapper = new BeanWrapperImpl(this);
		// Property descriptors give the uppercased bean name, not the field name, so a getter-only
		// property such as checkDate is listed as CHECKDATE.
		for( PropertyDescriptor descriptor : wrapper.getPropertyDescriptors() )
        {
            String fieldName = StringUtils.upperCase(descriptor.getName());
            // DprogPK properties are not dumped.
			if (descriptor == null || descriptor.getReadMethod() == null || descriptor.getReadMethod().getReturnType() == DprogPK.class)
			{
				continue;
			}

			try
			{
				String fieldValue = "";
				// Arrays are printed element by element with ", " between them. The cast tries
				// String[] first, then int[], then char[], invoking the getter again each time,
				// and an array of any other type is printed with an empty value.
				if (descriptor.getReadMethod().getReturnType().isArray())
                {
                    // Try String[], then int[], then char[].
                    try {
    					String[] tmparray = (String[])descriptor.getReadMethod().invoke(this);
    					// The flag is set after the first element is written, so every later
    					// element is preceded by the separator: a textorder of {0, 1} prints "0,
    					// 1".
    					boolean first = false;
    					for (String s : tmparray) {
    						if (first)
    							fieldValue += ", ";
    						fieldValue += s;
    						first = true;
    					}
                    } catch (ClassCastException cce) {
                        try {
                            int[] tmparray = (int[])descriptor.getReadMethod().invoke(this);
    	                    boolean first = false;
                            for (int s : tmparray) {
    							if (first)
    								fieldValue += ", ";
    							fieldValue += s;
    							first = true;
    						}
                        } catch (ClassCastException cce2) {
                            try {
                                char[] tmparray = (char[])descriptor.getReadMethod().invoke(this);
        	                    boolean first = false;
                                for (char s : tmparray) {
            							if (first)
            								fieldValue += ", ";
            							fieldValue += s;
            							first = true;
            						}
                            } catch (ClassCastException cce3) {
                                // nothing to do here - just skip it.
                            }
                        }
                    }
    				sb.append(indent + StringUtils.rightPad(fieldName, 15) + " = " + fieldValue);
    				sb.append(System.getProperty("line.separator"));
				}
				else
				{
					// Non-array values use their string form, so a null String prints as "null".
					sb.append(indent + StringUtils.rightPad(fieldName, 15) + " = " + descriptor.getReadMethod().invoke(this));
					sb.append(System.getProperty("line.separator"));
				}
			}
			catch (IllegalArgumentException e)
			{
				// A failing getter prints its stack trace, and the loop goes on to the next
				// property, so one bad property does not stop the dump.
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

    /**
     * Writes one line per value taken from an audit request. wifread is read from the field
     * because it is printed as a raw char.
     */
    public void dumpAuditRequestVars()
    {
        if( logger.isInfoEnabled() )
        {
            logger.debug("");
            logger.debug("Com variables set from audit request: ");
            logger.debug("                     Field: stuid       Value: " + getStuid());
            logger.debug("                     Field: evalrun     Value: " + getEvalrun());
            logger.debug("                     Field: test        Value: " + getTest());
            logger.debug("                     Field: noreport    Value: " + getNoreport());
            logger.debug("                     Field: pntreq      Value: " + getPntreq());
            logger.debug("                     Field: listall     Value: " + getListall());
            logger.debug("                     Field: dprog       Value: " + getDprog());
            logger.debug("                     Field: dpmask      Value: " + getDpmask());
            logger.debug("                     Field: catlyt      Value: " + getCatlyt());
            logger.debug("                     Field: sinstid     Value: " + getSinstid());
            logger.debug("                     Field: sinstcd     Value: " + getSinstcd());
            logger.debug("                     Field: soprid      Value: " + getSoprid());
            logger.debug("                     Field: revart      Value: " + getRevart());
            logger.debug("                     Field: binstid     Value: " + getBinstid());
            logger.debug("                     Field: binstcd     Value: " + getBinstcd());
            logger.debug("                     Field: byttaken    Value: " + getByttaken());
            logger.debug("                     Field: wifread     Value: " + wifread);
        }
    }

    /**
     * Goes to reqLogger rather than the general logger. An empty or null marker list prints
     * "empty".
     */
    public void dumpMarkers()
    {
        if( reqLogger.isDebugEnabled() )
        {
            reqLogger.debug( "Markers:");
            if (!CollectionUtils.isEmpty(markers))
            {
                for (Marker m : markers)
                {
                    reqLogger.debug("     " + m.toString());
                }
            }
            else
            {
                reqLogger.debug("     empty");
            }
        }

    }
    // ----------------------------------------------------------------------
    // Dumps the variables set from student data
    // ----------------------------------------------------------------------
    public void dumpStudentVars()
    {
        if( logger.isDebugEnabled() )
        {
            logger.debug("");
            logger.debug("Com variables set from student data:");
            logger.debug("                     Field: stumastno   Value: " + getStuMastNo());
            logger.debug("                     Field: tct         Value: " + getTct());
            logger.debug("                     Field: nodflt      Value: " + getNodflt());
            logger.debug("                     Field: Ltext");
            for(String s : ltext)
            {
                logger.debug("                            " + s);
            }
            logger.debug("                     Field: dprog       Value: " + getDprog());
            logger.debug("                     Field: catlyt      Value: " + getCatlyt());
            logger.debug("                     Field: acatlyt");

            // acatlyt entries are numbered from 1 and null slots are skipped. A null markers list
            // throws inside this block, and the exception is logged as an error instead of
            // escaping.
            try {
                int counter = 0;
                for(String cyt : acatlyt)
                {
					counter++;
					if (cyt != null)
					{
						logger.debug("       "+counter+": " +cyt);
					}
                }
                logger.debug("                     Field: markers");
                for(Marker m : markers)
                {
                    logger.debug("                            " + m.toString());
                }
            } catch (NullPointerException e) {
                logger.error(e.toString());
            }
        }
    }

    /**
     * Joins instidq, instid and stuid with ", ", printing null for any that is unset.
     */
    public String getStudentKeyString() {
        return getInstidq() + ", " + getInstid() + ", " + getStuid();
    }

    /**
     * catlyt must be set before this is called, because its toString becomes the key's dpfyt.
     */
    public DprogPK getDprogKey()
	{
		DprogPK dprogPk = new DprogPK();
		dprogPk.setInstidq(instidq);
		dprogPk.setInstid(instid);
		dprogPk.setInstcd(instcd);
		dprogPk.setDprog(dprog);
		dprogPk.setDpfyt(catlyt.toString());
		return dprogPk;
	}

    public char getAddstu()
    {
        return addstu;
    }

    public void setAddstu(char addstu)
    {
        this.addstu = addstu;
    }

    public char getAdjallc()
    {
        return adjallc;
    }

    public void setAdjallc(char adjallc)
    {
        this.adjallc = adjallc;
    }

    public char getAdjdown()
    {
        return adjdown;
    }

    public void setAdjdown(char adjdown)
    {
        this.adjdown = adjdown;
    }

    public char getAdjustflg()
    {
        return adjustflg;
    }

    public void setAdjustflg(char adjustflg)
    {
        this.adjustflg = adjustflg;
    }

    public char getAdjustzero()
    {
        return adjustzero;
    }

    public void setAdjustzero(char adjustzero)
    {
        this.adjustzero = adjustzero;
    }

    public char getAestrflg()
    {
        return aestrflg;
    }

    public void setAestrflg(char aestrflg)
    {
        this.aestrflg = aestrflg;
    }

    public char getAllowsplit()
    {
        return allowsplit;
    }

    public void setAllowsplit(char allowsplit)
    {
        this.allowsplit = allowsplit;
    }

    public char getAltcflg()
    {
        return altcflg;
    }

    public void setAltcflg(char altcflg)
    {
        this.altcflg = altcflg;
    }

    public String getAlttext()
    {
        return alttext;
    }

    public void setAlttext(String alttext)
    {
        this.alttext = alttext;
    }

    public char getAnyc()
    {
        return anyc;
    }

    /**
     * Keeps anyCString in step with the new wildcard character.
     */
    public void setAnyc(char anyc)
    {
        this.anyc = anyc;
        anyCString = String.valueOf(anyc);
    }

    public String getAnycString()
    {
        return anyCString;
    }

    public String getArrowtext()
    {
        return arrowtext;
    }

    public void setArrowtext(String arrowtext)
    {
        this.arrowtext = arrowtext;
    }

    public char getArthometa()
    {
        return arthometa;
    }

    public void setArthometa(char arthometa)
    {
        this.arthometa = arthometa;
    }

    public char getAssignc2()
    {
        return assignc2;
    }

    public void setAssignc2(char assignc2)
    {
        this.assignc2 = assignc2;
    }

    public char getAssignm()
    {
        return assignm;
    }

    public void setAssignm(char assignm)
    {
        this.assignm = assignm;
    }

    public char getBackout()
    {
        return backout;
    }

    public void setBackout(char backout)
    {
        this.backout = backout;
    }

    public int getBdeptend()
    {
        return bdeptend;
    }

    public void setBdeptend(int bdeptend)
    {
        this.bdeptend = bdeptend;
    }

    public int getBgnindx()
    {
        return bgnindx;
    }

    public void setBgnindx(int bgnindx)
    {
        this.bgnindx = bgnindx;
    }

    public String getBiname()
    {
        return biname;
    }

    public void setBiname(String biname)
    {
        this.biname = biname;
    }

    public String getBinstcd()
    {
        return binstcd;
    }

    public void setBinstcd(String binstcd)
    {
        this.binstcd = binstcd;
    }

    public String getBinstid()
    {
        return binstid;
    }

    public void setBinstid(String binstid)
    {
        this.binstid = binstid;
    }

    public char getBlankc()
    {
        return blankc;
    }

    public void setBlankc(char blankc)
    {
        this.blankc = blankc;
    }

    /**
     * Built on each call, so it always reflects the current blankc.
     */
    public String getBlankCString()
    {
        return String.valueOf(this.blankc);
    }

    public String getBlk()
    {
        return blk;
    }

    public void setBlk(String blk)
    {
        this.blk = blk;
    }

    public char getBotctl()
    {
        return botctl;
    }

    public void setBotctl(char botctl)
    {
        this.botctl = botctl;
    }

    public char getBsyscond()
    {
        return bsyscond;
    }

    public void setBsyscond(char bsyscond)
    {
        this.bsyscond = bsyscond;
    }

    public String getByttaken()
    {
        return byttaken;
    }

    public void setByttaken(String byttaken)
    {
        this.byttaken = byttaken;
    }

    public char getCalcflg()
    {
        return calcflg;
    }

    public void setCalcflg(char calcflg)
    {
        this.calcflg = calcflg;
    }

    public String getCalcgrp()
    {
        return calcgrp;
    }

    public void setCalcgrp(String calcgrp)
    {
        this.calcgrp = calcgrp;
    }

    public char getCassysc()
    {
        return cassysc;
    }

    public void setCassysc(char cassysc)
    {
        this.cassysc = cassysc;
    }

    public String getCatlyt()
    {
        return catlyt;
    }

    /**
     * A null catalog still gives a non-null catlytAsYt, built from "", while catlyt itself stays
     * null.
     */
    public void setCatlyt(String catlyt)
    {
        this.catlyt = catlyt;
        this.catlytAsYt = new CatalogYearTerm(StringUtils.defaultString(catlyt));
    }

    public CatalogYearTerm getCatlytAsYt()
    {
        return catlytAsYt;
    }

    public String getCatlyttxt()
    {
        return catlyttxt;
    }

    public void setCatlyttxt(String catlyttxt)
    {
        this.catlyttxt = catlyttxt;
    }

    public char getFmtrtitle()
    {
        return fmtrtitle;
    }

    public void setFmtrtitle(char fmtrtitle)
    {
       this.fmtrtitle = fmtrtitle;
    }

    /**
     * Returns the backing array itself, so writes by a caller change this object's cc values.
     * getCcovr, getCcpos, getTextorder and getTextpnt do the same.
     */
    public String[] getCc() {
        return cc;
    }

    /**
     * The index must be 0 to 28. Slot 0 is null unless written through the array.
     */
    public String getCc(int ccpos)
    {
        return cc[ccpos];
    }

    /**
     * Each numbered setter writes the slot with its own number, so setCc28 fills the last slot and
     * no setter reaches slot 0.
     */
    public void setCc1(String cc)
    {
        this.cc[1] = cc;
    }

    public void setCc2(String cc)
    {
        this.cc[2] = cc;
    }

    public void setCc3(String cc)
    {
        this.cc[3] = cc;
    }

    public void setCc4(String cc)
    {
        this.cc[4] = cc;
    }

    public void setCc5(String cc)
    {
        this.cc[5] = cc;
    }

    public void setCc6(String cc)
    {
        this.cc[6] = cc;
    }

    public void setCc7(String cc)
    {
        this.cc[7] = cc;
    }

    public void setCc8(String cc)
    {
        this.cc[8] = cc;
    }

    public void setCc9(String cc)
    {
        this.cc[9] = cc;
    }

    public void setCc10(String cc)
    {
        this.cc[10] = cc;
    }

    public void setCc11(String cc)
    {
        this.cc[11] = cc;
    }

    public void setCc12(String cc)
    {
        this.cc[12] = cc;
    }

    public void setCc13(String cc)
    {
        this.cc[13] = cc;
    }

    public void setCc14(String cc)
    {
        this.cc[14] = cc;
    }

    public void setCc15(String cc)
    {
        this.cc[15] = cc;
    }

    public void setCc16(String cc)
    {
        this.cc[16] = cc;
    }

    public void setCc17(String cc)
    {
        this.cc[17] = cc;
    }

    public void setCc18(String cc)
    {
        this.cc[18] = cc;
    }

    public void setCc19(String cc)
    {
        this.cc[19] = cc;
    }

    public void setCc20(String cc)
    {
        this.cc[20] = cc;
    }

    public void setCc21(String cc)
    {
        this.cc[21] = cc;
    }

    public void setCc22(String cc)
    {
        this.cc[22] = cc;
    }

    public void setCc23(String cc)
    {
        this.cc[23] = cc;
    }

    public void setCc24(String cc)
    {
        this.cc[24] = cc;
    }

    public void setCc25(String cc)
    {
        this.cc[25] = cc;
    }

    public void setCc26(String cc)
    {
        this.cc[26] = cc;
    }

    public void setCc27(String cc)
    {
        this.cc[27] = cc;
    }

    public void setCc28(String cc)
    {
        this.cc[28] = cc;
    }

	public String[] getCcovr() {
		return ccovr;
	}

	public String getCcovr(int ccovrpos)
	{
		return ccovr[ccovrpos];
	}

	/**
	 * Numbered like setCc1: setCcovr1 to setCcovr28 fill slots 1 to 28 of ccovr.
	 */
	public void setCcovr1(String cc)
	{
		this.ccovr[1] = cc;
	}

	public void setCcovr2(String cc)
	{
		this.ccovr[2] = cc;
	}

	public void setCcovr3(String cc)
	{
		this.ccovr[3] = cc;
	}

	public void setCcovr4(String cc)
	{
		this.ccovr[4] = cc;
	}

	public void setCcovr5(String cc)
	{
		this.ccovr[5] = cc;
	}

	public void setCcovr6(String cc)
	{
		this.ccovr[6] = cc;
	}

	public void setCcovr7(String cc)
	{
		this.ccovr[7] = cc;
	}

	public void setCcovr8(String cc)
	{
		this.ccovr[8] = cc;
	}

	public void setCcovr9(String cc)
	{
		this.ccovr[9] = cc;
	}

	public void setCcovr10(String cc)
	{
		this.ccovr[10] = cc;
	}

	public void setCcovr11(String cc)
	{
		this.ccovr[11] = cc;
	}

	public void setCcovr12(String cc)
	{
		this.ccovr[12] = cc;
	}

	public void setCcovr13(String cc)
	{
		this.ccovr[13] = cc;
	}

	public void setCcovr14(String cc)
	{
		this.ccovr[14] = cc;
	}

	public void setCcovr15(String cc)
	{
		this.ccovr[15] = cc;
	}

	public void setCcovr16(String cc)
	{
		this.ccovr[16] = cc;
	}

	public void setCcovr17(String cc)
	{
		this.ccovr[17] = cc;
	}

	public void setCcovr18(String cc)
	{
		this.ccovr[18] = cc;
	}

	public void setCcovr19(String cc)
	{
		this.ccovr[19] = cc;
	}

	public void setCcovr20(String cc)
	{
		this.ccovr[20] = cc;
	}

	public void setCcovr21(String cc)
	{
		this.ccovr[21] = cc;
	}

	public void setCcovr22(String cc)
	{
		this.ccovr[22] = cc;
	}

	public void setCcovr23(String cc)
	{
		this.ccovr[23] = cc;
	}

	public void setCcovr24(String cc)
	{
		this.ccovr[24] = cc;
	}

	public void setCcovr25(String cc)
	{
		this.ccovr[25] = cc;
	}

	public void setCcovr26(String cc)
	{
		this.ccovr[26] = cc;
	}

	public void setCcovr27(String cc)
	{
		this.ccovr[27] = cc;
	}

	public void setCcovr28(String cc)
	{
		this.ccovr[28] = cc;
	}


    public String getCdlook()
    {
        return cdlook;
    }

    public void setCdlook(String cdlook)
    {
        this.cdlook = cdlook;
    }

    public String getChead()
    {
        return chead;
    }

    public void setChead(String chead)
    {
        this.chead = chead;
    }

    public char getChgbest2()
    {
        return chgbest2;
    }

    public void setChgbest2(char chgbest2)
    {
        this.chgbest2 = chgbest2;
    }

    public char getCktitle()
    {
        return cktitle;
    }

    public void setCktitle(char cktitle)
    {
        this.cktitle = cktitle;
    }

    public String getClients()
    {
        return clients;
    }

    public void setClients(String clients)
    {
        this.clients = clients;
    }

    public String getCmess()
    {
        return cmess;
    }

    public void setCmess(String cmess)
    {
        this.cmess = cmess;
    }

    public int getCmprbgn()
    {
        return cmprbgn;
    }

    /**
     * Converts a positive one-based position to zero-based (5 becomes 4) but stores zero or a
     * negative value unchanged, so -2 stays -2, unlike setCrsbgn, which clamps to 0.
     */
    public void setCmprbgn(int cmprbgn)
    {
        if( cmprbgn > 0 )
        {
            this.cmprbgn = cmprbgn - 1;
        }
        else
        {
            this.cmprbgn = cmprbgn;
        }
    }

    public int getCmprend()
    {
        return cmprend;
    }

    public void setCmprend(int cmprend)
    {
        this.cmprend = cmprend;
    }

    public char getCncflg()
    {
        return cncflg;
    }

    public void setCncflg(char cncflg)
    {
        this.cncflg = cncflg;
    }

    public char getCncsep()
    {
        return cncsep;
    }

    public void setCncsep(char cncsep)
    {
        this.cncsep = cncsep;
    }

    public char getCol()
    {
        return col;
    }

    public void setCol(char col)
    {
        this.col = col;
    }

    public char getCombinetr0()
    {
        return combinetr0;
    }

    public void setCombinetr0(char combinetr0)
    {
        this.combinetr0 = combinetr0;
    }

    public char getComplete()
    {
        return complete;
    }

    /**
     * Sets the new complete state, unless the current state is 'U'.
     */
    public void setComplete(char param)
    {
        // Once complete is 'U' this setter can no longer change it; only setOverrideComplete can.
        if(this.complete != 'U')
        {
            this.complete = param;
        }
    }

    /**
     * Sets the complete state even when the current state is 'U'.
     */
    public void setOverrideComplete(char param)
    {
        this.complete = param;
    }

    public String getConddupl()
    {
        return conddupl;
    }

    public void setConddupl(String conddupl)
    {
        this.conddupl = conddupl;
    }

	/**
	 * @return the current values of the system condition set
	 */
	public String getConds()
	{
		// Reads the live set, so codes added or removed since setConds are included.
		return sysCondSet.getValuesSet();
	}

    public String getInitialConds() {
        return initialConds;
    }

	/**
	 * Rebuilds the system condition set from condtb and the given values and keeps the values
	 * as the initial conds.
	 */
	public void setConds(String param)
	{
		// The set is built against the current condtb, so condtb should be final before this is
		// called; setComWrapUp later re-reads these values against whatever condtb then holds.
		sysCondSet = new ConditionCodeSet(condtb, param);
        initialConds = param;
	}

	public String getCondsr()
	{
		return condsr;
	}

    /*
     * @return the system conditions that are to be retained
     */
    public ConditionCodeSet getRetainConds() {
        return retainConds;
    }

	public void setCondsr(String param)
	{
		condsr = param;
	}

	public String getCondsysr()
	{
		return condsysr;
	}

	public void setCondsysr(String param)
	{
		condsysr = param;
	}

	public String getCondtb()
	{
		return condtb;
	}

	public String getCondtb(int i)
	{
		// StringUtils.substring returns "" rather than throwing for a position past the end: with
		// the default 67-character table, index 0 gives "I" and index 67 gives "".
		return StringUtils.substring(condtb, i, i+1);
	}


	public void setCondtb(String param)
	{
		condtb = param;
	}

	public String getCondtbx()
	{
		return condtbx;
	}

	public void setCondtbx(String param)
	{
		condtbx = param;
	}

	/**
	 * get the conflict prefix string
	 */
	public String getConflchr()
	{
		return conflchr;
	}

	/**
	 * set the conflict prefix string
	 */
	public void setConflchr(String param)
	{
		conflchr = param;
	}

	public String getCourse()
	{
		return course;
	}

	public void setCourse(String param)
	{
		course = param;
	}

	public String getCoursestext()
	{
		return coursestext;
	}

	public void setCoursestext(String param)
	{
		coursestext = param;
	}

	/**
	 * alternate setter name for coursestext
	 */
	public void setCoursestex(String param)
	{
		coursestext = param;
	}

	public String getCoursetext()
	{
		return coursetext;
	}

	public void setCoursetext(String param)
	{
		coursetext = param;
	}

	public String getCrlink()
	{
		return crlink;
	}

	public void setCrlink(String param)
	{
		crlink = param;
	}

	public String getCrlinstcd()
	{
		return crlinstcd;
	}

	public void setCrlinstcd(String param)
	{
		crlinstcd = param;
	}

	public char getCrlstrflg()
	{
		return crlstrflg;
	}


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

  public void setCrsbgn(int crsbgn) {
    // Positive input is one-based and stored minus one (4 becomes 3). Zero and negatives are
    // clamped to 0, so -5 stores 0.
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
   * A second setter name, missing the final t, for the cstakentext caption.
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

  public boolean isCheckDate() {
    // True only when curytskip is 'Y' and curyt has non-blank text; either condition alone gives
    // false.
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

  public void setDeptbgn(int deptbgn) {
    // Same conversion as setCrsbgn: 1 stores 0, 10 stores 9, and anything below 1 stores 0.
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

  public void setDerc(char derc) {
    // Keeps derCString equal to the new character.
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
    // A blank mask with dpmaskctl 'B' is accepted from any source, even one ranked lower than the
    // last change, and it still overwrites dpmaskSource, which can lower the recorded rank. A
    // non-blank mask is stored uppercase: "ab1" becomes "AB1".
    if (source >= dpmaskSource && StringUtils.isNotBlank(dpmask)) {
      if (StringUtils.equals(getBlankCString(), dpmask)) {
        this.dpmask = ""; // wipeout dpmask - spaces is changed to empty string
      } else {
        if (logger.isDebugEnabled()) {
          logger.debug("dpmask set to: " + dpmask + " by " + source);
        }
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
   * Takes the mask as given, with no rank check, no uppercasing and no blank-C test. Null becomes
   * "", and the source is recorded whatever its rank.
   */
  public void setDpmaskNoSourceControl(String dpmask, int source) {
    if (logger.isDebugEnabled()) {
      logger.debug("dpmask set to: " + dpmask + " by " + source);
    }
    this.dpmask = StringUtils.defaultIfEmpty(dpmask, "");
    dpmaskSource = source;
  }

  /**
   * Uses the COM rank, so a mask from a higher-ranked source set earlier is not replaced.
   */
  public void setDpmask(String dpmask) {
    setDpmask(dpmask, DpmaskSource.COM);
  }

  public String getDprog() {
    return dprog;
  }

  public void setDprog(String dprog) {
    // Uppercased on the way in; null stays null.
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

  public void setEvalrun(char evalrun) {
    this.evalrun = evalrun;
    // All three flags are cleared first, so each call reflects only the new code and not earlier
    // ones.
    this.runAudit = false;
    this.runTransfer = false;
    this.sortCoursesYT = false;
    // The default label sits before 'C' and 'E', so 'A' and 'H' fall through to it. Worked cases:
    // 'A' sets transfer and audit, 'C' sets transfer only, and 'D', ' ' or any unlisted code sets
    // audit only.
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
    // 'S' goes through the default branch first, so it runs the audit and also sorts courses by
    // year/term.
    if (evalrun == 'S') {
      sortCoursesYT = true;
    }
  }

  public void setEvalrun(String evalrun) {
    // An empty or null code becomes ' ', which the switch treats like any unlisted code and so
    // runs the audit only.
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

  public String getFulldemo() {
    // When both parts are set, fulldemo1 is padded to 65 characters before fulldemo2 is appended:
    // "ABC" and "XYZ" give "ABC", 62 spaces, then "XYZ", 68 characters in all. A blank fulldemo1
    // returns fulldemo regardless of fulldemo2.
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

  public void setGparound(char gparound) {
    // A digit flag from '1' to '4' sets that scale with HALF_UP: '2' gives scale 2. Any other
    // character, including '0' or '5', resets the flag to blank, the scale to 3 and the mode to
    // DOWN.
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

  public void setPctround(char pctround) {
    this.pctround = pctround;
    // 'R' selects HALF_UP, and 'T' or any other flag selects DOWN. setPctRoundingMode can later
    // change the mode without touching pctround.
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

  public void setPctRoundingMode(RoundingMode percentRoundingMode) {
    pctRoundingMode = percentRoundingMode;
  }

  public char getGpatest() {
    return gpatest;
  }

  public void setGpatest(char gpatest) {
    // Keeps gpatestString equal to the new flag.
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

  public void setIgnoreip(char ignoreip) {
    this.ignoreip = ignoreip;
    // 'A' also turns skipignore on, but another value does not turn it back off.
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

  public void setInitflg(char initflg) {
    // 'C' selects one column and any other flag two, written to ncol before the flag itself is
    // stored.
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

  public void setInstcd(String instcd) {
    // Uppercased on the way in, as are instid and instidq, so equalsInst compares uppercase
    // values; null stays null.
    this.instcd = StringUtils.upperCase(instcd);
  }

  public String getInstid() {
    return instid;
  }

  public void setInstid(String instid) {
    this.instid = StringUtils.upperCase(instid);
  }

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		this.instidq=StringUtils.upperCase(instidq);
	}

	/**
	 * @return the incltxtkey
	 */
	public String getIncltxtkey() {
		return incltxtkey;
	}

	/**
	 * @param key the incltxtkey to set
	 */
	public void setIncltxtkey(String key) {
		incltxtkey = key;
	}

	public String getInstitle1() {
		return institle1;
	}

	public void setInstitle1(String institle1) {
		this.institle1=institle1;
	}

	public String getInstitle2() {
		return institle2;
	}

	public void setInstitle2(String institle2) {
		this.institle2=institle2;
	}

	public char getIp() {
		return ip;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh=forceRefresh;
	}

	public boolean isForceFullCourseProcessing() {
		return forceFullCourseProcessing;
	}

	public void setForceFullCourseProcessing(boolean forceFullCourseProcessing) {
		this.forceFullCourseProcessing=forceFullCourseProcessing;
	}

	public int getSDLCallCount() {
		return sdlCallCount;
	}

	public void setSDLCallCount(int forceSDLCount) {
		this.sdlCallCount=forceSDLCount;
	}

	public void incrementSDLCallCount() {
		// No upper bound is checked here against sdlcallmax.
		sdlCallCount++;
	}

	public int getSdlcallmax() {
		return sdlcallmax;
	}

	public void setSdlcallmax(int forcesdlmx) {
		this.sdlcallmax=forcesdlmx;
	}

	public boolean isForcesdl() {
		// True only when no program was forced and more than one call is allowed: sdlcallmax 2
		// with forcedprog false gives true, and the same with forcedprog true gives false.
		return !isForcedprog() && (sdlcallmax > 1);
	}

	public String getVartext() {
		return vartext;
	}

	public void setVartext(String vartext) {
		this.vartext=vartext;
	}

	public void setIp(char ip) {
		this.ip=ip;
	}

	public String getIpchr() {
		return ipchr;
	}

	public void setIpchr(String ipchr) {
		this.ipchr=ipchr;
	}

	public String getIpmess() {
		return ipmess;
	}

	public void setIpmess(String ipmess) {
		this.ipmess=ipmess;
	}

	public String getIpsrstub() {
		return ipsrstub;
	}

	public void setIpsrstub(String ipsrstub) {
		this.ipsrstub=ipsrstub;
	}

	public String getIpsrtext() {
		return ipsrtext;
	}

	public void setIpsrtext(String ipsrtext) {
		this.ipsrtext=ipsrtext;
	}

	public String getIpstub() {
		return ipstub;
	}

	public void setIpstub(String ipstub) {
		this.ipstub=ipstub;
	}

	public String getIpsymbol() {
		return ipsymbol;
	}

	public void setIpsymbol(String ipsymbol) {
		this.ipsymbol=ipsymbol;
	}

	public String getIptext() {
		return iptext;
	}

	public void setIptext(String iptext) {
		this.iptext=iptext;
	}

	public char getIptotalflg() {
		return iptotalflg;
	}

	public void setIptotalflg(char iptotalflg) {
		this.iptotalflg=iptotalflg;
	}

	public String getIrname() {
		return irname;
	}

	public void setIrname(String irname) {
		this.irname=irname;
	}

	public String getIrname2() {
		return irname2;
	}

	public void setIrname2(String irname2) {
		this.irname2=irname2;
	}

	public String getIrqseq() {
		return irqseq;
	}

	public void setIrqseq(String irqseq) {
		this.irqseq=irqseq;
	}

	public char getJbchange() {
		return jbchange;
	}

	public void setJbchange(char jbchange) {
		this.jbchange=jbchange;
		// blockCond is true only for 'Y'; any other flag, including blank, clears it.
		this.blockCond=(this.jbchange=='Y');
	}

	public boolean isBlockcond() {
		return blockCond;
	}

	public boolean isKeepcds() {
		return keepcds;
	}

	public void setKeepcds(boolean keepcds) {
		this.keepcds = keepcds;
	}

	public String getKeepconds() {
		return keepconds;
	}

	public void setKeepconds(String keepconds) {
		this.keepconds = keepconds;
	}

	public boolean isKeeprgrade() {
		return keeprgrade;
	}

	public void setKeeprgrade(boolean keeprgrade) {
		this.keeprgrade=keeprgrade;
	}

	public char getKordctl() {
		return kordctl;
	}

	public void setKordctl(char kordctl) {
		this.kordctl=kordctl;
	}

	/**
	 * @return the lacadyt
	 */
	public CatalogYearTerm getLacadyt() {
		return lacadyt;
	}

	/**
	 * @param lacadyt the lacadyt to set
	 */
	public void setLacadyt(CatalogYearTerm lacadyt) {
		this.lacadyt = lacadyt;
	}

	public String getLaser() {
		return laser;
	}

	public void setLaser(String laser) {
		this.laser=laser;
	}

	public char getLimitsplit() {
		return limitsplit;
	}

	public void setLimitsplit(char limitsplit) {
		this.limitsplit=limitsplit;
	}

	public char getLinkfound() {
		return linkfound;
	}

	public void setLinkfound(char linkfound) {
		this.linkfound=linkfound;
	}

	public char getLinkmax() {
		return linkmax;
	}

	public void setLinkmax(char linkmax) {
		this.linkmax=linkmax;
	}

	public char getLinkrept() {
		return linkrept;
	}

	public void setLinkrept(char linkrept) {
		this.linkrept=linkrept;
	}

	public char getListall() {
		return listall;
	}

	public void setListall(char listall) {
		this.listall=listall;
	}

	public void setListall(String listall) {
		// A blank string leaves the current flag unchanged; otherwise only its first character is
		// kept.
		if (StringUtils.isNotBlank(listall)) {
			setListall(listall.charAt(0));
		}

	}

	public char getListipflg() {
		return listipflg;
	}

	public void setListipflg(char listipflg) {
		this.listipflg=listipflg;
	}

	public char getListreuse() {
		return listreuse;
	}

	public void setListreuse(char listreuse) {
		this.listreuse=listreuse;
	}

	public char getLockhcmin() {
		return lockhcmin;
	}

	public void setLockhcmin(char lockhcmin) {
		this.lockhcmin=lockhcmin;
	}

	public char getLocktran() {
		return locktran;
	}

	public void setLocktran(char locktran) {
		this.locktran=locktran;
	}

	public String getLowinstcd() {
		return lowinstcd;
	}

	public void setLowinstcd(String lowinstcd) {
		this.lowinstcd=lowinstcd;
	}

	public String getLowinstid() {
		return lowinstid;
	}

	public void setLowinstid(String lowinstid) {
		this.lowinstid=lowinstid;
	}

	public String getLstevalgrp() {
		return lstevalgrp;
	}

	public void setLstevalgrp(String lstevalgrp) {
		this.lstevalgrp=lstevalgrp;
	}

	public List<String> getLtext() {
		return ltext;
	}

	public void setLtext(List<String> ltext) {
		this.ltext=ltext;
	}

	public int getMail() {
		return mail;
	}

	public void setMail(int mail) {
		this.mail=mail;
	}

	public char getMailpage() {
		return mailpage;
	}

	public void setMailpage(char mailpage) {
		this.mailpage=mailpage;
	}

	public int getMailpos() {
		return mailpos;
	}

	public void setMailpos(int mailpos) {
		this.mailpos=mailpos;
	}

	public char getMakesplit() {
		return makesplit;
	}

	public void setMakesplit(char makesplit) {
		this.makesplit=makesplit;
	}

	public char getMarkerc() {
		return markerc;
	}

	public void setMarkerc(char markerc) {
		// A blank marker character is replaced by '$', so markerc can never be set to a space.
		if (markerc==' ') {
			markerc='$';
		}
		this.markerc=markerc;
	}

	public char getMatch2() {
		return match2;
	}

	public void setMatch2(char match2) {
		this.match2=match2;
	}

	public char getMatchone() {
		return matchone;
	}

	public void setMatchone(char matchone) {
		this.matchone=matchone;
	}

	public String getMinstcd() {
		return minstcd;
	}

	public void setMinstcd(String minstcd) {
		this.minstcd=minstcd;
	}

	public String getMinstid() {
		return minstid;
	}

	public void setMinstid(String minstid) {
		this.minstid=minstid;
	}

	public String getMline() {
		return mline;
	}

	public void setMline(String mline) {
		this.mline=mline;
	}

	public String getModflg() {
		return modflg;
	}

	public void setModflg(String modflg) {
		this.modflg=modflg;
	}

	public String getMrefkey() {
		return mrefkey;
	}

	public void setMrefkey(String mrefkey) {
		this.mrefkey=mrefkey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name=name;
	}

	public String getNamerpt() {
		return namerpt;
	}

	public void setNamerpt(String namerpt) {
		this.namerpt=namerpt;
	}

	public String getNcmess() {
		return ncmess;
	}

	public void setNcmess(String ncmess) {
		this.ncmess=ncmess;
	}

	public int getNcol() {
		return ncol;
	}

	public void setNcol(int ncol) {
		this.ncol=ncol;
	}

	public String getNeedstext() {
		return needstext;
	}

	public void setNeedstext(String needstext) {
		this.needstext=needstext;
	}

	public int getNhead() {
		return nhead;
	}

	public void setNhead(int nhead) {
		this.nhead=nhead;
	}

	public int getNlp() {
		return nlp;
	}

	public void setNlp(int nlp) {
		this.nlp=nlp;
	}

	public int getNmail() {
		return nmail;
	}

	public void setNmail(int nmail) {
		this.nmail=nmail;
	}

	/**
	 * Returns nocrscompr, the same value as getNocrscompr; the extra name also appears as a
	 * read-only bean property nocrscomprs.
	 */
	public char getNocrscomprs() {
		return nocrscompr;
	}

	public char getRunstatus() {
		return runstatus;
	}

	public char getNocvtpnt() {
		return nocvtpnt;
	}

	public void setNocvtpnt(char nocvtpnt) {
		this.nocvtpnt=nocvtpnt;
	}

	public char getNodegdate() {
		return nodegdate;
	}

	public void setNodegdate(char nodegdate) {
		this.nodegdate=nodegdate;
	}

	public char getNodflt() {
		return nodflt;
	}

	public void setNodflt(char nodflt) {
		this.nodflt=nodflt;
	}

	public char getNodpcenter() {
		return nodpcenter;
	}

	public void setNodpcenter(char nodpcenter) {
		this.nodpcenter=nodpcenter;
	}

	public String getNomess() {
		return nomess;
	}

	public void setNomess(String nomess) {
		this.nomess=nomess;
	}

	public char getNoplimit() {
		return noplimit;
	}

	public void setNoplimit(char noplimit) {
		this.noplimit=noplimit;
	}

	public char getNoreport() {
		return noreport;
	}

	public void setNoreport(char noreport) {
		this.noreport=noreport;
	}

	public void setNoreport(String noreport) {
		// An empty or null string leaves the flag unchanged. Unlike setListall, a string of spaces
		// is accepted and stores ' '.
		if (StringUtils.isNotEmpty(noreport)) {
			setNoreport(noreport.charAt(0));
		}
	}

	public char getNorptpnt() {
		return norptpnt;
	}

	public void setNorptpnt(char norptpnt) {
		this.norptpnt=norptpnt;
	}

	public char getNoseqno() {
		return noseqno;
	}

	public void setNoseqno(char noseqno) {
		this.noseqno=noseqno;
	}

	public char getNostrpnt() {
		return nostrpnt;
	}

	public void setNostrpnt(char nostrpnt) {
		this.nostrpnt=nostrpnt;
	}

	public char getNotapnt() {
		return notapnt;
	}

	public void setNotapnt(char notapnt) {
		this.notapnt=notapnt;
	}

	public String getNotext() {
		return notext;
	}

	public void setNotext(String notext) {
		this.notext=notext;
	}

	public String getNottext() {
		return nottext;
	}

	public void setNottext(String nottext) {
		this.nottext=nottext;
	}

	public String getNulltext() {
		return nulltext;
	}

	public void setNulltext(String nulltext) {
		this.nulltext=nulltext;
	}

	public String getOkmess() {
		return okmess;
	}

	public void setOkmess(String okmess) {
		this.okmess=okmess;
	}

	public String getOktext() {
		return oktext;
	}

	public void setOktext(String oktext) {
		this.oktext=oktext;
	}

	public char getOnly1crs() {
		return only1crs;
	}

	public void setOnly1crs(char only1crs) {
		this.only1crs=only1crs;
	}

	public char getOptflg() {
		return optflg;
	}

	public void setOptflg(char optflg) {
		this.optflg=optflg;
	}

	public String getOrafter() {
		return orafter;
	}

	public void setOrafter(String orafter) {
		this.orafter=orafter;
	}

	public char getOrflg() {
		return orflg;
	}

	public void setOrflg(char orflg) {
		this.orflg=orflg;
	}

	public char getOrmaxhrs() {
		return ormaxhrs;
	}

	public void setOrmaxhrs(char ormaxhrs) {
		this.ormaxhrs=ormaxhrs;
	}

	public char getOrsysconds() {
		return orsysconds;
	}

	public void setOrsysconds(char orsysconds) {
		this.orsysconds=orsysconds;
	}

	public String getOrtext() {
		return ortext;
	}

	public void setOrtext(String ortext) {
		this.ortext=ortext;
	}

	public String getParenflg() {
		return parenflg;
	}

	public void setParenflg(String parenflg) {
		this.parenflg=parenflg;
	}

	public String getPgrmid() {
		return pgrmid;
	}

	public void setPgrmid(String pgrmid) {
		this.pgrmid=pgrmid;
	}

	public char getPntgrp() {
		return pntgrp;
	}

	public void setPntgrp(char pntgrp) {
		this.pntgrp=pntgrp;
	}

	public char getPntreq() {
		return pntreq;
	}

	public void setPntreq(char pntreq) {
		// A blank character is ignored, so once pntreq is set it cannot be reset to blank through
		// this setter.
		if (pntreq!=' ') {
			this.pntreq=pntreq;
		}
	}

	public void setPntreq(String pntreq) {
		if (StringUtils.isNotBlank(pntreq)) {
			setPntreq(pntreq.charAt(0));
		}
	}



	public char getPntreqno() {
		return pntreqno;
	}

	public void setPntreqno(char pntreqno) {
		this.pntreqno=pntreqno;
	}

	public String getPostcond() {
		return postcond;
	}

	public void setPostcond(String postcond) {
		this.postcond=postcond;
	}

	public char getPosttr() {
		return posttr;
	}

	public void setPosttr(char posttr) {
		this.posttr=posttr;
	}

	public String getPrepdt() {
		return prepdt;
	}

	public void setPrepdt(String prepdt) {
		this.prepdt=prepdt;
	}

	public String getPreptxt() {
		return preptxt;
	}

	public void setPreptxt(String preptxt) {
		this.preptxt=preptxt;
	}

	public String getRangetext() {
		return rangetext;
	}

	public void setRangetext(String rangetext) {
		this.rangetext=rangetext;
	}

	public char getRassign() {
		return rassign;
	}

	public void setRassign(char rassign) {
		this.rassign=rassign;
	}

    public void initRoundHours() {

        // rscale digit 0-4 selects the increment; rassign 'U' rounds up, 'R' rounds to nearest
        int intRscale = Character.digit(rscale, 10);
        // Character.digit returns -1 for a non-digit, so any rscale other than '0' to '4',
        // including blank or '7', gives zero rounding.
        if ((intRscale < 0) || (intRscale > 4)) {
            setRoundHours(DecimalUtils.ZERO);
        } else {
            // rassign 'U' picks the DecimalUtils constant whose name matches the scale: rscale '2'
            // selects BD0_00999.
            if (rassign == 'U') {
                if (intRscale == 0) {
                    setRoundHours(DecimalUtils.BD0_99999);
                } else if (intRscale == 1) {
                    setRoundHours(DecimalUtils.BD0_09999);
                } else if (intRscale == 2) {
                    setRoundHours(DecimalUtils.BD0_00999);
                } else if (intRscale == 3) {
                    setRoundHours(DecimalUtils.BD0_00099);
                } else {
                    setRoundHours(DecimalUtils.BD0_00009);
                }

            } else if (rassign == 'R') {
                if (intRscale == 0) {
                    setRoundHours(DecimalUtils.BD0_5);
                } else if (intRscale == 1) {
                    setRoundHours(DecimalUtils.BD0_05);
                } else if (intRscale == 2) {
                    setRoundHours(DecimalUtils.BD0_005);
                } else if (intRscale == 3) {
                    setRoundHours(DecimalUtils.BD0_0005);
                } else {
                    setRoundHours(DecimalUtils.BD0_00005);
                }
            } else {
                setRoundHours(DecimalUtils.ZERO);
            }
        }
    }



	public String getRcategory() {
		return rcategory;
	}

	public void setRcategory(String rcategory) {
		this.rcategory=rcategory;
	}

	public char getRecalc() {
		return recalc;
	}

	public void setRecalc(char recalc) {
		this.recalc=recalc;
	}

	public char getRedef56() {
		return redef56;
	}

	public void setRedef56(char redef56) {
		this.redef56=redef56;
	}

	public List<String> getRefcrses() {
		return refcrses;
	}

	/**
	 * Replacing the list changes the valid index range to the new list's size.
	 */
	public void setRefcrses(List<String> refcrses) {
		this.refcrses=refcrses;
	}

	public String getRefcrse(int index) {
		return refcrses.get(index);
	}

	/**
	 * Writes in place; the index must be 0 to 49 for the default fixed-size list, which also
	 * rejects add.
	 */
	public void setRefcrse(int index,String course) {
		this.refcrses.set(index,course);
	}

	public List<BigDecimal> getRefvals() {
		return refvals;
	}

	public void setRefvals(List<BigDecimal> refvals) {
		this.refvals=refvals;
	}

	public BigDecimal getRefVal(int index) {
		return refvals.get(index);
	}

	public void setRefVal(int index,String val) {
			// The text is parsed with new BigDecimal, so non-numeric text such as "1,5" throws
			// NumberFormatException, and null throws NullPointerException.
			setRefVal(index, new BigDecimal(val));
		}

	public void setRefVal(int index,BigDecimal val) {
		this.refvals.set(index,val);
	}

	public String getRefinsttxt() {
		return refinsttxt;
	}

	public void setRefinsttxt(String refinsttxt) {
		this.refinsttxt=refinsttxt;
	}

	public String getRefleft() {
		return refleft;
	}

	public void setRefleft(String refleft) {
		this.refleft=refleft;
	}

	public String getRefright() {
		return refright;
	}

	public void setRefright(String refright) {
		this.refright=refright;
	}

	public char getRefvflg() {
		return refvflg;
	}

	public void setRefvflg(char refvflg) {
		this.refvflg=refvflg;
	}

	public String getRefy() {
		return refy;
	}

	public void setRefy(String refy) {
		this.refy=refy;
	}

	public String getRefyttxt() {
		return refyttxt;
	}

	public void setRefyttxt(String refyttxt) {
		this.refyttxt=refyttxt;
	}
	
	public String getRefyq()
	{
		return refyq;
	}

	public void setRefyq(String refyq)
	{
		this.refyq = refyq;
	}

	public String getRefys()
	{
		return refys;
	}

	public void setRefys(String refys)
	{
		this.refys = refys;
	}

	public String getRelease_repeat()
	{
		return release_repeat;
	}

	public void setRelease_repeat(String release_repeat)
	{
		this.release_repeat = release_repeat;
	}

	public char getRepeatatt()
	{
		return repeatatt;
	}

	public void setRepeatatt(char repeatatt)
	{
		this.repeatatt = repeatatt;
	}

	public char getRepeatc()
	{
		return repeatc;
	}

	public void setRepeatc(char repeatc)
	{
		this.repeatc = repeatc;
	}

	public char getRepeatflg()
	{
		return repeatflg;
	}

	public void setRepeatflg(char repeatflg)
	{
		this.repeatflg = repeatflg;
	}

	public char getRepeatgpa()
	{
		return repeatgpa;
	}

	public void setRepeatgpa(char repeatgpa)
	{
		this.repeatgpa = repeatgpa;
	}

	public char getReportctl()
	{
		return reportctl;
	}

	public void setReportctl(char reportctl)
	{
		this.reportctl = reportctl;
	}

	public char getReptdept()
	{
		return reptdept;
	}

	public void setReptdept(char reptdept)
	{
		this.reptdept = reptdept;
	}

	public String getReqstext()
	{
		return reqstext;
	}

	public void setReqstext(String reqstext)
	{
		this.reqstext = reqstext;
	}

	public String getReqtext()
	{
		return reqtext;
	}

	public void setReqtext(String reqtext)
	{
		this.reqtext = reqtext;
	}

	public String getRequtext()
	{
		return requtext;
	}

	public void setRequtext(String requtext)
	{
		this.requtext = requtext;
	}

	public String getRetakechr()
	{
		return retakechr;
	}

	public void setRetakechr(String retakechr)
	{
		this.retakechr = retakechr;
	}

	public char getRevart()
	{
		return revart;
	}

	public void setRevart(char revart)
	{
		this.revart = revart;
	}

	public boolean isRevartok()
	{
		return revartok;
	}

	public void setRevartok(boolean revartok)
	{
		this.revartok = revartok;
	}

	public String getRevyt()
	{
		return revyt;
	}

	public void setRevyt(String revyt)
	{
		this.revyt = revyt;
	}

	public char getRexcflg()
	{
		return rexcflg;
	}

	public void setRexcflg(char rexcflg)
	{
		this.rexcflg = rexcflg;
		// 'K' or 'Y' writes savehomec directly instead of calling setSavehomec, so keepcds is not
		// turned on by this path.
		if ( (rexcflg == 'K') || (rexcflg == 'Y'))
			savehomec = 'Y';
	}

	public String getRlovr()
	{
		return rlovr;
	}

	public void setRlovr(String rlovr)
	{
		this.rlovr = rlovr;
	}

	public int getRmodctlx()
	{
		return rmodctlx;
	}

	public void setRmodctlx(int rmodctlx)
	{
		this.rmodctlx = rmodctlx;
	}

	public String getRmodtext()
	{
		return rmodtext;
	}

	public void setRmodtext(String rmodtext)
	{
		this.rmodtext = rmodtext;
	}

	public String getRname()
	{
		return rname;
	}

	public void setRname(String rname)
	{
		this.rname = rname;
	}

	public char getRptcatlyt()
	{
		return rptcatlyt;
	}

	public void setRptcatlyt(char rptcatlyt)
	{
		this.rptcatlyt = rptcatlyt;
	}

	public char getRptcflg()
	{
		return rptcflg;
	}

	public void setRptcflg(char rptcflg)
	{
		this.rptcflg = rptcflg;
	}

	public String getRptchr()
	{
		return rptchr;
	}

	public void setRptchr(String rptchr)
	{
		this.rptchr = rptchr;
	}

	public String getRptcrdchr()
	{
		return rptcrdchr;
	}

	public void setRptcrdchr(String rptcrdchr)
	{
		this.rptcrdchr = rptcrdchr;
	}

	public char getRptexc1sr()
	{
		return rptexc1sr;
	}

	public void setRptexc1sr(char rptexc1sr)
	{
		this.rptexc1sr = rptexc1sr;
	}

	public String getRptinstcd()
	{
		return rptinstcd;
	}

	public void setRptinstcd(String rptinstcd)
	{
		this.rptinstcd = rptinstcd;
	}

	public char getRptrqcatl()
	{
		return rptrqcatl;
	}

	public void setRptrqcatl(char rptrqcatl)
	{
		this.rptrqcatl = rptrqcatl;
	}

	public char getRptused()
	{
		return rptused;
	}

	public void setRptused(char rptused)
	{
		this.rptused = rptused;
	}

	public String getRq2key()
	{
		return rq2key;
	}

	public void setRq2key(String rq2key)
	{
		this.rq2key = rq2key;
	}

	public char getReqoverlap()
	{
		return reqoverlap;
	}

	public void setReqoverlap(char reqoverlap)
	{
		this.reqoverlap = reqoverlap;
	}

	public String getRqkey()
	{
		return rqkey;
	}

	public void setRqkey(String rqkey)
	{
		this.rqkey = rqkey;
	}

	public char getRscale()
	{
		return rscale;
	}

	public void setRscale(char rscale)
	{
		this.rscale = rscale;
	}

	public RunStatus getRunStatus()
	{
		return runStatusType;
	}
	
	
	public void setRunstatus(char runstatus)
	{
		this.runstatus = runstatus;
		// The char and the RunStatus value are set together here, while setRunStatusType changes
		// only the enum.
		setRunStatusType(RunStatus.convertToRunStatus(runstatus));
	}

	public void setRunStatusType(RunStatus rs) {
		this.runStatusType = rs;
	}
	
	public char getSavehomec()
	{
		return savehomec;
	}

	public void setSavehomec(char savehomec)
	{
		this.savehomec = savehomec;
		// 'Y' turns keepcds on, but another value does not turn it off.
		if (savehomec == 'Y')
			this.keepcds = true;
	}

	public char getSecure()
	{
		return secure;
	}

	public void setSecure(char secure)
	{
		this.secure = secure;
	}

	public String getSelecttext()
	{
		return selecttext;
	}

	public void setSelecttext(String selecttext)
	{
		this.selecttext = selecttext;
	}

	public char getSelipctl()
	{
		return selipctl;
	}

	public void setSelipctl(char selipctl)
	{
		this.selipctl = selipctl;
	}

	public String getSep()
	{
		return sep;
	}

	public void setSep(String sep)
	{
		this.sep = sep;
	}

	public char getSeptranlim()
	{
		return septranlim;
	}

	public void setSeptranlim(char septranlim)
	{
		this.septranlim = septranlim;
	}

	public char getSeqchk()
	{
		return seqchk;
	}

	public void setSeqchk(char seqchk)
	{
		this.seqchk = seqchk;
	}

	public char getSeqout()
	{
		return seqout;
	}

	public void setSeqout(char seqout)
	{
		this.seqout = seqout;
	}

	public String getSetandtxt()
	{
		return setandtxt;
	}

	public void setSetandtxt(String setandtxt)
	{
		this.setandtxt = setandtxt;
	}

	public char getSetctitle()
	{
		return setctitle;
	}

	public void setSetctitle(char setctitle)
	{
		this.setctitle = setctitle;
	}

	public char getSetctlset()
	{
		return setctlset;
	}

	public void setSetctlset(char setctlset)
	{
		this.setctlset = setctlset;
	}

	public String getSetortxt()
	{
		return setortxt;
	}

	public void setSetortxt(String setortxt)
	{
		this.setortxt = setortxt;
	}

	public int getSetskipbct()
	{
		return setskipbct;
	}

	public void setSetskipbct(int setskipbct)
	{
		// Worked cases: 12 stores 9, -3 stores 0, and 5 stores 5.
		if (setskipbct < 1) //Set to zero if a bogus number (zero or less) tries to be set
			this.setskipbct = 0;
		else if (setskipbct > 9) //Set to 9 if a bogus number (greater than 9) tries to be set
			this.setskipbct = 9;
		else
			this.setskipbct = setskipbct;
	}

	public char getSetxcourse()
	{
		return setxcourse;
	}

	public void setSetxcourse(char setxcourse)
	{
		this.setxcourse = setxcourse;
	}

	public char getSetxrepeat()
	{
		return setxrepeat;
	}

	public void setSetxrepeat(char setxrepeat)
	{
		this.setxrepeat = setxrepeat;
	}

	public String getSgrpstext()
	{
		return sgrpstext;
	}

	public void setSgrpstext(String sgrpstext)
	{
		this.sgrpstext = sgrpstext;
	}

	public String getSgrptext()
	{
		return sgrptext;
	}

	public void setSgrptext(String sgrptext)
	{
		this.sgrptext = sgrptext;
	}

	public String getSinstcd()
	{
		return sinstcd;
	}

	public void setSinstcd(String sinstcd)
	{
		this.sinstcd = sinstcd;
	}

	public String getSinstid()
	{
		return sinstid;
	}

	public void setSinstid(String sinstid)
	{
		this.sinstid = sinstid;
	}

	public char getSkip1chr()
	{
		return skip1chr;
	}

	public void setSkip1chr(char skip1chr)
	{
		this.skip1chr = skip1chr;
	}

	public char getSkipignore()
	{
		return skipignore;
	}

	public void setSkipignore(char skipignore)
	{
		this.skipignore = skipignore;
	}

	public boolean isSortCoursesYT() {
		return sortCoursesYT;
	}

	public boolean isSectionSort() {
		return sectionSort;
	}

	public char getSortflg()
	{
		return sortflg;
	}

	public void setSortflg(char sortflg)
	{
		this.sortflg = sortflg;
	}

	public String getSoprid()
	{
		return soprid;
	}

	public void setSoprid(String soprid)
	{
		this.soprid = soprid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSpaces()
	{
		return spaces;
	}

	public char getSpeedtca()
	{
		return speedtca;
	}

	public void setSpeedtca(char speedtca)
	{
		this.speedtca = speedtca;
	}

	public String getSplitchr()
	{
		return splitchr;
	}

	public void setSplitchr(String splitchr)
	{
		this.splitchr = splitchr;
	}

	public String getSrastrix()
	{
		return srastrix;
	}

	public void setSrastrix(String srastrix)
	{
		this.srastrix = srastrix;
	}

	public String getSrblank()
	{
		return srblank;
	}

	public void setSrblank(String srblank)
	{
		this.srblank = srblank;
	}

	public String getSrefkey()
	{
		return srefkey;
	}

	public void setSrefkey(String srefkey)
	{
		this.srefkey = srefkey;
	}

	public String getSrminus()
	{
		return srminus;
	}

	public void setSrminus(String srminus)
	{
		this.srminus = srminus;
	}

	public String getSrplus()
	{
		return srplus;
	}

	public void setSrplus(String srplus)
	{
		this.srplus = srplus;
	}

	public String getStrinstcd()
	{
		return strinstcd;
	}

	public void setStrinstcd(String strinstcd)
	{
		this.strinstcd = strinstcd;
	}

	public String getStuid()
	{
		return stuid;
	}

	public void setStuid(String stuid)
	{
		this.stuid = stuid;
	}

	public String getStuidedit()
	{
		return stuidedit;
	}

	public void setStuidedit(String stuidedit)
	{
		this.stuidedit = stuidedit;
	}

	public String getStuidrpt()
	{
		return stuidrpt;
	}

	public void setStuidrpt(String stuidrpt)
	{
		this.stuidrpt = stuidrpt;
	}
	
	public int getStuMastNo() {
		return stuMastNo;
	}

	public void setStuMastNo(int stuMastNo) {
		this.stuMastNo = stuMastNo;
	}

	public String getSumgrp()
	{
		return sumgrp;
	}

	public void setSumgrp(String sumgrp)
	{
		this.sumgrp = sumgrp;
	}

	public String getSvdpv()
	{
		return svdpv;
	}

	public void setSvdpv(String svdpv)
	{
		this.svdpv = svdpv;
	}

	public String getSymbol()
	{
		return symbol;
	}

	public void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}

	public String getSysincode()
	{
		return sysincode;
	}

	public void setSysincode(String sysincode)
	{
		this.sysincode = sysincode;
	}
	
	
	public String getTakey()
	{
		return takey;
	}

	public void setTakey(String takey)
	{
		this.takey = takey;
	}

	public String getTcatlyt()
	{
		return tcatlyt;
	}

	public void setTcatlyt(String tcatlyt)
	{
		this.tcatlyt = tcatlyt;
	}

	public int getTct()
	{
		return tct;
	}

	public void setTct(int tct)
	{
		// Values above 900000 are reduced by 900000: 900123 becomes 123, while 900000 itself is
		// stored unchanged.
		if (tct > 900000)
			this.tct = tct - 900000;
		else	
			this.tct = tct;
	}
	
	public void setTct(String tctString) {
		// The text is trimmed and parsed, so " 42 " gives 42. Null or non-numeric text such as
		// "4x" is caught, logged as a warning and stored as 0.
		try {
			setTct(Integer.valueOf(tctString.trim()).intValue());
		} catch (Exception e) {
			logger.warn("Invalid TctLast value: " + tctString + ".  Setting Com.Tct to 0.");
			setTct(0);
		}
	}

	public int getTctendpos()
	{
		return tctendpos;
	}

	public void setTctendpos(int tctendpos)
	{
		this.tctendpos = tctendpos;
	}

	public int getTctinc()
	{
		return tctinc;
	}

	public void setTctinc(int tctinc)
	{
		this.tctinc = tctinc;
	}

	public char getTdefround()
	{
		return tdefround;
	}

	public void setTdefround(char tdefround)
	{
		this.tdefround = tdefround;
	}

	public String getTermtext()
	{
		return termtext;
	}

	public void setTermtext(String termtext)
	{
		this.termtext = termtext;
	}

	public char getTest()
	{
		return test;
	}

	public void setTest(char test)
	{
		this.test = test;
	}

	public void setTest(String test) {
		// An empty or null string leaves the flag unchanged; otherwise only the first character is
		// kept.
		if (StringUtils.isNotEmpty(test))
			setTest(test.charAt(0));
	}
	
	public String getTestmess()
	{
		return testmess;
	}

	public void setTestmess(String testmess)
	{
		this.testmess = testmess;
	}

	public int[] getTextorder()
	{
		return textorder;
	}
	
	/**
	 * The index must be 0 to 8 for the default nine-entry array.
	 */
	public int getTextorder(int i) 
	{
		return textorder[i];
	}

	/**
	 * A replacement array shorter than nine entries makes setTextorder8 and the higher indexes
	 * throw.
	 */
	public void setTextorder(int[] textorder)
	{
		this.textorder = textorder;
	}
	
	public void setTextorder(int i, int order) {
		textorder[i] = order;
	}

	public void setTextorder(int i, String order) {
		// The text is parsed as a float and truncated, so "3.7" stores 3 and "2" stores 2. Text
		// that does not parse throws NumberFormatException.
		setTextorder(i,Integer.valueOf(Float.valueOf(order).intValue()).intValue());
	}

	public void setTextorder1(String order) {
		setTextorder(1,order);
	}

	public void setTextorder2(String order) {
		setTextorder(2,order);
	}

	public void setTextorder3(String order) {
		setTextorder(3,order);
	}

	public void setTextorder4(String order) {
		setTextorder(4,order);
	}

	public void setTextorder5(String order) {
		setTextorder(5,order);
	}

	public void setTextorder6(String order) {
		setTextorder(6,order);
	}
	
	public void setTextorder7(String order) {
		setTextorder(7,order);
	}
	
	public void setTextorder8(String order) {
		setTextorder(8,order);
	}

	public char[] getTextpnt()
	{
		return textpnt;
	}

	public void setTextpnt(char[] textpnt)
	{
		this.textpnt = textpnt;
	}
	
	/**
	 * Only the first character is kept. A null or empty string becomes a blank.
	 */
	public void setTextpnt(int index, String textpnt) {
		setTextpnt(index, StringUtils.defaultIfEmpty(textpnt," ").charAt(0));
	}
	
	public void setTextpnt(int index, char textpnt) {
		// The index must be 0 to 8 for the default array.
		this.textpnt[index] = textpnt;
	}

	public void setTextpnt1(String textpnt) {
		setTextpnt(1, textpnt);
	}

	public void setTextpnt2(String textpnt) {
		setTextpnt(2, textpnt);
	}	

	public void setTextpnt3(String textpnt) {
		setTextpnt(3, textpnt);
	}

	public void setTextpnt4(String textpnt) {
		setTextpnt(4, textpnt);
	}	

	public void setTextpnt5(String textpnt) {
		setTextpnt(5, textpnt);
	}	

	public void setTextpnt6(String textpnt) {
		setTextpnt(6, textpnt);
	}

	public void setTextpnt7(String textpnt) {
		setTextpnt(7, textpnt);
	}
	
	public void setTextpnt8(String textpnt) {
		setTextpnt(8, textpnt);
	}

	public String getThrough()
	{
		return through;
	}

	public void setThrough(String through)
	{
		this.through = through;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getTinstcd()
	{
		return tinstcd;
	}

	public void setTinstcd(String tinstcd)
	{
		this.tinstcd = tinstcd;
	}

	public String getTinstid()
	{
		return tinstid;
	}

	public void setTinstid(String tinstid)
	{
		this.tinstid = tinstid;
	}

	public char getTopctl()
	{
		return topctl;
	}

	public void setTopctl(char topctl)
	{
		this.topctl = topctl;
	}

	public int getTotaldup(boolean policy8Special) {
		// With the special policy flag the result is two less than the stored count: totaldup 5
		// gives 3. The field itself is not changed.
		int result = totaldup;
		if (policy8Special)
			result = result - 2;
		return result;
    }	
	
	public int getTotaldup()
	{
		return totaldup;
	}

	public void setTotaldup(int totaldup)
	{
		this.totaldup = totaldup;
	}

	public String getTranbacc()
	{
		return tranbacc;
	}

	public void setTranbacc(String tranbacc)
	{
		this.tranbacc = tranbacc;
	}

	public char getTransort()
	{
		return transort;
	}

	public void setTransort(char transort)
	{
		this.transort = transort;
		// sectionSort follows the flag: true only for 'S'.
		if (transort == 'S')
			this.sectionSort = true;
		else
			this.sectionSort = false;
	}

	public String getTranyt()
	{
		return tranyt;
	}

	public void setTranyt(String tranyt)
	{
		this.tranyt = tranyt;
	}

	public char getTrlookup()
	{
		return trlookup;
	}

	public void setTrlookup(char trlookup)
	{
		this.trlookup = trlookup;
	}

	public String getTrlowyt()
	{
		return trlowyt;
	}

	public void setTrlowyt(String trlowyt)
	{
		this.trlowyt = trlowyt;
	}

	public String getTt()
	{
		return tt;
	}

	public void setTt(String tt)
	{
		this.tt = tt;
	}

	public String getTtovr()
	{
		return ttovr;
	}

	public void setTtovr(String ttovr)
	{
		this.ttovr = ttovr;
	}

	public String getTtyr()
	{
		return ttyr;
	}

	public void setTtyr(String ttyr)
	{
		this.ttyr = ttyr;
	}
	
	public void setTitlcasens(boolean titlcasens)
	{
		this.titlcasens = titlcasens;		
	}
	
	public boolean isTitlcasens() {
		return titlcasens;
	}

	public String getUgmark()
	{
		return ugmark;
	}

	public void setUgmark(String ugmark)
	{
		this.ugmark = ugmark;
	}

	public String getUmess()
	{
		return umess;
	}

	public void setUmess(String umess)
	{
		this.umess = umess;
	}

	public char getUnique()
	{
		return unique;
	}

	public void setUnique(char unique)
	{
		this.unique = unique;
	}

	public String getUrldc()
	{
		return urldc;
	}

	public void setUrldc(String urldc)
	{
		this.urldc = urldc;
	}
	
	public char getUsealtgpa()
	{
		return usealtgpa;
	}

	public boolean useAltGpa()
	{
		// True only for 'Y'; blank and every other flag give false.
		if (this.usealtgpa == 'Y')
			return true;
		else
			return false;
	}

	public void setUsealtgpa(char usealtgpa)
	{
		this.usealtgpa = usealtgpa;
	}

	public char getUsecrslng() {
		return usecrslng;
	}
	public void setUsecrslng(char usecrslng) {
		this.usecrslng = usecrslng;
	}
	public char getUsectx() {
		return usectx;
	}
	public void setUsectx(char usectx) {
		this.usectx = usectx;
	}
	public char getUsedupr() {
		return usedupr;
	}
	public void setUsedupr(char usedupr) {
		this.usedupr = usedupr;
	}
	public char getUsemref() {
		return usemref;
	}
	public void setUsemref(char usemref) {
		this.usemref = usemref;
	}
	public char getUsetadef() {
		return usetadef;
	}
	public void setUsetadef(char usetadef) {
		this.usetadef = usetadef;
	}
	public char getUseoropt() {
		return useoropt;
	}
	public void setUseoropt(char useoropt) {
		this.useoropt = useoropt;
	}
	public boolean isUseOrOpt() {
		// True only for 'E'.
		return this.useoropt == 'E';
	}
	public char getUsetarget() {
		return usetarget;
	}
	public void setUsetarget(char usetarget) {
		this.usetarget = usetarget;
	}
	public int getUweight() {
		return uweight;
	}
	public void setUweight(int uweight) {
		this.uweight = uweight;
	}
	public char getVsep() {
		return vsep;
	}
	public void setVsep(char vsep) {
		this.vsep = vsep;
	}
	public char getWeboption() {
		return weboption;
	}
	public void setWeboption(char weboption) {
		this.weboption = weboption;
	}
	public char getWhatifcc() {
		return whatifcc;
	}
	public void setWhatifcc(char whatifcc) {
		this.whatifcc = whatifcc;
	}
	public String getWifchr() {
		return wifchr;
	}
	public void setWifchr(String wifchr) {
		this.wifchr = wifchr;
	}
	public String getWifmess() {
		return wifmess;
	}
	public void setWifmess(String wifmess) {
		this.wifmess = wifmess;
	}
	public String getWifsrstub() {
		return wifsrstub;
	}
	public void setWifsrstub(String wifsrstub) {
		this.wifsrstub = wifsrstub;
	}
	public String getWifsrtext() {
		return wifsrtext;
	}
	public void setWifsrtext(String wifsrtext) {
		this.wifsrtext = wifsrtext;
	}
	public String getWifstub() {
		return wifstub;
	}
	public void setWifstub(String wifstub) {
		this.wifstub = wifstub;
	}
    public String getWifsymbol() {
        return wifsymbol;
    }
    public void setWifsymbol(String wifsymbol) {
       this.wifsymbol = wifsymbol;
    }
	public String getWiftext() {
		return wiftext;
	}
	public void setWiftext(String wiftext) {
		this.wiftext = wiftext;
	}
	public String getYflag() {
		return yflag;
	}
	public void setYflag(String yflag) {
		this.yflag = yflag;
	}
	public String getCondtbres() {
		return condtbres;
	}
	public void setCondtbres(String condtbRes) {
		String res;
		if (StringUtils.isEmpty(condtbRes)) {
			res = "";
		}
		else {
			res = condtbRes;
		}
		// Null or empty becomes "", and the result is padded or cut to exactly 20 characters
		// ("ABC" becomes "ABC" plus 17 spaces), so the user codes that follow in condtb always
		// start at position 20.
		this.condtbres = StringUtils.left(StringUtils.rightPad(res,20),20);
		buildCondtb();
	}
	public String getCondtbus1() {
		return condtbus1;
	}
	public void setCondtbus1(String contbUs1) {
		// Null becomes "", and condtb is rebuilt at once. sysCondSet and the other sets are not
		// rebuilt until setComWrapUp runs.
		if (StringUtils.isEmpty(contbUs1)) {
			this.condtbus1 = "";
		}
		else {
		this.condtbus1 = contbUs1;
		}
		buildCondtb();
	}
	public String getCondtbus2() {
		return condtbus2;
	}
	public void setCondtbus2(String contbUs2) {
		if (StringUtils.isEmpty(contbUs2)) {
			this.condtbus2 = "";
		}
		else {
			this.condtbus2 = contbUs2;
		}
		buildCondtb();
	}
	public String getCondtbus3() {
		return condtbus3;
	}
	public void setCondtbus3(String contbUs3) {
		if (StringUtils.isEmpty(contbUs3)) {
			this.condtbus3 = "";
		}
		else {
			this.condtbus3 = contbUs3;
		}
		buildCondtb();
	}
	public String getCondtbus4() {
		return condtbus4;
	}
	public void setCondtbus4(String contbUs4) {
		if (StringUtils.isEmpty(contbUs4)) {
			this.condtbus4 = "";
		}
		else {
			this.condtbus4 = contbUs4;
		}
		buildCondtb();
	}

	public String getAnyCString() {
		return anyCString;
	}
	public char getAuditsw() {
		return auditsw;
	}
	public void setAuditsw(char auditsw) {
		this.auditsw = auditsw;
	}
	public char getCopy2() {
		return copy2;
	}
	public void setCopy2(char copy2) {
		this.copy2 = copy2;
	}
	public char getEvalsave() {
		return evalsave;
	}
	public void setEvalsave(char evalsave) {
		this.evalsave = evalsave;
	}
	public boolean isForcedprog() {
		return forcedprog;
	}
	public void setForcedprog(boolean forcedprog) {
		this.forcedprog = forcedprog;
	}
	public boolean isForcecatalog() {
		return forcecatalog;
	}
	public void setForcecatalog(boolean forcecatalog) {
		this.forcecatalog = forcecatalog;
	}
	public List<String> getAcatlyt() {
		return acatlyt;
	}
	public String getAcatlyt(int index) {
		return acatlyt.get(index);
	}
	public void setAcatlyt(List<String> acatlyt) {
		this.acatlyt = acatlyt;
	}
	public void setAcatlyt(int index, CatalogYearTerm cyt) {
		// A null or blank year/term clears the slot to "", while the String overload ignores blank
		// input, and a non-blank value is stored unpadded.
		if (cyt == null || StringUtils.isBlank(cyt.toString())) {
			acatlyt.set(index,"");
		}
		else {
			acatlyt.set(index,cyt.toString());
		}
	}
	public void setAcatlyt(int index, String acatlyt) {
		if (StringUtils.isNotBlank(acatlyt)) {
			// Blank input leaves the slot as it was. Other text is padded to six characters
			// ("ABCD" becomes "ABCD  ") but never cut.
			this.acatlyt.set(index,StringUtils.rightPad(acatlyt,6));
		}
	}
	/**
	 * Each numbered setter writes the slot with its own number, 1 to 9; slot 0 is reached only
	 * through the index form.
	 */
	public void setAcatlyt1(String acatlyt) {
		setAcatlyt(1,acatlyt);
	}
	public void setAcatlyt2(String acatlyt) {
		setAcatlyt(2,acatlyt);
	}
	public void setAcatlyt3(String acatlyt) {
		setAcatlyt(3,acatlyt);
	}
	public void setAcatlyt4(String acatlyt) {
		setAcatlyt(4,acatlyt);
	}
	public void setAcatlyt5(String acatlyt) {
		setAcatlyt(5,acatlyt);
	}
	public void setAcatlyt6(String acatlyt) {
		setAcatlyt(6,acatlyt);
	}
	public void setAcatlyt7(String acatlyt) {
		setAcatlyt(7,acatlyt);
	}
	public void setAcatlyt8(String acatlyt) {
		setAcatlyt(8,acatlyt);
	}
	public void setAcatlyt9(String acatlyt) {
		setAcatlyt(9,acatlyt);
	}
	public List<Marker> getMarkers() {
		return markers;
	}
	/**
	 * Takes the given list itself, not a copy, and accepts null; addMarker then throws until a
	 * list is set again.
	 */
	public void setMarkers(List<Marker> drlook) {
		this.markers = drlook;
	}
	/**
	 * A null marker is still appended, only the log line is skipped. The list must be non-null.
	 */
	public void addMarker(Marker m) {
		if (m != null) {
			logger.debug("new marker created: " + m.toString());
		}
		this.markers.add(m);
	}
	/**
	 * A null argument is ignored, and a missing list is created before the markers are appended.
	 */
	public void addMarkers(List<Marker> markersIn) {
		if (markersIn == null) {
			return;
		}
		if (this.markers == null) {
			this.markers = new ArrayList<>();
		}
		this.markers.addAll(markersIn);
	}
	@Deprecated
	public void addDrlook(Marker m) {
		if (m != null) {
			logger.debug("new marker created: " + m.toString());
		}
		this.markers.add(m);
	}
    public ConditionCodeSet getSysCondSet() {
        return sysCondSet;
    }
    public void setSysCondSet(ConditionCodeSet comcond) {
    	this.sysCondSet = comcond;
    }

	public void addSystemConditionCodes(ConditionCodeSet newbies) {
		if (newbies != null) {
			// The trace line shows the codes being added before they are merged into sysCondSet.
			String newbiesAsString = newbies.getValuesSet();
			getLogger().trace("Adding to Com.conds and the sysCondSet: '" + newbiesAsString + "'");
			this.sysCondSet.add(newbies);
		}
	}
	public void addSystemConditionCodes(String newbies) {
		// The string is read against the current condtb, so it must be the same table that
		// sysCondSet was built with.
		ConditionCodeSet newbset = new ConditionCodeSet(condtb,newbies);
		addSystemConditionCodes(newbset);
	}
	public void addSystemConditionCodes(char newbie) {
		// A single character is routed through the String overload, so it is read against condtb
		// the same way.
		String newbieAsString = ""+newbie;
		addSystemConditionCodes(newbieAsString);
	}
	public void removeSystemConditionCodes(ConditionCodeSet evictees) {
		if (evictees != null) {
			String evicteesAsString = evictees.getValuesSet();
			getLogger().trace("Removing from Com.conds and the sysCondSet: '" + evicteesAsString + "'");
			this.sysCondSet.remove(evictees);
		}
	}
	/**
	 * The codes to remove are read against condtb, like the ones that are added.
	 */
	public void removeSystemConditionCodes(String newbies) {
		ConditionCodeSet newbset = new ConditionCodeSet(condtb,newbies);
		removeSystemConditionCodes(newbset);
	}
	public void removeSystemConditionCodes(char evictee) {
		String evicteeAsString = ""+evictee;
		removeSystemConditionCodes(evicteeAsString);
	}
	public List<String> getErrorMess() {
		return errorMess;
	}
	public void setErrorMess(List<String> errorMess) {
		this.errorMess = errorMess;
	}
	/**
	 * Adds the rounding hours to the given credit.
	 * @param credit
	 * @return
	 */
	public BigDecimal roundedCredit(BigDecimal credit) {
		// credit must be non-null. The increment is zero unless initRoundHours chose one, so
		// without that call this returns the credit unchanged.
		return credit.add(getRoundHours());
	}

	public String getJobid() {
		return jobid;
	}
	public void setJobid(String jobid) {
		this.jobid = jobid;
	}
	public String getForceInstid() {
		return forceInstid;
	}
	public void setForceInstid(String forceInstid) {
		this.forceInstid = forceInstid;
	}
	public String getForceInstcd() {
		return forceInstcd;
	}
	public void setForceInstcd(String forceInstcd) {
		this.forceInstcd = forceInstcd;
	}
	public boolean isAllowgpa() {
		return allowgpa;
	}
	public void setAllowgpa(boolean allowGpa) {
		this.allowgpa = allowGpa;
	}
	public String getJobInstidq() {
		return jobInstidq;
	}
	public void setJobInstidq(String jobInstidq) {
		this.jobInstidq = jobInstidq;
	}
	public String getJobInstid() {
		return jobInstid;
	}
	public void setJobInstid(String jobInstid) {
		this.jobInstid = jobInstid;
	}
	public String getJobInstcd() {
		return jobInstcd;
	}
	public void setJobInstcd(String jobInstcd) {
		this.jobInstcd = jobInstcd;
	}
	public char getStrsw() {
		return strsw;
	}
	public void setStrsw(char strsw) {
		this.strsw = strsw;
	}
	public char getRptsw() {
		return rptsw;
	}
	public void setRptsw(char rptsw) {
		this.rptsw = rptsw;
	}
	public char getExccvtflg() {
		return exccvtflg;
	}
	public void setExccvtflg(char c) {
		this.exccvtflg = c;
	}
	public String getComKey() {
		return comKey;
	}
	public void setComKey(String comKey) {
		this.comKey = comKey;
	}
	public List<ReferenceGroupElement> getRefGroups() {
		return refGroups;
	}
	/**
	 * Builds a new list of the entries carrying that group number, in insertion order; an unknown
	 * number yields an empty list.
	 */
	public List<ReferenceGroupElement> getRefGroup(int groupNum) {
		List<ReferenceGroupElement> returnGroup = new ArrayList<>();
		for (ReferenceGroupElement r : refGroups) {
			if (r.getReferenceGroupNumber() == groupNum) {
				returnGroup.add(r);
			}
		}
		return returnGroup;
	}
	/**
	 * Appends without checking for an existing entry, so repeated calls create duplicates.
	 */
	public void addRefGroup(int groupNum, MatchedCourseMapping matchedCourseMapping) {
		ReferenceGroupElement refGroupElement = new ReferenceGroupElement(groupNum, matchedCourseMapping);
		refGroups.add(refGroupElement);
	}
	/* does nothing */
	public void addLimit(ReqXy reqXy) {
	}
	public BigDecimal getTgptsfact() {
		return tgptsfact;
	}
	public void setTgptsfact(BigDecimal tgptsfact) {
		this.tgptsfact = tgptsfact;
	}

	public List<String> getSysuconds() {
		return sysuconds;
	}
	public void setSysuconds(List<String> sysuconds) {
		this.sysuconds = sysuconds;
	}
	public String getSysucondsAt(int index) {
		return sysuconds.get(index);
	}
	/**
	 * Five empty strings, the slot count that saveSysuconds indexes.
	 */
	public void initSaveSysuconds() {
		saveSysuconds = new ArrayList<>(5);
		for (int i = 0; i < 5; i++) {
			saveSysuconds.add("");
		}
	}
	/**
	 * Fills the five slots in order: saved suffixes first, then tokens of extSysuconds split on
	 * '-'. Saved ["A", "", "B", "", ""] with ext "C-D-E-F" gives ["A", "B", "C", "D", "E"]; F
	 * finds no blank slot and is dropped.
	 */
	public void initSysuconds() {
		sysuconds = new ArrayList<>(5);
		for (int i = 0; i < 5; i++) {
			sysuconds.add("");
		}
		for (String s : saveSysuconds) {
			if (StringUtils.isNotBlank(s)) {
				for (int i = 0; i < 5; i++) {
					if (StringUtils.isBlank(sysuconds.get(i))) {
						sysuconds.set(i,s);
						break;
					}
				}
			}
		}
		// The saved list is reset once it has been copied into sysuconds, so a second
		// initSysuconds without an intervening saveSysuconds starts from the ext values only.
		initSaveSysuconds();
		if (StringUtils.isNotBlank(extSysuconds)) {
			// StringUtils.split skips empty tokens, so "C--D" gives C and D. A token of spaces
			// fills a slot that stays blank, and the next token overwrites it.
			String[] split = StringUtils.split(extSysuconds,'-');
			for (int j = 0; j < split.length; j++) {
				for (int i = 0; i < 5; i++) {
					if (StringUtils.isBlank(sysuconds.get(i))) {
						sysuconds.set(i,split[j]);
						break;
					}
				}
			}
		}
		// Normalises blank slots, such as a lone space left by the split, to "".
		for (int i = 0; i < 5; i++) {
			if (StringUtils.isBlank(sysuconds.get(i))) {
				sysuconds.set(i,"");  /* must initialize blank if no suffix */
			}
		}
	}
	/**
	 * Copies each non-blank suffix that matches some keepsysuc entry into the first blank slot of
	 * saveSysuconds, unless it already appears before that slot. With sysuconds ["X", "Y", "", "",
	 * ""] and keepsysuc holding Y, the result is ["Y", "", "", "", ""]. Both lists need five
	 * entries.
	 */
	public void saveSysuconds() {
		for (int i = 0; i < 5; i++) {
			String sysCond = sysuconds.get(i);
	    	if (!StringUtils.isBlank(sysCond)) {
				for (int k = 0; k < 5; k++) {
					if (StringUtils.equals(sysCond, keepsysuc.get(k)) &&
							StringUtils.isNotBlank(sysCond)) {
						for (int j = 0; j < 5; j++) {
							if (StringUtils.isBlank(saveSysuconds.get(j))) {
								saveSysuconds.set(j,sysCond);
								break;
							}
							else {
								if (StringUtils.equals(sysCond, saveSysuconds.get(j))) {
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * For each non-blank suffix, the first mapsysuc index holding the same value selects the
	 * mapdarsc entry at that index to add. With mapsysuc ["P", "Q", ...] and mapdarsc ["1", "2",
	 * ...], a suffix Q adds "2"; an unmatched suffix adds nothing.
	 */
	public void exportSycudondsToSysconds() {
		for (String s : sysuconds) {
			if (StringUtils.isNotBlank(s)) {
				for (int i = 0; i < 5; i++) {
					if (StringUtils.equals(s,mapsysuc.get(i))) {
						sysCondSet.add(mapdarsc.get(i));
						break;
					}
				}
			}
		}
	}
	public char getTagpahigh() {
		return tagpahigh;
	}
	public void setTagpahigh(char tagpahigh) {
		this.tagpahigh = tagpahigh;
	}
	public boolean isRunTransfer() {
		return runTransfer;
	}
	public void setRunTransfer(boolean runTransfer) {
		this.runTransfer = runTransfer;
	}
	public boolean isRunAudit() {
		return runAudit;
	}
	public void setRunAudit(boolean runAudit) {
		this.runAudit = runAudit;
	}
	public String getRptType() {
		return rptType;
	}
	public void setRptType(String rptType) {
		// The value is trimmed and uppercased: " pdf " becomes "PDF". Null stays null.
		this.rptType = StringUtils.upperCase(StringUtils.trim(rptType));
	}
	public char getWifread() {
		return wifread;
	}
	public void setWifread(char wifread) {
		this.wifread = wifread;
	}
	public int getRptdlim() {
		return rptdlim;
	}
	public void setRptdlim(int rptdlim) {
		this.rptdlim = rptdlim;
	}
	public void setOrigtext(String origtext) {
		this.origtext = origtext;
	}
	public String getOrigtext() {
		return origtext;
	}
	public void setGpahrstext(String gpahrstext) {
		this.gpahrstext = gpahrstext;
	}
	public String getGpahrstext() {
		return gpahrstext;
	}
	public void setGpahrtext(String gpahrtext) {
		this.gpahrtext = gpahrtext;
	}
	public String getGpahrtext() {
		return gpahrtext;
	}
	public String getIncludetexttop() {
		return includetexttop;
	}
	public void setIncludetexttop(String includeTextTop) {
		this.includetexttop = includeTextTop;
	}
	public void appendIncludeTextTop(String includeText) {
		// Appends without a separator, so successive calls run together.
		this.includetexttop += includeText;
	}
	public String getIncludetextbottom() {
		return includetextbottom;
	}
	public void setIncludetextbottom(String includeTextBottom) {
		this.includetextbottom = includeTextBottom;
	}
	public void appendIncludeTextBottom(String includeText) {
		this.includetextbottom += includeText;
	}
	public String getIncludetexterror() {
		return includetexterror;
	}
	public void setIncludetexterror(String includetexterror) {
		this.includetexterror = includetexterror;
	}
	public int getCrllim() {
		return crllim;
	}
	public void setCrllim(int crllim) {
		this.crllim = crllim;
	}
	public int getExclim() {
		return exclim;
	}
	public void setExclim(int exclim) {
		this.exclim = exclim;
	}
	public int getCvtdlim() {
		return cvtdlim;
	}
	public void setCvtdlim(int cvtdlim) {
		this.cvtdlim = cvtdlim;
	}
	public void setUrle(char urle) {
		this.urle = urle;
	}
	public char getUrle() {
		return urle;
	}
	public void setUrls(char urls) {
		this.urls = urls;
	}
	public char getUrls() {
		return urls;
	}
	public void setUrlsep(char urlsep) {
		this.urlsep = urlsep;
	}
	public char getUrlsep() {
		return urlsep;
	}
	public void setTextlimit(int textlimit) {
		this.textlimit = textlimit;
	}
	public int getTextlimit() {
		return textlimit;
	}
	public String getSerstu() {
		return serstu;
	}
	public void setSerstu(String serstu) {
		this.serstu = serstu;
	}
	public void setKeepsysuc1(String keepsysuc1) {
		this.keepsysuc1 = keepsysuc1;
	}
	public void setKeepsysuc2(String keepsysuc2) {
		this.keepsysuc2 = keepsysuc2;
	}
	public void setKeepsysuc3(String keepsysuc3) {
		this.keepsysuc3 = keepsysuc3;
	}
	public void setKeepsysuc4(String keepsysuc4) {
		this.keepsysuc4 = keepsysuc4;
	}
	public void setKeepsysuc5(String keepsysuc5) {
		this.keepsysuc5 = keepsysuc5;
	}
	public void setMapdarsc1(String mapdarsc1) {
		this.mapdarsc1 = mapdarsc1;
	}
	public void setMapdarsc2(String mapdarsc2) {
		this.mapdarsc2 = mapdarsc2;
	}
	public void setMapdarsc3(String mapdarsc3) {
		this.mapdarsc3 = mapdarsc3;
	}
	public void setMapdarsc4(String mapdarsc4) {
		this.mapdarsc4 = mapdarsc4;
	}
    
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

    public int[] getCcpos() {
        return ccpos;
    }

    public void setCcpos1(int pos) {
        // Each numbered setter writes the slot with its own number, 1 to 29; slot 0 is never
        // written by them.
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
     * A second name for the same flag as setUseAuthCodes.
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
     * With no map, every report is enabled. With a map, a report missing from it is disabled, and
     * a listed report takes its mapped value.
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

    public void setTransferDescriptionMap(Map<TransferInstitutionKey, TransferInstitutionDescription> transferDescriptionMap) {
        this.transferDescriptionMap = transferDescriptionMap;
    }

    public void putTransferDescriptionMap(String instid, String instcd, String fyt, String rptinstid, String iname) {
        // A blank reporting id falls back to instid. The key is built from instid, instcd and fyt,
        // and the description from the reporting id and name.
        if (StringUtils.isBlank(rptinstid)) rptinstid = instid;
        TransferInstitutionDescription tiDesc = new TransferInstitutionText(rptinstid, iname);
        putTransferDescriptionMap(instid, instcd, fyt, tiDesc);
    }

    public void putTransferDescriptionMap(String instid, String instcd, String fyt, TransferInstitutionDescription mrefDesc) {
        TransferInstitutionKey tiKey = new TransferInstitutionKey(instid, instcd, fyt);
        // Map.put replaces any entry already held under an equal key, so the last description
        // stored for an institution and year/term wins.
        transferDescriptionMap.put(tiKey, mrefDesc);
        getLogger().trace("Added to transfer description map: " + tiKey + "  description:  " + mrefDesc);
    }

    public void putTransferDescriptionMap(StudentCourseInterface course, Mref mastRef) {
        // The master reference itself is stored as the description, keyed by the course's
        // institution and the reference's year/term. This overload writes no trace line.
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

    public void setReportSavePath(String reportSavePath) {
        // A blank path is ignored. The field starts null, so getReportSavePath returns null until
        // a non-blank path is set.
        if (StringUtils.isNotBlank(reportSavePath)) this.reportSavePath = reportSavePath;
    }

    public String getReportSavePath() {
        return reportSavePath;
    }

    public void setReportSaveOptions(ReportSaveOptions reportSaveOptions) {
        // A null option is ignored, keeping the Database default or the last option set.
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
    public void setHoursDropLimit(int hoursDropLimit) {
        this.hoursDropLimit = hoursDropLimit;
    }
    public void decrementHoursDropLimit(double value) {
        // Only positive amounts are applied, and only while the limit is above -1. Starting at 16,
        // taking 10 leaves 6, and taking 10 more would give -4, which is floored to -1; after that
        // every call is ignored.
        if (value > 0 && hoursDropLimit > -1) {
            hoursDropLimit -= value;
            if (hoursDropLimit < -1) hoursDropLimit = -1;
        }
    }

    public boolean hoursDropLimitReached() {
        // Exactly zero does not count as reached; only a negative remainder does.
        return this.hoursDropLimit < 0;
    }

    public char getDeptpad() {
        return deptpad;
    }
    public void setDeptpad(char deptpad) {
        this.deptpad = deptpad;
    }

    public void decrementTotalDup(int value) {
        // Subtracts without a floor, so the count can go negative.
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
     * Reads from the fixed five-entry list, so the index must lie within its size.
     */
    public String getLtext(int index) {
        return ltext.get(index);
    }
    
    // Non-empty text is cut or padded to 28 characters.
    public void setLtext(int index, String ltext)  {
        // Null or empty text leaves the slot unchanged. The index must be 0 to 4 for the default
        // five-slot list, and "ABC" is stored with 25 trailing spaces.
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

    /**
     * setLtext1 to setLtext4 write slots 1 to 4; slot 0 is reached only through the index form.
     */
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
     * True only for 'D'; the default 'U' gives false.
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
     * True for anything except 'D', so the default 'U' gives true; isReplaceAllPseudoBlankC
     * applies the same rule to blankcps.
     */
    public boolean isReplaceAllRgradeBlankC() { return (blankcrgrd != 'D'); }
    
    public char getBlankcrgrd() { return blankcrgrd; }
    
    public void setBlankcrgrd(char blankcrgrd) { this.blankcrgrd = blankcrgrd; }
    
    public boolean isReplaceAllPseudoBlankC() { return (blankcps != 'D'); }
    
    public char getBlankcps() { return blankcps; }
    
    public void setBlankcps(char blankcps) { this.blankcps = blankcps; }

    
    public char getAuditexcps() { return auditexcps; }
    
    public void setAuditexcps(char auditexcps) {
    	this.auditexcps = auditexcps;
    }
    
    public void setLnkbefdup(char linkBeforeDupProc) { lnkbefdup = linkBeforeDupProc; }
	/**
	 * True only for 'B'.
	 */
	public boolean isLinkBeforeDupProc() { return (lnkbefdup == 'B'); }
}
