package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/**
 * The sending side of an HTTP/2 stream: write takes bytes from a buffer, timeout is the write timeout.
 */
public interface StreamSink extends Closeable, Flushable {
    StreamTimeout timeout();

    void write(long byteCount, Buffer source);

    @Override
    void close();

    @Override
    void flush();
}
