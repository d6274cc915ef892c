/*
 * Implements the notifier by logging a fixed info message per warning, ignoring the rates and
 * queue size passed in. Two protected checks each return true at most once per warning interval
 * and record the time when they do, with separate timestamps for slow completion and failure.
 */
package lanvomex.daemon.notifications;

import org.apache.log4j.Logger;

public class DefaultPerformanceNotifier implements PerformanceNotifier  {

    private static final Logger logger = Logger.getLogger(DefaultPerformanceNotifier.class);

    private long lastWarnSlowCompletionTime = 0;
    private long lastWarnFailTime = 0;
    /**
     * Milliseconds between warnings; 1,800,000 ms is 30 minutes.
     */
    private long warningInterval = 1800000L;

    @Override
    public void warnSlowCompletion(double requestRate, double completionRate, long approximateQueueSize) {
        logger.info("Warning for continuous slower completion rate than audit requested rate.");
    }

    @Override
    public void warnFail() {
        logger.info("Warning for Failure!");
    }

    protected boolean shouldSendWarningForSlowCompletionRate() {
        long current = System.currentTimeMillis();
        // While the stamp is still zero, the first call passes.
        if (current - lastWarnSlowCompletionTime < warningInterval) {
            return false;
        } else {
            lastWarnSlowCompletionTime = current;
            return true;
        }
    }

    protected boolean shouldSendWarningForFailure() {
        long current = System.currentTimeMillis();
        if (current - lastWarnFailTime < warningInterval) {
            return false;
        } else {
            lastWarnFailTime = current;
            return true;
        }
    }
}
