/*
 * Limits how many tasks run at once on a wrapped dispatcher. Every task goes into a shared queue,
 * and dispatch starts a new worker only while the running count is below parallelism. The count is
 * read through Unsafe at a field offset and changed through an atomic field updater on the same
 * volatile field. lock guards the check-and-increment here and the give-up step in takeNextTask.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Runs submitted tasks on the wrapped dispatcher with at most [parallelism] workers at a time.
 */
public final class LimitedDispatcher extends CoroutineDispatcher implements Delay {

    public static final AtomicIntegerFieldUpdater runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers$volatile");

    public static final long runningWorkersOffset;

    private volatile int runningWorkers$volatile;
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final LockFreeTaskQueue queue;
    public final Object lock;

    static {
        try {
            runningWorkersOffset = UnsafeHolder.UNSAFE.objectFieldOffset(LimitedDispatcher.class.getDeclaredField("runningWorkers$volatile"));
        } catch (java.lang.Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public LimitedDispatcher(final CoroutineDispatcher dispatcher, final int parallelism) {
        if ((dispatcher instanceof Delay ? (Delay) dispatcher : null) == null) {
            int fallback = Debug.value;
        }
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        this.queue = new LockFreeTaskQueue();
        this.lock = new Object();
    }

    @Override
    public final java.lang.String toString() {
        return "" + dispatcher + ".limitedParallelism(" + parallelism + ')';
    }

    @Override
    public final void dispatch(final Transformer context, final Runnable block) {
        queue.offer(block);
        // The task is queued first, so when all worker slots are busy a running worker still picks
        // it up.
        if (UnsafeHolder.UNSAFE.getIntVolatile(this, runningWorkersOffset) >= parallelism) return;
        synchronized (lock) {
            if (UnsafeHolder.UNSAFE.getIntVolatile(this, runningWorkersOffset) >= parallelism) return;
            runningWorkersUpdater.incrementAndGet(this);
        }
        // takeNextTask releases the slot itself when it finds nothing, so a null return needs no
        // decrement here.
        final Runnable task = takeNextTask();
        if (task == null) return;
        try {
            BaseQueue.safeDispatch(dispatcher, this, new WorkerTask(this, task, 1, false));
        } catch (java.lang.Throwable thrown) {
            // If the wrapped dispatcher rejects the worker, the slot is returned before the
            // exception propagates.
            runningWorkersUpdater.decrementAndGet(this);
            throw thrown;
        }
    }

    public final Runnable takeNextTask() {
        while (true) {
            Runnable currentTask = (Runnable) queue.poll();
            if (currentTask != null) return currentTask;
            synchronized (lock) {
                // Decrementing and rechecking the size under one lock covers a task offered
                // between the failed poll and giving up: the worker retakes its slot and polls
                // again.
                runningWorkersUpdater.decrementAndGet(this);
                if (queue.size() == 0) return null;
                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
