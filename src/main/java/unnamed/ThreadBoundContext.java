package unnamed;

/**
 * getThread always returns the thread given at construction.
 */
public final class ThreadBoundContext extends xi {
  public final Thread thread;

  public ThreadBoundContext(Thread thread) {
    this.thread = thread;
  }

  @Override // unnamed.xi
  public final Thread getThread() {
    return this.thread;
  }
}
