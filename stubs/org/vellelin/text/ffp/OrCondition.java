// Stands in for the flat-file parser library (org.vellelin.text.ffp), written from its callers.
package org.vellelin.text.ffp;

import java.io.IOException;
import java.util.Arrays;

/**
 * Holds when any of the given conditions holds. Each one reads the upcoming lines from the start.
 */
public class OrCondition implements FlatFileParser.Condition {
	private final FlatFileParser.Condition[] conditions;

	public OrCondition(FlatFileParser.Condition... conditions) {
		this.conditions = conditions;
	}

	@Override
	public boolean holds(int logicalLineCount, int physicalLineCount, FlatFileParser.LineReader reader) throws IOException {
		FlatFileParser.Replay replay = new FlatFileParser.Replay(reader);
		for (FlatFileParser.Condition c : conditions) {
			if (c.holds(logicalLineCount, physicalLineCount, replay.fromStart())) return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "any of " + Arrays.toString(conditions);
	}
}
