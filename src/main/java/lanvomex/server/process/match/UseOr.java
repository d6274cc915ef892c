package lanvomex.server.process.match;

import java.util.List;

import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.util.DecimalUtils;

/**
 * This class holds the logic to check a sub requirement on the use of an 'or'
 * method.
 */
public class UseOr {

    /**
     * Check OR requirements to see who gives the most hours, count, &/or
     * estimated hours.
     * 
     * <p>
     * do not evaluate unmet requirements when one has been met. ie one requirement is filled already.
     * 
     * \param req the requirement to evaluate
     * \param useOrOpt - use estimated hours if user option is set
     * \return true when current subrequirement is the preferred choice
     */
    public static boolean useThisOrdRequirement(Requirement req,
            boolean useOrOpt) {

        // 'or'ed requirements are set side by side in the requirements table.
        // when checking for the best 'or'ed requirement,
        // iterate over the requirement table and look at the group
        // requirements.

        // sureqreq1
        RequirementTable reqTable = req.getReqTable();

        List<Requirement> reqs = reqTable.getRequirements();
        boolean rmet = false;

        // A NOUSE or forced entry is never the preferred choice, so the scan is skipped.
        if (req.isNouse() || req.isForcedSumGrpMember()) {
            // sureqreq3
            return false;
        }

        Requirement useReq = null;
        // Members are scanned in table order. The first usable one becomes the choice, and later
        // ones replace it only when updateRequirement says so. After a met member is chosen, unmet
        // ones are ignored.
        for (int i = req.getOrBegin(); i <= req.getOrend(); i++) {
            Requirement orReq = reqs.get(i);

            if (orReq.isNouse() || orReq.isForcedSumGrpMember()) {
                continue;
            }

            // once a met requirement is selected, skip unmet ones
            if (!(rmet && !orReq.isMet())) {
                // sureqreq4
                if (useReq == null
                        || updateRequirement(orReq, useReq, useOrOpt)) {
                    rmet = orReq.isMet();
                    useReq = orReq;
                }
            }
        }

        // sureqreq5
        if (useReq != null) {
            // Identity comparison: true only when this exact requirement object won.
            if (req == useReq) {
                // sureqreq6
                return true;
            }
        }

        // sureqreq7
        return false;
    }

    /**
     * Method determines if the current or requirement should replace the best or choice.
     * 
     * \param orReq - the or requirement to evaluate
     * \param useReq - the best or choice so far
     * \param useOrOpt - if true, then use estimated hours
     * 
     * \return true when the current or requirement replaces the best or choice
     */
    private static boolean updateRequirement(Requirement orReq,
            Requirement useReq, boolean useOrOpt) {
        // sureqreqx1
        if (useOrOpt
                && DecimalUtils.lessThan(orReq.getEstNeedsHours(),
                        useReq.getEstNeedsHours())) {
            // With the option on, fewer estimated needed hours wins before hours or count are
            // looked at.
            return true;
        }

        // sureqreqx2
        if (DecimalUtils.greaterThanZero(orReq.getRqdHours())
                && DecimalUtils.greaterThan(orReq.getGotHours(),
                        useReq.getGotHours())) {
            // More got hours wins only when the candidate requires hours. Otherwise more courses
            // wins when it requires a count. Ties keep the current choice.
            return true;
        } else if (orReq.getRqdCount() > 0
                && orReq.getGotCount() > useReq.getGotCount()) {
            // sureqreqx3
            return true;
        }

        // sureqreqx4
        return false;
    }

}
