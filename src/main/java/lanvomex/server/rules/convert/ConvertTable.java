/*
 * Convert-table version of the loader: it supplies the row class, key, transformer and name used
 * by SupportTableAbs.loadRules, and loads only when getCvtdlim() is above zero.
 */
package lanvomex.server.rules.convert;

import lanvomex.apis.support.CrsConvert;
import lanvomex.server.com.Com;
import lanvomex.server.rules.SupportTableAbs;
import lanvomex.server.rules.SupportTableKey;
import lanvomex.server.transform.Transformer;

public class ConvertTable extends SupportTableAbs<ConvertRule, CrsConvert> {

	@Override
	public Transformer<ConvertRule, CrsConvert> newSupportRuleTransformer(final Com incomingCom) {
		return new ConvertTransformer(incomingCom);
	}

	@Override
	public SupportTableKey newSupportTableKey(final Com com) {
		return new ConvertTableKey(com);
	}
	
	@Override
	public boolean isLoadTable(final Com com) {
		// Zero or negative turns loading off, which also clears any cached rules.
		if (com.getCvtdlim() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public Class getClassType() {
		return CrsConvert.class;
	}

	@Override
	public String getTableName() {
		return "Convert Table";
	}


	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ConvertTable)) {
			return false;
		}
		
		ConvertTable convertTable = (ConvertTable)o;
		// Two tables are equal when they hold data for equal keys, consistent with the key-based
		// hashCode.
		return convertTable.supportTableKey.equals(this.supportTableKey);
	}
}
