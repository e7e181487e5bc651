package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * The shared scheduler for background client tasks such as cache cleanup.
 */
public final class TaskQueueRunner {
    public static final TaskQueueRunner INSTANCE = new TaskQueueRunner(new DefaultScheduler("HttpClient TaskRunner"));

    public final DefaultScheduler scheduler;

    public TaskQueueRunner(DefaultScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public ScheduledFuture<?> schedule(String name, Runnable task, long delayNanos) {
        return scheduler.schedule(name, task, delayNanos);
    }
}
