package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed at most once: value goes from null to the result (FutureSupport.NULL_VALUE
 * for a null result, a Failure for an exception) by compare-and-set, then complete() wakes
 * waiters and runs listeners.
 */
public class SettableResult {
    public volatile Object value;
    public final Object context;
    final List<Runnable> listeners = new ArrayList<>();

    public SettableResult(Object context) {
        this.context = context;
    }

    public SettableResult() {
        this(null);
    }

    public final boolean isDone() {
        return value != null;
    }

    public final void addListener(Runnable listener) {
        synchronized (this) {
            if (value == null) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    /** The raw stored value once done (NULL_VALUE or a Failure are returned as they are). */
    public final Object await(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return value;
    }
}
