package unnamed;

import java.util.Iterator;

/**
 * The elements after the first offset ones; the skipping happens lazily during iteration.
 */
public final class OffsetIterable implements Iterable {
    public final Iterable elements;
    public final int offset;

    public OffsetIterable(Iterable elements, int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + offset + '.');
        }
        this.elements = elements;
        this.offset = offset;
    }

    @Override
    public Iterator iterator() {
        return new ReadOnlyIterator(this);
    }
}
