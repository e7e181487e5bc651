package unnamed;

/** The callback of a registered listener; delivered is set once it has been called. */
public final class ListenerCallback {
    public final Runnable action;
    public boolean delivered;

    public ListenerCallback(Runnable action) {
        this.action = action;
    }

    public void deliver() {
        delivered = true;
        action.run();
    }
}
