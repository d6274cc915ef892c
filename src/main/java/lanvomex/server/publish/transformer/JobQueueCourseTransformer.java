/*
 * Builds one JobQueueCourse report record from a MatchedCourseMapping. The data comes from the
 * matched student course, with the allowed credit and match control taken from the subrequirement
 * course. Null or empty values are replaced with zero credit or a single space, and text fields
 * are cut to 29 characters. The record also notes which alternate, substitution or equivalent
 * course produced the match, and gets a one-letter pass/fail code derived from added count, earned
 * credit and GPA hours. Com supplies display settings, the condition table and the logger.
 */
package lanvomex.server.publish.transformer;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.audit.JobQueueCourse;
import lanvomex.server.com.Com;
import lanvomex.server.course.AbstractCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.DecimalUtils;
import lanvomex.server.util.JobQueueGpaScaler;

public class JobQueueCourseTransformer implements Transformer<JobQueueCourse, MatchedCourseMapping> {
    private Com com;

    public JobQueueCourseTransformer(Com com) {
        super();
        this.com = com;
    }

    @Override
    public JobQueueCourse transform(MatchedCourseMapping mcm) {
        JobQueueCourse jobqCourse = new JobQueueCourse();
        SubRequirementCourse subreqCourse = mcm.getSubreqCourse();
        StudentCourse matchedCourse = mcm.getStudentCourse();

        jobqCourse.setAdjustedCourse(matchedCourse.isAdjCrs());
        // condition codes
        jobqCourse.setCondCodes(matchedCourse.getConds().getBitSet());

        // YT
        jobqCourse.setYt(matchedCourse.getYearTerm().toString());
        // EDITYT
        jobqCourse.setEditYt(matchedCourse.getYearTerm().editYearTerm(com, 2));
        // COURSE
        jobqCourse.setCourse(matchedCourse.getCourseID());
        // PSEUDO
        jobqCourse.setPseudo(matchedCourse.isPseudo());

        if (subreqCourse.getMatchctl() == 'S') {
            jobqCourse.setSuppressCredit(true);
        }
        // Sets the flag from the match control alone, so any code other than 'S' leaves it false.
        jobqCourse.setSuppressCredit(subreqCourse.getMatchctl() == 'S');
        // XCOURSE
        if (StringUtils.isNotBlank(matchedCourse.getXCourse())) {
            jobqCourse.setXcourse(matchedCourse.getXCourse());
        }
        // Null credits become DecimalUtils.ZERO, so the record never holds a null registered or
        // earned credit.
        if (matchedCourse.getRegisteredCredit() == null) {
            jobqCourse.setRcredit(DecimalUtils.ZERO);
        } else {
            jobqCourse.setRcredit(matchedCourse.getRegisteredCredit());
        }
        if (matchedCourse.getEarnedCredit() == null) {
            jobqCourse.setCredit(DecimalUtils.ZERO);
        } else {
            jobqCourse.setCredit(matchedCourse.getEarnedCredit());
        }
        /* EVALFLG */
        jobqCourse.setEvalflg(StringUtils.defaultIfEmpty(matchedCourse.getEvalflg(), " "));
        /* SOURCEID */
        jobqCourse.setSourceId(StringUtils.defaultIfEmpty(matchedCourse.getOrigSourceId(), " "));
        /* SOURCECD */
        jobqCourse.setSourceCd(StringUtils.defaultIfEmpty(matchedCourse.getOrigSourceCd(), " "));
        /* ACREDIT */
        jobqCourse.setAcredit(subreqCourse.getAllowedCredit());
        /* GPAHRS */
        jobqCourse.setGpahrs(matchedCourse.getGpaHours());
        /* GPAPTS */
        jobqCourse.setGpapts(matchedCourse.getGpaPoints());
        /* GPA */
        jobqCourse.setGpa(JobQueueGpaScaler.scaleGpa(matchedCourse.getGpa(), com));
        /* GRADE */
        jobqCourse.setGrade(StringUtils.defaultIfEmpty(matchedCourse.getGrade(), " "));
        // which to report
        if(StringUtils.isNotBlank(matchedCourse.getReportedGrade())) {
            // Prefers the reported grade. Otherwise it reuses the grade set above, which was
            // already defaulted to a space.
            jobqCourse.setRgrade(matchedCourse.getReportedGrade());
        } else {
            jobqCourse.setRgrade(jobqCourse.getGrade());
        }
        /* IP - in progress, condition code 6 */
        jobqCourse.setIp(matchedCourse.getConds(Com.XIP) ? "I" : " ");
        /* WHATIF - condition code 18 */
        if (matchedCourse.getConds(Com.XWHATIF)) {
            // A configured what-if character wins over the table. A space means none is
            // configured, and entry 18 of the condition table is used instead.
            if (com.getWhatifcc() != ' ') {
                jobqCourse.setWhatif(String.valueOf(com.getWhatifcc()));
            } else {
                jobqCourse.setWhatif(com.getCondtb(18));
            }
        } else {
            jobqCourse.setWhatif(" ");
        }
        /* CTITLE */
        jobqCourse.setCtitle(StringUtils.left(matchedCourse.getTitle(), 29));

        // StringUtils.left keeps the first 29 characters, so a 35-character title loses its last
        // 6. A null title stays null.
        jobqCourse.setRtitle(StringUtils.left(matchedCourse.getReferenceTitle(), 29));
        jobqCourse.setCLine(StringUtils.left(matchedCourse.getCLine(), 29));
        /* MEMO */
        jobqCourse.setMemo(matchedCourse.getMemo());

        jobqCourse.setSkipCourse(matchedCourse.isSkipCourse());

        // set the Alternate course
        if (mcm.isMatchedAlt()) {
            // The match kinds are checked in order: alternate, then substitution, then equivalent.
            // Only the first one that applies sets the alternate title, and if none applies it
            // stays unset.
            int altIndex = mcm.getMatchedAltIndex();
            String altCourse = matchedCourse.getAltCourse().get(altIndex).getCourseID();
            // The trace check keeps the message strings from being built when tracing is off.
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Course was matched on an AltCourse:");
                com.getLogger().trace("Now setting altTitle of course: [" + matchedCourse + "] to [" + altCourse + "].");
            }
            jobqCourse.setAlttitle(StringUtils.left(altCourse, 29));
        } else if (mcm.isMatchedSub()) {
            String subCourse =
                matchedCourse.getSubCourse().get(mcm.getMatchedSubstitutionCourseIndex()).getCourseID();
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Course was matched on a SubCourse:");
                com.getLogger()
                    .trace("Now setting altTitle of course: [" + matchedCourse + "] to [" + subCourse + "].");
            }
            jobqCourse.setAlttitle(subCourse);
        } else if (mcm.isMatchedEquiv()) {
            if (com.getLogger().isTraceEnabled()) {
                com.getLogger().trace("Course was matched to an Equivalent Course:");
                com.getLogger().trace(
                    "Now setting altTitle of course: [" + matchedCourse + "] to [" + mcm.getMatchedEquivCourseID()
                        + "].");
            }
            jobqCourse.setAlttitle(mcm.getMatchedEquivCourseID());
        }
        // STITLE : Substitution Text - corrected to the substitution course matched in this run.
        int subIndex = mcm.getMatchedSubstitutionCourseIndex();
        // A negative index means no substitution matched, so the substitution text is left as it
        // is.
        if ( subIndex >= 0 ) {
            AbstractCourse matchedSubcourse =
                    mcm.getStudentCourse().getSubCourse(subIndex);
            // This has to run before the substitution title is read below, so that the title
            // reflects the substitution matched in this run.
            matchedCourse.correctSubtext(matchedSubcourse.getCourseCompare());
        }

        jobqCourse.setStitle(StringUtils.left(matchedCourse.getSubstText(), 29));

        // course exception notes
        jobqCourse.setCourseExceptionNotes(StringUtils.left(matchedCourse.getCLine(), 29));
        char passFail = ' ';
        // A positive added count or any earned credit counts as passing. Nonzero GPA hours give
        // 'G', otherwise in-progress gives 'I', what-if gives 'W', and anything else 'P'. For
        // example, 3.0 earned credits, 0 GPA hours and in progress give 'I'.
        if (matchedCourse.getAddCount() > 0 
            || !DecimalUtils.equalsZero(matchedCourse.getEarnedCredit())) {
            // credit was earned or added, so it was a passing grade.
            if (!DecimalUtils.equalsZero(matchedCourse.getGpaHours())) {
                passFail = 'G';
            } else if (matchedCourse.isInProgress()) {
                passFail = 'I';
            } else if (matchedCourse.isWhatIf()) {
                passFail = 'W';
            } else {
                passFail = 'P';
            }
        } else if (matchedCourse.getAddCount() <= 0 && DecimalUtils.equalsZero(matchedCourse.getEarnedCredit())) {
            if (!DecimalUtils.equalsZero(matchedCourse.getGpaHours())) {
                passFail = 'F';
            } else {
                passFail = 'N';
            }
        }
        jobqCourse.setPassfail(Character.toString(passFail));

        jobqCourse.setAddct(matchedCourse.getAddCount());

        return jobqCourse;
    }

}
