/*
 * Resolves a course list named by a subrequirement course entry into its ReqMain record with
 * subrequirements loaded, reporting problems through the shared Com object's error type, message
 * and requirement logger. load builds the lookup key, asks the injected RequirementService for
 * exactly one match, warns when the match is not of type L, then loads its subrequirements.
 * setRequirementService must be called before load.
 */
package lanvomex.server.rules.requirement;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.requirement.ReqMain;
import lanvomex.apis.requirement.ReqMainPK;
import lanvomex.apis.requirement.SubReq;
import lanvomex.apis.requirement.SubReqAr;
import lanvomex.server.com.Com;
import lanvomex.slayer.requirement.RequirementService;

public class CourseListRetriever {

	public static final String INDENT = "   ";

	private RequirementService requirementService;

	public ReqMain load(SubRequirement subRequirement, SubReqAr subReqCrs, String catlyt, Com com) {
		String message = "";
		List<ReqMain> reqList = null;
		SubReq subReq = subReqCrs.getSubReq();
		// The key keeps the institution fields of the owning requirement, but the later sets name
		// the list by subReqCrs's course and take the year-term from catlyt, or from the
		// subrequirement's requirement when catlyt is blank.
		ReqMainPK reqMainPK = new ReqMainPK();
		reqMainPK.setInstid(subReq.getReqMain().getComp_id().getInstid());
		reqMainPK.setInstcd(subReq.getReqMain().getComp_id().getInstcd());
		reqMainPK.setInstidq(subReq.getReqMain().getComp_id().getInstidq());
		reqMainPK.setRname(subReq.getReqMain().getComp_id().getRname());
		reqMainPK.setRqfyt(subReq.getReqMain().getComp_id().getRqfyt());
		reqMainPK.setRname(subReqCrs.getCourse());
		if(StringUtils.isBlank(catlyt)) {
			reqMainPK.setRqfyt(subRequirement.getRequirement().getCatalogYT());
		} else {
			reqMainPK.setRqfyt(catlyt);
		}
		if(com.getLogger().isDebugEnabled()) {
			com.getReqLogger().debug(INDENT + "Attempting to find Course List: " + reqMainPK);
		}
		try {
			reqList = requirementService.findRequirementByYearTerm(reqMainPK, com.isForceRefresh());
			// A failed lookup, or zero or several matches, land in the catch with error type
			// ER02W. Only a failed lookup or zero matches set a message.
			if(reqList.size() != 1) throw new IllegalStateException();
		} catch(Exception e) {
			// A null list from the service also ends here, since the size call throws
			// NullPointerException, and is handled like a failed lookup. Returning null tells the
			// caller the list was skipped; with several matches the logged message is empty.
			if(reqList == null || reqList.size() != 1) {
				com.setErrorType("ER02W: ");
				if(reqList == null || reqList.size() < 1) {
					message = "BQ34E: NO COPY COURSE LIST: "+reqMainPK.getRname() + ".  SKIPPED";
					com.setErrorMessage(message);
				}
				if(reqList == null) {
					com.getReqLogger().error(INDENT + message + " " + e);
				} else {
					com.getReqLogger().error(INDENT + message);
				}
				return null;
			}
		}
		ReqMain reqMain = reqList.get(0);
		// A type other than L is not fatal: error type and message are set, yet loading continues
		// and the record is still returned.
		if(!"L".equals(reqMain.getRqtype())) {
			com.getReqLogger().warn(INDENT + "BQ36E: Course list not of type 'L' " + reqMainPK + ".  Loading of course list will be attempted.");
			com.setErrorType("ER02W: ");
			com.setErrorMessage("BQ36E: Course list not of type 'L' " + reqMainPK + ".  Loading of course list will be attempted.");
		}
		List<SubReq> subreqlist = requirementService.loadRequirementSubreqs(reqMain, com.isForceRefresh());
		// When the service returns null the record keeps whatever subrequirement list it already
		// had.
		if(subreqlist != null) {
			reqMain.setSubreqList(subreqlist);
		}
		return reqMain;
	}
	
	public void setRequirementService(RequirementService requirementService) {
		this.requirementService = requirementService;
	}

}
