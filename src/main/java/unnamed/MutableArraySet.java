package unnamed;

/**
 * Marks containers and iterators that allow removal through themselves.
 */
public interface MutableArraySet {
}
