package unnamed;

/** A multi-window mode change: enabled is whether the activity is now in multi-window mode. */
public final class ModeChange {
    public final boolean enabled;

    public ModeChange(boolean enabled) {
        this.enabled = enabled;
    }
}
