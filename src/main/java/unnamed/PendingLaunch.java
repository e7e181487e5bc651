package unnamed;

/** A launch a fragment started for a result: who started it (fragmentId) and its request code. */
public final class PendingLaunch {
    public final String fragmentId;
    public final int requestCode;

    public PendingLaunch(String fragmentId, int requestCode) {
        this.fragmentId = fragmentId;
        this.requestCode = requestCode;
    }
}
