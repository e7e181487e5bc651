package unnamed;

/**
 * Adds no members beyond Closeable.
 */
public interface Scope extends Closeable {
}
