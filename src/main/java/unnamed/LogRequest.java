package unnamed;

/** One batch of telemetry events; BatchedLogRequest is the one kind. */
public abstract class LogRequest {
}
