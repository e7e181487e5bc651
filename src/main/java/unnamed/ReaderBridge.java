package unnamed;

import java.io.IOException;

/**
 * Reads a cached body part; closing it also closes the whole cache snapshot of the body.
 */
public final class ReaderBridge implements Source {
    public final OutputPart part;
    public final BitmapRequest body;

    public ReaderBridge(OutputPart part, BitmapRequest body) {
        this.part = part;
        this.body = body;
    }

    @Override
    public long read(long byteCount, Buffer sink) throws IOException {
        return part.read(byteCount, sink);
    }

    @Override
    public Timeout timeout() {
        return part.timeout();
    }

    @Override
    public void close() throws IOException {
        body.source.close();
        part.close();
    }
}
