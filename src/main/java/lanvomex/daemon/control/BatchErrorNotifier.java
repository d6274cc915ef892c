package lanvomex.daemon.control;

/**
 * 
 * Simple sync mechanism to notify that an error occurred in the executor
 *
 */
public class BatchErrorNotifier {
	
	/**
	 * Volatile so a flag set by worker threads is seen by the waiting batch thread.
	 */
	private volatile boolean error = false;

	public boolean isError() {
		return error;
	}

	public synchronized void setError(boolean error) {
		this.error = error;
	}

}
