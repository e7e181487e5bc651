package unnamed;

/** Names the logger of the telemetry runtime (ServiceComponents.logger). */
public final class RuntimeRoot {
    private RuntimeRoot() {
    }
}
