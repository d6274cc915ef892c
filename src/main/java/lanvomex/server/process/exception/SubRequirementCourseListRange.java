/*
 * Computes index ranges in a subrequirement's course list for the exception processors. The list
 * starts with a run of negative courses. getInstance returns the half-open slice [begin, end) that
 * a matching pseudo course governs: from the list start for a negative pseudo course, or from
 * after the negative run for a positive one, up to the pseudo course. For super-force rules that
 * slice is narrowed to start after an earlier pseudo course that precedes a real course.
 * getSetRange instead returns inclusive bounds of the and/or set around one index, where a
 * course's match control character links it to the next course. begin stays -1 whenever no range
 * exists.
 */
package lanvomex.server.process.exception;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.rules.requirement.SubRequirementCourse;
import lanvomex.server.student.StudentException;

public class SubRequirementCourseListRange {

    /**
     * Callers treat a negative begin as "no range found".
     */
    private int begin = -1;
    private int end = -1;

    private static final String andChars = "&";
    private static final String orChars = "|!/";
    public static final String AND_OR_CHARS = "&|!/";

    private SubRequirementCourseListRange() {
    }

    public static SubRequirementCourseListRange getInstance(
            SubRequirementCourse matchingPseudoCourse,
            List<SubRequirementCourse> subreqCourseList, StudentException exc) {
        
        return getInstance(matchingPseudoCourse, subreqCourseList, exc.getExceptionRule().isSuperForce());
    }
    
    
    public static SubRequirementCourseListRange getInstance(
            SubRequirementCourse matchingPseudoCourse,
            List<SubRequirementCourse> subreqCourseList, boolean stopAtPreviousPseudo) {

        SubRequirementCourseListRange subRequirementCourseListRange = new SubRequirementCourseListRange();
        // Starting from the end of the list, find the exception course
        int matchIndex = subreqCourseList.lastIndexOf(matchingPseudoCourse);

        if (matchIndex >= 0) {
            // lastIndexOf uses equals and picks the last occurrence of the matching course.
            int lastReject = findLastRejectCourse(subreqCourseList);

            // E.g. negative courses at 0 and 1, real courses at 2 and 3, a positive pseudo course
            // at 4: lastReject is 1 and the range is [2,4). A negative pseudo at 1 would give
            // [0,1), while a negative match after the run, or any match with no negative run,
            // gives no range.
            if (matchingPseudoCourse.isNeg()) {
                if (lastReject < 0) {
                    return subRequirementCourseListRange;
                }
                if (matchIndex > lastReject) {
                    return subRequirementCourseListRange;
                }
                subRequirementCourseListRange.setBegin(0);
                subRequirementCourseListRange.setEnd(matchIndex);
            } else {
                if (matchIndex <= lastReject) {
                    return subRequirementCourseListRange;
                }
                subRequirementCourseListRange.setBegin(lastReject + 1);
                subRequirementCourseListRange.setEnd(matchIndex);
            }

            if (stopAtPreviousPseudo) {
                findPreviousPseudo(subRequirementCourseListRange, subreqCourseList);
            }
        }
        
        return subRequirementCourseListRange;
    }
    
    /**
     * An index outside the list gives -1/-1, and a course outside any set gives [index, index].
     * E.g. controls '&','&',' ' at 0..2 with index 1 give [0,2]. If the list's last course still
     * carries a set character, the forward scan finds no end and end stays at index.
     */
    public static SubRequirementCourseListRange getSetRange
        (int index, List<SubRequirementCourse> subreqCourseList) {
        
        SubRequirementCourseListRange range = new SubRequirementCourseListRange();
        
        if ((index < 0) || (index >= subreqCourseList.size())) {
        	return range;
        }
        SubRequirementCourse subreqCourse = subreqCourseList.get(index);
        range.setBegin(index);
        range.setEnd(index);

        // not a set
        if (!isSetMember(index, subreqCourseList)) {
        	return range;
        }

        // either & or one of | ! /
        String setChars = determineSetControlChars(index, subreqCourseList);

        // go back to find the beginning of the set
        for (int i = index; i > -1; i--) {
            // looking for the beginning of the set, the first non-matching entry
            if (!StringUtils.contains(setChars, getPreviousMatchctl(i, subreqCourseList))) {
                range.setBegin(i);
                break;
            }
        }

        // go forward to find last member of set
        for (int i = range.getBegin(); i < subreqCourseList.size(); i++) {
            // looking for end of set - the first non matching entry
            if (!StringUtils.contains(setChars, subreqCourseList.get(i).getMatchctl())) {
                range.setEnd(i);
                break;
            }
        }

        return range;
    }

    /**
     * Counts only the leading run: returns the index of its last negative course, or -1 when the
     * list is empty or its first course is not negative.
     */
    private static int findLastRejectCourse(List<SubRequirementCourse> subreqCourseList) {
        int index = -1;

        for (SubRequirementCourse subreqCourse : subreqCourseList) {
            if (!subreqCourse.isNeg()) {
                break;
            }
            index++;
        }

        return index;
    }
    
    /**
     * Scanning back from end-1, pseudo courses met before any real course stay in the range. The
     * first pseudo course found after a real one moves begin just past it. E.g. P0,C1,C2,P3 with
     * begin 0 and end 4: P3 is kept, C2 and C1 are real, so P0 sets begin to 1.
     */
    private static void findPreviousPseudo(
            SubRequirementCourseListRange range, 
            List<SubRequirementCourse> subreqCourseList) {
        
        // Reverse through the list and find the last real course or another
        // pseudo course, those
        // are the bounds for replacing
        boolean foundReal = false;
        for (int i = range.getEnd() - 1; i >= range.getBegin(); i--) {
            SubRequirementCourse subreqCourse = subreqCourseList.get(i);
            if (subreqCourse.isPseudo()) {
                if (foundReal) {
                    range.setBegin(i + 1);
                    return;
                }
            } else {
                foundReal = true;
            }
        }        
    }
    
    
    /**
     * A course is in a set if the previous course links to it or it links to the next one.
     */
    private static boolean isSetMember(int current, List<SubRequirementCourse> subreqCourseList) {
        
        int previous = current - 1;
        return isSetMatchCtl(getPreviousMatchctl(current, subreqCourseList)) || isSetMatchCtl(subreqCourseList.get(current).getMatchctl());
    }

    private static boolean isSetMatchCtl(char matchCtl) {
        return StringUtils.contains(SubRequirementCourseListRange.AND_OR_CHARS, matchCtl);
    }
    
    private static boolean isAndMatchCtl(char matchCtl) {
        return StringUtils.contains(SubRequirementCourseListRange.andChars, matchCtl);
    }
    
    private static char getPreviousMatchctl(
            int i, 
            List <SubRequirementCourse> subreqCourseList) {
        
        char previousMatchctl = ' ';
        
        if (i < 1) {
            previousMatchctl = ' ';
        } else {
            previousMatchctl = subreqCourseList.get(i - 1).getMatchctl();
        }

        return previousMatchctl;
        
    }

    /**
     * The set's kind comes from the first course in the run of linking characters ending at index,
     * or from the previous course when index's own character does not link. isSetMember guarantees
     * index is at least 1 in that case. E.g. controls '&','|',' ' with index 1 walk back to 0 and
     * choose "&".
     */
    private static String determineSetControlChars(
    		int index, 
    		List <SubRequirementCourse> subreqCourseList) {
        
    	int position = -1;
    	
        if (isSetMatchCtl(subreqCourseList.get(index).getMatchctl())) {
            // walk back to the first entry of the run of set control chars
            for (int i = index; i > -1; i--) {
            	position = i;
                if (!isSetMatchCtl(subreqCourseList.get(i).getMatchctl())) {
                    position = i + 1;
                    break;
                }
            }
        } else {
        	position = index - 1;
        }
        
        if (isAndMatchCtl(subreqCourseList.get(position).getMatchctl())) {
        	return andChars;
        } else {
        	return orChars;
        }
    }    
    
    public int getBegin() {
        return begin;
    }
    public void setBegin(int begin) {
        this.begin = begin;
    }
    public int getEnd() {
        return end;
    }
    public void setEnd(int end) {
        this.end = end;
    }
}
