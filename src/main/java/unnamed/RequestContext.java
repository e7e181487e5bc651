package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP/2 connection: its frame writer, its open streams and the listener told about them.
 * fail shuts it down with an error for the peer and every stream.
 */
public final class RequestContext {
    public final Socket socket;
    public final FrameWriter writer;
    public final RequestHandler listener;
    public final Map<Integer, Http2Stream> streams = new LinkedHashMap<>();
    public boolean shutdown;

    public RequestContext(Socket socket, RequestHandler listener) throws IOException {
        this.socket = socket;
        this.writer = new FrameWriter(socket.getOutputStream());
        this.listener = listener;
    }

    /** Sends byteCount bytes of source on the stream, in frames of at most 16 KiB. */
    public final void writeData(int streamId, boolean outFinished, Buffer source, long byteCount) {
        try {
            if (byteCount == 0) {
                writer.data(outFinished, streamId, source, 0);
                return;
            }
            while (byteCount > 0) {
                int chunk = (int) Math.min(byteCount, FrameWriter.MAX_FRAME_SIZE);
                byteCount -= chunk;
                writer.data(outFinished && byteCount == 0, streamId, source, chunk);
            }
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    public final void flush() {
        try {
            writer.flush();
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    public final synchronized Http2Stream newStream(int id) {
        Http2Stream stream = new Http2Stream(this, id);
        streams.put(id, stream);
        return stream;
    }

    final synchronized void removeStream(int id) {
        streams.remove(id);
    }

    /** Tells the peer (connectionCode), fails every stream (streamCode) and closes the socket. */
    public final void fail(StreamError connectionCode, StreamError streamCode, IOException cause) {
        Http2Stream[] open;
        synchronized (this) {
            if (!shutdown) {
                shutdown = true;
                try {
                    writer.goAway(0, connectionCode);
                } catch (IOException ignored) {
                }
            }
            open = streams.values().toArray(new Http2Stream[0]);
            streams.clear();
        }
        for (Http2Stream stream : open) {
            stream.close(streamCode, cause);
        }
        try {
            writer.close();
        } catch (IOException ignored) {
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
