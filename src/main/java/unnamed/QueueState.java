package unnamed;

import java.util.concurrent.Executor;

/**
 * One listener of a pending result: task to run on executor, linked to the next listener.
 * TOMBSTONE replaces the list once the result is set, so no listener can be added after that.
 */
public final class QueueState {
    public static final QueueState TOMBSTONE = new QueueState(null, null);

    public final Runnable task;
    public final Executor executor;
    public QueueState next;

    public QueueState(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
