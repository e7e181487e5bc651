package unnamed;

/**
 * A context made of a single element, found again under its key.
 */
public interface ContextElement extends Transformer {
    ContextKey2 getKey();
}
