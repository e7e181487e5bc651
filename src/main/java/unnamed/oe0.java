package unnamed;

/**
 * A source that keeps its own buffer.
 */
public interface oe0 extends Source {
}
