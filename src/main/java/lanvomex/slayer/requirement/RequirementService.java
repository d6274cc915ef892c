package lanvomex.slayer.requirement;

import java.util.List;

import lanvomex.apis.requirement.Dprog;
import lanvomex.apis.requirement.DprogPK;
import lanvomex.apis.requirement.ReqMain;
import lanvomex.apis.requirement.ReqMainPK;
import lanvomex.apis.requirement.SubReq;

/**
 * Program and requirement tables; the year-term finders return the rows of the key
 * effective for the key's year term.
 */
public interface RequirementService {

	List<Dprog> findDprogByYearTerm(DprogPK pk);

	Dprog initDprog(Dprog dprog);

	String findDPmaskByYearTerm(DprogPK pk);

	List<ReqMain> findRequirementByYearTerm(ReqMainPK pk, boolean forceRefresh);

	List<SubReq> loadRequirementSubreqs(ReqMain reqMain, boolean forceRefresh);
}
