/*
 * One Runnable whose kind picks the deferred job to run, with owner and arg1 to arg3 holding that
 * job's inputs, which run casts to the types it expects. A non-null worker overrides kind. The
 * typed constructors fix kind at 2 for AccountScreen and 3 for ImageLoader, placing arguments
 * where those cases read them, while the five-argument constructor takes kind from the caller.
 * Results reach the UI by posting further tasks to a Handler instead of touching views here,
 * except in the list-merge case, which updates views directly.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;

import in.valrero.app.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final NativeAnalytics worker;

	/**
	 * Flushes the worker's queue whenever it runs, whatever kind holds.
	 */
	public DeferredTask(NativeAnalytics entryWorker, int i) {
		this.kind = i;
		this.worker = entryWorker;
		this.owner = null;
		this.arg1 = null;
		this.arg2 = null;
		this.arg3 = null;
	}

	/**
	 * The JSON goes to arg3 and the strings to arg1 and arg2, the slots case 2 reads.
	 */
	public DeferredTask(AccountScreen accountScreen, JSONObject object, String str, String str2) {
        this.kind = 2;
        this.worker = null;
        this.owner = accountScreen;
        this.arg3 = object;
        this.arg1 = str;
        this.arg2 = str2;
	}

	/**
	 * Bitmap in arg2, URL in arg1 and the previous cache entry in arg3, matching the casts in case
	 * 3.
	 */
	public DeferredTask(ImageLoader imageLoader, Bitmap bitmap, String str, CacheEntry cacheEntry) {
        this.kind = 3;
        this.worker = null;
        this.owner = imageLoader;
        this.arg2 = bitmap;
        this.arg1 = str;
        this.arg3 = cacheEntry;
	}

	/**
	 * The caller must order obj2 to obj4 as the chosen case casts them; a mismatch throws
	 * ClassCastException only when run executes.
	 */
	public DeferredTask(Object obj, Object obj2, Object obj3, Object obj4, int kind) {
        this.kind = kind;
        this.worker = null;
		this.owner = obj;
		this.arg1 = obj2;
		this.arg2 = obj3;
		this.arg3 = obj4;
	}

	@Override
	public final void run() {
        // The worker check comes before the switch, so kind is ignored whenever a worker is set.
        if (this.worker != null) {
            this.worker.flushQueue();
            return;
        }
        switch (this.kind) {
            // Reloads the draw list with arg1 and arg2, paging from the before-id that
            // AccountScreen.nextBeforeId takes from the ApiResponse in arg3.
            case 0:
                ((AccountScreen) this.owner).loadDrawList((String) this.arg1, (String) this.arg2, AccountScreen.nextBeforeId((ApiResponse) this.arg3));
                return;
            case 1:
                AccountScreen accountScreen = (AccountScreen) this.owner;
                JSONObject jSONObject = (JSONObject) this.arg1;
                // Posts the JSON in arg2 to a path built from arg1's case_no; a missing case_no
                // gives an empty string, so the path has an empty segment. The dialog in arg3 is
                // wrapped in a DialogButtonListener of kind 1.
                accountScreen.submitForm("POST", "/api/v1/support-cases/" + jSONObject.optString("case_no") + "/payout-recipient", (JSONObject) this.arg2, new DialogButtonListener(accountScreen, (AlertDialog) this.arg3, 1));
                return;
            case 2:
                AccountScreen accountScreen2 = (AccountScreen) this.owner;
                JSONObject jSONObject2 = (JSONObject) this.arg3;
                String str = (String) this.arg1;
                String str2 = (String) this.arg2;
                // The title shows arg3's amount_paisa formatted by MoneyFormat.formatPaisa, and a
                // DispatchTask of kind 2 carrying arg1 and arg2 is handed to confirmDialog.
                accountScreen2.confirmDialog("Continue " + MoneyFormat.formatPaisa(jSONObject2.optString("amount_paisa")) + "?", "Only continue if your bank has not already been debited.", new DispatchTask(accountScreen2, str, str2, 2));
                return;
            case 3:
                ImageLoader imageLoader = (ImageLoader) this.owner;
                Bitmap bitmap = (Bitmap) this.arg2;
                String str3 = (String) this.arg1;
                CacheEntry cacheEntry = (CacheEntry) this.arg3;
                try {
                    PublicAssetCache cache = imageLoader.source;
                    // Decodes only when a fresh asset loaded and either no earlier entry exists or
                    // its bytes differ; identical bytes, a null decode or any exception keep the
                    // bitmap passed in, and the ImageTask is posted in every case.
                    CacheEntry load = cache.loadAsset(cache.normalizeImageUrl(str3), false, false);
                    if (!(load == null || (cacheEntry != null && Arrays.equals((byte[]) cacheEntry.bytes, (byte[]) load.bytes)))) {
                        Bitmap decodeImage = imageLoader.decodeBitmap(load);
                        if (decodeImage != null) {
                            bitmap = decodeImage;
                        }
                    }
                } catch (Exception ignored) {}
                imageLoader.mainHandler.post(new ImageTask(imageLoader, true, str3, bitmap, str3));
                return;
            case 4:
                LaunchTask launchTask = (LaunchTask) this.owner;
                AccountKey accountKey = (AccountKey) this.arg1;
                MainActivity mainActivity = (MainActivity) this.arg2;
                PublicAssetCache publicAssetCache = (PublicAssetCache) this.arg3;
                CheckoutHelper checkoutHelper = launchTask.launchCache;
                long currentTimeMillis = System.currentTimeMillis();
                PrizeLaunchConfig prizeLaunchConfig = null;
                // The snapshot is read under the helper's lock and used only if the file is at
                // most 4096 bytes, schema is 1 and savedAt is positive, not in the future and at
                // most 604800000 ms (7 days) old; e.g. a snapshot saved 8 days ago (691200000 ms)
                // is ignored. Any read or parse error leaves it null.
                synchronized (checkoutHelper) {
                    try {
                        if (((File) checkoutHelper.target).isFile() && ((File) checkoutHelper.target).length() <= 4096) {
                            JSONObject jSONObject3 = new JSONObject(new String(Files.readAllBytes(((File) checkoutHelper.target).toPath()), StandardCharsets.UTF_8));
                            long j = jSONObject3.getLong("savedAt");
                            if (jSONObject3.getInt("schema") == 1 && j > 0 && j <= currentTimeMillis && currentTimeMillis - j <= 604800000) {
                                prizeLaunchConfig = new PrizeLaunchConfig(jSONObject3.getJSONObject("data"));
                            }
                        }
                    } catch (Exception ignored2) {
                    }
                }
                // The cached config is posted with kind 0 before the network call, so the UI can
                // use it while the fresh one loads.
                if (prizeLaunchConfig != null) {
                    launchTask.handler.post(new CookieCheckRunnable(launchTask, prizeLaunchConfig, 0));
                }
                try {
                    // The fresh config is saved and posted with kind 1 only if the task was not
                    // cancelled; network or parse failures end the case silently, leaving any
                    // cached config already posted.
                    PrizeLaunchConfig prizeLaunchConfig2 = new PrizeLaunchConfig(accountKey.getJson("/api/v1/app-launch", ""));
                    if (!launchTask.cancelled) {
                        launchTask.launchCache.saveSnapshot(prizeLaunchConfig2, System.currentTimeMillis());
                        launchTask.handler.post(new CookieCheckRunnable(launchTask, prizeLaunchConfig2, 1));
                        // The promo image is probed only when enabled, its URL differs from the
                        // fixed path compared here, and the task is neither cancelled nor has
                        // shown a promo. Accounts.sizedUrl sizes the URL to the screen width, and
                        // a null result skips the probe.
                        if (prizeLaunchConfig2.enabled && !"/media/9ea7597e-8423-4d87-9e8c-65089ed7b0ed.webp".equals(prizeLaunchConfig2.imageUrl) && !launchTask.cancelled && !launchTask.promoShown) {
                            String str4 = (String) prizeLaunchConfig2.imageUrl;
                            String widen = Accounts.sizedUrl(mainActivity.getResources().getDisplayMetrics().widthPixels, str4);
                            if (widen != null) {
                                publicAssetCache.probeImageLength(publicAssetCache.normalizeImageUrl(widen), new LaunchImageCallback(2, launchTask), 4000000);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored3) {
                    return;
                }
            case 5:
                MenuPageView menuPageView = (MenuPageView) this.owner;
                String str5 = (String) this.arg1;
                String str6 = (String) this.arg2;
                Consumer2 consumer2 = (Consumer2) this.arg3;
                Handler handler = menuPageView.handler;
                // Both outcomes go through the handler: the GET result in a
                // NotificationResultTask, or any exception as a DispatchTask of kind 13 with the
                // same callback.
                try {
                    handler.post(new NotificationResultTask(menuPageView, str6, consumer2, menuPageView.pageLoader.requestChecked("GET", "/api/v1/notifications/" + str5, null, null, str6), str5));
                    return;
                } catch (Exception e) {
                    handler.post(new DispatchTask(menuPageView, consumer2, str6, 13));
                    return;
                }
            default:
                MenuPageView menuPageView2 = (MenuPageView) this.owner;
                ListRequest listRequest = (ListRequest) this.arg1;
                ScrollAnchor scrollAnchor = (ScrollAnchor) this.arg2;
                ListResult result = (ListResult) this.arg3;
                Handler handler2 = menuPageView2.handler;
                // Removes this request's pending timer, if any, so it cannot fire after the result
                // has arrived.
                Runnable runnable = (Runnable) menuPageView2.pendingLoads.remove(listRequest);
                if (runnable != null) {
                    handler2.removeCallbacks(runnable);
                }
                // A detached view drops the result without touching the cache.
                if (!menuPageView2.detached) {
                    // z is true when an anchor exists, its request count differs from the current
                    // scroll request count, and the list is showing its first row.
                    boolean z = scrollAnchor != null && scrollAnchor.requestCount != menuPageView2.scrollRequestCount && menuPageView2.resultList.getFirstVisiblePosition() == 0;
                    // The count is read before onSessionChanged runs and is passed to the task
                    // posted below.
                    int i2 = menuPageView2.scrollRequestCount;
                    menuPageView2.onSessionChanged();
                    SignInSession menuCache = menuPageView2.menuCache;
                    long now = System.currentTimeMillis();
                    HashMap results = (HashMap) menuCache.handler;
                    // Only when removeIfCurrent returns true is the result stored; otherwise
                    // nothing is cached and the views are not refreshed.
                    boolean current = menuCache.removeIfCurrent(listRequest);
                    String tab = listRequest.tab;
                    if (current) {
                        // A non-null cursor marks a following page, which is merged into the tab's
                        // cached result; that cached result must exist, or the loop below throws
                        // NullPointerException.
                        if (listRequest.cursor != null) {
                            // Merge the newly loaded page into the cached one, de-duplicated by id and capped at 500
                            LinkedHashMap merged = new LinkedHashMap<>();
                            // Cached items go in first, so an id present in both keeps its earlier
                            // position but takes the new object; e.g. cached [a, b] plus new [b,
                            // c] gives [a, b(new), c].
                            for (Object o : ((ListResult) results.get(tab)).items) {
                                JSONObject item = (JSONObject) o;
                                merged.put(item.optString("id"), item);
                            }
                            for (Object o : result.items) {
                                JSONObject item = (JSONObject) o;
                                merged.put(item.optString("id"), item);
                            }
                            ArrayList list = new ArrayList<>(merged.values());
                            // Only the first 500 items are kept, and canLoadMore becomes false
                            // once the list reaches 500; e.g. 480 cached plus 30 new ids gives
                            // 510, cut to 500 with no further loading.
                            if (list.size() > 500) {
                                list = new ArrayList<>(list.subList(0, 500));
                            }
                            result = new ListResult(list, result.nextCursor, result.canLoadMore && list.size() < 500);
                        }
                        // Both the result and its load time are stored per tab.
                        results.put(tab, result);
                        ((HashMap) menuCache.timing).put(tab, now);
                        // The views are refreshed only when the loaded tab is the one on screen.
                        if (menuPageView2.currentTab.equals(tab)) {
                            menuPageView2.errorMessage = "";
                            menuPageView2.updateViews();
                            // z posts a TaskRunnable3 of kind 8 with the count read earlier;
                            // otherwise an anchor alone posts a ListScrollTask to restore that
                            // position.
                            if (z) {
                                handler2.post(new TaskRunnable3(menuPageView2, listRequest, i2, 8));
                            } else if (scrollAnchor != null) {
                                handler2.post(new ListScrollTask(menuPageView2, listRequest, scrollAnchor, 0));
                            }
                        }
                        menuPageView2.sessionManager.destroy();
                    }
                    return;
                }
                return;
        }
	}
}
