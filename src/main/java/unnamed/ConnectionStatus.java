package unnamed;

/** Outcome of a Play-services connection attempt; status code 0 means connected. */
public final class ConnectionStatus {
    public final int statusCode;

    public ConnectionStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
