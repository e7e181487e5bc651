/*
 * Adapts a FileOutputStream to the OutputSink interface, draining bytes from a segmented Buffer
 * into the stream and checking the Timeout before each segment. Every exception, checked or not,
 * is rethrown unchanged through sneakyThrow, so callers get the stream's IOException without a
 * throws clause.
 */
package unnamed;

import java.io.FileOutputStream;

public final class FileSink implements OutputSink {
    public final FileOutputStream out;

    public FileSink(FileOutputStream out, Timeout timeout) {
        this.out = out;
        this.timeout = timeout;
    }
    public final Timeout timeout;

    @Override
    public final Timeout getTimeout() {
        return this.timeout;
    }

    @Override
    public final void close() {
        try {
            this.out.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void flush() {
        try {
            this.out.flush();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void write(long byteCount, Buffer source) {
        try {
            // Checks byteCount against the buffer's size from offset 0 before any byte is written.
            Equality.checkOffsetAndCount(source.size, 0L, byteCount);
            while (byteCount > 0L) {
                this.timeout.throwIfReached();
                Segment head = source.head;
                head.getClass();

                // Each pass writes at most what remains in the head segment; with byteCount 10000
                // and 8192 readable bytes in the head, it writes 8192 and loops again for the
                // other 1808.
                int min = (int) Math.min(byteCount, head.limit - head.pos);
                byte[] data = head.data;
                int pos = head.pos;
                this.out.write(data, pos, min);
                int newPos = pos + min;
                head.pos = newPos;
                long subtracted = byteCount - min;
                source.size -= min;
                // A fully drained head is unlinked and returned to the pool, so the next pass
                // reads from the following segment.
                if (newPos == head.limit) {
                    Segment next = head.pop();
                    source.head = next;
                    SegmentPool.recycle(head);
                }
                byteCount = subtracted;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return "sink(" + this.out + ")";
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
