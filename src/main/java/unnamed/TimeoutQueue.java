/*
 * Stores segments in an array-backed min-heap where index i has children 2i+1 and 2i+2. add
 * appends and sifts up, peek reads index 0 without removing, and remove moves the last item into
 * the hole. Keys compare by subtraction, so ordering holds across wrapped base values.
 */
package unnamed;

/**
 * The timeouts waiting for the watchdog, as a binary heap ordered by the time each runs out
 * (BufferSegment.base); peek gives the soonest. Callers hold BufferSegment.poolLock.
 */
public final class TimeoutQueue {
    public BufferSegment[] items = new BufferSegment[8];
    public int size;

    public void add(BufferSegment segment) {
        // A full array doubles, e.g. 8 slots become 16; it never shrinks.
        if (size == items.length) {
            items = java.util.Arrays.copyOf(items, size * 2);
        }
        int at = size++;
        items[at] = segment;
        siftUp(at);
    }

    public BufferSegment peek() {
        return size == 0 ? null : items[0];
    }

    public boolean remove(BufferSegment segment) {
        for (int i = 0; i < size; i++) {
            if (items[i] == segment) {
                size--;
                items[i] = items[size];
                items[size] = null;
                // If the removed item was last, nothing moved; otherwise the moved item may belong
                // higher or lower, so both sifts run.
                if (i < size) {
                    siftDown(i);
                    siftUp(i);
                }
                return true;
            }
        }
        return false;
    }

    private void siftUp(int at) {
        while (at > 0) {
            int parent = (at - 1) / 2;
            if (items[parent].base - items[at].base <= 0) {
                return;
            }
            swap(parent, at);
            at = parent;
        }
    }

    private void siftDown(int at) {
        while (true) {
            int left = at * 2 + 1;
            if (left >= size) {
                return;
            }
            // The smaller child is chosen so the swapped-up child is no larger than its sibling.
            int child = left + 1 < size && items[left + 1].base - items[left].base < 0 ? left + 1 : left;
            if (items[at].base - items[child].base <= 0) {
                return;
            }
            swap(at, child);
            at = child;
        }
    }

    private void swap(int a, int b) {
        BufferSegment t = items[a];
        items[a] = items[b];
        items[b] = t;
    }
}
