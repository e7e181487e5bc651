/*
 * Runnable that performs one action on a StorefrontView chosen by kind. The actions refresh the
 * current route, open account routes, and run a pending action once the home grid settles. Others
 * preload pages and queue catalogue prefetches, or go back or home through MainActivity. Kinds 7
 * and 13 wait by reposting the view's loadRunnable or delayedRefresh on mainHandler instead of
 * blocking.
 */
package unnamed;

import android.view.View;
import in.valrero.app.MainActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ScreenTask implements Runnable {
    public final int kind;
    public final StorefrontView owner;

    public ScreenTask(StorefrontView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        MenuPageView menuPageView;
        int i = this.kind;
        StorefrontView storefrontView = this.owner;
        // Any kind outside 0–14 falls to default, which navigates to "/".
        switch (i) {
            case 0:
                PullRefreshLayout pullRefreshLayout = storefrontView.swipeRefresh;
                // For kind 0, "/" reloads draws and the account. "/draws" and "/messages" refresh
                // their page with a CompletionTask holding the layout. Any other route refreshes
                // only the account.
                if (!"/".equals(storefrontView.currentRoute)) {
                    if (!"/draws".equals(storefrontView.currentRoute)) {
                        if ("/messages".equals(storefrontView.currentRoute)) {
                            menuPageView = storefrontView.messagesPage;
                            // Fails fast before the layout is captured if the view has no
                            // swipeRefresh.
                            Objects.requireNonNull(pullRefreshLayout);
                            menuPageView.refreshThen(new CompletionTask(7, pullRefreshLayout));
                            return;
                        }
                        storefrontView.refreshAccount(true);
                        return;
                    }
                    menuPageView = storefrontView.drawsPage;
                    Objects.requireNonNull(pullRefreshLayout);
                    menuPageView.refreshThen(new CompletionTask(7, pullRefreshLayout));
                    return;
                }
                storefrontView.loadDraws(true);
                storefrontView.refreshAccount(true);
                return;
            // Kinds 1, 2 and 8 all do the same account refresh.
            case 1:
                storefrontView.refreshAccount(true);
                return;
            case 2:
                storefrontView.refreshAccount(true);
                return;
            case 3:
                // Kinds 3–6 and 10 each open a fixed route in the session.
                storefrontView.session.openRoute("/login?returnTo=%2Faccount");
                return;
            case 4:
                storefrontView.session.openRoute("/account#top-up");
                return;
            case 5:
                storefrontView.session.openRoute("/account#withdrawals");
                return;
            case 6:
                storefrontView.session.openRoute("/account#wallet-history");
                return;
            case 7:
                // On the home route the pending action waits while the grid is not scrolled to the
                // end, or while the promo is visible and its image has not
                // loaded. It retries every 40 ms.
                if (!storefrontView.paused && storefrontView.pendingRunnable != null) {
                    if ("/".equals(storefrontView.currentRoute) && (!storefrontView.isGridScrolledToEnd() || (storefrontView.promoView.getVisibility() == View.VISIBLE && storefrontView.promoImage.getDrawable() == null))) {
                        storefrontView.mainHandler.postDelayed(storefrontView.loadRunnable, 40);
                        return;
                    }
                    // Clearing the pending action before running it makes it run once and keeps
                    // any new pending action it sets.
                    Runnable runnable = storefrontView.pendingRunnable;
                    storefrontView.pendingRunnable = null;
                    runnable.run();
                    return;
                }
                return;
            case 8:
                storefrontView.refreshAccount(true);
                return;
            case 9:
                // Kind 9 reloads draws only when the view is not paused, a refresh is pending, the
                // view is visible and the route is "/". Otherwise it does nothing and does not
                // retry.
                if (!storefrontView.paused && storefrontView.pendingRefresh && storefrontView.getVisibility() == View.VISIBLE && "/".equals(storefrontView.currentRoute)) {
                    storefrontView.loadDraws(true);
                    return;
                }
                return;
            case 10:
                storefrontView.session.openRoute("/account#version");
                return;
            case 11:
                storefrontView.loadDraws(true);
                return;
            case 12:
                // Kind 12 uses the same gate without the route check and refreshes the account.
                if (!storefrontView.paused && storefrontView.pendingRefresh && storefrontView.getVisibility() == View.VISIBLE) {
                    storefrontView.refreshAccount(true);
                    return;
                }
                return;
            case 13:
                if (!storefrontView.paused && storefrontView.pendingRefresh && storefrontView.isAttachedToWindow() && storefrontView.getVisibility() == View.VISIBLE && "/".equals(storefrontView.currentRoute)) {
                    // While draws or the account are still loading, or the grid has not reached
                    // the end, it retries in 700 ms.
                    if (storefrontView.loadingDraws || storefrontView.loadingAccount || !storefrontView.isGridScrolledToEnd()) {
                        storefrontView.mainHandler.postDelayed(storefrontView.delayedRefresh, 700);
                        return;
                    }
                    // refreshPending makes the page preloads run once until something resets it.
                    // Messages preload only when the cookies give a non-empty key.
                    if (!storefrontView.refreshPending) {
                        storefrontView.refreshPending = true;
                        storefrontView.drawsPage.preload(null, false);
                        storefrontView.session.getClass();
                        if (!Accounts.keyOf(Dispatcher.getCookies()).isEmpty()) {
                            storefrontView.messagesPage.preload(null, false);
                        }
                    }
                    List list = (List) storefrontView.drawsByTab.get(storefrontView.selectedFilter);
                    // Prefetch only when the selected filter has a draw list and a positive
                    // last-load time; the default of 0 means it was never loaded.
                    if (list != null && ((Long) storefrontView.lastLoadByTab.getOrDefault(storefrontView.selectedFilter, 0L)).longValue() > 0) {
                        PrefetchManager prefetchManager = storefrontView.catalogueLoader;
                        // All prefetch state changes under the manager's monitor, and nothing is
                        // queued once it is closed.
                        synchronized (prefetchManager) {
                            if (!prefetchManager.closed) {
                                long currentTimeMillis = System.currentTimeMillis();
                                prefetchManager.failures.entrySet().removeIf(new ExpiredEntryPredicate(currentTimeMillis));
                                // 300000 ms is five minutes. The manager resets only if it is
                                // stopped, nothing is pending and the last fetch is that old. For
                                // example, lastFetchTime 1000 and now 301000 resets it, with
                                // nextId set back to 1.
                                if (prefetchManager.stopped && prefetchManager.pending == null && currentTimeMillis - prefetchManager.lastFetchTime >= 300000) {
                                    prefetchManager.queuedKeys.clear();
                                    prefetchManager.pendingTasks.clear();
                                    prefetchManager.prefetched.clear();
                                    prefetchManager.stopped = false;
                                    prefetchManager.nextId = 1;
                                    prefetchManager.retryAfter.clear();
                                }
                                // Sorting a copy leaves the view's list order unchanged. Cards are
                                // ordered ascending by the int that InactiveCounter gives each
                                // one.
                                ArrayList arrayList = new ArrayList(list);
                                arrayList.sort(Comparator.comparingInt(new InactiveCounter()));
                                Iterator it = arrayList.iterator();
                                while (it.hasNext()) {
                                    EntryInfo card = (EntryInfo) it.next();
                                    // Only "TASK-" followed by eight digits qualifies, so
                                    // "TASK-12345678" is queued and "TASK-123" is skipped. The
                                    // first qualifying card sets token if none is set.
                                    if (card.taskNo.matches("TASK-[0-9]{8}")) {
                                        if (prefetchManager.token == null) {
                                            prefetchManager.token = card.taskNo;
                                        }
                                        prefetchManager.queue(card);
                                    }
                                }
                                prefetchManager.submitNext();
                            }
                        }
                        // Runs outside the synchronized block, so it runs even when the manager is
                        // closed.
                        storefrontView.catalogueLoader.setActive(true);
                        return;
                    }
                    return;
                }
                return;
            case 14:
                ((MainActivity) storefrontView.activity).handleBack();
                return;
            default:
                ((MainActivity) storefrontView.activity).navigateTo("/", false);
                return;
        }
    }
}
