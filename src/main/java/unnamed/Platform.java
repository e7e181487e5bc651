package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Time conversion for client settings.
 */
public abstract class Platform {
    public static int toMillis(long duration, TimeUnit unit) {
        return Durations.toMillis(duration, unit);
    }
}
