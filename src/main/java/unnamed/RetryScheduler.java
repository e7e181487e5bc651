package unnamed;

/** Schedules another upload attempt for a telemetry destination. */
public interface RetryScheduler {
    void retry(EventRequest request, int attempt, boolean force);
}
