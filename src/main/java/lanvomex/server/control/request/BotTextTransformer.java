/*
 * Maps a sysin bottom-text record to its text. A null text becomes an empty string, so the bottom
 * text list holds no nulls.
 */
package lanvomex.server.control.request;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.control.request.sysin.format.SysinBot;
import lanvomex.server.transform.Transformer;

public class BotTextTransformer implements Transformer<String, SysinBot>{

	@Override
	public String transform(SysinBot sysinBot) {
		String text = StringUtils.defaultString(sysinBot.getText());
		return text;
		
	}
}
