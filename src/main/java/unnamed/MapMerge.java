package unnamed;

public final class MapMerge {
    // Copies an immutable target map before merging the other map into it.
    public static LiteMap merge(final Object l, final Object r) {
        LiteMap left = (LiteMap) l;
        LiteMap right = (LiteMap) r;
        // An empty right map returns left unchanged, even when left is immutable.
        if (right.isEmpty()) return left;
        // An immutable left is copied rather than changed in place.
        if (!left.mutable) left = left.mutableCopy();
        left.ensureMutable();
        if (!right.isEmpty()) {
            left.putAll(right);
        }
        return left;
    }
}
