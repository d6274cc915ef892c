package lanvomex.server.course;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.com.Com;
import lanvomex.server.ta.course.TransferCourse;

/**
 * This class describes a course as it is used in program requirements, defaults, etc. and allows for a range of courses
 * to exist in one course.
 */
public class ComplexMatchCourse {

    /**
     * range is true exactly when rangeCourse is non-null, and both setRangeCourse methods keep the
     * two in step.
     */
    private MatchCourse matchCourse;
    private MatchCourse rangeCourse;

    private boolean range = false;

    /**
     * Constructor with course only.
     *
     * @param course
     */
    public ComplexMatchCourse(String course, Com com) {
        matchCourse = new MatchCourse(course, com);
    }

    /**
     * <br>
     *
     * @param course
     * @param isPseudo
     * @param generatePattern
     * @param title
     */
    public ComplexMatchCourse(final String course, boolean isPseudo, boolean generatePattern, final String title, Com com) {
        matchCourse = new MatchCourse(course, isPseudo, generatePattern, title, com);
    }

    /**
     * <br>
     *
     * @param course
     * @param isPseudo
     * @param generatePattern
     * @param isTaSourceCourse
     * @param title
     */
    public ComplexMatchCourse(final String course, boolean isPseudo, boolean generatePattern, boolean isTaSourceCourse, final String title, Com com) {
        matchCourse = new MatchCourse(course, isPseudo, generatePattern, isTaSourceCourse, title, com);
    }

    /**
     * local Overridden match on TransferCourse class.
     *
     * @param tc
     * @return boolean
     */
    public boolean matchTransfer(final TransferCourse tc) {
        // With a range set, matching goes through the range test instead of the single match
        // course.
        if (range) {
            return matchRange(tc);
        }
        return matchCourse.matchTransfer(tc);
    }

    /**
     * local Overridden match on StudentCourse class.
     *
     * @param sc
     * @return boolean
     */
    public boolean match(final StudentCourse sc) {
        if (range) {
            return matchRange(sc);
        }
        return matchCourse.match(sc);
    }

    /**
     * local Overridden match on SimpleCourse class.
     *
     * @param simple
     * @return boolean
     */
    public boolean match(final SimpleCourse simple) {
        if (range) {
            return compareRange(simple);
        }
        return matchCourse.matchSimple(simple);
    }

    /**
     * local Overridden match on StudentCourse class.
     *
     * @param sc
     * @return boolean
     */
    public boolean matchOriginal(final StudentCourse sc) {
        if (range) {
            return matchOriginalRange(sc);
        }
        return matchCourse.matchOriginal(sc);
    }

    /**
     * Matches the first 8 characters of the student course reference title.
     *
     * @param sc
     * @return boolean
     */
    public boolean matchInstidRef(final StudentCourse sc) {
        // An empty reference title never matches. Otherwise its first 8 characters become a
        // SimpleCourse and go through match, so range rules apply.
        if (StringUtils.isEmpty(sc.getReferenceTitle())) {
            return false;
        }
        SimpleCourse simple = new SimpleCourse(StringUtils.substring(sc.getReferenceTitle(), 0, 8), matchCourse.getCom());
        return match(simple);
    }

    /**
     * Matches the student course title against the match course.
     *
     * @param sc
     * @return boolean
     */
    public boolean matchTitle(final StudentCourse sc) {
        return matchCourse.matchesTitle(sc.title);
    }

    /**
     * Use TransferCourse match values against Range.
     *
     * @param tc
     * @return boolean
     */
    private boolean matchRange(final TransferCourse tc) {
        SimpleCourse stuCourse = tc.determineMatchValues();

        return compareRange(stuCourse);
    }

    /**
     * Use StudentCourse comparitor against Range.
     *
     * @param sc
     * @return boolean
     */
    private boolean matchRange(final StudentCourse sc) {
        SimpleCourse stuCourse = sc.determineMatchValues();

        return compareRange(stuCourse);
    }

    /**
     * Use StudentCourse comparitor against Range and the OriginalCourse
     *
     * @param sc
     * @return boolean
     */
    private boolean matchOriginalRange(final StudentCourse sc) {
        SimpleCourse stuCourse = sc.determineOriginalValues();

        return compareRange(stuCourse);
    }

    /**
     * To compare the range, each "any course" character in the range bounds is replaced by the student course
     * character at the same position, then the student course is checked to be in between.<br>
     * If not then NO Match<br>
     *
     * @param stuCourse
     * @return matches
     *
     */
    boolean compareRange(final SimpleCourse stuCourse) {

        // Pseudo courses never fall inside a range.
        if (stuCourse.isPseudo()) {
            return false;
        }
        // Initialize the course from matchCourse
        StringBuilder sbCourseCompare = new StringBuilder(StringUtils.replaceChars(matchCourse.courseCompare, matchCourse.getCom().getBlankc(), ' '));

        // Determine if the comparison needs to happen for at any
        int index = sbCourseCompare.indexOf(matchCourse.getCom().getAnyCString());
        // Each any-course character in the low bound takes the student's character at that
        // position, so it always compares equal. Writing ? for it, "MATH1?0" against "MATH150"
        // becomes "MATH150". Positions past the end of the student value stay as they are.
        while (index > -1 && index < stuCourse.getCourseCompare().length()) {
            sbCourseCompare.setCharAt(index, stuCourse.getCourseCompare().charAt(index));
            index = sbCourseCompare.indexOf(matchCourse.getCom().getAnyCString(), index + 1);
        }

        // The high bound gets the same blank-to-space and any-course handling as the low bound.
        StringBuilder sbRangeCourse = new StringBuilder(StringUtils.replaceChars(rangeCourse.courseCompare, rangeCourse.getCom().getBlankc(), ' '));

        // Determine if the comparison needs to happen for at any
        index = sbRangeCourse.indexOf(rangeCourse.getCom().getAnyCString());
        while (index > -1 && index < stuCourse.getCourseCompare().length()) {
            sbRangeCourse.setCharAt(index, stuCourse.getCourseCompare().charAt(index));
            index = sbRangeCourse.indexOf(rangeCourse.getCom().getAnyCString(), index + 1);
        }

        // The title must match first. Then a course that matches either bound exactly counts, so
        // the bounds are inclusive even though between itself is strict.
        return matchCourse.matchesTitle(stuCourse.title) &&
                (matchCourse.matchSimple(stuCourse) || rangeCourse.matchSimple(stuCourse)
                || between(stuCourse.courseCompare, sbCourseCompare, sbRangeCourse));

    }

    /**
     * @param stuCourse
     * @param lowCourse
     * @param highCourse
     * @return boolean
     */
    private boolean between(String stuCourse, final StringBuilder lowCourse, final StringBuilder highCourse) {
        // Characters before the first non-blank of the low bound are cut from all three values, so
        // the student's characters at those positions are ignored.
        int bgn = StringUtils.indexOfAnyBut(lowCourse.toString(), " ");
        stuCourse = StringUtils.substring(stuCourse, bgn);
        String lowCourseString = StringUtils.substring(lowCourse.toString(), bgn);
        String highCourseString = StringUtils.substring(highCourse.toString(), bgn);

        // This is plain character order, not numeric. With bounds "MATH100" and "MATH199", both
        // "MATH150" and "MATH15" fall between.
        return stuCourse.compareTo(lowCourseString) > 0 && stuCourse.compareTo(highCourseString) < 0;
    }

    /**
     * @param course
     */
    public void setRangeCourse(final String course) {
        // A blank string clears the range. Otherwise the bound is built with the match course's
        // Com.
        if (StringUtils.isBlank(course)) {
            rangeCourse = null;
            range = false;
        } else {
            setRangeCourse(new MatchCourse(course, matchCourse.getCom()));
        }
    }

    /**
     * @param course
     */
    public void setRangeCourse(final MatchCourse course) {
        if (course == null) {
            rangeCourse = null;
            range = false;
        } else {
            rangeCourse = course;
            range = true;
        }
    }

    /**
     * @return the matchCourse
     */
    public MatchCourse getMatchCourse() {
        return matchCourse;
    }

    /**
     * @return the rangeCourse
     */
    public MatchCourse getRangeCourse() {
        return rangeCourse;
    }

    /**
     * @return the range
     */
    public boolean isRange() {
        return range;
    }

    /**
     * @return courseID
     */
    public String matchCourseID() {
        return matchCourse.getCourseID();
    }

    /**
     * @return rangeCourse
     */
    public String rangeCourseID() {
        // Returns an empty string, not null, when no range is set.
        if (range && rangeCourse != null) {
            return rangeCourse.getCourseID();
        }
        return "";
    }

    /**
     * @return the match course department
     */
    public String getDept() {
        return matchCourse.getCourseDept();
    }

    /**
     * @return the match course number
     */
    public String getCourseNumber() {
        return matchCourse.getCourseNumber();
    }

    /**
     * @return pseudo
     */
    public boolean isPseudo() {
        return matchCourse.isPseudo();
    }

    /**
     * @return title
     */
    public String getTitle() {
        return matchCourse.getTitle();
    }

    /**
     * @return whether the match course contains the derived course character
     */
    public boolean isDercIn() {
        return matchCourse.isDerCIn();
    }

    /**
     * @return whether the match course contains the any course character
     */
    public boolean isAnyCIn() {
        return matchCourse.isAnyCIn();
    }

    /**
     * @return refCourseSet
     */
    public boolean isRefCourseSet() {
        return matchCourse.isRefCourse();
    }

    /**
     * @return refCourseIndex
     */
    public int getRefCourseX() {
        return matchCourse.getRefCourseIndex();
    }

    /**
     * @return merge
     */
    public boolean mergeReferenceCourse() {
        // With a range set, the range course must merge as well. Without one it is not consulted.
        return matchCourse.mergeReferenceCourse() && (!range || rangeCourse.mergeReferenceCourse());
    }

    /**
     *
     * @param overlayCourse
     * @return String
     */
    public String deriveCourseID(String overlayCourse) {
        return matchCourse.deriveCourseID(overlayCourse);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String returnString = matchCourse.getDisplayCourse();
        if (range) {
            // A range prints as "low : high".
            returnString = returnString + " : " + rangeCourse.getDisplayCourse();
        }
        return returnString;
    }

}
