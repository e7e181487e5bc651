package unnamed;

/** A picture-in-picture mode change: active is whether the activity is now in that mode. */
public final class StateChange {
    public final boolean active;

    public StateChange(boolean active) {
        this.active = active;
    }
}
