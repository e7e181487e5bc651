/*
 * Exposes either an Iterable (kind 0) or a ready-made Iterator (any other kind) as a LazySequence.
 * In the Iterator form, every call returns the same iterator, so the sequence can be walked only
 * once.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements LazySequence {
    public final int kind;
    public final Object source;

    public IterableWrapper(int kind, Object obj) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((Iterable) this.source).iterator();
            default:
                return (Iterator) this.source;
        }
    }
}
