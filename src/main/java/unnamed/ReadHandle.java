package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * An open file for random-access reads; each source reads from its own position.
 */
public final class ReadHandle implements Closeable {
    public final SharedFile file;

    public ReadHandle(SharedFile file) {
        this.file = file;
    }

    public FileSlice source(long offset) {
        return file.slice(offset);
    }

    public long size() throws IOException {
        return file.size();
    }

    @Override
    public void close() {
        file.close();
    }
}
