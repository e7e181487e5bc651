package unnamed;

/**
 * A failed channel operation; ClosedCause adds the cause when the channel was closed.
 */
public abstract class ChannelResult {
    @Override
    public String toString() {
        return "Failed";
    }
}
