/*
 * Hosts the app in one activity that stacks a WebView, three native screens (storefront, event
 * detail, account), an offline panel, a loading overlay, a progress bar, an error panel and an
 * optional launch overlay in a single FrameLayout. Navigation is a stack of NavEntry frames in
 * navigationStack. navigateTo adds a frame, showRoute tears down every screen and reveals the one
 * the top frame names, and handleBack pops frames or walks WebView history. Incoming links pass
 * through handleLink and handleNavigationUrl, which choose a native route, the WebView or an
 * external app. The lifecycle callbacks pause and resume screen timers, track a return from the
 * external payment gateway, and save and restore the stack as versioned JSON in the instance-state
 * Bundle.
 */
package in.valrero.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DrawDetailView;
import unnamed.RequestTimeout;
import unnamed.NavIconView;
import unnamed.Call;
import unnamed.InsetsBinder;
import unnamed.SupportFormState;
import unnamed.SharedHeaderView;
import unnamed.NotificationHelper;
import unnamed.StorefrontView;
import unnamed.Accounts;
import unnamed.Logger2;
import unnamed.ReadTracker;
import unnamed.ActionRunner;
import unnamed.PublicAssetCache;
import unnamed.Dispatcher;
import unnamed.BaseQueue;
import unnamed.IconApi30;
import unnamed.TaskRunnable2;
import unnamed.UriResultConsumer;
import unnamed.SiteUrls;
import unnamed.ResultCallback2;
import unnamed.BridgeHandler;
import unnamed.KeyFilterPredicate;
import unnamed.BackInvokedListener;
import unnamed.BackInvokedRegistrar;
import unnamed.Api30InsetsController;
import unnamed.Api35InsetsController;
import unnamed.LegacyInsetsController;
import unnamed.DelayedRunnable;
import unnamed.NativeAnalytics;
import unnamed.LaunchTask;
import unnamed.PathConsumer;
import unnamed.MessageRouter;
import unnamed.ClickHandler;
import unnamed.Consumer2;
import unnamed.EventLogger;
import unnamed.AppShellController;
import unnamed.Throttle;
import unnamed.CheckoutHelper;
import unnamed.ShimmerDrawable;
import unnamed.NativeEntryBridge;
import unnamed.DownloadHandler;
import unnamed.WebViewSupportHelper;
import unnamed.DrawsLoadTask;
import unnamed.DeferredTask;
import unnamed.UpdateReceiver;
import unnamed.UpdateChecker2;
import unnamed.AccountScreen;
import unnamed.ClickOwner;
import unnamed.NavEntry;
import unnamed.DeepLinkResolver;
import unnamed.DeepLinkTarget;
import unnamed.WebViewFeatureFlags;
import unnamed.BridgeContext;
import unnamed.ProgressChromeClient;
import unnamed.CatalogueCache;
import unnamed.EntryIntent;
import unnamed.MenuPageView;
import unnamed.Utils;
import unnamed.MainWebViewClient;
import unnamed.SignInCallback2;
import unnamed.DrawPreview;
import unnamed.EntryInfo;
import unnamed.ViewUtils;
import unnamed.ActivityHolder;
import unnamed.ApiClient;

/**
 * Native shell that hosts the storefront, account and event screens and a
 * hardened WebView with external-link handling.
 */
public final class MainActivity extends Activity {
  public static final int NONE = 0;
  /**
   * Sentinel for "no WebView history boundary recorded"; handleBack only applies its boundary
   * check when webBoundary differs from this value.
   */
  private static final int NO_WEB_BOUNDARY = Integer.MIN_VALUE;
  /**
   * Minimum time the launch overlay stays up. hideOverlay and updateOverlayCountdown both measure
   * elapsed time from overlayShownAt against it, and onCreate posts overlayTimeoutTask after the
   * same delay.
   */
  private static final long SPLASH_RESULT_HOLD_MS = 5000L;
  /**
   * A pause lasting at least this long (30 s) marks resumeThrottle pending, so onResume asks the
   * visible screen to refresh.
   */
  private static final long WEB_PAUSE_GRACE_MS = 30_000L;
  /**
   * Five minutes. A storefront tab list loaded within this window may seed the event detail page
   * with a cached card before the network answers.
   */
  private static final long ENTRY_SYNC_INTERVAL_MS = 5L * 60L * 1000L;
  /**
   * If the WebView is on this host when a link leaves the app and a checkout return URL is set,
   * handleNavigationUrl marks returningFromPayment.
   */
  private static final String CHECKOUT_HOST = "pay.cashgit.com";
  /**
   * A notification intent is accepted only when its action equals this prefix followed by the
   * notification id carried in its extras.
   */
  private static final String NOTIFICATION_ACTION_PREFIX = "in.valrero.app.NOTIFICATION.";
  /**
   * Subdirectory of the app cache dir that backs PublicAssetCache.
   */
  private static final String CACHE_DIR = "public-assets-v1";

  public View overlayView;
  /**
   * SystemClock.uptimeMillis() at the moment the launch overlay was added; the overlay hold time
   * is counted from here.
   */
  public long overlayShownAt;
  public LaunchTask overlay;
  /**
   * Notification id waiting to be opened on the Messages page. It survives a login route, is
   * cleared by any other route, and is saved across recreation.
   */
  public String pendingNotificationId;
  /**
   * Set while a pending notification is being opened, so repeated showPendingNotification calls do
   * not start a second lookup.
   */
  public boolean notificationHandled;
  public UpdateReceiver notificationReceiver;

  /** URL we launched into the gateway, used to detect the return. */
  public String checkoutReturnUrl;

  /** True while we are expected to come back from the external gateway. */
  public boolean returningFromPayment;

  /** True if the system WebView is unavailable on this device. */
  public boolean webViewUnavailable;
  public ConnectivityManager connectivityManager;
  public ActivityHolder networkCallback;
  public WebView webView;
  public ProgressBar progressBar;
  /**
   * True while a WebView load is in progress; showRoute and showErrorScreen reset it.
   */
  public boolean loadingActive;
  public LinearLayout offlineLayout;
  public LinearLayout errorPanel;
  public BridgeContext webMessageBridge;
  public AccountScreen customerView;
  public NativeAnalytics analytics;
  /**
   * Stays false until the first showRoute finishes. updateTopEntry does nothing before that, so no
   * frame is overwritten while the stack is still being built.
   */
  public boolean navigationReady;
  /**
   * Id of the active event handoff, captured in handleLink for /app/entry and consumed by
   * resumeTopUp.
   */
  public String handoffId;
  /**
   * Session owner read from the site cookie when the handoff started. resumeTopUp compares it with
   * the current owner to detect an account switch.
   */
  public String sessionOwner;
  public String topUpIntent;
  /**
   * Incremented by back presses and navigations. The short-link lookup and the install-route claim
   * capture its value as a generation number.
   */
  public int navigationCount;
  public UriResultConsumer activityResultCallback;
  public AppShellController webNavigator;
  public StorefrontView homeView;
  public PublicAssetCache assetCache;
  public ClickOwner eventView;
  public DrawDetailView loadingOverlay;
  public boolean webHidden;
  /**
   * Its state is an ArrayList of NavEntry frames. The last frame is the screen on show, and code
   * that touches it assumes the list is never empty.
   */
  public final AppShellController navigationStack = new AppShellController(7);
  /**
   * Holds the checkout owner id across the trip to the payment gateway. onPause marks it completed
   * and onResume consumes it exactly once.
   */
  public final SignInCallback2 checkoutState = new SignInCallback2();
  public final EventLogger scheduler = new EventLogger(13);
  public final String rootRoute = "/";
  /**
   * Compared with NO_WEB_BOUNDARY in handleBack and written into the saved state.
   */
  public final int webBoundary = NO_WEB_BOUNDARY;
  /**
   * Main-thread handler used for every delayed overlay, loading and pause task in this class.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final DelayedRunnable hideLoadingTask = new DelayedRunnable(this, 5);
  public final DelayedRunnable overlayTimeoutTask = new DelayedRunnable(this, 6);
  public final DelayedRunnable overlayHideTask = new DelayedRunnable(this, 7);
  public final DelayedRunnable countdownTask = new DelayedRunnable(this, 8);
  public String baseUrl = "https://fortuna.example/";
  /**
   * Tracks pause time and connectivity. onResume asks it whether the visible screen should
   * refresh.
   */
  public final Throttle resumeThrottle;
  public final DelayedRunnable pauseTask = new DelayedRunnable(this, 9);

  /**
   * Both timestamps start at -1, meaning no pause has been recorded; onResume only measures a
   * pause when the stored value is zero or more.
   */
  public MainActivity() {
    Throttle throttle = new Throttle();
    throttle.timestamp = -1L;
    throttle.lastEventTime = -1L;
    resumeThrottle = throttle;
  }

  /** Save the current native position into the top navigation frame. */
  public final void updateTopEntry() {
    // Returns early before the first route is shown, so a frame never receives a position from a
    // screen that is not yet laid out.
    if (!navigationReady) return;
    final NavEntry entry;
    // Builds a frame from whichever native screen is visible, checking account, event and
    // storefront in that order. When only the WebView shows, entry stays null and the top frame is
    // left unchanged.
    if (customerView.getVisibility() == View.VISIBLE) {
      String route = customerView.currentRoute;
      // An account frame always has quantity 1 and scroll at least 0. The selected package is kept
      // only on a top-up route, so other account pages store an empty selection.
      entry = NavEntry.create(
          1, Math.max(0, customerView.scrollView.getScrollY()),
          route, customerView.currentRoute.contains("#top-up")
              ? customerView.selectedPackageCode : "");
    } else if (eventView.getVisibility() == View.VISIBLE) {
      String taskPath = eventView.getTaskPath();
      // The event frame records the chosen quantity, floored at 1, so returning to the page
      // restores it.
      entry = NavEntry.create(
          Math.max(1, eventView.readQuantity()),
          Math.max(0, eventView.scroll.getScrollY()),
          taskPath, "");
    } else if (homeView.getVisibility() == View.VISIBLE) {
      int position = currentHomePosition();
      String selection = currentHomeSelection();
      entry = NavEntry.create(
          1, Math.max(0, position),
          homeView.currentRoute, selection);
    } else {
      entry = null;
    }
    if (entry == null) return;
    // Overwrites the top frame in place. With an empty stack, size()-1 would be -1 and set would
    // throw, so callers rely on the stack always holding a root frame.
    ArrayList frames = (ArrayList) navigationStack.state;
    frames.set(frames.size() - 1, entry);
  }

  /**
   * Position for the storefront route: the first visible grid cell on "/", the first visible list
   * row on /draws and /messages, the ScrollView offset for an account subpage, and otherwise the
   * saved scroll for the route, defaulting to 0.
   */
  private int currentHomePosition() {
    StorefrontView home = homeView;
    return "/".equals(home.currentRoute) ? home.drawGrid.getFirstVisiblePosition()
        : "/draws".equals(home.currentRoute) ? home.drawsPage.listView.getFirstVisiblePosition()
        : "/messages".equals(home.currentRoute) ? home.messagesPage.listView.getFirstVisiblePosition()
        : home.accountViews.containsKey(home.currentRoute)
            ? ((ScrollView) home.accountViews.get(home.currentRoute)).getScrollY()
            : ((Integer) home.savedScrolls.getOrDefault(home.currentRoute, Integer.valueOf(0))).intValue();
  }

  /**
   * Selection for the storefront route: the active filter on "/", the current tab on /draws or
   * /messages, and an empty string on any other route.
   */
  private String currentHomeSelection() {
    StorefrontView home = homeView;
    return "/".equals(home.currentRoute) ? home.selectedFilter
        : "/draws".equals(home.currentRoute) ? home.drawsPage.currentTab
        : "/messages".equals(home.currentRoute) ? home.messagesPage.currentTab : "";
  }

  /** Dismiss the launch overlay, waiting out the minimum hold unless immediate. */
  public final void hideOverlay(boolean immediate) {
    // A no-op once the overlay is gone, so it is safe to call from every navigation path.
    if (overlayView == null) return;
    if (!immediate) {
      // Remaining hold time. For example, 1200 ms after the overlay appeared this is 5000 - 1200 =
      // 3800 ms, and overlayHideTask is reposted for that delay. The inner max treats a negative
      // elapsed time as 0, and the outer max keeps the result from going below 0.
      long remaining = Math.max(0L, SPLASH_RESULT_HOLD_MS
          - Math.max(0L, SystemClock.uptimeMillis() - overlayShownAt));
      if (remaining > 0L) {
        mainHandler.removeCallbacks(overlayHideTask);
        mainHandler.postDelayed(overlayHideTask, remaining);
        return;
      }
    }
    // Cancels all three overlay timers before removing the view, so none of them fires against a
    // null overlayView.
    mainHandler.removeCallbacks(overlayHideTask);
    mainHandler.removeCallbacks(overlayTimeoutTask);
    mainHandler.removeCallbacks(countdownTask);
    // Drops the storefront's pending runnable and queued load that onCreate set up for the launch
    // overlay.
    StorefrontView home = homeView;
    home.pendingRunnable = null;
    home.mainHandler.removeCallbacks(home.loadRunnable);
    // Marks the launch task inactive, bumps its generation counter, clears its image and image
    // tag, and cancels its loader.
    if (overlay != null) {
      overlay.active = false;
      overlay.generation++;
      overlay.imageView.setImageDrawable(null);
      overlay.imageView.setTag(R.id.detailImage, null);
      overlay.loader.cancel();
    }
    // Detaches the overlay from its parent and clears the field, which makes later calls return at
    // the first line.
    ViewGroup parent = (ViewGroup) overlayView.getParent();
    parent.removeView(overlayView);
    overlayView = null;
    // Undoes the NO_HIDE_DESCENDANTS setting applied in onCreate, so accessibility services see
    // the WebView again.
    if (!webViewUnavailable) webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
  }

  /**
   * Hides the WebView with INVISIBLE rather than GONE and removes the overlay at once. The error
   * panel appears only when the storefront is not visible, so a failing web load never covers
   * native content.
   */
  public final void showErrorScreen() {
    webHidden = true;
    loadingActive = false;
    hideLoadingOverlay();
    webView.setVisibility(View.INVISIBLE);
    offlineLayout.setVisibility(View.GONE);
    hideOverlay(true);
    progressBar.setVisibility(View.GONE);
    if (homeView.getVisibility() != View.VISIBLE) errorPanel.setVisibility(View.VISIBLE);
  }

  /** Handle links that belong inside the native storefront before WebView routing. */
  public final boolean handleNavigationUrl(String url) {
    // Checks in order: wallet deep link, event deep link, then the SiteUrls classification.
    // Returns true when the URL was handled here, and false only when the caller should load it in
    // the WebView.
    final String walletRoute = DeepLinkResolver.resolveDeepLink(url);
    if (walletRoute != null) {
      handleLink(walletRoute);
      return true;
    }
    final DeepLinkTarget eventLink = DeepLinkTarget.parse(url);
    if (eventLink != null) {
      navigateTo(eventLink.target, false);
      return true;
    }
    int linkDecision = SiteUrls.classifyUrl(url);
    // Classification 1 leaves the URL to the WebView, and 4 is refused with a toast.
    // Classification 2 opens a browsable VIEW intent, and any other value goes through
    // launchExternal.
    if (linkDecision == 1) return false;
    if (linkDecision == 4) {
      Toast.makeText(this, R.string.link_not_public, Toast.LENGTH_SHORT).show();
      return true;
    }
    try {
      if (linkDecision == 2) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .addCategory(Intent.CATEGORY_BROWSABLE));
      } else {
        launchExternal(url);
      }
      // Leaving the app from a checkout-host page, or from the site's /account page while a
      // checkout return URL is set, marks the activity as returning from payment so onResume can
      // route back through handleLink.
      String currentUrl = webView.getUrl();
      if (checkoutReturnUrl != null && currentUrl != null
          && (CHECKOUT_HOST.equalsIgnoreCase(Uri.parse(currentUrl).getHost())
              || (SiteUrls.isSiteHost(currentUrl)
                  && "/account".equals(Uri.parse(currentUrl).getPath())))) {
        returningFromPayment = true;
      }
      return true;
    } catch (ActivityNotFoundException ignored) {
      Toast.makeText(this, R.string.no_app_for_link, Toast.LENGTH_SHORT).show();
      return true;
    }
  }

  /** Deliver a notification tap to the native Messages page. */
  public final void handleNotificationIntent(Intent sourceIntent) {
    // Both checks must pass: the id must satisfy BaseQueue.isValidId, and the action must be the
    // prefix plus that same id. For an id X the action must be the prefix immediately followed by
    // X.
    String notificationId = sourceIntent.getStringExtra("valrero_notification_id");
    if (BaseQueue.isValidId(notificationId)
        && (NOTIFICATION_ACTION_PREFIX + notificationId).equals(sourceIntent.getAction())) {
      pendingNotificationId = notificationId;
      // Do not re-deliver the already-consumed intent.
      sourceIntent.removeExtra("valrero_notification_id");
      navigateTo("/messages", false);
      showPendingNotification();
    }
  }

  public final void hideLoadingOverlay() {
    // Cancels a scheduled hide and any callbacks the overlay view has queued on its own handler,
    // besides hiding it.
    mainHandler.removeCallbacks(hideLoadingTask);
    if (loadingOverlay != null) {
      loadingOverlay.setVisibility(View.GONE);
      loadingOverlay.mainHandler.removeCallbacksAndMessages(null);
    }
  }

  /** Launch a URL in an external browser or app; intent: URLs are limited to a few schemes. */
  public final void launchExternal(String url) {
    Intent external;
    // For intent: URLs, only the data URI and package survive. The intent is rebuilt as a plain
    // ACTION_VIEW with component and selector cleared, so the parsed URI cannot name a specific
    // component.
    if (url.startsWith("intent:")) {
      try {
        Intent parsed = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        String scheme = parsed.getData() == null ? ""
            : parsed.getData().getScheme();
        if (!"upi".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)
            && !"market".equalsIgnoreCase(scheme)) {
          throw new ActivityNotFoundException();
        }
        external = new Intent(Intent.ACTION_VIEW, parsed.getData()).setPackage(parsed.getPackage());
        external.setComponent(null);
        external.setSelector(null);
      } catch (Exception e) {
        throw new ActivityNotFoundException();
      }
    } else {
      external = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
    // BROWSABLE limits resolution to activities that accept links from a browser.
    external.addCategory(Intent.CATEGORY_BROWSABLE);
    startActivity(external);
  }

  /** Native back policy for the native screens and the WebView. */
  public final void handleBack() {
    // Back is resolved in order: launch overlay, native screens, WebView unavailable, loading
    // overlay, then WebView history.
    navigationCount++;
    if (overlayView != null) { hideOverlay(true); return; }
    if (customerView.getVisibility() == View.VISIBLE
        || eventView.getVisibility() == View.VISIBLE
        || homeView.getVisibility() == View.VISIBLE) {
      // Writes the current scroll and selection into the top frame before deciding whether to pop
      // it.
      updateTopEntry();
      NavEntry current = navigationStack.peekLast();
      // Leaving a login or top-up frame abandons the in-progress event handoff and top-up, so they
      // cannot be resumed by accident.
      boolean modal = current.route.startsWith("/login")
          || current.route.contains("#top-up");
      if (modal) {
        eventView.clearPending();
        handoffId = null;
        topUpIntent = null;
      }
      NavEntry target = null;
      ArrayList frames = (ArrayList) navigationStack.state;
      // Pops only when at least two frames exist. With only the root frame left, target stays null
      // and the activity finishes.
      if (frames.size() >= 2) {
        frames.remove(frames.size() - 1);
        target = navigationStack.peekLast();
      }
      if (target != null) showRoute(target);
      else finish();
      return;
    }
    if (webViewUnavailable) { finish(); return; }
    // Back during a visible loading overlay cancels the load and returns to the root route instead
    // of walking history.
    if (loadingOverlay.getVisibility() == View.VISIBLE) {
      webView.stopLoading();
      navigateTo(rootRoute, false);
      return;
    }
    WebBackForwardList history = webView.copyBackForwardList();
    int index = history.getCurrentIndex();
    if (webBoundary != NO_WEB_BOUNDARY && index <= webBoundary + 1) {
      navigateTo(rootRoute, false);
      return;
    }
    // Clears webHidden before goBack so the previous page is shown once it loads.
    if (webView.canGoBack()) { webHidden = false; webView.goBack(); return; }
    // With no WebView history left, back lands on the native root instead of closing the app.
    navigateTo(rootRoute, false);
  }

  public final void navigateTo(String route, boolean replace) {
    // NavEntry.create can return null for a route it rejects; such a route, or a finishing or
    // destroyed activity, makes the call a no-op.
    final NavEntry entry = NavEntry.create(1, 0, route, "");
    if (entry == null || isFinishing() || isDestroyed()) return;
    navigationCount++;
    // Saves the outgoing screen's position into the current top frame before a new frame goes on
    // top.
    updateTopEntry();
    // Going to a root path abandons any pending event handoff and top-up intent.
    if (AppShellController.isRootPath(entry.route)) {
      eventView.clearPending();
      handoffId = null;
      topUpIntent = null;
    }
    // replace selects navigationStack.push, otherwise navigationStack.navigateTo. showRoute then
    // always renders whatever frame ends up last.
    if (replace) navigationStack.push(entry);
    else navigationStack.navigateTo(entry);
    showRoute(navigationStack.peekLast());
  }

  /** Route a site link to a native screen, an external app, or a fallback. */
  public final void handleLink(String link) {
    // Attribution receives an absolute URL: a link starting with "/" is prefixed with the site
    // origin first.
    if (analytics != null) {
      analytics.captureAttribution(link.startsWith("/") ? "https://fortuna.example".concat(link) : link);
    }
    // Only single-slash paths are made absolute. For example "/draws" becomes the site origin plus
    // "/draws", while a "//" protocol-relative link is left as given.
    String url = link.startsWith("/") && !link.startsWith("//")
        ? "https://fortuna.example".concat(link) : link;
    // Links off the site go to handleNavigationUrl, and fall back to the WebView only when it
    // returns false.
    if (!SiteUrls.isSiteHost(url)) {
      // A page the app does not handle itself (the checkout host) is shown in the WebView.
      if (!handleNavigationUrl(url)) showWebPage(url);
      return;
    }
    String path = Uri.parse(url).getPath();
    // A path ending in .apk, in any letter case, is handed to an outside browser rather than
    // downloaded inside the app.
    if (path != null && path.toLowerCase(Locale.ROOT).endsWith(".apk")) {
      try {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .addCategory(Intent.CATEGORY_BROWSABLE));
        return;
      } catch (ActivityNotFoundException ignored) {
        Toast.makeText(this, "No browser is available.", Toast.LENGTH_LONG).show();
        return;
      }
    }
    // Short links are resolved off the main thread.
    if (path != null && path.matches("/(?:r/)?[A-Za-z0-9]{2}")) {
      int generation = ++navigationCount;
      new Thread(new DrawsLoadTask(this, path, url, generation, 0), "fortuna-link").start();
      return;
    }
    // /app/entry continues an event handoff. Without one, the user is sent to login with a return
    // to /account.
    if ("/app/entry".equals(Uri.parse(url).getPath())) {
      JSONObject handoff = eventView.getActiveHandoff();
      if (handoff == null) {
        handleLink("/login?returnTo=%2Faccount");
        return;
      }
      // Stores the handoff id and the cookie-derived session owner, which resumeTopUp later checks
      // before continuing.
      handoffId = handoff.optString("handoffId");
      sessionOwner = Accounts.sessionOwner(CookieManager.getInstance().getCookie(ApiClient.origin("https://fortuna.example") + "/"));
      // A login-mode handoff first sends the user to login, whose return target is
      // /app/entry?return=1.
      if ("login".equals(handoff.optString("mode"))) {
        navigateTo("/login?returnTo=%2Fapp%2Fentry%3Freturn%3D1", false);
        return;
      }
      // Otherwise the account page opens at its top-up section, carrying the handoff's entry total
      // as a query parameter.
      navigateTo("/account?entryTotalPaisa=" + handoff.optString("entryTotalPaisa") + "#top-up", false);
      return;
    }
    DeepLinkTarget eventLink = DeepLinkTarget.parse(url);
    // A task or issue path that DeepLinkTarget.parse rejected is retried with its bare path. The
    // issue query parameter is reattached only when it is exactly 13 digits.
    if (eventLink == null && path != null
        && path.matches("/(?:tasks/TASK-[0-9]{8}|issues/[0-9]{13})")) {
      String issue = Uri.parse(url).getQueryParameter("issue");
      eventLink = DeepLinkTarget.parse(path.concat(issue != null && issue.matches("[0-9]{13}")
          ? "?issue=".concat(issue) : ""));
    }
    if (eventLink != null) {
      navigateTo(eventLink.target, false);
      return;
    }
    // A resolved deep link is mapped to a native route when Accounts knows one, and otherwise used
    // as the route directly.
    String resolved = DeepLinkResolver.resolveDeepLink(url);
    if (resolved != null) {
      String nativeRoute = Accounts.nativeRoute(resolved);
      if (nativeRoute != null) {
        navigateTo(nativeRoute, false);
        return;
      }
      navigateTo(resolved, false);
      return;
    }
    String nativeRoute = Accounts.nativeRoute(url);
    if (nativeRoute != null) {
      navigateTo(nativeRoute, false);
      return;
    }
    // No handler claimed the link, so the user lands on the storefront home with a notice.
    navigateTo("/", false);
    Toast.makeText(this, "This link is not available in the app.", Toast.LENGTH_LONG).show();
  }

  /** Show a page that no native screen handles in the WebView, over which back returns home. */
  public final void showWebPage(String url) {
    // Falls back to the error screen when the device has no usable WebView. Otherwise it saves the
    // native position, hides every native screen and resumes the WebView before loading.
    if (webViewUnavailable) { showErrorScreen(); return; }
    updateTopEntry();
    customerView.hide();
    eventView.setVisibility(View.GONE);
    homeView.setVisibility(View.GONE);
    hideOverlay(true);
    webHidden = false;
    webView.setVisibility(View.VISIBLE);
    webView.onResume();
    webView.loadUrl(url);
  }

  @Override
  public final void onBackPressed() {
    // Pre-API-33 back path; onCreate also registers a predictive-back listener on API 33 and
    // above.
    handleBack();
  }

  /** Open a pending notification once the native Messages page is visible. */
  public final void showPendingNotification() {
    // Nothing to do without a pending id or while a lookup is already running.
    if (pendingNotificationId == null || notificationHandled) return;
    // Acts only while the storefront shows /messages. Otherwise the id stays pending until a later
    // call finds that page visible.
    if ("/messages".equals(homeView.currentRoute)
        && homeView.getVisibility() == View.VISIBLE) {
      String handledId = pendingNotificationId;
      // The flag is set before the background lookup starts, so a second call during the lookup
      // returns early.
      notificationHandled = true;
      Consumer2 callback = new Consumer2(this, handledId);
      MenuPageView messages = homeView.messagesPage;
      // A lookup needs a loaded, idle Messages page, a valid id and a non-empty session token. It
      // is queued on the page's executor with a callback for this id.
      if (messages.loaded && BaseQueue.isValidId(handledId) && !messages.loading) {
        messages.cancelPending();
        String token = messages.sessionToken;
        if (!token.isEmpty()) {
          messages.executor.execute(new DeferredTask(messages, handledId, token, callback, 5));
          return;
        }
      }
      // Any unmet precondition clears the flag, so a later call can try again.
      notificationHandled = false;
    }
  }

  public final void showRoute(NavEntry entry) {
    if (entry == null) return;
    final String selection = entry.selection;
    final int scroll = entry.scroll;
    final String route = entry.route;
    if (isFinishing() || isDestroyed()) {
      return;
    }
    // Remembers whether the storefront was hidden before this route, so the one-time chrome pass
    // at the end runs only when it becomes visible.
    boolean firstHomeView = homeView.getVisibility() != View.VISIBLE;
    // Every screen is torn down first: the account screen, the event page's timers and dialog, the
    // storefront, the WebView and all panels. Only the branch matching the route turns one back
    // on.
    customerView.discardMismatchedForm(route);
    if (webMessageBridge != null) webMessageBridge.detach();
    customerView.hide();
    // Stop the event screen's timers, pollers and dialog, not only hide it.
    ClickOwner event = eventView;
    event.mainHandler.removeCallbacks(event.updateRunnable);
    event.pendingTrackStart = 0L;
    event.refreshRequested = false;
    event.mainHandler.removeCallbacks(event.checkRunnable);
    event.cancelTasks();
    event.removePreDrawListener();
    event.stage.finish();
    ShimmerDrawable.stopShimmers(event.content);
    event.setVisibility(View.GONE);
    Dialog eventDialog = event.dialog;
    if (eventDialog != null) {
      eventDialog.dismiss();
      event.dialog = null;
    }
    homeView.setVisibility(View.GONE);
    // Stops and pauses the WebView only when it exists on this device; it is hidden in either
    // case.
    if (!webViewUnavailable) {
      webView.stopLoading();
      webView.onPause();
    }
    webView.setVisibility(View.GONE);
    hideLoadingOverlay();
    offlineLayout.setVisibility(View.GONE);
    errorPanel.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    loadingActive = false;
    // Three kinds of route follow: event detail routes, native storefront routes, and everything
    // else, which goes to the account screen.
    DeepLinkTarget eventLink = DeepLinkTarget.parse(route);
    if (eventLink != null) {
      if (analytics != null) analytics.trackPageView(route);
      hideOverlay(true);
      ClickOwner detail = eventView;
      StorefrontView home = homeView;
      String url = "https://fortuna.example".concat(route);
      // Reuse the freshest cached card for this exact event route, if any.
      long now = System.currentTimeMillis();
      long freshestLoadedAt = -1L;
      EntryInfo cachedCard = null;
      for (Object item : home.drawsByTab.entrySet()) {
        Map.Entry cached = (Map.Entry) item;
        long loadedAt = (Long) home.lastLoadByTab.getOrDefault(cached.getKey(), 0L);
        if (now - loadedAt < ENTRY_SYNC_INTERVAL_MS
            && now >= loadedAt
            && loadedAt >= freshestLoadedAt) {
          Iterator cards = ((List) cached.getValue()).iterator();
          while (cards.hasNext()) {
            EntryInfo card = (EntryInfo) cards.next();
            boolean sameRoute = false;
            if (card != null) {
              String taskId = card.taskNo;
              if (SiteUrls.isSiteHost(url)) {
                try {
                  URI uri = URI.create(url);
                  // The event URL must carry no query or fragment and match the task or issue path
                  // pattern before any card is compared with it.
                  sameRoute = uri.getRawQuery() == null && uri.getRawFragment() == null
                      && uri.getRawPath().matches("/(?:tasks/TASK-[0-9]{8}|issues/[0-9]{13})");
                } catch (IllegalArgumentException e) {
                  sameRoute = false;
                }
                if (sameRoute) {
                  String rawPath = URI.create(url).getRawPath();
                  // A card matches by its issue number, or by its task id when that id is not
                  // empty.
                  sameRoute = rawPath.equals("/issues/" + card.issueNo)
                      || !taskId.isEmpty() && rawPath.equals("/tasks/".concat(taskId));
                }
              }
            }
            if (sameRoute) {
              cachedCard = card;
              freshestLoadedAt = loadedAt;
              break;
            }
          }
        }
      }
      TextView progressLabel = detail.progressLabel;
      ProgressBar entriesProgress = detail.progressBar;
      TextView entriesLabel = detail.entriesSoldLabel;
      TextView drawDateValue = detail.timeLeftText;
      TextView prizeValue = detail.ownNumbersText;
      TextView eventLabel = detail.eventLabel;
      TextView noticeText = detail.messageText;
      LinearLayout participantsList = detail.imageStrip;
      LinearLayout skeleton = detail.content;
      TextView participantsTitle = detail.entriesEmptyText;
      // Starts the timing for this page view in nanoseconds; onPause resets it to 0.
      detail.pendingTrackStart = System.nanoTime();
      detail.removePreDrawListener();
      EntryIntent pendingEntry = detail.pendingEntry;
      // While an entry on the currently shown event still needs a retry, the page stays on that
      // event. The requested link is replaced by the shown route and the cached card is discarded.
      if (pendingEntry != null && pendingEntry.needsRetry()) {
        DeepLinkTarget shown = detail.route;
        if (shown != null && !shown.target.equals(eventLink.target)) {
          eventLink = detail.route;
          cachedCard = null;
        }
      }
      DeepLinkTarget shown = detail.route;
      boolean sameEvent;
      // sameEvent holds when the shown target equals the link, or when a loaded event shares the
      // task id and its issue number equals the link's issue id. With no route shown yet it is
      // false.
      if (shown != null) {
        if (!shown.target.equals(eventLink.target)) {
          if (detail.event == null) {
            sameEvent = false;
          } else {
            String taskId = detail.route.taskId;
            sameEvent = taskId != null && taskId.equals(eventLink.taskId)
                && detail.event.terms.issueNo.equals(eventLink.issueId);
          }
        } else {
          sameEvent = true;
        }
      } else {
        sameEvent = false;
      }
      // A different event resets the stored page position, so the old event's position is not
      // applied to the new one.
      if (!sameEvent) {
        detail.selectedPage = -1;
      }
      detail.route = eventLink;
      detail.setVisibility(View.VISIBLE);
      // The countdown ticker was stopped when the page was hidden above.
      detail.mainHandler.post(detail.updateRunnable);
      if (!sameEvent) {
        detail.showEntryAvatars(0, null);
        participantsTitle.setText("Participants");
      }
      EntryIntent restoredEntry = detail.pendingEntry;
      // A pending entry that needs a retry restores its quantity on the page.
      if (restoredEntry != null && restoredEntry.needsRetry()) {
        detail.setQuantity(detail.pendingEntry.sequence);
      }
      // A new event wipes every field, list and flag left by the previous one and shows
      // placeholders, so stale data never appears under the new title.
      if (!sameEvent) {
        detail.cancelTasks();
        detail.stage.finish();
        ShimmerDrawable.stopShimmers(skeleton);
        detail.eventReady = false;
        detail.compactLayout = false;
        detail.event = null;
        detail.eventChecking = false;
        detail.pendingSignIn = null;
        detail.pendingEntry = null;
        detail.relatedPage = 0;
        detail.relatedGrid.removeAllViews();
        detail.relatedSection.setVisibility(View.GONE);
        detail.refreshButton.setVisibility(View.GONE);
        detail.setQuantity(1);
        detail.scroll.scrollTo(0, 0);
        participantsList.removeAllViews();
        participantsList.setTag(null);
        detail.eventKey = "";
        detail.descriptionText.setText("");
        detail.viewMoreButton.setVisibility(View.INVISIBLE);
        noticeText.setText("");
        noticeText.setVisibility(View.GONE);
        eventLabel.setText("EVENT \u2014");
        prizeValue.setText("\u2014");
        drawDateValue.setText("\u2014");
        entriesLabel.setText("Entries sold");
        detail.entriesSoldText.setText("");
        entriesProgress.setProgress(0);
        progressLabel.setText("");
        detail.loadMoreButton.setVisibility(View.GONE);
        // Fills the page before the network answers. A cached detail preview wins unless a cached
        // card exists with a different issue number; otherwise the card's summary and single image
        // are used; otherwise generic placeholders are shown.
        DrawPreview preview = detail.cacheStore.lookup(eventLink, System.currentTimeMillis());
        if (preview != null && (cachedCard == null || cachedCard.issueNo.equals(preview.card.issueNo))) {
          detail.applyDetail(preview);
        } else if (cachedCard != null) {
          detail.showEventSummary(cachedCard);
          detail.showPrizeImages(new JSONArray().put(cachedCard.imageUrl), false);
        } else {
          detail.titleText.setText("Prize event");
          eventLabel.setText("EVENT \u2014");
          detail.priceText.setText("\u2014 / entry");
          prizeValue.setText("\u2014");
          drawDateValue.setText("\u2014");
          entriesLabel.setText("Entries sold");
          entriesProgress.setProgress(0);
          progressLabel.setText("");
          participantsTitle.setText("Participants");
        }
        detail.showLoading(cachedCard != null || detail.compactLayout);
      } else {
        // The same event keeps its content and only restarts the skeleton shimmer.
        ShimmerDrawable.startShimmers(skeleton);
      }
      detail.refreshEvent(false, sameEvent);
      // A new event also starts a background load tagged with the page's current attemptCount,
      // unless the page is in compact layout.
      if (!sameEvent && !detail.compactLayout) {
        DeepLinkTarget requested = detail.route;
        int generation = detail.attemptCount;
        detail.workerPool.execute(new DrawsLoadTask(detail, requested, cachedCard, generation, 5));
      }
      ClickOwner quantityView = eventView;
      int quantity = entry.quantity;
      // Only quantities from 1 to 999,999,999 are applied; 0 or a negative value keeps the page's
      // current quantity.
      if (quantity > 0 && quantity < 1_000_000_000) quantityView.setQuantity(quantity);
      ClickOwner scrolled = eventView;
      // The frame's scroll value goes into selectedPage, floored at 0, and the scroll restore is
      // posted so it runs after layout.
      scrolled.selectedPage = Math.max(0, scroll);
      scrolled.scroll.post(new ActionRunner(scrolled, 7));
    } else if (Accounts.nativeRoute(route) != null) {
      // On "/" the launch overlay is left up to cover the home page while it loads; every other
      // storefront route removes it at once.
      if (!"/".equals(route)) hideOverlay(true);
      StorefrontView home = homeView;
      // The saved selection is applied as the home filter only if it is one of all, ongoing or
      // ended; any other value keeps the current filter.
      if (route.equals("/")) {
        Object[] filters = {"all", "ongoing", "ended"};
        HashSet filterSet = new HashSet<>(3);
        for (int index = 0; index < 3; index++) {
          Object filter = filters[index];
          Objects.requireNonNull(filter);
          if (!filterSet.add(filter)) {
            Logger2.fail(filter, "duplicate element: ");
            return;
          }
        }
        if (Collections.unmodifiableSet(filterSet).contains(selection)) {
          home.selectedFilter = selection;
        }
      }
      MenuPageView messages = home.messagesPage;
      MenuPageView draws = home.drawsPage;
      SharedHeaderView walletHeader = home.walletHeader;
      LinearLayout bottomNav = home.bottomNav;
      FrameLayout pageHeaderContainer = home.pageHeaderContainer;
      home.routeStartNanos = System.nanoTime();
      NativeAnalytics tracker = ((MainActivity) home.session.value).analytics;
      if (tracker != null) tracker.trackPageView(route);
      // Clears the double-tap tracker and stops the refresh spinner so they do not carry over from
      // the previous route.
      RequestTimeout timeout = home.doubleTapTracker;
      timeout.label = null;
      timeout.elapsedMillis = 0L;
      home.refreshSpinner.stop();
      // The filter bar shows only on home. The wallet route shows its own header and hides the
      // bottom navigation.
      home.filterBar.setVisibility("/".equals(route) ? View.VISIBLE : View.GONE);
      walletHeader.setVisibility("/account#wallet".equals(route) ? View.VISIBLE : View.GONE);
      bottomNav.setVisibility("/account#wallet".equals(route) ? View.GONE : View.VISIBLE);
      LinearLayout pageHeader;
      if ("/draws".equals(route)) {
        pageHeader = draws.header;
      } else if ("/messages".equals(route)) {
        pageHeader = messages.header;
      } else {
        pageHeader = null;
      }
      if (pageHeader == null) {
        pageHeaderContainer.removeAllViews();
        pageHeaderContainer.setVisibility(View.GONE);
      } else {
        // The shared header is re-parented only when the container does not already hold exactly
        // this view. It is detached first because a view cannot be added while it still has a
        // parent.
        if (pageHeaderContainer.getChildCount() != 1 || pageHeaderContainer.getChildAt(0) != pageHeader) {
          pageHeaderContainer.removeAllViews();
          ViewUtils.detach(pageHeader);
          pageHeaderContainer.addView(pageHeader, new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        pageHeaderContainer.setVisibility(View.VISIBLE);
      }
      home.updateHeader();
      // Entering the wallet remembers where back should return: /account when coming from there,
      // and "/" from anywhere else.
      if ("/account#wallet".equals(route) && !route.equals(home.currentRoute)) {
        home.previousRoute = "/account".equals(home.currentRoute) ? home.currentRoute : "/";
      }
      home.currentRoute = route;
      home.setVisibility(View.VISIBLE);
      boolean wallet = "/account#wallet".equals(home.currentRoute);
      walletHeader.backButton.setVisibility(wallet ? View.VISIBLE : View.GONE);
      // Bottom tab index 0 is home, 1 draws and 2 messages, while index 3 is selected for any
      // other route. Each tab's background, icon paint and label color follow its selected state.
      for (int index = 0; index < bottomNav.getChildCount(); index++) {
        LinearLayout tab = (LinearLayout) bottomNav.getChildAt(index);
        boolean selected = "/".equals(home.currentRoute) ? index == 0
            : "/draws".equals(home.currentRoute) ? index == 1
            : "/messages".equals(home.currentRoute) ? index == 2 : index == 3;
        tab.setSelected(selected);
        ViewUtils.setRoundedBackground(tab, selected ? -1181451 : -1, 10, 0);
        NavIconView icon = (NavIconView) tab.getChildAt(0);
        Paint paint = icon.paint;
        paint.setColor(selected ? -16741527 : -10193781);
        icon.invalidate();
        TextView label = (TextView) tab.getChildAt(1);
        label.setTextColor(selected ? -16741527 : -10193781);
      }
      // Home loads its grid, account routes open the account view, and /draws or /messages show
      // and load the matching list page.
      if ("/".equals(home.currentRoute)) {
        home.showPage(home.homePage);
        home.loadHome(false);
      } else if (!"/draws".equals(home.currentRoute) && !"/messages".equals(home.currentRoute)) {
        home.showAccount();
      } else {
        MenuPageView page = "/draws".equals(home.currentRoute) ? draws : messages;
        home.showPage(page);
        page.startNanos = System.nanoTime();
        page.setVisibility(View.VISIBLE);
        page.load(null, false);
      }
      home.applyChrome(false);
      home.syncState();
      StorefrontView positioned = homeView;
      // The grid position is applied now if the adapter has items. Otherwise it is kept in
      // lastSelectedIndex, and -1 afterwards means nothing is left to apply.
      if (route.equals("/")) {
        positioned.lastSelectedIndex = Math.max(0, scroll);
        if (positioned.gridAdapter.items.size() > 0) {
          positioned.drawGrid.setSelection(positioned.lastSelectedIndex);
          positioned.lastSelectedIndex = -1;
        }
      } else if (route.equals("/draws")) {
        positioned.drawsPage.restorePosition(scroll, selection);
      } else if (!route.equals("/messages")) {
        // Other account subpages record the scroll and post a restore task to their ScrollView,
        // which runs after it has been laid out.
        positioned.savedScrolls.put(route, scroll);
        View page = (ScrollView) positioned.accountViews.get(route);
        if (page != null) {
          page.post(new TaskRunnable2(page, 27, entry));
        }
      } else {
        positioned.messagesPage.restorePosition(scroll, selection);
      }
      if (firstHomeView) homeView.applyChrome(true);
    } else {
      if (analytics != null) analytics.trackPageView(route);
      hideOverlay(true);
      AccountScreen customer = customerView;
      customer.pendingTopUpTarget = selection;
      customer.scrollPositions.put(route, scroll);
      customerView.navigateTo(route);
    }
    // From here on updateTopEntry may overwrite the top frame.
    navigationReady = true;
    // A pending notification is acted on once /messages is shown. A login route keeps it so it
    // survives sign-in, and any other route drops it.
    if (pendingNotificationId != null) {
      if ("/messages".equals(route)) {
        mainHandler.post(new DelayedRunnable(this, 1));
        return;
      }
      if (!route.startsWith("/login")) {
        // Keep the notification across a login, drop it otherwise.
        pendingNotificationId = null;
      }
    }
  }

  public final void resumeTopUp(boolean forceRefresh) {
    // Without both a stored handoff id and an active handoff on the event page, there is nothing
    // to resume and the user goes to /account.
    if (handoffId == null || eventView.getActiveHandoff() == null) {
      navigateTo("/account", false); return;
    }
    String currentOwner = Accounts.sessionOwner(CookieManager.getInstance()
        .getCookie(ApiClient.origin("https://fortuna.example") + "/"));
    // An empty or missing stored owner skips the check, which is the case after a restore in
    // onCreate. A different signed-in account abandons the handoff.
    if (sessionOwner != null && !sessionOwner.isEmpty()
        && !sessionOwner.equals(currentOwner)) {
      // The signed-in account changed since the handoff started.
      handoffId = null;
      eventView.clearPending();
      navigateTo("/account", false);
      return;
    }
    // Pushes a frame for the event page with its current quantity and scroll, hides the other
    // native screens and resumes the handoff. The ids are then cleared so it runs only once.
    updateTopEntry();
    String taskPath = eventView.getTaskPath();
    NavEntry parent = NavEntry.create(
        Math.max(1, eventView.readQuantity()),
        Math.max(0, eventView.scroll.getScrollY()),
        taskPath, "");
    navigationStack.push(parent);
    customerView.hide();
    homeView.setVisibility(View.GONE);
    eventView.resumeHandoff(handoffId, forceRefresh);
    handoffId = null;
    topUpIntent = null;
  }

  /** Update the launch overlay's skip button with the remaining seconds. */
  public final void updateOverlayCountdown() {
    mainHandler.removeCallbacks(countdownTask);
    if (overlayView == null) return;
    // Seconds are rounded up. For example 3800 ms left gives (3800 + 999) / 1000 = 4, 1 ms gives
    // 1, and 0 ms gives 0, which stops the one-second reposting.
    int remaining = (int) ((Math.max(0L, SPLASH_RESULT_HOLD_MS
        - Math.max(0L, SystemClock.uptimeMillis() - overlayShownAt)) + 999L) / 1000L);
    Button button = (Button) overlayView.findViewById(R.id.launchCounter);
    button.setText(getString(R.string.splash_continue_with_seconds, remaining));
    button.setContentDescription(getResources().getQuantityString(
        R.plurals.splash_continue_with_seconds_description, remaining, remaining));
    if (remaining > 0) mainHandler.postDelayed(countdownTask, 1000L);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1401 is handled. The callback is cleared before it runs so each request
    // delivers one result, and a cancel or empty result passes null.
    if (requestCode == 1401) {
      UriResultConsumer callback = activityResultCallback;
      if (callback != null) {
        activityResultCallback = null;
        callback.accept(resultCode == RESULT_OK && data != null ? data.getData() : null);
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    synchronized (ReadTracker.class) {}

    // Always render edge-to-edge.
    Window window = getWindow();
    int systemBars = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    // Edge-to-edge layout is chosen by API level: dedicated helpers on 35+ and 30+, and layout
    // flags on the decor view below 30.
    if (Build.VERSION.SDK_INT >= 35) {
      IconApi30.enableEdgeToEdge35(window);
    } else if (Build.VERSION.SDK_INT >= 30) {
      IconApi30.enableEdgeToEdge30(window);
    } else {
      View decorView = window.getDecorView();
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | systemBars);
    }

    getWindow().setStatusBarColor(Color.TRANSPARENT);
    // The navigation bar is transparent from API 27. Older versions get a solid dark color
    // instead.
    getWindow().setNavigationBarColor(Build.VERSION.SDK_INT >= 27
        ? Color.TRANSPARENT : Color.rgb(0x10, 0x2D, 0x43));

    Window appearanceWindow = getWindow();
    getWindow().getDecorView();
    (Build.VERSION.SDK_INT >= 35
        ? new Api35InsetsController(appearanceWindow)
        : Build.VERSION.SDK_INT >= 30
            ? new Api30InsetsController(appearanceWindow)
            : new LegacyInsetsController(appearanceWindow)).applyAppearance();

    Window insetsWindow = getWindow();
    getWindow().getDecorView();
    (Build.VERSION.SDK_INT >= 35
        ? new Api35InsetsController(insetsWindow)
        : Build.VERSION.SDK_INT >= 30
            ? new Api30InsetsController(insetsWindow)
            : new LegacyInsetsController(insetsWindow)).applyInsets();

    // startUrl is the normalized launch link, or null when the intent carries none.
    String startUrl = SiteUrls.normalize(getIntent().getDataString());
    // A cold launch without a link checks the stored pending-payment record against the current
    // site cookie key and time. A valid record supplies the start route, and an invalid one is
    // deleted so it is not checked again.
    if (savedInstanceState == null && startUrl == null) {
      // A cold launch without a link resumes a pending payment, if still valid.
      String pending = getPreferences(MODE_PRIVATE)
          .getString("nativePendingPaymentV1", null);
      JSONObject report = Utils.readPaymentReturn(
          pending,
          Accounts.keyOf(Accounts.siteCookies()),
          System.currentTimeMillis());
      if (report != null) {
        startUrl = "https://fortuna.example" + report.optString("route");
      } else if (pending != null) {
        getPreferences(MODE_PRIVATE).edit().remove("nativePendingPaymentV1").apply();
      }
    }
    assetCache = PublicAssetCache.getInstance(new File(getCacheDir(), CACHE_DIR));
    analytics = new NativeAnalytics(this);
    // A payment return link (paymentReturn=1) skips the launch overlay, as does any recreation
    // from saved state.
    boolean paymentRoute = startUrl != null
        && "1".equals(Uri.parse(startUrl).getQueryParameter("paymentReturn"));
    boolean animateLoading = savedInstanceState == null && !paymentRoute;

    // Root: FrameLayout so we can stack the native screens over the WebView.
    FrameLayout container = new FrameLayout(this);
    container.setBackgroundColor(Color.WHITE);
    InsetsBinder.bind(container, new BridgeHandler(9, this));

    // ── WebView ──
    webView = new WebView(this);
    // The WebView starts hidden and paused; showWebPage resumes it when a page is needed.
    webView.setVisibility(View.GONE);
    if (!webViewUnavailable) webView.onPause();
    container.addView(webView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // Children are added back to front, so later views draw above earlier ones: WebView,
    // storefront, event page, account screen, then panels, progress bar, error panel and overlay.
    homeView = new StorefrontView(this, new Dispatcher(7, this), assetCache);
    container.addView(homeView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    eventView = new ClickOwner(this, homeView, new CatalogueCache(this));
    container.addView(eventView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    customerView = new AccountScreen(this, new CheckoutHelper(7, this));
    container.addView(customerView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // ── Offline panel ──
    offlineLayout = new LinearLayout(this);
    offlineLayout.setOrientation(LinearLayout.VERTICAL);
    offlineLayout.setGravity(Gravity.CENTER);
    offlineLayout.setBackgroundColor(getColor(R.color.bg));
    TextView offlineText = new TextView(this);
    offlineText.setText(R.string.offline);
    offlineText.setTextSize(17);
    offlineText.setTextColor(getColor(R.color.text));
    offlineText.setGravity(Gravity.CENTER);
    offlineLayout.addView(offlineText,
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
    offlineLayout.setVisibility(View.GONE);
    container.addView(offlineLayout, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // ── Loading overlay ──
    loadingOverlay = new DrawDetailView(this,
        new DelayedRunnable(this, 3),
        new DelayedRunnable(this, 4));
    container.addView(loadingOverlay, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // ── Progress bar at top ──
    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setIndeterminate(false);
    progressBar.setMax(100);
    progressBar.setProgressTintList(ColorStateList.valueOf(getColor(R.color.accent)));
    progressBar.setProgressBackgroundTintList(
        ColorStateList.valueOf(Color.TRANSPARENT));
    progressBar.setVisibility(View.GONE);
    FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        Math.max(2, Math.round(getResources().getDisplayMetrics().density * 2)),
        Gravity.TOP);
    container.addView(progressBar, progressParams);

    // ── Error panel (shown when the WebView fails to load) ──
    errorPanel = new LinearLayout(this);
    errorPanel.setOrientation(LinearLayout.VERTICAL);
    errorPanel.setGravity(Gravity.CENTER);
    errorPanel.setPadding(48, 48, 48, 48);
    errorPanel.setBackgroundColor(getColor(R.color.bg));
    errorPanel.setVisibility(View.GONE);

    TextView errorTitle = new TextView(this);
    errorTitle.setText(R.string.error_title);
    errorTitle.setTextColor(getColor(R.color.text_muted));
    errorTitle.setTextSize(24);
    errorTitle.setGravity(Gravity.CENTER);
    errorPanel.addView(errorTitle);

    TextView errorMsg = new TextView(this);
    errorMsg.setText(R.string.error_message);
    errorMsg.setTextColor(getColor(R.color.text));
    errorMsg.setTextSize(16);
    errorMsg.setGravity(Gravity.CENTER);
    errorMsg.setPadding(0, 20, 0, 28);
    errorPanel.addView(errorMsg);

    Button retryBtn = new Button(this);
    retryBtn.setText(R.string.retry);
    retryBtn.setOnClickListener(new ClickHandler(this, 0));
    errorPanel.addView(retryBtn);

    FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    container.addView(errorPanel, errorParams);

    // ── Launch overlay ──
    if (animateLoading) {
      overlayView = getLayoutInflater().inflate(R.layout.native_launch, container, false);
      // Colors characters 4 to 6 of the brand word with a color resource.
      SpannableString brand = new SpannableString("fortuna");
      brand.setSpan(new ForegroundColorSpan(getColor(2131099722)), 4, 7,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      ((TextView) overlayView.findViewById(R.id.launchBrand)).setText(brand);
      overlayView.findViewById(R.id.launchContinue).setOnClickListener(
          new ClickHandler(this, 1));
      overlayView.findViewById(R.id.launchContinue).setEnabled(true);
      overlayView.findViewById(R.id.launchCounter)
          .setOnClickListener(new ClickHandler(this, 2));
      overlay = new LaunchTask(this, overlayView, assetCache);
      container.addView(overlayView);
      // Hides the WebView subtree from accessibility while the overlay covers it; hideOverlay
      // restores it.
      webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
      overlayShownAt = SystemClock.uptimeMillis();
      updateOverlayCountdown();
      // The overlay timeout is posted for the full hold time, alongside the countdown started
      // above.
      mainHandler.postDelayed(overlayTimeoutTask, SPLASH_RESULT_HOLD_MS);
    }

    setContentView(container);
    // On a plain cold launch the home page starts loading behind the overlay. A pending runnable
    // is attached and the storefront's load runnable is reposted, after any earlier queued copy is
    // removed.
    if (overlayView != null && startUrl == null && savedInstanceState == null) {
      if (!homeView.paused && "/".equals(homeView.currentRoute)) homeView.loadHome(false);
      homeView.pendingRunnable = new DelayedRunnable(this, 10);
      homeView.mainHandler.removeCallbacks(homeView.loadRunnable);
      homeView.mainHandler.post(homeView.loadRunnable);
    }

    // ── WebView settings ──
    WebSettings settings = webView.getSettings();
    // JavaScript and DOM storage stay on for the site, while file access, content access,
    // databases, geolocation, pop-up windows and mixed content are all disabled.
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // Security hardening — restrict file and content access.
    settings.setAllowFileAccess(false);
    settings.setAllowContentAccess(false);
    settings.setDatabaseEnabled(false);
    settings.setGeolocationEnabled(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(false);
    settings.setSupportMultipleWindows(false);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    settings.setSafeBrowsingEnabled(true);

    // Mark the UA so the site can detect the app shell.
    String ua = settings.getUserAgentString();
    // Appends an app marker to the default user agent so the site can tell it runs inside the app.
    settings.setUserAgentString(ua + " ValreroAndroid/1.9.18");
    WebView.setWebContentsDebuggingEnabled(false);

    // ── File downloads ──
    webView.setDownloadListener(new DownloadHandler(this));

    // ── Cookies ──
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // First-party cookies are accepted for this WebView; third-party cookies are not.
    cookieManager.setAcceptThirdPartyCookies(webView, false);

    webView.setWebChromeClient(new ProgressChromeClient(this));
    webView.setWebViewClient(new MainWebViewClient(this));

    // ── Network connectivity monitoring ──
    connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(
          connectivityManager.getActiveNetwork());
      // Online means the active network has INTERNET and has been VALIDATED; a null capability set
      // counts as offline.
      boolean online = caps != null
          && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
      // Coming back online after a known offline state asks for a refresh.
      if (resumeThrottle.requiresVisible && !resumeThrottle.visible && online) {
        resumeThrottle.pending = true;
      }
      resumeThrottle.requiresVisible = true;
      resumeThrottle.visible = online;
      networkCallback = new ActivityHolder(this);
      // If registration fails, networkCallback is cleared so onDestroy does not try to unregister
      // it.
      try {
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
      } catch (RuntimeException ignored) {
        networkCallback = null;
      }
    }

    webNavigator = new AppShellController(webView);
    webMessageBridge = new BridgeContext(
        this, webView, new ResultCallback2(this, 1));
    // Each of the three message listeners is added only when WEB_MESSAGE_LISTENER is supported,
    // and each accepts messages only from the two site origins.
    if (WebViewFeatureFlags.isSupported("WEB_MESSAGE_LISTENER")) {
      Object[] origins = {"https://fortuna.example", "https://www.fortuna.example"};
      HashSet allowedOrigins = new HashSet<>(2);
      for (int index = 0; index < 2; index++) {
        Object origin = origins[index];
        Objects.requireNonNull(origin);
        if (!allowedOrigins.add(origin)) {
          Logger2.fail(origin, "duplicate element: ");
          return;
        }
      }
      WebViewSupportHelper.addWebMessageListener(webView, "ValreroAndroid",
          Collections.unmodifiableSet(allowedOrigins),
          new BridgeHandler(8, webMessageBridge));
    }
    ResultCallback2 navigationCallback = new ResultCallback2(this, 0);
    if (WebViewFeatureFlags.isSupported("WEB_MESSAGE_LISTENER")) {
      Object[] origins = {"https://fortuna.example", "https://www.fortuna.example"};
      HashSet allowedOrigins = new HashSet<>(2);
      for (int index = 0; index < 2; index++) {
        Object origin = origins[index];
        Objects.requireNonNull(origin);
        if (!allowedOrigins.add(origin)) {
          Logger2.fail(origin, "duplicate element: ");
          return;
        }
      }
      WebViewSupportHelper.addWebMessageListener(webView, "ValreroNativeNavigation",
          Collections.unmodifiableSet(allowedOrigins),
          new BridgeHandler(10, navigationCallback));
    }
    NativeEntryBridge entryBridge = new NativeEntryBridge(this);
    KeyFilterPredicate entryFilter = new KeyFilterPredicate(this, 0);
    if (WebViewFeatureFlags.isSupported("WEB_MESSAGE_LISTENER")) {
      Object[] origins = {"https://fortuna.example", "https://www.fortuna.example"};
      HashSet allowedOrigins = new HashSet<>(2);
      for (int index = 0; index < 2; index++) {
        Object origin = origins[index];
        Objects.requireNonNull(origin);
        if (!allowedOrigins.add(origin)) {
          Logger2.fail(origin, "duplicate element: ");
          return;
        }
      }
      WebViewSupportHelper.addWebMessageListener(webView, "ValreroNativeEntry",
          Collections.unmodifiableSet(allowedOrigins),
          new MessageRouter(entryBridge, 5, entryFilter));
    }
    // The checkout owner is restored only if it is 14 digits or PAY followed by 20 uppercase hex
    // digits. Restoring one marks it completed so onResume reports the return.
    if (savedInstanceState != null) {
      String pendingCheckoutOwner = savedInstanceState.getString("nativeCheckoutReturn");
      checkoutState.owner = pendingCheckoutOwner != null
          && pendingCheckoutOwner.matches("(?:[0-9]{14}|PAY-[A-F0-9]{20})")
          ? pendingCheckoutOwner : null;
      checkoutState.completed = checkoutState.owner != null;
      checkoutReturnUrl = SiteUrls.normalize(
          savedInstanceState.getString("checkoutReturnUrl"));
      returningFromPayment = savedInstanceState.getBoolean("returningFromPayment");
      AccountScreen restored = customerView;
      String restoredRoute = savedInstanceState.getString("nativeCustomerRoute", "");
      restored.pendingTopUpTarget = savedInstanceState.getString("customerSelectedPackage", "");
      restored.scrollPositions.put(restoredRoute,
          savedInstanceState.getInt("customerScroll", 0));
      // The account draft is sanitized against the current time, then discarded when it belongs to
      // a different route.
      restored.pendingForm = SupportFormState.sanitizeState(
          savedInstanceState.getString("customerDraft"), System.currentTimeMillis());
      restored.discardMismatchedForm(restoredRoute);
    }
    // Restore the saved navigation stack only if every frame is valid.
    boolean restoredStack = false;
    // The saved stack is used only if the text is at most 64000 characters and the object holds
    // exactly version 1 and frames. It must have 1 to 24 frames of exactly four keys each, every
    // route must survive NavEntry.create unchanged, the first must be "/", and no two frames may
    // share a key.
    if (savedInstanceState != null) {
      String savedStack = savedInstanceState.getString("nativeNavigationStack");
      ArrayList frames = (ArrayList) navigationStack.state;
      if (savedStack != null) {
        try {
          if (savedStack.length() <= 64000) {
            JSONObject stackJson = new JSONObject(savedStack);
            if (stackJson.length() == 2 && stackJson.getInt("version") == 1) {
              JSONArray savedFrames = stackJson.getJSONArray("frames");
              if (savedFrames.length() >= 1 && savedFrames.length() <= 24) {
                ArrayList<NavEntry> restoredFrames = new ArrayList<>();
                boolean valid = true;
                for (int index = 0; index < savedFrames.length(); index++) {
                  JSONObject frame = savedFrames.getJSONObject(index);
                  if (frame.length() != 4) {
                    valid = false;
                    break;
                  }
                  String frameRoute = frame.getString("route");
                  NavEntry frameEntry = NavEntry.create(frame.getInt("quantity"), frame.getInt("scroll"),
                      frameRoute, frame.getString("selection"));
                  if (frameEntry == null) {
                    valid = false;
                    break;
                  }
                  String normalizedRoute = frameEntry.route;
                  if (!normalizedRoute.equals(frame.getString("route"))
                      || index == 0 && !normalizedRoute.equals("/")) {
                    valid = false;
                    break;
                  }
                  for (NavEntry previous : restoredFrames) {
                    if (previous.key().equals(frameEntry.key())) {
                      valid = false;
                      break;
                    }
                  }
                  if (!valid) break;
                  restoredFrames.add(frameEntry);
                }
                // Frames replace the stack only when every one passed. Any failure or JSON
                // exception leaves the stack as the constructor built it.
                if (valid) {
                  frames.clear();
                  frames.addAll(restoredFrames);
                  restoredStack = true;
                }
              }
            }
          }
        } catch (Exception ignored) {}
      }
    }
    if (savedInstanceState != null) {
      try {
        String restored = savedInstanceState.getString("nativeContinuation");
        // A restored handoff clears sessionOwner, so resumeTopUp skips the owner comparison. The
        // top-up intent is kept only if it has the same shape as a checkout owner.
        if (restored != null && eventView.tryRestoreHandoff(new JSONObject(restored))) {
          handoffId = eventView.getActiveHandoff().optString("handoffId");
          sessionOwner = null;
          String savedTopup = savedInstanceState.getString("nativeTopupIntent");
          if (savedTopup != null
              && savedTopup.matches("(?:[0-9]{14}|PAY-[A-F0-9]{20})")) {
            topUpIntent = savedTopup;
          }
        }
      } catch (Exception ignored) {}
    }
    if (startUrl != null) analytics.captureAttribution(startUrl);
    // The start route is chosen in order: a link on cold start or payment return, the restored
    // stack, saved account or detail routes with their parent, a saved WebView session (reopened
    // through handleLink), and finally the saved storefront route.
    if (startUrl != null && (savedInstanceState == null || paymentRoute)) {
      String nativeRoute = Accounts.nativeRoute(startUrl);
      if (nativeRoute != null) navigateTo(nativeRoute, false);
      else handleLink(startUrl);
    } else if (restoredStack) {
      showRoute(navigationStack.peekLast());
    } else if (savedInstanceState != null
        && (savedInstanceState.getString("nativeCustomerRoute") != null
        || savedInstanceState.getString("nativeDetailRoute") != null)) {
      String restored = savedInstanceState.getString(
          "nativeCustomerRoute", savedInstanceState.getString("nativeDetailRoute", "/"));
      // The parent frame is pushed before the restored frame, so back from the restored screen
      // returns to its parent.
      String parent = savedInstanceState.getString("customerParentRoute",
          savedInstanceState.getString("detailParentRoute", "/"));
      NavEntry parentEntry = NavEntry.create(1, 0, parent, "");
      if (parentEntry != null) navigationStack.navigateTo(parentEntry);
      NavEntry restoredEntry = NavEntry.create(
          Math.max(1, savedInstanceState.getInt("nativeDetailQuantity", 1)), 0, restored, "");
      if (restoredEntry != null) navigationStack.navigateTo(restoredEntry);
      showRoute(navigationStack.peekLast());
    } else if (savedInstanceState != null && savedInstanceState.getBoolean("showingWeb")) {
      handleLink(savedInstanceState.getString("nativeReturnRoute", "/"));
    } else {
      String initialRoute = savedInstanceState == null
          ? "/" : savedInstanceState.getString("nativeRoute", "/");
      String mappedInitial = Accounts.nativeRoute(initialRoute);
      // A saved route without a native mapping falls back to "/".
      navigateTo(mappedInitial == null ? "/" : initialRoute, false);
      if (savedInstanceState != null) {
        String parentRoute = savedInstanceState.getString("nativeParentRoute", "/");
        // The wallet's back target is limited to /account or "/".
        homeView.previousRoute = !"/account".equals(parentRoute) ? "/" : parentRoute;
      }
      if (savedInstanceState != null) {
        StorefrontView home = homeView;
        int gridPosition = savedInstanceState.getInt("nativeGridPosition");
        home.lastSelectedIndex = Math.max(0, gridPosition);
        if (home.gridAdapter.items.size() > 0) {
          home.drawGrid.setSelection(home.lastSelectedIndex);
          home.lastSelectedIndex = -1;
        }
      }
    }

    // Register back handling for predictive back (API 33+).
    if (Build.VERSION.SDK_INT >= 33) {
      BackInvokedRegistrar.register(getOnBackInvokedDispatcher(),
          new BackInvokedListener(0, this));
    }

    // Gives the WebView a blank page when the storefront is showing and nothing has loaded yet.
    if (homeView.getVisibility() == View.VISIBLE && webView.getUrl() == null) {
      webView.loadUrl("about:blank");
    }

    notificationReceiver = new UpdateReceiver(this);
    IntentFilter filter = new IntentFilter("in.valrero.app.NOTIFICATIONS_CHANGED");
    // The change receiver is registered as not exported, so only this app's broadcasts reach it.
    Accounts.registerReceiver(this, notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    if (savedInstanceState != null) pendingNotificationId = savedInstanceState
        .getString("pendingNotification");
    // A notification tap is read from the launch intent only on a cold start; after recreation the
    // pending id comes from saved state instead.
    if (savedInstanceState == null) handleNotificationIntent(getIntent());
    mainHandler.post(new DelayedRunnable(this, 0));

    // The navigation count after the initial route is captured, so the install-route consumer can
    // tell whether the user has navigated since.
    final int launchGeneration = navigationCount;
    if (startUrl == null && savedInstanceState == null) {
      NativeAnalytics tracker = analytics;
      PathConsumer onInstallRoute = new PathConsumer(this, launchGeneration);
      // The install route is claimed only on a plain cold launch, with analytics enabled and not
      // stopped, a valid token, and no earlier claim. The pending claim is set under the tracker's
      // lock before a flush is scheduled.
      if (tracker.enabled && !tracker.stopped && Utils.hasValidToken()
          && !tracker.prefs.getBoolean("installRouteConsumed", false)) {
        synchronized (tracker) {
          tracker.pendingClaim = onInstallRoute;
        }
        tracker.scheduleFlush();
      }
    }
  }

  @Override
  public final void onDestroy() {
    // Unregistering a receiver that is not registered throws IllegalArgumentException, which is
    // ignored here.
    if (notificationReceiver != null) {
      try {
        unregisterReceiver(notificationReceiver);
      } catch (IllegalArgumentException ignored) {
      }
    }
    if (connectivityManager != null && networkCallback != null) {
      try {
        connectivityManager.unregisterNetworkCallback(networkCallback);
      } catch (RuntimeException ignored) {}
    }
    // Clears every task posted on the activity handler, covering overlay, loading and pause tasks.
    mainHandler.removeCallbacksAndMessages(null);
    if (loadingOverlay != null) {
      loadingOverlay.setVisibility(View.GONE);
      loadingOverlay.mainHandler.removeCallbacksAndMessages(null);
    }
    // Stop long-lived views and workers before the activity goes away.
    if (homeView != null) {
      homeView.paused = true;
      homeView.catalogueLoader.close();
      RequestTimeout timeout = homeView.doubleTapTracker;
      timeout.label = null;
      timeout.elapsedMillis = 0L;
      homeView.drawsRequestId++;
      homeView.accountRequestId++;
      homeView.drawsPage.cancel();
      homeView.messagesPage.cancel();
      homeView.scrollByKey.clear();
      homeView.drawExecutor.shutdownNow();
      homeView.accountExecutor.shutdownNow();
      homeView.drawListExecutor.shutdownNow();
      homeView.messageExecutor.shutdownNow();
      homeView.imageLoader.cancelAll();
      homeView.mainHandler.removeCallbacksAndMessages(null);
    }
    if (overlay != null) overlay.close();
    if (eventView != null) {
      eventView.released = true;
      eventView.attemptCount++;
      eventView.stage.finish();
      ShimmerDrawable.removeShimmerTree(eventView.content);
      eventView.mainHandler.removeCallbacksAndMessages(null);
      eventView.singleExecutor.shutdownNow();
      eventView.workerPool.shutdown();
      if (eventView.dialog != null) eventView.dialog.dismiss();
    }
    if (customerView != null) {
      UpdateChecker2 loader = customerView.versionPanel;
      loader.disabled = true;
      loader.requestId++;
      Call call = (Call) loader.dispatcher.call;
      if (call != null) call.cancel();
      loader.executor.shutdownNow();
      loader.mainHandler.removeCallbacksAndMessages(null);
      customerView.detached = true;
      customerView.hide();
      customerView.cacheStore.cancelAll();
      customerView.backgroundExecutor.shutdownNow();
      customerView.mainHandler.removeCallbacksAndMessages(null);
    }
    if (analytics != null) {
      analytics.stopped = true;
      analytics.scheduler.shutdownNow();
      // The analytics queue is persisted while holding its lock, after the scheduler is shut down.
      synchronized (analytics.queue) {
        analytics.persistQueue();
      }
      analytics.api.cancel();
    }
    // The WebView is destroyed last, after detaching the message bridge and clearing history and
    // child views.
    if (webView != null && !webViewUnavailable) {
      if (webMessageBridge != null) webMessageBridge.detach();
      webView.stopLoading();
      webView.clearHistory();
      webView.removeAllViews();
      webView.destroy();
    }
    super.onDestroy();
  }

  /** Pick up deep-link and notification intents that arrive while the activity is up. */
  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so later getIntent() calls see this one.
    setIntent(intent);
    String startUrl = SiteUrls.normalize(intent.getDataString());
    if (startUrl != null) {
      if (analytics != null) analytics.captureAttribution(startUrl);
      // An explicit incoming link cancels any pending payment-return redirect before it is routed.
      returningFromPayment = false;
      String nativeRoute = Accounts.nativeRoute(startUrl);
      if (nativeRoute != null) navigateTo(nativeRoute, false);
      else handleLink(startUrl);
    }
    handleNotificationIntent(intent);
  }

  @Override
  public final void onPause() {
    // Marks a stored checkout owner completed, so the next onResume reports the payment return
    // once.
    if ((String) checkoutState.owner != null) checkoutState.completed = true;
    // Records when the pause started; onResume measures the gap against WEB_PAUSE_GRACE_MS.
    resumeThrottle.enabled = false;
    resumeThrottle.timestamp = SystemClock.elapsedRealtime();
    mainHandler.removeCallbacks(pauseTask);
    final AccountScreen customerScreen = customerView;
    if (customerScreen != null) {
      customerScreen.active = false;
      customerScreen.navigationStartNanos = 0L;
      customerScreen.mainHandler.removeCallbacks(customerScreen.paymentPollRunnable);
      customerScreen.mainHandler.removeCallbacks(customerScreen.refreshRunnable);
      // On account routes the wallet and payment data are marked stale and the pay button is
      // disabled until a refresh after resume.
      if (customerScreen.isAccountRoute()) {
        // Keep Pay disabled until the wallet is refreshed after resume.
        customerScreen.walletLoaded = false;
        customerScreen.paymentsLoaded = false;
        customerScreen.rechargeEnabled = false;
        View payButton = (Button) customerScreen.findViewWithTag("native-topup-pay");
        if (payButton != null) payButton.setEnabled(false);
      }
    }
    if (eventView != null) {
      eventView.active = false;
      eventView.pendingTrackStart = 0L;
      eventView.mainHandler.removeCallbacks(eventView.updateRunnable);
      eventView.mainHandler.removeCallbacks(eventView.checkRunnable);
    }
    if (homeView != null) {
      homeView.pendingRefresh = false;
      RequestTimeout timeout = homeView.doubleTapTracker;
      timeout.label = null;
      timeout.elapsedMillis = 0L;
      homeView.routeStartNanos = 0L;
      homeView.mainHandler.removeCallbacks(homeView.resumeRunnable);
      homeView.syncState();
    }
    if (overlay != null) overlay.visible = false;
    if (webView != null && !webViewUnavailable) webView.onPause();
    // Writes WebView cookies to storage so the session survives the process being killed while
    // paused.
    CookieManager.getInstance().flush();
    super.onPause();
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request 1903 re-syncs notification permission and redraws the notifications page if it is
    // showing.
    if (requestCode == 1903) {
      NotificationHelper.syncPermission(this, true);
      final AccountScreen customerState = customerView;
      if (customerState != null
          && "/account#notifications".equals(customerState.currentRoute)) {
        customerView.navigateTo("/account#notifications");
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    String returnedOwner = null;
    // Consumes the completed checkout owner exactly once and reports the return to analytics.
    if (checkoutState.completed) {
      returnedOwner = (String) checkoutState.owner;
      checkoutState.owner = null;
      checkoutState.completed = false;
    }
    if (returnedOwner != null && analytics != null) analytics.track(
        "payment_returned", customerView.currentRoute, returnedOwner, 0);
    if (analytics != null) analytics.scheduleFlush();
    NotificationHelper.syncPermission(this, false);
    long resumedAt = SystemClock.elapsedRealtime();
    resumeThrottle.enabled = true;
    long pausedAt = resumeThrottle.timestamp;
    // For example, a pause at 100,000 ms and a resume at 131,000 ms is 31,000 ms, which reaches
    // the 30 s grace and marks a refresh. The stored time is then reset to -1.
    if (pausedAt >= 0L && resumedAt - pausedAt >= WEB_PAUSE_GRACE_MS) {
      resumeThrottle.pending = true;
    }
    resumeThrottle.timestamp = -1L;
    // A payment return always refreshes, even when the throttle does not fire.
    boolean refresh = resumeThrottle.shouldFire(SystemClock.elapsedRealtime())
        || returnedOwner != null;
    if (homeView != null) homeView.refresh(refresh);
    if (overlay != null) overlay.visible = true;
    if (eventView != null) {
      eventView.active = true;
      eventView.mainHandler.removeCallbacks(eventView.updateRunnable);
      if (!eventView.released) eventView.mainHandler.post(eventView.updateRunnable);
    }
    // The refresh goes to the visible account screen first, then the event page. The WebView is
    // reached only when neither is showing.
    if (customerView != null && customerView.getVisibility() == View.VISIBLE) {
      customerView.onResume(refresh);
      return;
    }
    if (eventView != null && eventView.getVisibility() == View.VISIBLE) {
      eventView.refresh(refresh);
      return;
    }
    if (webView != null && !webViewUnavailable) {
      // A pending payment return reopens the checkout return URL through handleLink. Both fields
      // are cleared first so it happens only once.
      if (returningFromPayment && checkoutReturnUrl != null) {
        returningFromPayment = false;
        String returnUrl = checkoutReturnUrl;
        checkoutReturnUrl = null;
        handleLink(returnUrl);
        return;
      }
      // Only a visible site page is resumed and receives the valrero:app-resume event.
      if (homeView.getVisibility() != View.VISIBLE
          && SiteUrls.isSiteHost(webView.getUrl())) {
        webView.onResume();
        webView.evaluateJavascript(
            "window.dispatchEvent(new Event('valrero:app-resume'))", null);
      }
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    outState.putString("nativeCheckoutReturn", (String) checkoutState.owner);
    outState.putString("pendingNotification", pendingNotificationId);
    // The top frame is refreshed before serialization so the saved stack carries the current
    // scroll and selection.
    updateTopEntry();
    String stackSnapshot = "";
    // If serialization fails, an empty string is saved; onCreate then fails to parse it and keeps
    // the default stack.
    try {
      JSONArray array = new JSONArray();
      ArrayList frames = (ArrayList) navigationStack.state;
      for (Object frame : frames) {
        array.put(((NavEntry) frame).toJson());
      }
      stackSnapshot = new JSONObject().put("version", 1).put("frames", array).toString();
    } catch (Exception ignored) {}
    outState.putString("nativeNavigationStack", stackSnapshot);
    AccountScreen customerRoot = customerView;
    // An account draft is saved only while the account screen is visible with a route. It includes
    // form and dialog fields, plus the OTP or mobile phase when that step is on screen, and is
    // sanitized before storing.
    if (customerRoot.getVisibility() == View.VISIBLE
        && !customerRoot.currentRoute.isEmpty()) {
      outState.putString("customerSelectedPackage", customerRoot.selectedPackageCode);
      outState.putInt("customerScroll", customerRoot.scrollView.getScrollY());
      JSONObject fields = new JSONObject();
      AccountScreen.collectFormValues(customerRoot.contentLayout, fields);
      if (customerRoot.formDialog != null && customerRoot.formDialog.isShowing()) {
        AccountScreen.collectFormValues(customerRoot.formDialog.getWindow().getDecorView(), fields);
      }
      String restoreOwner = customerRoot.userAccount != null
          ? customerRoot.userAccount.optString("userNo") : "";
      JSONObject draft = AccountScreen.jsonOf(
          "schema", 1, "at", System.currentTimeMillis(), "route", customerRoot.currentRoute,
          "owner", restoreOwner,
          "selection", customerRoot.selectedPackageCode, "fields", fields);
      View otpStep = customerRoot.contentLayout.findViewWithTag("native-login-otp");
      // The OTP step is saved only when no request is in flight; otherwise the draft falls back to
      // the mobile phase if that field is present.
      if (otpStep != null && !customerRoot.busy) AccountScreen.mergeJson(draft,
          AccountScreen.jsonOf("phase", "otp", "request", customerRoot.pendingRequest,
              "mobile", customerRoot.prefilledMobile, "sent", customerRoot.otpSentAt,
              "resendAt", customerRoot.resendAt, "linking", customerRoot.mobileLinkMode));
      else if (customerRoot.contentLayout.findViewWithTag("Mobile number") != null)
        AccountScreen.mergeJson(draft,
            AccountScreen.jsonOf("phase", "mobile", "linking", customerRoot.mobileLinkMode));
      if (!customerRoot.busy && (customerRoot.activeDialog == null
          || !customerRoot.activeDialog.isShowing()) && customerRoot.formDialog != null
          && customerRoot.formDialog.isShowing())
        AccountScreen.mergeJson(draft, AccountScreen.jsonOf("form", customerRoot.formKind));
      JSONObject safeDraft = SupportFormState.sanitizeState(
          draft.toString(), System.currentTimeMillis());
      if (safeDraft != null) outState.putString("customerDraft", safeDraft.toString());
    }
    ClickOwner eventRoot = eventView;
    JSONObject continuation = null;
    // The active handoff is saved with its owner number, so onCreate can offer it back to the
    // event page.
    try { if (eventRoot.getActiveHandoff() != null) continuation = new JSONObject()
          .put("handoff", eventRoot.getActiveHandoff()).put("ownerUserNo", eventRoot.handoffOwnerNo); }
    catch (Exception ignored) {}
    if (continuation != null) outState.putString("nativeContinuation",
        continuation.toString());
    outState.putString("nativeTopupIntent", topUpIntent);
    if (customerRoot != null
        && customerRoot.getVisibility() == View.VISIBLE) {
      outState.putString("nativeCustomerRoute", customerRoot.currentRoute);
    }
    if (!webViewUnavailable) webView.saveState(outState);
    outState.putString("checkoutReturnUrl", checkoutReturnUrl);
    outState.putBoolean("returningFromPayment", returningFromPayment);
    // showingWeb is true whenever the storefront is hidden, including on the event or account
    // screens. onCreate checks the saved account and detail routes before this flag.
    outState.putBoolean("showingWeb", homeView.getVisibility() != View.VISIBLE);
    if (eventView.getVisibility() == View.VISIBLE) {
      DeepLinkTarget target = eventView.route;
      outState.putString("nativeDetailRoute", target != null ? target.target : null);
      outState.putInt("nativeDetailQuantity", eventView.readQuantity());
    }
    outState.putString("nativeRoute", homeView.currentRoute);
    outState.putString("nativeParentRoute", homeView.previousRoute);
    outState.putString("nativeReturnRoute", rootRoute);
    outState.putInt("nativeWebBoundary", webBoundary);
    // The home grid's first visible position is stored for the plain storefront restore path in
    // onCreate.
    outState.putInt("nativeGridPosition", homeView.drawGrid.getFirstVisiblePosition());
    super.onSaveInstanceState(outState);
  }
}
