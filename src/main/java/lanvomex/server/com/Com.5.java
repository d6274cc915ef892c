package lanvomex.server.com;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Holds report text and single-char option flags for a run. Most char flags start as ' ', and the
 * code treats that as unset.
 */
public class Com implements Cloneable {
	private int mail = 4;
	private int mailpos = 0;
	private int ncol = 1;
	private int nhead = 6;
	private int nlp = 65;
	private int nmail = 8;
	/**
	 * The leading and trailing spaces here and in the message texts below are part of the value.
	 * Trimming them changes what is stored.
	 */
	private String institle1 = "                 DARS - EXAMPLE COLLEGE - SAMPLETOWN, STATE 000 00        OFFICE OF THE REGISTRAR";
	private String institle2 = "               REPORT NO.       ";
	private String ipmess = "     ALL REQUIREMENTS COMPLETED --- IN-PROGRESS COURSES USED     ";
	private String ipsrstub = "IN-P --->";
	private String ipsrtext = "";
	private String ipstub = "IN-PROGRESS";
	private String ipsymbol = "IP";
	private String iptext = "IP";
	private char mailpage = 'F';
	private String vartext = "VARIANCE";
	private String ipchr = "IP";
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
	private String preptxt = "PREPARED: ";
	private String rangetext = "TO";
	private String refinsttxt = "TAKEN AT: ";
	private String refleft = "{";
	private String refright = "}";
	private String refyttxt = "TRANSFER EQUIVALENT COURSE COMPLETED YEAR/TERM: ";
	private String rcategory = "";
	private String minstid = "";
	private String minstcd = "";
	private String instidq = "";
	private char ip = ' ';
	private char iptotalflg = ' ';
	private String irname = "";
	private String irname2 = "";
	private String incltxtkey = "";
	private String irqseq = "";
	private char jbchange = ' ';
	private String keepconds = "";
	private char kordctl = ' ';
	/**
	 * 36 characters: the digits 0-9 followed by A-Z in order.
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
	/**
	 * Public, so this field can be assigned without going through setLowinstid.
	 */
	public String lowinstid = "";
	private String lstevalgrp = "";
	/**
	 * Four slots, all null at start. The list has a fixed size, so callers can only set entries,
	 * not add or remove them.
	 */
	private List<String> ltext = Arrays.asList(new String[4]);
	private char makesplit = ' ';
	private char markerc = '$';
	private char match2 = ' ';
	private char matchone = ' ';
	private String mline = "";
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
	private char recalc = ' ';
	private char redef56 = 'Y';
	private char refvflg = ' ';
	private String refy = "";
	private char rscale = ' ';  // rounding of hours/units
	private char runstatus = ' ';
	private char nodflt = ' ';

	private boolean blockCond = false;
	private boolean keeprgrade = false;
	private boolean keepcds = false;
	private CatalogYearTerm lacadyt;
	/**
	 * Same fixed 50-slot rule as refvals. Every slot is null until setRefcrse fills it.
	 */
	private List<String> refcrses = Arrays.asList(new String[50]);
	/**
	 * Fixed at 50 slots, all starting null. set works, but add or remove throws
	 * UnsupportedOperationException. Indexes outside 0-49 throw IndexOutOfBoundsException.
	 */
	private List<BigDecimal> refvals = Arrays.asList(new BigDecimal[50]);
	/**
	 * These four fields have package access, so classes in lanvomex.server.com can read or change
	 * them without the accessors.
	 */
	boolean forceRefresh = false;
	boolean forceFullCourseProcessing = false;
	/**
	 * Starts at -1, so the first incrementSDLCallCount call brings it to 0.
	 */
	int sdlCallCount = -1;
	int sdlcallmax = 0;

	public String getInstidq() {
		return instidq;
	}

	public void setInstidq(String instidq) {
		// StringUtils.upperCase returns null for null input, so a null instidq is stored as null.
		// Otherwise the value is upper-cased, e.g. "ab1" becomes "AB1".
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
		sdlCallCount++;
	}

	public int getSdlcallmax() {
		return sdlcallmax;
	}

	public void setSdlcallmax(int forcesdlmx) {
		this.sdlcallmax=forcesdlmx;
	}

	/**
	 * Needs sdlcallmax of at least 2. With the default of 0 this is false until setSdlcallmax
	 * raises it.
	 */
	public boolean isForcesdl() {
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
		// blockCond is kept in step with jbchange only here. Only an exact 'Y' sets it true, so
		// 'y' or any other char leaves it false.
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

	/**
	 * Null, empty or all-whitespace input leaves listall unchanged. Otherwise only the first char
	 * is kept, e.g. "YES" stores 'Y'.
	 */
	public void setListall(String listall) {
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
		// A blank marker is replaced by '$', so this setter never stores a space. All other chars
		// are kept as given.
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

	/**
	 * Uses isNotEmpty rather than isNotBlank, so " " is accepted and stores ' '. Only null or ""
	 * leaves noreport unchanged.
	 */
	public void setNoreport(String noreport) {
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
		// A space is ignored, so no setter can clear pntreq back to ' ' once a non-space value is
		// stored.
		if (pntreq!=' ') {
			this.pntreq=pntreq;
		}
	}

	/**
	 * Null, empty or all-whitespace input leaves pntreq unchanged. Otherwise only the first char
	 * is used, and a leading space is then dropped by the char setter.
	 */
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

    /**
     * Picks the rounding amount from rscale and rassign. Any rscale that is not a digit 0-4,
     * including the default ' ', gives ZERO; so does any rassign other than 'U' or 'R'. For
     * example, rscale '2' with rassign 'R' passes BD0_005, and with 'U' passes BD0_00999.
     */
    public void initRoundHours() {

        // rscale digit 0-4 selects the increment; rassign 'U' rounds up, 'R' rounds to nearest
        int intRscale = Character.digit(rscale, 10);
        // Character.digit returns -1 for a non-digit such as the default ' ', so this test covers
        // both unset and out-of-range scales.
        if ((intRscale < 0) || (intRscale > 4)) {
            setRoundHours(DecimalUtils.ZERO);
        } else {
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

	/**
	 * Returns the held list itself, so changes made through it are seen by getRefcrse and
	 * setRefcrse.
	 */
	public List<String> getRefcrses() {
		return refcrses;
	}

	/**
	 * Replaces the whole list. From then on, valid indexes for getRefcrse and setRefcrse follow
	 * the size of the new list, not 50.
	 */
	public void setRefcrses(List<String> refcrses) {
		this.refcrses=refcrses;
	}

	public String getRefcrse(int index) {
		return refcrses.get(index);
	}

	public void setRefcrse(int index,String course) {
		this.refcrses.set(index,course);
	}

	/**
	 * Returns the held list itself, so changes made through it are seen by getRefVal.
	 */
	public List<BigDecimal> getRefvals() {
		return refvals;
	}

	public void setRefvals(List<BigDecimal> refvals) {
		this.refvals=refvals;
	}

	public BigDecimal getRefVal(int index) {
		return refvals.get(index);
	}

	/**
	 * new BigDecimal throws NumberFormatException for text that is not a number, and fails on
	 * null. The scale of the text is kept, e.g. "3.50" has scale 2.
	 */
	public void setRefVal(int index,String val) {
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


}
