package unnamed;

import java.io.IOException;

/**
 * One stored part of a cache entry, read through its source.
 */
public final class OutputPart implements Source {
    public final DataSource source;

    public OutputPart(DataSource source) {
        this.source = source;
    }

    @Override
    public long read(long byteCount, Buffer sink) throws IOException {
        return source.read(byteCount, sink);
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
