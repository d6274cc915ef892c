/*
 * Turns one CrsConvert row into a ConvertRule using the Com given at construction.
 */
package lanvomex.server.rules.convert;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.support.CrsConvert;
import lanvomex.server.com.Com;
import lanvomex.server.transform.Transformer;

public class ConvertTransformer implements Transformer<ConvertRule, CrsConvert> {

	Com com;

	public ConvertTransformer(Com com) {
		this.com = com;
	}
	
	@Override
	public ConvertRule transform(final CrsConvert crsConvert) {
		//rows with neither an old nor a new course produce no rule
		if (StringUtils.isBlank(crsConvert.getOldcrse()) && StringUtils.isBlank(crsConvert.getNewcrse())) {
			return null;
		}
		// A row with only one side blank still yields a rule; each field is parsed through the
		// Com-aware setters.
		ConvertRule convertRule = new ConvertRule();
		convertRule.setOldcrse(crsConvert.getOldcrse(), com);
		convertRule.setNewcrse(crsConvert.getNewcrse(), com);
		convertRule.setEffdte(crsConvert.getEffdte(), com);
		return convertRule;
	}

}
