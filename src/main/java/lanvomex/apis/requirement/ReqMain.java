/*
 * Holds one requirement definition as a mutable, serializable bean keyed by ReqMainPK. It carries
 * String codes and flags, numeric limits as int and BigDecimal, and three child lists of ReqText,
 * SubReq and ReqXy. Each child points back through its own setReqMain, and no method here keeps
 * the two sides linked. Every field has a plain getter and setter; only getReqXysAsList does more,
 * handing out a detached copy of the ReqXy list.
 */
package lanvomex.apis.requirement;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Row of req_main. */
public class ReqMain implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key. ReqMain itself does not override equals or hashCode, so instances compare by
	 * identity; key equality lives in ReqMainPK.
	 */
	private ReqMainPK comp_id;
	private String ac1;
	private String ac2;
	private String assignc;
	private String assignc2;
	private String authCode1;
	private String authCode2;
	private String gpaname;
	private String iplist;
	private String label;
	private String lnoovr1;
	private String lnoovr2;
	private String lokovr1;
	private String lokovr2;
	private String lyt;
	/**
	 * BigDecimal and nullable, so "no value" is distinguishable from zero. The int fields below
	 * cannot make that distinction.
	 */
	private BigDecimal maxhrs;
	private String nocompl;
	private String nolist;
	private String psname;
	private String ractl;
	private String rc1;
	private String rc2;
	private String rconda;
	private String rcondr;
	private String refcycle;
	private String refdir;
	private String reffld;
	private String refsub;
	private String refval;
	/**
	 * Primitive int defaults to 0, so an unset value and an explicit zero look the same to
	 * callers.
	 */
	private int reqct;
	private String reqctf;
	/**
	 * Compare with compareTo rather than equals when scale differs: 3.0 and 3.00 are unequal under
	 * equals.
	 */
	private BigDecimal reqgpa;
	private String reqgpaf;
	private BigDecimal reqhrs;
	private String reqhrsf;
	private int reqsrq;
	private String reqsrqf;
	/**
	 * Initialised empty so the getter on a fresh instance never returns null. The same holds for
	 * the other two child lists.
	 */
	private List<ReqText> reqTexts = new ArrayList<ReqText>();
	private String reuse;
	private String rqtype;
	private String rtitle1;
	private String rtitle2;
	private List<SubReq> subreqList = new ArrayList<SubReq>();
	/**
	 * Primitive int, read as 0 until set.
	 */
	private int usect;
	private String varr;
	private List<ReqXy> reqXys = new ArrayList<ReqXy>();

	/**
	 * On return, the three lists are empty, the int fields are 0, and everything else is null.
	 */
	public ReqMain() {
	}

	public ReqMainPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(ReqMainPK comp_id) {
		this.comp_id = comp_id;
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

	public String getGpaname() {
		return gpaname;
	}

	public void setGpaname(String gpaname) {
		this.gpaname = gpaname;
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

	public String getLnoovr1() {
		return lnoovr1;
	}

	public void setLnoovr1(String lnoovr1) {
		this.lnoovr1 = lnoovr1;
	}

	public String getLnoovr2() {
		return lnoovr2;
	}

	public void setLnoovr2(String lnoovr2) {
		this.lnoovr2 = lnoovr2;
	}

	public String getLokovr1() {
		return lokovr1;
	}

	public void setLokovr1(String lokovr1) {
		this.lokovr1 = lokovr1;
	}

	public String getLokovr2() {
		return lokovr2;
	}

	public void setLokovr2(String lokovr2) {
		this.lokovr2 = lokovr2;
	}

	public String getLyt() {
		return lyt;
	}

	public void setLyt(String lyt) {
		this.lyt = lyt;
	}

	public BigDecimal getMaxhrs() {
		return maxhrs;
	}

	public void setMaxhrs(BigDecimal maxhrs) {
		this.maxhrs = maxhrs;
	}

	public String getNocompl() {
		return nocompl;
	}

	public void setNocompl(String nocompl) {
		this.nocompl = nocompl;
	}

	public String getNolist() {
		return nolist;
	}

	public void setNolist(String nolist) {
		this.nolist = nolist;
	}

	public String getPsname() {
		return psname;
	}

	public void setPsname(String psname) {
		this.psname = psname;
	}

	public String getRactl() {
		return ractl;
	}

	public void setRactl(String ractl) {
		this.ractl = ractl;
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

	public String getRconda() {
		return rconda;
	}

	public void setRconda(String rconda) {
		this.rconda = rconda;
	}

	public String getRcondr() {
		return rcondr;
	}

	public void setRcondr(String rcondr) {
		this.rcondr = rcondr;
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

	public int getReqsrq() {
		return reqsrq;
	}

	public void setReqsrq(int reqsrq) {
		this.reqsrq = reqsrq;
	}

	public String getReqsrqf() {
		return reqsrqf;
	}

	public void setReqsrqf(String reqsrqf) {
		this.reqsrqf = reqsrqf;
	}

	/**
	 * Returns the live list; changes made through it alter this object's children.
	 */
	public List<ReqText> getReqTexts() {
		return reqTexts;
	}

	/**
	 * Stores the caller's list itself, null included. Later changes the caller makes to that list
	 * show up here, and after a null, getReqTexts returns null.
	 */
	public void setReqTexts(List<ReqText> reqTexts) {
		this.reqTexts = reqTexts;
	}

	public String getReuse() {
		return reuse;
	}

	public void setReuse(String reuse) {
		this.reuse = reuse;
	}

	public String getRqtype() {
		return rqtype;
	}

	public void setRqtype(String rqtype) {
		this.rqtype = rqtype;
	}

	public String getRtitle1() {
		return rtitle1;
	}

	public void setRtitle1(String rtitle1) {
		this.rtitle1 = rtitle1;
	}

	public String getRtitle2() {
		return rtitle2;
	}

	public void setRtitle2(String rtitle2) {
		this.rtitle2 = rtitle2;
	}

	/**
	 * Returns the live list, as with the other child getters.
	 */
	public List<SubReq> getSubreqList() {
		return subreqList;
	}

	/**
	 * Stores the caller's list without copying; passing null makes getSubreqList return null.
	 */
	public void setSubreqList(List<SubReq> subreqList) {
		this.subreqList = subreqList;
	}

	public int getUsect() {
		return usect;
	}

	public void setUsect(int usect) {
		this.usect = usect;
	}

	public String getVarr() {
		return varr;
	}

	public void setVarr(String varr) {
		this.varr = varr;
	}

	/**
	 * Returns the live list. Use getReqXysAsList when the caller needs a list it can change
	 * without touching this object.
	 */
	public List<ReqXy> getReqXys() {
		return reqXys;
	}

	/**
	 * Stores the reference as given, null included.
	 */
	public void setReqXys(List<ReqXy> reqXys) {
		this.reqXys = reqXys;
	}

	/**
	 * Builds a new list on each call. If reqXys holds [a, b], the result is a fresh [a, b]; adding
	 * c to the result leaves reqXys at two entries. The elements themselves are shared, so
	 * changing a field on a changes the original's element too. A null field yields an empty list,
	 * so callers can iterate without a null check.
	 */
	public List<ReqXy> getReqXysAsList() {
		return reqXys == null ? new ArrayList<ReqXy>() : new ArrayList<ReqXy>(reqXys);
	}
}
