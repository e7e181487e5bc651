/*
 * Keeps two separate limits: a duration in timeoutNanos and an absolute deadline in
 * System.nanoTime terms, valid only while hasDeadline is set. Setters return this for chaining.
 * throwIfReached checks interruption and the deadline, never timeoutNanos.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * How long an operation may wait (timeoutNanos, 0 for no limit) and an optional deadline.
 */
public class Timeout {
    /**
     * The shared NONE instance ignores both setters and never throws, so it stays unlimited
     * whatever callers ask.
     */
    public static final Timeout NONE = new Timeout() {
        @Override
        public Timeout set(long timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public Timeout deadlineNanoTime(long deadlineNanoTime) {
            return this;
        }

        @Override
        public void throwIfReached() {
        }
    };

    public long timeoutNanos;
    public boolean hasDeadline;
    public long deadlineNanoTime;

    public Timeout set(long timeout, TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        // For example set(2, SECONDS) stores 2000000000.
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public Timeout timeout(long timeout, TimeUnit unit) {
        return set(timeout, unit);
    }

    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    public long deadlineNanoTime() {
        // clearDeadline leaves the old field value in place, so the flag alone decides whether a
        // deadline exists.
        if (!hasDeadline) {
            throw new IllegalStateException("No deadline");
        }
        return deadlineNanoTime;
    }

    public Timeout clearTimeout() {
        timeoutNanos = 0;
        return this;
    }

    public Timeout clearDeadline() {
        hasDeadline = false;
        return this;
    }

    /** Throws when the thread was interrupted or the deadline has passed. */
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        // Comparing the difference with zero stays correct even when nanoTime values wrap around.
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
