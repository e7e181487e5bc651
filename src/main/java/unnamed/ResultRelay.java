package unnamed;

/** Hands a result to its listener on the thread that runs the relay task. */
public final class ResultRelay {
    public final Listener listener;

    public ResultRelay(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void deliver(int requestId, Object result);
    }
}
