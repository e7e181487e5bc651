/*
 * Adds backward movement to ReadOnlyIterator. One cursor, position, lies between elements and is
 * shared by next and previous, so the two can alternate over the same list.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * List iterator over a ReadOnlyList that starts at index and can also walk backwards.
 */
public final class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator {

    public ReadOnlyListIterator(ReadOnlyList list, int index) {
        // The superclass starts at index 0; the checked index then replaces that start.
        super(0, list);
        // An index equal to size is allowed and places the cursor after the last element.
        if (index < 0 || index > list.size()) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + list.size());
        }
        this.position = index;
    }

    @Override
    public boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // The pre-decrement returns the element before the cursor; for example, position 2 yields
        // element 1 and leaves position at 1, so next() would return that same element.
        return ((ReadOnlyList) source).get(--position);
    }

    @Override
    public int nextIndex() {
        return position;
    }

    @Override
    public int previousIndex() {
        return position - 1;
    }

    @Override
    public void set(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
