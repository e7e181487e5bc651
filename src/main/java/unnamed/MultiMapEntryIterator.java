package unnamed;

import java.util.Iterator;

/**
 * Walks the entries of a MultiMap in key order; remove writes through.
 */
public final class MultiMapEntryIterator implements Iterator {
    public final Iterator delegate;

    public MultiMapEntryIterator(MultiMap map) {
        this.delegate = map.entries.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
