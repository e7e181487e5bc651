package unnamed;

import java.io.InterruptedIOException;

/**
 * Buffers outgoing data and writes it to the connection in frames. Once closed is set, close does
 * nothing more.
 */
public final class PipeSink implements he0 {
  public final Buffer buffer;
  public final pr connection;
  public final boolean ignoreWindow;
  public boolean closed;

  public PipeSink(pr connection, boolean z) {
    this.connection = connection;
    this.ignoreWindow = z;
    this.buffer = new Buffer();
  }

  public final void writeFrame(boolean obj) {
    try {
      long jMin;
      pr connection = this.connection;
      synchronized (connection) {
        connection.n.h();
        try {
          // Wait until the flow-control window has room for more data.
          while (connection.g >= connection.h && !this.ignoreWindow && !this.closed && connection.h() == null) {
            try {
              connection.wait();
            } catch (InterruptedException unused) {
              // Restores the interrupt flag before surfacing the wait as an
              // InterruptedIOException.
              Thread.currentThread().interrupt();
              throw new InterruptedIOException();
            }
          }
        } finally {
          connection.n.k();
        }
        connection.d();
        // Takes the smaller of h - g and the buffered amount, and adds it to g while still holding
        // the lock.
        jMin = Math.min(connection.h - connection.g, this.buffer.size);
        connection.g += jMin;
        // The final flag survives only when this frame empties the buffer.
        obj = obj && jMin == this.buffer.size;
      }
      this.connection.n.h();
      try {
        pr connection2 = this.connection;
        connection2.e.l(connection2.d, obj, this.buffer, jMin);
      } finally {
        this.connection.n.k();
      }
    } catch (Throwable th) {
      // Checked exceptions leave unchanged instead of wrapped.
      throw sneakyThrow(th);
    }
  }

  @Override
  public final ug0 b() {
    return this.connection.n;
  }

  @Override
  public final void close() {
    boolean z;
    pr connection = this.connection;
    synchronized (connection) {
      boolean zClosed = this.closed;
      if (zClosed) {
        return;
      }
      // Read under the lock and used after it is released.
      z = connection.h() == null;
    }
    pr connection2 = this.connection;
    if (!connection2.l.ignoreWindow) {
      if (this.buffer.size > 0) {
        // Drains all buffered data as final frames. With nothing buffered, an empty final frame
        // goes only when h() was null.
        while (this.buffer.size > 0) {
          writeFrame(true);
        }
      } else if (z) {
        connection2.e.l(connection2.d, true, null, 0L);
      }
    }
    synchronized (this.connection) {
      this.closed = true;
      // Wakes writers blocked in writeFrame so they see closed.
      this.connection.notifyAll();
    }
    this.connection.e.flush();
    this.connection.c();
  }

  @Override
  public final void f(long j, Buffer buffer) {
    Buffer buffer2 = this.buffer;
    buffer2.f(j, buffer);
    // Frames go out while 16384 or more are buffered. A smaller remainder waits for flush or
    // close.
    while (buffer2.size >= 16384) {
      writeFrame(false);
    }
  }

  @Override
  public final void flush() {
    pr connection = this.connection;
    synchronized (connection) {
      connection.d();
    }
    while (this.buffer.size > 0) {
      writeFrame(false);
      this.connection.e.flush();
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
