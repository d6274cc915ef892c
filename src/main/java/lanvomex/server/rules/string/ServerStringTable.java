/*
 * Keeps the rules of the string table and splits them into two lists for later matching. Rules
 * whose type is exactly E, D or = go to similarRules, and every other rule goes to stringRules.
 * The table loads only when the com limit crllim is positive, and its transformer and key come
 * from the two factory methods.
 */
package lanvomex.server.rules.string;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.support.StringTable;
import lanvomex.server.com.Com;
import lanvomex.server.rules.SupportTableAbs;
import lanvomex.server.rules.SupportTableKey;
import lanvomex.server.transform.Transformer;

public class ServerStringTable extends SupportTableAbs<StringRule, StringTable> {

	private List<StringRule> similarRules = new ArrayList<>();// type D, E, =
	private List<StringRule> stringRules = new ArrayList<>();// all other types
	// separates the duplicate/equivalent rules from the other rules
	@Override
	public void separateRules() {
		// With no rules the method returns before resetting, so both lists keep whatever they held
		// before.
		if(rules.size()==0) return;
		similarRules=new ArrayList<>();
		stringRules=new ArrayList<>();
		for(StringRule stringRule:rules) {
			// Compares the whole type string null-safely, so a null type, or one such as "E " with
			// a trailing space, lands in stringRules.
			if(StringUtils.equals(stringRule.getStringType(), "E")||StringUtils.equals(stringRule.getStringType(), "D")||StringUtils.equals(stringRule.getStringType(), "=")) {
				similarRules.add(stringRule);
			}else {
				stringRules.add(stringRule);
			}
		}
	}
	@Override
	public String getTableName() {
		return "String Table";
	}
	@Override
	public boolean  isLoadTable(Com com) { 
		if(com.getCrllim()>0) {
			return true;
		}
		return false;
	}

	@Override
	public Transformer<StringRule, StringTable> newSupportRuleTransformer(Com com) {
		return new StringTransformer(com);
	}

	@Override
	public SupportTableKey newSupportTableKey(Com com) {
		return new StringTableKey(com);
	}

	public List<StringRule> getSimilarRules() {
		return similarRules;
	}

	public List<StringRule> getStringRules() {
		return stringRules;
	}

	@Override
	public Class getClassType() {
		return StringTable.class;
	}

}
