package lanvomex.server.rules.repeat.process;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.repeat.rule.duplctl.GpaDropResults;
import lanvomex.server.rules.repeat.rule.ext.EquivalentCourseGroup;
import lanvomex.server.rules.repeat.rule.ext.StudentCourseContainer;
import lanvomex.server.util.DecimalUtils;

/**
 * Applies the credit side of duplicate control to a single course of a group.
 */
public class JBChangeProcessor {


    /**
     * Processes courses which have lost earned credit due to duplicate control
     * processing.
     *
     * @param sg group having course with lost credit
     * @param scc container with course to be adjusted
     * @param omitJbchangeRelatedConds boolean signifying whether credit removal
     * should be skipped for courses not originally counted
     * @param gpaDropResults drop results for the course
     * @param com com parameters
     */
    public static void process(EquivalentCourseGroup sg, StudentCourseContainer scc, boolean omitJbchangeRelatedConds, GpaDropResults gpaDropResults, Com com) {

        StudentCourse sc = scc.getCourse();

        // Checking for unfilled (DIP) duplicates that should be counted
        if (com.getRedef56() != 'Y') {
            // some unfilled duplicate enrolled requirements
            // which was counted in GPA earlier.
            if (((scc.isOriginallyCounted()) || (!DecimalUtils.equalsZero(sc.getGpaHours())))
                    && (omitJbchangeRelatedConds)) {
                if (scc.isOriginallyCounted()) {
                    if (!DecimalUtils.equalsZero(sc.getGpaHours())) {

                    }
                }
            }
        }

        // A save-remove course keeps its credit; only cond 4 is cleared, and not even that when
        // redef56 is 'Y'.
        if (scc.isSaveRemoveCredit()) {
            if (com.getRedef56() != 'Y') {
                sc.setCond(4, false);
            }
        } else {
            // the FILLED course not counted earlier
            if ((omitJbchangeRelatedConds) && (!scc.isOriginallyCounted())) {
                // With the omit flag set, a course not originally counted keeps its credit and
                // conditions.
                return;
            }

            // these should be kept as filled rather than removed
            if (gpaDropResults.isKeepCredit()) {
                return;
            }

            // Both are cleared together, matching the zero add count and zero earned credit test
            // the grouper uses for a course that earned nothing.
            sc.setEarnedCredit(BigDecimal.ZERO);
            sc.setAddCount(0);

            if (com.getRedef56() == 'Y') {
                sc.setCond(5, true);
            } else {
                sc.setCond(4);
            }
            // Cond 8 depends only on setxrepeat, whatever redef56 is.
            if (com.getSetxrepeat() == 'Y') {
                sc.setCond(8, true);
            }
        }
        // TODO: if credit has been removed, need to remove residency hours
    }

}
