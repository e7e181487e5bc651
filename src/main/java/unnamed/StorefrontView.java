/*
 * Builds the storefront screen as one vertical column: a wallet header, three draw filter tabs, a
 * hidden page-header slot, a pull-to-refresh content area and a four-tab bottom bar. The content
 * area holds one child at a time: the home column (promo banner, status area and a two-column draw
 * grid), one of two menu pages, or an account scroll view that is built on demand and cached per
 * route. Draw lists and account data load on background executors, each load taking a fresh
 * request id, and a forced refresh that arrives while a load is in flight is recorded in a flag.
 * Attach, visibility, route and refresh calls all lead into refresh, loadDraws, refreshAccount and
 * scheduleHomeRefresh, and delayed work is posted through mainHandler on the main looper.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.valrero.app.MainActivity;
import in.valrero.app.R;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * The storefront is itself the root view, so the constructor's addView order is the top-to-bottom
 * order on screen.
 */
public final class StorefrontView extends LinearLayout {
    /**
     * Opaque ARGB accent shared by the filter tabs, nav labels, the live status pill, shortcut
     * icons and every amount.
     */
    private static final int ACCENT_COLOR = 0xFF008B69;
    /**
     * signedIn turns true once the account state is settled, including when there is no account
     * key; in that case accountData stays null and the account page offers sign-in. cachedRoute
     * names the route whose account view was last put on screen.
     */
    public JSONObject accountData; public String targetRoute; public String cachedRoute; public boolean signedIn; public boolean loadingAccount; public boolean paused;
    /**
     * The two request ids rise by one for each load started and are handed to the load task.
     * lastAccountLoad is a wall-clock millisecond time used for the 15-second throttle;
     * routeStartNanos is the start of the current route's screen timing and is zeroed once
     * reported.
     */
    public boolean loadingDraws; public int drawsRequestId; public int accountRequestId; public long lastAccountLoad; public long routeStartNanos; public Runnable pendingRunnable;
    /**
     * A forced refresh that arrives while a load is running sets one of these flags instead of
     * starting a second request; showDrawStatus replays the draws one once loading has ended.
     */
    public boolean homeShown; public boolean drawsRefreshQueued; public boolean accountRefreshQueued;
    /** Separate pools so account and catalogue work do not queue behind each other. */
    public final ExecutorService drawExecutor = Executors.newFixedThreadPool(2); public final ExecutorService accountExecutor = Executors.newSingleThreadExecutor();
    /**
     * Each menu page gets its own pool, so Results and Messages loads do not wait on each other or
     * on the home grid.
     */
    public final ExecutorService drawListExecutor = Executors.newFixedThreadPool(2); public final ExecutorService messageExecutor = Executors.newFixedThreadPool(2);
    /**
     * Built with the platform double-tap timeout in milliseconds; the same object is also exposed
     * as requestTimeout.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()); public final RequestTimeout doubleTapTracker = new RequestTimeout(ViewConfiguration.getDoubleTapTimeout());
    /**
     * tabViews maps each filter key ("all", "ongoing", "ended") to its tab label, so loadDraws can
     * restyle every tab for the current selection.
     */
    public final HashMap tabViews = new HashMap(); public final ResultsAdapter2 drawAdapter = new ResultsAdapter2(this);
    /**
     * drawsByTab maps a filter key to its last loaded List of EntryInfo and lastLoadByTab to that
     * load's millisecond time. scrollByKey maps an account route to its saved scrollY, and
     * accountViews maps an account route to its built ScrollView.
     */
    public final HashMap drawsByTab = new HashMap(); public final HashMap lastLoadByTab = new HashMap(); public final HashMap scrollByKey = new HashMap(); public final HashMap accountViews = new HashMap();
    /**
     * "/" is the home route, and an empty accountKey or accountError means no account and no error
     * respectively.
     */
    public String currentRoute = "/"; public String previousRoute = "/"; public String selectedFilter = "all"; public String accountKey = ""; public String accountError = "";
    /**
     * Starts true so the first attach may already schedule the delayed home prefetch.
     */
    public boolean pendingRefresh = true; public int lastSelectedIndex = -1;
    /**
     * delayedRefresh is the task scheduleHomeRefresh posts with a 700 ms delay; resumeRunnable is
     * posted when construction ends and again on every refresh.
     */
    public final ScreenTask loadRunnable = new ScreenTask(this, 7); public final ScreenTask delayedRefresh = new ScreenTask(this, 13); public final ScreenTask resumeRunnable = new ScreenTask(this, 12);
    /**
     * memoryCache is created with 16, and its value is passed on as the key of both the catalogue
     * file cache and the detail cache.
     */
    public final MainActivity activity; public final Dispatcher session; public final AccountKey memoryCache; public final ImageLoader imageLoader; public final CatalogueCache catalogueFile;
    public final AccountKey diskCache; public final PrefetchManager catalogueLoader; public final SharedHeaderView headerBar; public final TextView headerTitle; public final LinearLayout filterBar;
    public final FrameLayout primaryMenuTabs; public final FrameLayout contentHolder; public final PullRefreshLayout swipeRefresh; public final LinearLayout homeView;
    public final LinearLayout promoView; public final ImageView promoImage; public final LinearLayout emptyStateView; public final TextView statusText;
    public final Button retryButton; public final GridView drawGrid; public final MenuPageView drawsPage; public final MenuPageView messagesPage; public final LinearLayout bottomNav;
    /** The client the Results and Messages pages read through. */
    public final ApiClient menuApi = new ApiClient(new TelemetryStore(8));
    /** Set once the home route has preloaded the menu pages, so that happens only once. */
    public boolean refreshPending;
    // Names the activity uses for the same objects.
    public final SharedHeaderView walletHeader; public final ResultsAdapter2 gridAdapter = drawAdapter; public final LinearLayout homePage;
    /**
     * These aliases point at the very same objects as the fields above, so a change through either
     * name is seen through both.
     */
    public final FrameLayout pageHeaderContainer; public final PullRefreshLayout refreshSpinner; public final RequestTimeout requestTimeout = doubleTapTracker; public final HashMap savedScrolls = scrollByKey;

  /**
   * Builds the whole view tree in screen order and posts resumeRunnable last, so that task runs
   * only after construction has returned.
   */
  public StorefrontView(final MainActivity activity, Dispatcher session, PublicAssetCache assetCache) {
        super(activity); this.activity = activity; this.session = session; this.memoryCache = new AccountKey(16);
    // The catalogue cache file sits in the app cache directory; memoryCache.value is cast to
    // String here but passed uncast to the detail cache.
    this.catalogueFile = new CatalogueCache(new File(activity.getCacheDir(), "native-catalogue-v1"), (String) this.memoryCache.value);
    this.diskCache = new AccountKey(new File(activity.getCacheDir(), "native-detail"), this.memoryCache.value); this.imageLoader = new ImageLoader(assetCache);
    // The prefetch request carries the screen width in pixels and the asset cache alongside the
    // two caches.
    WebRequest request = new WebRequest(); request.widthPixels = activity.getResources().getDisplayMetrics().widthPixels; request.assetCache = assetCache;
    this.catalogueLoader = new PrefetchManager(this.memoryCache, this.diskCache, request);
    // String tags such as "native-storefront" label views so they can be found with
    // findViewWithTag.
    setOrientation(VERTICAL); setBackgroundColor(Color.rgb(243, 246, 250)); setTag("native-storefront");
    headerBar = new SharedHeaderView(activity, new ScreenTask(this, 14),
            new TaskRunnable2(this, 29, session), new ScreenTask(this, 15));
    // The wallet button shows a placeholder until the account loads; the whole header starts
    // hidden and its leading view stays gone.
    headerTitle = headerBar.titleView; headerBar.leadingView.setVisibility(View.GONE); headerBar.setButtonText("₹—\nWallet");
    headerBar.setVisibility(View.GONE); addView(headerBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(62))); walletHeader = headerBar;
    filterBar = new LinearLayout(activity); filterBar.setTag("native-home-filters"); filterBar.setBackgroundColor(Color.WHITE); filterBar.setPadding(dp(14), 0, dp(14), 0);
    // Each pair is a filter key and its label; RouteClickListener receives the pair, and weight 1
    // with zero width gives the three tabs equal shares.
    for (String[] item : new String[][] {{"all", "All draws"}, {"ongoing", "Open"}, {"ended", "Completed"}}) { TextView tab = newLabel(item[1], 13, ACCENT_COLOR, true);
        tab.setGravity(Gravity.CENTER); tab.setPadding(dp(8), dp(10), dp(8), dp(10)); ViewUtils.setSelectedStyle(tab, false); tab.setOnClickListener(new RouteClickListener(this, item, 1)); tabViews.put(item[0], tab);
    filterBar.addView(tab, new LinearLayout.LayoutParams(0, dp(48), 1f)); }
    addView(filterBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Hidden slot for page headers, also exposed as pageHeaderContainer.
    primaryMenuTabs = new FrameLayout(activity); primaryMenuTabs.setTag("native-primary-menu-tabs"); primaryMenuTabs.setBackgroundColor(Color.WHITE);
    primaryMenuTabs.setVisibility(View.GONE); addView(primaryMenuTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); pageHeaderContainer = primaryMenuTabs;
    contentHolder = new FrameLayout(activity);
    // The pull-to-refresh layout wraps contentHolder and is given the remaining height (height 0,
    // weight 1) between header and bottom bar.
    swipeRefresh = new PullRefreshLayout(activity, contentHolder, new PullCallback(this, 1), new PullCallback(this, 0), new ScreenTask(this, 0));
    // The home column is the first child of the content area, so home shows without any route
    // change.
    addView(swipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)); refreshSpinner = swipeRefresh; homeView = newColumn(); homePage = homeView; homeView.setTag("native-home"); homeView.setBackgroundColor(Color.WHITE);
    homeView.setPadding(dp(14), dp(12), dp(14), 0); contentHolder.addView(homeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    // The promo banner stays hidden until bindPromo accepts a promo; its image is 112 dp tall and
    // centre-cropped.
    promoView = newColumn(); promoView.setVisibility(View.GONE); promoImage = new ImageView(activity);
    promoImage.setScaleType(ImageView.ScaleType.CENTER_CROP); promoView.addView(promoImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(112)));
    promoView.setOnClickListener(new PromoClickListener(this, 4, session)); homeView.addView(promoView);
    // The status area starts with a fixed 44 dp height; showDrawStatus later resizes it according
    // to whether any draws are shown.
    emptyStateView = newColumn(); emptyStateView.setGravity(Gravity.CENTER); statusText = newLabel("Loading draws…", 13, 0xFF64748B, false);
    statusText.setGravity(Gravity.CENTER); emptyStateView.addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Retry stays hidden until showDrawStatus is called with showRetry true.
    retryButton = ViewUtils.createActionButton(activity, "Retry", 1, new ScreenTask(this, 11)); retryButton.setVisibility(View.GONE);
    emptyStateView.addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(44))); homeView.addView(emptyStateView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
    // With clipToPadding off, the 12 dp bottom padding scrolls with the grid instead of clipping
    // the last row.
    drawGrid = new GridView(activity); drawGrid.setTag("native-draw-grid"); drawGrid.setNumColumns(2);
    drawGrid.setVerticalSpacing(dp(10)); drawGrid.setHorizontalSpacing(dp(10)); drawGrid.setBackgroundColor(Color.WHITE);
    drawGrid.setClipToPadding(false); drawGrid.setPadding(0, 0, 0, dp(12)); drawGrid.setAdapter(drawAdapter); homeView.addView(drawGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    // Both menu pages are built here but not added; showPage puts one into the content area when
    // its route is chosen.
    drawsPage = new MenuPageView(activity, session, menuApi, imageLoader, drawListExecutor, mainHandler, "/draws");
    messagesPage = new MenuPageView(activity, session, menuApi, imageLoader, messageExecutor, mainHandler, "/messages");
    bottomNav = new LinearLayout(activity); bottomNav.setTag("native-bottom-navigation"); bottomNav.setBackgroundColor(Color.WHITE);
    bottomNav.setElevation(dp(4)); bottomNav.setPadding(dp(6), dp(4), dp(6), dp(4));
    // Each pair is a tab label and its route; the label also serves as content description and
    // picks the icon, and weight 1 shares the width four ways.
    for (String[] item : new String[][] {{"Home", "/"}, {"Results", "/draws"}, {"Messages", "/messages"}, {"Account", "/account"}}) {
        LinearLayout tab = newColumn(); tab.setGravity(Gravity.CENTER); tab.setContentDescription(item[0]); tab.addView(new NavIconView(activity, item[0]), new LayoutParams(dp(24), dp(24)));
        TextView label = newLabel(item[0], 11, ACCENT_COLOR, true); label.setGravity(Gravity.CENTER); tab.addView(label);
        tab.setOnClickListener(new ClickDispatcher(this, item, session, 2)); bottomNav.addView(tab, new LinearLayout.LayoutParams(0, dp(54), 1f)); }
    // The posted resumeRunnable runs after the constructor, once the view is fully built.
    addView(bottomNav, new LayoutParams(LayoutParams.MATCH_PARENT, dp(64))); mainHandler.post(resumeRunnable); }

    /**
     * Fills an account page with two side-by-side shortcut cards, then four menu rows, then the
     * version row. Card rows hold icon, title, subtitle and tag suffix; menu rows hold title, body
     * and tag suffix.
     */
    public final void populateAccountMenu(LinearLayout content) {
        LinearLayout shortcuts = new LinearLayout(activity); shortcuts.setOrientation(HORIZONTAL); shortcuts.setTag("native-account-shortcuts");
        for (String[] item : new String[][] {{"#", "My entries", "Entries & numbers", "participations"}, {"★", "My prizes", "Claim your prizes", "prizes"}}) {
            LinearLayout card = newColumn(); card.setPadding(dp(14), dp(16), dp(14), dp(16)); card.setMinimumHeight(dp(112));
            ViewUtils.styleCard(card, Color.WHITE, 14, 0xFFDFE7ED); card.setTag("native-account-card-" + item[3]);
            card.setContentDescription(item[1] + ". " + item[2]); card.setOnClickListener(new RouteClickListener(this, item, 0));
            card.addView(newLabel(item[0], 24, ACCENT_COLOR, true), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(32)));
            TextView label = newLabel(item[1], 16, 0xFF17324C, true); label.setPadding(0, dp(8), 0, dp(5));
            card.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); card.addView(newLabel(item[2], 12, 0xFF64748B, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Only the first card gets an end margin, which leaves a 12 dp gap between the two
            // cards.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f); if ("My entries".equals(item[1])) params.setMarginEnd(dp(12));
            shortcuts.addView(card, params); }
        LinearLayout.LayoutParams shortcutLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); shortcutLayout.bottomMargin = dp(8);
        shortcuts.setLayoutParams(shortcutLayout); content.addView(shortcuts);
        for (String[] item : new String[][] {{"My account", "Account ID and sign-in details", "profile"}, {"Wallet", "View balances and wallet history", "wallet"},
                {"Notifications", "Draw results and messages", "notifications"}, {"Help and support", "Contact Valrero and track your requests", "support"}}) {
            View row = buildMenuRow(item[0], item[1], new TaskRunnable2(this, 28, item));
            // The wallet row is left untagged here because buildMenuRow tags it
            // "native-account-wallet-row" itself.
            if (!"wallet".equals(item[2])) row.setTag("native-account-menu-" + item[2]);
            content.addView(row); }
        content.addView(buildVersionRow()); }

    /**
     * The wallet page is the account route with a "#wallet" suffix, so both share the account view
     * cache and refresh logic.
     */
    public final boolean isAccountRoute() { return "/account".equals(currentRoute) || "/account#wallet".equals(currentRoute); }
    /**
     * Attaching may start the delayed prefetch, since scheduleHomeRefresh requires the view to be
     * attached.
     */
    @Override public final void onAttachedToWindow() { super.onAttachedToWindow(); scheduleHomeRefresh(); }
    /**
     * The null check covers a detach before construction finished; cancelling the pending prefetch
     * and deactivating the loader stops catalogue work while off screen.
     */
    @Override public final void onDetachedFromWindow() { if (catalogueLoader != null) { mainHandler.removeCallbacks(delayedRefresh); catalogueLoader.setActive(false); } super.onDetachedFromWindow(); }
    // Fields are still unset while the superclass constructor runs, hence the null check.
    @Override public final void onVisibilityChanged(View changedView, int visibility) { super.onVisibilityChanged(changedView, visibility); if (catalogueLoader != null) scheduleHomeRefresh(); }

    /**
     * Fills a draw tile from one EntryInfo. Sold percent is capped at 100 and the bar is drawn at
     * least at 10: 3 of 50 sold gives 6, so the label reads "6%" while the bar shows 10.
     */
    public final void bindDrawCard(DrawCardView tile, EntryInfo draw) {
        tile.titleView.setText(draw.getTitle()); tile.numberView.setText("DRAW " + draw.issueNo);
        ViewUtils.setAmountText(tile.priceView, MoneyFormat.format(draw.slotValuePaisa));
        tile.soldView.setText(draw.soldSlots + " of " + draw.totalSlots); int percent = (int) Math.min(100.0, draw.soldSlots * 100.0 / draw.totalSlots);
        tile.progressBar.setProgress(Math.max(10, percent)); tile.percentView.setText(percent + "%"); tile.progressBar.setContentDescription(draw.soldSlots + " of " + draw.totalSlots + " entries sold");
        // The draw is stored on timeView's tag alongside its time-left label, computed against the
        // current wall clock.
        tile.timeView.setText(draw.timeLeftLabel(System.currentTimeMillis())); tile.timeView.setTag(draw); tile.statusView.setText(draw.participationOpen ? "● LIVE" : "View result");
        tile.statusView.setTextColor(draw.participationOpen ? Color.WHITE : 0xFF64748B);
        tile.statusView.setBackground(ViewUtils.roundedBackground(activity, draw.participationOpen ? ACCENT_COLOR : 0xFFE9EEF3, 99, 0));
        // Tile images are requested for a 384-pixel width.
        String supplierUrl = draw.imageUrl; imageLoader.displayImage(tile.imageView, supplierUrl, 384, false);
        tile.imageView.setContentDescription(draw.getTitle());
        tile.setContentDescription(draw.getTitle() + ". Entry price " + MoneyFormat.format(draw.slotValuePaisa)); }

    /**
     * Shows a status message above or in place of the grid and applies side effects that depend on
     * whether loading has ended.
     */
    public final void showDrawStatus(String message, boolean showRetry) {
        // Screen timing is reported once per view; resetting routeStartNanos to 0 blocks a second
        // report. It waits until loading has ended or some draws are already shown.
        if ("/".equals(currentRoute) && routeStartNanos > 0 && (!loadingDraws || drawAdapter.items.size() > 0)) { Analytics.trackScreen(currentRoute, routeStartNanos, !showRetry); routeStartNanos = 0; }
        // The queued forced refresh is posted as a task rather than run inline, so it starts after
        // this status update has finished.
        if (!loadingDraws && drawsRefreshQueued) { drawsRefreshQueued = false; mainHandler.post(new ScreenTask(this, 9)); }
        // The pull spinner is released only when loading has ended, so a pull stays visible for
        // the whole request.
        if (!loadingDraws) swipeRefresh.resetPull();
        boolean empty = drawAdapter.items.size() == 0;
        statusText.setText(message); retryButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        // With no draws the status area takes the grid's space.
        emptyStateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, empty ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, empty ? 1f : 0f));
        emptyStateView.setPadding(0, dp(10), 0, dp(10));
        // An empty message hides the status area; for example, fresh cached draws call this with
        // "" so only the grid shows.
        emptyStateView.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        drawGrid.setVisibility(empty ? View.GONE : View.VISIBLE); }

    /**
     * Every column helper returns a new vertical LinearLayout owned by activity's context.
     */
    public final LinearLayout newColumn() { LinearLayout column = new LinearLayout(activity); column.setOrientation(VERTICAL); return column; }

    /**
     * Shows the page for the current account route, reusing its cached view if one exists.
     * Otherwise it builds one of four bodies: the menu for an unsettled state with an account key
     * on "/account", a loading or unavailable message, a sign-in prompt when settled without data,
     * or balances and wallet actions on the wallet route, else the menu.
     */
    public final void showAccountPage() {
        // The outgoing view's scroll is saved first, keyed by its own route, before the content
        // area is replaced.
        saveAccountScroll(); ScrollView cached = (ScrollView) accountViews.get(currentRoute);
        if (cached != null) { showContent(cached); cachedRoute = currentRoute; return; }
        // A route never scrolled restores to 0.
        int previousScroll = (Integer) scrollByKey.getOrDefault(currentRoute, 0); ScrollView scroll = new ScrollView(activity); scroll.setFillViewport(true); scroll.setTag("native-account");
        LinearLayout content = newColumn(); content.setPadding(dp(16), dp(16), dp(16), dp(24)); scroll.addView(content);
        View headline;
        // The wallet route uses a plain heading; every other account route shows the logo and
        // tagline block.
        if ("/account#wallet".equals(currentRoute)) headline = newLabel("Wallet", 28, 0xFF17324C, true);
        else {
            LinearLayout brand = newColumn(); brand.setTag("native-account-brand"); brand.setGravity(Gravity.CENTER_HORIZONTAL); brand.setPadding(0, dp(12), 0, dp(24));
            ImageView logo = new ImageView(activity); logo.setImageResource(R.drawable.ic_app); logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            logo.setContentDescription("Valrero"); brand.addView(logo, new LinearLayout.LayoutParams(dp(180), dp(60)));
            TextView caption = newLabel(activity.getString(R.string.launcher_tagline), 14, 0xFF64748B, false); caption.setGravity(Gravity.CENTER);
            caption.setPadding(0, dp(8), 0, 0); brand.addView(caption, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); headline = brand; }
        content.addView(headline);
        if (!accountError.isEmpty()) content.addView(newLabel(accountError, 13, 0xFF64748B, false));
        // A signed-in user keeps the menu on the account page while the account itself is still loading.
        if (!signedIn && "/account".equals(currentRoute) && !Strings.orEmpty(Dispatcher.accountKey()).isEmpty()) { populateAccountMenu(content);
            if (!accountError.isEmpty()) content.addView(ViewUtils.createActionButton(activity, "Retry", 1, new ScreenTask(this, 1))); }
        else if (!signedIn) { TextView loading = newLabel(loadingAccount ? "Loading your account…" : "Account unavailable. Please try again.", 16, 0xFF64748B, false);
            loading.setGravity(Gravity.CENTER); loading.setMinHeight(dp(220)); content.addView(loading, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            content.addView(ViewUtils.createActionButton(activity, "Refresh", 1, new ScreenTask(this, 2)));
            if ("/account".equals(currentRoute)) content.addView(buildVersionRow()); }
        else if (accountData == null) { TextView login = newLabel("Sign in to view your wallet and entries.", 16, 0xFF64748B, false); login.setPadding(0, dp(20), 0, dp(20));
            content.addView(login); content.addView(ViewUtils.createActionButton(activity, "Sign in", 1, new ScreenTask(this, 3))); content.addView(buildVersionRow()); }
        else { JSONObject wallet = accountData.optJSONObject("wallet");
            // A missing wallet object passes null to MoneyFormat.format for each of the three
            // balances.
            if ("/account#wallet".equals(currentRoute)) { content.addView(buildBalanceRow("Deposit Balance", MoneyFormat.format(wallet == null ? null : wallet.optString("balancePaisa"))));
            content.addView(buildBalanceRow("Winnings Balance", MoneyFormat.format(wallet == null ? null : wallet.optString("withdrawableBalancePaisa"))));
            content.addView(buildBalanceRow("Bank transfer in progress", MoneyFormat.format(wallet == null ? null : wallet.optString("withdrawableFrozenPaisa"))));
            // org.json optString returns "" for a missing status, which is not "normal", so the
            // notice also shows when status is absent.
            if (wallet != null && !"normal".equals(wallet.optString("status"))) content.addView(newLabel("Your wallet is temporarily unavailable.", 14, 0xFF64748B, false));
            View add = buildMenuRow("Add money", "Add INR to your wallet", new ScreenTask(this, 4)); add.setTag("native-wallet-add-money"); content.addView(add);
            View withdraw = buildMenuRow("Withdraw", "Transfer your Winnings Balance to your bank", new ScreenTask(this, 5)); withdraw.setTag("native-wallet-withdraw"); content.addView(withdraw);
            content.addView(buildMenuRow("Wallet history", "View all wallet transactions", new ScreenTask(this, 6)));
            content.addView(ViewUtils.createActionButton(activity, "Refresh balances", 4, new ScreenTask(this, 8)), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48))); }
        else populateAccountMenu(content); }
        // The view is cached before being shown, and the scroll restore is posted so it applies
        // after the new view is laid out.
        accountViews.put(currentRoute, scroll); showContent(scroll); cachedRoute = currentRoute; scroll.post(new ScrollRestoreTask(scroll, previousScroll, 0)); }

    /** Puts the given view as the only child of the content area. */
    public final void showContent(ViewGroup nextView) {
        // Returns early when the view is already the only child, avoiding a remove-and-add and its
        // relayout.
        if (contentHolder.getChildCount() == 1 && contentHolder.getChildAt(0) == nextView) return;
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // it is detached from any old parent first.
        contentHolder.removeAllViews(); if (nextView.getParent() != null) ((ViewGroup) nextView.getParent()).removeView(nextView);
        contentHolder.addView(nextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)); }
    /**
     * Converts dp to pixels by density and rounds: 14 dp at density 2.75 is 38.5, which Math.round
     * makes 39.
     */
    public final int dp(int value) { return Math.round(value * getResources().getDisplayMetrics().density); }

    /** True once at least one tile is on screen and none of the visible tiles is still waiting for its image. */
    public final boolean isGridScrolledToEnd() {
        // With no draws the answer depends only on whether loading has ended.
        if (drawAdapter.items.size() == 0) return !loadingDraws;
        if (drawGrid.getChildCount() == 0) return false;
        boolean visibleRow = false;
        for (int i = 0; i < drawGrid.getChildCount(); i++) { View child = drawGrid.getChildAt(i);
            // Children whose bounds lie wholly above or below the grid's visible height are
            // skipped.
            if (child.getBottom() <= 0 || child.getTop() >= drawGrid.getHeight()) continue; visibleRow = true;
            // A tile whose ImageView has a tag but no drawable yet counts as still waiting, which
            // makes the whole check false.
            if (child instanceof DrawCardView) { ImageView image = ((DrawCardView) child).imageView; if (image.getTag() != null && image.getDrawable() == null) return false; } }
        return visibleRow; }
    /**
     * Builds one balance card; the caption is chosen by label, and any label other than the
     * deposit and winnings ones gets the withdrawal caption.
     */
    public final LinearLayout buildBalanceRow(String label, String value) { LinearLayout row = newColumn(); row.setPadding(dp(16), dp(14), dp(16), dp(14));
        row.setBackground(ViewUtils.roundedBackground(activity, Color.WHITE, 14, 0xFFDFE7ED)); row.addView(newLabel(label, 14, 0xFF17324C, true));
        TextView amount = newLabel(value, 26, ACCENT_COLOR, true); ViewUtils.setAmountText(amount, value); amount.setPadding(0, dp(12), 0, dp(8)); row.addView(amount);
        row.addView(newLabel("Deposit Balance".equals(label) ? "For draw entries. Cannot be withdrawn directly." : "Winnings Balance".equals(label) ? "Prize cash and approved transfers. Available to withdraw." : "Withdrawal requests being processed", 13, 0xFF64748B, false));
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); layout.topMargin = dp(12); row.setLayoutParams(layout); return row; }

    /** Shows the draws of the selected filter and reloads them when forced or older than 30 seconds. */
    public final void loadDraws(boolean force) {
        // The filter is captured once so the request, cache checks and tab styles all use the same
        // key even if selectedFilter changes later.
        final String requestedTab = selectedFilter; for (Map.Entry entry : (Set<Map.Entry>) tabViews.entrySet()) ViewUtils.setSelectedStyle((TextView) entry.getValue(), requestedTab.equals(entry.getKey()));
        // The list identity check skips a needless notifyDataSetChanged when the adapter already
        // shows this tab's list.
        List<EntryInfo> tabDraws = (List<EntryInfo>) drawsByTab.get(requestedTab); if (tabDraws != null && drawAdapter.items != tabDraws) { drawAdapter.items = tabDraws; drawAdapter.notifyDataSetChanged(); }
        // A cached list loaded under 30000 ms ago is reused without a request: loaded 20 s ago it
        // returns here, 31 s ago it reloads. A tab with no recorded time defaults to 0 and so
        // never counts as fresh.
        if (!force && tabDraws != null && System.currentTimeMillis() - ((Long) lastLoadByTab.getOrDefault(requestedTab, 0L)) < 30000) { showDrawStatus(tabDraws.isEmpty() ? "No draws available yet." : "", false); return; }
    // A running load for the same tab absorbs the call; a forced call is queued for replay. A
    // running load for another tab does not block a new request.
    if (loadingDraws && requestedTab.equals(drawAdapter.query)) { if (force) drawsRefreshQueued = true; return; }
    // The new request id is one above any earlier draw load.
    final int requestId = ++drawsRequestId; loadingDraws = true; drawAdapter.query = requestedTab;
    // With no cache the grid is cleared to a new empty list and shows "Loading draws…"; with a
    // cache the old list stays visible during the reload.
    if (tabDraws == null) { drawAdapter.items = new ArrayList(); drawAdapter.notifyDataSetChanged(); } showDrawStatus(tabDraws == null ? "Loading draws…" : (tabDraws.isEmpty() ? "No draws available yet." : ""), false);
        // The task gets the cached list, the tab key and the request id.
        drawExecutor.execute(new DrawsLoadTask(this, tabDraws, requestedTab, requestId)); }

    /**
     * Builds a menu row, choosing the icon from the title: "Withdraw" gives "↑", "My account"
     * matches the "account" check and gives "ID", and "Help and support" falls through to "?". For
     * "Wallet" the body is replaced by the formatted balance, and the second child of the row's
     * second child is restyled as a single-line amount that autosizes from 10 to 14 sp.
     */
    public final LinearLayout buildMenuRow(String title, String body, Runnable action) { String icon = title.equals("App version") ? "i" : title.contains("account") ? "ID" : title.equals("Wallet") ? "₹" : title.equals("Add money") ? "+" : title.equals("Withdraw") ? "↑" : title.equals("My entries") ? "#" : title.equals("My prizes") ? "★" : "?";
        JSONObject wallet = "Wallet".equals(title) && accountData != null ? accountData.optJSONObject("wallet") : null; if ("Wallet".equals(title)) body = MoneyFormat.format(wallet == null ? null : wallet.optString("balancePaisa")); LinearLayout row = ViewUtils.createRow(activity, icon, title, body, action); if ("Wallet".equals(title)) { TextView balance = (TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(1); balance.setTag("native-account-wallet-balance"); balance.setTextColor(ACCENT_COLOR); balance.setTextSize(14); balance.setSingleLine(true); balance.setEllipsize(TextUtils.TruncateAt.END); balance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); balance.setAutoSizeTextTypeUniformWithConfiguration(10, 14, 1, TypedValue.COMPLEX_UNIT_SP); ViewUtils.setAmountText(balance, body); row.setTag("native-account-wallet-row"); row.setContentDescription(title + ". " + body); } LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); layout.topMargin = dp(10); row.setLayoutParams(layout); return row; }

    /**
     * Related prize cards reuse the grid tile binding, so they show the same price, progress and
     * status.
     */
    public final DrawCardView buildRelatedPrizeCard(final EntryInfo draw, DispatchTask action) {
        DrawCardView tile = new DrawCardView(this); bindDrawCard(tile, draw); tile.setTag("native-related-prize-card"); tile.setOnClickListener(new ViewClickListener(5, action)); return tile; }

    /**
     * Reloads the account when the account key changed, when forced, or when the last load is 15
     * seconds old or older. A changed key clears the account data, its cached views and saved
     * scrolls before anything else, so nothing from the previous account is reused.
     */
    public final void refreshAccount(boolean force) {
        if (paused) return; final String currentAccountKey = Strings.orEmpty(Dispatcher.accountKey());
        boolean accountChanged = !currentAccountKey.equals(accountKey);
        if (accountChanged) { accountKey = currentAccountKey; accountRequestId++; loadingAccount = false; accountData = null; signedIn = false; scrollByKey.clear(); accountViews.clear(); }
        // The menu pages are told about the session on every call, even when no reload follows.
        drawsPage.onSessionChanged(); messagesPage.onSessionChanged();
        // Only one account load runs at a time; a forced call arriving meanwhile is recorded as
        // queued.
        if (loadingAccount) { if (force) accountRefreshQueued = true; return; }
        // With no account key nothing is fetched: the state is settled as no account, and cached
        // views are dropped only if the previous state differed.
        if (accountKey.isEmpty()) { boolean stale = accountData != null || !signedIn || !accountError.isEmpty(); accountData = null; accountError = ""; signedIn = true; lastAccountLoad = System.currentTimeMillis();
        if (stale) accountViews.clear(); updateWalletHeader(); return; }
    // A loaded account is re-fetched at most every 15 seconds unless forced.
    if (!force && signedIn && System.currentTimeMillis() - lastAccountLoad < 15000) return;
        // A fresh request id is taken and the key is captured for the background task.
        final int requestId = ++accountRequestId; final String requestedKey = accountKey; loadingAccount = true; accountError = "";
        // While unsettled, the account page is rebuilt at once so it shows the loading state or
        // the menu instead of stale content.
        if (accountChanged) headerBar.setButtonText("₹—\nWallet"); if (!signedIn) { accountViews.clear(); if (isAccountRoute()) showAccountPage(); }
        accountExecutor.execute(new TaskRunnable3(this, requestedKey, requestId, 10)); }

    /**
     * Saves under cachedRoute, the route the shown view was built for, since currentRoute may
     * already have changed.
     */
    public final void saveAccountScroll() { if (cachedRoute != null && contentHolder.getChildCount() > 0 && contentHolder.getChildAt(0) instanceof ScrollView) scrollByKey.put(cachedRoute, ((ScrollView) contentHolder.getChildAt(0)).getScrollY()); }

    @Override public final void onVisibilityAggregated(boolean isVisible) { super.onVisibilityAggregated(isVisible); }

    /** Shows the promo banner when it has an allowed target and a usable image. */
    public final void bindPromo(JSONObject promo) {
        // Each call starts hidden with no target, so a null or rejected promo leaves the banner
        // hidden.
        View banner = promoView; banner.setVisibility(View.GONE); targetRoute = null;
        if (promo != null) { String targetType = promo.optString("target_type"); String targetValue = promo.optString("target_value");
            // Issue targets need exactly 13 digits and product targets "PRD-" plus 12 uppercase
            // letters or digits. A "url" starting with one slash, such as "/draws", is taken as
            // is; "//host" fails that test and is accepted only if SiteUrls.classifyUrl does not
            // return 4.
            if ("issue".equals(targetType) && targetValue.matches("\\d{13}")) targetRoute = "/issues/".concat(targetValue);
            else if ("product".equals(targetType) && targetValue.matches("PRD-[A-Z0-9]{12}")) targetRoute = "/products/".concat(targetValue);
            else if ("url".equals(targetType) && targetValue.startsWith("/") && !targetValue.startsWith("//")) targetRoute = targetValue;
            else if ("url".equals(targetType) && SiteUrls.classifyUrl(targetValue) != 4) targetRoute = targetValue;
            // The banner shows only when both a target was accepted and Accounts.sizedUrl produces an
            // image URL for the 640 width.
            if (targetRoute != null && Accounts.sizedUrl(640, promo.optString("image_url")) != null) {
                // The content description joins title and description with ". ", and the image is
                // loaded at 640 pixels wide.
                banner.setContentDescription(promo.optString("title") + ". " + promo.optString("description"));
                imageLoader.displayImage(promoImage, promo.optString("image_url"), 640, false); banner.setVisibility(View.VISIBLE); } } }

    /**
     * Once the account state is settled on an account route, reports its screen timing once with
     * success meaning no account error, then updates the header button and re-renders the account
     * page.
     */
    public final void updateWalletHeader() {
        if (isAccountRoute() && signedIn) { long start = routeStartNanos; if (start > 0) { Analytics.trackScreen(currentRoute, start, accountError.isEmpty()); routeStartNanos = 0; } }
        JSONObject wallet = accountData == null ? null : accountData.optJSONObject("wallet");
        headerBar.setButtonText(accountData == null ? "Sign in" : MoneyFormat.format(wallet != null ? wallet.optString("balancePaisa") : null).concat("\nWallet"));
        if (isAccountRoute()) { showAccountPage(); swipeRefresh.resetPull(); } }

    /**
     * Every call marks the home refresh as due and reposts resumeRunnable, removing it first so at
     * most one copy is pending; the remaining work runs only while this view is visible.
     */
    public final void refresh(boolean force) {
        pendingRefresh = true; scheduleHomeRefresh(); mainHandler.removeCallbacks(resumeRunnable); mainHandler.post(resumeRunnable);
        if (getVisibility() != View.VISIBLE) return;
        // The account is always forced here, so the 15-second throttle does not apply on refresh.
        refreshAccount(true);
        if ("/".equals(currentRoute)) { loadDraws(force); return; }
        MenuPageView page;
        if ("/draws".equals(currentRoute)) page = drawsPage; else if ("/messages".equals(currentRoute)) page = messagesPage; else return;
        // A forced refresh goes through the page's own reload; otherwise the page's timing
        // restarts, it is made visible and loads.
        if (force) { page.reload(null); return; }
        ArrayDeque pendingEvents = Analytics.pendingEvents;
        page.startNanos = System.nanoTime(); page.setVisibility(View.VISIBLE); page.load(null, false); }

    /** Restarts the delayed home prefetch while the home route is visible and attached. */
    public final void scheduleHomeRefresh() {
        // Cancelling and deactivating first means repeated calls collapse into a single pending
        // prefetch 700 ms after the last one.
        mainHandler.removeCallbacks(delayedRefresh);
        if (catalogueLoader != null) { catalogueLoader.setActive(false);
            if (!paused && pendingRefresh && isAttachedToWindow() && getVisibility() == View.VISIBLE && "/".equals(currentRoute)) mainHandler.postDelayed(delayedRefresh, 700L); } }

    /**
     * Labels are created by ViewUtils and only their colour is set here.
     */
    public final TextView newLabel(String content, int size, int color, boolean bold) { TextView label = ViewUtils.createTextView(activity, content, size, bold); label.setTextColor(color); return label; }

    /**
     * The version row uses the shared menu row builder and gets its own tag for lookup.
     */
    public final LinearLayout buildVersionRow() { LinearLayout row = buildMenuRow("App version", "Version 1.9.18 · Check for updates", new ScreenTask(this, 10)); row.setTag("native-account-menu-version"); return row; }

    // The activity and the other screens drive the storefront through these names.
    public final void loadHome(boolean force) { loadDraws(force); }
    /**
     * Cleared (set(null)) when the site reports changed messages; the next reload then drops the
     * cached message lists before refreshing.
     */
    public final AtomicReference<Boolean> loadState = new AtomicReference<>(Boolean.TRUE);
    /**
     * getAndSet returns the previous value, so the message cache is reset only once after each
     * clearing to null, then the normal refresh follows.
     */
    public final void reload(boolean force) { if (loadState.getAndSet(Boolean.TRUE) == null) { messagesPage.menuCache.reset(); messagesPage.updateViews(); } refresh(force); }
    public final void showAccount() { showAccountPage(); }
    /** Shows the home column or a menu page, keeping the scroll of an account page that is left. */
    public final void showPage(ViewGroup page) { saveAccountScroll(); showContent(page); }
    /** The header wallet button follows the account state, and an account route refreshes it. */
    public final void applyChrome(boolean force) { refreshAccount(force); }
    /**
     * Re-evaluates whether the delayed home prefetch should be pending after outside state
     * changes.
     */
    public final void syncState() { scheduleHomeRefresh(); }
    /** While another screen (checkout) is on top, the storefront is due a refresh for its return. */
    public final void setActive(boolean active) { pendingRefresh = active; scheduleHomeRefresh(); }
    /**
     * Sets the same header text as updateWalletHeader, but without timing reports or re-rendering
     * the account page.
     */
    public final void updateHeader() { JSONObject wallet = accountData == null ? null : accountData.optJSONObject("wallet");
        headerBar.setButtonText(accountData == null ? "Sign in" : MoneyFormat.format(wallet != null ? wallet.optString("balancePaisa") : null).concat("\nWallet")); }
    /**
     * Same card as buildRelatedPrizeCard, including its tag.
     */
    public final DrawCardView buildPrizeCard(EntryInfo draw, DispatchTask action) { return buildRelatedPrizeCard(draw, action); }
}
