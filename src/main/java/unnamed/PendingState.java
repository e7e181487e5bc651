package unnamed;

/** A request is queued but not yet running. */
public final class PendingState extends RequestState {
    public PendingState(long sequence) {
        super(sequence);
    }
}
