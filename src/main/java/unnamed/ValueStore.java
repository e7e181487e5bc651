package unnamed;

public interface ValueStore extends BaseStore {
    /** Resumes with obj if still waiting; returns a token for release, or null if too late. */
    Object resolve(Object obj, TriFunction onCancellation);

    /** Delivers the value resolve accepted; obj is the token resolve returned. */
    void release(Object obj);
}
