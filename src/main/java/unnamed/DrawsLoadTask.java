/*
 * Runs one of several background or main-thread steps chosen by kind, reusing three untyped slots
 * (owner, payload, extra) that each branch casts to its own types. Background branches fetch,
 * verify or read cache, then post their outcome to the owner's main Handler, sometimes as a new
 * instance of this class with another kind, as kind 3 posts kind 4 and kind 9 posts kind 10.
 * Several main-thread branches apply a result only while requestId still equals the owner's
 * current request counter, and most of those also require the owner not to be disabled, released
 * or paused. That way late results from superseded requests are dropped rather than overwriting
 * newer state. The default branch sends a stored event, with an offline path and a retry path.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import in.valrero.app.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DrawsLoadTask implements Runnable {
	/**
	 * Selects the branch in run(). Any value other than 0 to 11 falls to the default event-sending
	 * branch.
	 */
	public final int kind;
    /**
     * The object a branch acts on. Its real type depends on kind, and a mismatched kind fails with
     * ClassCastException when run() casts it.
     */
    public final Object owner;
    public final Object extra;

    /**
     * Builds the kind 9 catalogue load. Passing null cachedModels makes run() first post any
     * cached catalogue for the tab before fetching fresh data.
     */
    public DrawsLoadTask(StorefrontView view, List cachedModels, String tab, int requestId) {
        this.kind =  9;
        this.owner = view;
        this.extra = cachedModels;
        this.payload = tab;
        this.requestId = requestId;
    }

    public final Object payload;
    /**
     * In most kinds this is a request number that the main-thread branch compares with the owner's
     * current counter. Kinds 0 and 2 only pass it on, and the default branch treats it as the
     * attempt number.
     */
    public final int requestId;

    /**
     * The three general constructors store the same fields in different argument orders, so a
     * caller must use the order that puts the kind's expected payload and extra in the right
     * slots.
     */
    public DrawsLoadTask(Object owner, int id, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.requestId = id;
        this.payload = payload;
        this.extra = extra;
    }

    public DrawsLoadTask(Object owner, Object firstArg, int id, Object secondArg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = firstArg;
        this.requestId = id;
        this.extra = secondArg;

    }

    public DrawsLoadTask(Object owner, Object firstArg, Object secondArg, int id, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = firstArg;
        this.extra = secondArg;
        this.requestId = id;
    }

    @Override
    public void run() {
        switch (this.kind) {
            // Runs off the main thread and resolves a campaign link. If the URL has an encoded
            // query such as a=1, the link becomes str + "?a=1"; with no query, str is used
            // unchanged.
            case 0/* 0 */: {
                MainActivity activity = (MainActivity) this.owner;
                String str = (String) this.payload;
                String url = (String) this.extra;
                int askPermissions = this.requestId;
                int resId = activity.NONE;
                ApiClient fetcher = new ApiClient(new TelemetryStore(8));

                try {
                    String query = Uri.parse(url).getEncodedQuery();
                    String body = fetcher.resolveCampaignLink(str.concat(query == null ? "" : "?" + Uri.parse(url).getEncodedQuery()));
                    // On success the body is handed to the activity on its UI thread. On any
                    // exception a different UI-thread action, DelayedRunnable kind 2, is posted
                    // instead.
                    activity.runOnUiThread(new ActivityDeferredAction(activity, askPermissions, body, 1));
                    return;
                } catch (Exception e) {
                    activity.runOnUiThread(new DelayedRunnable(activity, 2));
                    return;
                } finally {
                    // Cancels the fetcher on both paths, after the UI action has been queued.
                    fetcher.cancel();
                }
            }
            // Applies an update-check result on the main thread, but only when the checker is not
            // disabled and requestId matches its current request. Otherwise the result is silently
            // dropped.
            case 1/* 1 */: {
                UpdateChecker2 updateChecker = (UpdateChecker2) this.owner;
                int requestId = this.requestId;
                ReleaseMetadata app = (ReleaseMetadata) this.payload;
                PackageInfo items = (PackageInfo) this.extra;
                if (!updateChecker.disabled) {
                    if (updateChecker.requestId == requestId) {
                        updateChecker.latestRelease = app;
                        updateChecker.pendingApk = null;
                        // Clears both in-progress flags and any pending APK before rendering, so
                        // the screen leaves its checking state.
                        updateChecker.busy = false;
		                updateChecker.checking = false;
                        String str;
                        if (app == null) {
                            str = "No update is available right now.";
                        }
                        else {
                            // Compares the release's versionCode with the installed one. Lower
                            // gives "No newer", equal gives "up to date", higher gives "new
                            // version"; for example, release 12 against installed 11 reports a new
                            // version.
                            if (app.versionCode < UpdateChecker2.getVersionCode(items)) {
                                str = "No newer update is available.";
                            }
                            else {

                                if (app.versionCode == UpdateChecker2.getVersionCode(items)) {
                                    str = "You're up to date.";

                                } else {
                                    str = "A new version is available.";

                                }
                            }
                        }
                        updateChecker.statusText = str;
                        updateChecker.renderContent();
                        return;
                    }
                }
                return;
            }
            // Verifies a downloaded APK off the main thread against the release metadata. Only a
            // check that completes without an exception leads to the install step being posted.
            case 2/* 2 */: {
                UpdateChecker2 updateChecker = (UpdateChecker2) this.owner;
                File file = (File) this.payload;
                ReleaseMetadata releaseMetadata = (ReleaseMetadata) this.extra;
                int askPermissions = this.requestId;
                final Handler handler = updateChecker.mainHandler;
                try {
                    UpdateChecker2.verifyApk(updateChecker.activity, file, releaseMetadata);
                    handler.post(new UpdateFileTask(updateChecker, askPermissions, file, 1));
                } catch (Exception e) {
                    // On failure the file is deleted first, so a rejected APK is not reused. Then
                    // a reset task and a user message are posted, in that order.
                    file.delete();
                    handler.post(new UpdateCheckTask(updateChecker, askPermissions, 0));
	                handler.post(new TaskRunnable3(updateChecker, askPermissions, "The update could not be verified. Please download it again.", 1));
                }
                return;
            }
            // Fetches the given URL with the account's session off the main thread and always
            // posts exactly one follow-up to the main handler.
            case 3/* 3 */: {
                AccountScreen walletView = (AccountScreen) this.owner;
                String url = (String) this.payload;
                PaymentCheck input = (PaymentCheck) this.extra;
                int requestId = this.requestId;
                final Handler handler = walletView.mainHandler;
                try {
                    ApiResponse response = walletView.sessionToken.get(url);
	                // Re-posts this class as kind 4 through the second constructor, so payload
	                // holds the PaymentCheck and extra holds the response.
	                handler.post(new DrawsLoadTask(walletView, input, requestId, response, 4));
                } catch (Exception e1) {
	                // The failure path posts TaskRunnable3 kind 4 instead, so onLoadResult is not
	                // reached through this class.
	                handler.post(new TaskRunnable3(walletView, input, requestId, 4));
                }
                return;
            }
            case 4/* 4 */: {
                ((AccountScreen) owner).onLoadResult((PaymentCheck) this.payload, this.requestId, (ApiResponse) this.extra, null);
                return;
            }
            // Tries the cached preview first and fetches fresh data only when the cache has
            // nothing for this target.
            case 5/* 5 */: {
                ClickOwner item = (ClickOwner) owner;
                DeepLinkTarget a = (DeepLinkTarget) payload;
                EntryInfo b = (EntryInfo) extra;
                int requestId = this.requestId;
                AccountKey cache = item.cacheStore;
                // The same timestamp is used for the cache read and the fetch, so both judge
                // freshness against one moment.
                long now = System.currentTimeMillis();
                DrawPreview eventPage = cache.readCached(a, now);
                if (eventPage == null) {
                    // The fresh fetch and the cache write happen as one step for all code holding
                    // AccountKey.LOCK.
                    synchronized (AccountKey.LOCK) {
                        eventPage = cache.fetchFresh(a, now);
                        if (eventPage != null) {
                            cache.writeCached(a, eventPage);
                        }
                    }
                }
                // The result is posted only when no expected entry was given, or when the expected
                // issueNo matches the fetched card. A preview for a different issue is dropped.
                if (eventPage != null && (b == null || b.issueNo.equals(eventPage.card.issueNo))) {
                    item.mainHandler.post(new TaskRunnable3(item, requestId, eventPage, 6));
                }
                break;
            }
            // Main-thread step that shows a loaded event. It is skipped when the view has been
            // released or when a newer attempt has started since this one.
            case 6/* 6 */: {
                ClickOwner lotteryEventView = (ClickOwner) this.owner;
                DeepLinkTarget deepLinkTarget = (DeepLinkTarget) this.payload;
                int requestId = this.requestId;
                NativeDrawDetail nativeDrawDetail = (NativeDrawDetail) this.extra;
                EntryInfo drawCard = nativeDrawDetail.terms;
                if (!lotteryEventView.released && requestId == lotteryEventView.attemptCount) {
                    // Hands the detail to DispatchTask kind 10 on the single-thread executor
                    // before updating the UI.
                    lotteryEventView.singleExecutor.execute(new DispatchTask(lotteryEventView, deepLinkTarget, nativeDrawDetail, 10));
                    NativeDrawDetail nativeDrawDetail2 = lotteryEventView.event;
                    // On the first event, or when the issue changes, this resets pendingCount and
                    // pushes lastRequestTime 5000 ms past the current elapsedRealtime.
                    if (nativeDrawDetail2 == null || !nativeDrawDetail2.terms.issueNo.equals(drawCard.issueNo)) {
                        lotteryEventView.pendingCount = 0;
                        lotteryEventView.lastRequestTime = 5000 + SystemClock.elapsedRealtime();
                    }
                    lotteryEventView.event = nativeDrawDetail;
                    lotteryEventView.eventReady = true;
                    View view = lotteryEventView.imageStrip;
                    TextView textView = lotteryEventView.viewMoreButton;
                    TextView textView2 = lotteryEventView.descriptionText;
                    boolean equals = drawCard.issueNo.equals(lotteryEventView.eventKey);
                    // i becomes 1, keeping the description expanded, only when the same issue is
                    // shown again and the text was not at the 2-line collapsed limit. A new issue
                    // always starts collapsed.
                    int i = equals && textView2.getMaxLines() != 2 ? 1 : 0;
                    lotteryEventView.showEventSummary(lotteryEventView.event.terms);
                    // Text is parsed as HTML only if it contains something tag-like, such as
                    // "<b>"; a plain "a < b" stays plain text.
                    CharSequence fromHtml = lotteryEventView.event.description.matches("(?s).*<[a-zA-Z][^>]*>.*") ? Html.fromHtml(lotteryEventView.event.description, 0) : lotteryEventView.event.description;
                    JSONArray images;
                    textView2.setText(fromHtml);
                    textView2.setMaxLines(i != 0 ? Integer.MAX_VALUE : 2);
                    textView.setText(i != 0 ? "Show less" : "View more");
                    // INVISIBLE, so a blank description still keeps the button's space.
                    textView.setVisibility(!lotteryEventView.event.description.trim().isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    // With no imageUrls, the card's single imageUrl is wrapped in a one-element
                    // array so showPrizeImages always gets an array.
                    if (lotteryEventView.event.imageUrls.length() != 0) {
                        images = lotteryEventView.event.imageUrls;
                    } else {
                        images = new JSONArray().put(lotteryEventView.event.terms.imageUrl);
                    }
                    // The tag key joins issueNo with the images' JSON text, so images reload only
                    // when the issue or the URL list changes. Re-showing the same event skips the
                    // reload.
                    String imagesKey = lotteryEventView.event.terms.issueNo + ":" + images.toString();
                    if (!imagesKey.equals(view.getTag())) {
                        lotteryEventView.showPrizeImages(images, equals);
                        view.setTag(imagesKey);
                        lotteryEventView.eventKey = lotteryEventView.event.terms.issueNo;
                    }
                    lotteryEventView.showEntryAvatars(lotteryEventView.event.issue.optInt("participant_count"), lotteryEventView.event.issue.optJSONArray("participant_preview"));
                    lotteryEventView.updateControls();
                    lotteryEventView.restoreScrollPosition();
                    int i2 = lotteryEventView.attemptCount;
                    EntryInfo drawCard2 = lotteryEventView.event.terms;
                    String str3 = drawCard2.taskNo;
                    String str4 = drawCard2.issueNo;
                    TextView textView3 = lotteryEventView.previousNumberText;
                    // A placeholder with a shimmer is shown until DrawResultRunnable fills in the
                    // previous result. It receives the current attemptCount so that it can tell
                    // whether its own result is still current.
                    textView3.setText("\u2014  \u203a");
                    ShimmerDrawable.attach(textView3, textView3);
                    lotteryEventView.submitTask(new DrawResultRunnable(lotteryEventView, str3, str4, i2));
                    // relatedPage 0 means no related page has been loaded yet, so the first one is
                    // requested here.
                    if (lotteryEventView.relatedPage == 0) {
                        lotteryEventView.loadMoreRelated();
                    }
                    lotteryEventView.resumeAfterCheck();
                    break;
                }
                break;
            }
            // Main-thread step applying an account lookup. It takes effect only if the account key
            // from the current site cookies still equals the key the lookup was made for.
            case 7/* 7 */: {
                ClickOwner lotteryEventView = (ClickOwner) this.owner;
                int requestId = this.requestId;
                String str = (String) this.payload;
                JSONObject jSONObject = (JSONObject) this.extra;
                if (!lotteryEventView.released && requestId == lotteryEventView.attemptCount) {
                    String accountKey = Accounts.keyOf(CatalogueCache.getSiteCookies());
                    // If the account has changed since the request, the result is discarded and
                    // the event refresh starts over.
                    if (!str.equals(accountKey)) {
                        lotteryEventView.eventChecking = false;
                        lotteryEventView.refreshEvent(false, false);
                        break;
                    } else {
                        lotteryEventView.account = jSONObject;
                        // A null object still marks the account as checked but not loaded, so the
                        // header shows "Sign in".
                        lotteryEventView.accountLoaded = jSONObject != null;
                        lotteryEventView.accountChecked = true;
                        lotteryEventView.lastRequestTime = SystemClock.elapsedRealtime();
                        // A loaded account shows the formatted balance above a "Wallet" line.
                        lotteryEventView.header.setTitle(lotteryEventView.accountLoaded ? MoneyFormat.format(lotteryEventView.getWalletBalance()).concat("\nWallet") : "Sign in");
                        lotteryEventView.resumeAfterCheck();
                        break;
                    }
                }
                break;
            }
            case 8/* 8 */: {
                ClickOwner lotteryEventView = (ClickOwner) this.owner;
                int requestId = this.requestId;
                String str = (String) this.payload;
                StringBuilder sb = (StringBuilder) this.extra;
                if (requestId == lotteryEventView.attemptCount) {
                    String accountKey = Accounts.keyOf(CatalogueCache.getSiteCookies());
                    // Unlike kinds 6 and 7, there is no released check; the view must instead be
                    // VISIBLE and the account unchanged.
                    if (str.equals(accountKey) && lotteryEventView.getVisibility() == View.VISIBLE) {
                        // An empty builder means the user has no entries, so a fixed message
                        // replaces the blank text.
                        String str2 = sb.length() == 0 ? "No entries in this event yet." : sb.toString();
                        lotteryEventView.showLoadingDialog("Your entries", str2);
                        break;
                    }
                }
                break;
            }
            // Runs off the main thread and loads the draw catalogue for one tab, posting results
            // back to the storefront's handler.
            case 9: /* 9*/{
                StorefrontView storefrontView = (StorefrontView) this.owner;
                List list = (List) this.extra;
                String filter = (String) this.payload;
                int requestId = this.requestId;
                CatalogueCache catalogueFile = storefrontView.catalogueFile;
                Handler handler = storefrontView.mainHandler;
                AccountKey memoryCache;
                JSONObject rootJson = null;
                try {
                    memoryCache = storefrontView.memoryCache;
                    long currentTimeMillis;
                    // With no in-memory models, the disk cache is read first and posted as kind
                    // 10, so the list can fill before the network reply arrives.
                    if (list == null) {
                        CachedCatalogue cachedCatalogue = catalogueFile.readCachedCatalogue(filter, System.currentTimeMillis());
                        if (cachedCatalogue != null) {
                            handler.post(new DrawsLoadTask(storefrontView, requestId, filter, cachedCatalogue, 10));
                        }
                    }
                    // Only all, ongoing or ended are sent to the server. Any other filter logs an
                    // error and leaves rootJson null.
                    if (filter.matches("all|ongoing|ended")) {
                        rootJson = memoryCache.getJson("/api/v1/storefront?status=" + filter + "&view=cards", "");
                    } else {
                        Logger2.error("Invalid filter");
                    }
                    ArrayList hydrateDraws = (ArrayList) new CachedCatalogue(rootJson, 0L).draws;
                    currentTimeMillis = System.currentTimeMillis();
                    // The fresh result is posted before the cache write, so a slow write does not
                    // delay the UI. The timestamp is taken after the fetch finishes.
                    handler.post(new TaskRunnable(storefrontView, requestId, filter, hydrateDraws, rootJson, 3));
                    catalogueFile.writeCachedCatalogue(filter, rootJson, currentTimeMillis);
                } catch (Exception e5) {
                    // Any exception, from parsing, the fetch or the cache write, posts one
                    // RefreshResultTask.
                    handler.post(new RefreshResultTask(storefrontView, requestId, e5, filter));
                }
                break;
            }
            // Applies a cached catalogue only if the screen is not paused, the request is still
            // current and the tab has no data yet. Because of the last check, a cached copy never
            // replaces fresh data that arrived first.
            case 10/* 10 */: {
                StorefrontView storefrontView = (StorefrontView) this.owner;
                int requestId = this.requestId;
                String name = (String) this.payload;
                CachedCatalogue options = (CachedCatalogue) this.extra;
                HashMap hashMap = storefrontView.drawsByTab;
                if (!storefrontView.paused && requestId == storefrontView.drawsRequestId && !hashMap.containsKey(name)) {
                    ArrayList arrayList = (ArrayList) options.draws;
                    hashMap.put(name, arrayList);
                    storefrontView.lastLoadByTab.put(name, 0L);
                    ResultsAdapter2 resultsAdapter2 = storefrontView.drawAdapter;
                    resultsAdapter2.items = arrayList;
                    resultsAdapter2.notifyDataSetChanged();
                    // Restores a remembered grid position once; -1 means nothing is pending.
                    if (storefrontView.lastSelectedIndex >= 0) {
                        storefrontView.drawGrid.setSelection(storefrontView.lastSelectedIndex);
                        storefrontView.lastSelectedIndex = -1;
                    }
                    // An empty list shows a message; otherwise the status text is cleared.
                    String string = arrayList.isEmpty() ? "No draws available yet." : "";
                    storefrontView.showDrawStatus(string, false);
                    storefrontView.bindPromo(((JSONObject) options.json).optJSONObject("banner"));
                    storefrontView.session.refresh();
                }
                break;
            }
            // Main-thread step applying an account load. It is dropped when the storefront is
            // paused or a newer account request exists, and restarted when the cookie account has
            // changed.
            case 11/* 11 */: {
                StorefrontView storefrontView = (StorefrontView) this.owner;
                int requestId = this.requestId;
                String usernameOf = (String) this.payload;
                JSONObject jSONObject = (JSONObject) this.extra;
                if (!storefrontView.paused && requestId == storefrontView.accountRequestId) {
                    String accountKeyOf = Accounts.keyOf(Dispatcher.getCookies());
                    if (!usernameOf.equals(accountKeyOf)) {
                        storefrontView.loadingAccount = false;
                        storefrontView.refreshAccount(false);
                    } else {
                        // z is true when the user was not signed in, an error was showing, or the
                        // account JSON text differs. Comparing text means an equal object that
                        // merely came back anew does not count as a change.
                        boolean z = !storefrontView.signedIn || !storefrontView.accountError.isEmpty() || !Objects.equals(storefrontView.accountData == null ? null : storefrontView.accountData.toString(), jSONObject == null ? null : jSONObject.toString());
                        storefrontView.loadingAccount = false;
                        storefrontView.accountError = "";
                        storefrontView.accountData = jSONObject;
                        storefrontView.signedIn = true;
                        storefrontView.lastAccountLoad = System.currentTimeMillis();
                        if (z) {
                            // Only a real change clears the cached account views, so unchanged
                            // data keeps the views it already built.
                            storefrontView.accountViews.clear();
                        }
                        // A null account resets both paged lists.
                        if (jSONObject == null) {
                            storefrontView.drawsPage.reset();
                            storefrontView.messagesPage.reset();
                        }
                        storefrontView.updateWalletHeader();
                        // A refresh requested while this load was running is run now, once, as
                        // ScreenTask kind 12.
                        if (storefrontView.accountRefreshQueued) {
                            storefrontView.accountRefreshQueued = false;
                            storefrontView.mainHandler.post(new ScreenTask(storefrontView, 12));
                        }
                        return;
                    }
                }
                break;
            }
            // Sends one stored event. It first queues a store task for the sink, then sends
            // directly on a connected network or queues an offline send otherwise.
            default: {
                EventPayload eventPayload = (EventPayload) this.owner;
                EventRequest dataToSend = (EventRequest) this.payload;
                int attemptNo = this.requestId;
                Runnable onPostCall = (Runnable) this.extra;
                EventStore eventStore = (EventStore) eventPayload.store;
                try {
                    EventStore eventStore2 = (EventStore) eventPayload.sink;
                    eventStore.submit(new StoreTask(eventStore2, 1));
                    // getActiveNetworkInfo returns null when there is no network, and that case is
                    // handled as offline.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) eventPayload.context).getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        eventStore.submit(new OfflineSendTask(eventPayload, dataToSend, attemptNo));
                    } else {
                        eventPayload.send(dataToSend, attemptNo);
                    }
                } catch (StoreException e) {
                    ((RetryScheduler) eventPayload.retryHandler).retry(dataToSend, attemptNo + 1, false);
                } finally {
                    // Runs in every case, including after a StoreException, which schedules a
                    // retry with attemptNo + 1.
                    onPostCall.run();
                }
                return;
            }
        }
        return;
    }


}
