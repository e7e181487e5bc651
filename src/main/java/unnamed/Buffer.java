/*
 * Holds bytes in a ring of pooled segments, appending at the tail segment and consuming from the
 * head, with size kept equal to the readable bytes across all segments. Writes go through
 * writableSegment, which reuses the tail when it can. Reads advance a segment's pos and return a
 * drained segment to SegmentPool. The class serves as both Source and OutputSink, so write(long,
 * Buffer) and read move bytes between buffers segment by segment.
 */
package unnamed;

import java.io.EOFException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Bytes in memory, held as a circular list of segments from head. size is the byte count. Reads
 * take from the front, writes add at the back. Short names (D, f, h, i, j, l, m, o) are the same
 * operations as the long ones next to them.
 */
public class Buffer implements Source, OutputSink {
    public Segment head;
    public long size;

    /** A tail segment with room for at least minimumCapacity bytes. */
    public final Segment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > Segment.SIZE) {
            throw new IllegalArgumentException("unexpected capacity");
        }
        // An empty buffer starts a ring of one segment that links to itself both ways.
        if (head == null) {
            Segment result = SegmentPool.take();
            head = result;
            result.prev = result;
            result.next = result;
            return result;
        }
        Segment tail = head.prev;
        // The tail is reused only when it is owned and minimumCapacity more bytes fit after limit.
        // Otherwise a pooled segment is pushed after it and becomes the new tail.
        if (tail.limit + minimumCapacity > Segment.SIZE || !tail.owner) {
            tail = tail.push(SegmentPool.take());
        }
        return tail;
    }

    public final boolean exhausted() {
        return size == 0;
    }

    public final boolean h() {
        return exhausted();
    }

    /**
     * Walks from head, summing each segment's readable count until index falls inside one. With
     * segments of 3 and 5 bytes, index 4 passes offset 3 and reads the second segment at pos + 1.
     */
    public final byte getByte(long index) {
        Equality.checkOffsetAndCount(size, index, 1L);
        Segment segment = head;
        long offset = 0;
        while (true) {
            long count = segment.limit - segment.pos;
            if (index < offset + count) {
                return segment.data[(int) (segment.pos + index - offset)];
            }
            offset += count;
            segment = segment.next;
        }
    }

    public final byte i(long index) {
        return getByte(index);
    }

    public final byte readByte() {
        if (size == 0) {
            throw new IllegalStateException("size == 0");
        }
        Segment segment = head;
        byte b = segment.data[segment.pos++];
        size--;
        // Drained head segments are popped and recycled at once, so the next read finds bytes at
        // head.
        if (segment.pos == segment.limit) {
            head = segment.pop();
            SegmentPool.recycle(segment);
        }
        return b;
    }

    public final byte m() {
        return readByte();
    }

    public final void skip(long byteCount) {
        if (byteCount > size) {
            throw sneaky(new EOFException());
        }
        while (byteCount > 0) {
            Segment segment = head;
            int count = (int) Math.min(byteCount, segment.limit - segment.pos);
            size -= count;
            byteCount -= count;
            segment.pos += count;
            if (segment.pos == segment.limit) {
                head = segment.pop();
                SegmentPool.recycle(segment);
            }
        }
    }

    public final Buffer write(byte[] source, int offset, int byteCount) {
        Equality.checkOffsetAndCount(source.length, offset, byteCount);
        int end = offset + byteCount;
        while (offset < end) {
            Segment tail = writableSegment(1);
            // Each pass fills the tail up to Segment.SIZE. size is raised once, for the whole
            // count, after the loop.
            int count = Math.min(end - offset, Segment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, count);
            offset += count;
            tail.limit += count;
        }
        size += byteCount;
        return this;
    }

    public final Buffer write(ByteString bytes) {
        return write(bytes.data, 0, bytes.data.length);
    }

    public final Buffer D(ByteString bytes) {
        return write(bytes);
    }

    public final Buffer writeUtf8(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return write(bytes, 0, bytes.length);
    }

    public final Buffer writeByte(int b) {
        Segment tail = writableSegment(1);
        tail.data[tail.limit++] = (byte) b;
        size++;
        return this;
    }

    public final byte[] readByteArray(long byteCount) {
        // The result is one array, so the count must fit in an int. Too few buffered bytes raises
        // an EOFException, checked before any byte is taken.
        if (byteCount < 0 || byteCount > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("byteCount: " + byteCount);
        }
        if (size < byteCount) {
            throw sneaky(new EOFException());
        }
        byte[] result = new byte[(int) byteCount];
        int offset = 0;
        while (offset < result.length) {
            Segment segment = head;
            int count = Math.min(result.length - offset, segment.limit - segment.pos);
            System.arraycopy(segment.data, segment.pos, result, offset, count);
            offset += count;
            segment.pos += count;
            size -= count;
            if (segment.pos == segment.limit) {
                head = segment.pop();
                SegmentPool.recycle(segment);
            }
        }
        return result;
    }

    public final ByteString readByteString(long byteCount) {
        return new ByteString(readByteArray(byteCount));
    }

    public final ByteString o(long byteCount) {
        return readByteString(byteCount);
    }

    public final String readString(long byteCount, Charset charset) {
        return new String(readByteArray(byteCount), charset);
    }

    public final String readUtf8() {
        return readString(size, StandardCharsets.UTF_8);
    }

    /** True when the buffer starts with bytes. */
    public final boolean rangeEquals(long offset, ByteString bytes) {
        // Compares from offset, not only from 0. A negative offset, or a range running past size,
        // gives false without reading any byte.
        if (offset < 0 || offset + bytes.d() > size) {
            return false;
        }
        for (int i = 0; i < bytes.d(); i++) {
            if (getByte(offset + i) != bytes.i(i)) {
                return false;
            }
        }
        return true;
    }

    public final boolean l(ByteString prefix) {
        return rangeEquals(0, prefix);
    }

    /** The index of the first byte that is any of targetBytes, or -1. */
    public final long indexOfElement(ByteString targetBytes) {
        long index = 0;
        Segment segment = head;
        if (segment == null) {
            return -1;
        }
        // The segments form a ring, so the scan stops on coming back to head. index counts
        // readable bytes across segments.
        do {
            for (int p = segment.pos; p < segment.limit; p++, index++) {
                byte b = segment.data[p];
                for (int t = 0; t < targetBytes.d(); t++) {
                    if (targetBytes.i(t) == b) {
                        return index;
                    }
                }
            }
            segment = segment.next;
        } while (segment != head);
        return -1;
    }

    public final long j(ByteString targetBytes) {
        return indexOfElement(targetBytes);
    }

    /** The index of b at or after fromIndex, or -1. */
    public final long indexOf(byte b, long fromIndex) {
        // A negative fromIndex starts the search at 0, and each byte is looked up through getByte.
        for (long index = Math.max(0, fromIndex); index < size; index++) {
            if (getByte(index) == b) {
                return index;
            }
        }
        return -1;
    }

    /** Moves byteCount bytes from the front of source to the end of this buffer. */
    @Override
    public final void write(long byteCount, Buffer source) {
        // A buffer cannot move bytes into itself.
        if (source == this) {
            throw new IllegalArgumentException("source == this");
        }
        Equality.checkOffsetAndCount(source.size, 0, byteCount);
        while (byteCount > 0) {
            Segment segment = source.head;
            // Each pass moves at most what remains in the source's head segment, asking
            // writableSegment for a tail with room for exactly that many bytes.
            int count = (int) Math.min(byteCount, segment.limit - segment.pos);
            Segment tail = writableSegment(count);
            segment.writeTo(tail, count);
            source.size -= count;
            size += count;
            byteCount -= count;
            if (segment.pos == segment.limit) {
                source.head = segment.pop();
                SegmentPool.recycle(segment);
            }
        }
    }

    public final void f(long byteCount, Buffer source) {
        write(byteCount, source);
    }

    @Override
    public final long read(long byteCount, Buffer sink) {
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        // An empty buffer reports end of stream as -1. Otherwise min(byteCount, size) bytes move,
        // so asking for 10 from a 4-byte buffer moves 4.
        if (size == 0) {
            return -1;
        }
        long count = Math.min(byteCount, size);
        sink.write(count, this);
        return count;
    }

    /**
     * Reads an optionally negative decimal number from the front, up to the first non-digit.
     * Throws NumberFormatException when there is no digit or the value overflows a long.
     */
    public final long readDecimalLong() {
        if (size == 0) {
            throw sneaky(new EOFException());
        }
        boolean negative = false;
        long value = 0;
        int seen = 0;
        while (size > 0) {
            byte b = getByte(0);
            if (b >= '0' && b <= '9') {
                // Digits accumulate as a negative value, because a long holds one more negative
                // magnitude than positive. "12" builds -1, then -12, and is negated at the end,
                // while "-12" keeps -12.
                int digit = '0' - b;
                // Checks, before multiplying, whether value * 10 + digit would pass
                // Long.MIN_VALUE.
                if (value < (Long.MIN_VALUE + 9) / 10 && (value < Long.MIN_VALUE / 10 || value * 10 < Long.MIN_VALUE - digit)) {
                    throw new NumberFormatException("Number too large");
                }
                value = value * 10 + digit;
            } else if (b == '-' && seen == 0) {
                negative = true;
            } else {
                break;
            }
            readByte();
            seen++;
        }
        // Reading no bytes, or only a lone minus, means there is no number.
        if (seen == 0 || seen == 1 && negative) {
            throw new NumberFormatException("Expected a digit or '-'");
        }
        // An unsigned value whose magnitude equals Long.MIN_VALUE has no positive long, so it
        // counts as overflow.
        if (!negative && value == Long.MIN_VALUE) {
            throw new NumberFormatException("Number too large");
        }
        return negative ? value : -value;
    }

    /** Index of the option the buffer starts with (consumed), or -1. */
    public final int select(Options options) {
        // BufferUtil.select only matches. The matched option's bytes are consumed here, by its
        // length.
        int index = BufferUtil.select(this, options, false);
        if (index == -1) {
            return -1;
        }
        skip(options.byteStrings[index].d());
        return index;
    }

    public final void clear() {
        skip(size);
    }

    /**
     * An in-memory buffer has no deadline, and flush and close have nothing to do.
     */
    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final Timeout getTimeout() {
        return Timeout.NONE;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void close() {
    }

    /**
     * Rethrows any Throwable, including checked ones, without declaring it. Because the cast to T
     * is erased, an EOFException reaches callers of methods that don't declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public String toString() {
        return "[size=" + size + "]";
    }
}
