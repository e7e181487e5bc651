package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.locks.LockSupport;

/**
 * Dispatcher that queues tasks for one thread (getThread), which runs them in processNext. Use
 * counts track how many blocking runs currently drive the loop.
 */
public abstract class EventQueueLoop extends CoroutineDispatcher {
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private long useCount;

    public abstract Thread getThread();

    @Override
    public void dispatch(Transformer context, Runnable block) {
        synchronized (queue) {
            queue.addLast(block);
        }
        Thread thread = getThread();
        if (Thread.currentThread() != thread) {
            LockSupport.unpark(thread);
        }
    }

    /** Runs one queued task; returns 0 when more are queued, else how long to park. */
    public long processNext() {
        Runnable task;
        synchronized (queue) {
            task = queue.pollFirst();
        }
        if (task != null) {
            task.run();
        }
        synchronized (queue) {
            return queue.isEmpty() ? Long.MAX_VALUE : 0L;
        }
    }

    private static long delta(boolean unconfined) {
        return unconfined ? 1L << 32 : 1L;
    }

    public final synchronized void incrementUse(boolean unconfined) {
        useCount += delta(unconfined);
    }

    public final synchronized void decrementUse(boolean unconfined) {
        useCount -= delta(unconfined);
    }

    public final synchronized boolean isActive() {
        return useCount > 0;
    }
}
