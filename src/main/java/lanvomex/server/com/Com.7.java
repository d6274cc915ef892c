package lanvomex.server.com;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import lanvomex.apis.common.logger.DefaultLoggerImpl;
import lanvomex.apis.requirement.ReqXy;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Mutable settings and working state for one run: report and what-if text options, the
 * condition-code tables, the five system condition code slots with their save and mapping lists,
 * markers and reference groups.
 */
public class Com implements Cloneable {
    /**
     * Default is exactly 20 characters, which is the width that setCondtbres enforces.
     */
    public String condtbres = "IDR+=-PV:>!$%() .,  ";
    public String condtbus1 = "ABCEFGHJKLMNOQSTUWXYZ";
    public String condtbus2 = "abcdefghijklmnopqrstuvwxyz";
    public String condtbus3 = "";
    public String condtbus4 = "";
    private String comKey = "";
    private BigDecimal tgptsfact = BigDecimal.ZERO;
    private int crllim = 1;
    private int cvtdlim = 1;
    private int exclim = 1;
    private int rptdlim = 1;
    private int textlimit = 6;
    private int uweight = 0;
    private char copy2 = ' ';
    private String includetexttop = "";
    private String includetextbottom = "";
    private String includetexterror = "";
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
    private char urle = '<';
    private char urls = '>';
    private char urlsep = '/';
    private String origtext = "(X)";
    private String gpahrtext = "ATTEMPTED HOUR";
    private String gpahrstext = "ATTEMPTED HOURS";
    private String serstu = " ";
    private String anyCString = "*";
    private char auditsw = 'V';
    private char whatifcc = ' ';
    private char usemref = ' ';
    private String condtb = "";
    private char evalsave = 'Y';
    private String forceInstid;
    private String forceInstcd;
    private String jobInstidq;
    private String jobInstid;
    private String jobInstcd;
    private List<String> keepsysuc = new ArrayList<>(5);
    private String keepsysuc1 = "";
    private String keepsysuc2 = "";
    private String keepsysuc3 = "";
    private String keepsysuc4 = "";
    private String keepsysuc5 = "";
    private String mapdarsc1 = "";
    private String mapdarsc2 = "";
    private String mapdarsc3 = "";
    private String mapdarsc4 = "";
    private String extSysuconds = "";
    private List<String> mapdarsc = new ArrayList<>(5);
    private List<String> mapsysuc = new ArrayList<>(5);
    private String rptType = "PDF";
    private char rptsw = ' ';
    private char strsw = ' ';
    private char tagpahigh = ' ';
    private char usecrslng = ' ';
    private char usectx = ' ';
    private char usedupr = ' ';
    private char usetadef = 'Y';
    private char useoropt = ' ';
    private char usetarget = ' ';
    private char wifread = ' ';
    private boolean runTransfer;
    private boolean runAudit;
    private boolean forcedprog; /* flag for loading forced program data */
    private boolean forcecatalog; /* flag for loading forced catalog data */
    private boolean allowgpa = true;
    private char exccvtflg = ' ';
    private ConditionCodeSet sysCondSet = new ConditionCodeSet();
    /**
     * Fixed list of ten slots that all start as null. Elements can be replaced with set(), but add
     * and remove throw UnsupportedOperationException.
     */
    List<String> acatlyt = Arrays.asList(new String[10]);
    private List<Marker> markers = new ArrayList<>();
    private List<String> errorMess = new ArrayList<>();
    private List<ReferenceGroupElement> refGroups = new ArrayList<>();
    private List<String> saveSysuconds = new ArrayList<>();
    private List<String> sysuconds = new ArrayList<>();
    private lanvomex.apis.common.logger.Logger logger = new DefaultLoggerImpl();

    private String jobid;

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
	/**
	 * Only 'E' turns this option on; any other value, including the default blank, means off.
	 */
	public boolean isUseOrOpt() {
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
	/**
	 * The reserved table is kept at exactly 20 characters: null or empty input becomes 20 spaces.
	 * "ABC" gains 17 trailing spaces, and a 25-character value keeps only its first 20.
	 */
	public void setCondtbres(String condtbRes) {
		String res;
		if (StringUtils.isEmpty(condtbRes)) {
			res = "";
		}
		else {
			res = condtbRes;
		}
		this.condtbres = StringUtils.left(StringUtils.rightPad(res,20),20);
		// buildCondtb() runs after every table change, so condtb reflects the latest parts before
		// any condition codes are parsed against it.
		buildCondtb();
	}
	public String getCondtbus1() {
		return condtbus1;
	}
	/**
	 * Null is stored as "", so the table parts are never null when buildCondtb() combines them.
	 */
	public void setCondtbus1(String contbUs1) {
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
	/**
	 * A null or blank year-term clears the slot to "" with no padding.
	 */
	public void setAcatlyt(int index, CatalogYearTerm cyt) {
		if (cyt == null || StringUtils.isBlank(cyt.toString())) {
			acatlyt.set(index,"");
		}
		else {
			acatlyt.set(index,cyt.toString());
		}
	}
	/**
	 * Blank input leaves the slot unchanged, whereas the CatalogYearTerm overload clears it.
	 * Values are padded to at least six characters but never cut: "2020" becomes "2020  ".
	 */
	public void setAcatlyt(int index, String acatlyt) {
		if (StringUtils.isNotBlank(acatlyt)) {
			this.acatlyt.set(index,StringUtils.rightPad(acatlyt,6));
		}
	}
	/**
	 * The numbered setters cover indexes 1 to 9 only, so index 0 is never set through them.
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
	public void setMarkers(List<Marker> drlook) {
		this.markers = drlook;
	}
	/**
	 * A null marker is still added to the list; only the debug log is skipped.
	 */
	public void addMarker(Marker m) {
		if (m != null) {
			logger.debug("new marker created: " + m.toString());
		}
		this.markers.add(m);
	}
	/**
	 * A null input list is ignored. The markers list is recreated when setMarkers(null) has left
	 * it null.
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
			String newbiesAsString = newbies.getValuesSet();
			getLogger().trace("Adding to Com.conds and the sysCondSet: '" + newbiesAsString + "'");
			this.sysCondSet.add(newbies);
		}
	}
	public void addSystemConditionCodes(String newbies) {
		// The string is parsed against the current condtb, so the condition-code table setters
		// must run before codes are added.
		ConditionCodeSet newbset = new ConditionCodeSet(condtb,newbies);
		addSystemConditionCodes(newbset);
	}
	public void addSystemConditionCodes(char newbie) {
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
	public void removeSystemConditionCodes(String newbies) {
		// Parsing uses the current condtb, the same way as when codes are added.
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
	 * Linear scan that returns a new list in insertion order. The list is empty when no element
	 * has this group number, never null.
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
	/**
	 * Throws IndexOutOfBoundsException until initSysuconds() has filled the five slots, because
	 * sysuconds starts empty.
	 */
	public String getSysucondsAt(int index) {
		return sysuconds.get(index);
	}
	public void initSaveSysuconds() {
		saveSysuconds = new ArrayList<>(5);
		for (int i = 0; i < 5; i++) {
			saveSysuconds.add("");
		}
	}
	/**
	 * Rebuilds the five condition code slots in a fixed order: first the values kept by
	 * saveSysuconds(), then the '-'-separated entries of extSysuconds, each going into the first
	 * blank slot. Anything past five slots is dropped. For example, saved ["AB","","","",""] with
	 * extSysuconds "X1-X2" gives ["AB","X1","X2","",""].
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
		// The saved values must be copied into the slots before this reset, because resetting
		// first would lose them. The reset also means each saved value is carried into only one
		// rebuild.
		initSaveSysuconds();
		if (StringUtils.isNotBlank(extSysuconds)) {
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
		// Slots that hold only whitespace are normalised to "", so every one of the five entries
		// is non-null afterwards.
		for (int i = 0; i < 5; i++) {
			if (StringUtils.isBlank(sysuconds.get(i))) {
				sysuconds.set(i,"");  /* must initialize blank if no suffix */
			}
		}
	}
	/**
	 * Copies each non-blank current slot that equals one of the keepsysuc entries into the first
	 * blank saveSysuconds slot, so initSysuconds() can restore it. It expects keepsysuc and
	 * saveSysuconds to hold five entries each, so initSaveSysuconds() must run first.
	 */
	public void saveSysuconds() {
		for (int i = 0; i < 5; i++) {
			String sysCond = sysuconds.get(i);
	    	if (!StringUtils.isBlank(sysCond)) {
				for (int k = 0; k < 5; k++) {
					if (StringUtils.equals(sysCond, keepsysuc.get(k)) &&
							StringUtils.isNotBlank(sysCond)) {
						for (int j = 0; j < 5; j++) {
							// Filled save slots stay packed at the front, so stopping at the first
							// blank slot is enough to tell a duplicate from a new value. When all
							// five slots hold other values, the new value is dropped.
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
	 * Maps each non-blank slot through mapsysuc to the mapdarsc entry at the same index and adds
	 * that entry to sysCondSet. The first match wins, and values with no match are ignored. Both
	 * lists are expected to hold five entries.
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
		// Trims and upper-cases the value, so " pdf " is stored as "PDF". Null stays null.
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
	/**
	 * String concatenation turns a null argument into the text "null".
	 */
	public void appendIncludeTextTop(String includeText) {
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
}
