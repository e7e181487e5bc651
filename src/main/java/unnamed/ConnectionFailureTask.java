/*
 * A queued task whose run either hands value to owner or does nothing, chosen by kind; owner and
 * value are cast only on the delivering branch.
 */
package unnamed;

/** Runs on the connection manager's handler: kind 5 delivers a connection failure (PrizeLaunchConfig.notifyListener). */
public final class ConnectionFailureTask implements Runnable {
    public final Object owner;
    public final Object value;
    public final int kind;
    public final boolean flag;

    public ConnectionFailureTask(Object owner, Object value, int kind, boolean flag) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Other kinds return silently; for kind 5, a wrong owner or value type throws
        // ClassCastException on the running thread.
        if (kind == 5) {
            ((PrizeLaunchConfig) owner).notifyListener((ValueUpdate) value);
        }
    }
}
