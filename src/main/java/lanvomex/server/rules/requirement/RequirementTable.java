/*
 * Builds the ordered list of Requirement objects and the flat list of their SubRequirements for
 * one Program and student. load walks the program elements in order and, for each one, fetches the
 * stored requirement through RequirementService, transforms it, and applies authorization and
 * replacement exceptions. Instance fields then carry summary-group, cross-link, OR-group and
 * unique-group state from one element to the next, so the program's element order matters. When
 * every element is in, group masks are merged across requirements, and the split/link calculation
 * groups gathered during the load are run later through evaluateRequirementCalculationGroups. The
 * service and course-list retriever must be set before load is called.
 */
package lanvomex.server.rules.requirement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.springframework.util.StopWatch;

import lanvomex.apis.requirement.ReqMain;
import lanvomex.apis.requirement.ReqMainPK;
import lanvomex.apis.requirement.SubReq;
import lanvomex.server.com.Com;
import lanvomex.server.process.exception.AuthCodeProcessor;
import lanvomex.server.process.exception.ExceptionProcessor;
import lanvomex.server.rules.program.Program;
import lanvomex.server.rules.program.ProgramElement;
import lanvomex.server.student.Student;
import lanvomex.slayer.requirement.RequirementService;

public class RequirementTable {

	private Com com;
	private RequirementService requirementService;
	private Program program;

	private boolean summary = false;

	/**
	 * One counter each for group field 1 (index 0) and group field 2 (index 1); see
	 * determineGroupCode for how they hand out codes.
	 */
	private int[] uniqueGrp = new int[] {65536, 65536};
	private List<Requirement> requirements;
	private List<SubRequirement> subRequirements;
	private List<RequirementCalculationGroup> reqCalculationGroups = new ArrayList<RequirementCalculationGroup>();
	private List<MatchedCourseMapping> subreqCourseMap;
	/**
	 * Summary-group state: whether a group is open, whether it has a member yet, and its active
	 * summary parent.
	 */
	private boolean sumGroupOn = false;
	private boolean foundSumgrpMember = false;
	private Requirement summaryParent = null;
	/**
	 * Cross-link state: set by a 'C' element and cleared by the 'L' element that must come right
	 * after it.
	 */
	private boolean crossLinkOn = false;
	private Requirement crLinkRequirement = null;
	private CourseListRetriever courseListRetriever;

	private boolean summaryDisabled = false;		//set when a summary is disabled by condition code

	public void load(Program inProgram, Student student, XYLineTable xyLineTable, Com com) {
		StopWatch sw = new StopWatch();
		sw.start("Requirement Loading");

		this.com = com;
		this.program = inProgram;
		requirements = new ArrayList<Requirement>(program.getProgramElements().size() + 10);	// allow a few add'l rows in case reuse expansions need more room
		subRequirements = new ArrayList<SubRequirement>(requirements.size() * 4);

		// Optional and text requirements get -1. Members of an OR group share one logical number,
		// and only the element that closes the group advances the count.
		int logicalReqNo = 0;
		int orGroupBegin = 0;
		int currentElementIndex = 0;

		// All per-load state is reset so the same table can be loaded again for another program.
		uniqueGrp[0] = 65536;
		uniqueGrp[1] = 65536;
		summary = false;
		sumGroupOn = false;
		foundSumgrpMember = false;
		summaryParent = null;
		crossLinkOn = false;
		crLinkRequirement = null;
		summaryDisabled = false;
		reqCalculationGroups.clear();

		boolean orGroupOn = false;

		RequirementTransformer reqTransformer = new RequirementTransformer(com, xyLineTable, student);
		SubRequirementTransformer subReqTransformer = new SubRequirementTransformer(com, student, courseListRetriever, xyLineTable);

		for (ProgramElement element : program.getProgramElements()) {
			ReqMain reqMain = fetchReqMain(element.getInstcd(), StringUtils.trim(element.getReqName()), element.getCatlyt());
			Requirement req = reqTransformer.transform(reqMain);

			// Skipped elements are never added, so the absolute numbers of the requirements that
			// are kept stay contiguous.
			if (!AuthCodeProcessor.authCodeMatch(req, element, com)) {
				com.getReqLogger().info("Marker replacement not authorized.  Req: " + req.dumpKey() + " authCode1:" + req.getAuthCode1() + "  authCode2:" + req.getAuthCode2() + ";  Marker: " +  element  + " authCode:" + element.getAuthCode());
				continue;	// can't use the replacement without the authorization code
			}

			String excReplaceName = ExceptionProcessor.matchReplaceExceptions(req, student, com);
			if (StringUtils.isNotBlank(excReplaceName))  {
				com.getReqLogger().debug("   Exception found for Requirement Replace-- replacing [" + element.getReqName() + "] with [" + excReplaceName + "]");
				// The replacement is fetched under the same institution and catalog year, and the
				// first transform is thrown away.
				reqMain = fetchReqMain(element.getInstcd(), StringUtils.trim(excReplaceName), element.getCatlyt());
				req = reqTransformer.transform(reqMain);			// If there's a replacement, we don't care what the element came in with
			}

			if (StringUtils.isNotBlank(req.getPseudoName())) {
				ExceptionProcessor.matchExceptionsToRequirement(req, student, com);		//exceptions are supposed to apply after the replacements process has completed.
			}


			req.setSortFlag(element.getSortFlag());
			req.setCatalogYT(element.getCatlyt());
			req.setReqTable(this);
			// The requirement is added only at the end of the loop, so the current size equals the
			// index it will get.
			currentElementIndex = requirements.size();
			req.setAbsoluteReqNo(currentElementIndex);

			// Both steps run before any skip below, so a disabled summary still updates the group
			// state that later elements depend on.
			processSummaryGroup(element, req);
			processCrossLink(element, req);

			if (req.getType()=='T') {
				if (orGroupOn) {
					throw new IllegalStateException("Processing Error - A text requirement cannot be a member of an OR'd requirement group: " + req.keyToString());
				}
				req.setReqNo(-1);
				req.setOptionalRequirement(true);
			} else if(element.getOrFlag()=='O') {
				req.setOrReq(true);
				if (! orGroupOn) {
					orGroupBegin = currentElementIndex;
					orGroupOn = true;
				}
				req.setOrBegin(orGroupBegin);
				req.setOrend(currentElementIndex);
				updateOrGroup(orGroupBegin, currentElementIndex);
				if (element.getOptFlag() == 'O') {
					req.setReqNo(-1);
					req.setOptionalRequirement(true);
				} else {
					req.setReqNo(logicalReqNo);
					req.setOptionalRequirement(false);
				}
			} else {
				// An element without the OR flag while a group is open is that group's last
				// member, and it closes the group.
				if (orGroupOn) {
					req.setOrReq(true);
					req.setOrBegin(orGroupBegin);
					req.setOrend(currentElementIndex);
					updateOrGroup(orGroupBegin, currentElementIndex);
					orGroupOn = false;
				}
				if (element.getOptFlag() == 'O') {
					req.setOptionalRequirement(true);
					req.setReqNo(-1);
				} else {
					req.setOptionalRequirement(false);
					req.setReqNo(logicalReqNo++);	//set the request number, and then increment by 1
				}
			}
			req.setGroup1(determineGroupCode(element.getGroup1(), 0));
			req.setGroup2(determineGroupCode(element.getGroup2(), 1));
			req.setCategoryCode(element.getCategory());

			// Optional requirements marked 'Z' are flagged as not completable unless the list-all
			// setting is 'L'.
			if (req.getNolistVal() == 'Z' && req.getReqNo() == -1 && com.getListall() != 'L') {
				req.setNoCompl(true);
			}

			//subrequirements are not built for summary requirements
			if (!req.isSummary()) {
				// A type 'S' requirement that became neither an active nor a conditional summary
				// is dropped if it is marked no-use; otherwise it is an error.
				if (req.getType() == 'S' && !req.isConditionalSummary()) {
					if (req.isNouse()) {
						com.getLogger().debug("Summary requirement disabled by system condition code test");
						continue;
					}
					throw new IllegalStateException("BQ21S: Summary Requirement used in error " + req.keyToString());
				}
				List<SubRequirement> subReqs = subReqTransformer.transformSubReqSet(req, reqMain.getSubreqList(), subRequirements.size());
				if (subReqs!=null && subReqs.size()>0) {
					req.setSubRequirements(subReqs);
					subRequirements.addAll(subReqs);
				}
			}

			// The calculation group is recorded only after the sub-requirements exist, because
			// addToReqCalculationGroups ignores requirements that have none.
			if (element.getCalcGroup() != ' ') {	// If the requirement was part of a SPLIT or LINK block in the program
				req.setCalcGroup(element.getCalcGroup());
				req.setCalcFlag(element.getCalcFlag());
				addToReqCalculationGroups(req, com);
			}

			req.setCatalogYT(element.getCatlyt());

			requirements.add(req);		// Do this at last possible moment - many of the getters and methods above access the list size to determine indexes
		}

		// Group masks are built only after the loop, because resolveGroup scans the complete
		// requirement list.
		defineGroupMask();
		sw.stop();

		if (com.getReqLogger().isDebugEnabled()) {
			com.getReqLogger().debug("requirement table load time: " + sw.toString());
		}
	}

	/**
	 * An 'S' element opens a summary group, and the 'G' elements that follow become its members. A
	 * '-' element is marked as outside the group but leaves the group open. Any other code closes
	 * the group. If the summary fails its condition-code match, later 'G' elements are blanked out
	 * instead of raising an error.
	 */
	private void processSummaryGroup(ProgramElement programElement, Requirement req) {
		req.setSummaryGroup(programElement.getSummaryGroup());
		req.setOriginalSummaryValue(programElement.getSummaryGroup());	// also store off the original,
																	// since the program element's value will be blanked out if the summary requirement is skipped

		switch (programElement.getSummaryGroup()) {
		case '-':	// not part of a summary group
			req.setNotSumGroup(true);
			break;

		case 'G':	// member of the current summary group
			if (sumGroupOn) {
				foundSumgrpMember = true;
				req.setInSumGroup(true);
				summaryParent.addSummaryRequirement(req);	//prepare the parent summary requirement for calculations
			} else {
				if (summaryDisabled) {		// the summary of this group was disabled by condition code
					sumGroupOn = false;
					programElement.setSummaryGroup(' ');
					req.setSummaryGroup(' ');
				} else {
				throw new IllegalStateException("BQ13S: Group member before summary " + req.keyToString());
				}
			}
			break;

		case 'S':
			if (!com.getSysCondSet().matches(req.getRcondASet(), req.getRcondRSet())) {
				req.setConditionalSummary(true);	//the ruleset is not in effect, since the two condset objects do not match
				summaryDisabled = true;

			} else {
				req.setSummary(true);
				summaryParent = req;

				if (!sumGroupOn) {
					summary = true;	// overall program flag
					sumGroupOn = true;
					summaryDisabled = false;
				} else {
					// summaryParent already points at req here, so the no-use test applies to the
					// new summary. Two active summaries with no member between them are rejected.
					if (!foundSumgrpMember && !summaryParent.isNouse()) {
						throw new IllegalStateException("BQ40S: Consecutive active summary requirements " + req.keyToString());
					}
				}
				foundSumgrpMember = false;
			}

			break;
		default:
			sumGroupOn = false;
			summaryDisabled = false;
			break;
		}

	}

	/**
	 * A 'C' element opens a pair and the very next element must be 'L'; any other code throws. The
	 * two requirements are then linked to each other. A 'C' that arrives while a summary group is
	 * open is only logged and does not open a pair.
	 */
	private void processCrossLink(ProgramElement element, Requirement req) {
		if (crossLinkOn) {
			if (element.getCrossLinked() != 'L') {
				if (element.getCrossLinked() == 'C') {
					throw new IllegalStateException("BQ14S: Second consecutive 'C' cross-linked requirement found " + req.keyToString());
				} else {
					throw new IllegalStateException("BQ15S: Cross-Linked code 'L' expected but found '" + element.getCrossLinked() + "' in " + req.keyToString());

				}
			}
			req.setCrLink2(true);
			req.setCrLinkRequirement(this.crLinkRequirement);
			crLinkRequirement.setCrLinkRequirement(req); //also store the first link to second link
			this.crLinkRequirement = null;
			crossLinkOn = false;
		} else 	if (element.getCrossLinked() != ' ')  {
			if (element.getCrossLinked() == 'C') {

				// see which types of requirements are valid for cross-linking
				if (sumGroupOn) {
					// summary group members request dumped to the logger, and the request is let through for processing (don't throw error)
					com.getReqLogger().warn("Invalid Start of cross-linked pair in same requirement with start of summary group" + req.keyToString());

				} else {

					crossLinkOn = true;
					req.setCrLink(true);
					this.crLinkRequirement = req;
				}
			} else {
				com.getReqLogger().warn("Cross-linked pair must start with 'C'.  '" + element.getCrossLinked() + "' in " + req.keyToString() + " ignored.");
			}
		}
	}

	/**
	 * Exactly one match is used as is. No match is an error. Several matches are resolved by the
	 * reqoverlap setting: ' ' or 'F' takes the first, 'L' takes the last, and 'E' or any other
	 * value throws. Course-list-only requirements (type "L") are rejected before their
	 * sub-requirements are loaded.
	 */
	ReqMain fetchReqMain(String instcd, String rname, String catlyt) {

		ReqMainPK reqMainPK = new ReqMainPK(com.getInstidq(), com.getInstid(), instcd, rname, catlyt);
		ReqMain reqMain = null;
		int reqIndex = -1;
		boolean throwException = false;

		String message;

		com.getReqLogger().debug("Attempting to find requirement: " + reqMainPK.toString());

		List<ReqMain> reqList = requirementService.findRequirementByYearTerm(reqMainPK, this.com.isForceRefresh());

		switch (reqList.size()) {

		case 0 :
			reqIndex = -1;
			message = "BQ09S: No requirement found matching " + reqMainPK.toString();
			throwException = true;
			break;
		case 1	:
			reqIndex = 0;
			message = "One requirement found matching " + reqMainPK.toString() ;
			throwException = false;
			break;
		default:
			message = "BQ10S: " + reqList.size() + " requirements found matching " + reqMainPK.toString();
			switch (com.getReqoverlap()) {
			case ' ':
			case 'F':
				reqIndex = 0;
				throwException = false;
				message += ", using first. (com.ReqOverlap = L)";
				break;
			case 'E':
				reqIndex = -1;
				throwException = true;
				message += ", can not continue (com.ReqOverlap = E)";
				break;
			case 'L':
				reqIndex = reqList.size()-1;
				throwException = false;
				message += ", using last. (com.ReqOverlap = F)";
				break;
			default:
				reqIndex = -1;
				throwException = true;
				message += ", can not continue - invalid com.reqoverlap value (" + com.getReqoverlap() + ")";
				break;
			}
		}

		if (throwException) {
			com.getReqLogger().error(message);
			throw new IllegalStateException(message);
		}

		com.getReqLogger().debug(message);
		reqMain = reqList.get(reqIndex);

		if (StringUtils.equals(reqMain.getRqtype(),"L")) {
			message = "BQ11S: Requirement is used as course list only - " + reqMainPK.toString();
			throw new IllegalStateException(message);
		}

		try {
			List<SubReq> subreqlist = requirementService.loadRequirementSubreqs(reqMain, this.com.isForceRefresh());
			if (subreqlist!=null) {
				reqMain.setSubreqList(subreqlist);
			}

		} catch (HibernateException e) {		// the first load occasionally fails; wait a random 0 to 3s and try again once

			com.getLogger().warn("Hibernate race exception, retrying load after waiting 0-3s.  This should only happen rarely, and even so only the first time a requirement is cached.");

			// nextDouble is in [0, 1), so the wait runs from 0 to just under 3000 ms.
			long sleep = (long) (new SecureRandom().nextDouble() * 3000d);
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

        	List<SubReq> subreqlist = requirementService.loadRequirementSubreqs(reqMain, this.com.isForceRefresh());
			if (subreqlist!=null) {
				reqMain.setSubreqList(subreqlist);
			}
		}

		if (com.getReqLogger().isDebugEnabled()) {
			com.getReqLogger().debug(  "    Requirement loaded: " + reqMain.getComp_id().toString() );
		}

		return reqMain;
	}

	/**
	 * The end index is exclusive because the caller sets orEnd on the current requirement itself.
	 */
	private void updateOrGroup(int orGroupBegin, int orGroupEnd) {
		Requirement req;
		for (int i = orGroupBegin; i < orGroupEnd; i++) {
			req = requirements.get(i);
			req.setOrend(orGroupEnd);
		}
	}

	/**
	 * A blank or the blank character gives ' ', meaning no group. A unique marker takes a new code
	 * by counting down: the first unique on a field gives (char)65535, and a ditto right after it
	 * reuses 65535. The next unique gives 65534. Any other value is used as the group code as it
	 * stands.
	 */
	private char determineGroupCode(char groupVal, int index) {
		char returnChar = ' ';

		if (groupVal == ' ' || groupVal == com.getBlankc()) {
		} else {

			if (groupVal==com.getUnique() || groupVal == com.getDitto()) {
				if (groupVal==com.getUnique()) {
					uniqueGrp[index]--;
				}
				returnChar = (char)uniqueGrp[index];
			} else {
				returnChar = groupVal;
			}
		}
		return returnChar;
	}

	private void defineGroupMask() {
		Requirement req;

		for (Requirement requirement : requirements) {
			req = requirement;
			// The requirement's own sub-requirement bits are always part of its mask, including
			// for summaries, which skip group resolution.
			req.getGroupMask().or  ( req.getSubReqMask() );		// All subrequs must be in the own group mask at all times; additional groups are added to it
			if (req.isSummary()) continue;

			resolveGroup(req,1);
			resolveGroup(req,2);
		}
	}

	/**
	 * groupField is 1 or 2. A requirement matches if it shares the code, or if either side uses
	 * the any-group character. Members of req's own OR group, found by a shared orBegin, are left
	 * out. Each match contributes its sub-requirement bits to req's mask.
	 */
	private void resolveGroup(Requirement req, int groupField) {
		char groupCode = req.getGroup(groupField);
		if (groupCode == ' ') return;

		BitSet groupMask;
		boolean anyGroup = false;

		if (groupCode == com.getAnyc()) anyGroup = true;

		groupMask = new BitSet();
		for (Requirement req2 : requirements) {

			if (req == req2  || req2.getGroup(groupField) == ' ')	continue;
			if (req2.getGroup(groupField) != groupCode && req2.getGroup(groupField) != com.getAnyc() && !anyGroup) continue;

			if (!(req2.isOrReq() && req.getOrBegin() == req2.getOrBegin() )) {	// don't include members of current OR group

				groupMask.or(req2.getSubReqMask());
			}
		}

		req.getGroupMask().or(groupMask);
	}

	/**
	 * Constructs a requirement calculation group for the split/link objects
	 */

	public void addToReqCalculationGroups(Requirement req, Com com) {
		// Only usable, non-summary requirements with a calculation group and at least one
		// sub-requirement are grouped.
		if (req.isNouse()) return;
		if (req.isSummary()) return;
		if (req.getCalcGroup() == ' ') return;
		if (req.getSubRequirements().size() <= 0) return;

		RequirementCalculationGroup calcGroup = getMatchingCalculationGroup(req);
		calcGroup.includeRequirement(req);

	}

	/**
	 * Groups are keyed by the calculation-group character. The first requirement seen for a
	 * character builds the new group.
	 */
	private RequirementCalculationGroup getMatchingCalculationGroup(Requirement req) {

		for (RequirementCalculationGroup calcGroup : reqCalculationGroups) {
			if (calcGroup.getGroupVal() == req.getCalcGroup() ) return calcGroup;
		}

		RequirementCalculationGroup calcGroup = RequirementCalculationGroup.getInstance(req);
		reqCalculationGroups.add(calcGroup);
		return calcGroup;
	}

	public void evaluateRequirementCalculationGroups(int matchPhase) {

		// Each group updates its target requirement for the given match phase, in the order the
		// groups were created.
		for (RequirementCalculationGroup calcGroup : reqCalculationGroups) {
			calcGroup.updateTargetRequirement(matchPhase, com);
		}
	}

	public void dump() {

		// The per-requirement dump text is built only when debug logging is on.
		if (com.getLogger().isDebugEnabled()) {
			for (Requirement req : requirements) {
				com.getLogger().debug(req.dump());
			}
		}
	}

	//=====================
	// Construction and Wiring methods
	//=====================

	public void setRequirementService(RequirementService requirementService) {
		this.requirementService = requirementService;
	}

	/**
	 * Returns the live list that load fills, not a copy, so changes made by a caller affect this
	 * table.
	 */
	public List<Requirement> getRequirements() {
		return requirements;
	}

	public Requirement getRequirement(int i) {
		return requirements.get(i);
	}

	public void setRequirements(List<Requirement> requirements) {
		this.requirements = requirements;
	}

	public Com getCom() {
		return com;
	}

	public List<MatchedCourseMapping> getSubreqCourseMap() {
		return subreqCourseMap;
	}

	public void setSubreqCourseMap(List<MatchedCourseMapping> subreqCourseMap) {
		this.subreqCourseMap = subreqCourseMap;
	}

	public List<SubRequirement> getSubRequirements() {
		return subRequirements;
	}

	public void setSubRequirements(List<SubRequirement> subRequirements) {
		this.subRequirements = subRequirements;
	}

	public SubRequirement getSubRequirement(int i) {
		return subRequirements.get(i);
	}

	public Program getProgram() {
		return program;
	}

	public void setProgram(Program program) {
		this.program = program;
	}

	public void setCom(Com com) {
		this.com = com;
	}

	public boolean isSummary() {
		return summary;
	}

	public void setSummary(boolean summary) {
		this.summary = summary;
	}

	/**
	 * Titles come directly from the loaded program, so load or setProgram must have run first.
	 */
	public String getDpTitle(int i) {
		return program.getTitle(i);
	}

	public String getWebTitle() {
		return program.getWebTitle();
	}

	public List<RequirementCalculationGroup> getReqCalculationGroups() {
		return reqCalculationGroups;
	}

	public CourseListRetriever getCourseListRetriever() {
		return courseListRetriever;
	}

	public void setCourseListRetriever(CourseListRetriever courseListRetriever) {
		this.courseListRetriever = courseListRetriever;
	}


}
