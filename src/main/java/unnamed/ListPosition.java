/*
 * Decodes protocol-buffer wire format from a slice of a byte array, advancing the mutable position
 * field as each value is consumed. Callers take a tag from readTag, then read its value with
 * readVarint, readBytes or readString, or pass the tag to skipField. Each read is checked against
 * limit and throws IOException when a value runs past it.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads protocol-buffer wire format from bytes[position, limit).
 */
public final class ListPosition {
    public final byte[] bytes;
    public int position;
    public final int limit;

    public ListPosition(byte[] bytes, int position, int limit) {
        this.bytes = bytes;
        this.position = position;
        this.limit = limit;
    }

    public ListPosition(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }

    /** The next tag (field number << 3 | wire type), or 0 at the end. */
    public int readTag() throws IOException {
        // Returning 0 at the limit gives parsing loops their stop signal.
        return position >= limit ? 0 : (int) readVarint();
    }

    public long readVarint() throws IOException {
        long result = 0;
        // Each byte holds 7 value bits, low group first, and its high bit says another byte
        // follows; bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 300. A continuation bit on the tenth
        // byte is malformed.
        for (int shift = 0; shift < 64; shift += 7) {
            if (position >= limit) {
                throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
            }
            byte b = bytes[position++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("CodedInputStream encountered a malformed varint.");
    }

    public byte[] readBytes() throws IOException {
        // The varint is cast to int, so negative lengths are possible; they are rejected before
        // allocating.
        int length = (int) readVarint();
        if (length < 0 || length > limit - position) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        byte[] value = new byte[length];
        System.arraycopy(bytes, position, value, 0, length);
        position += length;
        return value;
    }

    public String readString() throws IOException {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    /** Skips the value of a field with tag. */
    public void skipField(int tag) throws IOException {
        // The tag's low three bits are the wire type: 0 varint, 1 fixed 8 bytes, 2
        // length-prefixed, 5 fixed 4 bytes.
        switch (tag & 7) {
            case 0:
                readVarint();
                return;
            case 1:
                position += 8;
                break;
            case 2:
                readBytes();
                return;
            case 5:
                position += 4;
                break;
            default:
                throw new IOException("Protocol message tag had invalid wire type.");
        }
        // Fixed-width skips advance first and check afterwards, so position can already be past
        // limit when this throws.
        if (position > limit) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
    }
}
