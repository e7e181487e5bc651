/*
 * Immutable pair of base and maximum delay, compared by value.
 */
package unnamed;

/** Retry backoff of one priority: base delay and maximum delay, in milliseconds. */
public final class BackoffValues {
    public final long base;
    public final long max;

    public BackoffValues(long base, long max) {
        this.base = base;
        this.max = max;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BackoffValues && base == ((BackoffValues) o).base && max == ((BackoffValues) o).max;
    }

    @Override
    public int hashCode() {
        // The order of the two fields matters: (1, 2) hashes to 1000003 ^ 2 = 1000001, while (2,
        // 1) hashes to 2000006 ^ 1 = 2000007.
        return (Long.hashCode(base) * 1000003) ^ Long.hashCode(max);
    }

    @Override
    public String toString() {
        // The labels delta and maxAllowedDelay stand for base and max.
        return "ConfigValue{delta=" + base + ", maxAllowedDelay=" + max + "}";
    }
}
