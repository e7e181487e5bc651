package unnamed;

/** One name=value node of a ToStringHelper chain; kind is kept only to tell uses apart. */
public final class ValueHolder extends ToStringHelper {
    public final int kind;

    public ValueHolder(int kind) {
        super();
        this.kind = kind;
    }
}
