package unnamed;

/**
 * Identifies one kind of context element; a context holds at most one element per key.
 */
public interface ContextKey2 {
}
