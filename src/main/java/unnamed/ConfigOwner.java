package unnamed;

/** Global metrics of a bundle: the event store's storage metrics. */
public final class ConfigOwner {
    public final Object storageMetrics;

    public ConfigOwner(Object storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
