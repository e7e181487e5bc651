package unnamed;

/**
 * The source part of a CacheKey: where the cached data came from.
 */
public final class SourceKey {
    public final String name;

    public SourceKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SourceKey && ((SourceKey) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
