/*
 * Event loop tied to the thread given at construction, which getThread reports.
 */
package unnamed;

public final class ThreadBoundContext extends EventQueueLoop {
  public final Thread thread;

  public ThreadBoundContext(Thread thread) {
    this.thread = thread;
  }

  @Override // unnamed.EventQueueLoop
  public final Thread getThread() {
    return this.thread;
  }
}
