/*
 * Overwrites a matched existing XY line's limits and flags with the new line's values; condition
 * code, pseudo name and series are not copied.
 */
package lanvomex.server.rules.limit;

public class ExcXYLimitTransformer extends XYLimitTransformer {
	@Override
	void updateExistingLimit(XYLine existingLimit, XYLine newLimit) {
		existingLimit.setAssignM(newLimit.getAssignM());
		existingLimit.setMaxCourses(newLimit.getMaxCourses());
		existingLimit.setMaxGroups(newLimit.getMaxGroups());
		existingLimit.setMaxHours(newLimit.getMaxHours());
		existingLimit.setMaxSubReqs(newLimit.getMaxSubReqs());
		existingLimit.setSkipDup(newLimit.getSkipDup());
		existingLimit.setYFlag(newLimit.getYFlag());
	}
}
