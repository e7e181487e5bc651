package unnamed;

import android.os.SystemClock;

/**
 * One Google sign-in configuration fetch. It is bound to the generation, account key and mode it
 * was started for; the background fetch fills response or error and then sets completed.
 */
public final class GoogleAuthRequest {
    public final int generation;
    public final String owner;
    public final boolean linkMode;
    public final long createdAt = SystemClock.elapsedRealtime();
    public volatile ApiResponse response;
    public volatile Exception error;
    public volatile boolean completed;
    /** Set once the user tapped the button, so a finished fetch continues the sign-in at once. */
    public boolean awaitingResult;

    public GoogleAuthRequest(int generation, String owner, boolean linkMode) {
        this.generation = generation;
        this.owner = owner;
        this.linkMode = linkMode;
    }
}
