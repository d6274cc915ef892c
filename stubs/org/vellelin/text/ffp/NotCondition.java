// Stands in for the flat-file parser library (org.vellelin.text.ffp), written from its callers.
package org.vellelin.text.ffp;

import java.io.IOException;

/**
 * Holds when the given condition does not.
 */
public class NotCondition implements FlatFileParser.Condition {
	private final FlatFileParser.Condition condition;

	public NotCondition(FlatFileParser.Condition condition) {
		this.condition = condition;
	}

	@Override
	public boolean holds(int logicalLineCount, int physicalLineCount, FlatFileParser.LineReader reader) throws IOException {
		return !condition.holds(logicalLineCount, physicalLineCount, reader);
	}

	@Override
	public String toString() {
		return "not (" + condition + ")";
	}
}
