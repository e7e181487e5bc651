/*
 * Adapts an InputStream to the Source interface. Each read checks the timeout, then copies bytes
 * from the stream into the sink buffer's tail segment and updates the segment limit and the buffer
 * size. I/O failures are rethrown without being declared.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements Source {
    public final Timeout timeout;
    public final InputStream input;

    public InputStreamSource(InputStream in, Timeout timeout) {
        this.input = in;
        this.timeout = timeout;
    }

    @Override public final long read(long byteCount, Buffer sink) {
        // A request for zero bytes returns 0 without touching the stream; a negative count is
        // reported as an illegal argument.
        if (byteCount == 0) return 0;
        if (byteCount < 0) {
            Checks.illegalArgument(Texts.concat("byteCount < 0: ", byteCount));
            return 0;
        }
        try {
            timeout.throwIfReached();
            Segment tail = sink.writableSegment(1);
            // A read never exceeds the room left in the 8192-byte tail segment, so one call can
            // return fewer bytes than requested. For example, limit 8000 with byteCount 1000
            // copies at most 192.
            int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
            int bytesRead = input.read(tail.data, tail.limit, maxToCopy);
            if (bytesRead == -1) {
                // At end of stream, an empty tail segment is unlinked and recycled so the buffer
                // keeps no empty segment.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop();
                    SegmentPool.recycle(tail);
                }
                return -1;
            }
            tail.limit += bytesRead;
            sink.size += bytesRead;
            return bytesRead;
        } catch (AssertionError e) {
            // Assertion errors that wrap I/O errors are rethrown as IOException; all others
            // propagate unchanged.
            if (IoErrors.isWrappedIoError(e)) throw sneakyThrow(new IOException(e));
            throw e;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override public final Timeout timeout() {
        return timeout;
    }

    @Override public final void close() throws IOException {
        input.close();
    }

    @Override public final String toString() {
        return "source(" + input + ")";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
