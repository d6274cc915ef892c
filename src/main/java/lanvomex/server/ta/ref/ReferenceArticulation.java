package lanvomex.server.ta.ref;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.audit.JobQueueRun;
import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.RequirementTable;
import lanvomex.server.student.Student;
import lanvomex.server.ta.TransferContext;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.ref.search.RefCourseMatchedSet;
import lanvomex.server.ta.ref.search.RefRequirementSearch;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefBuilder;
import lanvomex.server.ta.rules.transfer.TaMaster;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Reference Articulation finds requirement courses that are matched by the
 * target courses of the transfer articulation rules for the institution set
 * in Com.binstid / Com.binstcd.
 *
 */
public class ReferenceArticulation {

    /**
     * Main Entry point into Class
     *
     * @param student
     * @param jobQueueRun
     * @param reqTable
     * @param com
     * @param transferContext
     * @return Map of matches keyed by unique course string, or null when not processed
     */
    public static Map<String, RefCourseMatchedSet> processArticulation(Student student,
            JobQueueRun jobQueueRun,
            RequirementTable reqTable,
            Com com,
            TransferContext transferContext) {

        // The order matters. determineYearTerm must run before findTaMaster because both the Mref
        // lookup and the TcaMaster key read byttaken.
        com.getLogger().debug("Begin Reference Articulation");

        if (notValidForReferenceArticulation(com)) {
            com.getLogger().warn("End Reference Articulation - com.binstid or com.binstcd not set");
            return null;
        }

        determineYearTerm(com);

        TaMaster taMaster = findTaMaster(transferContext, com);

        // A missing master, or one with tastatus "H", returns null, the same as missing binst
        // keys. Once processing goes ahead, the result is a map, which may be empty.
        if (taMaster == null
                || StringUtils.equals(taMaster.getTastatus(), "H")) {
            com.getLogger().warn("End Reference Articlation - no suitable TaMaster record found");
            return null;
        }

        Map<String, RefCourseMatchedSet> refMap = process(student,
                reqTable,
                jobQueueRun,
                com,
                taMaster);

        com.getLogger().debug("End Reference Articulation");

        return refMap;
    }

    /**
     * Throws a RuntimeException when Com cannot be cloned or when no Mref is found. It never
     * returns null for a missing Mref.
     */
    private static TaMaster findTaMaster(TransferContext transferContext, Com com) {
        // work on a clone so the original Com is left unchanged
        Com refCom = null;
        try {
            // The referenceArticulation flag and the Mref department/course positions set below go
            // on this clone, not on the caller's Com.
            refCom = (Com) com.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Error cloning Com", ex);
        }

        refCom.setReferenceArticulation(true);
        TransferCourse refDriveCourse = findMasterReferenceRecord(transferContext, refCom);

        // copy the institution name found back into the original Com.
        com.setBiname(refCom.getBiname());

        // Passes refCom so the lookup sees the positions copied from the Mref.
        TaMaster taMaster = RefTaMasterLoader.loadTaMaster(refCom, refDriveCourse, transferContext);
        return taMaster;
    }

    private static Map<String, RefCourseMatchedSet> process(Student student,
            RequirementTable reqTable,
            JobQueueRun jobQueueRun,
            Com com,
            TaMaster taMaster) {

        Map<String, RefCourseMatchedSet> refMap = RefRequirementSearch.search(student, reqTable, jobQueueRun, com, taMaster);

        // Only runs with debug enabled, because dump walks every rule, source course and target
        // course.
        if (com.getLogger().isDebugEnabled()) {
            Set<Map.Entry<String, RefCourseMatchedSet>> set = refMap.entrySet();
            Iterator<Map.Entry<String, RefCourseMatchedSet>> iter = set.iterator();
            com.getLogger().debug("Reference Articulation Matches Found");
            while (iter.hasNext()) {
                Map.Entry<String, RefCourseMatchedSet> entry = iter.next();
                RefCourseMatchedSet rcm = entry.getValue();
                com.getLogger().debug(DarsStringUtils.LINE_SEPARATOR + entry.getKey() + " : " + rcm.dump());
            }
        }

        return refMap;
    }

    /**
     * Returns true only when both binstid and binstcd are blank. One non-blank value is enough to
     * proceed.
     */
    private static boolean notValidForReferenceArticulation(Com com) {
        // COM.binstid and/or com.binstcd set to non-blank

        if (StringUtils.isBlank(com.getBinstid())
                && StringUtils.isBlank(com.getBinstcd())) {
            return true;
        }

        return false;
    }

    /**
     * Driving off the Com.binstid and Com.binstcd locate the valid Mref occurrence
     * that has these combination of keys. SourceId+SourceCd is a valid Mref record.
     * The course yearTerm is taken from Com.byttaken.
     *
     * @param transferContext
     * @param com
     * @return the transfer course carrying the Mref found
     */
    private static TransferCourse findMasterReferenceRecord(TransferContext transferContext, Com com) {
        TransferCourse tc = new TransferCourse(com);
        tc.setInstid(com.getBinstid());
        tc.setInstcd(com.getBinstcd());
        // instidq comes from com's own institution, not from the binst values.
        tc.setInstidq(com.getInstidq());
        tc.setYearTerm(new CatalogYearTerm(com.getByttaken()));

        MrefBuilder mrefBuilder = new MrefBuilder(transferContext.getMastrefService(), false);
        Mref mref = mrefBuilder.initInstCodesFromTransferCourse(tc, com);

        // Find an Mref.
        if (mref != null) {

            com.getLogger().debug("Mref record found for sourceId=[" + mref.getSourceId() + "], "
                    + "sourceCd=[" + mref.getSourceCd() + "]");

            com.setBiname(mref.getIname());

            // copy Mref values to Com
            tc.setSourceMref(mref);
            setCom(mref, com);
            return tc;
        }

        String message = "No Mref record found for binstid=[" + com.getBinstid() + "], "
                + "binstcd=[" + com.getBinstcd() + "], yearTerm=[" + com.getByttaken() + "]";

        com.getLogger().warn(message);

        // A missing Mref is fatal: the exception propagates out of processArticulation rather than
        // ending with null.
        throw new RuntimeException(message);
    }

    /**
     * A null, zero or negative Mref value falls back to a default: 0 for the begin positions and
     * 15 for the end positions. For example, deptbgn 0 with deptend null gives bdeptbgn 0 and
     * bdeptend 15.
     */
    private static void setCom(Mref mref, Com com) {
        // copy the Mref department and course positions to Com,
        // using defaults when the Mref has no positive value

        if (mref.getDeptend() != null
                && mref.getDeptend().intValue() > 0) {
            com.setBdeptend(mref.getDeptend());
        } else {
            com.setBdeptend(15);
        }
        if (mref.getDeptbgn() != null
                && mref.getDeptbgn().intValue() > 0) {
            com.setBdeptbgn(mref.getDeptbgn());
        } else {
            com.setBdeptbgn(0);
        }
        if (mref.getCrsend() != null
                && mref.getCrsend().intValue() > 0) {
            com.setBcrsend(mref.getCrsend());
        } else {
            com.setBcrsend(15);
        }
        if (mref.getCrsbgn() != null
                && mref.getCrsbgn().intValue() > 0) {
            com.setBcrsbgn(mref.getCrsbgn());
        } else {
            com.setBcrsbgn(0);
        }
    }

    /**
     * Only fills a blank byttaken: curyt if it is non-blank, otherwise catlyt, which may itself be
     * blank.
     */
    private static void determineYearTerm(Com com) {

        if (StringUtils.isBlank(com.getByttaken())) {
            if (!StringUtils.isBlank(com.getCuryt())) {
                com.setByttaken(com.getCuryt());
            } else {
                com.setByttaken(com.getCatlyt());
            }
        }

    }
}
