package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Timeouts given in any unit, as the int milliseconds the client keeps.
 */
public abstract class Durations {
    /** Throws for a negative value, a value too large for an int, or a non-zero value under 1 ms. */
    public static int toMillis(long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException("timeout < 0");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException("timeout too small");
        }
        return (int) millis;
    }

    public static int toDuration(long duration, TimeUnit unit) {
        return toMillis(duration, unit);
    }
}
