package unnamed;

/**
 * Where a listener is registered: owner is the one registration it holds. Once locked it takes
 * no new registration; busy, running, changed and released describe its delivery state.
 */
public final class ListenerSource {
    public RegisteredListener owner;
    public boolean locked;
    public boolean busy;
    public boolean running;
    public boolean changed;
    public boolean released;

    public void lock() {
        locked = true;
    }

    /** False when locked or already taken by another registration. */
    public boolean register(RegisteredListener listener) {
        if (locked || (owner != null && owner != listener)) {
            return false;
        }
        owner = listener;
        released = false;
        return true;
    }
}
