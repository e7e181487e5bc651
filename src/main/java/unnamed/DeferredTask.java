package unnamed;

/**
 * Runnable that flushes the worker's queue whenever it runs, whatever kind holds.
 */
public final class DeferredTask implements Runnable {
  public final int kind;
  public final EntryWorker worker;

  public DeferredTask(EntryWorker entryWorker, int i) {
    this.kind = i;
    this.worker = entryWorker;
  }

  @Override
  public final void run() {
    EntryWorker entryWorker = this.worker;
    entryWorker.flushQueue();
  }
}
