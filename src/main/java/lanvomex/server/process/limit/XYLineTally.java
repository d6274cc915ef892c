package lanvomex.server.process.limit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lanvomex.server.com.Com;
import lanvomex.server.course.StudentCourse;
import lanvomex.server.rules.limit.XYLine;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

/**
 * Running totals of courses, hours and distinct subrequirements charged against one XYLine limit.
 * xyLine must be set before any limit getter or check is used.
 */
public class XYLineTally {
    private XYLine xyLine;
    private List<XYLineTallyMapping> xyLineTallyMappings = new ArrayList<XYLineTallyMapping>();
    private int usedCourses;
    private BigDecimal usedHours;
    private BigDecimal hoursOver;
    private List<SubRequirement> usedSubReqs;

    public XYLineTally() {
        usedHours = BigDecimal.ZERO;
        hoursOver = BigDecimal.ZERO;
        usedSubReqs = new ArrayList<SubRequirement>();
    }
    
    /**
     * Recomputes hoursOver as a side effect on every call. Example: used 14, max 12 gives 2; used
     * 10 gives 0. Reaching a max exactly is allowed; any of the three going over counts as
     * violated.
     */
    public boolean isLimitViolated() {
        hoursOver = DecimalUtils.max(usedHours.subtract(xyLine.getMaxHours()), BigDecimal.ZERO);
        if (usedCourses <= xyLine.getMaxCourses() && 
            usedHours.compareTo(xyLine.getMaxHours()) <= 0 && 
            this.getUsedSubReqs() <= xyLine.getMaxSubReqs()) {
            return false;    
        }
        return true;
    }
    
    public void setXyLine(XYLine xyLine) {
        this.xyLine = xyLine;
    }

    public XYLine getXyLine() {
        return xyLine;
    }

    public int getUsedCourses() {
        return usedCourses;
    }
    public void setUsedCourses(int usedCourses) {
        this.usedCourses = usedCourses;
    }
    public BigDecimal getUsedHours() {
        return usedHours;
    }
    public void setUsedHours(BigDecimal usedHours) {
        this.usedHours = usedHours;
    }
    /**
     * Equality follows SubRequirement equals/hashCode. Because the list keeps repeats, removing
     * one occurrence leaves the subrequirement counted while others remain.
     */
    public int getUsedSubReqs() {
        // Removes the duplicates and then returns the size
        Set<SubRequirement> subreqSet = new HashSet<SubRequirement>(this.usedSubReqs);
        return subreqSet.size();
    }

    public int getMaxCourses() {
        return xyLine.getMaxCourses();
    }
    
    public int getMaxSubReqs() {
        return xyLine.getMaxSubReqs();
    }
    
    public BigDecimal getMaxHours() {
        return xyLine.getMaxHours();
    }
    
    public boolean isSkipDup() {
        return xyLine.isSkipDup();
    }
       
    public List<XYLineTallyMapping> getLineTallyMappings() {
        return xyLineTallyMappings;
    }
    
    /**
     * Keeps insertion order, first by mapping and then by match within it. Removed mappings are
     * left out.
     */
    public List<MatchedCourseMapping> getSortedMatchedCourseMappings() {
        ArrayList<MatchedCourseMapping> orderedMappings = new ArrayList<MatchedCourseMapping>();
        for (XYLineTallyMapping lineTallyMapping : this.getLineTallyMappings()) {
            if (lineTallyMapping.isRemoved()) continue;
            for (MatchedCourseMapping mcm : lineTallyMapping.getMatchedCourseMappings()) {
                orderedMappings.add(mcm);
            }
        }
        return orderedMappings;
    }
    
    public void addLineTallyMapping(XYLineTallyMapping newbie) {
        xyLineTallyMappings.add(newbie);
    }
    
    public boolean isCourseInTally(StudentCourse newStudentCourse,  Com com) {
        // Get mapping where this course exists
        if (getMappingWhereCourseExist(newStudentCourse, com) == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Compares student courses by identity, not equals, and returns the first mapping that holds
     * the course, or null.
     */
    public XYLineTallyMapping getMappingWhereCourseExist(StudentCourse newStudentCourse,  Com com) {
        for (XYLineTallyMapping limitTallyMapping : this.getLineTallyMappings()) {
            if (limitTallyMapping.getStudentCourse() == newStudentCourse) {
                 com.getLogger().trace(String.format("getMappingWhereCourseExist: found student course %1$s.", limitTallyMapping.getStudentCourse()));
                 // This is the tally that contains the course
                 return limitTallyMapping;
            }
        }
        return null;
    }
    
    public void addToTally(StudentCourse newStudentCourse, MatchedCourseMapping newMatchedCourseMapping, Com com) {
        XYLineTallyMapping limitTallyMapping;
        boolean newMatch = true;
        // You might have multiple courses or group of courses that all point to the same
        // StudentCourse (in other words, student got an A in 10ELAA, A in 10ELAB, A in 10ELAC 
        // all to the same studentCourse (10ELA?)).  Limits might be set where they are limited
        // to only use the class once, so you will want to allow it in with multiple subreqs but
        // not to use up more hours.
        limitTallyMapping = this.getMappingWhereCourseExist(newStudentCourse, com);
        if (this.isSkipDup() && limitTallyMapping != null) {
            // SKIPDUP=Y and found that student course already exist
            limitTallyMapping.addMatchedCourseMapping(newMatchedCourseMapping);
            newMatch = false;  // Not a new match
        } else {
            // SKIPDUP=N and is a new mapping OR
            // SKIPDUP=Y and course did not exist in a mapping
            limitTallyMapping = new XYLineTallyMapping();
            limitTallyMapping.addMatchedCourseMapping(newMatchedCourseMapping);
            addLineTallyMapping(limitTallyMapping);  // Make the course part of this limit table
            newMatch = true;                         // A New Match
         }
        // With SKIPDUP=Y, a repeat of an existing student course adds no count or hours. Example:
        // two 3-credit matches to one student course give 3 hours with SKIPDUP=Y and 6 with
        // SKIPDUP=N.
        if (newMatch) {
            // This is one of the following: SKIPDUP=N or 
            // SKIPDUP=Y with new course that did not exist in a mapping
            usedCourses += newMatchedCourseMapping.getAddCount();
            usedHours = usedHours.add(newMatchedCourseMapping.getAddCredit());
        }
        // The subrequirement is recorded on every add, duplicates included, so the count of
        // distinct subrequirements must go through getUsedSubReqs.
        this.usedSubReqs.add(newMatchedCourseMapping.getSubRequirement());
        com.getLogger().trace(String.format("addToTally: usedCourses = %1$s   usedHours = %2$s", usedCourses, usedHours));
    }

    /**
     * With SKIPDUP=Y, this subtracts only what addToTally charged, which is the first match's
     * count and hours. Otherwise it subtracts the sum over every match in the mapping. Only one
     * occurrence of the subrequirement, taken from the first match, leaves usedSubReqs.
     */
    public void removeFromTally(XYLineTallyMapping limitTallyMapping, Com com) {
        com.getLogger().trace(String.format("removeFromTally: isSkipDup: %1$b", this.isSkipDup()));
        // TODO: Looks like this logic also needs to take into account if the course was fuzzy or not.
        // If the course is a fuzzy course, then I am not sure what to do with the subtraction
        // of limit tally
        SubRequirement subreq = null;
        if (this.isSkipDup()) {
            usedCourses -= limitTallyMapping.getUsedCount();
            usedHours = usedHours.subtract(limitTallyMapping.getUsedHours());
        } else {
            // Since it is for SKIPDUP=N, we will have to subtract all mappings listUsedCount
            usedCourses -= limitTallyMapping.getListUsedCount();
            usedHours = usedHours.subtract(limitTallyMapping.getListUsedHours());
        }
        for (MatchedCourseMapping mcm : limitTallyMapping.getMatchedCourseMappings()) {
            if (limitTallyMapping.getStudentCourse() == mcm.getStudentCourse()) {
                subreq = mcm.getSubRequirement();
                break;
            }
        }
        if (subreq != null) {
            this.usedSubReqs.remove(subreq);
        }
        com.getLogger().trace(String.format("removeFromTally: usedCourses = %1$s   usedHours = %2$s", usedCourses, usedHours));
    }

    /**
     * Subtracts this single match's count and credit directly, whatever the SKIPDUP setting.
     */
    public void removeFromTally(MatchedCourseMapping mcm) {
        usedCourses -= mcm.getAddCount();
        usedHours = usedHours.subtract(mcm.getAddCredit());
        this.usedSubReqs.remove(mcm.getSubrequirement());
    }

    public void setHoursOver(BigDecimal hoursOver) {
        this.hoursOver = hoursOver;
    }

    public BigDecimal getHoursOver() {
        return hoursOver;
    }

    @Override
    public String toString() {
        String result = "";
        result += "XYLine Tally:\n";
        result += "Used Subrequirements: {"; 
        boolean startDelimiting = false;
        for (SubRequirement subreq : usedSubReqs) {
         if (startDelimiting) {
             result += ",";
         } else {
             startDelimiting = true;
         }
         result += subreq.getAbsoluteSubReqNo();
        }
        startDelimiting = false;
        result += "}\n";
        result += "Used Hours:" + this.usedHours + '\n';
        result += "Hours Over:" + this.hoursOver + '\n';
        result += "Used Courses:" + this.usedCourses + '\n';
        for (XYLineTallyMapping mapping : xyLineTallyMappings) {
            for (MatchedCourseMapping teenyMapping : mapping.getMatchedCourseMappings()) {
                result += "Used mapping {" + teenyMapping + 
                            "} in absolute subrequirement [" +  teenyMapping.getAbsoluteSubreqNo() + "]" + '\n';
            }
        }
        return result;
    }
}
