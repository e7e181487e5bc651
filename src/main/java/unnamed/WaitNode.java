package unnamed;

public final class WaitNode {
    /**
     * A shared marker node that is never bound to a thread.
     */
    public static final WaitNode NONE = new WaitNode(0);

    public volatile Thread owner;

    public volatile WaitNode next;

    public WaitNode() {
        // Binds the constructing thread to this node.
        QueueNode.nextUpdater.setThread(this, Thread.currentThread());
    }

    // Creates a node without binding it to the current thread.
    public WaitNode(int unused) {}
}
