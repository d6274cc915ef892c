/*
 * Keeps a per-job log with a threshold level and routes each line by its setup. A writer appends
 * timestamped lines to its file, and a buffered non-writer collects them for its parent's write.
 * An unbuffered non-writer passes each call to its parent's log. init or initNonWriter must run
 * before logging; each closes any open file first and clears the other mode's fields.
 */
package lanvomex.apis.common.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;

import lanvomex.server.util.DarsStringUtils;

/**
 * Writes the job's log to <logSavePath>/<jobid>.log. Without a job id or folder the lines go to
 * log4j. A non-writer holds its lines until its parent takes them with write(Logger), or hands
 * them straight to the parent when it is not buffered.
 */
public class DefaultLoggerImpl implements Logger {

	private static final org.apache.log4j.Logger log4j = org.apache.log4j.Logger.getLogger(DefaultLoggerImpl.class);

	private Level threshold = Level.INFO;
	private PrintWriter out;
	private Logger parent;
	private StringBuilder buffer;

	/**
	 * The level is read from its first character: T(race), D(ebug), I(nfo), W(arn), E(rror),
	 * F(atal); anything else is INFO.
	 */
	static Level toLevel(char c) {
		switch (Character.toUpperCase(c)) {
		case 'T': return Level.TRACE;
		case 'D': return Level.DEBUG;
		case 'W': return Level.WARN;
		case 'E': return Level.ERROR;
		case 'F': return Level.FATAL;
		default: return Level.INFO;
		}
	}

	public void init(char logLevel, String jobid, boolean writeFile, String logSavePath) {
		close();
		threshold = toLevel(logLevel);
		parent = null;
		buffer = null;
		if (writeFile && StringUtils.isNotBlank(jobid) && StringUtils.isNotBlank(logSavePath)) {
			try {
				new File(logSavePath).mkdirs();
				// Opens in append mode, so a second run of the same job id adds to the old file;
				// if opening fails, out stays null and lines fall back to log4j.
				out = new PrintWriter(new FileWriter(new File(logSavePath, jobid + ".log"), true));
			} catch (IOException e) {
				log4j.error("Cannot open the log of job " + jobid + " in " + logSavePath, e);
			}
		}
	}

	public void init(String logLevel, String jobid, String logSavePath) {
		// An empty or null level gives ' ', which toLevel maps to INFO; "debug" gives DEBUG from
		// its 'd'.
		init(StringUtils.isEmpty(logLevel) ? ' ' : logLevel.charAt(0), jobid, true, logSavePath);
	}

	public void initNonWriter(Logger parent, boolean buffered) {
		close();
		this.parent = parent;
		// The threshold is copied once, so later changes to the parent are not seen here. The
		// parent must return a log4j Level and, when this logger is unbuffered, be a
		// DefaultLoggerImpl, or a cast fails.
		this.threshold = (Level) parent.getThreshold();
		this.buffer = buffered ? new StringBuilder() : null;
	}

	public synchronized void write(Logger other) {
		if (other instanceof DefaultLoggerImpl) {
			// Takes and empties the other logger's buffer. The text lands in this logger's buffer,
			// file or log4j, so nested buffers move up one level per call. The lock on this logger
			// is taken before the one on the other.
			String text = ((DefaultLoggerImpl) other).takeBuffer();
			if (text.length() > 0) {
				print(text);
			}
		}
	}

	private synchronized String takeBuffer() {
		if (buffer == null) {
			return "";
		}
		String text = buffer.toString();
		buffer.setLength(0);
		return text;
	}

	public synchronized void close() {
		if (out != null) {
			out.close();
			out = null;
		}
	}

	public Object getThreshold() {
		return threshold;
	}

	private void log(Level level, String message) {
		if (!level.isGreaterOrEqual(threshold)) {
			return;
		}
		// An unbuffered child forwards to its parent, which filters the line again by its own
		// threshold.
		if (parent != null && buffer == null) {
			((DefaultLoggerImpl) parent).log(level, message);
			return;
		}
		// SimpleDateFormat is not thread-safe, so one is made per line; e.g. "14:03:07.125 INFO
		// started".
		String line = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + StringUtils.rightPad(level.toString(), 5) + " " + message + DarsStringUtils.LINE_SEPARATOR;
		if (parent == null && out == null) {
			// With no parent and no file, the bare message goes to log4j at the same level,
			// without this prefix.
			log4j.log(level, message);
		} else {
			print(line);
		}
	}

	private synchronized void print(String text) {
		if (buffer != null) {
			buffer.append(text);
		} else if (out != null) {
			out.print(text);
			out.flush();
		} else {
			// Reached only from write, when this logger has neither buffer nor file; the taken
			// text goes to log4j as one trimmed INFO message.
			log4j.info(text.trim());
		}
	}

	public boolean isTraceEnabled() {
		return Level.TRACE.isGreaterOrEqual(threshold);
	}

	public boolean isDebugEnabled() {
		return Level.DEBUG.isGreaterOrEqual(threshold);
	}

	public boolean isInfoEnabled() {
		return Level.INFO.isGreaterOrEqual(threshold);
	}

	public void trace(String message) {
		log(Level.TRACE, message);
	}

	public void debug(String message) {
		log(Level.DEBUG, message);
	}

	public void info(String message) {
		log(Level.INFO, message);
	}

	public void warn(String message) {
		log(Level.WARN, message);
	}

	public void error(Object message) {
		if (message instanceof Throwable) {
			Throwable t = (Throwable) message;
			// A Throwable becomes its toString followed by one stack frame per line, and an array
			// becomes one element per line. Anything else, null included, goes through
			// String.valueOf.
			log(Level.ERROR, t + DarsStringUtils.LINE_SEPARATOR + StringUtils.join(t.getStackTrace(), DarsStringUtils.LINE_SEPARATOR));
		} else if (message instanceof Object[]) {
			log(Level.ERROR, StringUtils.join((Object[]) message, DarsStringUtils.LINE_SEPARATOR));
		} else {
			log(Level.ERROR, String.valueOf(message));
		}
	}

	public void fatal(String message) {
		log(Level.FATAL, message);
	}
}
