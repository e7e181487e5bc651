/*
 * Hands delayed tasks to the executor held by the shared TaskScheduler, returning its future so a
 * caller can cancel a task before it runs.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs delayed telemetry tasks on a shared scheduler. */
public final class TaskPool {
    public final TaskScheduler scheduler;

    public TaskPool(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return scheduler.executor.schedule(task, delay, unit);
    }
}
