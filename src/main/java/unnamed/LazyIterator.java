/*
 * Iterates a GeneratedSequence lazily. The first element comes from the seed producer, and each
 * later element comes from applying the next function to the previous one. A null result ends the
 * sequence. Elements are computed only when hasNext or next needs one, and remove is not
 * supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LazyIterator implements Iterator, MutableArraySet {
    public final GeneratedSequence sequence;
    public Object nextItem;
    // -2: nothing computed yet, -1: value consumed, 0: exhausted, 1: value ready
    public int state;

    public LazyIterator(GeneratedSequence sequence) {
        this.sequence = sequence;
        this.state = -2;
    }

    public final void computeNext() {
        Object obj;
        // The seed is used only for the very first element. After that, each step feeds the last
        // returned item to the next function.
        if (this.state == -2) {
            obj = ((Producer) this.sequence.seed).produce();
        } else {
            ActionCallback nextFunction = (ActionCallback) this.sequence.nextFunction;
            Object obj2 = this.nextItem;
            obj2.getClass();
            obj = nextFunction.apply(obj2);
        }
        this.nextItem = obj;
        // A null value marks the end: state 0 means that any further next call throws.
        this.state = obj == null ? 0 : 1;
    }

    @Override
    public final boolean hasNext() {
        // A negative state means that no unread value is held, so one is computed. Calling hasNext
        // repeatedly therefore never advances past an unread element.
        if (this.state < 0) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state < 0) {
            computeNext();
        }
        if (this.state != 0) {
            Object obj = this.nextItem;
            obj.getClass();
            // Marking the value as consumed makes the next call compute the following element from
            // this one.
            this.state = -1;
            return obj;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
