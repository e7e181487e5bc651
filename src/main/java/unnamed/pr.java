package unnamed;

import java.io.IOException;

/**
 * One HTTP/2 stream on a connection (e). d is its id, g the bytes sent so far and h the send
 * window; the stream's sink is l and its write timeout n. h() is the error that ended the stream,
 * or null.
 */
public final class pr extends Connection {
    public final int d;
    public final RequestContext e;
    public long g;
    public long h = 65535;
    public final ug0 n = new ug0(this);
    public final PipeSink l;
    private StreamError errorCode;
    private IOException errorException;

    public pr(RequestContext connection, int id) {
        this.e = connection;
        this.d = id;
        this.l = new PipeSink(this, false);
    }

    public final synchronized StreamError h() {
        return errorCode;
    }

    /** Throws when the sink is closed or the stream has failed. */
    public final void d() {
        try {
            if (l.closed) {
                throw new IOException("stream closed");
            }
            if (errorCode != null) {
                throw errorException != null ? errorException : new IOException("stream was reset: " + errorCode);
            }
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    /** Raises the send window by delta and wakes writers waiting for room. */
    public final synchronized void addBytesToWriteWindow(long delta) {
        h += delta;
        notifyAll();
    }

    /** Forgets the stream on its connection once the sink is closed or the stream failed. */
    public final void c() {
        boolean done;
        synchronized (this) {
            done = l.closed || errorCode != null;
        }
        if (done) {
            e.removeStream(d);
        }
    }

    @Override
    public final void close(StreamError error, IOException cause) {
        synchronized (this) {
            if (errorCode != null) {
                return;
            }
            errorCode = error;
            errorException = cause;
            notifyAll();
        }
        try {
            e.writer.rstStream(d, error);
        } catch (IOException ignored) {
        }
        e.removeStream(d);
    }

    /** Resets the stream from the timeout thread. */
    final void closeLater(StreamError error) {
        close(error, null);
    }
}
