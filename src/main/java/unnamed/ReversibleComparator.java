/*
 * Comparator base whose reverse() returns a new ReversedComparator wrapping this one; both
 * constructors are empty.
 */
package unnamed;

import java.util.Comparator;

public abstract class ReversibleComparator implements Comparator {
    public ReversibleComparator() {}

    public ReversibleComparator reverse() {
        return new ReversedComparator(this);
    }

    public ReversibleComparator(int i) {}
}
