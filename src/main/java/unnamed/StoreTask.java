package unnamed;

/**
 * A store chore queued on the event store before an upload. Kind 1 is the sink's clean-up of
 * expired events; this build's sink (EventStore) keeps no events of its own, so it has nothing to
 * drop and the chore ends at once.
 */
public final class StoreTask implements Runnable {
    public final EventStore store;
    public final int kind;

    public StoreTask(EventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
