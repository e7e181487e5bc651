/*
 * Reads bytes of a shared random-access file from this slice's own position, straight into the
 * sink's tail segment. Each read seeks and then reads under the file's monitor, so slices sharing
 * one file keep their positions apart. Closing lowers the file's open count under its lock, and
 * the underlying file is closed only when the count reaches zero after the file itself was marked
 * closed.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Reads a SharedFile from position onward. Closing it releases its hold on the file.
 */
public final class FileSlice implements Source {
    public final SharedFile file;
    public long position;
    public boolean closed;

    public FileSlice(SharedFile file, long position) {
        this.file = file;
        this.position = position;
    }

    @Override
    public long read(long byteCount, Buffer sink) throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        Segment tail = sink.writableSegment(1);
        // At most the free room left in the tail segment is read; e.g. asking for 1000 bytes when
        // 192 are free reads at most 192.
        int count = (int) Math.min(byteCount, Segment.SIZE - tail.limit);
        int read;
        synchronized (file) {
            file.file.seek(position);
            read = file.file.read(tail.data, tail.limit, count);
        }
        if (read == -1) {
            // At end of file an empty tail segment is unlinked from the sink and returned to the
            // pool, so the sink keeps no empty segment.
            if (tail.pos == tail.limit) {
                sink.head = tail.pop();
                SegmentPool.recycle(tail);
            }
            return -1;
        }
        tail.limit += read;
        sink.size += read;
        position += read;
        return read;
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        ReentrantLock lock = file.lock;
        lock.lock();
        try {
            file.openCount--;
            // Other slices still open, or the file not yet closed by its owner, keep the
            // underlying file open.
            if (file.openCount != 0 || !file.closed) {
                return;
            }
        } finally {
            lock.unlock();
        }
        synchronized (file) {
            file.file.close();
        }
    }
}
