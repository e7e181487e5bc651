package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * The prefetcher's worker: takes queued draws one at a time, oldest first, while its generation is
 * current, loads their detail previews and warms the first preview image in the asset cache at
 * the screen width. When the queue is empty it marks the prefetcher stopped.
 */
public final class PrefetchJob implements Runnable {
    public final PrefetchManager manager;
    public final int generation;
    public final int kind;

    public PrefetchJob(PrefetchManager manager, int generation, int kind) {
        this.manager = manager;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PrefetchManager m = manager;
        while (m.isCurrent(generation)) {
            EntryInfo next;
            synchronized (m) {
                Iterator<Map.Entry<String, EntryInfo>> it = m.pendingTasks.entrySet().iterator();
                if (!it.hasNext()) {
                    m.stopped = true;
                    if (m.isCurrent(generation)) m.pending = null;
                    return;
                }
                next = it.next().getValue();
                it.remove();
                m.nextId++;
            }
            m.prefetch(next, generation);
            m.lastFetchTime = System.currentTimeMillis();
            DrawPreview entry;
            synchronized (m) {
                entry = m.prefetched.get(next.taskNo);
            }
            warmImage(entry);
        }
    }

    private void warmImage(DrawPreview entry) {
        WebRequest request = manager.listener;
        if (entry == null || request.assetCache == null || entry.images == null || entry.images.length() == 0 || !manager.isCurrent(generation)) return;
        try {
            String url = Accounts.sizedUrl(request.widthPixels, entry.images.optString(0));
            if (url != null) request.assetCache.loadAsset(request.assetCache.normalizeImageUrl(url), false, true);
        } catch (Exception ignored) {
            // a missing image only costs its later load
        }
    }
}
