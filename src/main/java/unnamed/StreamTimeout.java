package unnamed;

import java.io.InterruptedIOException;

/**
 * The write timeout of an HTTP/2 stream: enter() starts timing a blocking step,
 * exitAndThrowIfTimedOut() stops it and throws if the time ran out meanwhile.
 */
public class StreamTimeout extends BufferSegment {
    public final Http2Stream stream;

    public StreamTimeout(Http2Stream stream) {
        this.stream = stream;
    }

    public final void enter() {
        lockForUse();
    }

    public final void exitAndThrowIfTimedOut() throws InterruptedIOException {
        if (releaseLock()) {
            throw new java.net.SocketTimeoutException("timeout");
        }
    }

    @Override
    public void onRelease() {
        stream.closeLater(StreamError.CANCEL);
    }
}
