/*
 * Keeps the newest elements up to capacity. start indexes the oldest element and size counts the
 * filled slots, so logical index i sits in slot (start + i) % capacity. Adding to a full buffer
 * overwrites the oldest slot and advances start without changing size.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List of at most capacity elements in a circular array. Adding to a full buffer drops the oldest
 * element; removeFirst takes from the front.
 */
public abstract class RingBuffer extends AbstractList implements RandomAccess {
    public final Object[] buffer;
    public final int capacity;
    public int start;
    public int size;

    public RingBuffer(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("ring buffer capacity should not be negative but it is " + capacity);
        }
        this.capacity = capacity;
        this.buffer = new Object[capacity];
    }

    public final boolean isFull() {
        return size == capacity;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        // Example: with capacity 4 and start 3, index 2 reads slot (3 + 2) % 4 = 1.
        return buffer[(start + index) % capacity];
    }

    @Override
    public boolean add(Object element) {
        // A zero-capacity buffer accepts nothing, and returning here also avoids the modulo by
        // zero below.
        if (capacity == 0) {
            return false;
        }
        if (isFull()) {
            buffer[start] = element;
            start = (start + 1) % capacity;
        } else {
            buffer[(start + size) % capacity] = element;
            size++;
        }
        // Bumping modCount lets AbstractList iterators detect a change made during iteration.
        modCount++;
        return true;
    }

    public Object removeFirst() {
        if (size == 0) {
            throw new java.util.NoSuchElementException("Ring buffer is empty");
        }
        Object first = buffer[start];
        // Clearing the slot drops the buffer's reference to the removed element.
        buffer[start] = null;
        start = (start + 1) % capacity;
        size--;
        modCount++;
        return first;
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(buffer, null);
        start = 0;
        size = 0;
        modCount++;
    }
}
