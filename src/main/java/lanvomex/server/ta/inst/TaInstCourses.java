/*
 * Holds one institution's transfer courses together with the context used to evaluate them: the
 * student, Com, excess credit and acad-rec manager. addCourse tracks the lowest year-term seen and
 * overwrites each course's institution id and code with the group's padded values. setSourceId and
 * setSourceCd must therefore be called before courses are added, as TaInstCollator does.
 */
package lanvomex.server.ta.inst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.student.Student;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.util.CourseAcadrecManager;
import lanvomex.server.ta.util.ExcessCredit;
import lanvomex.server.yearterm.CatalogYearTerm;

public class TaInstCourses {

    private List<TransferCourse> transferCourses;
    private String sourceId;
    private String sourceCd;
    private Student student;
    /**
     * A value set here becomes the starting point that later addCourse calls compare against.
     */
    public void setLowyt(CatalogYearTerm lowyt) {
        this.lowyt = lowyt;
    }

    private CatalogYearTerm lowyt = null;
    private Com com;
    private ExcessCredit excess;
    private CourseAcadrecManager acadrecManager;

    /**
     * The list is null only after setTransferCourses(null), so sorting is then skipped instead of
     * throwing.
     */
    public void sortCourses(Comparator<TransferCourse> comparator) {
        if (transferCourses != null)
            Collections.sort(this.transferCourses, comparator);
    }

    public TransferCourse getTransferCoursesAt(int index) {
        return this.transferCourses.get(index);
    }

    public TaInstCourses() {
        this.transferCourses = new ArrayList<TransferCourse>();
    }

    /**
     * Return the lowest yearterm of the collection
     */
    public CatalogYearTerm getLowyt() {
        return lowyt;
    }

    /**
     * The first course sets lowyt, and later courses replace it only when strictly lower. lowyt
     * keeps a reference to the course's own year-term object.
     */
    public void addCourse(TransferCourse course) {
        if (lowyt == null) {
            lowyt = course.getYearTerm();
        } else if (lowyt.compare(course.getYearTerm()) > 0) {
            lowyt = course.getYearTerm();
        }

        // Before the source setters run, both fields are null and the course's id and code are
        // overwritten with null.
        course.setInstid(sourceId);
        course.setInstcd(sourceCd);

        this.transferCourses.add(course);
    }

    /**
     * @return the transferCourses
     */
    public List<TransferCourse> getTransferCourses() {
        return transferCourses;
    }

    /**
     * @param transferCourses
     *            the transferCourses to set
     */
    public void setTransferCourses(List<TransferCourse> transferCourses) {
        // Replacing the list does not recompute lowyt.
        this.transferCourses = transferCourses;
    }

    public boolean hasMembers() {
        return this.transferCourses.size() > 0;
    }

    /**
     * @return the sourceId
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * @param sourceId
     *            the sourceId to set
     */
    public void setSourceId(String sourceId) {
        // commons-lang rightPad pads with spaces to 8 characters, leaves longer values unchanged
        // and returns null for null. For example, "AB" becomes "AB" followed by six spaces.
        this.sourceId = StringUtils.rightPad(sourceId, 8);
    }

    /**
     * @return the sourceCd
     */
    public String getSourceCd() {
        return sourceCd;
    }

    /**
     * @param sourceCd the sourceCd to set
     */
    public void setSourceCd(String sourceCd) {
        // The code is padded to 3 characters in the same way.
        this.sourceCd = StringUtils.rightPad(sourceCd, 3);
    }

    public Com getCom() {
        return com;
    }

    public void setCom(Com com) {
        this.com = com;
    }

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public void setExcessCredit(ExcessCredit excess) {
        this.excess = excess;
    }

    public ExcessCredit getExcessCredit() {
        return excess;
    }

    public void setAcadrecManager(CourseAcadrecManager acadrecManager) {
        this.acadrecManager = acadrecManager;
    }

    public CourseAcadrecManager getAcadrecManager() {
        return acadrecManager;
    }

}
