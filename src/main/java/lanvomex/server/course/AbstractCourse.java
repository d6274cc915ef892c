package lanvomex.server.course;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.util.DarsStringUtils;

/**
 * A course split into ID, department, number and compare value using positions from Com. Equality
 * uses only ID, pseudo and title.
 */
public abstract class AbstractCourse {

    String courseID = "";
    String courseDept = "";
    String courseNumber = "";
    String courseCompare = "";
    String title = "";
    boolean pseudo;
    Com com;

    /**
     * empty constructor.  requires explicit setting of isPseudo and course.
     */
    public AbstractCourse(Com com) {
        setCom(com);
    }

    /**
     * Constructor with course string only
     *
     * @param course
     */
    public AbstractCourse(String course, Com com) {
        setCom(com);
        // setCom must come first because the split reads positions from Com. initializeCourse runs
        // before any subclass field initializer has run.
        initializeCourse(course, false, "");
    }

    /**
     * Constructor with course and isPseudo boolean.
     *
     * @param course
     * @param pseudo
     */
    public AbstractCourse(String course, boolean pseudo, Com com) {
        setCom(com);
        initializeCourse(course, pseudo, "");
    }

    /**
     * Constructor with course, isPseudo, and title values.
     *
     * @param course
     * @param pseudo
     * @param title
     */
    public AbstractCourse(String course, boolean pseudo, String title, Com com) {
        setCom(com);
        initializeCourse(course, pseudo, title);
    }

    /**
     * handle the variations of the constructors via polymorphic overrides.
     *
     * @param course
     * @param pseudo
     * @param title
     */
    abstract void initializeCourse(final String course, final boolean pseudo, final String title);

    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return pseudo
     */
    public boolean isPseudo() {
        return pseudo;
    }

    /**
     * Set the boolean
     *
     * @param pseudo
     */
    public void setPseudo(final boolean pseudo) {
        this.pseudo = pseudo;
    }

    /**
     * return the course compare value
     *
     * @return courseCompare
     */
    public String getCourseCompare() {
        return courseCompare;
    }

    /**
     * return the course department
     *
     * @return courseDept
     */
    public String getCourseDept() {
        return courseDept;
    }

    /**
     * return the course Number
     *
     * @return courseNumber
     */
    public String getCourseNumber() {
        return courseNumber;
    }

    /**
     * @param course
     * @param pseudo
     */
    public void setCourse(String course, boolean pseudo) {
        // pseudo must be set first, since setCourseID branches on it to decide whether the course
        // is split at all.
        setPseudo(pseudo);
        setCourseID(DarsStringUtils.rtrim(course));
    }

    /**
     * @param course
     */
    private void setCourseID(final String course) {
        if (com.isReferenceArticulation()) {
            // Reference articulation uses the B positions, and its compare value spans from
            // department start through course-number end.
            setCourseID(course, com.getBdeptbgn(), com.getBdeptend(), com.getBcrsbgn(), com.getBcrsend(), com.getBdeptbgn(), com.getBcrsend());
        } else {
            setCourseID(course, com.getDeptbgn(), com.getDeptbgn() + com.getDeptlng(), com.getCrsbgn(), com.getCrsend(), com.getCmprbgn(), com.getCmprend());
        }
    }

    /**
     * Splits the course into department, number and compare parts using the given positions.
     *
     * @param course
     * @param deptbgn
     * @param deptend
     * @param crsbgn
     * @param crsend
     * @param cmprbgn
     * @param cmprend
     */
    protected void setCourseID(final String course, int deptbgn, int deptend, int crsbgn, int crsend, int cmprbgn, int cmprend) {
        String tempCourse = new String();
        courseID = DarsStringUtils.rtrim(course);

        // A pseudo course is not split. Only the compare value is set, and department and number
        // keep their earlier values.
        if (pseudo) {
            courseCompare = StringUtils.defaultIfEmpty(course, "");
        } else {
            if (StringUtils.isNotEmpty(course)) {
                // Padding with Com spaces keeps each field full width when the course is shorter
                // than the positions. E.g. deptbgn 0, deptend 4, crsbgn 4 and crsend 7 split
                // "MATH101" into "MATH" and "101".
                tempCourse = course + com.getSpaces();
                courseDept = StringUtils.substring(tempCourse, deptbgn, deptend);
                courseNumber = StringUtils.substring(tempCourse, crsbgn, crsend);
                // When both compare bounds are zero, the whole padded course becomes the compare
                // value, and its padding is stripped below.
                if (cmprbgn > 0 || cmprend > 0) {
                    courseCompare = StringUtils.substring(tempCourse, cmprbgn, cmprend);
                } else {
                    courseCompare = tempCourse;
                }
            } else {
                courseDept = "";
                courseNumber = "";
                courseCompare = "";
            }
        }
        // Trailing whitespace is always removed, so a compare value never ends in padding.
        courseCompare = StringUtils.stripEnd(courseCompare, null);
    }

    /**
     *
     * @param title
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * @return courseID
     */
    public String getCourseID() {
        return courseID;
    }

    /**
     * sets the com instance
     *
     * @param com
     */
    public final void setCom(final Com com) {
        this.com = com;
    }

    /**
     * Returns the com instance
     *
     * @return com
     */
    public final Com getCom() {
        return com;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AbstractCourse)) {
            return false;
        }
        AbstractCourse ac = (AbstractCourse) o;

        // equals and hashCode both turn a null title into an empty one, so null and empty titles
        // compare and hash alike.
        if (title == null) {
            title = new String();
        }

        return ac.courseID.equals(courseID) && (ac.pseudo == pseudo) && StringUtils.equals(StringUtils.defaultString(ac.title), title);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        if (title == null) {
            title = new String();
        }
        // Must use the same three fields as equals. E.g. a pseudo course with an empty title
        // hashes to 7 * courseID.hashCode() + 1.
        return (7 * courseID.hashCode()) + title.hashCode() + (pseudo ? 1 : 0);

    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Non-pseudo courses print a blank where P would be, so the title keeps its column.
        return courseID + " " + (pseudo ? "P" : " ") + " " + title;
    }
}
