package lanvomex.server.rules.limit;

/**
 * For requirement lines, the first matching definition wins and any later duplicates are dropped.
 */
public class ReqXYLimitTransformer extends XYLimitTransformer {
	/**
	 * Existing requirement limits are left unchanged.
	 */
	@Override
	void updateExistingLimit(XYLine existingLimit, XYLine newLimit){
	}
}
