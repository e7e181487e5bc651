/*
 * Adapts a blocking InputStream to ReadableBody by staging bytes in a segmented Buffer: fill
 * appends one stream read to the tail segment, and the read paths drain buffer before reading the
 * stream again. close marks the body closed, clears buffer and closes the stream, on the first
 * call only.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A ReadableBody over an InputStream. Bytes looked at by readInto but not consumed wait in buffer
 * and are read first.
 */
public final class StreamReadableBody implements ReadableBody {
    public final InputStream input;
    public final Buffer buffer = new Buffer();
    private boolean closed;

    public StreamReadableBody(InputStream input) {
        this.input = input;
    }

    /** Reads more from the stream into buffer; false at the end of the stream. */
    private boolean fill() throws IOException {
        // Asks for a tail segment with at least one free byte, then lets the stream write straight
        // into its free space up to Segment.SIZE.
        Segment tail = buffer.writableSegment(1);
        int read = input.read(tail.data, tail.limit, Segment.SIZE - tail.limit);
        if (read == -1) {
            // An empty tail segment is unlinked and returned to the pool before end of stream is
            // reported.
            if (tail.pos == tail.limit) {
                buffer.head = tail.pop();
                SegmentPool.recycle(tail);
            }
            return false;
        }
        tail.limit += read;
        buffer.size += read;
        return true;
    }

    @Override
    public long read(long byteCount, Buffer sink) throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // The stream is read only when nothing is buffered; -1 means the buffer is empty and the
        // stream has ended.
        if (buffer.size == 0 && !fill()) {
            return -1;
        }
        return buffer.read(byteCount, sink);
    }

    @Override
    public int read(ByteBuffer target) throws IOException {
        if (buffer.size == 0 && !fill()) {
            return -1;
        }
        // Copies at most what the target has room for, e.g. 100 buffered bytes into 40 remaining
        // gives 40 and leaves 60 buffered.
        int count = (int) Math.min(target.remaining(), buffer.size);
        target.put(buffer.readByteArray(count));
        return count;
    }

    @Override
    public int readInto(Options options) {
        try {
            while (true) {
                int index = BufferUtil.select(buffer, options, true);
                // -2 asks for more bytes: another fill, then a new match; end of stream at that
                // point gives -1.
                if (index == -2) {
                    if (!fill()) {
                        return -1;
                    }
                    continue;
                }
                // On a match the chosen option's bytes are skipped; on -1 nothing is skipped here.
                if (index != -1) {
                    buffer.skip(options.byteStrings[index].d());
                }
                return index;
            }
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public String readString(Charset charset) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Buffered bytes come first so the text keeps stream order, then the rest of the
            // stream is read to its end.
            out.write(buffer.readByteArray(buffer.size));
            byte[] chunk = new byte[8192];
            int read;
            while ((read = input.read(chunk)) != -1) {
                out.write(chunk, 0, read);
            }
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public InputStream asInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                if (buffer.size == 0 && !fill()) {
                    return -1;
                }
                return buffer.readByte() & 0xff;
            }

            @Override
            public int read(byte[] target, int offset, int count) throws IOException {
                if (count == 0) {
                    return 0;
                }
                // Buffered bytes are served first; only with none buffered does the call read
                // straight from the stream, bypassing buffer.
                if (buffer.size > 0) {
                    int n = (int) Math.min(count, buffer.size);
                    System.arraycopy(buffer.readByteArray(n), 0, target, offset, n);
                    return n;
                }
                return input.read(target, offset, count);
            }

            @Override
            public void close() throws IOException {
                StreamReadableBody.this.close();
            }
        };
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public boolean isOpen() {
        return !closed;
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            buffer.clear();
            input.close();
        }
    }
}
