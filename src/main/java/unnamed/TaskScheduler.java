/*
 * Holds one shared single-threaded scheduled executor for telemetry task pools, so tasks submitted
 * through shared run one at a time.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The scheduler shared by telemetry task pools. */
public final class TaskScheduler {
    public static final TaskScheduler shared = new TaskScheduler(Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "telemetry-scheduler");
        // As a daemon thread it does not keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    }));

    public final ScheduledExecutorService executor;

    public TaskScheduler(ScheduledExecutorService executor) {
        this.executor = executor;
    }
}
