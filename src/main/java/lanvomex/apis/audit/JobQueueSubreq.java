/*
 * Holds one subrequirement's figures and display flags, plus its lists of accepted items, courses
 * and texts. JobQueueReq.setJobQueueSubreqsX links it to its parent requirement through the key.
 * Its own X setters link children downward: accepted items and courses get a direct parent
 * reference and line numbers from 1 in list order, while texts are linked through their key. Flags
 * come in three forms (primitive boolean read through isX, one nullable Boolean, and String
 * fields), and each form has its own default when never set.
 */
package lanvomex.apis.audit;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Row of job_queue_subreq. */
public class JobQueueSubreq implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key object; JobQueueReq.setJobQueueSubreqsX calls setJobQueueReq on it, so a
	 * subrequirement handed there needs a non-null key.
	 */
	private JobQueueSubreqPK comp_id;
	/**
	 * Plain int, so it reads as 0 until set; subreqId, skipBCt, gotct, ipct, needct, reqct and
	 * whatifct behave the same.
	 */
	private int absSubreqNo;
	/**
	 * Starts empty and has no X setter, so this class does not link exceptions placed here to this
	 * subrequirement.
	 */
	private List<JobQueueExceptions> appliedExceptionList = new ArrayList<JobQueueExceptions>();
	private String catlyt;
	/**
	 * Primitive boolean flags like this one default to false, so an unset flag cannot be told
	 * apart from one set to false.
	 */
	private boolean countc;
	/**
	 * The only wrapper Boolean among the flags, so it can hold null for unset; unboxing that null
	 * into a boolean throws a NullPointerException.
	 */
	private Boolean courseAlpha;
	/**
	 * Every BigDecimal field in this class reads as null until set, not zero, so calling a method
	 * on an unset value throws a NullPointerException.
	 */
	private BigDecimal estReqhrs;
	private String estReqhrsflg;
	private int gotct;
	private BigDecimal gotgpa;
	private BigDecimal gotgpahrs;
	private BigDecimal gotgpapts;
	private BigDecimal gothrs;
	private String gpahighyt;
	private String gpalowyt;
	private String gpaname;
	private boolean gpaPoints;
	/**
	 * A String flag, as are hideNeedsSection, hideSelfrmcrs, hideStucrs, hideSummary and
	 * hideTitle, so these read as null when unset, while the hideGot and hideRqd flags are
	 * booleans that read as false.
	 */
	private String hidden;
	private boolean hideGotCount;
	private boolean hideGotGpa;
	private boolean hideGotHours;
	private String hideNeedsSection;
	private boolean hideRqdCount;
	private boolean hideRqdGpa;
	private boolean hideRqdHours;
	private String hideSelfrmcrs;
	private String hideStucrs;
	private String hideSummary;
	private String hideTitle;
	private int ipct;
	private BigDecimal iphrs;
	private List<JobQueueAccept> jobQueueAccepts = new ArrayList<JobQueueAccept>();
	private List<JobQueueCourse> jobQueueCourses = new ArrayList<JobQueueCourse>();
	private List<JobQueueSubreqText> jobQueueSubreqTexts = new ArrayList<JobQueueSubreqText>();
	private String label;
	private BigDecimal maxhrs;
	private int needct;
	private BigDecimal needgpa;
	private BigDecimal needhrs;
	private boolean noSeqNo;
	private boolean optional;
	private String optsub;
	private String orsub;
	private boolean orSubreq;
	private boolean printConvertedTitle;
	private boolean printCourseTitle;
	private boolean printDescrLines;
	private boolean printMemo;
	private boolean printRefTitle;
	private boolean printStop;
	private boolean printSubstMess;
	private int reqct;
	private BigDecimal reqgpa;
	private String reqgpaf;
	private BigDecimal reqhrs;
	private boolean resCheck;
	private String reuse;
	private boolean rovr_smet_sovr_sno;
	private boolean rqdSubReq;
	private String satisfied;
	private boolean selIp;
	private boolean seqOrder;
	private int skipBCt;
	private String sno;
	private String sortflg;
	private boolean sovr_fsmet;
	private boolean sovr_smet;
	private String stitle;
	private int subreqId;
	private boolean suppressA;
	private boolean suppressR;
	private boolean textSubreq;
	private boolean useMax;
	/**
	 * An int, while whatifhrs is a BigDecimal, so an unset whatifct reads as 0 and an unset
	 * whatifhrs as null.
	 */
	private int whatifct;
	private BigDecimal whatifhrs;

	/**
	 * Leaves the key null; such a subrequirement cannot pass through
	 * JobQueueReq.setJobQueueSubreqsX until a key is set.
	 */
	public JobQueueSubreq() {
	}

	public JobQueueSubreq(JobQueueSubreqPK comp_id) {
		this.comp_id = comp_id;
	}

	/**
	 * Returns the key object itself, so setting its parent through it, as JobQueueReq does,
	 * changes this subrequirement's key in place.
	 */
	public JobQueueSubreqPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(JobQueueSubreqPK comp_id) {
		this.comp_id = comp_id;
	}

	public int getAbsSubreqNo() {
		return absSubreqNo;
	}

	public void setAbsSubreqNo(int absSubreqNo) {
		this.absSubreqNo = absSubreqNo;
	}

	/**
	 * Returns the list object itself; changes made through it show here.
	 */
	public List<JobQueueExceptions> getAppliedExceptionList() {
		return appliedExceptionList;
	}

	public void setAppliedExceptionList(List<JobQueueExceptions> appliedExceptionList) {
		this.appliedExceptionList = appliedExceptionList;
	}

	public String getCatlyt() {
		return catlyt;
	}

	public void setCatlyt(String catlyt) {
		this.catlyt = catlyt;
	}

	public boolean isCountc() {
		return countc;
	}

	public void setCountc(boolean countc) {
		this.countc = countc;
	}

	/**
	 * Named getCourseAlpha rather than isCourseAlpha because the field is a Boolean wrapper; it
	 * returns null when never set.
	 */
	public Boolean getCourseAlpha() {
		return courseAlpha;
	}

	public void setCourseAlpha(Boolean courseAlpha) {
		this.courseAlpha = courseAlpha;
	}

	public BigDecimal getEstReqhrs() {
		return estReqhrs;
	}

	public void setEstReqhrs(BigDecimal estReqhrs) {
		this.estReqhrs = estReqhrs;
	}

	public String getEstReqhrsflg() {
		return estReqhrsflg;
	}

	public void setEstReqhrsflg(String estReqhrsflg) {
		this.estReqhrsflg = estReqhrsflg;
	}

	public int getGotct() {
		return gotct;
	}

	public void setGotct(int gotct) {
		this.gotct = gotct;
	}

	public BigDecimal getGotgpa() {
		return gotgpa;
	}

	public void setGotgpa(BigDecimal gotgpa) {
		this.gotgpa = gotgpa;
	}

	public BigDecimal getGotgpahrs() {
		return gotgpahrs;
	}

	public void setGotgpahrs(BigDecimal gotgpahrs) {
		this.gotgpahrs = gotgpahrs;
	}

	public BigDecimal getGotgpapts() {
		return gotgpapts;
	}

	public void setGotgpapts(BigDecimal gotgpapts) {
		this.gotgpapts = gotgpapts;
	}

	public BigDecimal getGothrs() {
		return gothrs;
	}

	public void setGothrs(BigDecimal gothrs) {
		this.gothrs = gothrs;
	}

	public String getGpahighyt() {
		return gpahighyt;
	}

	public void setGpahighyt(String gpahighyt) {
		this.gpahighyt = gpahighyt;
	}

	public String getGpalowyt() {
		return gpalowyt;
	}

	public void setGpalowyt(String gpalowyt) {
		this.gpalowyt = gpalowyt;
	}

	public String getGpaname() {
		return gpaname;
	}

	public void setGpaname(String gpaname) {
		this.gpaname = gpaname;
	}

	public boolean isGpaPoints() {
		return gpaPoints;
	}

	public void setGpaPoints(boolean gpaPoints) {
		this.gpaPoints = gpaPoints;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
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

	public String getHideNeedsSection() {
		return hideNeedsSection;
	}

	public void setHideNeedsSection(String hideNeedsSection) {
		this.hideNeedsSection = hideNeedsSection;
	}

	public boolean isHideRqdCount() {
		return hideRqdCount;
	}

	public void setHideRqdCount(boolean hideRqdCount) {
		this.hideRqdCount = hideRqdCount;
	}

	public boolean isHideRqdGpa() {
		return hideRqdGpa;
	}

	public void setHideRqdGpa(boolean hideRqdGpa) {
		this.hideRqdGpa = hideRqdGpa;
	}

	public boolean isHideRqdHours() {
		return hideRqdHours;
	}

	public void setHideRqdHours(boolean hideRqdHours) {
		this.hideRqdHours = hideRqdHours;
	}

	public String getHideSelfrmcrs() {
		return hideSelfrmcrs;
	}

	public void setHideSelfrmcrs(String hideSelfrmcrs) {
		this.hideSelfrmcrs = hideSelfrmcrs;
	}

	public String getHideStucrs() {
		return hideStucrs;
	}

	public void setHideStucrs(String hideStucrs) {
		this.hideStucrs = hideStucrs;
	}

	public String getHideSummary() {
		return hideSummary;
	}

	public void setHideSummary(String hideSummary) {
		this.hideSummary = hideSummary;
	}

	public String getHideTitle() {
		return hideTitle;
	}

	public void setHideTitle(String hideTitle) {
		this.hideTitle = hideTitle;
	}

	public int getIpct() {
		return ipct;
	}

	public void setIpct(int ipct) {
		this.ipct = ipct;
	}

	public BigDecimal getIphrs() {
		return iphrs;
	}

	public void setIphrs(BigDecimal iphrs) {
		this.iphrs = iphrs;
	}

	/**
	 * Returns the live list; an item added through it has no parent link or line number unless
	 * setJobQueueAcceptsX is called again with the full list.
	 */
	public List<JobQueueAccept> getJobQueueAccepts() {
		return jobQueueAccepts;
	}

	/**
	 * Stores the list as given, including null, without linking or numbering its items.
	 */
	public void setJobQueueAccepts(List<JobQueueAccept> jobQueueAccepts) {
		this.jobQueueAccepts = jobQueueAccepts;
	}

	public List<JobQueueCourse> getJobQueueCourses() {
		return jobQueueCourses;
	}

	public void setJobQueueCourses(List<JobQueueCourse> jobQueueCourses) {
		this.jobQueueCourses = jobQueueCourses;
	}

	public List<JobQueueSubreqText> getJobQueueSubreqTexts() {
		return jobQueueSubreqTexts;
	}

	/**
	 * Stores the list as given and does not point any text's key at this subrequirement.
	 */
	public void setJobQueueSubreqTexts(List<JobQueueSubreqText> jobQueueSubreqTexts) {
		this.jobQueueSubreqTexts = jobQueueSubreqTexts;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public BigDecimal getMaxhrs() {
		return maxhrs;
	}

	public void setMaxhrs(BigDecimal maxhrs) {
		this.maxhrs = maxhrs;
	}

	public int getNeedct() {
		return needct;
	}

	public void setNeedct(int needct) {
		this.needct = needct;
	}

	public BigDecimal getNeedgpa() {
		return needgpa;
	}

	public void setNeedgpa(BigDecimal needgpa) {
		this.needgpa = needgpa;
	}

	public BigDecimal getNeedhrs() {
		return needhrs;
	}

	public void setNeedhrs(BigDecimal needhrs) {
		this.needhrs = needhrs;
	}

	public boolean isNoSeqNo() {
		return noSeqNo;
	}

	public void setNoSeqNo(boolean noSeqNo) {
		this.noSeqNo = noSeqNo;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public String getOptsub() {
		return optsub;
	}

	public void setOptsub(String optsub) {
		this.optsub = optsub;
	}

	public String getOrsub() {
		return orsub;
	}

	public void setOrsub(String orsub) {
		this.orsub = orsub;
	}

	public boolean isOrSubreq() {
		return orSubreq;
	}

	public void setOrSubreq(boolean orSubreq) {
		this.orSubreq = orSubreq;
	}

	public boolean isPrintConvertedTitle() {
		return printConvertedTitle;
	}

	public void setPrintConvertedTitle(boolean printConvertedTitle) {
		this.printConvertedTitle = printConvertedTitle;
	}

	public boolean isPrintCourseTitle() {
		return printCourseTitle;
	}

	public void setPrintCourseTitle(boolean printCourseTitle) {
		this.printCourseTitle = printCourseTitle;
	}

	public boolean isPrintDescrLines() {
		return printDescrLines;
	}

	public void setPrintDescrLines(boolean printDescrLines) {
		this.printDescrLines = printDescrLines;
	}

	public boolean isPrintMemo() {
		return printMemo;
	}

	public void setPrintMemo(boolean printMemo) {
		this.printMemo = printMemo;
	}

	public boolean isPrintRefTitle() {
		return printRefTitle;
	}

	public void setPrintRefTitle(boolean printRefTitle) {
		this.printRefTitle = printRefTitle;
	}

	public boolean isPrintStop() {
		return printStop;
	}

	public void setPrintStop(boolean printStop) {
		this.printStop = printStop;
	}

	public boolean isPrintSubstMess() {
		return printSubstMess;
	}

	public void setPrintSubstMess(boolean printSubstMess) {
		this.printSubstMess = printSubstMess;
	}

	public int getReqct() {
		return reqct;
	}

	public void setReqct(int reqct) {
		this.reqct = reqct;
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

	public boolean isResCheck() {
		return resCheck;
	}

	public void setResCheck(boolean resCheck) {
		this.resCheck = resCheck;
	}

	public String getReuse() {
		return reuse;
	}

	public void setReuse(String reuse) {
		this.reuse = reuse;
	}

	public boolean isRovr_smet_sovr_sno() {
		return rovr_smet_sovr_sno;
	}

	public void setRovr_smet_sovr_sno(boolean rovr_smet_sovr_sno) {
		this.rovr_smet_sovr_sno = rovr_smet_sovr_sno;
	}

	public boolean isRqdSubReq() {
		return rqdSubReq;
	}

	public void setRqdSubReq(boolean rqdSubReq) {
		this.rqdSubReq = rqdSubReq;
	}

	public String getSatisfied() {
		return satisfied;
	}

	public void setSatisfied(String satisfied) {
		this.satisfied = satisfied;
	}

	public boolean isSelIp() {
		return selIp;
	}

	public void setSelIp(boolean selIp) {
		this.selIp = selIp;
	}

	public boolean isSeqOrder() {
		return seqOrder;
	}

	public void setSeqOrder(boolean seqOrder) {
		this.seqOrder = seqOrder;
	}

	public int getSkipBCt() {
		return skipBCt;
	}

	public void setSkipBCt(int skipBCt) {
		this.skipBCt = skipBCt;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public String getSortflg() {
		return sortflg;
	}

	public void setSortflg(String sortflg) {
		this.sortflg = sortflg;
	}

	public boolean isSovr_fsmet() {
		return sovr_fsmet;
	}

	public void setSovr_fsmet(boolean sovr_fsmet) {
		this.sovr_fsmet = sovr_fsmet;
	}

	public boolean isSovr_smet() {
		return sovr_smet;
	}

	public void setSovr_smet(boolean sovr_smet) {
		this.sovr_smet = sovr_smet;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public int getSubreqId() {
		return subreqId;
	}

	public void setSubreqId(int subreqId) {
		this.subreqId = subreqId;
	}

	public boolean isSuppressA() {
		return suppressA;
	}

	public void setSuppressA(boolean suppressA) {
		this.suppressA = suppressA;
	}

	public boolean isSuppressR() {
		return suppressR;
	}

	public void setSuppressR(boolean suppressR) {
		this.suppressR = suppressR;
	}

	public boolean isTextSubreq() {
		return textSubreq;
	}

	public void setTextSubreq(boolean textSubreq) {
		this.textSubreq = textSubreq;
	}

	public boolean isUseMax() {
		return useMax;
	}

	public void setUseMax(boolean useMax) {
		this.useMax = useMax;
	}

	public int getWhatifct() {
		return whatifct;
	}

	public void setWhatifct(int whatifct) {
		this.whatifct = whatifct;
	}

	public BigDecimal getWhatifhrs() {
		return whatifhrs;
	}

	public void setWhatifhrs(BigDecimal whatifhrs) {
		this.whatifhrs = whatifhrs;
	}

	/**
	 * Builds a new list from the input: with accepts A and B, A gets line number 1 and B gets 2,
	 * and both point back at this subrequirement; a null input gives an empty list.
	 */
	public void setJobQueueAcceptsX(List<JobQueueAccept> list) {
		// The old list is replaced, not cleared, so a caller still holding it keeps its items, and
		// those items keep their link to this subrequirement.
		jobQueueAccepts = new ArrayList<JobQueueAccept>();
		if (list != null) {
			int i = 1;
			for (JobQueueAccept c : list) {
				// The link is set on the item itself here, while texts below are linked through
				// their key.
				c.setJobQueueSubreq(this);
				c.setLineNo(i++);
				jobQueueAccepts.add(c);
			}
		}
	}

	/**
	 * Courses follow the same numbering from 1 in list order; numbering restarts at 1 on each
	 * call, so re-attaching a reordered list renumbers every course.
	 */
	public void setJobQueueCoursesX(List<JobQueueCourse> list) {
		jobQueueCourses = new ArrayList<JobQueueCourse>();
		if (list != null) {
			int i = 1;
			for (JobQueueCourse c : list) {
				c.setJobQueueSubreq(this);
				// i++ hands out the current number and then advances it, so the first course gets
				// 1.
				c.setLineNo(i++);
				jobQueueCourses.add(c);
			}
		}
	}

	/**
	 * Texts get no line number; their key is pointed at this subrequirement, so a text whose key
	 * is null throws a NullPointerException at that step, after the texts before it were already
	 * added.
	 */
	public void setJobQueueSubreqTextsX(List<JobQueueSubreqText> list) {
		jobQueueSubreqTexts = new ArrayList<JobQueueSubreqText>();
		if (list != null) {
			for (JobQueueSubreqText c : list) {
				c.getComp_id().setJobQueueSubreq(this);
				jobQueueSubreqTexts.add(c);
			}
		}
	}
}
