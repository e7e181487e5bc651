/*
 * Forwards writes to a sink and lets close take effect once. The shared CloseState flag is set
 * under the disk cache's lock, and only the caller that sets it closes the sink and releases the
 * entry handle.
 */
package unnamed;

public final class SingleCloseStream extends UncheckedForwardingSink {
  public final CloseState closeState;
  public final DiskCache owner;

  public SingleCloseStream(DiskCache diskCache, CloseState closeState, OutputSink outputSink) {
    super(outputSink);
    this.owner = diskCache;
    this.closeState = closeState;
  }

  @Override // unnamed.UncheckedForwardingSink
  public final void close() {
    boolean z;
    DiskCache diskCache = this.owner;
    CloseState closeState = this.closeState;
    synchronized (diskCache) {
      if (closeState.closed) {
        z = false;
      } else {
        closeState.closed = true;
        z = true;
      }
    }
    if (!z) {
      return;
    }
    // Closing and releasing happen outside the lock, after the flag is already set.
    super.close();
    ((EntryHandle) this.closeState.handle).release();
  }
}
