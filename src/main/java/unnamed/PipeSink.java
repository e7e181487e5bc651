/*
 * Buffers outgoing bytes for an Http2Stream and sends them as data frames within the stream's
 * flow-control window. write sends once 16384 bytes are buffered, flush sends all buffered bytes
 * and flushes the connection, and close sends what remains as final frames or an empty final
 * frame. writeFrame waits on the stream's monitor while the window is full, and close sets closed
 * and calls notifyAll under that same lock to wake such a waiter. Counters shared with other
 * stream users are changed only while holding the stream lock.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class PipeSink implements StreamSink {
  public final Buffer buffer;
  public final Http2Stream stream;
  public final boolean ignoreWindow;
  public boolean closed;

  public PipeSink(Http2Stream stream, boolean z) {
    this.stream = stream;
    this.ignoreWindow = z;
    this.buffer = new Buffer();
  }

  /**
   * obj is the requested end-of-stream flag; it is kept only when this frame takes the whole
   * buffer, e.g. 20000 bytes buffered with 16000 of window left sends 16000 with the flag cleared.
   */
  public final void writeFrame(boolean obj) {
    try {
      long jMin;
      Http2Stream stream = this.stream;
      synchronized (stream) {
        // The write timeout covers the wait, and exitAndThrowIfTimedOut in the finally block runs
        // even when waiting ends with an exception.
        stream.writeTimeout.enter();
        try {
          // Wait until the flow-control window has room for more data.
          while (stream.writeBytesTotal >= stream.writeBytesMaximum && !this.ignoreWindow && !this.closed && stream.errorCode() == null) {
            try {
              stream.wait();
            } catch (InterruptedException unused) {
              // Restores the thread's interrupt status before turning the interruption into an
              // InterruptedIOException.
              Thread.currentThread().interrupt();
              throw new InterruptedIOException();
            }
          }
        } finally {
          stream.writeTimeout.exitAndThrowIfTimedOut();
        }
        // The stream state is checked again after waking and before any bytes are reserved.
        stream.checkOutNotClosed();
        // Takes the smaller of the window left and the buffered amount, and adds it to g while still holding
        // the lock.
        jMin = Math.min(stream.writeBytesMaximum - stream.writeBytesTotal, this.buffer.size);
        stream.writeBytesTotal += jMin;
        obj = obj && jMin == this.buffer.size;
      }
      // The frame is written outside the stream lock under its own timeout, so other users of the
      // lock are not blocked by network I/O.
      this.stream.writeTimeout.enter();
      try {
        this.stream.connection.writeData(this.stream.id, obj, this.buffer, jMin);
      } finally {
        this.stream.writeTimeout.exitAndThrowIfTimedOut();
      }
    } catch (Throwable th) {
      // Rethrows any failure, checked ones such as IOException included, unchanged.
      throw sneakyThrow(th);
    }
  }

  @Override
  public final StreamTimeout timeout() {
    return this.stream.writeTimeout;
  }

  @Override
  public final void close() {
    boolean z;
    Http2Stream stream = this.stream;
    synchronized (stream) {
      // A second close returns at once.
      boolean zClosed = this.closed;
      if (zClosed) {
        return;
      }
      // Whether the stream had no error is read under the lock and decides below whether an empty
      // final frame is sent.
      z = stream.errorCode() == null;
    }
    // When the stream's sink ignores the window, no final frame is written here.
    if (!this.stream.sink.ignoreWindow) {
      if (this.buffer.size > 0) {
        // Drains all buffered data as final frames. With nothing buffered, an empty final frame
        // goes only when errorCode() was null.
        while (this.buffer.size > 0) {
          writeFrame(true);
        }
      } else if (z) {
        this.stream.connection.writeData(this.stream.id, true, null, 0L);
      }
    }
    // Setting closed and notifying under the lock wakes a writer waiting in writeFrame, whose loop
    // ends once closed is true.
    synchronized (this.stream) {
      this.closed = true;
      this.stream.notifyAll();
    }
    // The connection is flushed before removeIfDone runs.
    this.stream.connection.flush();
    this.stream.removeIfDone();
  }

  @Override
  public final void write(long j, Buffer buffer) {
    Buffer buffer2 = this.buffer;
    buffer2.f(j, buffer);
    // Each writeFrame call sends as much as the window allows, repeating until fewer than 16384
    // bytes remain, which wait for a later write, flush or close.
    while (buffer2.size >= 16384) {
      writeFrame(false);
    }
  }

  @Override
  public final void flush() {
    Http2Stream stream = this.stream;
    // Checks the stream state under the lock, then sends frames until the buffer is empty,
    // flushing the connection after each.
    synchronized (stream) {
      stream.checkOutNotClosed();
    }
    while (this.buffer.size > 0) {
      writeFrame(false);
      this.stream.connection.flush();
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
