package lanvomex.daemon.notifications;

/**
 * A class that can notify if there is a performance issue on the executor
 */
public interface PerformanceNotifier {

    /**
     * Rates are in jobs per minute; the queue size is requests minus completions.
     */
    public void warnSlowCompletion(double requestRate, double completionRate, long approximateQueueSize);

    /**
     * Executor appears to have stopped completing audits.
     */
    public void warnFail();
}
