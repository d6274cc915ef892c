/*
 * Parser condition that consumes one line from the reader and holds only when that line equals the
 * constant exactly (case-sensitive). At end of input the read returns null, and the condition
 * fails without comparing.
 */
package org.vellelin.text.ffp;

import java.io.IOException;

public class ConstantLineCondition implements FlatFileParser.Condition {
	private String constant;
	
	public ConstantLineCondition(String constant) {
		this.constant = constant;
	}

	@Override
	public boolean holds(int logicalLineCount, int physicalLineCount, FlatFileParser.LineReader reader) throws IOException {
		String line = reader.readLine();
		if (line == null) return false;
		
		return line.equals(constant);
	}
	
	public String getConstant() { return constant; }

	@Override
	public String toString() {
		return "the line matches exactly '"+constant+"'";
	}
}
