/*
 * Keeps two sets of totals for one student course. usedCount and usedHours hold the add count and
 * credit of only the first mapping added. listUsedCount and listUsedHours sum every mapping added.
 * XYLineTally.removeFromTally subtracts the first pair when SKIPDUP is on and the list pair when
 * it is off.
 */
package lanvomex.server.process.limit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.requirement.MatchedCourseMapping;

/**
 * Represents a mapping between one studentCourse to one or more courses that point to
 * that one studentCourse.
 */
public class XYLineTallyMapping {
    private StudentCourse studentCourse;
    private List<MatchedCourseMapping> matchedCourseMappings = new ArrayList<MatchedCourseMapping>();
    private int usedCount = 0; 
    private BigDecimal usedHours = BigDecimal.ZERO;
    private int listUsedCount = 0;
    private BigDecimal listUsedHours = BigDecimal.ZERO;
    /**
     * Once set, this flag cannot be cleared. XYLineTally.getSortedMatchedCourseMappings leaves out
     * mappings that have it set.
     */
    private boolean removed = false;

    public int getUsedCount() {
        return usedCount;
    }

    public BigDecimal getUsedHours() {
        return usedHours;
    }

    /**
     * Only the list is replaced; studentCourse and the four totals keep their values.
     */
    public void setMatchedCourseMappings(List<MatchedCourseMapping> matchedCourseMappings) {
        this.matchedCourseMappings = matchedCourseMappings;
    }
    
    public StudentCourse getStudentCourse() {
        return studentCourse;
    }
    
    public List<MatchedCourseMapping> getMatchedCourseMappings() {
        return matchedCourseMappings;
    }
    
    /**
     * The first mapping fixes the student course and the single totals; later mappings are not
     * checked against that course. Two mappings of 3 credits each give usedHours 3 and
     * listUsedHours 6.
     */
    public void addMatchedCourseMapping(MatchedCourseMapping matchedCourseMapping) {
        if (studentCourse == null) {
            studentCourse = matchedCourseMapping.getStudentCourse();
            usedCount = matchedCourseMapping.getAddCount();
            usedHours = matchedCourseMapping.getAddCredit();
        } 
        matchedCourseMappings.add(matchedCourseMapping);
        listUsedCount += matchedCourseMapping.getAddCount();
        listUsedHours = listUsedHours.add(matchedCourseMapping.getAddCredit());
    }
    
    public int getListUsedCount() {
        return listUsedCount;
    }
    
    public void setListUsedCount(int listUsedCount) {
        this.listUsedCount = listUsedCount;
    }
    
    public BigDecimal getListUsedHours() {
        return listUsedHours;
    }
    
    public void setListUsedHours(BigDecimal listUsedHours) {
        this.listUsedHours = listUsedHours;
    }
 
    public boolean isRemoved() {
        return removed;
    }
    
    public void setRemoved() {
        this.removed = true;
    }
    
}
