package unnamed;

import java.util.Iterator;

/**
 * The sequence seed, nextFunction(seed), nextFunction of that, ... ending at the first null. seed is
 * a Producer, nextFunction an ActionCallback.
 */
public final class GeneratedSequence implements LazySequence {
    public final Object seed;
    public final Object nextFunction;

    public GeneratedSequence(Producer seed, ActionCallback nextFunction) {
        this.seed = seed;
        this.nextFunction = nextFunction;
    }

    @Override
    public Iterator iterator() {
        return new LazyIterator(this);
    }
}
