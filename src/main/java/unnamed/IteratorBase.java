/*
 * Base for iterators that never allow removal: remove throws UnsupportedOperationException
 * whatever kind holds.
 */
package unnamed;

import java.util.Iterator;

public abstract class IteratorBase implements Iterator {
    public final int kind;

    @Override
    public final void remove() {
        switch (kind) {
            case 0: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }

    public IteratorBase(int kind) {
        this.kind = kind;
    }
}
