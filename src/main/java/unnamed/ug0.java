package unnamed;

import java.io.InterruptedIOException;

/**
 * The write timeout of an HTTP/2 stream: h() starts timing a blocking step, k() stops it and
 * throws if the time ran out meanwhile.
 */
public class ug0 extends BufferSegment {
    public final pr stream;

    public ug0(pr stream) {
        this.stream = stream;
    }

    public final void h() {
        lockForUse();
    }

    public final void k() throws InterruptedIOException {
        if (releaseLock()) {
            throw new java.net.SocketTimeoutException("timeout");
        }
    }

    @Override
    public void onRelease() {
        stream.closeLater(StreamError.CANCEL);
    }
}
