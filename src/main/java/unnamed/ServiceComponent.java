package unnamed;

/** The providers of the telemetry runtime, as CheckoutHelper.buildComponent wires them. */
public final class ServiceComponent {
    public ValueProvider baseProvider;
    public ValueProvider contextProvider;
    public ValueProvider factoryProvider;
    public ValueProvider databaseProvider;
    public ValueProvider storeProvider;
    public ValueProvider runtimeProvider;

    public Object runtime() {
        return runtimeProvider.get();
    }
}
