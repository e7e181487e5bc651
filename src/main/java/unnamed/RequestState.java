package unnamed;

/** State of the current telemetry request; sequence orders requests, higher is newer. */
public abstract class RequestState {
    public final long sequence;

    protected RequestState(long sequence) {
        this.sequence = sequence;
    }
}
