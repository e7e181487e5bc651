/*
 * Offsets indexes into a backing ReadOnlyList, checking bounds against the window rather than the
 * list.
 */
package unnamed;

import java.util.RandomAccess;

/**
 * Read-only view of list elements [fromIndex, toIndex); reads go through to the list.
 */
public final class SubListView extends ReadOnlyList implements RandomAccess {
    public final ReadOnlyList list;
    public final int fromIndex;
    public final int size;

    public SubListView(ReadOnlyList list, int fromIndex, int toIndex) {
        // Bounds are checked against the list size at construction only; e.g. size 5 with (2, 4)
        // gives size 2 and get(1) reads list.get(3).
        if (fromIndex < 0 || toIndex > list.size()) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + list.size());
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
        this.list = list;
        this.fromIndex = fromIndex;
        this.size = toIndex - fromIndex;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public Object get(int index) {
        // Index is checked against the window, so get(2) on that view throws even though the list
        // has an index 4.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return list.get(fromIndex + index);
    }
}
