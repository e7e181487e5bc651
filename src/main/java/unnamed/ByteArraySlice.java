/*
 * A read-only view of the byte range from offset to offset + length of the array that LiteralBytes
 * holds. The constructor checks that range once, so byteAt only checks the index against length,
 * while internalByteAt, offsetIntoBytes and copyInto add offset without any check.
 */
package unnamed;

public final class ByteArraySlice extends LiteralBytes {
    public final int offset;
    public final int length;

    @Override
    public final byte byteAt(int i) {
        int i2 = this.length;
        // negative when i < 0 or i >= length
        if ((i2 - (i + 1) | i) < 0) {
            if (i < 0) {
                throw new ArrayIndexOutOfBoundsException(EncoderMaps.prefixed(i, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(EncoderMaps.joined(i, i2, "Index > length: ", ", "));
        }
        return bytes[this.offset + i];
    }

    @Override
    public final byte internalByteAt(int i) {
        return bytes[this.offset + i];
    }

    @Override
    public final int offsetIntoBytes() {
        return this.offset;
    }

    @Override
    public final int size() {
        return this.length;
    }

    public ByteArraySlice(final byte[] array, final int offset, final int length) {
        super(array);
        checkRange(offset, offset + length, array.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final void copyInto(final byte[] array, final int n) {
        final int offset = this.offset;
        // Copies n bytes starting at the slice's first byte into the start of the target array.
        System.arraycopy(this.bytes, offset, array, 0, n);
    }
}
