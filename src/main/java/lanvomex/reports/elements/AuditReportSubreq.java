package lanvomex.reports.elements;

import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

/**
 * The report view of one subrequirement, taken from the audited SubRequirement.
 */
public class AuditReportSubreq {

	private String subreqNumber;
	private int stabx;
	private boolean met;
	private boolean inProgress;
	private boolean planned;
	private boolean orSubreq;
	private boolean textSubreq;
	private boolean optionalSubreq;

	public AuditReportSubreq(SubRequirement subreq) {
		// both numbers are 1-based, as sno and stabx in job_queue_subreq
		subreqNumber = String.valueOf(subreq.getLogicalSubReqNo() + 1);
		stabx = subreq.getAbsoluteSubReqNo() + 1;
		met = subreq.isMet();
		planned = met && !subreq.isForcedMet()
				&& (subreq.getWhatIfCount() > 0 || DecimalUtils.greaterThanZero(subreq.getWhatIfHours()));
		inProgress = met && !subreq.isForcedMet() && !planned
				&& (subreq.getIpCount() > 0 || DecimalUtils.greaterThanZero(subreq.getIpHours()));
		// the first member of an OR group prints as a normal subrequirement
		orSubreq = subreq.isOrSubReq() && !subreq.isFirstMemberOfOrGroup();
		textSubreq = subreq.isTextSubReq();
		optionalSubreq = subreq.isOptional();
	}

	public String getSubreqNumber() {
		return subreqNumber;
	}

	public int getStabx() {
		return stabx;
	}

	public boolean isMet() {
		return met;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public boolean isPlanned() {
		return planned;
	}

	public boolean isOrSubreq() {
		return orSubreq;
	}

	public boolean isTextSubreq() {
		return textSubreq;
	}

	public boolean isOptionalSubreq() {
		return optionalSubreq;
	}
}
