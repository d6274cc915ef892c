package lanvomex.server.rules.requirement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lanvomex.server.com.Com;
import lanvomex.server.process.match.UseOr;
import lanvomex.server.util.DecimalUtils;

/**
 * Gathers the requirements that share one calc group value: at most one target, whose hours are
 * derived from the others.
 */
public class RequirementCalculationGroup {

    private char groupVal;

    private Requirement targetRequirement = null;

    private List<Requirement> contributingRequirements = new ArrayList<Requirement>();

    private RequirementCalculationGroup() {
    }

    public static RequirementCalculationGroup getInstance(Requirement req) {
        // A blank calc group value is rejected with IllegalStateException.
        if (req.getCalcGroup() == ' ') {
            String message = "Cannot create requirement calculation group.  No calcgroup value defined in "
                    + req.toString();
            throw new IllegalStateException(message);
        }
        RequirementCalculationGroup calcGroup = new RequirementCalculationGroup();
        calcGroup.setGroupVal(req.getCalcGroup());
        return calcGroup;
    }

    /**
     * includes a Requirement in this calculation group. One requirement in a calculation
     * group can be the "target" (it has a calc flag set) which is completed using the total
     * sum of hours from the other, contributing requirements
     * 
     * @param req Requirement to include in calculation group
     */
    public void includeRequirement(final Requirement req) {
        // Any flag above blank marks the target. A later target replaces an earlier one, which is
        // then neither target nor contributor.
        if (req.getCalcFlag() > ' ')
            targetRequirement = req;
        else
            contributingRequirements.add(req);
    }

    /**
     * recalculates the target requirement using the <code>contributingRequirements</code>.
     * Phase 1 updates only targets that are not match2 requirements; phase 2 updates only
     * match2 targets.
     *
     * 
     * @param matchPhase the phase of the col match process
     * 
     * @param com <code>com</code> reference
     */
    public void updateTargetRequirement(int matchPhase, final Com com) {
        if (targetRequirement == null)
            return;
        if (contributingRequirements.size() <= 0)
            return;

        // Phase 1 skips match2 targets and phase 2 skips all others. Any other phase value passes
        // both checks.
        if (matchPhase == 1 && targetRequirement.isMatch2())
            return;
        if (matchPhase == 2 && !targetRequirement.isMatch2())
            return;
        if (targetRequirement.isOrReq()
                && (com.getOrmaxhrs() == 'Y' || com.getOrmaxhrs() == 'A')
                && !UseOr.useThisOrdRequirement(targetRequirement, com.isUseOrOpt()))
            return;

        /*
         * gotHours = total hours earned by all contributing requirements
         */
        BigDecimal gotHours = BigDecimal.ZERO;

        /*
         * projHours = got hours of completed requirements capped at required/max hours,
         * plus required (or max) hours of incomplete requirements
         */
        BigDecimal projHours = BigDecimal.ZERO;

        /*
         * needHours = remaining hours needed for incomplete requirements,
         * counting only positive differences
         */
        BigDecimal needHours = BigDecimal.ZERO;

        /*
         * estHours = total estimated hours of all contributing requirements
         */
        BigDecimal estHours = BigDecimal.ZERO;

        for (Requirement contribReq : contributingRequirements) {
            // An excluded OR contributor is skipped and adds nothing to the totals.
            if (contribReq.isOrReq()
                    && (com.getOrmaxhrs() == 'Y' || com.getOrmaxhrs() == 'A')
                    && !UseOr.useThisOrdRequirement(contribReq, com.isUseOrOpt()))
                continue;
            gotHours = gotHours.add(contribReq.getGotHours());
            estHours = estHours.add(contribReq.getEstHours());
            // Example: A is met with required 6 and got 9, adding 6 to proj. B is unmet with
            // required 6 and got 2, adding 6 to proj and 4 to need. Totals are got 11, proj 12,
            // need 4.
            if (contribReq.isMet()) {
                if (DecimalUtils.greaterThanZero(contribReq.getRqdHours()))
                    projHours = projHours.add(contribReq.getRqdHours().min(contribReq.getGotHours()));
                else if (DecimalUtils.greaterThanZero(contribReq.getMaxHours()))
                    projHours = projHours.add(contribReq.getMaxHours().min(contribReq.getGotHours()));
                else
                    projHours = projHours.add(contribReq.getGotHours());
            } else {
                if (DecimalUtils.greaterThanZero(contribReq.getRqdHours())) {
                    projHours = projHours.add(contribReq.getRqdHours());
                    needHours = needHours.add(BigDecimal.ZERO.max(contribReq.getRqdHours().subtract(
                            contribReq.getGotHours())));
                } else {
                    // When required hours are zero or less, max hours stand in, even if they are
                    // zero too.
                    projHours = projHours.add(contribReq.getMaxHours());
                    needHours = needHours.add(BigDecimal.ZERO.max(contribReq.getMaxHours().subtract(
                            contribReq.getGotHours())));
                }
            }
        }

        Requirement targetReq = targetRequirement;
        // 'S' is rewritten to 'E' on the target itself, so every later call sees 'E'.
        if (targetRequirement.getCalcFlag() == 'S')
            targetRequirement.setCalcFlag('E');
        switch (targetReq.getCalcFlag()) {
        case 'E':
            // These set the target's own hours, so each call subtracts from whatever the previous
            // call left. With the example above, 'N' and required 15 give required 3 and max 4;
            // 'H' gives required 4.
            targetReq.setRqdHours(BigDecimal.ZERO.max(targetReq.getRqdHours().subtract(estHours)));
            targetReq.setMaxHours(BigDecimal.ZERO.max(estHours));
            break;
        case 'H':
            targetReq.setRqdHours(BigDecimal.ZERO.max(targetReq.getRqdHours().subtract(gotHours)));
            break;
        case 'N':
            targetReq.setRqdHours(BigDecimal.ZERO.max(targetReq.getRqdHours().subtract(projHours)));
            targetReq.setMaxHours(BigDecimal.ZERO.max(needHours));
            break;
        default:
            break;
        }
        // Met is only ever set to true here, never cleared. Targets with other flags still get
        // this check.
        if (targetReq.allRequiredValuesMet(com))
            targetReq.setMet(true);

    }

    public char getGroupVal() {
        return groupVal;
    }

    public void setGroupVal(char groupVal) {
        this.groupVal = groupVal;
    }

    public Requirement getTargetRequirement() {
        return targetRequirement;
    }

    public void setTargetRequirement(Requirement targetRequirement) {
        this.targetRequirement = targetRequirement;
    }

    public List<Requirement> getContributingRequirements() {
        return contributingRequirements;
    }

    public void setContributingRequirements(List<Requirement> contributingRequirements) {
        this.contributingRequirements = contributingRequirements;
    }

}
