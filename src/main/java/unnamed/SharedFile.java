/*
 * Shares one RandomAccessFile among FileSlice readers, keeping a count of open slices. slice and
 * size throw IllegalStateException once the file is closed. close marks the file closed, but
 * closes it at once only when no slice is counted open. The ReentrantLock guards closed and
 * openCount, while the object's monitor serializes calls on the file itself.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class SharedFile implements Closeable {
    public boolean closed;
    public int openCount;
    public final ReentrantLock lock = new ReentrantLock();
    public final RandomAccessFile file;

    public SharedFile(RandomAccessFile randomAccessFile) {
        this.file = randomAccessFile;
    }

    public final FileSlice slice(long offset) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            // The slice is counted before it is built, so a close that runs after this point
            // leaves the file open.
            this.openCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new FileSlice(this, offset);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // A second close does nothing.
            if (this.closed) {
                return;
            }
            this.closed = true;
            // While slices are still counted, this call does not close the file.
            if (this.openCount != 0) {
                return;
            }
        } finally {
            reentrantLock.unlock();
        }
        synchronized (this) {
            try {
                this.file.close();
            } catch (IOException e) {
                // The IOException leaves through close, which declares none.
                throw sneakyThrow(e);
            }
        }
    }

    public final long size() throws IOException {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        long length;
        synchronized (this) {
            length = this.file.length();
        }
        return length;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
