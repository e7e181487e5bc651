package unnamed;

/**
 * Four-slot request record. For an upload: e the NID cookie, f the URL, g the BatchedLogRequest,
 * h the API key. For the store scan: f the store and g the scheduler.
 */
public final class nd0 {
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;

    public nd0(Object e, Object f, Object g, Object h) {
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
