// Stands in for the flat-file parser library (org.vellelin.text.ffp), written from its callers.
package org.vellelin.text.ffp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads fixed-width records. Each record is matched against the declared conditions in
 * declaration order; the first that holds picks the LineFormat, whose field values go to the
 * listeners dispatched for it. A line no condition holds goes to the dispatched
 * UnmatchedLineListeners and is skipped.
 */
public class FlatFileParser {

	public interface Condition {
		/** May read the upcoming lines from the reader; the parser then rewinds it. */
		boolean holds(int logicalLineCount, int physicalLineCount, LineReader reader) throws IOException;
	}

	public interface Listener {
		void lineParsed(LineFormat lineFormat, int logicalLineCount, int physicalLineCount, String[] values) throws AbortFFPException;
	}

	public interface UnmatchedLineListener extends Listener {
		void noMatchingCondition(int lineNo, String line);
	}

	public interface LineReader {
		/** The next line, or null at end of input. */
		String readLine() throws IOException;
	}

	private final List<Condition> conditions = new ArrayList<Condition>();
	private final List<LineFormat> formats = new ArrayList<LineFormat>();
	private final Map<LineFormat, List<Listener>> dispatch = new LinkedHashMap<LineFormat, List<Listener>>();
	private final Set<UnmatchedLineListener> unmatchedListeners = new LinkedHashSet<UnmatchedLineListener>();

	public void declare(Condition condition, LineFormat lineFormat) {
		conditions.add(condition);
		formats.add(lineFormat);
	}

	public void addDispatch(LineFormat lineFormat, Listener listener) {
		List<Listener> listeners = dispatch.get(lineFormat);
		if (listeners == null) {
			listeners = new ArrayList<Listener>();
			dispatch.put(lineFormat, listeners);
		}
		listeners.add(listener);
		if (listener instanceof UnmatchedLineListener) unmatchedListeners.add((UnmatchedLineListener) listener);
	}

	public void parse(Reader reader) throws IOException, AbortFFPException {
		final BufferedReader in = new BufferedReader(reader);
		Replay ahead = new Replay(new LineReader() {
			@Override
			public String readLine() throws IOException {
				return in.readLine();
			}
		});
		int logical = 0;
		int physical = 1;
		while (ahead.fromStart().readLine() != null) {
			LineFormat format = null;
			for (int i = 0; i < conditions.size() && format == null; i++) {
				if (conditions.get(i).holds(logical + 1, physical, ahead.fromStart())) format = formats.get(i);
			}
			if (format == null) {
				String line = ahead.take(1).get(0);
				for (UnmatchedLineListener l : unmatchedListeners) l.noMatchingCondition(physical, line);
				physical++;
				continue;
			}
			logical++;
			List<String> lines = ahead.take(format.getLineCount());
			String[] values = format.cut(lines);
			List<Listener> listeners = dispatch.get(format);
			if (listeners != null) {
				for (Listener l : listeners) l.lineParsed(format, logical, physical, values.clone());
			}
			physical += lines.size();
		}
	}

	/**
	 * Look-ahead over a LineReader: every fromStart() view reads the same upcoming lines, and
	 * take() consumes them.
	 */
	static class Replay {
		private final LineReader source;
		private final List<String> buffer = new ArrayList<String>();

		Replay(LineReader source) {
			this.source = source;
		}

		private boolean fill(int count) throws IOException {
			while (buffer.size() < count) {
				String line = source.readLine();
				if (line == null) return false;
				buffer.add(line);
			}
			return true;
		}

		LineReader fromStart() {
			return new LineReader() {
				private int pos;

				@Override
				public String readLine() throws IOException {
					return fill(pos + 1) ? buffer.get(pos++) : null;
				}
			};
		}

		List<String> take(int count) throws IOException {
			fill(count);
			List<String> head = buffer.subList(0, Math.min(count, buffer.size()));
			List<String> taken = new ArrayList<String>(head);
			head.clear();
			return taken;
		}
	}
}
