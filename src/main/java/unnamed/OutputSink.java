package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Takes bytes from a Buffer: write moves byteCount bytes out of source.
 */
public interface OutputSink extends Closeable, Flushable {
    void write(long byteCount, Buffer source) throws IOException;

    Timeout getTimeout();

    @Override
    void flush() throws IOException;

    @Override
    void close() throws IOException;
}
