package unnamed;

/** Whether its host is between ON_START and ON_STOP. */
public final class StartTracker {
    public boolean started;
}
