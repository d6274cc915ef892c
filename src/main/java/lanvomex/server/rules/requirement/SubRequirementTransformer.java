package lanvomex.server.rules.requirement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.requirement.SubReq;
import lanvomex.apis.requirement.SubReqText;
import lanvomex.server.com.Com;
import lanvomex.server.course.CourseSort;
import lanvomex.server.course.SortableCourse;
import lanvomex.server.rules.limit.XYLine;
import lanvomex.server.student.Student;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DecimalUtils;

/**
 * Transform API Sub-Requirement into a SubRequirement plus SubRequirementCourses.
 *
 */
public class SubRequirementTransformer implements Transformer<SubRequirement, SubReq> {

    /**
     * One instance holds a single current parent requirement at a time. Transforming also changes
     * global settings on com, such as assignc2, match2 and refvflg.
     */
    private Com com;
    private Student student;
    private Requirement parentReq = null;
    private SubRequirementCourseTransformer subRequirementCourseTransformer;
    private XYLineTable xylineTable;

    public SubRequirementTransformer(Com com, Student student, CourseListRetriever courseListRetriever,
                                     XYLineTable xylineTable) {
        this.com = com;
        this.student = student;
        this.xylineTable = xylineTable;
        // One course transformer is built here and reused for every subreq.
        subRequirementCourseTransformer = new SubRequirementCourseTransformer(com, student, courseListRetriever);
    }

    /**
     * Transforms a List of SubReq API objects from an external client into a List of SubRequirements.
     */
    public List<SubRequirement> transformSubReqSet(Requirement parentReq, Collection<SubReq> subReqList,
                    int absoluteSubReqNoStart) {
        if (subReqList == null) {
            // A null list gives an empty list and leaves the stored parent unchanged.
            return new ArrayList<SubRequirement>();
        }
        List<SubRequirement> subRequirements = new ArrayList<SubRequirement>(subReqList.size() + 10);
        // Kept in a field because transform(SubReq) reads it; it stays set after this call
        // returns.
        this.parentReq = parentReq;
        int logicalSubReqNo = -1;
        int absoluteSubReqNo = absoluteSubReqNoStart - 1;
        boolean orGroupActive = false;
        boolean firstMemberOfOrGroup = true;
        for (SubReq subReq : subReqList) {
            // Transform runs before numbering so that or-with-next, count and reuse are known
            // below.
            SubRequirement subRequirement = transform(subReq);
            // Transform returns null if do not want to add this as a subReq.
            if (subRequirement == null) {
                continue;
            }
            // Numbers are taken only by entries that transform to non-null, so dropped entries
            // leave no gaps. Starting at 5 with the second of three entries dropped gives absolute
            // numbers 5 and 6. The start value is a parameter copy, so the caller's counter does
            // not move.
            absoluteSubReqNo = absoluteSubReqNoStart++;
            // subRequirements are contiguous and joined by logical OR (|)
            if (orGroupActive) {
                    subRequirement.setOrSubReq(true);
            } else {
                    ++logicalSubReqNo;
            }
            // A subreq following one flagged or-with-next keeps the previous logical number
            // instead of taking a new one. Sreqor values T, T, blank, blank give logical numbers
            // 0, 0, 0, 1, with the third entry closing the group.
            subRequirement.setLogicalSubReqNo(logicalSubReqNo);
            // Count flags on the parent are indexed by logical number, so every member of an OR
            // group writes the same slot. The reuse mask is indexed by absolute number, one slot
            // per kept subreq.
            subRequirement.setAbsoluteSubReqNo(absoluteSubReqNo);
            // Set CountSubReq flags at the parent requirement.
            parentReq.setCountSubReq(logicalSubReqNo, subRequirement.isCountSubReq());
            // Set SubReqMask if not reusable.
            parentReq.setSubReqMask(absoluteSubReqNo, !subRequirement.isReuse());
            subRequirement.setLabel(StringUtils.defaultIfEmpty(subReq.getLabel(), ""));

            // Logical subRequirements or. Flag subRequirements as orSubReq = (|) when have Sreqor = 'T'
            if (subRequirement.isOrWithNext()) {
                orGroupActive = true;
                subRequirement.setOrSubReq(true);
                // Only the first member of each OR group is marked.
                if (firstMemberOfOrGroup) {
                    subRequirement.setFirstMemberOfOrGroup(true);
                    firstMemberOfOrGroup = false;
                }
            } else {
                // end of list of subRequirements to logically OR
                orGroupActive = false;
                // Resets so that the next member flagged or-with-next starts a new group.
                firstMemberOfOrGroup = true;
            }

            // Transform associated requirement elements (courses) into subRequirementCourses.
            subRequirementCourseTransformer.transformCourses(subRequirement, subReq.getSubReqArsAsList());
            subRequirements.add(subRequirement);
        }
        return subRequirements;
    }

    /**
     * Transforms a SubReq API object from an external client into a SubRequirement.
     */
     public SubRequirement transform(Requirement parentReq, SubReq apiSubReq) {
        this.parentReq = parentReq;
        return transform(apiSubReq);
    }

    /**
     * Transform an API SubReq into a SubRequirement.
     */
    @Override
    public SubRequirement transform(SubReq apiSubReq) {
        // Handle case of the null subreq
        if (apiSubReq == null) {
            return null;
        }

        // One-argument transform reads the parent stored by transformSubReqSet or by the
        // two-argument transform, and throws IllegalStateException if none is set yet. The input
        // object is modified in place: maxhrs, grpmin, grpmax and hcmax defaults are written back
        // to apiSubReq.
        if (parentReq == null) {
            throw new IllegalStateException("Parent Requirement not defined in SubRequirementTransformer.  Can not "
                                            + "process " + apiSubReq);
        }
        final SubRequirement sr = new SubRequirement();
        sr.setRequirement(parentReq);
        sr.setSubreqId(apiSubReq.getIntSeqNo());

        if (com.getLogger().isTraceEnabled()) {
            com.getLogger().trace(System.getProperty("line.separator"));
            com.getLogger().trace("Transform Encoded Sub-Requirement {" + sr.getRequirement().getReqName()
                            + "} Encoded User Seq No {" + apiSubReq.getUserSeqNo() + "}");
        }

        // 3. TEXT
        if (apiSubReq.getSubReqTexts() != null) {
            for (SubReqText subReqText : apiSubReq.getSubReqTexts()) {
                if (subReqText == null) {
                    continue;
                }
                // Only the first character of the type is tested. T adds a title line, V a TitleOk
                // line, N notes are dropped, and anything else is logged and dropped.
                switch (subReqText.getSrtextType ().charAt(0)) {
                    case 'T':
                        sr.addTitle(StringUtils.defaultIfEmpty(subReqText.getText(), ""));
                        break;
                    case 'V':
                        sr.addTitleOk(StringUtils.defaultIfEmpty(subReqText.getText(), ""));
                        break;
                    case 'N':
                        com.getReqLogger().debug("Note line skipped.  Text type '" + subReqText.getSrtextType()
                                        + "' found in " + apiSubReq);
                        break;
                    default:
                        com.getReqLogger().warn("Invalid Requirement Text type '" + subReqText.getSrtextType()
                                        + "' found in " + apiSubReq);
                        break;
                }
            }
        }

        // Requirement.sreqor
        if (StringUtils.equals("T", apiSubReq.getSreqor())) {
            sr.setOrWithNext(true);
        }
        // C) Combine 2 subreqs and allow them to be fulfilled from the same result.
        if (StringUtils.isNotBlank(apiSubReq.getSreuse())) {
            char reuseVal = apiSubReq.getSreuse().charAt(0);
            if (reuseVal != 'R' && reuseVal != 'Y') {
                    // The default is written back into apiSubReq so that the maxhrs step below
                    // picks it up, so this must stay before sr.setMaxHours. A reuse value of R or
                    // Y, a reusable parent, or a given maxhrs leaves it alone.
                    if (!parentReq.isReuse() && apiSubReq.getMaxhrs() == null) {
                            // No reuse and no max hours given: default the max hours
                            apiSubReq.setMaxhrs(DecimalUtils.BD999_9);
                    }
            }
        }
        sr.setReuseControlVar(apiSubReq.getSreuse());

        // Empty -> default to 99
        if (apiSubReq.getGrpmin() == 0) { apiSubReq.setGrpmin((byte) 99); }
        if (apiSubReq.getGrpmax() == 0) { apiSubReq.setGrpmax((byte) 99); }
        if (apiSubReq.getHcmax() == 0) { apiSubReq.setHcmax((byte) 99); }

        // With GPA testing not set to Y, the got GPA is preset to BD9_999.
        if (com.getGpatest() != 'Y') {
                sr.setGotGpa(DecimalUtils.BD9_999);
        }
        sr.setMaxCount(apiSubReq.getMaxct());
        sr.setRqdCount(apiSubReq.getReqct());
        if (apiSubReq.getMaxhrs() != null) {
            sr.setMaxHours(apiSubReq.getMaxhrs());
        }
        if (apiSubReq.getReqhrs() != null ) {
            sr.setRqdHours(apiSubReq.getReqhrs());
        }
        if (apiSubReq.getReqgpa() != null ) {
            sr.setRqdGpa(apiSubReq.getReqgpa());
        }
        sr.setGroupMin(apiSubReq.getGrpmin());
        sr.setGroupMax(apiSubReq.getGrpmax());
        sr.setHcMin(apiSubReq.getHcmin());
        sr.setHcMax(apiSubReq.getHcmax());
        if (StringUtils.isNotBlank(apiSubReq.getAssignc())) {
            sr.setAssignc(apiSubReq.getAssignc().charAt(0));
        }
        if (StringUtils.isNotBlank(apiSubReq.getAssignc2())) {
            sr.setAssignc2(apiSubReq.getAssignc2().charAt(0));
        }
        if (StringUtils.isNotBlank(apiSubReq.getAssignm())) {
            sr.setAssignm(apiSubReq.getAssignm().charAt(0));
        }
        if (StringUtils.isNotBlank(apiSubReq.getActl())) {
            sr.setActl(apiSubReq.getActl().charAt(0));
        }

        if (StringUtils.isNotBlank(apiSubReq.getConda())) {
            sr.setCondA(apiSubReq.getConda().charAt(0));
            sr.setCondASet(new ConditionCodeSet(com.getCondtb(), String.valueOf(apiSubReq.getConda())));
        }
        if (StringUtils.isNotBlank(apiSubReq.getCondr())) {
            sr.setCondR(apiSubReq.getCondr().charAt(0));
            sr.setCondRSet(new ConditionCodeSet(com.getCondtb(), String.valueOf(apiSubReq.getCondr())));
        }

        if (apiSubReq.getEsthrs() != null ) {
            sr.setEstHoursInit(apiSubReq.getEsthrs());
        }
        if (StringUtils.isNotBlank(apiSubReq.getEsthrsflg())) {
            sr.setEstHoursFlagInit(apiSubReq.getEsthrsflg().charAt(0));
        } else if (DecimalUtils.greaterThanZero(sr.getEstHoursInit())) {
            // An explicit flag wins. Without one, the flag becomes 'E' only when esthrs is above
            // zero.
            sr.setEstHoursFlagInit('E'); // If given a esthrs value, default flag set to 'E'
        }

        // exceptions for subreq 'ALL' and 'ANY'   ALL  subreq =>  999
        if (sr.getMaxCount() == 99) {
                sr.setMaxCount(999);
        }

        // G) default sortFlag
        sr.setSortFlag('0');

        // H) GPA points or percent
        if (com.getListall() == 'L') {
            sr.setGpaPoints(true); // always set true if list all
        } else if (StringUtils.isNotBlank(apiSubReq.getReqgpaf())) {
            switch (apiSubReq.getReqgpaf().charAt(0)) {
                case 'P' :  sr.setGpaPoints(true); break;
                case 'E' :  sr.setHideGotGpa(true); break;
                case 'A' :  sr.setHideGotGpa(true);
                            sr.setAllowGpaIA(true);
                            sr.setHideGotGpa(true);
                            break;
                case 'R' :  sr.setHideRqdGpa(true); break;
                case 'S' :  sr.setGpaPoints(true); sr.setHideRqdGpa(true); break;
                default :   sr.setHideRqdGpa(true); sr.setHideGotGpa(true); break;
            }
        }

        // I) Rqd Hours flag
        if (StringUtils.isNotBlank(apiSubReq.getReqhrsf())) {
            sr.setReqHoursFlag(apiSubReq.getReqhrsf().charAt(0));
        }

        // Rqd Count flag
        if (StringUtils.isNotBlank(apiSubReq.getReqctf())) {
            sr.setReqCountFlag(apiSubReq.getReqctf().charAt(0));
        }

        // K) Figure out GPA Required values
        // set the gpaFlag from the first character
        if (StringUtils.isNotBlank(apiSubReq.getReqgpaf())) {
            // This step is not gated by list-all, unlike the GPA points step above.
            sr.setReqGpaFlag(apiSubReq.getReqgpaf().charAt(0));
            if (apiSubReq.getReqgpaf().charAt(0) == 'A') {
                sr.setAllowGpaIA(true); // Allow 'I', 'A' grades to be used in gpa req calculation.
            }
        }

        // M) Save the max hours control variables
        sr.setMaxHourControlVars(apiSubReq.getMaxhrsck());

        // N) Save the split control variables
        sr.setSplitControlVars(apiSubReq.getSreuse(),com);

        // Q) ACBASE, ACFILTER, RCBASE, RCFILTER
        final String ACString = StringUtils.defaultString(apiSubReq.getAc1()) + StringUtils.defaultString(apiSubReq.getAc3())
                        + StringUtils.defaultString(apiSubReq.getAc4()) + StringUtils.defaultString(apiSubReq.getAc5());
        final String RCString = StringUtils.defaultString(apiSubReq.getRc1()) + StringUtils.defaultString(apiSubReq.getRc3())
                        + StringUtils.defaultString(apiSubReq.getRc4()) + StringUtils.defaultString(apiSubReq.getRc5());

        sr.setAc(new ConditionCodeSet(com.getCondtb(), ACString));
        sr.setRc(new ConditionCodeSet(com.getCondtb(), RCString));
        // Parent codes and rules join both sets, after the subreq's fields 1, 3, 4 and 5 and
        // before field 2.
        sr.getAc().add(parentReq.getAc()); // add the Requirement Condition Codes
        sr.getRc().add(parentReq.getRc()); // add the Requirement Condition Rules

        // Field 2 normally joins the main sets. For reuse control U, V or P it is kept as separate
        // filter sets, and reqFilter marks the subreq as filtered.
        if (sr.getReuseControlVar() != 'U' && sr.getReuseControlVar() != 'V' && sr.getReuseControlVar() != 'P') {
            sr.getAc().add(StringUtils.defaultString(apiSubReq.getAc2()));
            sr.getRc().add(StringUtils.defaultString(apiSubReq.getRc2()));
        } else {
            // separate filter condition codes and SequenceRules from condition codes and SequenceRules
            sr.setFilterAc(new ConditionCodeSet(com.getCondtb(), StringUtils.defaultString(apiSubReq.getAc2())));
            sr.setFilterRc(new ConditionCodeSet(com.getCondtb(), StringUtils.defaultString(apiSubReq.getRc2())));
            sr.setReqFilter(true);
        }

        // Q) Sequence between groups of AC/RC fields.  AcOr = true => 'OR' the Condition field groups
        if (StringUtils.equals(apiSubReq.getAcor(), "-")) {
            sr.setAcOr(true);
        }

        // Q) Sequence between ac2, rc2 and filtered subreqs. RcAnd = true => 'And' the Field 2 group with Filtered subreqs
        if (StringUtils.equals(apiSubReq.getRcand(), "-")) {
            sr.setRcAnd(true);
        }

        // Q) Sequence between groups of AC/RC fields. (Default to 'AND' the field groups if not set
        if (!sr.getAc().get(0)) {
            // RC bit 0 is turned on whenever AC bit 0 is clear. The ignore-cross-list step further
            // down can clear it again, so that step must stay after this one.
            sr.getRc().set(0);
        }

        // R) if ASSIGNC2 is above blank set assignc2Flag = true;
        if (sr.getAssignc2() > 32) {
            sr.setAsgnc2(true);
            com.setAssignc2('2');
        }

        // S) CTCONDBASE
        sr.setCtCondBaseString(StringUtils.defaultString(apiSubReq.getCtcond0())
                + StringUtils.defaultString(apiSubReq.getCtcond1()) + StringUtils.defaultString(apiSubReq.getCtcond2())
                + StringUtils.defaultString(apiSubReq.getCtcond3()) + StringUtils.defaultString(apiSubReq.getCtcond4())
                + StringUtils.defaultString(apiSubReq.getCtcond5()) + StringUtils.defaultString(apiSubReq.getCtcond6())
                + StringUtils.defaultString(apiSubReq.getCtcond7()) + StringUtils.defaultString(apiSubReq.getCtcond8())
                + StringUtils.defaultString(apiSubReq.getCtcond9()), com);

        // T) CTCONDEXT
        sr.setCtCondExtString(StringUtils.defaultString(apiSubReq.getCtcond10())
                + StringUtils.defaultString(apiSubReq.getCtcond11()) + StringUtils.defaultString(apiSubReq.getCtcond12())
                + StringUtils.defaultString(apiSubReq.getCtcond13()) + StringUtils.defaultString(apiSubReq.getCtcond14()), com);

        // U) Parse the CtCondExtString against the XRefTable xylinetable entries. If find, set the
        // subReqRef value to this subReq.
        char reXrefsr = StringUtils.defaultIfEmpty(apiSubReq.getXrefsr(), " ").charAt(0);
        // Matching is by substring anywhere in the concatenated ctcond10 to ctcond14 text. A later
        // subreq that matches the same XY line replaces its reference. R also records refgno as
        // the reference group.
        if (reXrefsr == 'X' || reXrefsr == 'R') {
            for (XYLine xLimit : xylineTable.getXyLines()) {
                if (xLimit == null) {
                    continue;
                }
                if (StringUtils.contains(sr.getCtCondExtString(), xLimit.getCtCondCode())) {
                    xLimit.setSubReqRef(sr);
                    sr.setXRefSubReq(true);
                }
                // check the dependent xy lines for the same x code with the Y counter
                for (XYLine yLimit : xLimit.getYLines()) {
                    if (StringUtils.contains(sr.getCtCondExtString(), yLimit.getCtCondCode())) {
                        yLimit.setSubReqRef(sr);
                        sr.setXRefSubReq(true);
                    }
                }
            }
            if (reXrefsr == 'R') {
                sr.setRefGroup(apiSubReq.getRefgno());
                sr.setXRefGroup(true);
            }
        }

        // V & W) link, reuse and split control variables
        sr.setLinkReuseSplitVars(com);

        // X) ALL RES
        if (sr.isRes() && StringUtils.isNotBlank(apiSubReq.getAllres())) {
            // Only res subreqs apply allres. F sets all three flags, A sets all-res and top-down,
            // + only all-res, R only top-down, S only stop, '-' all-res and stop, T top-down and
            // stop. The negreq step reads allres '-' whether or not the subreq is res.
            char allresx = apiSubReq.getAllres().charAt(0);
            if (allresx == '+' || allresx == '-' || allresx == 'A' || allresx == 'F') {
                sr.setAllRes(true);
            }
            if (allresx == 'R' || allresx == 'T' || allresx == 'A' || allresx == 'F') {
                sr.setTopDownRes(true);
            }
            if (allresx == 'S' || allresx == '-' || allresx == 'T' || allresx == 'F') {
                sr.setStopRes(true);
            }
        }

        // Y) Ensure all sub-requirements respect the main requirements nolist request.
        sr.setNoList(parentReq.isNolist());
        // Parent settings are copied first. The nolist letter below only turns flags on, so a
        // subreq cannot clear a parent's nolist except through the list-all step.
        sr.setNoreqc(parentReq.isHideReqCourse());
        sr.setNoReqS(parentReq.isNoListAfterSubreqMet());

        // Z) NOLIST
        if (StringUtils.isNotBlank(apiSubReq.getNolist())) {
            char rcNolistx = apiSubReq.getNolist().charAt(0);
            switch (rcNolistx) {
                case 'A' : sr.setCnoreqc(true); sr.setRoknocrse(true);sr.setList(true);sr.setTitleOnly(true);break;
                case 'B' : sr.setNoreqc(true); sr.setSoknocrse(true); sr.setList(true);break;
                case 'C' : sr.setList(true); sr.setNoreqc(true);break;
                case 'J' : sr.setList(true); sr.setCnoreqc(true);break;
                case 'K' : sr.setNoListK(true);sr.setList(true);sr.setNoReqS(true); sr.setCnoreqc(true);break;
                case 'L' : sr.setList(true);break;
                case 'M' : sr.setList(true); sr.setListAll(true);break;
                case 'N' : sr.setNoList(true);break;
                case 'O' : sr.setList(true); sr.setCnoreqc(true);break;
                case 'P' : sr.setList(true); sr.setNoReqS(true); sr.setSoknocrse(true); sr.setTitleOnly(true);break;
                case 'Q' : sr.setNoreqc(true);break;
                case 'R' : sr.setNoTitle(true); sr.setList(true); sr.setNoReqS(true);break;
                case 'T' : sr.setList(true); sr.setNoreqc(true); sr.setNoList(true);break;
                case 'U' : sr.setList(true); sr.setNoreqc(true); sr.setNoList(true); sr.setTitleOnly(true);break;
                case 'V' : sr.setNoReqS(true);break;
                case 'W' : sr.setNoReqS(true); sr.setList(true);break;
                case 'X' : sr.setNoList(true); sr.setNoreqc(true);break; // Not listed.
                case 'D' : sr.setNoreqc(true); sr.setNoListReq(true);break;
                case 'E' : sr.setNoListReq(true);break;
                default : break;
            }
        }

        // Skip count defaults to -1 when not given
        if (apiSubReq.getSkipbct() == null ) {
            // -1 marks that no skip count was given.
            sr.setSkipBCt(-1);
        } else {
            sr.setSkipBCt(apiSubReq.getSkipbct());
        }

        // new flags for nolist and listsr values
        if (StringUtils.isNotEmpty(apiSubReq.getNolist())) {
            sr.setNoListChar(apiSubReq.getNolist().charAt(0));
        } else {
            sr.setNoListChar(' ');
        }
        if (StringUtils.isNotBlank(apiSubReq.getListsr())) {
            sr.setListSubReq(apiSubReq.getListsr().charAt(0));
        } else {
            sr.setListSubReq(' ');
        }
        if (StringUtils.isNotBlank(apiSubReq.getNoseqno())) {
            sr.setNoSeqNoChar(apiSubReq.getNoseqno().charAt(0));
        } else {
            sr.setNoSeqNoChar(' ');
        }
        // Handle the NoSeqNo Flags
        if (StringUtils.isNotBlank(apiSubReq.getNoseqno())) {
            // The subreq's own noseqno wins over the global one. Any nonblank value, even a letter
            // other than S or '-', stops the global '-' from applying.
            switch (apiSubReq.getNoseqno().charAt(0)) {
                case 'S' : sr.setSeqOrder(true); break;
                case '-' : sr.setNoSeqNo(true); break;
                default  : break;
            }
        } else if (com.getNoseqno() == '-') { // reference the global value
            sr.setNoSeqNo(true);
        }

        // Determine the SubRequirement Required Flag value
        if (StringUtils.isNotBlank(apiSubReq.getReqflg())) {
            final char rcReqflg = apiSubReq.getReqflg().charAt(0);
            switch (rcReqflg) {
                // R and B mark the subreq required. Y, X and T take it out of the count, which
                // transformSubReqSet then copies into the parent's count flags.
                case 'R' :  sr.setRqdSubReq(true);break;
                case 'A'  : break;
                case 'Y'  : sr.setCountSubReq(false); sr.setAdjust1(true);break;
                case 'X'  : sr.setCountSubReq(false);break;
                case 'B'  : sr.setRqdSubReq(true);break;
                case 'T'  : sr.setCountSubReq(false); sr.setTextSubReq(true);break;
                default   : break;
            }
            // only 'A' and 'B' adjust the required subreq on condition codes
            if ((rcReqflg == 'A' || rcReqflg == 'B') && ((sr.getCondA() > 32) || (sr.getCondR() > 32))) {
                // 32 is the space character, so only A or B with condA or condR above blank
                // adjusts.
                sr.setAdjustRqdSubReq(true);
            }
        }
        com.getLogger().debug("    Settings { resue [" + apiSubReq.getSreuse() + "] reuse control ["
                        + sr.getReuseControlVar() + "]}");
        com.getLogger().debug("    Settings { nolist [" + apiSubReq.getNolist() + "] required flag [" + apiSubReq.getReqflg() + "]}");

        // *** Transform Use Cross-list or Ignore code
        if (StringUtils.isNotBlank(apiSubReq.getIgnorecl())) {
            switch (apiSubReq.getIgnorecl().charAt(0)) {
                case 'I' : sr.setIgnoreCrossList(true);break;
                case 'A' : sr.setSkipIgnore(true);break;
                case 'X' : sr.setIgnoreCrossList(true); sr.setSkipIgnore(true);break;
                default : break;
            }
            // A and X clear the RC bit 0 default set earlier.
            if (sr.isSkipIgnore()) { sr.getRc().set(0, false); }
        }

        // Apply the Subreq ListIpFlag for IP grades
        final char rcIplistx = StringUtils.defaultIfEmpty(apiSubReq.getIplist(), " ").charAt(0);
        // Global Y turns the flag on unless the subreq says N. Global N never turns it on. With
        // any other global value, only a subreq Y turns it on.
        if (com.getListipflg() == 'Y') {
            if (rcIplistx != 'N') { sr.setIpList(true); }         // default set the ipList flag on
        } else if (com.getListipflg() != 'N') {                 // Not default Off, look at subreq value
            if (rcIplistx == 'Y') { sr.setIpList(true); } // set the iplist flag on
        }

        // Save the Subreq GPA Weight setting
        if (com.getGpaweight() != 'X') {                                           // not globally off
            char rcGpaWeight =  StringUtils.defaultIfEmpty(apiSubReq.getGpaweight(), " ").charAt(0);
            if (rcGpaWeight == 'W' || com.getGpaweight() == 'W') {      // true if subreq = 'W' or global = 'W'
                if (rcGpaWeight != 'X')  {                              // but not if subreq = 'X'
                    sr.setGpaWeight(true);
                }
            }
        }

        // Set the SeqChk value
        char seqCheck =  StringUtils.defaultIfEmpty(apiSubReq.getSeqchk(), " ").charAt(0);
        // Seqchk C sets sequence checking, Z (or a global adjustzero of Z) sets adjust-zero, and
        // '2' is used by the match-2 step below.
        if (seqCheck == 'C')  { sr.setSeqCheck(true); }

        // set the adjustZero flag
        if (seqCheck == 'Z' || com.getAdjustzero() == 'Z') { sr.setAdjustZeroInto(true); }

        // Check if grp = 'C' (group max by count), else by hours
        final char rcGrpx =  StringUtils.defaultIfEmpty(apiSubReq.getGrp(), " ").charAt(0);
        if (rcGrpx == 'C')      { sr.setGroup(true); sr.setGMaxC(true); }
        else if (rcGrpx == 'H') { sr.setGroup(true); }

        // hcmin and hcmax settings
        if (sr.getHcMin() == 99) {
                // An hcmin of 99 becomes 1. Otherwise hcmin is clamped to hcmax, so hcmin 5 with
                // hcmax 3 becomes 3. An hcmax of 0 was already turned into 99 above.
                sr.setHcMin(1);
        } else if (sr.getHcMin() > sr.getHcMax()) { // double check
            sr.setHcMin(sr.getHcMax());
        }

        // Apply the Print description value
        if (StringUtils.isNotBlank(apiSubReq.getPntdescr())) {
            char rcPntdescrx = StringUtils.defaultIfEmpty(apiSubReq.getPntdescr(), " ").charAt(0);
            boolean applyTextPnt = false;
            switch (rcPntdescrx) {
                case 'B' : sr.setPrintRefTitle(true); sr.setPntDescr(true);break;
                case 'R' : sr.setPrintRefTitle(true); sr.setPntCvt(false); sr.setPrintSubstMess(false); sr.setPntDescr(false);break;
                case 'S' : sr.setPntCvt(true); sr.setPntDescr(true);break;
                case 'C' : sr.setPntCvt(true);break;
                case 'A' : sr.setPntCvt(true); sr.setPrintSubstMess(true); sr.setPrintRefTitle(true); sr.setPntDescr(true);break;
                case 'M' : sr.setPntCvt(true); sr.setPrintSubstMess(true); sr.setPntDescr(true);break;
                case 'X' : sr.setPrintStop(true);break;
                case 'U' : sr.setPrintMemo(true); applyTextPnt = true;break;
                case '6': sr.setOverrideTextPnt6(true);break;
                default: applyTextPnt = true;
            }

            // only for 'U' and unknown values: apply the requirement level setting
            if (applyTextPnt && com.getTextpnt()[2] != 'N') {
                sr.setPntDescr(true);
            }
        }

        // Setup the rule for handling the EVALU rule.
        if (StringUtils.isNotBlank(apiSubReq.getNegreq())) {        // not empty or Blank
            final char rcNegreqx = StringUtils.defaultIfEmpty(apiSubReq.getNegreq(), " ").charAt(0);
            switch (rcNegreqx) {
                case 'R' : // Fall through
                // R and M both mark evalu and calculation, and M also sets calMax.
                case 'M' : sr.setEvalu(true); sr.setCalSubReq(true);
                               if (rcNegreqx == 'M') {sr.setCalMax(true); }
                               if (StringUtils.defaultIfEmpty(apiSubReq.getAllres(), " ").charAt(0) == '-') {
                                sr.setCalMinus(true);
                               }
                               break;
                case 'E' : sr.setEvalu(true);break;
                case 'N' : sr.setNegReq(true);break;
                default: ;
            }
        }

        // Check for matchN and matchII
        if (!sr.isTextSubReq()) {
            // Evalu is set by the negreq step above, so this must stay after it for evalu subreqs
            // to keep their max count. The global match2 becomes '2' and stays so for every later
            // subreq.
            if (com.getMatch2() != 'X' && seqCheck == '2') {
               // set the global value and parent rule boolean value
               com.setMatch2('2');
               parentReq.setMatch2(true);
               sr.setMatch2(true);
               if (!sr.isEvalu()) {  // evalu subreqs keep their max count
                   sr.setMaxCount(999);
               }
               sr.setMaxHoursCheck(false);
               sr.setMaxHrsC(false);
            } else {
                parentReq.setMatchN(true); // get the indicator that the requirement has a subrequirement with matchN enabled
            }
        } else { // no matching on text requirements
            parentReq.setMatchN(true);
        }

        // Determine if should use or ignore the actual or point equivalent GPA values
        if (StringUtils.isNotBlank(apiSubReq.getGpa())) {
         switch (StringUtils.defaultIfEmpty(apiSubReq.getGpa(), " ").charAt(0)) {
            case 'A' :  sr.setAltGpa(true);break; // Use point equivalent values by course
            case 'B' :  sr.setBestGpa(true); sr.setELimit(true);break; // Calculate best value based on hours required
            case 'C' :  sr.setCountC(true);break; // Use 'C' as a substitute
            case 'I' :  sr.setIpOrder(true); sr.setELimit(true);break; // Order values based on IP order by course
            case 'P' :  sr.setPOrder(true); sr.setELimit(true);break; // Order values based on order by course
            case 'Z' :  sr.setBestGpa(true); sr.setCountC(true); sr.setELimit(true);break; // Calculate best value based on hours required
            case 'X' :  sr.setAltGpa(true); sr.setCountC(true);break; // Use alternate and C...
            case 'D' :  sr.setAltGpa(true);sr.setBestGpa(true); sr.setELimit(true);break; // Calculate best value based on hours required
            default: ;
         }
        }

        // Percent with countC implies allRes
        if (sr.isPercent() && sr.isCountC()) {
            sr.setAllRes(true);
        }

        // Set the AOnly and AOnlyR process flags
        char rcAonly = StringUtils.defaultIfEmpty(apiSubReq.getAonly(), " ").charAt(0);
        // Subreq A beats a global usedupr of Y. A group forces aOnly unless the subreq gives E or
        // R, or usedupr is Y.
        if (rcAonly == 'A') {
            sr.setAOnly(true);
        } else if (rcAonly == 'R' || com.getUsedupr() == 'Y') {
            sr.setAOnlyR(true);
        } else if (sr.isGroup() && rcAonly != 'E') { // force aonly when have a group
            sr.setAOnly(true);
        }

        // Calpha = 'A' ... do the applicable courses alphabetically sorted.
        if (StringUtils.defaultIfEmpty(apiSubReq.getCalpha(), " ").charAt(0) == 'A') {
            sr.setCourseAlpha(true);
        }

        // Do the VarCalc option
        if (StringUtils.defaultIfEmpty(apiSubReq.getVarc(), " ").charAt(0) == 'V') {
            sr.setVarCalc(true);
        }

        // Set the nolist option if paired with a list all
        if (com.getListall() == 'L') {
            // List-all undoes the nolist flags coming from the parent, the nolist letter and
            // noseqno, so it must stay after those steps. NoTitle, cnoreqc, noListK and noListReq
            // are left as set.
            sr.setList(true);
            sr.setNoList(false);
            sr.setNoreqc(false);
            sr.setNoReqS(false);
            sr.setTitleOnly(false);
            sr.setSoknocrse(false);
            sr.setNoSeqNo(false);
        }

        // check the cross-link requirement link settings.
        if (parentReq.isCrLink()) {
            // check subrequirements for illegal attribute settings, fail if found
            // first linked requirement, linkFlag must be zero for each subrequirement
            if (sr.isLinkWithNext()) {
                    // processError throws, so transform stops here and no subreq is returned.
                    processError("BQ28S: SubRequirement Link illegal in 1st Cross Link Requirement: " + apiSubReq);
            }
        } else if (parentReq.isCrLink2()) {
            if (sr.isLinkWithNext()) {
                processError("BQ29S: SubRequirement Link illegal in 2nd Cross Link Requirement: " + apiSubReq);
            }
            if (sr.isGroup()) {
                processError("BQ30S: Group illegal in Cross Link Requirement: " + apiSubReq);
            }
        }

        // Complex rules and attributes: set for noAdjust
        if (sr.isEvalu() || sr.isNegReq() || sr.isRes()
            || sr.isTextSubReq() || sr.isMatch2() || (sr.isGroup() && com.getLockhcmin() == 'Y'
                     && ((sr.getHcMin() > 0 && sr.getHcMin() < 99) || (sr.getHcMax() < 99)))) {
            // For example, a group with lockhcmin Y and hcmin defaulted from 99 to 1 gets
            // noAdjust. Hcmin 0 with hcmax 99 does not.
            sr.setNoAdjust(true);
        }

        // determine which sort order to use
        Comparator<SortableCourse> comparator = CourseSort.DEFAULT;
        if (StringUtils.isNotBlank(apiSubReq.getEorder())) {
                switch (apiSubReq.getEorder().charAt(0)) {
                        case 'B':
                            sr.setBestGpa(true);
                            break;
                        case 'I':
                            sr.setIpOrder(true);
                            break;
                        case 'L':
                            sr.setLast2firstOrder(true);
                            break;
                        case 'P':
                            sr.setPOrder(true);
                            break;
                        case 'X':
                            sr.setIpFirst2LastOrder(true);
                            break;
                }
        }
        sr.setMatchedCourses(new TreeSet<MatchedCourseMapping>(comparator));
        // override default order.
        if (StringUtils.defaultIfEmpty(apiSubReq.getEtopdown(), " ").charAt(0) == 'F') {
                sr.setETopDown(true);
        }

        // sr.setEStop
        if (StringUtils.defaultIfEmpty(apiSubReq.getEstop(), " ").charAt(0) == 'R') {
                sr.setEStop(true);
        }

        // sr.setELimit
        if (StringUtils.defaultIfEmpty(apiSubReq.getElimit(), " ").charAt(0) == 'Y') {
                sr.setELimit(true);
        }

        // refdir => if not blank and refvflg <> X
        if (StringUtils.isNotBlank(apiSubReq.getRefdir()) && com.getRefvflg() != 'X') {
            char reRefdir = StringUtils.defaultIfEmpty(apiSubReq.getRefdir(), " ").charAt(0);
            char reReffld = StringUtils.defaultIfEmpty(apiSubReq.getReffld(), " ").charAt(0);
            char reRefsub = StringUtils.defaultIfEmpty(apiSubReq.getRefsub(), " ").charAt(0);
            char reRefcycle = StringUtils.defaultIfEmpty(apiSubReq.getRefcycle(), " ").charAt(0);
            char reRefval = StringUtils.defaultIfEmpty(apiSubReq.getRefval(), " ").charAt(0);
            // The T and B combination is rejected before the digit check.
            if (reRefdir == 'T' && reReffld == 'B') {
                processError("BQ44S: RefDir = 'T' and RefFld = 'B' invalid combination.  Found in " + apiSubReq);
            }
            // check for a numeric ref field only
            if (reRefval >= '0' && reRefval <= '9') {
                    sr.setRefVal(Integer.parseInt(String.valueOf(reRefval)));
                    sr.setRefDir(reRefdir);
                    sr.setRefField(reReffld);
                    sr.setRefSubField(reRefsub);
                    sr.setRefCycle(reRefcycle);
                    com.setRefvflg('Y');
            }
        }

        // selra => A R or X
        if (com.getListall() != 'L') {
            final char rcSelRA = StringUtils.defaultIfEmpty(apiSubReq.getSelra(), " ").charAt(0);
            switch (rcSelRA) {
                case 'A' :
                    sr.setSuppressA(true);
                    break;
                case 'R' :
                    sr.setSuppressR(true);
                    break;
                case 'X' :
                    sr.setSuppressA(true);
                    sr.setSuppressR(true);
                    break;
            }
        }

        // only get sort flag if not blank and not list all
        if (com.getListall() != 'L') {
            if (StringUtils.isNotBlank(apiSubReq.getSortflg())) {
                    sr.setSortFlag(apiSubReq.getSortflg().charAt(0));
                    // Any sort flag on one subreq switches the whole parent to sorting its
                    // subreqs.
                    parentReq.setSortSubReq(true); // turn on the flag to sort subreqs instead of list them
            }
        }

        // process ActlX
        if (StringUtils.isNotBlank(apiSubReq.getActlx())) {
            sr.setActlx(apiSubReq.getActlx().charAt(0));
        }
        if (StringUtils.isNotBlank(apiSubReq.getAssigncx())) {
            sr.setAssigncX(apiSubReq.getAssigncx().charAt(0));
        }
        if (StringUtils.isNotBlank(apiSubReq.getRevartl())) {
            // Any nonblank revartl value sets it.
            sr.setNoRefArt(true); // means NO list ref article
        }

        // Process subrequirement list topdown value
        if (StringUtils.isNotBlank(apiSubReq.getLtopdown())) {
            sr.setLimitTopDown(true);
        }

        // MATCHONE. Let Subreq level override global
        boolean useW = false;
        boolean matchone1 = false;
        // Global Y sets matchOne, and global W sets both flags. The subreq's 1 or W adds to these,
        // and X clears both even when the global value set them.
        switch (com.getMatchone()) {
            case 'Y' :
                matchone1 = true;
                break;
            case 'W' :
                matchone1 = true;
                useW = true;
                break;
        }
        if (useW) {
            sr.setMatchOneW(true);
        }
        if (matchone1) {
            sr.setMatchOne(true);
        }
        if (StringUtils.isNotBlank(apiSubReq.getMatchone())) {
            switch (apiSubReq.getMatchone().charAt(0)) {
                case '1' : sr.setMatchOne(true);break;
                case 'W' : sr.setMatchOneW(true);sr.setMatchOne(true);break;
                case 'X' : sr.setMatchOne(false);sr.setMatchOneW(false);break;
                default : break;
            }
        }

        if (StringUtils.isNotBlank(apiSubReq.getSelip())) { // not null
            char reSelip = apiSubReq.getSelip().charAt(0);
            if (reSelip == 'I') {
                    sr.setSelIp(true);
            } else if (reSelip == 'X') {
                    sr.setIpNoCk(true);
            }
        }

        // GPA name override
        if (StringUtils.isNotBlank(apiSubReq.getGpaname())) {
                sr.setGpaName(apiSubReq.getGpaname());
        }

        return sr;
    }

    /**
     * Log message at fatal level to request log, add message to errorMess, set complete to 'E', and throw an IllegalStateException.
     *
     * @param message error message to be logged as described above.
     */
    private void processError(String message) {
            // The message is logged, added to errorMess, and complete is set to 'E' before the
            // throw, so callers never resume after this call.
            com.getReqLogger().fatal(message);
            com.getErrorMess().add(message);
            com.setComplete('E');
            throw new IllegalStateException(message);
    }

}
