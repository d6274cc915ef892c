/*
 * Converts one SubRequirement into a JobQueueSubreq record. Met status, reuse and the various hide
 * settings become one-character codes, and counts, hours and GPA values are copied or scaled.
 * Child text, accept and course records are built through helper transformers and also appended to
 * the shared JobQueueDataCollector given at construction, so every transform call adds that call's
 * children to it. Settings read from com (listall, allowgpa, revart, listreuse) steer several
 * flags. Because determineHideSubreq writes the subreq's hidden property, transform also changes
 * its input.
 */
package lanvomex.server.publish.transformer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.audit.JobQueueCourse;
import lanvomex.apis.audit.JobQueueExceptions;
import lanvomex.apis.audit.JobQueueSubreq;
import lanvomex.apis.audit.JobQueueSubreqPK;
import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;
import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.student.StudentException;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.util.JobQueueCharUtils;
import lanvomex.server.util.JobQueueGpaScaler;

public class JobQueueSubreqTransformer implements Transformer<JobQueueSubreq, SubRequirement> {

	private Com com;
	private JobQueueAcceptTransformer jobQAcceptTransformer;
	/**
	 * Wraps a JobQueueCourseTransformer so that a whole collection of MatchedCourseMapping objects
	 * is mapped in one call.
	 */
	private CollectionTransformer<JobQueueCourse, MatchedCourseMapping> jobQCourseTransformer;
	private JobQueueSubreqTextTransformer jobqSubreqTextTransformer;
	/**
	 * Shared with the caller; transform only ever appends to its lists and never clears them.
	 */
	private JobQueueDataCollector jobQueueDataCollector;

	public JobQueueSubreqTransformer(Com com,
			JobQueueDataCollector jobQueueDataCollector) {

		super();

		this.com = com;
		// Helpers are created once per instance and reused by every transform call.
		jobQAcceptTransformer = new JobQueueAcceptTransformer(com);
		jobQCourseTransformer = new CollectionTransformerImp<JobQueueCourse, MatchedCourseMapping>(
				new JobQueueCourseTransformer(com));
		jobqSubreqTextTransformer = new JobQueueSubreqTextTransformer();
		this.jobQueueDataCollector = jobQueueDataCollector;
	}

	/**
	 * Transformation
	 */
	@Override
	public JobQueueSubreq transform(SubRequirement subreq) {

		Requirement parent = subreq.getRequirement();

		// stabx holds the absolute subreq number, sno the logical one
		JobQueueSubreqPK jobQSubreqPK = new JobQueueSubreqPK();
		// Both subreq numbers are zero-based and are passed one higher to padZeroes3, so an
		// absolute number of 4 is passed as 5.
		jobQSubreqPK.setStabx(JobQueueCharUtils.padZeroes3(subreq.getAbsoluteSubReqNo() + 1));
		JobQueueSubreq jobQSubreq = new JobQueueSubreq(jobQSubreqPK); 
		jobQSubreq.setSno(JobQueueCharUtils.padZeroes3(subreq.getLogicalSubReqNo() + 1));
		jobQSubreq.setSubreqId(subreq.getSubreqId());

		// Only the first title line is used, cut to at most 55 characters; substring tolerates
		// shorter strings. A null or empty title list leaves stitle unset.
		if (subreq.getTitle() != null && subreq.getTitle().size() > 0) {
			jobQSubreq.setStitle(StringUtils.substring(subreq.getTitle().get(0),
					0, 55));
		}

		if (StringUtils.isNotEmpty(subreq.getLabel())) {
			jobQSubreq.setLabel(subreq.getLabel());
		}
		else {
			jobQSubreq.setLabel("");
		}

		jobQSubreq.setCatlyt(parent.getCatalogYT());

		// status flag
		char satisfied;

		if (subreq.isMet()) {
			if (subreq.isForcedMet()) {
				satisfied = 'F';
			} else if (subreq.getWhatIfCount() > 0 || DecimalUtils.greaterThanZero(subreq.getWhatIfHours())) {
				satisfied = 'W';
			} else if (subreq.getIpCount() > 0 || DecimalUtils.greaterThanZero(subreq.getIpHours())) {
				satisfied = 'I';
			} else {
				satisfied = 'C';
			}
		} else if (subreq.isTextSubReq()) {
			satisfied = 'T';
		} else if (subreq.isNouse()) {
			satisfied = 'X';
		} else if (parent.isMet()) {
			satisfied = '-';
		} else {
			satisfied = 'N';
		}

		jobQSubreq.setSatisfied(String.valueOf(satisfied));

		jobQSubreq.setSortflg(String.valueOf(subreq.getSortFlag()));

		// Only the second and later members of an OR group are marked "O"; the first member gets a
		// blank.
		if (subreq.isOrSubReq() && !subreq.isFirstMemberOfOrGroup()) {
			jobQSubreq.setOrsub("O");
		} else {
			jobQSubreq.setOrsub(" ");
		}

		if (subreq.isOptional()) {
			jobQSubreq.setOptsub("X");
		} else {
			jobQSubreq.setOptsub("");
		}

		jobQSubreq.setReqct(subreq.getRqdCount());
		jobQSubreq.setGotct(subreq.getGotCount());
		// Placeholder; the real need count is computed further down, once all counts are known.
		jobQSubreq.setNeedct(0);
		jobQSubreq.setIpct(subreq.getIpCount());
		jobQSubreq.setWhatifct(subreq.getWhatIfCount());
		jobQSubreq.setMaxhrs(subreq.getMaxHours());
		jobQSubreq.setReqhrs(subreq.getRqdHours());
		jobQSubreq.setEstReqhrs(subreq.getEstHours());
		jobQSubreq.setEstReqhrsflg(
				String.valueOf(subreq.getEstHoursFlag()));
		jobQSubreq.setGothrs(subreq.getGotHours());
		jobQSubreq.setIphrs(subreq.getIpHours());
		jobQSubreq.setWhatifhrs(subreq.getWhatIfHours());
		jobQSubreq.setNeedhrs(BigDecimal.ZERO);
		jobQSubreq.setGotgpahrs(subreq.getGotGpaHours());
		// Got GPA points use scaleGpaOther, while the GPA values below use scaleGpa.
		jobQSubreq.setGotgpapts(JobQueueGpaScaler.scaleGpaOther(subreq.getGotGpaPoints(), com));

		// First pass. Its "X" branch zeroes gotgpa, but the block that follows overwrites gotgpa,
		// so only the repeat further down leaves the zero in place.
		if (subreq.isAllowGpaIA() || com.isAllowgpa()) {
			jobQSubreq.setReqgpaf("A");
		} else if (subreq.isHideGotGpa()) {
			jobQSubreq.setReqgpaf("X");
			jobQSubreq.setGotgpa(BigDecimal.ZERO);
		} else {
			jobQSubreq.setReqgpaf(" ");
		}

		// a negative got GPA or the 9.999 flag value is reported as zero
		if (DecimalUtils.lessThanZero(subreq.getGotGpa())
				|| DecimalUtils.equals(subreq.getGotGpa(), DecimalUtils.BD9_999)) {
			jobQSubreq.setGotgpa(DecimalUtils.ZERO);

		} else {
			jobQSubreq.setGotgpa(JobQueueGpaScaler.scaleGpa(subreq.getGotGpa(),
					com));
		}

		jobQSubreq.setReqgpa(JobQueueGpaScaler.scaleGpa(subreq.getRqdGpa(), com));
		jobQSubreq.setNeedgpa(BigDecimal.ZERO);

		// Need GPA is filled only for 'N' status. It compares the stored got GPA, already scaled,
		// with the subreq's required GPA and stores the scaled required GPA.
		if (jobQSubreq.getSatisfied().equals("N")) {

			if (DecimalUtils.greaterThanZero(subreq.getRqdGpa())
					&& DecimalUtils.lessThan(jobQSubreq.getGotgpa(),
							subreq.getRqdGpa())) {
				jobQSubreq.setNeedgpa(JobQueueGpaScaler.scaleGpa(subreq
						.getRqdGpa(), com));
			}
		}

		// same as above, applied again after the got GPA has been set
		if (subreq.isAllowGpaIA() || com.isAllowgpa()) {
			jobQSubreq.setReqgpaf("A");
		} else if (subreq.isHideGotGpa()) {
			jobQSubreq.setReqgpaf("X");
			jobQSubreq.setGotgpa(BigDecimal.ZERO);
		} else {
			jobQSubreq.setReqgpaf(" ");
		}

		// The larger of the required-course shortfall and the count shortfall, floored at 0.
		// Example: rqdRqdCourses 2 and gotRqdCourses 1 give 1, rqdCount 5 and gotCount 2 give 3,
		// so needct is 3. If both are exceeded, the result is 0.
		int needCount = Math.max(subreq.getRqdRqdCourses()
				- subreq.getGotRqdCourses(), subreq.getRqdCount()
				- subreq.getGotCount());
		jobQSubreq.setNeedct(Math.max(0, needCount));

		// Uses estimated hours, not required hours. Est 12 and got 9 give 3; est 12 and got 15
		// give 0.
		jobQSubreq.setNeedhrs(BigDecimal.ZERO.max(subreq.getEstHours().subtract(subreq.getGotHours())));

		jobQSubreq.setGpaname(subreq.getGpaName());
		jobQSubreq.setGpalowyt(subreq.getGpaLowYT());
		jobQSubreq.setGpahighyt(subreq.getGpaHighYT());
		jobQSubreq.setCountc(subreq.isCountC());
		// Also marks the subreq itself hidden or not as a side effect.
		jobQSubreq.setHidden(determineHideSubreq(subreq, com));


		// Link-with-next wins over no-split. Within reuse, an exact restriction gives T, or V with
		// a requirement filter, and a plain restriction gives S, or U with a filter.
		// Reuse-anywhere gives Y and plain reuse gives R.
		if (subreq.isLinkWithNext()) {
			jobQSubreq.setReuse("L");
		} 
		else if (subreq.isNoSplit()) {
			jobQSubreq.setReuse("X");
		} 
		else if (subreq.isReuse()) {
			if (subreq.isResExact()) {
				if (subreq.isReqFilter()) {
					jobQSubreq.setReuse("V");
				} else {
					jobQSubreq.setReuse("T");
				}
			} 
			else if (subreq.isRes()) {
				if (subreq.isReqFilter()) {
					jobQSubreq.setReuse("U");
				} else {
					jobQSubreq.setReuse("S");
				}
			} 
			else if (subreq.isReuseAnywhere()) {
				jobQSubreq.setReuse("Y");
			} 
			else {
				jobQSubreq.setReuse("R");
			}
		} 
		else
			jobQSubreq.setReuse(" ");

		jobQSubreq.setHideSummary(getHideSummary(subreq));

		jobQSubreq.setHideStucrs(getHideStucrs(subreq));

		jobQSubreq.setSovr_smet(subreq.isMet());
		jobQSubreq.setSovr_fsmet(subreq.isForcedMet());

		// Met state of this subreq's logical group, looked up on the parent by logical number.
		jobQSubreq.setRovr_smet_sovr_sno(parent.getLogicalMetMask(subreq
				.getLogicalSubReqNo()));

		// in-progress or what-if work on a selected-IP subreq clears the met statuses
		if (subreq.isSelIp()
				&& (subreq.getIpCount() > 0
						|| DecimalUtils.greaterThanZero(subreq.getIpHours())
						|| subreq.getWhatIfCount() > 0 || DecimalUtils
						.greaterThanZero(subreq.getWhatIfHours()))) {
			// determineHideSubreq repeats the same test but applies it only to its own local
			// copies.
			jobQSubreq.setSovr_smet(false);
			jobQSubreq.setSovr_fsmet(false);
			jobQSubreq.setRovr_smet_sovr_sno(false);
		}

		// Must come after the selected-IP override, because both this flag and the accept records
		// receive the possibly cleared met value.
		jobQSubreq.setHideSelfrmcrs(getHideSelfrmcrs(subreq, jobQSubreq
				.isSovr_smet()));

		jobQSubreq.setHideNeedsSection(getHideNeedsSection(subreq));

		jobQSubreq.setHideTitle(getHideTitle(subreq));

		jobQSubreq.setNoSeqNo(subreq.isNoSeqNo());
		jobQSubreq.setSeqOrder(subreq.isSeqOrder());
		jobQSubreq.setCourseAlpha(new Boolean(subreq.isCourseAlpha()));

		// Children are built here, and the record's lists are appended to the collector just
		// below, so transforming the same subreq twice appends its children twice.
		jobQSubreq.setJobQueueSubreqTextsX(jobqSubreqTextTransformer.transform(subreq));

		jobQSubreq.setJobQueueAcceptsX(jobQAcceptTransformer.transform(subreq
				.getArCourses(), jobQSubreq.isSovr_smet()));

		jobQSubreq.setJobQueueCoursesX(jobQCourseTransformer.transformCollection(subreq
				.getUsedOrLinkedCourses()));

		//Add the new jobQueue obj to the datacollector
		
		jobQueueDataCollector.getJobQueueSubreqTexts().addAll(jobQSubreq.getJobQueueSubreqTexts());
		jobQueueDataCollector.getJobQueueAccepts().addAll(jobQSubreq.getJobQueueAccepts());
		jobQueueDataCollector.getJobQueueCourses().addAll(jobQSubreq.getJobQueueCourses());
		
		jobQSubreq.setSkipBCt(subreq.getSkipBCt());

		jobQSubreq.setGpaPoints(subreq.isGpaPoints());
		jobQSubreq.setOrSubreq(subreq.isOrSubReq());
		jobQSubreq.setPrintConvertedTitle(subreq.isPntCvt());
		jobQSubreq.setPrintSubstMess(subreq.isPrintSubstMess());
		jobQSubreq.setPrintMemo(subreq.isPrintMemo());
		jobQSubreq.setPrintRefTitle(subreq.isPrintRefTitle());
		jobQSubreq.setPrintCourseTitle(subreq.isPntDescr());
		// Description lines print when any of the five print flags is set.
		jobQSubreq.setPrintDescrLines(subreq.isPntCvt()
				|| subreq.isPrintSubstMess() || subreq.isPrintMemo()
				|| subreq.isPntDescr() || subreq.isPrintRefTitle());
		jobQSubreq.setRqdSubReq(subreq.getRequirement().getRequiredSubReq(
				subreq.getLogicalSubReqNo()));
		jobQSubreq.setResCheck(subreq.isRes());
		jobQSubreq.setUseMax(subreq.isUseMax());
		jobQSubreq.setHideGotCount(subreq.isHideGotCount());
		jobQSubreq.setHideGotHours(subreq.isHideGotHours());
		jobQSubreq.setHideGotGpa(subreq.isHideGotGpa());
		jobQSubreq.setHideRqdCount(subreq.isHideRqdCount());
		jobQSubreq.setHideRqdGpa(subreq.isHideRqdGpa());
		jobQSubreq.setHideRqdHours(subreq.isHideRqdHours());
		jobQSubreq.setSelIp(subreq.isSelIp());
		jobQSubreq.setSuppressA(subreq.isSuppressA());
		jobQSubreq.setSuppressR(subreq.isSuppressR());
		jobQSubreq.setTextSubreq(subreq.isTextSubReq());
		jobQSubreq.setOptional(subreq.isOptional());
		jobQSubreq.setAbsSubreqNo(subreq.getAbsoluteSubReqNo());
		jobQSubreq.setPrintStop(subreq.isPrintStop());

		// Exceptions are mapped last and replace any list already on the record.
		transformReqExceptions(jobQSubreq, subreq);

		return jobQSubreq;
	}

	/**
	 * Map Requirement Exceptions to jobQueue Exceptions
	 * @param jobQSubreq
	 * @param subreq
	 */
	void transformReqExceptions(JobQueueSubreq jobQSubreq, SubRequirement subreq) {

		// Only exceptions with action 'R' and a non-blank cline are kept, carrying ctlcd and the
		// cline as memo. When none qualify, an empty list is set.
		List<JobQueueExceptions> jqes = new ArrayList<JobQueueExceptions>();

		for ( StudentException stuExcept : subreq.getAppliedExceptionList()) {
			
			if (stuExcept.getAction() == 'R' && StringUtils.isNotBlank(stuExcept.getCline())) {
				JobQueueExceptions jqe = new JobQueueExceptions();

				// ctlcd
				jqe.setCtlcd( stuExcept.getCtlcd() ) ;
				
				jqe.setMemo( stuExcept.getCline() ) ;
				jqes.add(jqe) ; 
			}
		}
		
		//set jobQSubreq
		jobQSubreq.setAppliedExceptionList(jqes);
		
	}

	/**
	 * Determines the hidden flag of a subrequirement.
	 * 
	 * @param subreq
	 * @param com
	 * @return String (1 char)
	 */
	private static String determineHideSubreq(SubRequirement subreq, Com com) {

		Requirement parent = subreq.getRequirement();

		// Listing everything unhides the subreq and returns an empty string, unlike the single
		// blank returned at the end.
		if (com.getListall() == 'L') {
			subreq.setHidden(false);
			return "";
		}

		// An already hidden subreq is returned as "H" unchanged. Every other path first marks the
		// subreq hidden, and that stays set even when the method ends by returning a blank.
		if (subreq.isHidden()) {
			return "H";
		}

		subreq.setHidden(true);

		if (subreq.isNouse()) {
			return "H";
		}

		boolean subreqMet = subreq.isMet();
		boolean subreqForcedMet = subreq.isForcedMet();
		boolean logicalGroupMet = parent.getLogicalMetMask(subreq
				.getLogicalSubReqNo());

		// These overrides change only the local copies used by the checks below; the subreq keeps
		// its own values.
		if (subreq.isSelIp()
				&& (subreq.getIpCount() > 0
						|| DecimalUtils.greaterThanZero(subreq.getIpHours())
						|| subreq.getWhatIfCount() > 0 || DecimalUtils
						.greaterThanZero(subreq.getWhatIfHours()))) {
			subreqMet = false;
			subreqForcedMet = false;
			logicalGroupMet = false;
		}

		// H and O are returned as is. C and G hide any unmet subreq. G then goes through the
		// second switch as well.
		switch (subreq.getListSubReq()) {
		case 'H':
			return "H";
		case 'O':
			return "O";
		case 'C':
		case 'G':
			if (!subreqMet) {
				return "H";
			}
			break;
		default:
		}

		// Unless the subreq has an exception listing: F and G hide when forced met or when unmet
		// while another member met the logical group, M hides unless gotM or forced, and S hides
		// once met.
		if (!subreq.isExcList()) {
			switch (subreq.getListSubReq()) {
			case 'F':
			case 'G':
				if (subreqForcedMet || (!subreqMet && logicalGroupMet)) {
					return "H";
				}
				break;
			case 'M':
				if (!(subreq.isGotM() || subreqForcedMet)) {
					return "H";
				}
				break;
			case 'S':
				if (subreqMet) {
					return "H";
				}
				break;
			default:
			}
		}

		if (subreq.isNoListReq() && parent.isMet() && !subreq.isExc()) {
			return "H";
		}

		// Hides an empty subreq, with no got count or hours, whose logical group is met, which
		// asks for hours or courses, is not forced, and is not forced into the listing.
		if (subreq.getGotCount() == 0 && DecimalUtils.equalsZero(subreq.getGotHours())
				&& logicalGroupMet
				&& (DecimalUtils.greaterThanZero(subreq.getRqdHours())
						|| subreq.getRqdCount() > 0) && !subreqForcedMet
				&& !subreq.isListAll() && !subreq.isExcList()
				&& com.getListall() != 'L') {
			return "H";
		}

		// nolistK hides a still unmet subreq under a met parent unless an exception applies.
		if (subreq.isNoListK() && !subreq.isExcList() && !subreq.isExc()
				&& parent.isMet() && !subreq.isMet()) {
			return "H";
		}

		return " ";
	}

	/**
	 * Checks run in order: notitle hides unless everything is listed or the exception list
	 * applies. An unmet parent shows the title unless listall is 'S'. After that, a listed subreq
	 * shows only for one of six conditions. Example: parent met, listall blank, no list flags
	 * gives "H".
	 */
	private String getHideTitle(SubRequirement subreq) {

		if (subreq.isNoTitle() && com.getListall() != 'L'
				&& !subreq.isExcList()) {
			return "H";
		}

		if (!subreq.getRequirement().isMet() && com.getListall() != 'S') {
			return " ";
		}

		if (com.getListall() == 'L') {
			return " ";
		}

		if (subreq.isListAll()) {
			return " ";
		}

		if (subreq.isExcList()) {
			return " ";
		}

		if (subreq.isList()) {
			if (subreq.isGotM() || subreq.isNegReq() || subreq.isExc()
					|| subreq.isTextSubReq() || subreq.isRqdSubReq()
					|| subreq.isForcedMet()) {
				return " ";
			}
		}

		return "H";
	}

	private String getHideSummary(SubRequirement subreq) {

		// nolistreq hides once the parent is met; title-only hides once the subreq or the parent
		// is met.
		if (subreq.getRequirement().isMet() && subreq.isNoListReq()) {
			return "H";
		}

		if ((subreq.isMet() || subreq.getRequirement().isMet())
				&& subreq.isTitleOnly()) {
			return "H";
		}

		return " ";
	}

	public String getHideStucrs(SubRequirement subreq) {

		if (subreq.getRequirement().isMet() && subreq.isNoListReq()) {
			return "H";
		}

		// Checks are ordered: nolist, then the ok-no-course flags, then reused or linked subreqs
		// shown only when listreuse is blank. Example: parent met, not listed, reuse, max hours 0,
		// listreuse blank gives "H".
		if (subreq.isNoList()) {
			return "H";
		}

		else if ((subreq.isMet() && subreq.isSoknocrse())
				|| (subreq.getRequirement().isMet() && subreq.isRoknocrse())) {
			return "H";
		}

		else if ((subreq.getRequirement().isMet() || com.getListall() == 'S')
				&& !subreq.isList()
				&& (subreq.isReuse() || subreq.isLinkWithNext())
				&& (DecimalUtils.equalsZero(subreq.getMaxHours()) || subreq.isRes())
				&& com.getListreuse() == ' ') {
			return "H";
		}

		return " ";
	}

	private String getHideNeedsSection(SubRequirement subreq) {

		if (subreq.getRequirement().isMet() && subreq.isNoListReq()) {
			return "H";
		}

		if (subreq.isNoTitle() && com.getListall() != 'L') {
			return "H";
		}

		// listall 'S' acts as if the parent were met here. A listed subreq with no courses still
		// hides unless everything is listed.
		if ((subreq.getRequirement().isMet() || com.getListall() == 'S')
				&& (!subreq.isList() || subreq.getGotCount() == 0)
				&& com.getListall() != 'L' && !subreq.isListAll()) {
			return "H";
		}

		if ((subreq.isMet() || subreq.getRequirement().isMet())
				&& subreq.isTitleOnly()) {
			return "H";
		}

		return " ";
	}

	private String getHideSelfrmcrs(SubRequirement subreq, boolean sovr_smet) {

		// noreqc always hides, noReqS only when the possibly overridden met flag is true, and
		// cnoreqc only under a met parent. revart 'S' also hides norefart subreqs.
		if (subreq.isNoreqc() || (sovr_smet && subreq.isNoReqS())
				|| (subreq.getRequirement().isMet() && subreq.isCnoreqc())) {
			return "H";
		}

		if (com.getRevart() == 'S') {
			if (subreq.isNoRefArt()) {
				return "H";
			}
		}

		return " ";
	}

}
