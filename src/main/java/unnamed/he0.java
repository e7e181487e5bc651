package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/**
 * The sending side of an HTTP/2 stream: f writes bytes from a buffer, b is the write timeout.
 */
public interface he0 extends Closeable, Flushable {
    ug0 b();

    void f(long byteCount, Buffer source);

    @Override
    void close();

    @Override
    void flush();
}
