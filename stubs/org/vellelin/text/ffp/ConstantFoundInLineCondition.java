// Stands in for the flat-file parser library (org.vellelin.text.ffp), written from its callers.
package org.vellelin.text.ffp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds when every CONSTANT field of the format finds its image at its columns. Reads the
 * format's lines, up to the last line that holds a constant.
 */
public class ConstantFoundInLineCondition implements FlatFileParser.Condition {
	private final LineFormat lineFormat;

	public ConstantFoundInLineCondition(LineFormat lineFormat) {
		this.lineFormat = lineFormat;
	}

	@Override
	public boolean holds(int logicalLineCount, int physicalLineCount, FlatFileParser.LineReader reader) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (LineFormat.FieldInfo f : lineFormat) {
			if (f.getType() != Type.CONSTANT || f.getImage() == null) continue;
			while (lines.size() < f.getLine()) {
				String line = reader.readLine();
				if (line == null) return false;
				lines.add(line);
			}
			if (!f.getImage().equals(f.cut(lines.get(f.getLine() - 1)))) return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "the constants of " + lineFormat.getName() + " are found in the line";
	}
}
