/*
 * Filters academic records before handing them to the shared course transformation in
 * StudentCourseTransformer. A record yields null when its trimmed source id differs from com's
 * institution id, or when its eval flag is "E" and the first linked evaluation group has certify
 * "P". Records that pass both checks go through the base transform, which can still return null.
 */
package lanvomex.server.student.transformer;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.apis.student.StuEvalgrp;
import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.transform.Transformer;

public class AuditOnlyCourseTransformer extends StudentCourseTransformer implements Transformer<StudentCourse, StuAcadrec> {

    public AuditOnlyCourseTransformer(Com com) {
        super(com);
    }

    @Override
    public StudentCourse transform(StuAcadrec sa) {
        StuAcadrecPK sapk = sa.getComp_id();
        // A null source id becomes an empty string before the comparison; com.getInstid() is
        // compared as it stands, without trimming.
        if (! StringUtils.equals(com.getInstid(), StringUtils.trimToEmpty(sapk.getSourceId()))) {
            return null;
        }
        if (StringUtils.equals(sa.getEvalflg(), "E")) {
            if (sa.getStuEgrpCourses() != null && sa.getStuEgrpCourses().size() > 0) {
                // Only the first linked evaluation-group course is examined; later entries in the
                // list cannot cause a discard.
                StuEvalgrp evalgrp = (sa.getStuEgrpCourses().get(0)).getStuEvalgrp();
                if (evalgrp != null && StringUtils.equals(evalgrp.getCertify(), "P")) {
                    // Discard courses whose evaluation group is certified "P"
                    return null;
                }
            }
        }

        // The base class applies its own year-term filter, so a record that passed the checks
        // above may still map to null.
        return super.transform(sa);
    }

}
