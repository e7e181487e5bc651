package unnamed;

import java.util.Arrays;

/** A growable array: items[0..size) are in use. */
public final class ItemArray {
    public Object[] items = new Object[16];
    public int size;

    public void add(Object item) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = item;
    }
}
