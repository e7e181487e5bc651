package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads bytes into a Buffer: at most byteCount, the count read, or -1 at the end.
 */
public interface DataSource extends Closeable {
    long read(long byteCount, Buffer sink) throws IOException;

    Timeout timeout();
}
