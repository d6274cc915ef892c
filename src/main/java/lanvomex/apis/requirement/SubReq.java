/*
 * Holds one sub-requirement of a ReqMain as a wide, mutable, serializable bean. It carries String
 * codes and flags, numbered slots such as ac1 to ac5, rc1 to rc5 and ctcond0 to ctcond14, and
 * limits typed as int, byte, Integer and BigDecimal. It also has two child lists, of SubReqText
 * and SubReqAr, and a back-reference to its ReqMain. All data passes through plain getters and
 * setters, except getSubReqArsAsList, which returns a detached copy. Linking this object with its
 * ReqMain or its children is left to the caller, since no setter touches the other side.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Row of sub_req. */
public class SubReq implements Serializable {

	/**
	 * The fixed serial version keeps serialized instances readable across builds while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, unlike the Integer sequence numbers in the sibling classes, so it reads 0
	 * until set and can never be null.
	 */
	private int intSeqNo;
	/**
	 * The numbered slots are separate fields with no array behind them. Code that walks ac1 to ac5
	 * must call each getter in turn, and the same applies to rc1 to rc5.
	 */
	private String ac1;
	private String ac2;
	private String ac3;
	private String ac4;
	private String ac5;
	private String acor;
	private String actl;
	private String actlx;
	private String allres;
	private String aonly;
	private String assignc;
	private String assignc2;
	private String assigncx;
	private String assignm;
	private String calpha;
	private String conda;
	private String condr;
	/**
	 * ctcond0 to ctcond14 are fifteen independent fields, declared in text order (0, 1, 10 to 14,
	 * then 2 to 9) rather than numeric order. Anything that processes them by number has to call
	 * the accessors explicitly in the wanted order.
	 */
	private String ctcond0;
	private String ctcond1;
	private String ctcond10;
	private String ctcond11;
	private String ctcond12;
	private String ctcond13;
	private String ctcond14;
	private String ctcond2;
	private String ctcond3;
	private String ctcond4;
	private String ctcond5;
	private String ctcond6;
	private String ctcond7;
	private String ctcond8;
	private String ctcond9;
	private String elimit;
	private String eorder;
	/**
	 * Nullable BigDecimal. Compare by compareTo, since equals treats 1.5 and 1.50 as different.
	 */
	private BigDecimal esthrs;
	private String esthrsflg;
	private String estop;
	private String etopdown;
	private String gpa;
	private String gpaname;
	private String gpaweight;
	private String grp;
	/**
	 * grpmax, grpmin and hcmax are bytes limited to -128 to 127, while hcmin is an int. A minimum
	 * of 200 fits in hcmin, but the same value cast into hcmax wraps to -56.
	 */
	private byte grpmax;
	private byte grpmin;
	private byte hcmax;
	/**
	 * Primitive int that reads 0 when unset.
	 */
	private int hcmin;
	private String ignorecl;
	private String iplist;
	private String label;
	private String listsr;
	private String ltopdown;
	private String matchone;
	/**
	 * Primitive int default 0; there is no null state to signal "no limit".
	 */
	private int maxct;
	/**
	 * Nullable, unlike maxct. A null here and a 0 in maxct are the only ways each field shows an
	 * unset value.
	 */
	private BigDecimal maxhrs;
	private String maxhrsck;
	private String negreq;
	private String nolist;
	private String noseqno;
	private String pntdescr;
	private String rc1;
	private String rc2;
	private String rc3;
	private String rc4;
	private String rc5;
	private String rcand;
	private String refcycle;
	private String refdir;
	private String reffld;
	/**
	 * Primitive int, 0 until set.
	 */
	private int refgno;
	private String refsub;
	private String refval;
	/**
	 * Primitive int, so an unset count and an explicit 0 are indistinguishable.
	 */
	private int reqct;
	private String reqctf;
	private String reqflg;
	/**
	 * Nullable BigDecimal; scale affects equals, as with the other decimal fields.
	 */
	private BigDecimal reqgpa;
	private String reqgpaf;
	private BigDecimal reqhrs;
	private String reqhrsf;
	/**
	 * Back-reference to the owner. Setting it does not add this object to ReqMain.getSubreqList,
	 * and adding it to that list does not set this field.
	 */
	private ReqMain reqMain;
	private String revartl;
	private String selip;
	private String selra;
	private String seqchk;
	/**
	 * Boxed, so it can be null where the other counts cannot. Unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer skipbct;
	private String sortflg;
	private String sreqor;
	private String sreuse;
	/**
	 * Starts empty so a fresh instance returns a non-null list; the setter may still replace it
	 * with null.
	 */
	private List<SubReqText> subReqTexts = new ArrayList<SubReqText>();
	/**
	 * A second, nullable sequence number kept apart from intSeqNo. Nothing here keeps the two
	 * consistent.
	 */
	private Integer userSeqNo;
	private String varc;
	private String xrefsr;
	/**
	 * Starts empty, as subReqTexts does.
	 */
	private List<SubReqAr> subReqArs = new ArrayList<SubReqAr>();

	/**
	 * Leaves the two lists empty, the int and byte fields 0, and every other field null.
	 */
	public SubReq() {
	}

	/**
	 * Returns 0 for a record whose number was never set.
	 */
	public int getIntSeqNo() {
		return intSeqNo;
	}

	public void setIntSeqNo(int intSeqNo) {
		this.intSeqNo = intSeqNo;
	}

	public String getAc1() {
		return ac1;
	}

	public void setAc1(String ac1) {
		this.ac1 = ac1;
	}

	public String getAc2() {
		return ac2;
	}

	public void setAc2(String ac2) {
		this.ac2 = ac2;
	}

	public String getAc3() {
		return ac3;
	}

	public void setAc3(String ac3) {
		this.ac3 = ac3;
	}

	public String getAc4() {
		return ac4;
	}

	public void setAc4(String ac4) {
		this.ac4 = ac4;
	}

	public String getAc5() {
		return ac5;
	}

	public void setAc5(String ac5) {
		this.ac5 = ac5;
	}

	public String getAcor() {
		return acor;
	}

	public void setAcor(String acor) {
		this.acor = acor;
	}

	public String getActl() {
		return actl;
	}

	public void setActl(String actl) {
		this.actl = actl;
	}

	public String getActlx() {
		return actlx;
	}

	public void setActlx(String actlx) {
		this.actlx = actlx;
	}

	public String getAllres() {
		return allres;
	}

	public void setAllres(String allres) {
		this.allres = allres;
	}

	public String getAonly() {
		return aonly;
	}

	public void setAonly(String aonly) {
		this.aonly = aonly;
	}

	public String getAssignc() {
		return assignc;
	}

	public void setAssignc(String assignc) {
		this.assignc = assignc;
	}

	public String getAssignc2() {
		return assignc2;
	}

	public void setAssignc2(String assignc2) {
		this.assignc2 = assignc2;
	}

	public String getAssigncx() {
		return assigncx;
	}

	public void setAssigncx(String assigncx) {
		this.assigncx = assigncx;
	}

	public String getAssignm() {
		return assignm;
	}

	public void setAssignm(String assignm) {
		this.assignm = assignm;
	}

	public String getCalpha() {
		return calpha;
	}

	public void setCalpha(String calpha) {
		this.calpha = calpha;
	}

	public String getConda() {
		return conda;
	}

	public void setConda(String conda) {
		this.conda = conda;
	}

	public String getCondr() {
		return condr;
	}

	public void setCondr(String condr) {
		this.condr = condr;
	}

	public String getCtcond0() {
		return ctcond0;
	}

	public void setCtcond0(String ctcond0) {
		this.ctcond0 = ctcond0;
	}

	public String getCtcond1() {
		return ctcond1;
	}

	public void setCtcond1(String ctcond1) {
		this.ctcond1 = ctcond1;
	}

	public String getCtcond10() {
		return ctcond10;
	}

	public void setCtcond10(String ctcond10) {
		this.ctcond10 = ctcond10;
	}

	public String getCtcond11() {
		return ctcond11;
	}

	public void setCtcond11(String ctcond11) {
		this.ctcond11 = ctcond11;
	}

	public String getCtcond12() {
		return ctcond12;
	}

	public void setCtcond12(String ctcond12) {
		this.ctcond12 = ctcond12;
	}

	public String getCtcond13() {
		return ctcond13;
	}

	public void setCtcond13(String ctcond13) {
		this.ctcond13 = ctcond13;
	}

	public String getCtcond14() {
		return ctcond14;
	}

	public void setCtcond14(String ctcond14) {
		this.ctcond14 = ctcond14;
	}

	public String getCtcond2() {
		return ctcond2;
	}

	public void setCtcond2(String ctcond2) {
		this.ctcond2 = ctcond2;
	}

	public String getCtcond3() {
		return ctcond3;
	}

	public void setCtcond3(String ctcond3) {
		this.ctcond3 = ctcond3;
	}

	public String getCtcond4() {
		return ctcond4;
	}

	public void setCtcond4(String ctcond4) {
		this.ctcond4 = ctcond4;
	}

	public String getCtcond5() {
		return ctcond5;
	}

	public void setCtcond5(String ctcond5) {
		this.ctcond5 = ctcond5;
	}

	public String getCtcond6() {
		return ctcond6;
	}

	public void setCtcond6(String ctcond6) {
		this.ctcond6 = ctcond6;
	}

	public String getCtcond7() {
		return ctcond7;
	}

	public void setCtcond7(String ctcond7) {
		this.ctcond7 = ctcond7;
	}

	public String getCtcond8() {
		return ctcond8;
	}

	public void setCtcond8(String ctcond8) {
		this.ctcond8 = ctcond8;
	}

	public String getCtcond9() {
		return ctcond9;
	}

	public void setCtcond9(String ctcond9) {
		this.ctcond9 = ctcond9;
	}

	public String getElimit() {
		return elimit;
	}

	public void setElimit(String elimit) {
		this.elimit = elimit;
	}

	public String getEorder() {
		return eorder;
	}

	public void setEorder(String eorder) {
		this.eorder = eorder;
	}

	public BigDecimal getEsthrs() {
		return esthrs;
	}

	public void setEsthrs(BigDecimal esthrs) {
		this.esthrs = esthrs;
	}

	public String getEsthrsflg() {
		return esthrsflg;
	}

	public void setEsthrsflg(String esthrsflg) {
		this.esthrsflg = esthrsflg;
	}

	public String getEstop() {
		return estop;
	}

	public void setEstop(String estop) {
		this.estop = estop;
	}

	public String getEtopdown() {
		return etopdown;
	}

	public void setEtopdown(String etopdown) {
		this.etopdown = etopdown;
	}

	public String getGpa() {
		return gpa;
	}

	public void setGpa(String gpa) {
		this.gpa = gpa;
	}

	public String getGpaname() {
		return gpaname;
	}

	public void setGpaname(String gpaname) {
		this.gpaname = gpaname;
	}

	public String getGpaweight() {
		return gpaweight;
	}

	public void setGpaweight(String gpaweight) {
		this.gpaweight = gpaweight;
	}

	public String getGrp() {
		return grp;
	}

	public void setGrp(String grp) {
		this.grp = grp;
	}

	public byte getGrpmax() {
		return grpmax;
	}

	/**
	 * The byte parameter forces callers holding an int to cast, which wraps values outside -128 to
	 * 127.
	 */
	public void setGrpmax(byte grpmax) {
		this.grpmax = grpmax;
	}

	public byte getGrpmin() {
		return grpmin;
	}

	public void setGrpmin(byte grpmin) {
		this.grpmin = grpmin;
	}

	public byte getHcmax() {
		return hcmax;
	}

	/**
	 * Same byte limit as grpmax; the matching minimum is stored as an int.
	 */
	public void setHcmax(byte hcmax) {
		this.hcmax = hcmax;
	}

	public int getHcmin() {
		return hcmin;
	}

	/**
	 * Accepts the full int range, wider than hcmax can hold.
	 */
	public void setHcmin(int hcmin) {
		this.hcmin = hcmin;
	}

	public String getIgnorecl() {
		return ignorecl;
	}

	public void setIgnorecl(String ignorecl) {
		this.ignorecl = ignorecl;
	}

	public String getIplist() {
		return iplist;
	}

	public void setIplist(String iplist) {
		this.iplist = iplist;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getListsr() {
		return listsr;
	}

	public void setListsr(String listsr) {
		this.listsr = listsr;
	}

	public String getLtopdown() {
		return ltopdown;
	}

	public void setLtopdown(String ltopdown) {
		this.ltopdown = ltopdown;
	}

	public String getMatchone() {
		return matchone;
	}

	public void setMatchone(String matchone) {
		this.matchone = matchone;
	}

	public int getMaxct() {
		return maxct;
	}

	public void setMaxct(int maxct) {
		this.maxct = maxct;
	}

	public BigDecimal getMaxhrs() {
		return maxhrs;
	}

	public void setMaxhrs(BigDecimal maxhrs) {
		this.maxhrs = maxhrs;
	}

	public String getMaxhrsck() {
		return maxhrsck;
	}

	public void setMaxhrsck(String maxhrsck) {
		this.maxhrsck = maxhrsck;
	}

	public String getNegreq() {
		return negreq;
	}

	public void setNegreq(String negreq) {
		this.negreq = negreq;
	}

	public String getNolist() {
		return nolist;
	}

	public void setNolist(String nolist) {
		this.nolist = nolist;
	}

	public String getNoseqno() {
		return noseqno;
	}

	public void setNoseqno(String noseqno) {
		this.noseqno = noseqno;
	}

	public String getPntdescr() {
		return pntdescr;
	}

	public void setPntdescr(String pntdescr) {
		this.pntdescr = pntdescr;
	}

	public String getRc1() {
		return rc1;
	}

	public void setRc1(String rc1) {
		this.rc1 = rc1;
	}

	public String getRc2() {
		return rc2;
	}

	public void setRc2(String rc2) {
		this.rc2 = rc2;
	}

	public String getRc3() {
		return rc3;
	}

	public void setRc3(String rc3) {
		this.rc3 = rc3;
	}

	public String getRc4() {
		return rc4;
	}

	public void setRc4(String rc4) {
		this.rc4 = rc4;
	}

	public String getRc5() {
		return rc5;
	}

	public void setRc5(String rc5) {
		this.rc5 = rc5;
	}

	public String getRcand() {
		return rcand;
	}

	public void setRcand(String rcand) {
		this.rcand = rcand;
	}

	public String getRefcycle() {
		return refcycle;
	}

	public void setRefcycle(String refcycle) {
		this.refcycle = refcycle;
	}

	public String getRefdir() {
		return refdir;
	}

	public void setRefdir(String refdir) {
		this.refdir = refdir;
	}

	public String getReffld() {
		return reffld;
	}

	public void setReffld(String reffld) {
		this.reffld = reffld;
	}

	public int getRefgno() {
		return refgno;
	}

	public void setRefgno(int refgno) {
		this.refgno = refgno;
	}

	public String getRefsub() {
		return refsub;
	}

	public void setRefsub(String refsub) {
		this.refsub = refsub;
	}

	public String getRefval() {
		return refval;
	}

	public void setRefval(String refval) {
		this.refval = refval;
	}

	public int getReqct() {
		return reqct;
	}

	public void setReqct(int reqct) {
		this.reqct = reqct;
	}

	public String getReqctf() {
		return reqctf;
	}

	public void setReqctf(String reqctf) {
		this.reqctf = reqctf;
	}

	public String getReqflg() {
		return reqflg;
	}

	public void setReqflg(String reqflg) {
		this.reqflg = reqflg;
	}

	public BigDecimal getReqgpa() {
		return reqgpa;
	}

	public void setReqgpa(BigDecimal reqgpa) {
		this.reqgpa = reqgpa;
	}

	public String getReqgpaf() {
		return reqgpaf;
	}

	public void setReqgpaf(String reqgpaf) {
		this.reqgpaf = reqgpaf;
	}

	public BigDecimal getReqhrs() {
		return reqhrs;
	}

	public void setReqhrs(BigDecimal reqhrs) {
		this.reqhrs = reqhrs;
	}

	public String getReqhrsf() {
		return reqhrsf;
	}

	public void setReqhrsf(String reqhrsf) {
		this.reqhrsf = reqhrsf;
	}

	public ReqMain getReqMain() {
		return reqMain;
	}

	/**
	 * Sets only this side of the owner link.
	 */
	public void setReqMain(ReqMain reqMain) {
		this.reqMain = reqMain;
	}

	public String getRevartl() {
		return revartl;
	}

	public void setRevartl(String revartl) {
		this.revartl = revartl;
	}

	public String getSelip() {
		return selip;
	}

	public void setSelip(String selip) {
		this.selip = selip;
	}

	public String getSelra() {
		return selra;
	}

	public void setSelra(String selra) {
		this.selra = selra;
	}

	public String getSeqchk() {
		return seqchk;
	}

	public void setSeqchk(String seqchk) {
		this.seqchk = seqchk;
	}

	public Integer getSkipbct() {
		return skipbct;
	}

	/**
	 * Stores null as given. Callers reading it back into an int must check for null first.
	 */
	public void setSkipbct(Integer skipbct) {
		this.skipbct = skipbct;
	}

	public String getSortflg() {
		return sortflg;
	}

	public void setSortflg(String sortflg) {
		this.sortflg = sortflg;
	}

	public String getSreqor() {
		return sreqor;
	}

	public void setSreqor(String sreqor) {
		this.sreqor = sreqor;
	}

	public String getSreuse() {
		return sreuse;
	}

	public void setSreuse(String sreuse) {
		this.sreuse = sreuse;
	}

	/**
	 * Returns the live list; changes through it alter this object's texts.
	 */
	public List<SubReqText> getSubReqTexts() {
		return subReqTexts;
	}

	/**
	 * Stores the caller's list itself, without a copy. After a null, getSubReqTexts returns null.
	 */
	public void setSubReqTexts(List<SubReqText> subReqTexts) {
		this.subReqTexts = subReqTexts;
	}

	public Integer getUserSeqNo() {
		return userSeqNo;
	}

	public void setUserSeqNo(Integer userSeqNo) {
		this.userSeqNo = userSeqNo;
	}

	public String getVarc() {
		return varc;
	}

	public void setVarc(String varc) {
		this.varc = varc;
	}

	public String getXrefsr() {
		return xrefsr;
	}

	public void setXrefsr(String xrefsr) {
		this.xrefsr = xrefsr;
	}

	/**
	 * Returns the live list. Use getSubReqArsAsList for a copy the caller can change freely.
	 */
	public List<SubReqAr> getSubReqArs() {
		return subReqArs;
	}

	/**
	 * Stores the reference as given, null included.
	 */
	public void setSubReqArs(List<SubReqAr> subReqArs) {
		this.subReqArs = subReqArs;
	}

	/**
	 * Returns a new list on every call. With subReqArs holding [x, y], removing y from the result
	 * leaves the field with two entries, but x and y are the same objects in both lists. A null
	 * field yields an empty list.
	 */
	public List<SubReqAr> getSubReqArsAsList() {
		return subReqArs == null ? new ArrayList<SubReqAr>() : new ArrayList<SubReqAr>(subReqArs);
	}
}
