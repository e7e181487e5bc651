package unnamed;

/** State kept for a screen; dispose() runs once when its owner is gone for good. */
public abstract class Model {
    private boolean cleared;

    public void dispose() {
    }

    public final void clear() {
        if (!cleared) {
            cleared = true;
            dispose();
        }
    }
}
