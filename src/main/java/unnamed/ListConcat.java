/*
 * Concatenates a collection and an iterable into a new ArrayList, with first's elements before
 * second's.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListConcat {
    /** A new list: first's elements, then second's. */
    public static List plus(Collection first, Iterable second) {
        // Starting from a copy leaves first itself unchanged.
        ArrayList result = new ArrayList(first);
        for (Object element : second) {
            result.add(element);
        }
        return result;
    }
}
