package unnamed;

/**
 * Outcome of a failed probe: the error it raised and the counter value read instead.
 */
public final class ProbeFailure implements ProbeResult {
    public final Throwable error;
    public final int code;

    public ProbeFailure(Throwable error, int code) {
        this.error = error;
        this.code = code;
    }

    @Override
    public String toString() {
        return "ProbeFailure(code=" + code + ", error=" + error + ")";
    }
}
