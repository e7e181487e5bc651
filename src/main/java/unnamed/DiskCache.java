/*
 * Wraps a CacheJournal on the system file system in the given directory, and lets callers drop the
 * entry for one request and close or flush the journal.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.security.NoSuchAlgorithmException;

public final class DiskCache implements Closeable, Flushable {
    public final CacheJournal cache;

    public DiskCache(File directory) {
        cache = new CacheJournal(FileSystems.SYSTEM, SharedUtils.toPath(directory), TaskQueueRunner.INSTANCE);
    }

    public final void remove(BuiltRequest request) throws NoSuchAlgorithmException {
        CacheJournal cache = this.cache;
        // Entries are keyed by the MD5 hex of the request URL, so one URL maps to one key.
        String key = ViewUtils.md5Hex((DigestInput) request.url);
        // initialize and ensureOpen run under the journal's own monitor before the key is checked
        // and the entries map is read.
        synchronized (cache) {
            cache.initialize();
            cache.ensureOpen();
            CacheJournal.validateKey(key);
            CacheEntry entry = (CacheEntry) cache.entries.get(key);
            if (entry != null) {
                cache.removeEntry(entry);
                // trimFailed is cleared once the removal brings the size back within maxSize.
                if (cache.size <= cache.maxSize) {
                    cache.trimFailed = false;
                }
            }
        }
    }

    @Override
    public final void close() {
        cache.close();
    }

    @Override
    public final void flush() {
        cache.flush();
    }
}
