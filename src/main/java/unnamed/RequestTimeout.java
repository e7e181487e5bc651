/*
 * Holds a timeout of at least 1 plus mutable elapsed and label fields; smaller values fail in the
 * constructor.
 */
package unnamed;

public final class RequestTimeout {
    public long elapsedMillis;
    public String label;
    public final long timeoutMillis;

    public RequestTimeout(long j) {
        if (j >= 1) {
            this.timeoutMillis = j;
        } else {
            Logger2.fail("Tap timeout");
            throw null;
        }
    }
}
