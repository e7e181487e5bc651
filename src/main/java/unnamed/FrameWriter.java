/*
 * Writes HTTP/2 frames to an output stream: each public method writes a header through header,
 * then its payload as big-endian ints or raw bytes. PING, RST_STREAM and GOAWAY flush at once,
 * while DATA leaves flushing to the caller. After close, every later frame or flush throws
 * IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes HTTP/2 frames (RFC 9113 section 4.1): a 9-byte header of length, type, flags and stream
 * id, then the payload. Writes are serialized on this object.
 */
public final class FrameWriter implements Closeable {
    public static final int TYPE_DATA = 0x0;
    public static final int TYPE_RST_STREAM = 0x3;
    public static final int TYPE_PING = 0x6;
    public static final int TYPE_GOAWAY = 0x7;
    public static final int FLAG_END_STREAM = 0x1;
    /**
     * ACK uses the same bit as END_STREAM; which one it means depends on the frame type.
     */
    public static final int FLAG_ACK = 0x1;
    /**
     * Largest payload accepted; header refuses longer lengths before writing any byte.
     */
    public static final int MAX_FRAME_SIZE = 16384;

    private final OutputStream out;
    private boolean closed;

    public FrameWriter(OutputStream out) {
        this.out = out;
    }

    private void header(int streamId, int length, int type, int flags) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        if (length > MAX_FRAME_SIZE) {
            throw new IllegalArgumentException("FRAME_SIZE_ERROR length > " + MAX_FRAME_SIZE + ": " + length);
        }
        // The length takes 24 bits, high byte first; e.g. 16384 is written as 0x00, 0x40, 0x00.
        out.write((length >>> 16) & 0xff);
        out.write((length >>> 8) & 0xff);
        out.write(length & 0xff);
        out.write(type & 0xff);
        out.write(flags & 0xff);
        // The reserved top bit of the stream id is cleared before writing.
        writeInt(streamId & 0x7fffffff);
    }

    private void writeInt(int value) throws IOException {
        out.write((value >>> 24) & 0xff);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }

    /** A PING carrying the two payload ints; ack answers a ping from the peer. */
    public synchronized void ping(int payload1, int payload2, boolean ack) throws IOException {
        // PING belongs to the whole connection, so it uses stream id 0 and an 8-byte payload.
        header(0, 8, TYPE_PING, ack ? FLAG_ACK : 0);
        writeInt(payload1);
        writeInt(payload2);
        out.flush();
    }

    /** One DATA frame with byteCount bytes taken from source (null when byteCount is 0). */
    public synchronized void data(boolean outFinished, int streamId, Buffer source, int byteCount) throws IOException {
        header(streamId, byteCount, TYPE_DATA, outFinished ? FLAG_END_STREAM : 0);
        if (byteCount > 0) {
            // The bytes are taken out of source, which must hold at least byteCount bytes.
            out.write(source.readByteArray(byteCount));
        }
    }

    public synchronized void rstStream(int streamId, StreamError error) throws IOException {
        header(streamId, 4, TYPE_RST_STREAM, 0);
        // The error's httpCode is sent as the 32-bit error code.
        writeInt(error.httpCode);
        out.flush();
    }

    public synchronized void goAway(int lastGoodStreamId, StreamError error) throws IOException {
        header(0, 8, TYPE_GOAWAY, 0);
        // The payload is the last stream id counted as processed, followed by the error code.
        writeInt(lastGoodStreamId);
        writeInt(error.httpCode);
        out.flush();
    }

    public synchronized void flush() throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        out.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        closed = true;
        out.close();
    }
}
