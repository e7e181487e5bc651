/*
 * Completion is a single compare-and-set of value from null, so only the first of set or cancel
 * wins and every later call returns false. The winner calls complete(), which swaps the waiter
 * chain for WaitNode.NONE, unparks each waiting thread, then runs the listener list. get() parks
 * the calling thread on a node pushed onto waiters and re-reads value after each wake-up. Every
 * atomic update of value, waiters, state and node fields goes through the shared nextUpdater
 * helper.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;

/**
 * Core of a settable future: value is null until set, then the result (NULL_VALUE for null,
 * SignalResult for a cancellation). Threads blocked in get() wait in the WaitNode chain.
 */
public abstract class QueueNode {
    /** When set, cancellations do not share the cached SignalResult instances. */
    public static final boolean DISABLE_CACHE = Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));
    /**
     * The helper is chosen once per class load: field updaters when they can be built, otherwise
     * the synchronized fallback.
     */
    public static final BaseQueue nextUpdater;
    /**
     * A private sentinel stored in place of a null result, so that a set(null) still reads as done
     * and is not mistaken for "not yet completed".
     */
    private static final Object NULL_VALUE = new Object();

    static {
        BaseQueue helper;
        try {
            // The field names given here must match the volatile fields exactly; renaming one
            // makes creation throw, and the class silently falls back to the synchronized helper.
            helper = new AtomicUpdaters(
                    AtomicReferenceFieldUpdater.newUpdater(WaitNode.class, Thread.class, "owner"),
                    AtomicReferenceFieldUpdater.newUpdater(WaitNode.class, WaitNode.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(QueueNode.class, WaitNode.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(QueueNode.class, QueueState.class, "state"),
                    AtomicReferenceFieldUpdater.newUpdater(QueueNode.class, Object.class, "value"));
        } catch (Throwable unavailable) {
            helper = new SynchronizedQueue();
        }
        nextUpdater = helper;
    }

    public volatile Object value;
    public volatile QueueState state;
    public volatile WaitNode waiters;

    public final boolean isDone() {
        return value != null;
    }

    public final boolean isCancelled() {
        return value instanceof SignalResult;
    }

    /** Sets the result; false when the future was already completed. */
    public boolean set(Object result) {
        // The swap from null succeeds only once, so a later set or a set after cancel leaves the
        // first result in place.
        if (nextUpdater.casValue(this, null, result == null ? NULL_VALUE : result)) {
            complete();
            return true;
        }
        return false;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // By default the two shared SignalResult instances encode only the mayInterruptIfRunning
        // choice; with DISABLE_CACHE each cancel gets its own CancellationException, which
        // report() later attaches as the cause.
        SignalResult cancelled = DISABLE_CACHE ? new SignalResult(new java.util.concurrent.CancellationException("Future.cancel() was called."), mayInterruptIfRunning)
                : (mayInterruptIfRunning ? SignalResult.SUCCESS : SignalResult.FAILURE);
        // The plain read skips the CAS when the future is already complete.
        if (value == null && nextUpdater.casValue(this, null, cancelled)) {
            complete();
            return true;
        }
        return false;
    }

    public final Object get() throws InterruptedException, java.util.concurrent.ExecutionException {
        try {
            // A timeout of -1 selects the unbounded wait, so a TimeoutException cannot be thrown
            // here.
            return get(-1, null);
        } catch (TimeoutException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    /** Blocks until done; a negative timeout waits without limit. */
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, java.util.concurrent.ExecutionException {
        // For an unbounded wait the deadline is left at 0 and never read; for example, 2 SECONDS
        // gives nanoTime plus 2,000,000,000.
        long deadline = timeout < 0 ? 0 : System.nanoTime() + unit.toNanos(timeout);
        // Thread.interrupted() clears the interrupt flag, so the interrupt is reported by this
        // exception only.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Object current = value;
        if (current != null) {
            return report(current);
        }
        WaitNode head = waiters;
        // NONE means complete() has already run, so there is nothing to wait for and value is read
        // at the end.
        if (head != WaitNode.NONE) {
            WaitNode node = new WaitNode();
            do {
                // The node is linked to the current head before it is published; if the CAS fails,
                // head is re-read and linking is retried.
                nextUpdater.setNext(node, head);
                if (nextUpdater.casNode(this, head, node)) {
                    while (true) {
                        if (timeout < 0) {
                            // Parking can end spuriously or through unpark, so every wake-up
                            // re-checks interruption and value.
                            LockSupport.park(this);
                        } else {
                            long left = deadline - System.nanoTime();
                            if (left <= 0) {
                                // The node is unlinked before throwing so that the chain does not
                                // keep a thread that no longer waits.
                                removeWaiter(node);
                                throw new TimeoutException("Waited " + timeout + " " + unit);
                            }
                            LockSupport.parkNanos(this, left);
                        }
                        if (Thread.interrupted()) {
                            removeWaiter(node);
                            throw new InterruptedException();
                        }
                        current = value;
                        if (current != null) {
                            return report(current);
                        }
                    }
                }
                head = waiters;
            } while (head != WaitNode.NONE);
        }
        // Reached only after waiters became NONE, which complete() sets after value was stored, so
        // value is non-null here.
        return report(value);
    }

    private static Object report(Object current) throws java.util.concurrent.ExecutionException {
        if (current instanceof SignalResult) {
            SignalResult signal = (SignalResult) current;
            java.util.concurrent.CancellationException cancelled = new java.util.concurrent.CancellationException("Task was cancelled.");
            // Only an uncached SignalResult carries an error.
            if (signal.error != null) {
                cancelled.initCause(signal.error);
            }
            throw cancelled;
        }
        return current == NULL_VALUE ? null : current;
    }

    private void removeWaiter(WaitNode node) {
        // A null owner marks a node as dead; the scan below unlinks every dead node it finds, not
        // only this one.
        nextUpdater.setThread(node, null);
        restart:
        while (true) {
            WaitNode pred = null;
            WaitNode curr = waiters;
            if (curr == WaitNode.NONE) {
                return;
            }
            while (curr != null) {
                WaitNode succ = curr.next;
                if (curr.owner != null) {
                    pred = curr;
                } else if (pred != null) {
                    pred.next = succ;
                    if (pred.owner == null) {
                        // The predecessor died while it was being used, so the scan starts over
                        // from the head.
                        continue restart;
                    }
                } else if (!nextUpdater.casNode(this, curr, succ)) {
                    // The head changed under the CAS, so the scan restarts on the new chain.
                    continue restart;
                }
                curr = succ;
            }
            return;
        }
    }

    /** Wakes every waiter and closes the chain with WaitNode.NONE, then runs the listeners. */
    private void complete() {
        WaitNode head;
        do {
            head = waiters;
        } while (!nextUpdater.casNode(this, head, WaitNode.NONE));
        for (WaitNode node = head; node != null; node = node.next) {
            Thread thread = node.owner;
            if (thread != null) {
                // Clearing owner first lets a concurrent removeWaiter treat the node as already
                // finished.
                node.owner = null;
                LockSupport.unpark(thread);
            }
        }
        QueueState listeners;
        do {
            listeners = state;
        } while (!nextUpdater.casWaiter(this, listeners));
        // Listeners were pushed onto the front, so the list is reversed to run them in order.
        QueueState reversed = null;
        while (listeners != null && listeners != QueueState.TOMBSTONE) {
            QueueState next = listeners.next;
            listeners.next = reversed;
            reversed = listeners;
            listeners = next;
        }
        for (QueueState listener = reversed; listener != null; listener = listener.next) {
            // Each listener runs on its own executor; for example, A added before B sits as B then
            // A and is reversed to run A, then B.
            listener.executor.execute(listener.task);
        }
    }
}
