/*
 * Iterates read-only over a source chosen by kind: 0 indexes a ReadOnlyList, 1 indexes an Object
 * array, and any other kind wraps an Iterator and skips its first position elements before
 * yielding. remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyIterator implements Iterator, MutableArraySet {
    public final int kind;
    public final Object source;
    /**
     * Next index for kinds 0 and 1; for a wrapped iterator, the number of elements still to skip.
     */
    public int position;

    /**
     * Starts at the iterable's offset with kind 2; skipping happens lazily on the first hasNext or
     * next, so offset 2 over [a, b, c] yields only c.
     */
    public ReadOnlyIterator(OffsetIterable iterable) {
        this.kind = 2;
        this.source = iterable.elements.iterator();
        this.position = iterable.offset;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return position < ((ReadOnlyList) source).size();

            case 1:
                return position < ((Object[]) source).length;

            default: {
                Iterator iterator = (Iterator) source;
                // If the source runs out while skipping, hasNext returns false and position keeps
                // the count not yet skipped.
                while (position > 0 && iterator.hasNext()) {
                    iterator.next();
                    position--;
                }
                return iterator.hasNext();
            }
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0: {
                if (!hasNext()) throw new NoSuchElementException();
                return ((ReadOnlyList) source).get(position++);
            }

            case 1: {
                try {
                    return ((Object[]) source)[position++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment so a failed call leaves position where it was.
                    position--;
                    throw new NoSuchElementException(e.getMessage());
                }
            }

            default: {
                Iterator iterator = (Iterator) source;
                while (position > 0 && iterator.hasNext()) {
                    iterator.next();
                    position--;
                }
                return iterator.next();
            }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            case 1: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }

    /**
     * Position starts at 0, so a wrapped iterator skips nothing.
     */
    public ReadOnlyIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }
}
