/*
 * Holds the figures and flags of one requirement evaluated in a run, along with its
 * subrequirements, texts and applied exceptions. The key object ties the requirement upward to its
 * run, and JobQueueRun.setJobQueueReqsX sets that link. This class's X setters then point each
 * child's key back at this requirement, so a run, its requirements and their children form a tree
 * whose keys look upward. The plain list setters store whatever list they get and touch no child,
 * while the X setters build a new list and link each child.
 */
package lanvomex.apis.audit;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Row of job_queue_req. */
public class JobQueueReq implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the run link and rtabx; JobQueueRun.setJobQueueReqsX dereferences it through
	 * getComp_id, so a requirement passed there needs a non-null key.
	 */
	private JobQueueReqPK comp_id;
	/**
	 * Every list field starts as an empty ArrayList, so the getters return an empty list rather
	 * than null until a plain setter stores null. The applied exceptions have no X setter here, so
	 * nothing in this class links them back to the requirement.
	 */
	private List<JobQueueExceptions> appliedExceptionList = new ArrayList<JobQueueExceptions>();
	private String category;
	private String catlyt;
	private BigDecimal estReqhrs;
	private String forceschemainclude;
	private String fyt;
	/**
	 * The int counts (gotct, gotsrq, ipct, needct, needsrq, reqct, reqsrq) read as 0 when never
	 * set, while every BigDecimal field reads as null, so a missing decimal shows as null but a
	 * missing count looks the same as a real zero.
	 */
	private int gotct;
	private BigDecimal gotgpa;
	private BigDecimal gotgpahrs;
	private BigDecimal gotgpapts;
	private BigDecimal gothrs;
	private int gotsrq;
	private String gpahighyt;
	private String gpalowyt;
	private String gpaname;
	private String group1;
	private String group2;
	private String hidden;
	private String hidecategorygpa;
	private String hidefromchart;
	private int ipct;
	private BigDecimal iphrs;
	private List<JobQueueReqText> jobQueueReqTexts = new ArrayList<JobQueueReqText>();
	private List<JobQueueSubreq> jobQueueSubreqs = new ArrayList<JobQueueSubreq>();
	private String label;
	private BigDecimal maxhrs;
	private int needct;
	private BigDecimal needgpa;
	private BigDecimal needhrs;
	private int needsrq;
	private String optreq;
	private String orreq;
	private String psname;
	private int reqct;
	private BigDecimal reqgpa;
	private String reqgpaf;
	private BigDecimal reqhrs;
	private int reqsrq;
	private String reuse;
	private String rname;
	private String rno;
	private String satisfied;
	private String sortflg;
	private String summary;
	private String summaryGrp;
	private String totalGpa;
	private String totalHour;
	private String transcript;
	private BigDecimal whatifhrs;

	public JobQueueReq() {
	}

	/**
	 * Sets only the key; while the key has no run attached, comparisons use the key's own
	 * intSeqNo.
	 */
	public JobQueueReq(JobQueueReqPK comp_id) {
		this.comp_id = comp_id;
	}

	public JobQueueReqPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(JobQueueReqPK comp_id) {
		this.comp_id = comp_id;
	}

	public List<JobQueueExceptions> getAppliedExceptionList() {
		return appliedExceptionList;
	}

	public void setAppliedExceptionList(List<JobQueueExceptions> appliedExceptionList) {
		this.appliedExceptionList = appliedExceptionList;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCatlyt() {
		return catlyt;
	}

	public void setCatlyt(String catlyt) {
		this.catlyt = catlyt;
	}

	public BigDecimal getEstReqhrs() {
		return estReqhrs;
	}

	public void setEstReqhrs(BigDecimal estReqhrs) {
		this.estReqhrs = estReqhrs;
	}

	public String getForceschemainclude() {
		return forceschemainclude;
	}

	public void setForceschemainclude(String forceschemainclude) {
		this.forceschemainclude = forceschemainclude;
	}

	public String getFyt() {
		return fyt;
	}

	public void setFyt(String fyt) {
		this.fyt = fyt;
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

	public int getGotsrq() {
		return gotsrq;
	}

	public void setGotsrq(int gotsrq) {
		this.gotsrq = gotsrq;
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

	public String getGroup1() {
		return group1;
	}

	public void setGroup1(String group1) {
		this.group1 = group1;
	}

	public String getGroup2() {
		return group2;
	}

	public void setGroup2(String group2) {
		this.group2 = group2;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getHidecategorygpa() {
		return hidecategorygpa;
	}

	public void setHidecategorygpa(String hidecategorygpa) {
		this.hidecategorygpa = hidecategorygpa;
	}

	public String getHidefromchart() {
		return hidefromchart;
	}

	public void setHidefromchart(String hidefromchart) {
		this.hidefromchart = hidefromchart;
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
	 * Returns the list itself, not a copy: adding to it changes this requirement but does not set
	 * the added text's parent, which only setJobQueueReqTextsX does.
	 */
	public List<JobQueueReqText> getJobQueueReqTexts() {
		return jobQueueReqTexts;
	}

	/**
	 * Stores the given list as is, including null, and leaves each text's key parent unchanged;
	 * the parent link is set only by setJobQueueReqTextsX.
	 */
	public void setJobQueueReqTexts(List<JobQueueReqText> jobQueueReqTexts) {
		this.jobQueueReqTexts = jobQueueReqTexts;
	}

	public List<JobQueueSubreq> getJobQueueSubreqs() {
		return jobQueueSubreqs;
	}

	public void setJobQueueSubreqs(List<JobQueueSubreq> jobQueueSubreqs) {
		this.jobQueueSubreqs = jobQueueSubreqs;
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

	public int getNeedsrq() {
		return needsrq;
	}

	public void setNeedsrq(int needsrq) {
		this.needsrq = needsrq;
	}

	public String getOptreq() {
		return optreq;
	}

	public void setOptreq(String optreq) {
		this.optreq = optreq;
	}

	public String getOrreq() {
		return orreq;
	}

	public void setOrreq(String orreq) {
		this.orreq = orreq;
	}

	public String getPsname() {
		return psname;
	}

	public void setPsname(String psname) {
		this.psname = psname;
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

	public int getReqsrq() {
		return reqsrq;
	}

	public void setReqsrq(int reqsrq) {
		this.reqsrq = reqsrq;
	}

	public String getReuse() {
		return reuse;
	}

	public void setReuse(String reuse) {
		this.reuse = reuse;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRno() {
		return rno;
	}

	public void setRno(String rno) {
		this.rno = rno;
	}

	public String getSatisfied() {
		return satisfied;
	}

	public void setSatisfied(String satisfied) {
		this.satisfied = satisfied;
	}

	public String getSortflg() {
		return sortflg;
	}

	public void setSortflg(String sortflg) {
		this.sortflg = sortflg;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummaryGrp() {
		return summaryGrp;
	}

	public void setSummaryGrp(String summaryGrp) {
		this.summaryGrp = summaryGrp;
	}

	public String getTotalGpa() {
		return totalGpa;
	}

	public void setTotalGpa(String totalGpa) {
		this.totalGpa = totalGpa;
	}

	public String getTotalHour() {
		return totalHour;
	}

	public void setTotalHour(String totalHour) {
		this.totalHour = totalHour;
	}

	public String getTranscript() {
		return transcript;
	}

	public void setTranscript(String transcript) {
		this.transcript = transcript;
	}

	public BigDecimal getWhatifhrs() {
		return whatifhrs;
	}

	public void setWhatifhrs(BigDecimal whatifhrs) {
		this.whatifhrs = whatifhrs;
	}

	/**
	 * Replaces the list with a fresh ArrayList of the same children in input order, pointing each
	 * child's key at this requirement. A null input leaves an empty list, and the caller's list
	 * object is not kept, so later changes to it do not reach this requirement.
	 */
	public void setJobQueueSubreqsX(List<JobQueueSubreq> list) {
		jobQueueSubreqs = new ArrayList<JobQueueSubreq>();
		if (list != null) {
			for (JobQueueSubreq c : list) {
				// Runs before the add, so a child whose key is null throws a NullPointerException
				// and the new list keeps only the children before it.
				c.getComp_id().setJobQueueReq(this);
				jobQueueSubreqs.add(c);
			}
		}
	}

	/**
	 * Same pattern for texts: each text's key gets this requirement as parent, which makes the
	 * text keys compare through this requirement's own key (see JobQueueReqTextPK).
	 */
	public void setJobQueueReqTextsX(List<JobQueueReqText> list) {
		jobQueueReqTexts = new ArrayList<JobQueueReqText>();
		if (list != null) {
			for (JobQueueReqText c : list) {
				c.getComp_id().setJobQueueReq(this);
				jobQueueReqTexts.add(c);
			}
		}
	}
}
