/*
 * Base class for the transfer transformers. It holds the shared Com and notNull helpers that turn
 * null strings into "" and null decimals into BigDecimal.ZERO.
 */
package lanvomex.server.ta.rules.transfer.transformer;

import java.math.BigDecimal;

import lanvomex.server.com.Com;

public class TaTransformer {

	protected Com com;

	public TaTransformer(Com com) {
		this.com = com;
	}

	protected String notNull(String string) {
		if (string == null) {
			return "";
		}
		return string;
	}

	protected BigDecimal notNull(BigDecimal d) {
		if (d == null) {
			return BigDecimal.ZERO;
		}
		return d;
	}

}
