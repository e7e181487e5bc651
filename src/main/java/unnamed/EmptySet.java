/*
 * A single empty set: the private constructor leaves instance as the only object, and it iterates
 * nothing, has size 0 and contains nothing.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** The one shared empty, read-only set. */
public final class EmptySet extends AbstractSet {
    public static final EmptySet instance = new EmptySet();

    private EmptySet() {
    }

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean contains(Object o) {
        return false;
    }
}
