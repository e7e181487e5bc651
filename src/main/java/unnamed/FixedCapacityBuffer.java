/*
 * A RingBuffer whose capacity is fixed by its single constructor argument.
 */
package unnamed;

public final class FixedCapacityBuffer extends RingBuffer {
    public FixedCapacityBuffer(int capacity) {
        super(capacity);
    }
}
