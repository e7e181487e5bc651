/*
 * A scrolling list page that shows draw results or, when endpointPath is exactly "/messages", the
 * user's messages, each with two tabs ("all" plus "mine" or "unread"). menuCache holds per-tab
 * state: cached pages, fetch times, in-flight requests, owner key and generation. loadPage decides
 * whether a read is due, registers it, posts a 10-second timeout and hands the read to the
 * executor. updateViews rebuilds every visible state from the cache, signInRequired and
 * errorMessage, and runs deferred refreshes and callbacks. onSessionChanged runs first in loadPage
 * and refreshThen, so any change of account key clears the page before a read is decided.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.valrero.app.MainActivity;

import java.math.BigInteger;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class MenuPageView
extends LinearLayout {
    /**
     * Posted by onSessionChanged only while the view is shown; it is removed before each post and
     * in destroy, so this path never queues two of it.
     */
    public final MenuPageTask refreshTask = new MenuPageTask(this, 1);
    public final MainActivity activity;
    public final Dispatcher sessionManager;
    public final ApiClient apiClient;
    public final ImageLoader pageCallback;
    public final ExecutorService executor;
    public final Handler handler;
    public final String endpointPath;
    public final boolean isMessagesPage;
    /**
     * Per-tab store: ownerKey is the account key the cached pages belong to; timing maps tab to
     * fetch time in milliseconds; pendingSignal maps tab to the running ListRequest.
     */
    public final SignInSession menuCache = new SignInSession();
    public final MenuListAdapter resultsAdapter = new MenuListAdapter(this);
    /**
     * Index 0 is the "all" tab and index 1 the other tab; updateViews styles the buttons by this
     * order.
     */
    public final ArrayList tabButtons = new ArrayList();
    public final LinearLayout tabBar;
    /** The tab bar; the activity shows it in the storefront's page header slot. */
    public final LinearLayout header;
    public final ListView listView;
    /** Kept in step by updateViews: a page of the current tab is cached, or a read for it runs. */
    public boolean loaded;
    public boolean loading;
    /** The user the page shows, as given to requests that must stay on that account. */
    public String sessionToken = "";
    public final TextView stateText;
    public final ListView resultList;
    public final Button retryButton;
    public final TextView retryInlineText;
    public Button markAllButton;
    public final Button signInButton;
    public final Button loadMoreButton;
    /**
     * Maps each started ListRequest to its timeout runnable on handler, so cancelPendingLoads can
     * remove every timeout at once.
     */
    public final HashMap pendingLoads = new HashMap();
    /**
     * Only created on the messages page; destroy cancels it when present.
     */
    public ApiClient pageLoader;
    /**
     * Set only by destroy; once true, loadPage does nothing and isCurrentUser returns false.
     */
    public boolean detached;
    /**
     * True when the signed-out user is on a tab that needs an account: the list then shows no rows
     * and the sign-in button appears.
     */
    public boolean signInRequired;
    /**
     * Set by refreshThen when a read is already running; updateViews consumes it by posting one
     * MenuPageTask once the current tab has no read in flight.
     */
    public boolean pendingRefresh;
    /**
     * Only the most recent refreshThen callback is kept; updateViews clears it before running it,
     * so it runs at most once.
     */
    public Runnable pendingAfterRefresh;
    public AlertDialog detailDialog;
    public String currentTab = "all";
    /**
     * The account key last seen by onSessionChanged; empty means signed out.
     */
    public String currentUserId = "";
    public String errorMessage = "";
    /**
     * Set by markRead to stop a second mark request and to disable the mark-all button.
     */
    public boolean markAllInFlight;
    /**
     * While positive, updateViews reports one screen timing with this start value and then zeroes
     * it.
     */
    public long startNanos;
    /**
     * Bumped on every tab switch, position restore and scroll to top; a forced reload copies it
     * into its ScrollAnchor.
     */
    public int scrollRequestCount;
    /**
     * Saved first-visible positions per tab, restored by switchTab; both are reset to 0 when the
     * account changes.
     */
    public int myTabScrollPosition;
    public int allTabScrollPosition;

    public MenuPageView(MainActivity activity, Dispatcher sessionManager, ApiClient apiClient, ImageLoader pageCallback, ExecutorService executor, Handler handler, String endpointPath) {
        super(activity);
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.apiClient = apiClient;
        this.pageCallback = pageCallback;
        this.executor = executor;
        this.handler = handler;
        this.endpointPath = endpointPath;
        this.isMessagesPage = "/messages".equals(endpointPath);
        if (this.isMessagesPage) {
            // The messages page keeps a second client on the same base URL as apiClient.
            this.pageLoader = new ApiClient((String) apiClient.baseUrl, new TelemetryStore(8), 6000);
        }
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(this.dp(12), 0, this.dp(12), 0);
        this.setTag(this.isMessagesPage ? "native-messages-page" : "native-results-page");
        this.tabBar = new LinearLayout(activity);
        this.header = this.tabBar;
        this.tabBar.setTag("native-menu-tabs");
        this.tabBar.setBackgroundColor(-1);
        this.tabBar.setPadding(this.dp(14), 0, this.dp(14), 0);
        // Label order must match the tab ids chosen below: index 0 is always "all".
        String[] labels = this.isMessagesPage ? new String[]{"All", "Unread"} : new String[]{"All draws", "My draws"};
        int index = 0;
        while (index < labels.length) {
            String tab = index == 0 ? "all" : (this.isMessagesPage ? "unread" : "mine");
            String label = labels[index];
            Runnable runnable = new MessageReadTask(this, tab, 1);
            Button button = this.createButton(runnable, label);
            this.tabButtons.add(button);
            this.tabBar.addView(button, new LinearLayout.LayoutParams(0, this.dp(48), 1.0f));
            ++index;
        }
        this.retryInlineText = ViewUtils.label(this.activity, "", 13, false);
        this.retryInlineText.setGravity(Gravity.CENTER);
        this.retryInlineText.setTag("native-menu-retry-inline");
        this.retryInlineText.setMinHeight(this.dp(44));
        this.retryInlineText.setTextColor(-16741527);
        this.retryInlineText.setOnClickListener(new ViewClickListener(4, this));
        this.retryInlineText.setContentDescription("Retry loading this page");
        this.addView(this.retryInlineText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // On the results page markAllButton stays null, which is why updateViews checks it before
        // use.
        if (this.isMessagesPage) {
            this.markAllButton = this.createButton(new MenuPageTask(this, 2), "Mark all read");
            this.markAllButton.setTag("native-messages-mark-all");
            ViewUtils.styleButton(this.markAllButton, 4);
            this.addView(this.markAllButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.dp(44)));
        }
        FrameLayout frameLayout = new FrameLayout(activity);
        // Weight 1 with zero height lets the list area take all height left between the top
        // controls and the load-more button.
        this.addView(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        this.resultList = new ListView(activity);
        this.listView = this.resultList;
        this.resultList.setTag("native-menu-list");
        this.resultList.setDivider(new ColorDrawable(0));
        this.resultList.setDividerHeight(this.dp(12));
        this.resultList.setClipToPadding(false);
        this.resultList.setPadding(0, this.dp(12), 0, this.dp(10));
        this.resultList.setAdapter(this.resultsAdapter);
        this.resultList.setOnTouchListener(new TouchCounterListener(this));
        frameLayout.addView(this.resultList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout stateLayout = new LinearLayout(activity);
        stateLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);
        stateLayout.setPadding(this.dp(20), this.dp(24), this.dp(20), this.dp(24));
        this.stateText = ViewUtils.label(this.activity, "Loading…", 15, false);
        this.stateText.setTag("native-menu-state");
        this.stateText.setGravity(Gravity.CENTER);
        stateLayout.addView(this.stateText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.retryButton = this.createButton(new MenuPageTask(this, 3), "Retry");
        this.retryButton.setTag("native-menu-retry");
        stateLayout.addView(this.retryButton);
        this.signInButton = this.createButton(new TaskRunnable2(this, 25, sessionManager), "Sign in");
        this.signInButton.setTag("native-menu-signin");
        stateLayout.addView(this.signInButton);
        frameLayout.addView(stateLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The ListView shows stateLayout only while the adapter is empty, so the state text, retry
        // and sign-in controls never cover rows.
        this.resultList.setEmptyView(stateLayout);
        this.loadMoreButton = this.createButton(new MenuPageTask(this, 4), "Load more");
        this.loadMoreButton.setTag("native-menu-more");
        this.addView(this.loadMoreButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.dp(44)));
        // Runs once at the end so the first frame already matches the empty cache.
        this.updateViews();
    }

    public final Button createButton(Runnable runnable, String label) {
        // The "Sign in" label gets button style 1 and every other label gets style 3.
        return ViewUtils.button(this.activity, label, "Sign in".equals(label) ? 1 : 3, runnable);
    }

    /**
     * Removes only the timeout callbacks from the handler; the requests themselves are not touched
     * here.
     */
    public final void cancelPendingLoads() {
        Iterator iterator = this.pendingLoads.values().iterator();
        while (iterator.hasNext()) {
            this.handler.removeCallbacks((Runnable) iterator.next());
        }
        this.pendingLoads.clear();
    }

    /**
     * Compares the live account key with the cache owner and returns at once when they match, so
     * frequent calls cost little. On a change it drops cached pages, the dialog, timeouts, rows
     * and scroll positions. Sign-in is then required only when signed out and on an account tab: a
     * signed-out user on the "all" draws tab gets no sign-in prompt. A refresh is posted only
     * while the view is visible.
     */
    public final void onSessionChanged() {
        String userId = Strings.orEmpty(this.apiClient.accountKey());
        if (((String) this.menuCache.ownerKey).equals(userId)) {
            return;
        }
        this.menuCache.ownerKey = userId;
        this.menuCache.reset();
        this.dismissDetailDialog();
        this.cancelPendingLoads();
        this.currentUserId = userId;
        // A fresh list object makes updateViews see a different list by identity and notify the
        // adapter.
        this.resultsAdapter.items = new ArrayList();
        this.resultsAdapter.notifyDataSetChanged();
        this.signInRequired = userId.isEmpty() && (this.isMessagesPage || "mine".equals(this.currentTab));
        this.errorMessage = "";
        this.myTabScrollPosition = 0;
        this.allTabScrollPosition = 0;
        this.resultList.setSelection(0);
        this.updateViews();
        this.handler.removeCallbacks(this.refreshTask);
        if (this.isShown()) {
            this.handler.post(this.refreshTask);
        }
    }

    /**
     * Unlike onSessionChanged, keeps currentUserId and the cache owner. It always clears the
     * cache, treats the messages page and the "mine" tab as needing sign-in, and loads only when
     * neither applies and the view is shown.
     */
    public final void resetForAccount() {
        this.dismissDetailDialog();
        this.cancelPendingLoads();
        this.menuCache.reset();
        this.signInRequired = this.isMessagesPage || "mine".equals(this.currentTab);
        this.errorMessage = "";
        this.updateViews();
        if (!this.signInRequired && this.isShown()) {
            this.loadPage(null, false);
        }
    }

    public final void destroy() {
        // Set first so that any loadPage reached after this point returns at once.
        this.detached = true;
        this.dismissDetailDialog();
        this.cancelPendingLoads();
        this.handler.removeCallbacks(this.refreshTask);
        this.menuCache.reset();
        if (this.pageLoader != null) {
            this.pageLoader.cancel();
        }
    }

    public final void dismissDetailDialog() {
        if (this.detailDialog != null) {
            this.detailDialog.dismiss();
            this.detailDialog = null;
        }
    }

    /**
     * Converts density-independent units to pixels, rounding to nearest: at density 1.5, dp(12)
     * gives 18 and dp(44) gives 66.
     */
    public final int dp(int value) {
        return Math.round((float) value * this.getResources().getDisplayMetrics().density);
    }

    /**
     * A cursor asks for the next page of the current tab, and force skips the freshness check.
     * Example with no cursor and force false: a page fetched 20 s ago gives no request, one
     * fetched 35 s ago gives a new one.
     */
    public final void loadPage(String cursor, boolean force) {
        if (this.detached) {
            return;
        }
        this.onSessionChanged();
        // Account tabs never start a read while signed out; the sign-in state is shown and the
        // session manager is asked to check the session.
        if (this.currentUserId.isEmpty() && (this.isMessagesPage || "mine".equals(this.currentTab))) {
            this.signInRequired = true;
            this.updateViews();
            this.sessionManager.checkSession();
            return;
        }
        String tab = this.currentTab;
        long now = System.currentTimeMillis();
        HashMap fetchedAt = (HashMap) this.menuCache.timing;
        HashMap inFlight = (HashMap) this.menuCache.pendingSignal;
        ListRequest request;
        // A request starts only if none is running for the tab and either a cursor or force is given
        // or the cached page is missing or older than 30 seconds; a cursor must be the cached next cursor.
        if (!inFlight.containsKey(tab)
                && (cursor != null || force || !((HashMap) this.menuCache.handler).containsKey(tab) || !fetchedAt.containsKey(tab)
                    || now - (Long) fetchedAt.get(tab) >= 30000L)
                && (cursor == null || this.menuCache.getCached(tab) != null && this.menuCache.getCached(tab).canLoadMore
                    && cursor.equals(this.menuCache.getCached(tab).nextCursor))) {
            request = new ListRequest(tab, cursor, (String) this.menuCache.ownerKey, this.menuCache.generation);
            // Registered before anything else runs, so a second call for the same tab sees a read
            // in flight and starts none.
            inFlight.put(tab, request);
        } else {
            request = null;
        }
        ScrollAnchor anchor = null;
        // Only a forced reload from the top records an anchor: the id and position of the first
        // visible row and its pixel offset. At position 0 no anchor is needed, because the list is
        // already at the top.
        if (force && cursor == null) {
            int firstVisible = this.resultList.getFirstVisiblePosition();
            if (firstVisible > 0 && firstVisible < this.resultsAdapter.items.size()) {
                View firstChild = this.resultList.getChildAt(0);
                anchor = new ScrollAnchor(((JSONObject) this.resultsAdapter.items.get(firstVisible)).optString("id"), firstVisible, firstChild == null ? 0 : firstChild.getTop(), this.scrollRequestCount);
            }
        }
        // The tab is now in pendingSignal when a request started, so this pass shows the loading
        // state.
        this.updateViews();
        if (request != null) {
            this.signInRequired = false;
            this.errorMessage = "";
            this.updateViews();
            // Each request gets its own timeout 10 seconds out, kept in pendingLoads so a session
            // change or destroy can remove it.
            TaskRunnable2 timeout = new TaskRunnable2(this, 24, request);
            this.pendingLoads.put(request, timeout);
            this.handler.postDelayed(timeout, 10000L);
            ListScrollTask loadTask = new ListScrollTask(this, request, anchor, 1);
            this.executor.execute(loadTask);
            return;
        }
        // When no read started but a cached page exists, the session is still checked.
        if (this.menuCache.getCached(this.currentTab) != null) {
            this.sessionManager.checkSession();
        }
    }

    /**
     * Only the messages page marks anything, one request at a time, and only for the signed-in
     * user the page shows. A mark-all skips the id check. For a single id, "007" fails the
     * pattern, and "9007199254740992" passes the pattern but exceeds the limit.
     */
    public final void markRead(String messageId, boolean markAll) {
        // A single message id must be a positive integer no larger than 2^53 - 1.
        if (!this.isMessagesPage || this.markAllInFlight || !this.isCurrentUser(this.currentUserId) || !markAll && (!messageId.matches("[1-9][0-9]{0,15}") || new BigInteger(messageId).compareTo(new BigInteger("9007199254740991")) > 0)) {
            return;
        }
        // The user id is captured now, so the task works with the account that was current when
        // the mark began.
        String userId = this.currentUserId;
        this.markAllInFlight = true;
        this.updateViews();
        MarkReadTask markReadTask = new MarkReadTask(this, markAll, messageId, userId);
        this.executor.execute(markReadTask);
    }

    /**
     * Without an anchor, returns the first page as read; IOExceptions from the client propagate to
     * the caller. With an anchor, pages are merged by id in first-seen order, and a repeated id
     * keeps its first position. Example: anchor on page 3 with 20 items per page fetches pages 2
     * and 3 and stops with 60 items after 3 pages. Returns null when the request is cancelled
     * before a fetch or when a next cursor repeats.
     */
    public final ListResult fetchAllPages(ListRequest request, ScrollAnchor anchor) throws java.io.IOException {
        if (!request.cancelled) {
            ListResult page = ListResult.parse(this.apiClient.fetchMenuPage(this.endpointPath, request.tab, request.cursor, request.userId));
            if (anchor == null) {
                return page;
            }
            LinkedHashMap itemsById = new LinkedHashMap();
            HashSet seenCursors = new HashSet();
            Iterator iterator = page.items.iterator();
            while (iterator.hasNext()) {
                JSONObject item = (JSONObject) iterator.next();
                itemsById.put(item.optString("id"), item);
            }
            int pageCount = 1;
            // Keep loading pages until the anchored item is back, within 25 pages and 500 items.
            do {
                if (itemsById.containsKey((String) anchor.itemId) || !page.canLoadMore || itemsById.size() >= 500 || pageCount >= 25) break;
                if (request.cancelled) {
                    Logger2.report("Menu read superseded");
                    return null;
                }
                if (seenCursors.add(page.nextCursor)) {
                    page = ListResult.parse(this.apiClient.fetchMenuPage(this.endpointPath, request.tab, page.nextCursor, request.userId));
                    iterator = page.items.iterator();
                    while (iterator.hasNext()) {
                        JSONObject item = (JSONObject) iterator.next();
                        // Once 500 ids are held, later items are skipped, including those whose id
                        // is already present.
                        if (itemsById.size() >= 500) continue;
                        itemsById.put(item.optString("id"), item);
                    }
                    ++pageCount;
                    continue;
                }
                Logger2.report("Repeated pagination cursor");
                return null;
            } while (true);
            // Reaching 500 items turns canLoadMore off, so the button cannot grow the list past
            // the cap.
            return new ListResult(new ArrayList(itemsById.values()), page.nextCursor, page.canLoadMore && itemsById.size() < 500);
        }
        Logger2.report("Menu read superseded");
        return null;
    }

    /**
     * Stores the callback for updateViews to run once the tab's read ends. If a read is already
     * running, a second refresh is queued through pendingRefresh; otherwise a forced reload starts
     * now.
     */
    public final void refreshThen(Runnable runnable) {
        this.onSessionChanged();
        this.pendingAfterRefresh = runnable;
        String tab = this.currentTab;
        if (((HashMap) this.menuCache.pendingSignal).containsKey(tab)) {
            this.pendingRefresh = true;
            return;
        }
        this.loadPage(null, true);
    }

    /**
     * Derives all visible state from the cached page, signInRequired and errorMessage; it may run
     * the deferred refresh callback, which can call back into this view.
     */
    public final void updateViews() {
        ListResult page = this.menuCache.getCached(this.currentTab);
        // Cached rows are hidden while sign-in is required.
        List items = page != null && !this.signInRequired ? page.items : Collections.EMPTY_LIST;
        // Compared by identity, so the adapter is notified only when the list object changes.
        if (this.resultsAdapter.items != items) {
            this.resultsAdapter.items = items;
            this.resultsAdapter.notifyDataSetChanged();
        }
        boolean loading = ((HashMap) this.menuCache.pendingSignal).containsKey(this.currentTab);
        boolean empty = items.isEmpty();
        this.loaded = page != null;
        this.loading = loading;
        this.sessionToken = this.currentUserId;
        // The timing is reported once the page has a result (page, sign-in prompt or error), and
        // not while a read runs with nothing shown; success means errorMessage is empty.
        if (this.startNanos > 0L && (page != null || this.signInRequired || !this.errorMessage.isEmpty()) && (!loading || !empty)) {
            long startedAt = this.startNanos;
            Analytics.trackScreen(this.endpointPath, startedAt, this.errorMessage.isEmpty());
            this.startNanos = 0L;
        }
        if (!loading && this.pendingRefresh) {
            this.pendingRefresh = false;
            this.handler.post(new MenuPageTask(this, 0));
        }
        Button button = this.markAllButton;
        if (button != null) {
            // Visibility 0 is VISIBLE and 8 is GONE; mark-all shows only when some row matches
            // ItemPredicate(2).
            button.setVisibility(!empty && !this.signInRequired && items.stream().anyMatch(new ItemPredicate(2)) ? 0 : 8);
            button.setEnabled(!this.markAllInFlight);
        }
        if (!loading && this.pendingAfterRefresh != null) {
            Runnable runnable = this.pendingAfterRefresh;
            this.pendingAfterRefresh = null;
            runnable.run();
        }
        boolean loadFailed = page == null && !loading && !this.signInRequired;
        // Message precedence: sign-in prompt, then error, then loading or failure when nothing is
        // cached, then the tab's empty text.
        String stateMessage = this.signInRequired ? (this.isMessagesPage ? "Sign in to view your messages." : "Sign in to view your draw results.") : (!this.errorMessage.isEmpty() ? this.errorMessage : (page == null ? (loading ? "Loading…" : "Couldn't load this page. Tap Retry.") : (this.isMessagesPage ? ("unread".equals(this.currentTab) ? "No unread messages." : "No messages yet.") : "No draw results yet.")));
        this.stateText.setText(stateMessage);
        // The full retry button appears only on an empty list; with rows present the inline retry
        // text carries the error instead.
        this.retryButton.setVisibility(!this.signInRequired && (!this.errorMessage.isEmpty() || loadFailed) && empty ? 0 : 8);
        this.signInButton.setVisibility(this.signInRequired ? 0 : 8);
        String inlineText = !empty ? Utils.join(new StringBuilder(), this.errorMessage, "\nTap here to retry.") : "";
        this.retryInlineText.setText(inlineText);
        this.retryInlineText.setVisibility(!empty && !this.errorMessage.isEmpty() ? 0 : 8);
        boolean showLoadMore = page != null && page.canLoadMore && !this.signInRequired;
        this.loadMoreButton.setVisibility(showLoadMore ? 0 : 8);
        this.loadMoreButton.setEnabled(!loading);
        this.loadMoreButton.setText(loading ? "Loading…" : "Load more");
        int index = 0;
        while (index < this.tabButtons.size()) {
            // Index 0 is selected on the "all" tab and index 1 on any other tab.
            boolean selected = "all".equals(this.currentTab) ? index == 0 : index == 1;
            ViewUtils.styleTab((TextView) this.tabButtons.get(index), selected);
            ++index;
        }
    }

    /**
     * Switches only to "all" or this page's second tab id; any other value keeps the current tab.
     * The position is then saved for whichever tab is current and applied to the list.
     */
    public final void selectTabAt(int position, String tab) {
        ++this.scrollRequestCount;
        if (tab.equals("all") || tab.equals(this.isMessagesPage ? "unread" : "mine")) {
            this.switchTab(tab);
        }
        if (this.currentTab.equals("all")) {
            this.allTabScrollPosition = position;
        } else {
            this.myTabScrollPosition = position;
        }
        this.resultList.setSelection(position);
    }

    /**
     * Both checks are needed: the id must match the page's user and also the live account key, so
     * a stale page from before onSessionChanged is rejected.
     */
    public final boolean isCurrentUser(String userId) {
        if (this.detached || !this.isShown() || userId.isEmpty() || !userId.equals(this.currentUserId)) {
            return false;
        }
        String sessionUserId = Strings.orEmpty(this.apiClient.accountKey());
        return userId.equals(sessionUserId);
    }

    /**
     * Resets only the saved position of the current tab; the other tab keeps its own.
     */
    public final void scrollToTop() {
        ++this.scrollRequestCount;
        this.resultList.smoothScrollBy(0, 0);
        this.resultList.setSelection(0);
        if ("all".equals(this.currentTab)) {
            this.allTabScrollPosition = 0;
        } else {
            this.myTabScrollPosition = 0;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Dismissed on detach so the dialog does not outlive the view's window.
        this.dismissDetailDialog();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE dismisses the open dialog.
        if (visibility != View.VISIBLE) {
            this.dismissDetailDialog();
        }
    }

    /**
     * Selecting the current tab does nothing. The leaving tab's first visible row is saved before
     * currentTab changes, so each tab comes back where it was. The cached page is shown before
     * loadPage, which reuses a page under 30 seconds old.
     */
    public final void switchTab(String tab) {
        if (tab.equals(this.currentTab)) {
            return;
        }
        ++this.scrollRequestCount;
        if ("all".equals(this.currentTab)) {
            this.allTabScrollPosition = this.resultList.getFirstVisiblePosition();
        } else {
            this.myTabScrollPosition = this.resultList.getFirstVisiblePosition();
        }
        this.currentTab = tab;
        this.signInRequired = false;
        this.errorMessage = "";
        this.updateViews();
        this.resultList.setSelection("all".equals(this.currentTab) ? this.allTabScrollPosition : this.myTabScrollPosition);
        this.loadPage(null, false);
    }

    public final void showMessageDetail(JSONObject message, String userId) {
        // A message from another account is not shown; the page resyncs to the live account
        // instead.
        if (!this.isCurrentUser(userId)) {
            this.onSessionChanged();
            return;
        }
        this.dismissDetailDialog();
        String linkPath = MessageWording.safeRedirectPath(message.optString("link_path"));
        String createdAt = message.optString("created_at");
        String dateText = "";
        try {
            dateText = MessageWording.dateFormatter.format(Instant.parse(createdAt));
        }
        catch (Exception exception) {
            // the date line is left out when the timestamp cannot be parsed
        }
        String body = (dateText.isEmpty() ? "" : dateText + "\n\n") + MessageWording.normalizeWording(message.optString("body"));
        String title = MessageWording.mapNotificationText(message.optString("title"));
        String cleanLink = MessageWording.safeRedirectPath(linkPath);
        String actionLabel = null;
        if (cleanLink != null) {
            String accountPath;
            // Order matters: "#wallet-history" is tested before "#wallet", because the latter also
            // matches the former; for example "/account#wallet-history" gives "View wallet
            // history". Event deep links win over account paths.
            actionLabel = DeepLinkTarget.parse(linkPath) != null ? "View event" : ((accountPath = AccountLinks.resolve(linkPath)) != null ? (accountPath.contains("#wallet-history") ? "View wallet history" : (accountPath.contains("#wallet") ? "Open wallet" : (accountPath.contains("#payment-history") ? "View payment history" : (accountPath.contains("#top-up") ? "Add money" : (accountPath.contains("#withdrawal") ? "View withdrawals" : (accountPath.contains("#prizes") ? "View prizes" : (accountPath.contains("#participations") ? "View my entries" : (accountPath.contains("#support") ? "Open support" : (accountPath.startsWith("/verify") ? "View result" : ("/account".equals(linkPath) ? "Open My Account" : "View related page")))))))))) : ("/account".equals(linkPath) ? "Open My Account" : "View related page"));
        }
        // The button action exists whenever linkPath is non-null, while its label needs cleanLink
        // to be non-null.
        DispatchTask action = null;
        if (linkPath != null) {
            action = new DispatchTask(this, userId, linkPath, 15);
        }
        this.detailDialog = Dialogs.showMessage(this.activity, title, body, actionLabel, action);
        // An unread message is marked read only after its dialog is shown, and only singly.
        if (message.isNull("read_at")) {
            this.markRead(message.optString("id"), false);
        }
    }

    // The storefront and the activity drive the page through these names.
    public final void load(String cursor, boolean force) {
        this.loadPage(cursor, force);
    }

    public final void preload(String cursor, boolean force) {
        this.loadPage(cursor, force);
    }

    public final void reload(Runnable then) {
        this.refreshThen(then);
    }

    public final void reset() {
        this.resetForAccount();
    }

    public final void cancel() {
        this.destroy();
    }

    public final void cancelPending() {
        this.cancelPendingLoads();
    }

    public final void restorePosition(int position, String tab) {
        this.selectTabAt(position, tab);
    }

    /** A tapped message row. */
    public final void openResult(JSONObject message, String userId) {
        this.showMessageDetail(message, userId);
    }
}
