package unnamed;

/** A request is running; only a request with a higher sequence replaces it. */
public final class ActiveRequestState extends RequestState {
    public ActiveRequestState(long sequence) {
        super(sequence);
    }
}
