package unnamed;

import java.lang.reflect.Field;

/**
 * One fixed-size segment of a LockFreeTaskQueue: a ring of capacity slots. state packs the head
 * index (bits 0-29), the tail index (bits 30-59), a frozen bit (60) and a closed bit (61). When the
 * ring is full or closed it is frozen and next() gives the successor that takes over its elements;
 * operations on a frozen segment answer "move on" (addLast 1, removeFirst REMOVED).
 */
public final class TaskQueueCore {
    public static final Object REMOVED = new NamedSymbol(0, "REMOVED");
    public static final long STATE_OFFSET;
    private static final long MASK = 1073741823L;
    private static final long FROZEN = 1L << 60;
    private static final long CLOSED = 1L << 61;

    private volatile long _state$volatile;
    private final Object[] ring;
    private final int capacity;
    public final boolean singleConsumer;
    private TaskQueueCore successor;

    public TaskQueueCore(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.ring = new Object[capacity];
        this.singleConsumer = singleConsumer;
    }

    private static long pack(long head, long tail, long flags) {
        return (head & MASK) | ((tail & MASK) << 30) | flags;
    }

    /** 0: added; 1: this segment is frozen, retry on next(); 2: the queue is closed. */
    public synchronized int addLast(Object element) {
        long state = _state$volatile;
        if ((state & CLOSED) != 0) {
            return 2;
        }
        if ((state & FROZEN) != 0) {
            return 1;
        }
        int head = (int) (state & MASK);
        int tail = (int) ((state >> 30) & MASK);
        if (((tail + 2) & MASK) == (head & MASK) || tail - head + 1 >= capacity) {
            _state$volatile = state | FROZEN;
            return 1;
        }
        ring[tail % capacity] = element;
        _state$volatile = pack(head, tail + 1, state & (FROZEN | CLOSED));
        return 0;
    }

    /** The first element, null when empty, or REMOVED when this segment is frozen. */
    public synchronized Object removeFirst() {
        long state = _state$volatile;
        if ((state & FROZEN) != 0) {
            return REMOVED;
        }
        int head = (int) (state & MASK);
        int tail = (int) ((state >> 30) & MASK);
        if (head == tail) {
            return null;
        }
        Object element = ring[head % capacity];
        ring[head % capacity] = null;
        _state$volatile = pack(head + 1, tail, state & (FROZEN | CLOSED));
        return element;
    }

    /** Closes the queue; true unless it was frozen for growth first. */
    public synchronized boolean close() {
        long state = _state$volatile;
        if ((state & CLOSED) != 0) {
            return true;
        }
        if ((state & FROZEN) != 0) {
            return false;
        }
        _state$volatile = state | CLOSED;
        return true;
    }

    public boolean isClosed() {
        return (_state$volatile & CLOSED) != 0;
    }

    /**
     * Freezes this segment and returns its successor, which holds the remaining elements (twice
     * the room when the ring was full) and keeps the closed flag.
     */
    public synchronized TaskQueueCore next() {
        if (successor != null) {
            return successor;
        }
        long state = _state$volatile | FROZEN;
        _state$volatile = state;
        int head = (int) (state & MASK);
        int tail = (int) ((state >> 30) & MASK);
        TaskQueueCore next = new TaskQueueCore(tail - head + 1 >= capacity ? capacity * 2 : capacity, singleConsumer);
        int count = 0;
        for (int i = head; i != tail; i++) {
            next.ring[count++] = ring[i % capacity];
        }
        next._state$volatile = pack(0, count, state & CLOSED);
        successor = next;
        return next;
    }

    static {
        try {
            Field field = TaskQueueCore.class.getDeclaredField("_state$volatile");
            STATE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(field);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
