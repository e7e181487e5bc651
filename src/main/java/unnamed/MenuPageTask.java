package unnamed;

import java.util.HashMap;

/** Runs one MenuPageView action chosen by kind. */
public final class MenuPageTask implements Runnable {
    public final MenuPageView owner;
    public final int kind;

    public MenuPageTask(MenuPageView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MenuPageView page = owner;
        switch (kind) {
            case 0:
                // The refresh that was queued while a load was running.
                page.loadPage(null, true);
                return;
            case 1:
                // Session change: reload the first page unless a fresh one is cached.
                page.loadPage(null, false);
                return;
            case 2:
                page.markRead("", true);
                return;
            case 3:
                page.loadPage(null, true);
                return;
            default: {
                // Load more: only with a cached page that has a next cursor and no read running.
                ListResult current = page.menuCache.getCached(page.currentTab);
                if (current == null || !current.canLoadMore || ((HashMap) page.menuCache.pendingSignal).containsKey(page.currentTab)) return;
                page.loadPage(current.nextCursor, false);
            }
        }
    }
}
