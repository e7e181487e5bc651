package unnamed;

/**
 * The reverse order of original; reversing it again gives original back.
 */
public final class ReversedComparator extends ReversibleComparator {
    public final ReversibleComparator original;

    public ReversedComparator(ReversibleComparator original) {
        this.original = original;
    }

    @Override
    public int compare(Object a, Object b) {
        return original.compare(b, a);
    }

    @Override
    public ReversibleComparator reverse() {
        return original;
    }
}
