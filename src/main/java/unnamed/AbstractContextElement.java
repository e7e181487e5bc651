/*
 * Base for a context element identified by a fixed key. Folding over it passes this element to the
 * block exactly once. Combining it with another transformer folds this element into that
 * transformer, and returns this element directly when the other one is the shared empty
 * transformer.
 */
package unnamed;

public abstract class AbstractContextElement implements ContextElement {
    public final ContextKey2 key;

    public AbstractContextElement(ContextKey2 contextKey2) {
        this.key = contextKey2;
    }

    @Override
    public final ContextKey2 getKey() {
        return this.key;
    }

    @Override
    public final Object apply(Object object, Block block) {
        return block.invoke(object, this);
    }

    @Override
    public final Transformer combine(Transformer transformer) {
        // Throws NullPointerException on a null argument before the identity check against the
        // empty transformer.
        transformer.getClass();
        if (transformer == ContextConstants.EMPTY) {
            return this;
        }
        CombinerFunction combinerFunction = new CombinerFunction(1);
        return (Transformer)transformer.apply(this, combinerFunction);
    }

    @Override
    public ContextElement wrap(ContextKey2 contextKey2) {
        return ViewUtils.getElement((ContextElement)this, contextKey2);
    }

    @Override
    public Transformer bind(ContextKey2 contextKey2) {
        return ViewUtils.minusKey((ContextElement)this, contextKey2);
    }
}
