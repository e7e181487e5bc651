/*
 * Runs named tasks after a delay on a single daemon thread, logging each task's name at FINE level
 * just before running it.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Runs background client work after a delay, on one daemon thread.
 */
public final class DefaultScheduler {
    public static final Logger logger = Logger.getLogger(DefaultScheduler.class.getName());
    private final ScheduledExecutorService executor;

    public DefaultScheduler(String name) {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
        // Cancelled tasks leave the queue at once instead of staying there until their delay has
        // passed.
        pool.setRemoveOnCancelPolicy(true);
        executor = pool;
    }

    public ScheduledFuture<?> schedule(String taskName, Runnable task, long delayNanos) {
        // A negative delay is clamped to zero, so such a task runs as soon as the thread is free.
        return executor.schedule(() -> {
            logger.fine("starting " + taskName);
            task.run();
        }, Math.max(0, delayNanos), TimeUnit.NANOSECONDS);
    }
}
