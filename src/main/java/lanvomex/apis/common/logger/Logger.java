package lanvomex.apis.common.logger;

/**
 * The per-job audit log. Each Com carries one; the Controller opens it for a job and closes it at
 * the end.
 */
public interface Logger {

	void init(char logLevel, String jobid, boolean writeFile, String logSavePath);

	void init(String logLevel, String jobid, String logSavePath);

	void initNonWriter(Logger parent, boolean buffered);

	void write(Logger other);

	void close();

	Object getThreshold();

	boolean isTraceEnabled();

	boolean isDebugEnabled();

	boolean isInfoEnabled();

	void trace(String message);

	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(Object message);

	void fatal(String message);
}
