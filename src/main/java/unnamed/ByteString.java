/*
 * Wraps a byte array as a value with byte-wise equality, an unsigned ordering, substring search,
 * digests, and hex and UTF-8 views. The decoded string and the hash are computed on first use and
 * cached in transient fields.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Immutable bytes. Short names: d() size, i(n) byte at n, h() the array itself, f(bytes, from)
 * index of bytes, g(a, b) index of b in a; the field g is the empty string.
 */
public class ByteString implements Comparable<ByteString> {
    /**
     * g, EMPTY and companion are one and the same empty instance.
     */
    public static final ByteString g = new ByteString(new byte[0]);
    public static final ByteString EMPTY = g;
    public static final ByteString companion = g;

    public final byte[] data;
    private transient String utf8;
    private transient int hashCode;

    /**
     * The array is kept as given, not copied, so later changes to it show through. h() also
     * returns it directly, while toByteArray hands out a clone.
     */
    public ByteString(byte[] data) {
        this.data = data;
    }

    public final int size() {
        return data.length;
    }

    public final int d() {
        return size();
    }

    public final byte getByte(int index) {
        return data[index];
    }

    public final byte i(int index) {
        return getByte(index);
    }

    public final byte[] h() {
        return data;
    }

    public final byte[] toByteArray() {
        return data.clone();
    }

    /** The first index at or after fromIndex where other starts, or -1. */
    public final int indexOf(byte[] other, int fromIndex) {
        // When other is longer than data, limit is negative and the result is -1. Searching
        // "abcab" for "ab" from index 1 tries indexes 1 and 2, then matches at 3.
        int limit = data.length - other.length;
        for (int index = Math.max(fromIndex, 0); index <= limit; index++) {
            if (rangeEquals(index, other)) {
                return index;
            }
        }
        return -1;
    }

    public final int f(byte[] other, int fromIndex) {
        return indexOf(other, fromIndex);
    }

    public static int g(ByteString haystack, ByteString needle) {
        return haystack.indexOf(needle.data, 0);
    }

    /**
     * Relies on the caller keeping offset + other.length within data.
     */
    private boolean rangeEquals(int offset, byte[] other) {
        for (int i = 0; i < other.length; i++) {
            if (data[offset + i] != other[i]) {
                return false;
            }
        }
        return true;
    }

    public final String utf8() {
        String result = utf8;
        if (result == null) {
            result = new String(data, StandardCharsets.UTF_8);
            utf8 = result;
        }
        return result;
    }

    public final String asString() {
        return utf8();
    }

    public final ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(algorithm, e);
        }
    }

    public final String hex() {
        char[] out = new char[data.length * 2];
        int at = 0;
        for (byte b : data) {
            // The & 0xf keeps the sign bits of a negative byte out of the high nibble, so the byte
            // -16 looks up digits 15 and 0.
            out[at++] = (char) BufferUtil.HEX_DIGITS[(b >> 4) & 0xf];
            out[at++] = (char) BufferUtil.HEX_DIGITS[b & 0xf];
        }
        return new String(out);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ByteString && Arrays.equals(((ByteString) other).data, data);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks the hash as not yet computed, so an array whose hash really is zero is
        // rehashed on every call.
        if (result == 0) {
            result = Arrays.hashCode(data);
            hashCode = result;
        }
        return result;
    }

    @Override
    public int compareTo(ByteString other) {
        int size = Math.min(data.length, other.data.length);
        for (int i = 0; i < size; i++) {
            // Bytes compare unsigned, so 0x80 sorts after 0x7f. When one array is a prefix of the
            // other, the shorter sorts first.
            int a = data[i] & 0xff;
            int b = other.data[i] & 0xff;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return Integer.compare(data.length, other.data.length);
    }

    @Override
    public String toString() {
        return data.length == 0 ? "[size=0]" : "[text=" + utf8() + "]";
    }
}
