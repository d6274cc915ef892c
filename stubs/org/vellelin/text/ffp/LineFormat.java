// Stands in for the flat-file parser library (org.vellelin.text.ffp), written from its callers.
package org.vellelin.text.ffp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named fixed-width record layout. A record spans as many physical lines as the highest line
 * number of its fields; columns are 0-based, end exclusive.
 */
public class LineFormat implements Iterable<LineFormat.FieldInfo> {

	public static class FieldInfo {
		private final int line;
		private final String name;
		private final int start;
		private final int end;
		private final Type type;
		private final String image;

		FieldInfo(int line, String name, int start, int end, Type type, String image) {
			this.line = line;
			this.name = name;
			this.start = start;
			this.end = end;
			this.type = type;
			this.image = image;
		}

		public int getLine() { return line; }
		public String getName() { return name; }
		public Type getType() { return type; }
		public String getImage() { return image; }

		/** The field's text in the given physical line; a short line gives what is there. */
		public String cut(String text) {
			int len = text.length();
			return text.substring(Math.min(start, len), Math.min(end, len));
		}
	}

	private final String name;
	private final List<FieldInfo> fields = new ArrayList<FieldInfo>();
	private int lineCount = 1;

	public LineFormat(String name) {
		this.name = name;
	}

	public void defineField(int physLine, String name, int start, int end, Type type) {
		defineField(physLine, name, start, end, type, null);
	}

	public void defineField(int physLine, String name, int start, int end, Type type, String image) {
		fields.add(new FieldInfo(physLine, name, start, end, type, image));
		lineCount = Math.max(lineCount, physLine);
	}

	public String getName() {
		return name;
	}

	/** Number of physical lines one record of this format takes. */
	public int getLineCount() {
		return lineCount;
	}

	@Override
	public Iterator<FieldInfo> iterator() {
		return fields.iterator();
	}

	/** One value per field, in definition order, cut from the record's physical lines. */
	public String[] cut(List<String> lines) {
		String[] values = new String[fields.size()];
		for (int i = 0; i < values.length; i++) {
			FieldInfo f = fields.get(i);
			values[i] = f.getLine() <= lines.size() ? f.cut(lines.get(f.getLine() - 1)) : "";
		}
		return values;
	}

	@Override
	public String toString() {
		return name;
	}
}
