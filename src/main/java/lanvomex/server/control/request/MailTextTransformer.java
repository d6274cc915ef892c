/*
 * Turns one sysin LT record into zero, one or two mail text lines. text1 comes before text2, and
 * either is dropped when it is null, empty or whitespace only.
 */
package lanvomex.server.control.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.control.request.sysin.format.SysinLt;
import lanvomex.server.transform.Transformer;

public class MailTextTransformer implements
		Transformer<List<String>, SysinLt> {


	@Override
	public List<String> transform(SysinLt sysinLt) {
		List<String> mailText = new ArrayList<String>();
		if (StringUtils.isNotBlank(sysinLt.getText1())){
			mailText.add(sysinLt.getText1());
		} 
		if (StringUtils.isNotBlank(sysinLt.getText2())){
			mailText.add(sysinLt.getText2());
		} 
		return mailText;
	}

}
