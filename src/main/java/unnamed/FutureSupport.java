package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Compare-and-set and completion of SettableResult futures. */
public final class FutureSupport {
    /** Stored in place of a null result, so that "done" stays distinguishable. */
    public static final Object NULL_VALUE = new Sentinel("NULL_VALUE");
    public static final AtomicReferenceFieldUpdater<SettableResult, Object> ATOMIC =
            AtomicReferenceFieldUpdater.newUpdater(SettableResult.class, Object.class, "value");
    public static final Helper ATOMIC_HELPER = new Helper();

    private FutureSupport() {
    }

    /** Wakes every waiter and runs the listeners, once the value is set. */
    public static void complete(SettableResult future) {
        List<Runnable> toRun;
        synchronized (future) {
            future.notifyAll();
            toRun = new ArrayList<>(future.listeners);
            future.listeners.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
    }

    public static final class Helper {
        public boolean casValue(SettableResult future, Object expected, Object update) {
            return ATOMIC.compareAndSet(future, expected, update);
        }
    }
}
