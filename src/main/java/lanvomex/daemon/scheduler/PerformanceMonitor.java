package lanvomex.daemon.scheduler;

import java.text.DecimalFormat;

import org.apache.log4j.Logger;

import lanvomex.daemon.notifications.PerformanceNotifier;
import lanvomex.server.util.DoubleFixedSizeArrayQueue;
import lanvomex.server.util.FixedSizeArrayQueue;

/**
 * Compares request and completion rates sampled on each scheduled run. It warns when completions
 * fall behind and when they stop altogether.
 */
public class PerformanceMonitor {
    private static final Logger logger = Logger.getLogger(PerformanceMonitor.class);

    public static final int FAILURE_HISTORY = 5;

    /**
     * Converts the byte counts from Runtime into megabytes for the memory dump.
     */
    public static final int MB = 1024*1024;

    /**
     * Allow relaxation on the stddev of the request spkie
     */
    private double requestSpikeRelaxer = 1.0;

    /**
     * The daemon allows for some temporary increase in the request rate compared to completion rate, but not
     * indefinitely. If the difference between average request and completion rate exceeds this threshold, then a
     * warning notification is sent
     */
    private double rocDiffWarnThreshold = 6;

    /**
     * The minimum time we wait between consecutive warnings when while there is an issue like zero completion rate.
     */
    private long warningInterval = 100000;

    private PerformanceNotifier performanceNotifier;

    private int queueHistorySize = 10;
    private int rocQueueHistorySize = 25;

    private boolean enableMemoryDumps = false;

    private final DecimalFormat df = new DecimalFormat("#.##");

    private long lastWarnSlowCompletionTime = 0;
    private long lastWarnFailTime = 0;

    /**
     * Time of the previous monitor run, used as the rate interval.
     */
    private long intervalTimer = 0;

    /**
     * Number of monitor runs. The first run only sets the timer.
     */
    private long count = 0;

    private long countRequests = 0;

    private long countComplete = 0;

    private FixedSizeArrayQueue requestHistory;

    private FixedSizeArrayQueue completeHistory;

    private DoubleFixedSizeArrayQueue requestROCHistory;

    private DoubleFixedSizeArrayQueue completeROCHistory;

    private DoubleFixedSizeArrayQueue failureHistory;

    /**
     * Must be called after the size setters and before the first monitor run. Changing the sizes
     * later has no effect.
     */
    public void init() {
        requestHistory = new FixedSizeArrayQueue(queueHistorySize);
        completeHistory = new FixedSizeArrayQueue(queueHistorySize);
        requestROCHistory = new DoubleFixedSizeArrayQueue(rocQueueHistorySize);
        completeROCHistory = new DoubleFixedSizeArrayQueue(rocQueueHistorySize);
        failureHistory = new DoubleFixedSizeArrayQueue(FAILURE_HISTORY);
    }

    /**
     * Called by the scheduler to check the status of the executor and how it is coping with the requests.
     */
    public void monitor() {
        count++;
        long current = System.currentTimeMillis();
        synchronized (this) {
            requestHistory.add(countRequests);
            completeHistory.add(countComplete);
        }

        // no info about rate of change until the second run of the monitor
        if (count == 1) {
            intervalTimer = current;
        } else {
            // calculate the rate of change per minute
            double interval = ((current - intervalTimer) / 1000.0); // interval in seconds
            intervalTimer = current;
            requestROCHistory.add(requestHistory.rateOfChange() / interval * 60.0);
            completeROCHistory.add(completeHistory.rateOfChange() / interval * 60.0);

            // Failure tracking runs only on runs where the average request rate has outpaced
            // completion. Spike runs and normal runs skip it.
            boolean checkForFailure = checkROCDifference(current);
            if (checkForFailure) {
                monitorFailure(current);
            }
        }

        if (logger.isTraceEnabled()) {
            logger.trace("============================================");
            logger.trace(" -- Executor Monitor Status -- ");
            logger.trace("Latest Request Count : " + requestHistory.newest());
            logger.trace("Latest Complete Count: " + completeHistory.newest());
            logger.trace("Latest Request ROC   : " + requestROCHistory.newest() + " jobs/min, Avg: " + df.format(requestROCHistory.average()));
            logger.trace("Latest Complete ROC  : " + completeROCHistory.newest() + " jobs/min, Avg: " + df.format(completeROCHistory.average()));
            // Counts are totals since start, so the difference estimates the jobs still
            // outstanding.
            logger.trace("Estimated Queue Size : " + (requestHistory.newest() - completeHistory.newest()));

            if (enableMemoryDumps) {
                // Get current size of heap in bytes
                Runtime runtime = Runtime.getRuntime();

                logger.trace(" -- Memory Status -- ");
                logger.trace("Used Memory (MB) : " + (runtime.totalMemory() - runtime.freeMemory()) / MB);
                logger.trace("Free Memory (MB) : " + runtime.freeMemory() / MB);
                logger.trace("Total Memory (MB): " + runtime.totalMemory() / MB);
                logger.trace("Max Memory (MB)  : " + runtime.maxMemory() / MB);
            }

            logger.trace("============================================");
        }
    }

    /**
     * An assumed failure mode is the darkening of the daemon where it effectively stops processing any new requesst.
     * In this scenario then we will see the request queue grow in size. Furthermore, we will see no completions
     * before the monitor rolls over (i.e. 0 completion rate)/
     *
     * @param current the current time in milliseconds
     */
    private void monitorFailure(long current) {
        // 0 completions since last run
        long diffComplete = completeHistory.change();

        double diffRequest = requestHistory.change();

        // if there were no completions in the last run then record a failure
        if ((diffComplete == 0) && (diffRequest > 0)) {
            logger.warn("Executor threads may not be responding.  Audits not completing.");
            failureHistory.add(1);
        } else {
            failureHistory.add(-1);
        }

        // countinuous failure observed. notify!
        if (failureHistory.sum() >= (FAILURE_HISTORY - 2) && (current - lastWarnFailTime) >= warningInterval) {
            String message = "Executor threads confirmed to have ceased responding.";
            logger.warn(message);
            System.out.println(message);

            performanceNotifier.warnFail();
            lastWarnFailTime = current;
        }
    }

    /**
     * Check the difference between the request rate and the complete rate. If there is a large difference then we log
     * that.
     *
     * @param current the current time in milliseconds
     * @return true if the average request rate exceeds the average completion rate by more than the threshold
     */
    private boolean checkROCDifference(long current) {
        boolean result = false;

        double rstd = requestROCHistory.std();
        double rnewest = requestROCHistory.newest();

        double requestRateAverage = requestROCHistory.average();
        double completionRateAverage = completeROCHistory.average();

        double diffROC = requestRateAverage - completionRateAverage;

        // With an average of 20, a std of 4 and a relaxer of 1, the range is 24. A newest rate of
        // 30 is then treated as a spike.
        double normalRange = requestRateAverage + requestSpikeRelaxer * rstd;

        // A spike takes precedence: the rate difference is not checked and false is returned, so
        // no failure is recorded for this run.
        if (rnewest > normalRange) {
            logger.info("Spike in request rate detected: Latest measurement " + rnewest + "jobs/min exceeds normal range of " + normalRange + " jobs/min");
        } else if (diffROC > rocDiffWarnThreshold) {
            long approximateQueueSize = requestHistory.newest() - completeHistory.newest();
            logger.warn("Average request rate [" + df.format(requestRateAverage) + "] jobs/min exceeding average completion rate [" + df.format(completionRateAverage) + "] jobs/min");
            logger.warn("Estimated: " + approximateQueueSize + " jobs in queue");

            // notify only if we haven't done so within the warning interval
            if (current - lastWarnSlowCompletionTime >= warningInterval) {
                performanceNotifier.warnSlowCompletion(requestRateAverage, completionRateAverage, approximateQueueSize);
                lastWarnSlowCompletionTime = current;
            }
            result = true;
        }

        return result;
    }

    private boolean dequals(double com, double val, double delta) {
        return Math.abs(val - com) < delta;
    }

    /**
     * Called from request and completion paths, hence synchronized. monitor() reads the totals
     * once per run.
     */
    public synchronized void incrementRequestCount() {
        countRequests++;
    }

    public synchronized void incrementCompleteCount() {
        countComplete++;
    }

    public void setPerformanceNotifier(PerformanceNotifier performanceNotifier) {
        this.performanceNotifier = performanceNotifier;
    }

    public void setRequestSpikeRelaxer(double requestSpikeRelaxer) {
        this.requestSpikeRelaxer = requestSpikeRelaxer;
    }

    public void setRocDiffWarnThreshold(double rocDiffWarnThreshold) {
        this.rocDiffWarnThreshold = rocDiffWarnThreshold;
    }

    public void setWarningInterval(long warningInterval) {
        this.warningInterval = warningInterval;
    }

    public void setQueueHistorySize(int queueHistorySize) {
        this.queueHistorySize = queueHistorySize;
    }

    public void setRocQueueHistorySize(int rocQueueHistorySize) {
        this.rocQueueHistorySize = rocQueueHistorySize;
    }

    public void setEnableMemoryDumps(boolean enableMemoryDumps) {
        this.enableMemoryDumps = enableMemoryDumps;
    }
}
