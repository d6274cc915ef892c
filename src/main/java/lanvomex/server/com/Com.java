package lanvomex.server.com;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import lanvomex.server.util.DecimalUtils;

/**
 * Object.clone, which this class does not override, copies it field by field. The copy is shallow,
 * so arrays and lists such as textorder, textpnt, cc, ccpos, ltext and keepsysuc stay shared
 * between the copy and the original.
 */
public class Com implements Cloneable {
	/**
	 * Orders reflected fields by name alone, using case-sensitive String.compareTo, so
	 * 'anyCString' sorts before 'anyc'. Class.getDeclaredFields promises no order, so this
	 * comparator gives a repeatable one.
	 */
	private static final Comparator<Field> fieldComparator = (f1, f2) -> f1.getName().compareTo(f2.getName());

	/*
	 * Initial condition reference flags
	 */

	public static final int XIGNORE = 0;
	/**
	 * Reference flags are plain int codes running 0 to 18 without gaps. A new flag takes the next
	 * unused value; reusing a number makes two flags indistinguishable.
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
	 * REFVALS_MAX is 49, the last zero-based index of a 50-entry table.
	 */
	public static final int REFVALS_SIZE = 50;
	public static final int REFVALS_MAX = REFVALS_SIZE - 1;

	/**
	 * REFCRSES_MAX is likewise 49. Keep each *_MAX as SIZE - 1 so loops written as 0..MAX
	 * inclusive cover exactly SIZE entries.
	 */
	public static final int REFCRSES_SIZE = 50;
	public static final int REFCRSES_MAX = REFCRSES_SIZE - 1;

	public static final int ALTCATLYT_SIZE = 10;
	/**
	 * Fixes the length of ltext, which never grows (see its declaration).
	 */
	public static final int LTEXT_SIZE = 4;

	/*
	 * Global strings
	 */
	public String condtbres = "IDR+=-PV:>!$%() .,  ";
	/**
	 * Holds every upper-case letter except D, I, P, R and V, which already appear in condtbres. A
	 * letter added here that is also in condtbres would belong to both sets.
	 */
	public String condtbus1 = "ABCEFGHJKLMNOQSTUWXYZ";
	/**
	 * All 26 lower-case letters.
	 */
	public String condtbus2 = "abcdefghijklmnopqrstuvwxyz";
	public String condtbus3 = "";
	public String condtbus4 = "";

	/**
	 * Many defaults below lead or pad with blanks to centre report lines, e.g. ncmess and okmess.
	 * These names are kept apart so that padding survives.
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
	 * Right trim only. With the default condtbres, the two trailing blanks go but the blank
	 * between ')' and '.' stays. 'CONDTB-RES' uses a hyphen, so it matches no Java field name as
	 * written.
	 */
	private static String[] RIGHT_TRIM_FIELDS = {
		"CLIENTS", "CONDTB-RES"
	};

	private String comKey = "";
	private int bdeptend = 0;
	private int bdeptbgn = 0;
	private int bcrsbgn = 0;
	private int bcrsend = 0;
	private int bgnindx = 0;
	private BigDecimal tgptsfact = BigDecimal.ZERO;
	private int cmprbgn = 0;
	private int cmprend = 15;
	private int crllim = 1;
	/**
	 * The defaults form one contiguous key: dept occupies 0..2 (deptbgn 0 + deptlng 3 = crsbgn 3),
	 * and the course runs from 3 for crslng 4 up to crsend 7. Changing one of deptbgn, deptlng,
	 * crsbgn, crslng or crsend without the others leaves a gap or an overlap.
	 */
	private int crsbgn = 3;
	private int crpcrse = 3;
	private int crsend = 7;
	private int crslng = 4;
	private int cvtdlim = 1;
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
	 * Nine entries, 0 through 8, matching the nine flags in textpnt. The two arrays should keep
	 * the same length.
	 */
	private int[] textorder = {0, 1, 2, 3, 4, 5, 6, 7, 8};
	private int totaldup = 0;
	private int uweight = 0;
	
	private int mail = 4;
	private int mailpos = 0;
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
	 * Seven 'Y' flags followed by two blanks, one per textorder slot.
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
     * Writes the same field as setGstakentext; both names are accepted.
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
     * Writes hsaddedtext.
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
	private char anyc = '*';
	/**
	 * String twin of anyc. Change both together or the char and String comparisons will disagree.
	 */
	private String anyCString = "*";
	private char arthometa = ' ';
	private char assignc2 = ' ';
	private char assignm = ' ';
	private char auditsw = 'V';
	private char backout = ' ';
	private String biname = "";
	private String binstcd = "";
	private String binstid = "";
	private char blankc = '#';
	private char botctl = ' ';
	private char bsyscond = ' ';
	private String byttaken = "";
	private char calcflg = ' ';
	private String rcategory = "";
	private String calcgrp = "";
	private char cassysc = ' ';
	/**
	 * cc and ccovr hold 29 slots while ccpos holds 30. Indexes valid for ccpos may be out of range
	 * for the other two.
	 */
	private String[] cc = new String[29];
	private String[] ccovr = new String[29];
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
	private char dbanyc = '%';
	private String degdate = "";
	private char derc = '%';
	/**
	 * String twin of derc; keep both '%' together. dbanyc also defaults to '%'.
	 */
	private String derCString = "%";
	private char ditto = '"';
	private char dolow = ' ';
	private char usedprogcd = ' ';
	private String dpmask = "";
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
	private char evalrun = 'D';
	private char evalsave = 'Y';
	private char excctl = ' ';
	private char forcem = 'F';
	/**
	 * Starts null, unlike most String fields here, which start as "". Readers must allow for null
	 * until it is set.
	 */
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
	private int gpaCalcScale = 3;
	/**
	 * DOWN truncates toward zero. At scale 3, 3.45678 becomes 3.456 and -1.2345 becomes -1.234; no
	 * value is ever rounded up.
	 */
	private RoundingMode gpaRoundingMode = RoundingMode.DOWN;
	private int pctscale = 3;
	private int pctprecisn = 3;
	private char pctround = 'T';
	/**
	 * Same truncation for percentages at scale 3.
	 */
	private RoundingMode pctRoundingMode = RoundingMode.DOWN;
	private int defaultScale = 5;
	/**
	 * Fallback for other divisions. At scale 5, 2/3 gives 0.66666.
	 */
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
    private String instidq = "";

	private char ip = ' ';
	private char iptotalflg = ' ';
	private String irname = "";
	private String irname2 = "";
	private String incltxtkey = "";
	private String irqseq = "";
	private char jbchange = ' ';
	/**
	 * These three also start null.
	 */
	private String jobInstidq;
	private String jobInstid;
	private String jobInstcd;
	private String keepconds = "";

	/**
	 * The 5 is only initial capacity, so the list starts empty and get(0) throws until elements
	 * are added. The same holds for mapdarsc and mapsysuc. The numbered String fields
	 * keepsysuc1..5 are separate and are not linked to the list.
	 */
	private List<String> keepsysuc = new ArrayList<>(5);

	private String keepsysuc1 = "";
	private String keepsysuc2 = "";
	private String keepsysuc3 = "";
	private String keepsysuc4 = "";
	private String keepsysuc5 = "";
	private char kordctl = ' ';
	/**
	 * Each character's position equals its base-36 digit value: '0' at 0, 'A' at 10, 'Z' at 35.
	 */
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
	 * A fixed-size view over a 4-slot array whose entries all start null. set works, but add or
	 * remove throws UnsupportedOperationException.
	 */
	private List<String> ltext = Arrays.asList(new String[LTEXT_SIZE]);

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
	 * Empty at start; the 5 is capacity, not size.
	 */
	private List<String> mapdarsc = new ArrayList<>(5);

	/**
	 * Empty at start, like mapdarsc.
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

	private String spaces = "                              ";

	private boolean blockCond = false;

	private boolean useAuthCodes = false;

	private boolean runTransfer = false;

	private boolean runAudit = false;

	private boolean sortCoursesYT = false;

	private boolean sectionSort = false;
	private boolean forcedprog = false;

	private boolean forcecatalog = false;

}
