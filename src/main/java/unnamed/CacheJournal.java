/*
 * Stores cache entries as one file per key under directory, keeping each file's length in sizes
 * and their sum in size. initialize scans the directory once, so files already on disk count
 * toward size; put writes the file, updates sizes and entries, then trims. trimToSize first evicts
 * files that have no in-memory entry, in the order sizes holds them, and only then the least
 * recently used in-memory entries, until size fits maxSize. The instance methods are synchronized
 * on the instance.
 */
package unnamed;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * The store behind DiskCache: one file per entry key in directory, and an in-memory index of the
 * entries (least recently used first) with their total size. Keys are 1 to 120 characters of
 * [a-z0-9_-].
 */
public final class CacheJournal extends JournalCache {
    public final Codecs fileSystem;
    public final FileSystem directory;
    public final TaskQueueRunner taskRunner;
    /**
     * Access-ordered (third argument true), so iteration starts at the least recently used entry
     * and each put moves its key to the end.
     */
    public final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Length of every known entry file, including files found by the directory scan that have no
     * in-memory entry.
     */
    public final LinkedHashMap<String, Long> sizes = new LinkedHashMap<>();
    public long size;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public long maxSize = 10L * 1024 * 1024;
    /**
     * True when trimToSize stops with size still above maxSize.
     */
    public boolean trimFailed;
    public boolean initialized;
    public boolean closed;
    public int openHandles;

    public CacheJournal(Codecs fileSystem, FileSystem directory, TaskQueueRunner taskRunner) {
        this.fileSystem = fileSystem;
        this.directory = directory;
        this.taskRunner = taskRunner;
    }

    public static void validateKey(String key) {
        // The whole key must match, so "img_01" passes while "Img", "a/b" or an empty key throw.
        if (!key.matches("[a-z0-9_-]{1,120}")) {
            throw new IllegalArgumentException("keys must match regex [a-z0-9_-]{1,120}: \"" + key + '"');
        }
    }

    /** Reads the sizes of the entry files once. */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        // listFiles returns null when the directory is missing or unreadable, which leaves sizes
        // empty and size at zero.
        File[] files = new File(directory.toString()).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names that are valid keys are counted, so other files in the directory are
                // neither sized nor evicted.
                if (file.isFile() && file.getName().matches("[a-z0-9_-]{1,120}")) {
                    sizes.put(file.getName(), file.length());
                    size += file.length();
                }
            }
        }
        initialized = true;
    }

    public synchronized void ensureOpen() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /** Keeps entry under key, in memory and as a file holding its bytes. */
    public synchronized void put(String key, CacheEntry entry) {
        validateKey(key);
        // Must run before sizes changes, so a file already on disk is counted once and its old
        // length is replaced below, not added to.
        initialize();
        ensureOpen();
        byte[] bytes = (byte[]) entry.bytes;
        File dir = new File(directory.toString());
        dir.mkdirs();
        // The file is written before the index changes; on an IOException the method returns with
        // journalFailed set and sizes, size and entries as they were.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, key))) {
            out.write(bytes);
        } catch (java.io.IOException e) {
            journalFailed = true;
            return;
        }
        Long old = sizes.put(key, (long) bytes.length);
        // Only the difference is added when a key is overwritten: replacing a 300-byte file with
        // 500 bytes raises size by 200.
        size += bytes.length - (old == null ? 0 : old);
        entries.put(key, entry);
        trimToSize();
    }

    /** Drops the entry and its file. */
    public synchronized boolean removeEntry(CacheEntry entry) {
        // Finds the key by identity (==) with a linear scan; an entry not held in the map returns
        // false and no file is touched.
        String key = null;
        for (java.util.Map.Entry<String, CacheEntry> candidate : entries.entrySet()) {
            if (candidate.getValue() == entry) {
                key = candidate.getKey();
                break;
            }
        }
        if (key == null) {
            return false;
        }
        entries.remove(key);
        Long length = sizes.remove(key);
        if (length != null) {
            size -= length;
        }
        new File(directory.toString(), key).delete();
        return true;
    }

    /** Removes least recently used entries until size is within maxSize. */
    public synchronized void trimToSize() {
        while (size > maxSize && !sizes.isEmpty()) {
            String stale = null;
            // Files known only from the directory scan (in sizes but not in entries) are evicted
            // first.
            for (String candidate : sizes.keySet()) {
                if (!entries.containsKey(candidate)) {
                    stale = candidate;
                    break;
                }
            }
            if (stale == null) {
                // Every sized file has an entry at this point, so the least recently used one,
                // first in access order, is removed with its file.
                removeEntry(entries.values().iterator().next());
                continue;
            }
            size -= sizes.remove(stale);
            new File(directory.toString(), stale).delete();
        }
        trimFailed = size > maxSize;
    }

    public synchronized void flush() {
        // Before initialize or after close there is nothing to trim.
        if (!initialized || closed) {
            return;
        }
        trimToSize();
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        // Trims while entries is still filled; only the in-memory index is cleared, the files stay
        // on disk, and ensureOpen fails from then on.
        trimToSize();
        entries.clear();
        closed = true;
    }
}
