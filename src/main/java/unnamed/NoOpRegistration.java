package unnamed;

/**
 * A handle with nothing to undo and a parent that never takes child failures over.
 */
public final class NoOpRegistration implements ChildAttachment {
    public static final NoOpRegistration INSTANCE = new NoOpRegistration();

    private NoOpRegistration() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
