package lanvomex.reports.elements;

import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;

/**
 * The report view of one requirement: its number, status flags and laser characters, taken from
 * the audited Requirement.
 */
public class AuditReportReq {

	private Integer plainRtabx;
	private boolean ok;
	private boolean inProgress;
	private boolean planned;
	private boolean optional;
	private boolean orReqNotFirst;
	private boolean summaryGroupStart;
	private boolean inSummaryGroup;
	private boolean textRequirement;
	private char laserOk1;
	private char laserNo1;
	private char laserOk2;
	private char laserNo2;

	public AuditReportReq(Requirement req) {
		// rtabx is the 1-based position in the requirement table, as in job_queue_req
		plainRtabx = Integer.valueOf(req.getAbsoluteReqNo() + 1);
		ok = req.isMet();
		inProgress = req.isIp();
		planned = req.isPlanned();
		optional = req.isOptionalRequirement() || req.getReqNo() == -1;
		summaryGroupStart = req.getSummaryGroup() == 'S';
		inSummaryGroup = req.getSummaryGroup() == 'G' || (!summaryGroupStart && req.isInSumGroup());
		// a text requirement, or an unmet one with nothing to list (satisfied code 'T')
		textRequirement = req.getType() == 'T'
				|| (!req.isMet() && req.getSummaryGroup() != 'S' && req.getSubRequirements().isEmpty());
		orReqNotFirst = req.isOrReq() && hasShownOrMemberBefore(req);
		laserOk1 = req.getLaserOk1();
		laserNo1 = req.getLaserNo1();
		laserOk2 = req.getLaserOk2();
		laserNo2 = req.getLaserNo2();
	}

	// true when an earlier requirement of the same OR group is shown on the report
	private static boolean hasShownOrMemberBefore(Requirement req) {
		RequirementTable table = req.getReqTable();
		if (table == null || table.getRequirements() == null || req.getOrBegin() < 0) {
			return false;
		}
		for (int i = req.getOrBegin(); i < req.getAbsoluteReqNo() && i < table.getRequirements().size(); i++) {
			if (!table.getRequirement(i).isHiddenReq()) {
				return true;
			}
		}
		return false;
	}

	public Integer getPlainRtabx() {
		return plainRtabx;
	}

	public boolean isOk() {
		return ok;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public boolean isPlanned() {
		return planned;
	}

	public boolean isOptional() {
		return optional;
	}

	public boolean isOrReqNotFirst() {
		return orReqNotFirst;
	}

	public boolean isSummaryGroupStart() {
		return summaryGroupStart;
	}

	public boolean isInSummaryGroup() {
		return inSummaryGroup;
	}

	public boolean isTextRequirement() {
		return textRequirement;
	}

	public char getLaserOk1() {
		return laserOk1;
	}

	public char getLaserNo1() {
		return laserNo1;
	}

	public char getLaserOk2() {
		return laserOk2;
	}

	public char getLaserNo2() {
		return laserNo2;
	}
}
