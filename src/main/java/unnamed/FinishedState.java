package unnamed;

/** The requests are over; this state is kept. */
public final class FinishedState extends RequestState {
    public FinishedState(long sequence) {
        super(sequence);
    }
}
