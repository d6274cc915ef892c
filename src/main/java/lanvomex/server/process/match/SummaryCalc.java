package lanvomex.server.process.match;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.process.gpa.GPACalculation;
import lanvomex.server.process.gpa.GPAParms;
import lanvomex.server.process.gpa.GPAWeight;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.util.DecimalUtils;

/**
 * This class handles the calculation of a summary requirement
 * 
 */

public final class SummaryCalc {

    /**
     * class constructor.
     */
    private SummaryCalc() {

    }

    /**
     * The summary calculation process.
     * 
     * <p>
     * this is the summary processing method. We are processing a summary
     * requirement from the requirement within the summary group.
     * 
     * This method makes the assumption that the summary requirement IS
     * NOT 'OR'ED'.
     * 
     * the summary group member totals have already been tallied by
     * the subrequirement processor. so just clear the group flags to
     * rebuild them.
     * 
     * \note the low/high GPA calculations are kept as part of the summary.
     * 
     * \param summaryParent - the summary requirement
     * \param reqTable the requirement table for this student
     * \param wrapup - true when we're running the summary at wrap up
     * 
     * \param com - the USE communications object
     */
    public static final void sumCalc(Requirement summaryParent,
            RequirementTable reqTable, boolean wrapUp, Com com) {
        // set up a hash set to help validate absolute requirement visits in
        // case of cross linking
        Set<Integer> exploredReqs = new HashSet<Integer>();

        // Counts the OR-group members that reached the selection step; it is reset for each OR
        // group.
        int irHigh;
        // Every total and flag is reset because the summary is rebuilt from its members on each
        // call; the members' own totals were tallied earlier.
        summaryParent.setGotSubReq(0);
        summaryParent.setGotCount(0);
        summaryParent.setGotHours(BigDecimal.ZERO);
        summaryParent.setIpHours(BigDecimal.ZERO);
        summaryParent.setGotGpaHours(BigDecimal.ZERO);
        summaryParent.setGotGpaPoints(BigDecimal.ZERO);
        summaryParent.setEstHours(BigDecimal.ZERO);
        summaryParent.setMet(false);
        summaryParent.setIp(false);
        summaryParent.setPlanned(false);
        // "999999" is a start value that a member's low YT replaces only when it compares lower as
        // a string. The high YT starts as six blanks so member values sorting above blanks replace
        // it.
        summaryParent.setGpaLowYT("999999");
        summaryParent.setGpaHighYT("      ");

        // true once a met member of the OR group has been selected
        boolean rmet = false;
        irHigh = 0;
        BigDecimal chkHours = BigDecimal.ZERO;
        Requirement req, bestOrreq;

        List<Requirement> summaryRequirements = summaryParent
                .getSummaryRequirements();

        // sumcalc1a
        com.getLogger().debug(
                "  Begin Summary Requirement Calculation for ["
                        + summaryParent.getReqName() + "]");

        for (int irs = 0; irs < summaryRequirements.size(); irs++) {
            req = summaryRequirements.get(irs);

            // sumcalc1b
            com.getLogger().debug(
                    "    consider requirement [" + req.getReqName()
                            + "] in summary calculation");

            // Absolute numbers are recorded so a requirement reached twice through cross links is
            // counted once. OR members are recorded as well, so a later entry for an OR member
            // already scanned is skipped.
            int absoluteNumber = req.getAbsoluteReqNo();
            if (exploredReqs.contains(absoluteNumber)) {

                // sumcalc1c
                com.getLogger().debug(
                        "    absolute requirement [" + absoluteNumber
                                + "] has already been considered. "
                                + "Advancing to summary group member.");
                continue;
            }

            // Recorded before the NOUSE check, so a NOUSE requirement is not considered again
            // either.
            exploredReqs.add(absoluteNumber);

            if (req.isNouse()) {
                // sumcalc2a
                com.getLogger().trace("      requirement skipped [NOUSE]");
                continue;
            }

            // requirement is or group
            if (req.isOrReq()) {
                // sumcalc4a
                com.getLogger()
                        .debug("      requirement is [OR REQ] so find the best requirement in the OR group");

                // Selection state is reset for each OR group so one group's choice never carries
                // over to the next.
                rmet = false;
                irHigh = 0;
                bestOrreq = null;

                // search the OR group for members to use
                for (int i = req.getOrBegin(); i <= req.getOrend(); i++) {
                    Requirement orReq = reqTable.getRequirement(i);
                    int absoluteORNumber = orReq.getAbsoluteReqNo();
                    exploredReqs.add(absoluteORNumber);

                    // sumcalc5a
                    com.getLogger().debug(
                            "        consider OR requirement ["
                                    + orReq.getReqName() + "]");

                    if (orReq.isNouse()) {
                        // sumcalc5b
                        com.getLogger()
                                .trace("          OR requirement skipped [NOUSE]");
                        continue;
                    }

                    if (orReq.isNotSumGroup()) {
                        // sumcalc5c
                        com.getLogger()
                                .trace("          OR requirement skipped [NOT IN SUM GRP]");
                        continue;
                    }

                    // Cleared before the forced-member check, so skipped members are left out of
                    // the summary group.
                    orReq.setInSumGroup(false);

                    if (orReq.isForcedSumGrpMember()) {
                        // sumcalc5d
                        com.getLogger()
                                .trace("          OR requirement skipped [FORCED SUM GRP MEMBER]");
                        continue;
                    }

                    // if any member into the OR selection is met, then ignore
                    // the UNMET ORs.
                    if (rmet && !orReq.isMet()) {
                        // sumcalc5e
                        com.getLogger()
                                .trace("          OR requirement skipped [UNMET when another is MET]");
                        continue;
                    }

                    // pick the best OR requirement
                    if (bestOrreq == null) {
                        // sumcalc6a
                        bestOrreq = orReq;
                        orReq.setInSumGroup(true);
                        rmet = orReq.isMet();
                    } else {
                        // choose the OR requirement with more hours, if
                        // the summary rqd hours > 0
                        chkHours = orReq.getMaxHours().min(orReq.getGotHours());
                        // sumcalc6b
                        if ((DecimalUtils
                                .greaterThanZero(summaryParent.getRqdHours()) && DecimalUtils
                                .greaterThan(chkHours, bestOrreq.getGotHours()))
                        // or choose the requirement with a higher course count
                        // if summary required count is > 0
                                || (summaryParent.getRqdCount() > 0 && orReq
                                        .getGotCount() > bestOrreq.getGotCount())) {
                            // sumcalc6c
                            bestOrreq.setInSumGroup(false);
                            bestOrreq = orReq;
                            // Reached only when the candidate has strictly more hours and the
                            // summary requires hours, or strictly more courses and the summary
                            // requires a count. The candidate's hours are capped at its max first;
                            // for example, got 9 with max 6 counts as 6. Ties keep the earlier
                            // member.
                            rmet = orReq.isMet();
                        }
                    }

                    // sumcalc5g
                    irHigh++;
                }

                // The chosen representative takes the OR entry's place and goes through the same
                // checks as a plain requirement. It is null when every member was skipped.
                req = bestOrreq;

                if (bestOrreq == null) {
                    // sumcalc7-null
                    com.getLogger()
                            .trace("        bestOrreq is null: could not select valid representative of the OR'ed group");
                }
            }

            if (req == null) {
                // sumcalc7a
                com.getLogger()
                        .trace("        requirement is null: excluding from summary calculations");
                continue;
            }

            if (req.isNotSumGroup()) {
                // sumcalc7b
                com.getLogger()
                        .trace("        requirement skipped [NOT IN SUM GRP]");
                continue;
            }

            // Cleared before the forced check so a forced summary member is left out of the group.
            req.setInSumGroup(false);

            if (req.isForcedSumGrpMember()) {
                // sumcalc7c
                com.getLogger()
                        .trace("        requirement skipped [FORCED SUM GRP MEMEBER]");
                continue;
            }

            // now we can update the summary requirement with the sub
            // requirement's data
            // sumcalc8a
            req.setInSumGroup(true);

            // let's make sure our yt distribution selection is ok
            // sumcalc[XX]
            if (StringUtils.isNotBlank(req.getGpaLowYT())
                    && req.getGpaLowYT().compareTo(summaryParent.getGpaLowYT()) < 0) {
                // Blank low YT values are ignored, and the lowest value as a string is kept.
                summaryParent.setGpaLowYT(req.getGpaLowYT());
            }
            // sumcalc[XX]
            if (req.getGpaHighYT().compareTo(summaryParent.getGpaHighYT()) > 0) {
                // The highest value as a string is kept.
                summaryParent.setGpaHighYT(req.getGpaHighYT());
            }

            if (req.isMet()) {
                // sumcalc8b
                summaryParent.addGotSubReq(1);
            }

            // sumcalc8c
            summaryParent.addGotHours(req.getGotHours().min(req.getMaxHours()));
            // Hours are capped at each member's max hours before adding; got 9 with max 6 adds 6.
            // The course count is added uncapped.
            summaryParent.addGotCount(req.getGotCount());

            // for ip and planned hours, be sure to account for a situation
            // where
            // ipHours + gotHours > maxhours. in this case we don't want ip and
            // planned total to greater than the max.
            // sumcalc8d
            summaryParent.addIpHours(req
                    .getIpHours()
                    .min(BigDecimal.ZERO.max(req.getMaxHours()
                            .subtract(req.getGotHours()).add(req.getIpHours())
                            .add(req.getPlannedHours()))));
            // sumcalc8e
            summaryParent.addPlannedHours(req.getPlannedHours().min(
                    BigDecimal.ZERO.max(req.getMaxHours()
                            .subtract(req.getGotHours())
                            .add(req.getPlannedHours()))));

            // With weighting 'W', the GPA hours and points come from GPAWeight.reqWeight using the
            // member's max and got hours. Otherwise they are added as they are, but only for
            // members whose max hours are above zero.
            if (com.getGpaweight() == 'W') {
                // sumcalc8f
                GPAParms gpaParms;
                gpaParms = GPAWeight.reqWeight(req.getMaxHours(),
                        req.getGotHours(), req.getGotGpaHours(),
                        req.getGotGpaPoints(), com);
                summaryParent.addGotGpaHours(gpaParms.getGpaHours());
                summaryParent.addGotGpaPoints(gpaParms.getGpaPoints());

            } else {
                // sumcalc8g
                if (req.getMaxHours().compareTo(BigDecimal.ZERO) > 0) {
                    summaryParent.addGotGpaHours(req.getGotGpaHours());
                    summaryParent.addGotGpaPoints(req.getGotGpaPoints());
                }
            }

            // sumcalc9a
            com.getLogger().trace(
                    "      summary grp totals: got count ["
                            + summaryParent.getGotCount() + "] got hours ["
                            + summaryParent.getGotHours() + "] got gpa hours ["
                            + summaryParent.getGotGpaHours()
                            + "] got gpa points ["
                            + summaryParent.getGotGpaPoints());

            // estimated hours
            summaryParent.addEstHours(req.getEstHours());
        }

        // GPA calculation: if there are no GPA hours in the bucket, keep going.
        // otherwise recalculate the gpa from the accumulated points and hours.
        if (summaryParent.getGotGpaHours().compareTo(BigDecimal.ZERO) != 0) {
            // sumcalc10a
            summaryParent.setGotGpa(GPACalculation.calcAverage(
                    summaryParent.getGotGpaPoints(),
                    summaryParent.getGotGpaHours(), com));
        }

        // Met needs rounded hours, count, met subrequirements and GPA all at or above the required
        // values. The GPA test passes when no GPA hours were collected, which is also when gotGpa
        // was not recalculated above.
        if (
        // summary is 'met' when credits earned for the summary group
        // have met or exceeded the requirement
        com.roundedCredit(summaryParent.getGotHours()).compareTo(
                summaryParent.getRqdHours()) >= 0
                // and the count and subrequirement totals must meet or
                // exceed the summary requirement's required values
                        && summaryParent.getGotCount() >= summaryParent
                                .getRqdCount()
                        && summaryParent.getGotSubReq() >= summaryParent
                                .getRqdSubReqs()
                        // also the required gpa must be met
                        // if there are gpa hours
                        && (DecimalUtils.equalsZero(summaryParent
                                .getGotGpaHours()) || summaryParent.getGotGpa()
                                .compareTo(summaryParent.getRqdGpa()) >= 0)) {
            // sumcalc11
            summaryParent.setMet(true);
            // IP and planned flags are set only for a met summary, taken from every entry not
            // flagged NOT IN SUM GRP.
            for (Requirement r : summaryParent.getSummaryRequirements()) {
                // if the requirement's flagged as not summary group, skip to
                // the next requirement in the loop
                if (r.isNotSumGroup()) {
                    continue;
                }

                // if the requirement is ip, then ip should be set on in the
                // summary group
                if (r.isIp()) {
                    // sumcalc12a
                    summaryParent.setIp(true);
                }

                if (r.isPlanned()) {
                    // sumcalc12b
                    summaryParent.setPlanned(true);
                }

                // At wrap up, when subrequirements are required, unmet entries are flagged as
                // forced members, so the forced checks above skip them on later calls.
                if (wrapUp && summaryParent.getRqdSubReqs() > 0 && !r.isMet()) {
                    // sumcalc12c
                    r.setForcedSumGrpMember(true);
                }
            }
        }

        // A low YT still at its start value means no member gave a nonblank value, so both YT
        // fields are blanked.
        if (summaryParent.getGpaLowYT().equals("999999")) {
            // sumcalc13
            summaryParent.setGpaLowYT("      ");
            summaryParent.setGpaHighYT("      ");
        }

        // When met, estimated hours equal earned hours. When not met, they are raised to the
        // required hours, or to the max hours when none are required and the max is below BD999.
        // They are never lowered.
        if (summaryParent.isMet()) {
            // sumcalc13b
            summaryParent.setEstHours(summaryParent.getGotHours());
        } else {
            // not met: raise the estimated hours to the required hours, or
            // to the max hours when there are no required hours
            if (summaryParent.getRqdHours().compareTo(BigDecimal.ZERO) > 0) {
                // sumcalc13c
                if (summaryParent.getRqdHours().compareTo(
                        summaryParent.getEstHours()) > 0) {
                    summaryParent.setEstHours(summaryParent.getRqdHours());
                }
            } else if (summaryParent.getMaxHours().compareTo(
                    DecimalUtils.BD999) < 0
                    && summaryParent.getMaxHours().compareTo(
                            summaryParent.getEstHours()) > 0) {
                // sumcalc13d
                summaryParent.setEstHours(summaryParent.getMaxHours());
            }
        }

        com.getLogger().debug("  End Summary Requirement Calculations");
    }
}
