package unnamed;

import java.io.IOException;

/**
 * One HTTP/2 stream on a connection. writeBytesTotal is what was sent so far and writeBytesMaximum
 * the send window. errorCode() is the error that ended the stream, or null.
 */
public final class Http2Stream extends Connection {
    public final int id;
    public final RequestContext connection;
    public long writeBytesTotal;
    public long writeBytesMaximum = 65535;
    public final StreamTimeout writeTimeout = new StreamTimeout(this);
    public final PipeSink sink;
    private StreamError errorCode;
    private IOException errorException;

    public Http2Stream(RequestContext connection, int id) {
        this.connection = connection;
        this.id = id;
        this.sink = new PipeSink(this, false);
    }

    public final synchronized StreamError errorCode() {
        return errorCode;
    }

    /** Throws when the sink is closed or the stream has failed. */
    public final void checkOutNotClosed() {
        try {
            if (sink.closed) {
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
        writeBytesMaximum += delta;
        notifyAll();
    }

    /** Forgets the stream on its connection once the sink is closed or the stream failed. */
    public final void removeIfDone() {
        boolean done;
        synchronized (this) {
            done = sink.closed || errorCode != null;
        }
        if (done) {
            connection.removeStream(id);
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
            connection.writer.rstStream(id, error);
        } catch (IOException ignored) {
        }
        connection.removeStream(id);
    }

    /** Resets the stream from the timeout thread. */
    final void closeLater(StreamError error) {
        close(error, null);
    }
}
