package lanvomex.server.publish.transformer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.audit.JobQueueExceptions;
import lanvomex.apis.audit.JobQueueReq;
import lanvomex.apis.audit.JobQueueReqPK;
import lanvomex.apis.audit.JobQueueSubreq;
import lanvomex.apis.common.batchinserts.audit.JobQueueDataCollector;
import lanvomex.server.com.Com;
import lanvomex.server.process.match.UseOr;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.student.StudentException;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.util.JobQueueCharUtils;
import lanvomex.server.util.JobQueueGpaScaler;

/**
 *
 * Transforms a single LanvoMex Requirement object into its Audit JobQueueReq equivalent.
 *
 */
public class JobQueueReqTransformer
implements Transformer<JobQueueReq, Requirement> {

	private Com com;

	private CollectionTransformer<JobQueueSubreq, SubRequirement> jobQSubreqListTransformer;
	private JobQueueReqTextTransformer jobQReqTextTransformer;

	private JobQueueDataCollector jobQueueDataCollector;


	/**
	 * The subreq transformer shares this Com and collector, so subreq rows go into the same
	 * collector.
	 */
	public JobQueueReqTransformer(Com com, JobQueueDataCollector jobQueueDataCollector) {
		this.com = com;
		jobQSubreqListTransformer = new CollectionTransformerImp<JobQueueSubreq, SubRequirement>(
				new JobQueueSubreqTransformer(com, jobQueueDataCollector));
		jobQReqTextTransformer = new JobQueueReqTextTransformer();
		this.jobQueueDataCollector = jobQueueDataCollector;
	}


	/**
	 * Transforms a single LanvoMex Requirement object into its Audit JobQueueReq equivalent.
	 * @param req The Requirement object to transform.
	 * @return A JobQueueReq object that is the Audit equivalent of the given Requirement.
	 */
	@Override
	public JobQueueReq transform(Requirement req) {

		// create object with composite primary key
		JobQueueReqPK jobQReqPK = new JobQueueReqPK();
		//requirement abs. number + 1 and a 0 padded
		jobQReqPK.setRtabx(JobQueueCharUtils.padZeroes2(req.getAbsoluteReqNo() + 1));
		JobQueueReq jobQReq = new JobQueueReq(jobQReqPK);


		jobQReq.setCatlyt(req.getCatalogYT());
		jobQReq.setFyt(req.getFirstYT());
		jobQReq.setCategory(req.getCategory());
		jobQReq.setSummaryGrp(req.getSummaryGroupName());
		jobQReq.setTranscript(req.getTranscript());
		jobQReq.setTotalHour(req.getChartCategory().getTotalHour());
		jobQReq.setTotalGpa(req.getChartCategory().getTotalGpa());
		jobQReq.setHidefromchart(req.getChartCategory().getHideFromChart());
		jobQReq.setHidecategorygpa(req.getChartCategory().getHideGpa());
		jobQReq.setForceschemainclude(req.getChartCategory().getForceSchemaInclude());

		if (StringUtils.isNotEmpty(req.getLabel())) {
			jobQReq.setLabel(req.getLabel());
		} else {
			jobQReq.setLabel("");
		}

		// requirement number + 1 as requirement number field
		jobQReq.setRno(JobQueueCharUtils.padZeroes3(req.getReqNo() + 1));

		// convert groups to Strings
		jobQReq.setGroup1(String.valueOf(req.getGroup1()));
		jobQReq.setGroup2(String.valueOf(req.getGroup2()));

		jobQReq.setRname(req.getReqName());
		jobQReq.setPsname(req.getPseudoName());

		jobQReq.setGpaname(req.getGpaName());
		// Computed early because the needed-gpa check below reads the satisfied code.
		jobQReq.setSatisfied(determineSatisfiedCode(req));

		jobQReq.setSummary(String.valueOf(req.getSummaryGroup()));
		jobQReq.setSummaryGrp(req.getSummaryGroupName());

		// fflg / orreq stuff
		setOrreqStatus(req, jobQReq);

		// sortflg - a blank sort flag is stored as "0"
		jobQReq.setSortflg((req.getSortFlag() == ' ') ? "0" : String.valueOf(req.getSortFlag()));

		// optreq - requirement number is -1 for OPT requirement
		jobQReq.setOptreq(req.getReqNo() == -1 ? "1" : " ");

		jobQReq.setReqsrq(req.getRqdSubReqs());

		jobQReq.setGotsrq(req.getGotSubReq());
		jobQReq.setNeedsrq(0);
		jobQReq.setReqct(req.getRqdCount());

		jobQReq.setGotct(req.getGotCount());
		jobQReq.setIpct(0);
		jobQReq.setWhatifhrs(req.getPlannedHours());
		jobQReq.setNeedct(0);

		jobQReq.setMaxhrs(req.getMaxHours());

		jobQReq.setReqhrs(req.getRqdHours());
		jobQReq.setEstReqhrs(req.getEstHours());
		jobQReq.setGothrs(req.getGotHours());
		jobQReq.setIphrs(req.getIpHours());
		jobQReq.setNeedhrs(BigDecimal.ZERO);


		jobQReq.setGotgpahrs(req.getGotGpaHours());
		jobQReq.setGotgpapts(JobQueueGpaScaler.scaleGpaOther(req.getGotGpaPoints(), com));

		// a negative gpa or one equal to 9.999 is stored as zero
		if(DecimalUtils.lessThanZero(req.getGotGpa()) || DecimalUtils.equals(req.getGotGpa(), DecimalUtils.BD9_999)) {
			jobQReq.setGotgpa(DecimalUtils.ZERO);			
		} else {
			jobQReq.setGotgpa(JobQueueGpaScaler.scaleGpa(req.getGotGpa(), com));
		}
		
		jobQReq.setReqgpa(JobQueueGpaScaler.scaleGpa(req.getRqdGpa(), com));
		jobQReq.setNeedgpa(BigDecimal.ZERO);

		// needed gpa is only set when req not satisfied
		if(jobQReq.getSatisfied().equals("N") && DecimalUtils.greaterThanZero(req.getRqdGpa())) {
			if(DecimalUtils.lessThan(jobQReq.getGotgpa(), req.getRqdGpa())) {
				jobQReq.setNeedgpa(JobQueueGpaScaler.scaleGpa(req.getRqdGpa(), com));
			}
		}
		
		
		// 'A' overrides the requirement's own flag. Only otherwise do flags 'X' or 'E' force the
		// stored gotgpa back to zero, after the scaling above.
		if (com.isAllowgpa() || req.isAllowGpaIA()){
			jobQReq.setReqgpaf("A");
		} else {
			jobQReq.setReqgpaf(Character.toString(req.getReqgpaf()));		
			if (StringUtils.contains("XE", req.getReqgpaf())){
				jobQReq.setGotgpa(BigDecimal.ZERO);
			}
		}

		// The needed counts are clamped at zero. Required 5 with got 2 gives 3, and required 3
		// with got 5 gives 0.
		jobQReq.setNeedsrq(Math.max(0, req.getRqdSubReqs() - req.getGotSubReq()));
		jobQReq.setNeedct(Math.max(0, req.getRqdCount() - req.getGotCount()));

		// Needed hours come from estimated hours, not required hours. For example, estimated 12.0
		// minus got 9.0 gives 3.0, and a negative result gives 0.
		jobQReq.setNeedhrs(BigDecimal.ZERO.max(req.getEstHours().subtract(req.getGotHours())));
		jobQReq.setNeedgpa(BigDecimal.ZERO.max(jobQReq.getNeedgpa()));

		jobQReq.setGpaname(req.getGpaName());
		jobQReq.setGpalowyt(req.getGpaLowYT());

		// A range with no low year-term and a high of "999999" is stored as a single blank.
		if (StringUtils.isBlank(req.getGpaLowYT()) && StringUtils.equals("999999", req.getGpaHighYT())) {
			jobQReq.setGpahighyt(" ");
		} else {
			jobQReq.setGpahighyt(req.getGpaHighYT());
		}

		// see setHidden javadoc
		setHidden(jobQReq, req);


		// transforms parts of the requirement (like its text, title, and subreqs) into JobQ peer objects

		// handle requirement text
		jobQReq.setJobQueueReqTextsX(jobQReqTextTransformer.transform(req));

		// handle the subrequirements for the requirement
		jobQReq.setJobQueueSubreqsX(jobQSubreqListTransformer.transformCollection(req.getSubRequirements()));

		// The same rows just attached to jobQReq are also handed to the shared collector.
		jobQueueDataCollector.getJobQueueSubreqs().addAll(jobQReq.getJobQueueSubreqs());
		jobQueueDataCollector.getJobQueueReqTexts().addAll(jobQReq.getJobQueueReqTexts());

		jobQReq.setReuse(String.valueOf(req.getReuseVal()));

		this.transformReqExceptions(jobQReq, req);

		return jobQReq;	
	}

	/**
	 * Only exceptions with action 'R' and a non-blank cline become rows, with cline stored as the
	 * memo. An empty list is still set when none qualify.
	 */
	void transformReqExceptions(JobQueueReq jobQReq, Requirement req){
		List<JobQueueExceptions> jqes = new ArrayList<JobQueueExceptions>();

		for (StudentException stuExcept : req.getAppliedExceptionList())  {
			if (stuExcept.getAction() == 'R' && StringUtils.isNotBlank(stuExcept.getCline())){
				JobQueueExceptions jqe = new JobQueueExceptions();
				jqe.setCtlcd(stuExcept.getCtlcd());
				jqe.setMemo(stuExcept.getCline());
				jqes.add(jqe);
			}
		}	

		jobQReq.setAppliedExceptionList(jqes);
	}
	
	/**
	 * Sets the JobQueueReqOr based on the Requirement.
	 * @param req The Requirement the request is based of.
	 * @param jobQReq The JobQueueReq the orreq field will be set on.
	 */
	private void setOrreqStatus(Requirement req, JobQueueReq jobQReq) {
		// An or-req defaults to 'O'. If it is the used or-group member, it becomes 'U' when it is
		// the group's first requirement and 'B' otherwise. A non-or req gets a blank.
		if (req.isOrReq()) {
			jobQReq.setOrreq("O");

			RequirementTable reqTable = req.getReqTable();
			List<Requirement> reqs = reqTable.getRequirements();
			// getOrBegin must be a valid index into the requirement table's list.
			Requirement orbgn = reqs.get(req.getOrBegin());

			if(UseOr.useThisOrdRequirement(req, com.isUseOrOpt())) {
				if (req.getAbsoluteReqNo() == orbgn.getAbsoluteReqNo()) {
					jobQReq.setOrreq("U");
				} else {
					jobQReq.setOrreq("B");
				}
			}
		} else {
			jobQReq.setOrreq(" ");
		}
	}

	/**
	 * Determines the value for the hidden field for the given jobQReq object based
	 * on the requirement given.
	 * <br />
	 * <br />
	 * String.valueOf(' ') = - display req<br />
	 * String.valueOf('H') = hide req<br />
	 * <br />
	 * @param jobqReq JobQueueReq object to set the hidden status on.
	 * @param req LanvoMex Requirement object for logic to determine hidden status that needs to be set.
	 */
	private void setHidden(JobQueueReq jobqReq, Requirement req) {
		// start by determining whether to hide or display a requirement based on standard LanvoMex logic
		if (req.getType() == 'T' && !req.isHide()) {
			// display if the system conditions of the req allow it
			if (com.getSysCondSet().matches(req.getRcondASet(), req.getRcondRSet())){
				jobqReq.setHidden(" ");
			} else {
				jobqReq.setHidden("H");
			}
		} else {
			jobqReq.setHidden("H");
		}

		// The requirement is marked hidden before the rules run. Only the display paths clear the
		// flag, and every early return keeps the hidden value set above.
		req.setHiddenReq(true);

		// keep select-hidden reqs hidden when hideselect is 'H'
		if(com.getHideselect() == 'H' && req.isSelectHide()) {
			return;
		}

		// when hideselect is 'S', only select-report reqs can be displayed
		if (com.getHideselect() == 'S' && !req.isSelectReport()) {
			return;
		}
		// unused reqs are only displayed when listall is 'L'
        if (req.isNouse()) {
          // Unused requirements always stop here, whether shown or not.
          if (com.getListall() == 'L') {
            jobqReq.setHidden(" ");
            req.setHiddenReq(false);
          }
          return;
        }

        if (req.isHide()) {
          boolean showBecauseIPMatched = this.showBecauseIPMatched(req);
          boolean showBecauseAnyMatched = this.showBecauseAnyMatched(req);
          // A hidden requirement goes on only with NoIHide and an IP or planned match, or with
          // NoMHide and a match or forced met.
          if (!showBecauseIPMatched && !showBecauseAnyMatched) {
            return;
          }
        }

        if (req.isMet()) {
          // satisfied req logic
          if (!((req.isIp() || req.isPlanned()) && !req.isForcedMet())
              && (!(req.isList() || req.isExc()) || (com.getPntreq() == 'N'))) {
            return;
          }
          // A forced sum group member with NoListF goes on only when it is an exc list.
          if (req.isForcedSumGrpMember()) {
            if (req.isNoListF()) {
              if (!req.isExcList()) {
                return;
              }
            }
          }
        } else {
          // not satisfied req logic

          if (req.isListOk()) {
            return;
          }
          // An unmet requirement that is not list-ok is shown only if pntreq is not 'Y' or it is
          // an exc list.
          if ((com.getPntreq() == 'Y') && !req.isExcList()) {
            return;
          }

        }        
		// none of the rules above kept the req hidden, so display it
		jobqReq.setHidden(" ");
		
		req.setHiddenReq(false);

	}

	/**
	 * Returns if the req is shown because of an IP or planned match.
	 */
	private boolean showBecauseIPMatched(Requirement req) {
		if(req.isNoIHide() && (req.isIp() || req.isPlanned())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns if the req is shown because of a match or because it was forced met.
	 */
	private boolean showBecauseAnyMatched(Requirement req) {
		if(req.isNoMHide() && (req.isGotMatch() || req.isForcedMet())) {
			return true;
		}
		return false;
	}

	/**
	 * Determines the value for the satisfied column based on the requirement.
	 * When satisfied, the value stored will be <br />
	 * <br />
	 * C - completed<br />
	 * W - if_completed<br />
	 * N - not_completed<br />
	 * X - opt_in / list_opt / subreq_out_opt<br />
	 * T - text<br />
	 * F - forced sum<br />
	 * I - ip<br />
	 * @param requirement Requirement object to determine satisfied status on.
	 * @return A String representing the "satisfied" requirement.
	 */
	String determineSatisfiedCode(Requirement requirement) {
		// Nouse outranks met. Among met requirements, forced sum outranks planned, and planned
		// outranks IP. An unmet requirement with no subrequirements outside summary group 'S' is
		// 'T'.
		char satisfied = 'N'; // default will be not completed

		if (requirement.isNouse()) {
			satisfied = 'X';
		} else if (requirement.isMet()) {
			// are we a forced sum group member?
			if (requirement.isForcedSumGrpMember()) {
				satisfied = 'F';
			} else if (requirement.isPlanned()) {
				satisfied = 'W';
			} else if (requirement.isIp()) {
				satisfied = 'I';
			} else {
				satisfied = 'C';
			}
		} else if (requirement.getSummaryGroup() != 'S' && requirement.getSubRequirements().size() == 0) {
			// not completed and without subrequirements -- a text req
			satisfied = 'T';
		}
		return Character.toString(satisfied);

	}

}
