package unnamed;

import java.util.Iterator;

/**
 * A sequence of values produced on demand by its iterator.
 */
public interface LazySequence {
    Iterator iterator();
}
