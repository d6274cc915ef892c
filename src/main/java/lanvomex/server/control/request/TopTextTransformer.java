/*
 * Returns the text of a parsed TOP record, giving an empty string instead of null when no text was
 * set.
 */
package lanvomex.server.control.request;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.control.request.sysin.format.SysinTop;
import lanvomex.server.transform.Transformer;

public class TopTextTransformer implements Transformer<String, SysinTop>{

	@Override
	public String transform(SysinTop sysinTop) {
		
		String text = StringUtils.defaultString(sysinTop.getText());
		
		return text;
	}

}
