/*
 * Holds a kind code and five provider slots that callers fill in after construction; as a
 * ValueProvider it hands out the bundle itself.
 */
package unnamed;

/** The providers a telemetry runtime is built from. */
public final class ProviderBundle implements ValueProvider {
    public final int kind;
    public ValueProvider baseProvider;
    public ValueProvider factoryProvider;
    public ValueProvider compositeProvider;
    public ValueProvider storeProvider;
    public ValueProvider auxStoreProvider;

    public ProviderBundle(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Consumers get the bundle back from get() and read whichever slots they need from it.
        return this;
    }
}
