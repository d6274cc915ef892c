/*
 * Converts one StuAcadrec row into a StudentCourse, using the shared Com object for filtering and
 * defaults. transform first drops rows whose year-term is not earlier than com's last academic
 * year-term. It then copies key and row fields with defaults, adds condition codes and, for eval
 * flag "E", applies evaluation-group data through setEvalGrpVars. Finally it collects the non-null
 * iflg values and up to three alternate courses. AuditOnlyCourseTransformer reuses transform after
 * its own filtering and reads the package-visible com field.
 */
package lanvomex.server.student.transformer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAcadrecPK;
import lanvomex.apis.student.StuEgrpCourse;
import lanvomex.apis.student.StuEvalgrp;
import lanvomex.server.com.Com;
import lanvomex.server.course.SimpleCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.yearterm.CatalogYearTerm;

public class StudentCourseTransformer implements Transformer<StudentCourse, StuAcadrec> {
    /**
     * Non-null once the constructor returns; transform and processAltCourse dereference it on
     * every call.
     */
    Com com;

    public StudentCourseTransformer(Com com) {
        if (com == null) {
            throw new IllegalStateException("Null COM table passed to Constructor.  StudentCourseTransformer can not be created.");
        }
        this.com = com;
    }

    @Override
    public StudentCourse transform(StuAcadrec sa) {
        StuAcadrecPK sapk = sa.getComp_id();

        // discard course unless its year-term is earlier than the com last academic year-term
        if ((com.getLacadyt() != null) && (!StringUtils.isBlank(com.getLacadyt().toString()))) {
            // A course is kept only when lacadyt is strictly greater than its year-term, so a
            // course in the same term as lacadyt is dropped. When lacadyt is null or blank, this
            // filter is skipped and every course passes.
            if (! com.getLacadyt().greaterThan(new CatalogYearTerm(sapk.getCrsYt()))) {
                return null;
            }
        }

        // transform course
        StudentCourse sc = new StudentCourse(sapk.getCrsYt(), sapk.getCrsNum(), com);

        // These three key fields are stored trimmed, with null mapped to an empty string.
        sc.setInstid(    StringUtils.defaultString( StringUtils.trimToEmpty( sapk.getSourceId())));
        sc.setInstcd(    StringUtils.defaultString( StringUtils.trimToEmpty( sapk.getSourceCd())));
        sc.setDpmask(    StringUtils.defaultString( StringUtils.trimToEmpty( sapk.getCdpmask())));
        // The sequence is not trimmed, and a null sequence becomes "000".
        sc.setSequence(  StringUtils.defaultString(                         sapk.getCrsSeq(), "000"));
        sc.setSection(   sa.getSection());
        // sort section is the first character of the section, blanks treated as "0"
        if (com.isSectionSort()) {
            // Examples: section "A12" gives "A", section " 5" gives " " and then "0", and a null
            // or empty section gives "0" through defaultIfEmpty.
            sc.setSortSection(StringUtils.replace(
                    StringUtils.defaultIfEmpty(
                            StringUtils.left(sc.getSection(), 1),
                            "0"
                    ),
                    " ", "0"
            ));
        } else {
            sc.setSortSection("0");
        }
        // The pseudo flags compare case-insensitively, so "p" and "P" both give true, while null
        // or any other value gives false.
        sc.setPseudo(     StringUtils.equalsIgnoreCase("P", sa.getPflg()));

        sc.setRegisteredCredit(  sa.getRcredit());
        // A null or empty grade becomes a single space rather than null; the reported grade is
        // handled the same way.
        sc.setGrade(             StringUtils.defaultIfEmpty(sa.getGrade(), " "));
        sc.setReportedGrade(     StringUtils.defaultIfEmpty(sa.getRgrade(), " "));
        sc.setReferenceText(     sa.getRtext());
        sc.setCLine(             sa.getCline());
        sc.setMemo(              sa.getMemo());
        sc.setXCourse(           sa.getXcourse());
        sc.setXPseudo(           StringUtils.equalsIgnoreCase("P", sa.getXpflg()));
        sc.setEarnedCredit(      sa.getEcredit());
        sc.setGpaHours(          sa.getGpahrs());
        sc.setGpaPoints(         sa.getGpapts());
        sc.setLinkno(            sa.getLinkno());
        sc.setReferenceTitle(    sa.getRtitle());
        sc.setTitle(             StringUtils.defaultString( sa.getCtitle()));
        sc.setEvalflg(           sa.getEvalflg());
        sc.setBacc(              sa.getBacc());
        sc.setActc(              sa.getActc());
        sc.setAgclc(             sa.getAgclc());
        sc.setHonors(            sa.getHonors());
        sc.setRepeatf(           sa.getRepeatf());
        sc.setGradeq(            sa.getGradeq());

        // The search key is a separate object built from the row's key values, so later changes to
        // the StudentCourse's key do not alter the row's key object.
        sc.setSearchPk(clonePK(sapk));
        // load in condition codes
        if (StringUtils.isNotEmpty(  sa.getCondc())) {
            sc.addConds(sa.getCondc());
        }

        // Handle a course that was satisfied by an Evaluation Group
        if (StringUtils.equals("E", sc.getEvalflg())) {
            setEvalGrpVars(sa, sc, com);
        }

        // The iflg values keep their 1-to-5 order with nulls skipped, so positions shift: if only
        // iflg2 and iflg4 are set, the list is [iflg2, iflg4].
        List<String> iflags = new ArrayList<String>();
        if (sa.getIflg1() != null) {
            iflags.add(sa.getIflg1());
        }
        if (sa.getIflg2() != null) {
            iflags.add(sa.getIflg2());
        }
        if (sa.getIflg3() != null) {
            iflags.add(sa.getIflg3());
        }
        if (sa.getIflg4() != null) {
            iflags.add(sa.getIflg4());
        }
        if (sa.getIflg5() != null) {
            iflags.add(sa.getIflg5());
        }
        sc.setIflg(iflags);

        sc.setAltCourse(transformAltCourses(sa));

        return sc;
    }

    /**
     * Does nothing when sc is null or the row has no evaluation-group courses. Each entry with a
     * non-null group overwrites the original source id, source code and eval lock, so the last
     * such entry wins. The lock is set, and com's evallock condition code appended to sc's
     * conditions, only when evallock is "L" and the link's dpmask matches com's under
     * DarsStringUtils.equalsTrim. Otherwise the lock is cleared, but a condition code added by an
     * earlier entry remains.
     */
    public static void setEvalGrpVars(StuAcadrec sa, StudentCourse sc, Com com) {
        if (sc != null && ! CollectionUtils.isEmpty(sa.getStuEgrpCourses())) {
            for ( StuEgrpCourse egrpCourse : sa.getStuEgrpCourses() ){
                StuEvalgrp evalgrp = egrpCourse.getStuEvalgrp();
                if ( evalgrp != null ) {
                    sc.setOrigSourceId(evalgrp.getSourceId());
                    sc.setOrigSourceCd(evalgrp.getSourceCd());

                    // Conditionally set an EvalLock (depends on DPMask)
                    if ( StringUtils.equals("L", evalgrp.getEvallock()) && DarsStringUtils.equalsTrim(com.getDpmask(), egrpCourse.getComp_id().getCdpmask()) ) {
                        sc.setEvalLock(true);
                        sc.getConds().add(com.getEvallockc());
                    } else {
                        sc.setEvalLock(false);
                    }
                }
            }
        }
    }

    private StuAcadrecPK clonePK(StuAcadrecPK sapk) {
        StuAcadrecPK sapkClone = new StuAcadrecPK();
        sapkClone.setCdpmask( sapk.getCdpmask() );
        sapkClone.setCrsNum( sapk.getCrsNum() );
        sapkClone.setCrsSeq( sapk.getCrsSeq() );
        sapkClone.setCrsYt( sapk.getCrsYt() );
        sapkClone.setSourceCd( sapk.getSourceCd() );
        sapkClone.setSourceId( sapk.getSourceId() );
        return sapkClone;
    }

    /**
     * Alternates are collected in slot order 1 to 3 and blank slots are skipped, so the list is
     * empty when no alternate is set.
     */
    private List<SimpleCourse> transformAltCourses(StuAcadrec sa) {
        List<SimpleCourse> altCourses = new ArrayList<SimpleCourse>();

        processAltCourse( altCourses, sa.getAcourse1(), sa.getApflg1() );
        processAltCourse( altCourses, sa.getAcourse2(), sa.getApflg2() );
        processAltCourse( altCourses, sa.getAcourse3(), sa.getApflg3() );

        return altCourses;
    }

    /**
     * A course string that is only whitespace counts as blank and is not added.
     */
    private void processAltCourse(List<SimpleCourse> altCourses, String altCourse, String altPseudo) {
        if (StringUtils.isNotBlank( altCourse )) {
            altCourses.add(new SimpleCourse(altCourse, StringUtils.equalsIgnoreCase("P", altPseudo ), com));
        }
    }
}
