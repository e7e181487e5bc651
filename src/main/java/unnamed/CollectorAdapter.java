package unnamed;

/**
 * Collector that passes every value on to collector (kind 0), or drops repeats of the previous
 * value (any other kind).
 */
public final class CollectorAdapter implements ValueCollector {
    private static final Object NONE = new NamedSymbol(0, "NULL");

    public final int kind;
    public final ValueCollector collector;
    private Object previous = NONE;

    public CollectorAdapter(int kind, ValueCollector collector) {
        this.kind = kind;
        this.collector = collector;
    }

    @Override
    public Object resume(Object value, Resumable continuation) {
        if (kind != 0) {
            if (previous != NONE && Equality.areEqual(previous, value)) {
                return UnitValue.INSTANCE;
            }
            previous = value;
        }
        return collector.resume(value, continuation);
    }
}
