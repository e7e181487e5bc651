/*
 * A context with no elements, so it adds nothing to folding, merging, lookup or removal.
 */
package unnamed;

import java.io.Serializable;

/**
 * The empty context: folding returns the initial value, combining returns the other context.
 */
public final class ContextConstants implements Transformer, Serializable {
    /**
     * Both names refer to this one instance.
     */
    public static final ContextConstants EMPTY = new ContextConstants();
    public static final ContextConstants empty = EMPTY;

    private ContextConstants() {
    }

    @Override
    public Object apply(Object initial, Block operation) {
        return initial;
    }

    @Override
    public Transformer combine(Transformer other) {
        return other;
    }

    @Override
    public ContextElement wrap(ContextKey2 key) {
        // Null is the answer for every key, since no element is held.
        return null;
    }

    @Override
    public Transformer bind(ContextKey2 key) {
        // Removing any key from the empty context leaves this same instance.
        return this;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
