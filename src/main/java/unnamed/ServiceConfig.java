/*
 * Immutable telemetry settings; every field is set once in the constructor and read directly.
 */
package unnamed;

/** Telemetry settings: version, whether method timing and invocation are on, max calls, batch size. */
public final class ServiceConfig {
    public final int version;
    public final boolean methodTimingTelemetryEnabled;
    public final boolean methodInvocationTelemetryEnabled;
    public final int maxMethodInvocationsInBatch;
    public final int batchPeriodMillis;

    /**
     * Arguments are stored as given, with no range checks, so a zero or negative batch size or
     * period is kept unchanged.
     */
    public ServiceConfig(int version, boolean methodTimingTelemetryEnabled, boolean methodInvocationTelemetryEnabled, int maxMethodInvocationsInBatch, int batchPeriodMillis) {
        this.version = version;
        this.methodTimingTelemetryEnabled = methodTimingTelemetryEnabled;
        this.methodInvocationTelemetryEnabled = methodInvocationTelemetryEnabled;
        this.maxMethodInvocationsInBatch = maxMethodInvocationsInBatch;
        this.batchPeriodMillis = batchPeriodMillis;
    }
}
