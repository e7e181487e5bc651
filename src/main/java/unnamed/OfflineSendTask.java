package unnamed;

/** Without a network the upload is not tried now; the next attempt is scheduled instead. */
public final class OfflineSendTask implements Runnable {
    public final EventPayload payload;
    public final EventRequest request;
    public final int attempt;

    public OfflineSendTask(EventPayload payload, EventRequest request, int attempt) {
        this.payload = payload;
        this.request = request;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        ((RetryScheduler) payload.retryHandler).retry(request, attempt + 1, false);
    }
}
