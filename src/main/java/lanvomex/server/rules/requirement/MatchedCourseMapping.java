/*
 * Pairs one student course with the subrequirement course it is matched to, and fixes at creation
 * the count and credit that the match adds. Credit is capped by the subrequirement course's
 * allowed credit and, when the subrequirement uses a maximum, by its max hours. The matching
 * process then records placement state through setters: group number, list index, alternate-group
 * start, matched alternate and substitution indexes, and the in-progress, alternate, substitution
 * and equivalence flags. The public comparators chain private single-key comparators and finish
 * with COURSE_SEQ_ORDER to break ties. Equality requires the very same two mapped objects, so a
 * shallowCopy equals its source.
 */
package lanvomex.server.rules.requirement;

import java.math.BigDecimal;
import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.course.SortableCourse;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Implements SortableCourse by passing GPA, GPA points, alternate GPA and year term straight
 * through to the wrapped student course.
 */
public class MatchedCourseMapping implements SortableCourse {
    /**
     * Compared by reference in equals, together with subreqCourse, so replacing either object
     * makes a mapping unequal to its copies.
     */
    private final StudentCourse studentCourse;

    private final SubRequirementCourse subreqCourse;

    /**
     * Set only in the constructor: 1 when the subrequirement counts courses, otherwise the student
     * course's own add count.
     */
    private int addCount;

    /**
     * Never null after getInstance, because a null source credit is replaced by zero before the
     * caps are applied.
     */
    private BigDecimal addCredit;

    /**
     * Defaults to 0 until the caller assigns a group; shallowCopy carries it over.
     */
    private int groupNum;

    // index of actual list order (SubRequirement, course sequence)
    private int subreqCourseListIndex = 0;

    // index of beginning of alternate group
    private int setBegin = -1;

    // index of mapped alternates
    private int matchedAltIndex = -1;

    /**
     * Read by IP_FIRST and IP_LAST, so it must be set before sorting with any comparator that puts
     * in-progress courses first or last.
     */
    private boolean inProgress = false;

    /**
     * The three matched flags are independent booleans; nothing here stops more than one being
     * true at once.
     */
    private boolean matchedAlt;

    private boolean matchedSub;

    private boolean matchedEquiv;

    private String matchedEquivCourseID;

    /**
     * Stays -1 until the matching process records a substitution; shallowCopy copies the value,
     * including -1.
     */
    private int matchedSubstitutionCourseIndex = -1;

    /**
     * The private comparators below each compare one key with no tie-break; the public ones add
     * COURSE_SEQ_ORDER so that mappings with equal keys still get a stable order.
     */
    private static final Comparator<MatchedCourseMapping> RCREDIT_ASC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            // BigDecimal.compareTo ignores scale, so registered credits of 3.0 and 3.00 count as a
            // tie and go on to the sequence tie-break.
            return mcm1.studentCourse.getRegisteredCredit().compareTo(
                    mcm2.studentCourse.getRegisteredCredit());
        }
    };

    private static final Comparator<MatchedCourseMapping> ECREDIT_ASC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            return mcm1.studentCourse.getEarnedCredit().compareTo(
                    mcm2.studentCourse.getEarnedCredit());
        }
    };

    private static final Comparator<MatchedCourseMapping> ALT_GPA_ASC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            return mcm1.studentCourse.getAltGpa().compareTo(mcm2.studentCourse.getAltGpa());
        }
    };

    private static final Comparator<MatchedCourseMapping> ALT_GPA_DESC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            // Reverses ALT_GPA_ASC by negating its result; BigDecimal.compareTo returns only -1, 0
            // or 1, so the negation cannot overflow.
            return -ALT_GPA_ASC.compare(mcm1, mcm2);
        }
    };

    private static final Comparator<MatchedCourseMapping> GPA_ASC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            return mcm1.studentCourse.getGpa().compareTo(mcm2.studentCourse.getGpa());
        }
    };

    private static final Comparator<MatchedCourseMapping> GPA_DESC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            return -GPA_ASC.compare(mcm1, mcm2);
        }
    };

    private static final Comparator<MatchedCourseMapping> YT_ASC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            // Orders by the student course's catalog year term, earliest first, as defined by
            // CatalogYearTerm.compareTo.
            return mcm1.getYearTerm().compareTo(mcm2.getYearTerm());
        }
    };

    private static final Comparator<MatchedCourseMapping> ALIST_ORDER = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            // Orders by the list index that the matching process stored through
            // setSubreqCourseIndex, not by the subrequirement course's own index.
            return mcm1.getSubreqCourseIndex() - mcm2.getSubreqCourseIndex();
        }
    };

    private static final Comparator<MatchedCourseMapping> IP_FIRST = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            // When both are in progress, or neither is, the result is 0 so that a later key
            // decides; otherwise the in-progress mapping sorts first.
            if (mcm1.isInProgress() == mcm2.isInProgress())
                return 0;
            if (mcm1.isInProgress())
                return -1;
            return 1;
        }
    };

    private static final Comparator<MatchedCourseMapping> IP_LAST = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            return -IP_FIRST.compare(mcm1, mcm2);
        }
    };

    private static final Comparator<MatchedCourseMapping> COURSE_SEQ_ORDER = new Comparator<MatchedCourseMapping>() {
        @SuppressWarnings("deprecation")
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            // Returns 0 straight away for mappings over the same two objects, which includes a
            // mapping and its shallowCopy.
            if (mcm1.equals(mcm2))
                return 0;
            // The student course sequence is the main key; only equal sequences go on to the full
            // StudentCourse comparison.
            int result = mcm1.getStudentCourse().getSequence()
                    .compareTo(mcm2.getStudentCourse().getSequence());
            if (result != 0)
                return result;
            //got here so sequence numbers are the same
            //check other Student Course fields to try to order them
            result = mcm1.getStudentCourse().compareTo(mcm2.getStudentCourse());
            if (result != 0)
                return result;
            // Reaching this point means the two mappings differ, but neither sequence nor
            // StudentCourse ordering separates them. The error is logged through the student
            // course's Com logger and 0 is returned, so a sorted set built with this comparator
            // keeps only one of them.
            if (result == 0)
                mcm1.getStudentCourse()
                        .getCom()
                        .getLogger()
                        .error(
                                "Two Student Courses considered equal: \n     "
                                        + mcm1.getStudentCourse() + "\n" + "     "
                                        + mcm2.getStudentCourse());
            return result;
        }
    };

    private static final Comparator<MatchedCourseMapping> SUBREQ_ORDER = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            // Ascending by the subrequirement's absolute number; SUBREQ_COURSESEQ_DESC negates it
            // to put the highest number first.
            return mcm1.getAbsoluteSubreqNo() - mcm2.getAbsoluteSubreqNo();
        }
    };

    /**
     * Highest GPA first; for example 4.0 sorts before 3.5, and two courses at 3.5 fall back to
     * sequence order.
     */
    public static final Comparator<MatchedCourseMapping> BEST_GPA = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = GPA_DESC.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    public static final Comparator<MatchedCourseMapping> BEST_ALT_GPA = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = ALT_GPA_DESC.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    /**
     * Finished courses come before in-progress ones, then higher GPA, then sequence; an
     * in-progress 4.0 therefore sorts after a finished 2.0.
     */
    public static final Comparator<MatchedCourseMapping> BEST_GPA_IPLAST = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = IP_LAST.compare(mcm1, mcm2);
            if (result == 0)
                result = GPA_DESC.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    /**
     * Moves in-progress mappings below all others and otherwise keeps sequence order.
     */
    public static final Comparator<MatchedCourseMapping> IP_BOTTOM = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = IP_LAST.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    /**
     * Uses the stored list index first, so the caller must set the indexes with
     * setSubreqCourseIndex before sorting, or every mapping ties at 0.
     */
    public static final Comparator<MatchedCourseMapping> ACCEPT_LIST_ORDER = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = ALIST_ORDER.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    public static final Comparator<MatchedCourseMapping> YEAR_TERM_ASC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = YT_ASC.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    /**
     * Negates all of YEAR_TERM_ASC, tie-break included, so mappings in the same term also come out
     * in reverse sequence order.
     */
    public static final Comparator<MatchedCourseMapping> YEAR_TERM_DESC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            return -YEAR_TERM_ASC.compare(mcm1, mcm2);
        }
    };

    /**
     * In-progress mappings first, then earliest year term, then sequence.
     */
    public static final Comparator<MatchedCourseMapping> YEAR_TERM_ASC_IPFIRST = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = IP_FIRST.compare(mcm1, mcm2);
            if (result == 0)
                result = YEAR_TERM_ASC.compare(mcm1, mcm2);
            return result;
        }
    };

    public static final Comparator<MatchedCourseMapping> YEAR_TERM_ASC_IPLAST = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = IP_LAST.compare(mcm1, mcm2);
            if (result == 0)
                result = YEAR_TERM_ASC.compare(mcm1, mcm2);
            return result;
        }
    };

    /**
     * Pure course-sequence order, with the duplicate logging done by COURSE_SEQ_ORDER.
     */
    public static final Comparator<MatchedCourseMapping> PROCESSING_ORDER = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            return COURSE_SEQ_ORDER.compare(mcm1, mcm2);
        }
    };

    public static final Comparator<MatchedCourseMapping> EARNED_CREDIT_ASC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = ECREDIT_ASC.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    /**
     * Only the credit key is negated; ties still go to ascending sequence, unlike YEAR_TERM_DESC,
     * which reverses its tie-break as well.
     */
    public static final Comparator<MatchedCourseMapping> EARNED_CREDIT_DESC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = -ECREDIT_ASC.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    public static final Comparator<MatchedCourseMapping> REGISTERED_CREDIT_ASC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = RCREDIT_ASC.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    public static final Comparator<MatchedCourseMapping> REGISTERED_CREDIT_DESC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = -RCREDIT_ASC.compare(mcm1, mcm2);
            if (result == 0)
                result = COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    /**
     * Both keys are negated: highest absolute subrequirement number first, and within one
     * subrequirement the highest sequence first.
     */
    public static final Comparator<MatchedCourseMapping> SUBREQ_COURSESEQ_DESC = new Comparator<MatchedCourseMapping>() {
        public int compare(MatchedCourseMapping mcm1, MatchedCourseMapping mcm2) {
            int result = -SUBREQ_ORDER.compare(mcm1, mcm2);
            if (result == 0)
                result = -COURSE_SEQ_ORDER.compare(mcm1, mcm2);
            return result;
        }
    };

    /**
     * Private so that every instance passes through getInstance, which computes addCount and
     * addCredit.
     */
    private MatchedCourseMapping(StudentCourse studentCourse, SubRequirementCourse subreqCourse,
            int addCount, BigDecimal addCredit) {
        this.studentCourse = studentCourse;
        this.subreqCourse = subreqCourse;
        this.addCredit = addCredit;
        this.addCount = addCount;
    }

    public static MatchedCourseMapping getInstance(StudentCourse studentCourse,
            SubRequirementCourse subreqCourse) {
        // Worked example: with a count-courses subrequirement, registered credit 4, allowed credit
        // 3 and a max of 2 hours in use, addCount is 1 and addCredit is 2. Without count-courses,
        // earned credit 3 and allowed credit 4 give addCredit 3 and the student course's add
        // count.
        int addCount = 0;
        BigDecimal addCredit = BigDecimal.ZERO;
        final SubRequirement subreq = subreqCourse.getSubRequirement();
        if (subreq.isCountC()) {
            addCount = 1;
            addCredit = studentCourse.getRegisteredCredit();
        } else {
            addCount = studentCourse.getAddCount();
            addCredit = studentCourse.getEarnedCredit();
        }
        // Replacing null with zero keeps the min calls below from throwing on a null receiver.
        if (addCredit == null)
            addCredit = BigDecimal.ZERO;
        // BigDecimal.min throws on a null argument, so the subrequirement course must supply a
        // non-null allowed credit, and max hours must be non-null when isUseMax is true.
        addCredit = addCredit.min(subreqCourse.getAllowedCredit());
        if (subreq.isUseMax())
            addCredit = addCredit.min(subreq.getMaxHours());

        final MatchedCourseMapping matchedCourse = new MatchedCourseMapping(studentCourse,
                subreqCourse, addCount, addCredit);
        return matchedCourse;
    }

    /**
     * Key for SUBREQ_ORDER and therefore for SUBREQ_COURSESEQ_DESC.
     */
    public int getAbsoluteSubreqNo() {
        return getSubrequirement().getAbsoluteSubReqNo();
    }

    /**
     * Returns the same object as getSubRequirement further down; both read it from subreqCourse.
     */
    public SubRequirement getSubrequirement() {
        return getSubreqCourse().getSubRequirement();
    }

    public SubRequirementCourse getSubreqCourse() {
        return subreqCourse;
    }

    public StudentCourse getStudentCourse() {
        return studentCourse;
    }

    public int getAddCount() {
        return addCount;
    }

    public BigDecimal getAddCredit() {
        return addCredit;
    }

    @Override
    public BigDecimal getGpa() {
        return studentCourse.getGpa();
    }
    
    // The gpa points come from the same StudentCourse
    @Override
    public BigDecimal getGpaPoints() {
        return studentCourse.getGpaPoints();
    }

    @Override
    public BigDecimal getAltGpa() {
        return studentCourse.getAltGpa();
    }

    @Override
    public CatalogYearTerm getYearTerm() {
        return studentCourse.getYearTerm();
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    /**
     * Returns 0 only for equal mappings and 1 otherwise, whichever mapping is the receiver, so it
     * gives no usable ordering; sorting relies on the comparators above.
     */
    public int compareTo(SortableCourse sc) {
        //only consider courses equal if they map the very same objects
        if (this.equals(sc))
            return 0;
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        //A matched course mapping is considered equal to another one
        //only if both map the very same student course and subreq course objects
        if (!(o instanceof MatchedCourseMapping))
            return false;
        MatchedCourseMapping cm = (MatchedCourseMapping) o;
        // Uses reference identity (==) on both wrapped objects, not their equals methods.
        if (cm.subreqCourse == subreqCourse && cm.studentCourse == studentCourse)
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the hash codes of both mapped objects, so mappings that are equal here get
        // equal hash codes.
        return 7 * studentCourse.hashCode() + 11 * subreqCourse.hashCode();
    }

    @Override
    public String toString() {
        return studentCourse.toString() + "  :  " + subreqCourse.toString();
    }

    public String dumpString() {
        // Pads the subrequirement course's own list index to four characters, so index 12 becomes
        // "12  ", followed by four spaces and the student course text.
        return StringUtils.rightPad(String.valueOf(subreqCourse.getCourseListIndex()), 4) + "    " + studentCourse.toString();
    }
    
    public SubRequirement getSubRequirement() {
        return subreqCourse.getSubRequirement();
    }

    public Requirement getRequirement() {
        return getSubRequirement().getRequirement();
    }

    /**
     * Returns the stored field, which defaults to 0, not the subrequirement course's list index
     * used in dumpString.
     */
    public int getSubreqCourseIndex() {
        return subreqCourseListIndex;
    }

    public void setSubreqCourseIndex(int subreqCourseIndex) {
        this.subreqCourseListIndex = subreqCourseIndex;
    }

    public void setInProgress(final boolean conds) {
        inProgress = conds;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setMatchedAlt(boolean matchedAlt) {
        this.matchedAlt = matchedAlt;
    }

    public boolean isMatchedAlt() {
        return matchedAlt;
    }

    public void setMatchedSub(boolean matchedSub) {
        this.matchedSub = matchedSub;
    }

    public boolean isMatchedSub() {
        return matchedSub;
    }

    public boolean isMatchedEquiv() {
        return matchedEquiv;
    }

    public void setMatchedEquiv(boolean matchedEquiv) {
        this.matchedEquiv = matchedEquiv;
    }

    public String getMatchedEquivCourseID() {
        return matchedEquivCourseID;
    }

    public void setMatchedEquivCourseID(String matchedEquivCourseID) {
        this.matchedEquivCourseID = matchedEquivCourseID;
    }

    /**
     * returns the index of the course with which the recipient course was matched.
     * 
     * @return index of matched alternate
     */
    public int getMatchedAltIndex() {
        // The value is -1 until setMatchedAltIndex records a match.
        return matchedAltIndex;
    }

    public void setMatchedAltIndex(final int newIndex) {
        matchedAltIndex = newIndex;
    }

    /**
     * returns the index of the course that begins the alternate group.
     * 
     * @return index of the beginning of the alternate group
     */
    public int getSetBegin() {
        // The value is -1 until setSetBegin assigns a group start.
        return setBegin;
    }
    
    public void setSetBegin(final int setBegin) {
        this.setBegin = setBegin;
    }
    
    public void setMatchedSubstitutionCourseIndex(final int matchedSubstitutionCourseIndex) {
        this.matchedSubstitutionCourseIndex = matchedSubstitutionCourseIndex;
    }

    public int getMatchedSubstitutionCourseIndex() {
        return matchedSubstitutionCourseIndex;
    }

    /**
     * performs a copy of this matchedCourse on the StudentCourse and SubreqCourse level.
     * It does not perform a deep copy on extraneous fields which are part of StudentCourse or SubreqCourse.
     * For the purposes of the match algorithm, a "clone" which is not usually a shallow copy
     * is necessary.
     *
     * @return MatchedCourse that is a shallow copy of this but separated from the rest of
     *  the mapped course tree
     */
    public MatchedCourseMapping shallowCopy() {
        // The copy is built through getInstance, so addCount and addCredit are recomputed from the
        // same two objects rather than copied. The equivalence flag and equivalent course ID are
        // copied along with the other flags.
        final MatchedCourseMapping mcmCopy = MatchedCourseMapping.getInstance(this.getStudentCourse(), this.getSubreqCourse());
        // The copy equals this mapping and has the same hash code, so the two collide in
        // hash-based collections. Because the credit is recomputed, the copy's addCredit can
        // differ from this one if the student course or subrequirement has changed since this
        // mapping was created.
        mcmCopy.setGroupNum(this.getGroupNum());
        mcmCopy.setSubreqCourseIndex(this.getSubreqCourseIndex());
        mcmCopy.setSetBegin(this.getSetBegin());
        mcmCopy.setMatchedAltIndex(this.getMatchedAltIndex());
        mcmCopy.setInProgress(isInProgress());
        mcmCopy.setMatchedAlt(isMatchedAlt());
        mcmCopy.setMatchedSub(isMatchedSub());
        mcmCopy.setMatchedEquiv(isMatchedEquiv());
        mcmCopy.setMatchedEquivCourseID(this.getMatchedEquivCourseID());
        mcmCopy.setMatchedSubstitutionCourseIndex(this.getMatchedSubstitutionCourseIndex());
        return mcmCopy;
    }
}
