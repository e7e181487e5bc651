package unnamed;

public final class Throttle {
    public long timestamp;
    /** Uptime of the last event that was delivered; a negative value means none yet. */
    public long lastEventTime;
    /** Whether delivery is enabled. */
    public boolean enabled;
    /** Whether delivery also requires {@link #visible}. */
    public boolean requiresVisible;
    /** Whether the owner is currently visible. */
    public boolean visible;
    /** True when an event has occurred and should be delivered on the next fire tick. */
    public boolean pending;

    /**
     * Returns true if the pending event should be delivered now, consuming the
     * pending flag. Only fires when enabled, pending, visible where required, and at
     * least 1500 ms have elapsed since the last fired event.
     */
    public final boolean shouldFire(long now) {
        if (!enabled || !pending || (requiresVisible && !visible)) {
            return false;
        }
        // A negative lastEventTime lets the first event fire at once. For example, a last event at
        // 1000 blocks firing until now reaches 2500.
        if (lastEventTime >= 0 && (now - lastEventTime) < 1500L) {
            return false;
        }
        // pending is consumed only when the event fires, so a throttled event is retried on a
        // later call.
        pending = false;
        lastEventTime = now;
        return true;
    }
}
