package unnamed;

/**
 * State of a job without handlers; active or not yet started.
 */
public final class EmptyState implements Incomplete {
    public final boolean isActive;

    public EmptyState(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public LinkedListHead getNodeList() {
        return null;
    }

    @Override
    public String toString() {
        return "Empty{" + (isActive ? "Active" : "New") + '}';
    }
}
