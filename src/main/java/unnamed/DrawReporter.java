/*
 * Counts the reporters that hold back the fully-drawn report. When the count drops to zero, one
 * report task is posted to the DrawCallback for the next draw. That task rechecks under the lock,
 * so a reporter added before the draw cancels it, and fullyDrawnReported stops a second report.
 */
package unnamed;

/**
 * Reports the activity fully drawn once no reporter holds it back any more. The report happens
 * at most once, at the next draw.
 */
public final class DrawReporter {
    public final DrawCallback executor;
    public final ActivityCallback reportFullyDrawn;
    private final Object lock = new Object();
    private int reporterCount;
    private boolean reportPosted;
    private boolean fullyDrawnReported;

    public DrawReporter(DrawCallback executor, ActivityCallback reportFullyDrawn) {
        this.executor = executor;
        this.reportFullyDrawn = reportFullyDrawn;
    }

    public boolean isFullyDrawnReported() {
        synchronized (lock) {
            return fullyDrawnReported;
        }
    }

    public void addReporter() {
        synchronized (lock) {
            if (!fullyDrawnReported) {
                reporterCount++;
            }
        }
    }

    public void removeReporter() {
        synchronized (lock) {
            // A removal while the count is already zero is ignored, so extra calls cannot drive
            // the count below zero.
            if (!fullyDrawnReported && reporterCount > 0) {
                reporterCount--;
                postWhenReady();
            }
        }
    }

    private void postWhenReady() {
        if (reportPosted || reporterCount != 0) {
            return;
        }
        reportPosted = true;
        executor.execute(() -> {
            synchronized (lock) {
                reportPosted = false;
                if (reporterCount != 0 || fullyDrawnReported) {
                    return;
                }
                fullyDrawnReported = true;
            }
            // Called after the lock is released, so the callback does not run while other threads
            // wait on the lock.
            reportFullyDrawn.invoke();
        });
    }
}
