/*
 * Selects which student courses enter transfer evaluation, with rules chosen by the run type
 * (evalrun) and the home mode (evalhome) held in Com. prepareCourseList registers every input
 * course with the acad-rec manager and wraps each approved one as a TransferCourse marked for
 * evaluation. It may also record on Com the institution of the latest approved course. A home
 * course is one whose trimmed institution id matches Com and whose code matches Com's code or,
 * when allowed, its alternate home code.
 */
package lanvomex.server.ta.course;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.util.CourseAcadrecManager;
import lanvomex.server.yearterm.CatalogYearTerm;

public class TransferCourseFilter {

    public static List<lanvomex.server.ta.course.TransferCourse> prepareCourseList(
            List<StudentCourse> courseList,
            CourseAcadrecManager acadrecManager,
            Mref targetMref,
            Com com) {

        if (com.getLogger().isDebugEnabled()) {
            com.getLogger().debug("Begin Transfer Course Filter");
            com.getLogger().debug("evalrun=" + com.getEvalrun() + ", evalhome=" + com.getEvalhome());
        }

        // artHomeFyt is set only when arthometa is 'Y'. It lets approveCourse accept home courses
        // not flagged 'E' up to the target Mref's year-term, even after the run rules have
        // rejected them.
        CatalogYearTerm artHomeFyt = null;
        if (com.getArthometa() == 'Y')
            artHomeFyt = targetMref.getFyt();

        List<TransferCourse> transferCourseList = new ArrayList<TransferCourse>();

        // The binstid search is on only when revartok is set and binstid still equals the "any"
        // value. byt starts at the year-term built from "000000" and climbs to the highest
        // year-term seen among approved courses.
        boolean find_binstid = initFindBinstid(com);
        CatalogYearTerm byt = new CatalogYearTerm("000000");

        for (StudentCourse course : courseList) {

            // Every course is registered before the approval test, whether or not it is approved.
            acadrecManager.addCourse(course.getSearchPk());

            if (approveCourse(course, artHomeFyt, com)) {
                TransferCourse tCourse = new TransferCourse(course);
                // StringUtils.isEmpty is true for both null and "", so either is replaced with
                // Com's blank string.
                if (StringUtils.isEmpty(tCourse.getGrade()))
                    tCourse.setGrade(com.getBlankCString());

                // take the institution of the latest approved course
                if (find_binstid) {
                    // The comparison is strict, so on a tie the course earlier in the list keeps
                    // binstid. byt gets a new CatalogYearTerm built from the string instead of
                    // holding the course's own object.
                    if (tCourse.getYearTerm().greaterThan(byt)) {
                        byt = new CatalogYearTerm(tCourse.getYearTerm().toString());
                        com.setBinstid(tCourse.getInstid());

                        // A null code leaves binstcd as it was, so binstcd can come from an
                        // earlier course than binstid.
                        if (tCourse.getInstcd() != null) {
                            com.setBinstcd(tCourse.getInstcd());
                        }
                    }
                }

                transferCourseList.add(tCourse);
                tCourse.setEvaluate(true);
            }

        }

        return transferCourseList;
    }

    /**
     * Run 'H' approves only through approveCourseEvalrunH. Run 'A' first tries the evalhome rules
     * when evalhome is above a space, then rejects locked courses and accepts non-home ones; any
     * other run does the same lock and home checks. A locked course in those paths returns false
     * at once and skips the arthometa fallback.
     */
    private static boolean approveCourse(StudentCourse course, CatalogYearTerm artHomeFyt, Com com) {

        // Masterfile Evaluation (evalrun='H')
        if (com.getEvalrun() == 'H') {
            if (approveCourseEvalrunH(course, com))
                return true;
        }
        // Audit Evaluation (evalrun='A')
        else if (com.getEvalrun() == 'A') {
            // Artics
            if (com.getEvalhome() > ' ') {
                if (approveCourseEvalrunA(course, com))
                    return true;
            }

            if (course.isEvalLock())
                return false;
            else if (approveForArticulation(course, com))
                return true;

        }
        // Student Evaluation
        else {
            if (course.isEvalLock())
                return false;
            else if (approveForArticulation(course, com))
                return true;
        }

        // compare <= 0 includes courses in the target year-term itself. The fallback is reached
        // only by courses not yet approved and, outside run 'H', only by unlocked ones.
        if (artHomeFyt != null && isHomeCourse(course, com)
                && !StringUtils.equals(course.getEvalflg(), "E")
                && course.getYearTerm().compare(artHomeFyt) <= 0) {
            return true;
        }

        return false;
    }

    /**
     * Approves only courses that are neither home courses nor locked.
     */
    private static boolean approveForArticulation(StudentCourse course, Com com) {
        if (isHomeCourse(course, com)) {
            return false;
        }
        else if (course.isEvalLock()) {
            return false;
        }
        else
            return true;
    }

    /**
     * Masterfile rules by evalhome: 'H' takes home courses not flagged 'E', 'A' takes every home
     * course, and 'E' takes only home courses flagged 'E'. The lock is not consulted, and any
     * other evalhome approves nothing here.
     */
    private static boolean approveCourseEvalrunH(StudentCourse course, Com com) {
        if (com.getEvalhome() == 'H') {
            if (isHomeCourse(course, com) && !StringUtils.equals(course.getEvalflg(), "E"))
                return true;
        }
        else if (com.getEvalhome() == 'A') {
            if (isHomeCourse(course, com))
                return true;
        }
        else if (com.getEvalhome() == 'E') {
            if (isHomeCourse(course, com) && StringUtils.equals(course.getEvalflg(), "E"))
                return true;
        }
        return false;
    }

    /**
     * Unlike the masterfile rules, the audit rules consult the lock. 'H' needs an unlocked home
     * course not flagged 'E'. 'A' takes a home course with a blank or 'C' flag, or a locked one
     * flagged 'E'. 'E' needs a locked home course flagged 'E'.
     */
    private static boolean approveCourseEvalrunA(StudentCourse course, Com com) {
        if (com.getEvalhome() == 'H') {
            if (isHomeCourse(course, com)
                    && !StringUtils.equals(course.getEvalflg(), "E")
                    && !course.isEvalLock())
                return true;
        }
        else if (com.getEvalhome() == 'A') {
            if ((isHomeCourse(course, com) && (StringUtils.isBlank(course.getEvalflg()) || StringUtils.equals(course.getEvalflg(), "C")))
                    || (isHomeCourse(course, com) && course.isEvalLock() && StringUtils.equals(course.getEvalflg(), "E")))
                return true;
        }
        else if (com.getEvalhome() == 'E') {
            if (isHomeCourse(course, com) && course.isEvalLock()
                    && StringUtils.equals(course.getEvalflg(), "E"))
                return true;
        }
        return false;
    }

    private static boolean isHomeCourse(StudentCourse course, Com com) {
        if (equ(course.getInstid(), com.getInstid())
                && checkInstcd(course, com))
            return true;
        else
            return false;
    }

    private static boolean checkInstcd(StudentCourse course, Com com) {
        // && binds tighter than ||, so the alternate home code counts only when hinstcdsw is 'Y'
        // or 'B'. A match on the main code is enough on its own.
        if (equ(course.getInstcd(), com.getInstcd())
                || (com.getHinstcdsw() == 'Y' || com.getHinstcdsw() == 'B')
                && equ(course.getInstcd(), com.getHinstcd()))
            return true;
        else
            return false;
    }

    private static boolean initFindBinstid(Com com) {
        // Com's binstid must be non-null here, or the equals call throws.
        if (com.isRevartok() && com.getBinstid().equals(com.getAnycString()))
            return true;
        return false;
    }

    /**
     * Both values are trimmed and null becomes empty, so null, "" and all-blank strings compare
     * equal.
     */
    private static boolean equ(String val1, String val2) {
        return StringUtils.trimToEmpty(val1).equals(StringUtils.trimToEmpty(val2));
    }
}
