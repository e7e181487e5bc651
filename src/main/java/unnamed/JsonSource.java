package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A buffered reader over a Source: bytes are pulled into buffer as needed (request, require),
 * so they can be looked at before they are consumed.
 */
public final class JsonSource implements ReadableBody {
    public final Source source;
    public final DataBuffer buffer = new DataBuffer();
    public boolean closed;

    public JsonSource(Source source) {
        this.source = source;
    }

    /** True once buffer holds at least byteCount bytes; false if the source ends first. */
    public boolean request(long byteCount) {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        try {
            while (buffer.size < byteCount) {
                if (source.read(Segment.SIZE, buffer) == -1) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    public void require(long byteCount) throws EOFException {
        if (!request(byteCount)) {
            throw new EOFException();
        }
    }

    /** Reads a line ended by "\n" or "\r\n" within limit bytes; throws EOFException otherwise. */
    public String readLineStrict(long limit) throws EOFException {
        long scanLength = limit == Long.MAX_VALUE ? Long.MAX_VALUE : limit + 1;
        long index = 0;
        while (true) {
            long newline = buffer.indexOf((byte) '\n', index);
            if (newline != -1 && newline < scanLength) {
                return BufferUtil.readUtf8Line(newline, buffer);
            }
            index = buffer.size;
            if (index >= scanLength || !request(index + 1)) {
                break;
            }
        }
        throw new EOFException("\\n not found: limit=" + Math.min(buffer.size, limit));
    }

    @Override
    public long read(long byteCount, Buffer sink) throws IOException {
        if (buffer.size == 0 && source.read(Segment.SIZE, buffer) == -1) {
            return -1;
        }
        return buffer.read(byteCount, sink);
    }

    @Override
    public int read(ByteBuffer target) throws IOException {
        if (buffer.size == 0 && source.read(Segment.SIZE, buffer) == -1) {
            return -1;
        }
        int count = (int) Math.min(target.remaining(), buffer.size);
        target.put(buffer.readByteArray(count));
        return count;
    }

    @Override
    public int readInto(Options options) {
        while (true) {
            int index = BufferUtil.select(buffer, options, true);
            if (index == -2) {
                if (!request(buffer.size + 1)) {
                    return -1;
                }
                continue;
            }
            if (index != -1) {
                buffer.skip(options.byteStrings[index].d());
            }
            return index;
        }
    }

    @Override
    public String readString(Charset charset) {
        while (request(buffer.size + 1)) {
            // Pulls the whole source into buffer.
        }
        return buffer.readString(buffer.size, charset);
    }

    @Override
    public InputStream asInputStream() {
        return new InputStream() {
            @Override
            public int read() {
                return request(1) ? buffer.readByte() & 0xff : -1;
            }

            @Override
            public int read(byte[] target, int offset, int count) {
                if (count == 0) {
                    return 0;
                }
                if (!request(1)) {
                    return -1;
                }
                int n = (int) Math.min(count, buffer.size);
                System.arraycopy(buffer.readByteArray(n), 0, target, offset, n);
                return n;
            }

            @Override
            public void close() throws IOException {
                JsonSource.this.close();
            }
        };
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public boolean isOpen() {
        return !closed;
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            source.close();
            buffer.clear();
        }
    }
}
