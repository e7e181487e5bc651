package unnamed;

import java.util.Collection;

/**
 * Collection size helpers.
 */
public abstract class CollectionUtil {

    /** The size of a collection, or 10 for any other iterable, as a starting capacity. */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
