/*
 * Contract for values that can be applied to a block, combined with each other, or wrapped or
 * bound with a context key.
 */
package unnamed;

public interface Transformer {
    Object apply(Object obj, Block block);

    Transformer combine(Transformer transformer);

    ContextElement wrap(ContextKey2 key);

    Transformer bind(ContextKey2 key);
}
