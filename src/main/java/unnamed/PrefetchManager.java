/*
 * Prefetches task details in the background on one worker thread and keeps the results in memory,
 * keyed by task number. setActive and close increase a generation counter and cancel the running
 * job. Each fetch step checks isCurrent against the generation it started under, so work from an
 * older generation is dropped. queue admits up to 400 distinct task numbers. prefetch reads the
 * backend store, refetches stale entries from the cache source, and sets a one-minute retry delay
 * after a failure.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class PrefetchManager implements AutoCloseable {
    public final AccountKey cache;
    public final AccountKey backend;
    public final WebRequest listener;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final LinkedHashMap<String, EntryInfo> pendingTasks = new LinkedHashMap<>();
    public final LinkedHashMap<String, DrawPreview> prefetched = new LinkedHashMap<>();
    public final HashSet<String> queuedKeys = new HashSet<>();
    /**
     * Maps a task number to the earliest time, in milliseconds, when prefetch may try it again.
     */
    public final ConcurrentHashMap<String, Long> retryAfter = new ConcurrentHashMap<>();
    public final ConcurrentHashMap failures = new ConcurrentHashMap<>();
    public volatile boolean active;
    public Future pending;
    public String token;
    public boolean stopped;
    public long lastFetchTime;
    public int nextId;
    public volatile int generation;
    public volatile boolean closed;

    public PrefetchManager(AccountKey cache, AccountKey backend, WebRequest listener) {
        this.nextId = 1;
        this.cache = cache;
        this.backend = backend;
        this.listener = listener;
    }

    public final synchronized void setActive(boolean active) {
        // Does nothing after close or when the flag is unchanged, so repeated calls neither cancel
        // nor resubmit work.
        if (!this.closed && this.active != active) {
            this.active = active;
            this.generation++;
            Future pending = this.pending;
            if (pending != null) {
                // Cancelling with interruption also makes isCurrent false inside the running job,
                // through its interrupted check, in addition to the generation change.
                pending.cancel(true);
                this.pending = null;
            }
            if (!active) {
                this.listener.assetCache.cancelAllCalls();
            } else {
                this.submitNext();
            }
        }
    }

    /**
     * Returns true only while the manager is open and active, the generation matches and the
     * thread is not interrupted; a job started at generation 3 stops once setActive raises it to
     * 4.
     */
    public final boolean isCurrent(int expectedGeneration) {
        return !closed
                && active
                && generation == expectedGeneration
                && !Thread.currentThread().isInterrupted();
    }

    @Override
    public final synchronized void close() {
        this.closed = true;
        this.active = false;
        ++this.generation;
        if (this.pending != null) {
            this.pending.cancel(true);
        }
        this.listener.assetCache.cancelAllCalls();
        this.executor.shutdownNow();
        this.pendingTasks.clear();
        this.prefetched.clear();
    }

    public final synchronized void queue(final EntryInfo drawPreview) {
        final String taskNo = drawPreview.taskNo;
        // Tracks at most 400 task numbers; a task already tracked is re-accepted with its entry
        // replaced, while a new one beyond the cap is dropped without notice.
        if (this.queuedKeys.size() < 400 || this.queuedKeys.contains(taskNo)) {
            this.queuedKeys.add(taskNo);
            this.pendingTasks.put(taskNo, drawPreview);
        }
    }

    public final void prefetch(EntryInfo drawPreview, final int i) {
        DeepLinkTarget target = DeepLinkTarget.parse("/tasks/" + drawPreview.taskNo);
        final long currentTimeMillis = System.currentTimeMillis();
        // Skips the task while its retry time is still ahead; a task that never failed defaults to
        // 0 and is always eligible.
        if ((long) this.retryAfter.getOrDefault(drawPreview.taskNo, 0L) <= currentTimeMillis) {
            try {
                AccountKey backend = this.backend;
                DrawPreview entry = backend.lookup(target, currentTimeMillis);
                if (entry == null) {
                    synchronized (AccountKey.LOCK) {
                        entry = backend.load(target, currentTimeMillis);
                        if (entry != null) {
                            backend.remember(target, entry);
                        }
                    }
                }
                if (!this.isCurrent(i)) return;
                // Refetch when nothing is cached, the issue changed or the entry is five minutes old.
                if (entry == null
                        || !entry.card.issueNo.equals(drawPreview.issueNo)
                        || currentTimeMillis - entry.fetchedAt >= 300000L)
                {

                    NativeDrawDetail detail = new NativeDrawDetail(this.cache.fetch(target), System.currentTimeMillis(), 0L);
                    if (!this.isCurrent(i)) return;
                    // The fetched detail must belong to the requested task; a mismatch throws, and
                    // the catch below turns that into a retry delay.
                    if (drawPreview.taskNo.equals(detail.terms.taskNo)) {
                        entry = backend.save(target, detail, detail.loadedAtMillis);
                        if (this.isCurrent(i)) backend.put(target, entry);
                    } else {
                        throw new IllegalArgumentException("Wrong prefetched task");
                    }
                }
                if (entry != null && this.isCurrent(i))
                    synchronized (this) {
                        prefetched.put(drawPreview.taskNo, entry);
                    }
            } catch (Exception e) {
                // A failure after the generation changed records no delay, so the task can be
                // tried again as soon as prefetching resumes.
                if (isCurrent(i)) {
                    retryAfter.put(drawPreview.taskNo, currentTimeMillis + 60_000L);
                }
            } finally {
                // If this job was superseded while the manager stays open, a still-tracked task
                // goes back into pendingTasks unless it is already there.
                if (!isCurrent(i) && !closed) {
                    synchronized (this) {
                        if (queuedKeys.contains(drawPreview.taskNo))
                            pendingTasks.putIfAbsent(drawPreview.taskNo, drawPreview);
                    }
                }
            }
        }
    }

    public final synchronized void submitNext() {
        // Submits only when the manager is open and active, no job is pending and a token is set;
        // the job carries the generation current at submission.
        if (!this.closed && this.active && this.pending == null && this.token != null) {
            int currentGeneration = this.generation;
            this.pending = this.executor.submit(new PrefetchJob(this, currentGeneration, 1));
        }
    }
}
