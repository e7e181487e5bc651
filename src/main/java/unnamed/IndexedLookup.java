package unnamed;

/**
 * Looks a value up by its index.
 */
public interface IndexedLookup {
    Object lookup(Integer index);
}
