/*
 * OutputStream that forwards flush and writes to a FileOutputStream but ignores close. The wrapped
 * stream therefore stays open and must be closed by whoever owns it.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileOutputStreamWrapper extends OutputStream {
    public final FileOutputStream stream;

    public final void close() {
    }

    public FileOutputStreamWrapper(FileOutputStream fileOutputStream) {
        this.stream = fileOutputStream;
    }

    public final void flush() throws IOException {
        this.stream.flush();
    }

    public final void write(byte[] bArr) throws IOException {
        // A null array throws NullPointerException before anything is written.
        bArr.getClass();
        this.stream.write(bArr);
    }

    public final void write(int i) throws IOException {
        this.stream.write(i);
    }

    public final void write(byte[] bArr, int i, int i2) throws IOException {
        bArr.getClass();
        this.stream.write(bArr, i, i2);
    }
}
