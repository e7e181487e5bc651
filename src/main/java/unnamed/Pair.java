/*
 * Immutable holder of two values whose equality, hash and text form are all derived from both
 * components.
 */
package unnamed;

import java.io.Serializable;

/**
 * Two values kept together.
 */
public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        // Two pairs are equal when they are the same object, or when first matches first and
        // second matches second through Equality.areEqual.
        return this == other || (other instanceof Pair
                && Equality.areEqual(first, ((Pair) other).first) && Equality.areEqual(second, ((Pair) other).second));
    }

    @Override
    public int hashCode() {
        // A null component counts as 0, so a first that hashes to 2 and a second that hashes to 5
        // give 2 * 31 + 5 = 67.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
