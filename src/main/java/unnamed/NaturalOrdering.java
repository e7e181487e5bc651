/*
 * Comparator using the natural Comparable order, ascending for kind 0 and descending for kind 1.
 * The two shared instances return each other from reverse.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends ReversibleComparator implements Serializable {
    public static final NaturalOrdering INSTANCE = new NaturalOrdering(0);
    public static final NaturalOrdering REVERSE = new NaturalOrdering(1);
    public final int kind;

    @Override
    public final ReversibleComparator reverse() {
        switch(this.kind) {
        case 0:
            return REVERSE;
        default:
            return INSTANCE;
        }
    }

    @Override public final int compare(Object left, Object right) {
        switch(this.kind) {
        case 0:
            Comparable comparable = (Comparable) left;
            Comparable comparable2 = (Comparable) right;
            // Calling getClass on both arguments makes a null argument fail at once with
            // NullPointerException.
            comparable.getClass();
            comparable2.getClass();
            return comparable.compareTo(comparable2);
        default:
            Comparable comparable3 = (Comparable) left;
            Comparable comparable4 = (Comparable) right;
            comparable3.getClass();
            // Identical references return 0 without calling compareTo. Otherwise right is compared
            // to left, so compare(1, 2) gives a positive result.
            if (comparable3 == comparable4) {
                return 0;
            }
            return comparable4.compareTo(comparable3);
        }
    }

    @Override
    public final String toString() {
        switch(this.kind) {
        case 0:
            return "Ordering.natural()";
        default:
            return "Ordering.natural().reverse()";
        }
    }

    public NaturalOrdering(int kind) {
        super(0);
        this.kind = kind;
    }
}
