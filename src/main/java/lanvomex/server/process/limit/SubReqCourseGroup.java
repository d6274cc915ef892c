/*
 * Sorts one subrequirement's matched course mappings into CourseGroups by their group number.
 * addMatchCourseMapping looks for a group with the mapping's number, creates and appends one if
 * none is found, and then adds the mapping to it. groupTotal is raised for each added mapping
 * whose group number is not zero.
 */
package lanvomex.server.process.limit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lanvomex.server.rules.requirement.CourseGroup;
import lanvomex.server.rules.requirement.MatchedCourseMapping;
import lanvomex.server.rules.requirement.SubRequirement;

public class SubReqCourseGroup {

    private SubRequirement subRequirement;
    private List<CourseGroup> courseGroups;
    /**
     * Counts mappings, not distinct groups: two mappings in group 3 and one in group 0 give 2.
     */
    private int groupTotal;
    private int countTotal;
    private BigDecimal creditTotal;
    
    public SubReqCourseGroup() {
        courseGroups = new ArrayList<CourseGroup>();
        groupTotal = 0;
        countTotal = 0;
        creditTotal = BigDecimal.ZERO;
    }
    
    /**
     * True as soon as any group exists, group 0 included.
     */
    public boolean hasCourseGroups() {
        if (courseGroups.size() == 0) {
            return false;
        }
        return true;
    }

    public SubRequirement getSubRequirement() {
        return subRequirement;
    }

    public void setSubRequirement(SubRequirement subRequirement) {
        this.subRequirement = subRequirement;
    }

    public void addMatchCourseMapping(MatchedCourseMapping matchedCourseMapping, boolean updateTally) {
        int groupNum = matchedCourseMapping.getGroupNum();
        CourseGroup courseGroup = null;
        // The loop does not break, so if the list held two groups with the same number, the last
        // one would win. Groups created here are never duplicated, because a new group is only
        // made when no match is found.
        for (CourseGroup testGroup : courseGroups) {
            if (testGroup.getGroupNum() == groupNum) {
                courseGroup = testGroup;
            }
        }
        // Create a new course group
        if (courseGroup == null) {
            courseGroup = new CourseGroup();
            courseGroup.setGroupNum(groupNum);
            courseGroups.add(courseGroup);
        }
        // Add the course to the course group
        courseGroup.addMatchedCourseMapping(matchedCourseMapping);
        if (groupNum != 0) {
            groupTotal++;
        }
    }

    public List<CourseGroup> getCourseGroups() {
        return courseGroups;
    }

    public void setCourseGroups(List<CourseGroup> courseGroups) {
        this.courseGroups = courseGroups;
    }

    public int getCountTotal() {
        return countTotal;
    }

    public BigDecimal getCreditTotal() {
        return creditTotal;
    }

    public int getGroupTotal() {
        return groupTotal;
    }
    
    
}
