package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes protocol-buffer wire format to out. adapter is the object nested message serializers
 * write through (it calls back into this writer).
 */
public final class ProtoWriter {
    public final OutputStream out;
    public AppShellController adapter;

    public ProtoWriter(OutputStream out) {
        this.out = out;
    }

    public ProtoWriter() {
        this(new ByteArrayOutputStream());
    }

    /** The tag of field fieldNumber with wireType (0 varint, 1 fixed64, 2 length-delimited, 3/4 group start/end, 5 fixed32). */
    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint((fieldNumber << 3) | wireType);
    }

    public void writeVarint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 0);
        writeVarint(value);
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeUInt64(fieldNumber, value ? 1 : 0);
    }

    public void writeBytes(int fieldNumber, byte[] value) throws IOException {
        writeTag(fieldNumber, 2);
        writeVarint(value.length);
        out.write(value);
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        writeBytes(fieldNumber, value.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes written so far, when writing to the default in-memory stream. */
    public byte[] toByteArray() {
        return out instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) out).toByteArray() : new byte[0];
    }
}
