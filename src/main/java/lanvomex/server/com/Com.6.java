package lanvomex.server.com;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import lanvomex.apis.common.logger.DefaultLoggerImpl;

/**
 * Holds one run's control flags, counters and report text as mutable fields with defaults. Several
 * setters also change a linked flag, so setting a field directly can leave its linked flag stale.
 */
public class Com implements Cloneable
{
	// General
	private int rmodctlx = 7; 
	private int setskipbct = 0;
	/**
	 * A negative value is stored as given.
	 */
	private int stuMastNo = 0;  //Student Number for ONE STUDENT that can be set for processing. If zero, analyze all students.
	private int tct = 0;
	private int tctendpos = 8;
	private int tctinc = 1;
	private int totaldup = 0;
	private int[] textorder = {0,1,2,3,4,5,6,7,8};
	private char reportctl = ' '; // 9 - Don't process grade symbols on top row of report matrix, 8 - Save course labels
	
	private String rptchr = ">R";
	private String splitchr = ">S";
	private String rptcrdchr = ">-";
	private String retakechr = "RP";
	private String testmess = "WARNING: THE AUDIT IS CURRENTLY IN TEST STATUS.";
	private char[] textpnt = {'Y','Y','Y','Y','Y','Y','Y',' ',' '};
	private String through = "THROUGH";
	private String reqstext = "REQUIREMENTS";
	private String reqtext = "REQUIREMENT";
	private String requtext = "(R)";
	private String rmodtext = "NOTE: XX - ";
	private String selecttext = "SELECT FROM:";
	private String setandtxt = "(AND)";
	private String setortxt = "(OR)";
	private String sgrpstext = "SUB-GROUPS";
	private String sgrptext = "SUB-GROUP";
	private String srminus = "-";
	private String srplus = "+";
	
	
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
	private String rptinstcd = "";
	private char rptrqcatl = ' ';
	private char rptused = ' '; 
	private char reqoverlap = ' '; 
	private String rq2key = "";
	private String rqkey = "";
	private char rscale = ' '; 
	private char runstatus = ' ';
	private RunStatus runStatusType = RunStatus.DEFAULT;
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
	private String stuid = "";
	private String stuidedit = "";
	private String stuidrpt = "";
	private String sumgrp = "";
	private String svdpv = "";
	private String symbol = "";
	private String sysincode = "";
	private String takey = "";
	private String tcatlyt = "";
	
	private char tdefround = 'R';
	private String termtext = "         ANALYSIS TERMINATED - SEE REASON ABOVE";
	private char test = 'X';
	private String time = "";
	/**
	 * This field is public, so it can be assigned without going through setTinstcd.
	 */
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
	private char usealtgpa = ' ';
  
  /**
   * No setter in this class changes this flag, so it keeps its false default unless assigned here.
   */
  private boolean sortCoursesYT = false; //Set to true if we want to sort courses within each year/term by Cdessn or Cdesln.
  private boolean sectionSort = false; //Set to true if we want require the courses to be sorted by section if they have the same course code.
  
  private boolean revartok = false; //Set revartok = true by PROC x = yes once a reverse articulation filter has been created.
  
  private boolean keepcds = false; //Set keepcds=true if savehomec=Y; this means that if there are multiple courses from a home institution (with the same
  								 										//subject/number, savehomec-equivalent courses will not be condensed). It also means that if we are filtering 
  								 										//in ALLREQS, only condensed courses that are savehomec equivalents will be filtered, not the first course 
  								 										//from the home institution that was used in the condensation. 
  private boolean titlcasens = false; //Set titlcasens=TRUE if we want to change CAPSNO crstitl's to Sentence case, e.g. Will change INTRO TO CHINESE to Intro To Chinese.
									
	private String spaces = "                              ";
  
  private lanvomex.apis.common.logger.Logger logger = new DefaultLoggerImpl();
	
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

	/**
	 * Rules for this setter follow.
	 */
	public void setRexcflg(char rexcflg)
	{
		this.rexcflg = rexcflg;
		// Only 'K' or 'Y' forces savehomec to 'Y', and it writes the field directly rather than
		// calling setSavehomec, so keepcds is left as it was. Any other value leaves savehomec
		// untouched, so an earlier 'Y' stays in place.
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

	/**
	 * Returns the RunStatus value, not the raw character set through setRunstatus.
	 */
	public RunStatus getRunStatus()
	{
		return runStatusType;
	}
	
	
	/**
	 * Keeps the raw character and the RunStatus value in step.
	 */
	public void setRunstatus(char runstatus)
	{
		this.runstatus = runstatus;
		setRunStatusType(RunStatus.convertToRunStatus(runstatus));
	}

	/**
	 * Changes only the RunStatus value; the raw runstatus character keeps its last value.
	 */
	public void setRunStatusType(RunStatus rs) {
		this.runStatusType = rs;
	}
	
	public char getSavehomec()
	{
		return savehomec;
	}

	/**
	 * Setting 'Y' also turns keepcds on.
	 */
	public void setSavehomec(char savehomec)
	{
		this.savehomec = savehomec;
		// keepcds is only ever set true here, never back to false, so a later non-'Y' value keeps
		// keepcds true for the rest of the run.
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

	/**
	 * Clamps the count into the range 0 to 9. For example, -3 and 0 both store 0, 12 stores 9, and
	 * 4 stores 4.
	 */
	public void setSetskipbct(int setskipbct)
	{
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

	/**
	 * Values above 900000 are stored with 900000 taken off once. For example, 900123 gives 123 and
	 * 1900000 gives 1000000, while exactly 900000 is kept as is.
	 */
	public void setTct(int tct)
	{
		if (tct > 900000)
			this.tct = tct - 900000;
		else	
			this.tct = tct;
	}
	
	/**
	 * Surrounding blanks are trimmed, so " 42 " gives 42. A null or non-numeric string is caught
	 * by the broad catch, logged as a warning, and leaves tct at 0.
	 */
	public void setTct(String tctString) {
		try {
			// The parsed number still passes through setTct(int), so the 900000 offset applies
			// here too.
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

	/**
	 * Only the first character is kept, so "YES" stores 'Y'. A null or empty string leaves test
	 * unchanged.
	 */
	public void setTest(String test) {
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

	/**
	 * Returns the stored array itself, so changes made by the caller change this object's ordering
	 * too.
	 */
	public int[] getTextorder()
	{
		return textorder;
	}
	
	public int getTextorder(int i) 
	{
		return textorder[i];
	}

	/**
	 * Stores the given array reference without copying it. Later indexed setters write into the
	 * caller's array, and a shorter array makes indexes past its end throw.
	 */
	public void setTextorder(int[] textorder)
	{
		this.textorder = textorder;
	}
	
	/**
	 * The index must be inside the array, 0 to 8 with the default, or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void setTextorder(int i, int order) {
		textorder[i] = order;
	}

	/**
	 * The text is parsed as a float and truncated toward zero, so "3" and "3.7" both give 3, and
	 * "-1.5" gives -1. Non-numeric text throws NumberFormatException, and null throws as well.
	 */
	public void setTextorder(int i, String order) {
		setTextorder(i,Integer.valueOf(Float.valueOf(order).intValue()).intValue());
	}

	/**
	 * The numbered setters cover indexes 1 to 8 only. Index 0 can change only through
	 * setTextorder(int, ...) or by replacing the array.
	 */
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

	/**
	 * Returns the stored array itself. The default holds 'Y' at indexes 0 to 6 and a blank at 7
	 * and 8.
	 */
	public char[] getTextpnt()
	{
		return textpnt;
	}

	public void setTextpnt(char[] textpnt)
	{
		this.textpnt = textpnt;
	}
	
	/**
	 * Only the first character is kept. A null string becomes a blank, but an empty string is not
	 * replaced, so charAt(0) throws StringIndexOutOfBoundsException.
	 */
	public void setTextpnt(int index, String textpnt) {
		setTextpnt(index, StringUtils.defaultString(textpnt," ").charAt(0));
	}
	
	/**
	 * Writes into the shared array, so the index must be in range for the current array.
	 */
	public void setTextpnt(int index, char textpnt) {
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

	/**
	 * With policy8Special set, the result is two less than the stored total. For example, 5 gives
	 * 3 and 0 gives -2; the stored totaldup itself is not changed.
	 */
	public int getTotaldup(boolean policy8Special) {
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

	/**
	 * sectionSort follows this value. 'S' turns it on, and any other value, including lowercase
	 * 's', turns it off.
	 */
	public void setTransort(char transort)
	{
		this.transort = transort;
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
	
	/**
	 * Stays false until setTitlcasens is called.
	 */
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

	/**
	 * Only an uppercase 'Y' counts as yes; lowercase 'y' and the default blank both give false.
	 */
	public boolean useAltGpa()
	{
		if (this.usealtgpa == 'Y')
			return true;
		else
			return false;
	}

	public void setUsealtgpa(char usealtgpa)
	{
		this.usealtgpa = usealtgpa;
	}	
	
}
