/*
 * Turns a grade-master row whose action is "F" into a flag grade rule, carrying its grade,
 * condition codes from the row's condg string and its effective date range. The accept and reject
 * condition sets start out with no codes, and the finished rule is dumped to the debug log.
 */
package lanvomex.server.rules.grade;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.support.Gmaster;
import lanvomex.server.com.Com;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.ConditionCodeSet;
import lanvomex.server.yearterm.EffectiveDateRange;

public class GradeFlagTransformer implements Transformer<GradeRule, Gmaster> {
	Com com;
	
	public GradeFlagTransformer(Com com) {
		this.com = com;
	}
	@Override
	public GradeRule transform(Gmaster input) {
		GradeRule rule = new GradeRule();
		// The check is null-safe, so a row with a null or any other action yields null instead of
		// a rule.
		if(!StringUtils.equals("F", input.getAction()))
			return null;

		if(StringUtils.isNotEmpty(input.getGrade()))
			rule.setGrade(input.getGrade());

		rule.setCondg(new ConditionCodeSet(com.getCondtb(),StringUtils.defaultString(input.getCondg())));
		rule.setEffdte(EffectiveDateRange.getInstance(input.getEffdte(), com));
		rule.setAc(new ConditionCodeSet(com.getCondtb()));
		rule.setRc(new ConditionCodeSet(com.getCondtb()));
		this.com.getLogger().debug(rule.dump());
		return rule;
	}

}
