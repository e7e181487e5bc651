package unnamed;

/** Time window a metrics bundle covers, in milliseconds since the epoch. */
public final class ConfigSource {
    public final long startMs;
    public final long endMs;

    public ConfigSource(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
