/*
 * Wraps a lazy sequence so it can be iterated once: the first iterator() call takes the source and
 * every later call fails.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OneShotSequence implements LazySequence {
    public final AtomicReference<LazySequence> source;

    public OneShotSequence(LazySequence seq) {
        this.source = new AtomicReference<>(seq);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet swaps in null atomically, so even racing callers get the source only once.
        LazySequence andSet = this.source.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        Checks.fail("This sequence can be consumed only once.");
        return null;
    }
}
