package unnamed;

/** A listener registered on a source, with its current callback. */
public final class RegisteredListener {
    public final ListenerSource state;
    public ListenerCallback callback;

    public RegisteredListener(ListenerSource state, ListenerCallback callback) {
        this.state = state;
        this.callback = callback;
    }

    /** Detaches the callback if it is still the current one. */
    public void clearCallback(ListenerCallback expected) {
        if (callback == expected) {
            callback = null;
        }
    }
}
