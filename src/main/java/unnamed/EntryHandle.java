package unnamed;

/**
 * A hold on one cache entry while it is read or written; release gives it back.
 */
public final class EntryHandle {
    public final CacheJournal cache;
    public final String key;
    public boolean released;

    public EntryHandle(CacheJournal cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    public void release() {
        synchronized (cache) {
            if (released) {
                return;
            }
            released = true;
            cache.openHandles--;
        }
    }
}
