/*
 * Holds one outcome behind a single lock: the three trySet methods all funnel into finish, which
 * accepts only the first call, records result, exception and cancel flag, wakes threads in await,
 * and then runs queued listeners outside the lock. getResult and await read the same state but
 * report failure differently, as RuntimeException versus ExecutionException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A one-shot asynchronous result: completes once, with a result, an exception or a cancel.
 * Listeners added before completion run on the completing thread; later ones run at once.
 */
public class Task2 {
    private final Object lock = new Object();
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;
    private final List<Runnable> listeners = new ArrayList<>();

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public final boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** The result; throws if the task is not complete, failed or was cancelled. */
    public final Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    /**
     * Returns false when the task already completed; a null value is a valid result.
     */
    public final boolean trySetResult(Object value) {
        return finish(value, null, false);
    }

    public final boolean trySetException(Exception error) {
        if (error == null) {
            throw new NullPointerException("Exception must not be null");
        }
        return finish(null, error, false);
    }

    public final boolean trySetCanceled() {
        return finish(null, null, true);
    }

    private boolean finish(Object value, Exception error, boolean cancel) {
        List<Runnable> toRun;
        synchronized (lock) {
            // A second completion is ignored and reported as false, so the first outcome wins.
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            canceled = cancel;
            lock.notifyAll();
            // Listeners are copied and cleared under the lock and run after it is released, so a
            // listener may call back into this task without blocking on lock.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }

    /** Runs listener once the task completes (immediately when it already has). */
    public final Task2 addCompleteListener(Runnable listener) {
        // Checking and queuing happen under one lock, so a listener is either queued before finish
        // copies the list or sees complete and runs here, never lost or run twice.
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.run();
        return this;
    }

    /** A task that ends as this one does, completed on executor once this one completes. */
    public final Task2 addListener(java.util.concurrent.Executor executor, Object listener) {
        Task2 next = new Task2();
        // The new task is finished with this task's fields once this one completes, through
        // executor.
        addCompleteListener(() -> executor.execute(() -> next.finish(result, exception, canceled)));
        return next;
    }

    /** Blocks for the result for at most timeout. */
    public final Object await(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        // The deadline is fixed once, so wake-ups before completion wait only the time left; e.g.
        // a 0 timeout on an incomplete task throws TimeoutException at once.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (lock) {
            while (!complete) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException("Timed out waiting for Task");
                }
                TimeUnit.NANOSECONDS.timedWait(lock, left);
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled");
            }
            if (exception != null) {
                throw new ExecutionException(exception);
            }
            return result;
        }
    }
}
