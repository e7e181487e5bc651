/*
 * Compares Comparable values in natural order (code 0) or reversed order (any other code), shared
 * as the two singletons NATURAL and REVERSED.
 */
package unnamed;

import java.util.Comparator;

public final class ComparableOrder implements Comparator {

    public static final ComparableOrder NATURAL = new ComparableOrder(0);
    public static final ComparableOrder REVERSED = new ComparableOrder(1);

    public final int order;

    @Override
    public final Comparator reversed()
    {
        // Returns the opposite singleton instead of wrapping this comparator.
        switch(order)
        {
        case 0:
            return ComparableOrder.REVERSED;

        default:
            return ComparableOrder.NATURAL;
        }
    }

    public ComparableOrder(int neworder)
    {
        order = neworder;
    }

    @Override
    public final int compare(Object left, Object right)
    {
        switch(order)
        {
        case 0:
            return ((Comparable)left).compareTo((Comparable)right);

        default:
            // Swapping the operands reverses the order; for example, comparing 1 with 2 returns a
            // positive value here.
            return ((Comparable)right).compareTo((Comparable)left);
        }
    }

}
