package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Shared equality and range helpers.
 */
public abstract class Equality {

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(Object a, Object b) {
        return areEqual(a, b);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return areEqual(a, b);
    }

    /** Throws unless offset and count lie within size. */
    public static void checkOffsetAndCount(long size, long offset, long count) {
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + count);
        }
    }

    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    /** Parses a media type such as "application/json"; throws IllegalArgumentException if malformed. */
    public static MediaTypes parseMediaType(String value) {
        return MediaTypes.parseMediaType(value);
    }

    public static MediaTypes mediaTypeOf(String value) {
        return MediaTypes.parseMediaType(value);
    }

    /**
     * Queues an entered segment by the time it runs out (its base) and wakes the watchdog. The
     * caller holds BufferSegment.poolLock.
     */
    public static void enqueue(BufferSegment segment) {
        long now = System.nanoTime();
        long timeout = segment.timeoutNanos;
        if (segment.hasDeadline) {
            long untilDeadline = segment.deadlineNanoTime() - now;
            timeout = timeout != 0 ? Math.min(timeout, untilDeadline) : untilDeadline;
        }
        segment.base = now + timeout;
        if (BufferSegment.head == null) {
            // The first entry starts the watchdog; it stops again once idle for a while.
            BufferSegment.head = segment;
            Thread watchdog = new Thread(Equality::watch, "Okio Watchdog");
            watchdog.setDaemon(true);
            watchdog.start();
        }
        BufferSegment.pool.add(segment);
        if (BufferSegment.pool.peek() == segment) {
            BufferSegment.poolCondition.signal();
        }
    }

    /** Watchdog loop: times out segments whose base has passed, and ends after an idle minute. */
    private static void watch() {
        while (true) {
            BufferSegment timedOut = null;
            BufferSegment.poolLock.lock();
            try {
                BufferSegment first = (BufferSegment) BufferSegment.pool.peek();
                if (first == null) {
                    long start = System.nanoTime();
                    BufferSegment.poolCondition.await(BufferSegment.idleTimeoutMillis, TimeUnit.MILLISECONDS);
                    if (BufferSegment.pool.peek() == null
                            && System.nanoTime() - start >= BufferSegment.IDLE_TIMEOUT_NANOS) {
                        BufferSegment.head = null;
                        return;
                    }
                    continue;
                }
                long wait = first.base - System.nanoTime();
                if (wait > 0) {
                    BufferSegment.poolCondition.await(wait, TimeUnit.NANOSECONDS);
                    continue;
                }
                BufferSegment.pool.remove(first);
                first.state = 2;
                timedOut = first;
            } catch (InterruptedException e) {
                return;
            } finally {
                BufferSegment.poolLock.unlock();
            }
            timedOut.onRelease();
        }
    }
}
