package unnamed;

/** Kind of client that sends telemetry, with its wire number. */
public enum ClientKind {
    UNKNOWN(0),
    ANDROID_FIREBASE(23);

    public final int value;

    ClientKind(int value) {
        this.value = value;
    }
}
