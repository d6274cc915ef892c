/*
 * Turns a StuException row into a StudentException for the current Com context, or returns null
 * when the row is skipped. setCom must be called before transform. Rows with action "M" are
 * dropped, as are rows whose dpmask, dprog or institution code do not match com. For a row dropped
 * by those matching checks, an action containing C, S or E sets com's force-full-course-processing
 * flag as a side effect. Kept rows get defaulted strings, zeroed counts when values are absent,
 * condition code sets built from com's table, and course rows mapped through
 * StudentExceptionCourseTransformer.
 */
package lanvomex.server.student.transformer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.student.StuExcCourse;
import lanvomex.apis.student.StuException;
import lanvomex.server.com.Com;
import lanvomex.server.student.StudentException;
import lanvomex.server.student.StudentExceptionCourse;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.util.DarsStringUtils;

public class StudentExceptionTransformer implements Transformer<StudentException, StuException> {
    /**
     * Null until setCom is called; transform throws IllegalStateException while it is null.
     */
    private Com com;
    private StudentExceptionCourseTransformer stuExcCourseTransformer = new StudentExceptionCourseTransformer();

    @Override
    public StudentException transform(StuException stuExcRow) {

        // The Com check runs before the null-row check, so even a null row throws when com is
        // unset.
        if (com == null) {
            throw new IllegalStateException("Com table not initialized in StudentExceptionTransformer");
        }
        if (stuExcRow == null) {
            return null;
        }

        if (com.getLogger().isTraceEnabled()) {
            // The format indexes do not follow argument order: dprog (10) and dpmask (11) print
            // before rname, psname, course and rcourse (5 to 8), and cline (9) prints last.
            com.getLogger().trace(String.format("StuExc: %1$2s %2$-2s %3$1s %4$1s %10$-15s %11$-15s %5$-15s %6$-15s %7$-15s %8$-15s %9$s",
                    stuExcRow.getUserSeqNo(),
                    stuExcRow.getCtlcd(),
                    stuExcRow.getAction(),
                    stuExcRow.getRuflg(),
                    stuExcRow.getRname(),
                    stuExcRow.getPsname(),
                    stuExcRow.getCourse(),
                    stuExcRow.getRcourse(),
                    stuExcRow.getCline(),
                    stuExcRow.getDprog(),
                    stuExcRow.getDpmask()
            ));
        }


        StudentException studentExc = new StudentException();

        // An "M" row returns before any matching, so it never reaches
        // requiresFullCourseProcessing.
        if (StringUtils.equals(stuExcRow.getAction(), "M")){
            return null;
        }

        // if the exception dpmask is not blank it must match the com dpmask
        if (StringUtils.isNotBlank(stuExcRow.getDpmask()) && !DarsStringUtils.equalsTrim(stuExcRow.getDpmask(), com.getDpmask())) {
            com.getLogger().debug("   exception discarded. com dpmask not equal [" + stuExcRow.getDpmask() + "] [" + com.getDpmask() + "]");
            requiresFullCourseProcessing(stuExcRow);
            return null;
        }
        // same check for the exception dprog
        if (StringUtils.isNotBlank(stuExcRow.getDprog()) && !DarsStringUtils.equalsTrim(stuExcRow.getDprog(), com.getDprog())) {
            com.getLogger().debug("   exception discarded. com dprog not equal [" + stuExcRow.getDprog() + "] [" + com.getDprog() + "]");
            requiresFullCourseProcessing(stuExcRow);
            return null;
        }

        // Check of instcd or hinstcds
        if ((com.getHinstcdsw() == 'E') || (com.getHinstcdsw() == 'B')) {
            // com instcd or hinstcd must match STUEXC instcd field
            if (!DarsStringUtils.equalsTrim(com.getInstcd(), stuExcRow.getInstcd())
                    && !DarsStringUtils.equalsTrim(com.getHinstcd(), stuExcRow.getInstcd()) ) {
                com.getLogger().debug("   exception discarded. com h/instcd not equal [" + stuExcRow.getInstcd() + "] [" + com.getHinstcd() + "/" + com.getInstcd() + "]");
                requiresFullCourseProcessing(stuExcRow);
                return null;
            }
        } else {
            // com instcd must match STUEXC instcd field
            if (!DarsStringUtils.equalsTrim(com.getInstcd(), stuExcRow.getInstcd())) {
                com.getLogger().debug("   exception discarded. com instcd not equal [" + stuExcRow.getInstcd() + "] [" + com.getInstcd() + "]");
                requiresFullCourseProcessing(stuExcRow);
                return null;
            }
        }
        // we have a keeper...

        studentExc.setUserSeqNo(stuExcRow.getUserSeqNo());
        studentExc.setCourse(StringUtils.defaultString( stuExcRow.getCourse() ));
        studentExc.setRcourse(StringUtils.defaultString( stuExcRow.getRcourse() ));

        studentExc.setCtlcd(StringUtils.defaultString( stuExcRow.getCtlcd() ));
        studentExc.setRname(StringUtils.defaultString( stuExcRow.getRname() ));
        studentExc.setPsname(StringUtils.defaultString( stuExcRow.getPsname() ));
        studentExc.setCline(StringUtils.defaultString( stuExcRow.getCline() ));
        studentExc.setYt(StringUtils.defaultString( stuExcRow.getYeartm() ));
        studentExc.setAuthCode(StringUtils.defaultString( stuExcRow.getAuthCode() ));
        // Each char field takes the first character, with null or empty mapped to a space; for
        // example, assignc "AB" gives 'A'. assignc2 is taken from the match control column.
        studentExc.setAssignc(StringUtils.defaultIfEmpty( stuExcRow.getAssignc(), " " ).charAt(0));
        studentExc.setAssignc2(StringUtils.defaultIfEmpty( stuExcRow.getMatchctl(), " " ).charAt(0));
        studentExc.setMaxhrsck(StringUtils.defaultIfEmpty( stuExcRow.getMaxhrsck(), " " ).charAt(0));

        // copy hours and gpa values when present
        if (stuExcRow.getMaxhrs() != null) {
            studentExc.setMaxhrs(stuExcRow.getMaxhrs());
        }
        if (stuExcRow.getReqhrs() != null) {
            studentExc.setReqhrs(stuExcRow.getReqhrs());
        }
        if (stuExcRow.getReqgpa() != null) {
            studentExc.setReqgpa(stuExcRow.getReqgpa());
        }

        // request for 1 or more additional subreq and how many additional times
        // *************************************************************** //
        if (stuExcRow.getReqsrq() == null) {
            studentExc.setReqct(0);
        } else {
            studentExc.setReqct(stuExcRow.getReqsrq().shortValue());
        }

        if (stuExcRow.getReqsrq() == null) {
            studentExc.setMaxct(0);
        } else if (stuExcRow.getMaxct() == null) {
            studentExc.setMaxct(0);
        } else {
            studentExc.setMaxct(stuExcRow.getMaxct().shortValue());
        }

        if (stuExcRow.getReqsrq() == null) {
            studentExc.setVal(0);
        } else if (stuExcRow.getVal() == null) {
            studentExc.setVal(0);
        } else {
            studentExc.setVal(stuExcRow.getVal().shortValue());
        }
        // *************************************************************** //

        studentExc.setAc1(StringUtils.defaultString( stuExcRow.getAc1() ));
        studentExc.setAc2(StringUtils.defaultString( stuExcRow.getAc2() ));
        studentExc.setRc1(StringUtils.defaultString( stuExcRow.getRc1() ));
        studentExc.setRc2(StringUtils.defaultString( stuExcRow.getRc2() ));

        // Each pair is concatenated after both parts were defaulted to empty strings. For example,
        // ac1 "AB" and ac2 "C" build a set from "ABC" against com's condition table.
        studentExc.setAc(new ConditionCodeSet(com.getCondtb(), StringUtils.defaultString( studentExc.getAc1()+studentExc.getAc2() ) ));
        studentExc.setRc(new ConditionCodeSet(com.getCondtb(), StringUtils.defaultString( studentExc.getRc1()+studentExc.getRc2() ) ));

        studentExc.setMemo(StringUtils.defaultString( stuExcRow.getMemo() ));
        studentExc.setLastModUser(stuExcRow.getLastModUser());
        studentExc.setLastModDate(stuExcRow.getLastModDate());

        studentExc.setCourseList(transformCourses(stuExcRow));
        return studentExc;
    }

    /**
     * A null action leaves the flag alone; this class only ever sets it to true.
     */
    private void requiresFullCourseProcessing(StuException stuExcRow) {
        if (StringUtils.containsAny(stuExcRow.getAction(), "CSE")) {
            com.setForceFullCourseProcessing(true);
        }
    }

    /**
     * Produces one entry per StuExcCourse in source order. getStuExcCourses must return a non-null
     * collection for the loop to run.
     */
    private List<StudentExceptionCourse> transformCourses(StuException stuExcRow) {
        List<StudentExceptionCourse> studentExceptionCourseList = new ArrayList<StudentExceptionCourse>();

        for (StuExcCourse stuExcCourse : stuExcRow.getStuExcCourses())   {
            StudentExceptionCourse studentExceptionCourse = stuExcCourseTransformer.transform(stuExcCourse);
            studentExceptionCourseList.add(studentExceptionCourse);
        }

        return studentExceptionCourseList;
    }

    public Com getCom() {
        return com;
    }

    public void setCom(Com com) {
        this.com = com;
    }

}
