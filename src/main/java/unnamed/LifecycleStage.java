package unnamed;

/** How far a lifecycle has come; later stages compare greater, DESTROYED is the lowest. */
public enum LifecycleStage {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    public boolean isAtLeast(LifecycleStage other) {
        return compareTo(other) >= 0;
    }
}
