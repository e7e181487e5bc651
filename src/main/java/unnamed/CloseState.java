package unnamed;

/**
 * Whether a cache stream was closed, and the entry handle it releases then.
 */
public final class CloseState {
    public boolean closed;
    public final Object handle;

    public CloseState(Object handle) {
        this.handle = handle;
    }
}
