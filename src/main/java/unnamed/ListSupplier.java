package unnamed;

import java.util.List;
import java.util.function.Supplier;

/**
 * Supplies a list, computing it at most once. Kind 1 holds a list already made.
 */
public final class ListSupplier implements Supplier<List> {
    public final int kind;
    private final Supplier<List> source;
    private List value;

    public ListSupplier(int kind, List value) {
        this.kind = kind;
        this.value = value;
        this.source = null;
    }

    public ListSupplier(Supplier<List> source) {
        this.kind = 0;
        this.source = source;
    }

    @Override
    public synchronized List get() {
        if (value == null) {
            value = source.get();
        }
        return value;
    }
}
