package unnamed;

/** Upload backend settings: the data encoder (its state is an EncoderConfig). */
public final class BackendConfig {
    public final AppShellController dataEncoder;

    public BackendConfig(AppShellController dataEncoder) {
        this.dataEncoder = dataEncoder;
    }
}
