package unnamed;

import java.util.concurrent.Executor;

/** Runs store and scheduling work on one executor. */
public final class EventStore {
    public final Executor executor;

    public EventStore(Executor executor) {
        this.executor = executor;
    }

    public void submit(Runnable task) {
        executor.execute(task);
    }

    public void schedule(Runnable task) {
        executor.execute(task);
    }
}
