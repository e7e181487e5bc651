/*
 * Builds and runs a native account area as one vertical view: a header bar above a pull-to-refresh
 * scroll view whose content column is rebuilt for each route, such as sign-in and OTP, wallet
 * top-up, withdrawals, legal pages, draw lists and notifications. loadRoute picks a page by route
 * prefix and either reuses a short-lived cache of built views or starts background requests.
 * fetchAsync runs one request at a time on a three-thread pool and hands results back through task
 * objects. Work captures requestGeneration, navigationCounter and the signed-in account key when
 * it starts, so checks such as those in onLoadResult and onGoogleConfigLoaded can drop results
 * after navigation, hiding or an account change. finishLoad ends each load: it swaps in or rolls
 * back a page rebuilt off-screen, reopens a saved form and reschedules any refresh queued
 * meanwhile.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.valrero.app.MainActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountScreen extends LinearLayout {
  /**
   * Delay before the first status poll of a newly tracked payment intent; trackPaymentIntent
   * passes it to schedulePaymentPoll.
   */
  private static final long INITIAL_PAYMENT_POLL_DELAY_MS = 2500;
  /**
   * onResume schedules a reload of a non-account page once lastLoadTime is at least this old, 30
   * s.
   */
  private static final long PAGE_REFRESH_STALE_MS = 30000;
  /**
   * On the download route, onResume refreshes the wallet header once lastRefreshTime is at least
   * this old.
   */
  private static final long RETURN_REFRESH_STALE_MS = 30000;
  /**
   * Retry interval: maybeReloadRoute reposts itself after this delay while a request, wallet load,
   * poll, dialog or saved screen is in the way, and finishLoad uses it for a refresh queued during
   * a load.
   */
  private static final long PAGE_REFRESH_DELAY_MS = 500;
  /**
   * Top-up packages cached on disk are used only while their "at" stamp is at most one day old.
   */
  private static final long PACKAGE_CACHE_MAX_AGE_MS = 86400000;
  /**
   * Length of the window opened by trackPaymentIntent for polling one payment intent, three
   * minutes from the time it is first tracked.
   */
  private static final long PAYMENT_POLL_WINDOW_MS = 180000;
  /**
   * After this delay startGoogleSignIn's posted GoogleTimeout runs if the sign-in configuration
   * had not arrived when the button was tapped.
   */
  private static final long GOOGLE_CREDENTIAL_TIMEOUT_MS = 15000;
  public boolean walletLoaded;
  public TextView formStatusView;
  public boolean paymentsLoaded;
  public JSONObject pendingForm;
  public boolean hasSelectedPackage;
  public JSONObject pendingDeliveryForm;
  public boolean packagesLoaded;
  public JSONObject pendingRefundForm;
  public boolean mobileLinkMode;
  public JSONObject userAccount;
  public long otpSentAt;
  /**
   * Incremented by loadRoute and hide, and by onLoadResult on an account change or a 401. Work
   * started earlier carries the old value, so comparisons like those in onLoadResult and
   * onGoogleConfigLoaded ignore its results.
   */
  public int requestGeneration;
  /**
   * True while a fetchAsync request runs; fetchAsync, confirmDialog and startGoogleSignIn return
   * at once while it is set, and setBusy disables every action button for its duration.
   */
  public boolean busy;
  public boolean detached;
  public boolean rechargePollStarted;
  public long resendAt;
  public AlertDialog activeDialog;
  public AlertDialog formDialog;
  public GoogleAuthRequest googleAuthRequest;
  public Button fallbackOtpButton;
  public boolean googleFallbackVisible;
  public int navigationCounter;
  public long rechargeDeadline;
  public long paymentPollDeadline;
  public int pollAttempts;
  public boolean paymentPollEnabled;
  public boolean rechargeEnabled;
  public boolean loadingInProgress;
  public long lastLoadTime;
  public int routeRequestCount;
  public boolean stale;
  public boolean refreshScheduled;
  public boolean routeLoading;
  public long lastRefreshTime;
  public boolean sessionExpired;
  public boolean restoringState;
  public long navigationStartNanos;
  /**
   * Non-null while maybeReloadRoute rebuilds the page off-screen: it holds the page still on
   * screen so finishLoad can show the new one or put this one back.
   */
  public SavedScreen savedScreenState;
  /**
   * True only while the three-part wallet load of the top-up page runs: loadRoute sets it and
   * onLoadResult clears it once all parts are in or the account changes.
   */
  public boolean walletShown;
  /**
   * Three threads, so the session, payments and packages requests of the top-up page can run side
   * by side.
   */
  public final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(3);
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Buttons whose enabled state setBusy controls; every rebuild of the content clears this list.
   */
  public final ArrayList<Button> actionButtons = new ArrayList<>();
  public String lastWalletKey = "";
  public String lastWalletText = "";
  public String pendingTopUpTarget = "";
  public String packageKey = "";
  public String pendingButtonLabel = "";
  public String currentRoute = "";
  public String pendingRequest = "";
  public String selectedPackageCode = "";
  public String payAmountPaisa = "0";
  public String prefilledMobile = "";
  public JSONArray packageList = new JSONArray();
  public JSONArray paymentList = new JSONArray();
  public String returnIntentKey = "";
  public String pendingPaymentIntent = "";
  public String pendingPaymentUserKey = "";
  public String lastPaymentIntent = "";
  public boolean active = true;
  /**
   * Last scroll offset per route, written when a page is left or refreshed.
   */
  public final HashMap<String, Integer> scrollPositions = new HashMap<>();
  /**
   * Built pages kept for quick return, keyed by route in insertion order, so the first key is the
   * oldest; saveCurrentScreen evicts from the front once there are more than six.
   */
  public final LinkedHashMap<String, CachedScreen> cachedScreens = new LinkedHashMap<>();
  /**
   * Buttons that stay disabled even when not busy; updatePayButton adds the pay button here while
   * no package is selected during the wallet load.
   */
  public final HashSet<Button> disabledButtons = new HashSet<>();
  public final PageAction paymentPollRunnable = new PageAction(this, 19);
  public String walletOwner = "";
  public final PageAction refreshRunnable = new PageAction(this, 20);
  public String formKind = "";
  public final UpdateChecker2 versionPanel;
  public final MainActivity activity;
  public final CheckoutHelper session;
  public final ApiClient sessionToken;
  public final SignInSession authClient;
  public final AppShellController secureStore;
  public final ImageLoader cacheStore;
  public final SharedHeaderView headerBar;
  public final ScrollView scrollView;
  /**
   * Not final: maybeReloadRoute swaps in a fresh column for an off-screen rebuild, and
   * restoreSavedScreen or finishLoad can put the saved one back; titleView and statusView are
   * swapped the same way.
   */
  public LinearLayout contentLayout;
  public final PullRefreshLayout pullRefresh;
  public TextView titleView;
  public TextView statusView;

  public AccountScreen(MainActivity wrapper, CheckoutHelper root) {
    super(wrapper);
    sessionToken = new ApiClient(new TelemetryStore(8));
    authClient = new SignInSession(wrapper);
    versionPanel = new UpdateChecker2(wrapper);
    activity = wrapper;
    session = root;
    // Secure storage is rooted in the no-backup files directory.
    secureStore = new AppShellController(wrapper.getNoBackupFilesDir());
    cacheStore = new ImageLoader(PublicAssetCache.getInstance(new File(wrapper.getCacheDir(), "public-assets-v1")));
    setOrientation(VERTICAL);
    setBackgroundColor(0xfff3f6fa);
    headerBar = new SharedHeaderView(wrapper,
        new HeaderAction(root, 1),
        new DispatchTask(this, root, sessionToken, 8),
        new HeaderAction(root, 2));
    addView(headerBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(62)));
    scrollView = new ScrollView(wrapper);
    scrollView.setFillViewport(true);
    contentLayout = newColumn();
    contentLayout.setPadding(dp(16), dp(18), dp(16), dp(32));
    scrollView.addView(contentLayout);
    pullRefresh = new PullRefreshLayout(wrapper, scrollView,
        new PullAction(this, 0), new PullAction(this, 1), new PageAction(this, 21));
    addView(pullRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    // The title and status views are created here but attached to the content column only by
    // loadRoute or beginCard.
    titleView = newText(28, "", true);
    titleView.setPadding(0, dp(2), 0, dp(12));
    statusView = newText(14, "", false);
    statusView.setGravity(Gravity.CENTER);
    statusView.setTag("native-customer-status");
    // Stays hidden until the first loadRoute makes it visible.
    setVisibility(GONE);
  }

  /**
   * Arguments alternate key, value: jsonOf("data", list, "recharge_enabled", true) gives {"data":
   * list, "recharge_enabled": true}. Keys go through String.valueOf. An odd count fails on the
   * missing value and, like any put failure, comes out as IllegalArgumentException.
   */
  public static JSONObject jsonOf(Object... values) {
    JSONObject object = new JSONObject();
    try {
      for (int i = 0; i < values.length; i += 2) {
        object.put(String.valueOf(values[i]), values[i + 1]);
      }
      return object;
    } catch (Exception invalidAppStructure) {
      throw new IllegalArgumentException(invalidAppStructure);
    }
  }

  /**
   * Copies every key of additions into target, overwriting equal keys; an error stops the copy
   * without notice, leaving the keys copied so far.
   */
  public static void mergeJson(JSONObject target, JSONObject additions) {
    try {
      Iterator<String> keys = additions.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        target.put(key, additions.get(key));
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * The first matching rule wins, so path prefixes like "/login" are tested before fragments:
   * "/account#top-up" gives "Add money", and "/account" with no listed fragment falls to the
   * default title. Legal routes take their title from the slug: "/legal/terms-of-use" becomes
   * "terms of use", then "Terms of use" through humanizeSlug.
   */
  public static String routeTitle(String route) {
    if (route.startsWith("/login")) return "Sign in";
    if (route.contains("#top-up")) return "Add money";
    if (route.contains("#withdrawal-history")) return "Withdrawal history";
    if (route.contains("#withdrawals")) return "Withdraw";
    if (route.contains("#payment-history")) return "Payment history";
    if (route.contains("#wallet-history")) return "Wallet history";
    if (route.contains("#participations")) return "My entries";
    if (route.contains("#prizes")) return "My prizes";
    if (route.contains("#support")) return "Help and support";
    if (route.contains("#profile") || route.contains("#identity")) return "Account settings";
    if (route.startsWith("/verify")) return "Check a draw";
    if (route.startsWith("/users")) return "Player profile";
    if (route.startsWith("/messages")) return "Messages";
    if (route.startsWith("/draws")) return "Draw results";
    if (route.startsWith("/legal/")) return humanizeSlug(route.substring(7).replace('-', ' '));
    return "Prizeplay";
  }

  public boolean isDownloadRoute() {
    return currentRoute.equals("/download") || currentRoute.equals("/account#version");
  }

  /**
   * Null or empty becomes an em dash. Otherwise underscores become spaces, a space goes between a
   * lower-case letter and a following capital, and only the first character is capitalized:
   * "regulatory_status" gives "Regulatory status", "bankName" gives "Bank Name".
   */
  public static String humanizeSlug(String value) {
    if (value == null || value.isEmpty()) return "—";
    String spaced = value.replace('_', ' ').replaceAll("([a-z])([A-Z])", "$1 $2");
    return Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
  }

  public static String urlEncode(String value) {
    // Encodes as form data in UTF-8, so a space becomes '+'; if encoding throws, the fallback is
    // the encoded form of "/account".
    try { return URLEncoder.encode(value, "UTF-8"); } catch (Exception ignored) { return "%2Faccount"; }
  }

  public static String nextBeforeId(ApiResponse p) {
    // Reads the cursor for the next page from the response's pagination object; a missing field
    // gives an empty string.
    return p.json.optJSONObject("pagination").optString("nextBeforeId");
  }

  /**
   * Single-flight: while a request is running a second call is ignored, not queued. The generation
   * and account key are read before setBusy and go to TaskRunnable with the fetch and UI steps, so
   * its result can be matched against the page and account current when it returns. "Please wait…"
   * is shown only for requests the user started, not during a route load or pull refresh, which
   * have their own indicators.
   */
  public void fetchAsync(ResultFetcher task, ApiCall ui) {
    if (busy) return;
    int generation = requestGeneration;
    String owner = sessionToken.accountKey();
    setBusy(true);
    if (!routeLoading && !pullRefresh.refreshing) showStatus("Please wait…");
    backgroundExecutor.execute(new TaskRunnable(this, task, generation, owner, ui));
  }

  /**
   * Builds the sign-in card: a Google button, a hidden fallback button, an "or" divider, the
   * mobile field and Get OTP, then the legal text and links below the card. The flag selects link
   * mode and is kept in mobileLinkMode. prepareGoogleSignIn is called while building, so the
   * configuration request is already under way before the user taps the Google button.
   */
  public void showLoginScreen(boolean mobileNumber) {
    mobileLinkMode = mobileNumber;
    LinearLayout card = beginCard(mobileNumber ? "Link mobile" : "Sign in");
    Button google = addButton(card, "Continue with Google", new DeferredAction(this, mobileNumber, 1));
    ViewUtils.applyStyle(google, 3);
    google.setTextColor(0xff1f1f1f);
    google.setBackground(ViewUtils.roundedBackground(activity, 0xffffffff, 8, 0xff747775));
    google.setTag("native-google-signin");
    Drawable icon = activity.getDrawable(2131230838);
    int size = dp(20);
    // The icon is drawn 20dp wide with its height scaled by the drawable's own aspect ratio; a
    // 24×24 drawable gives 20dp by 20dp.
    icon.setBounds(0, 0, size, Math.round(size * (float) icon.getIntrinsicHeight() / icon.getIntrinsicWidth()));
    google.setCompoundDrawablesRelative(icon, null, null, null);
    google.setCompoundDrawablePadding(dp(10));
    google.setPaddingRelative(dp(12), dp(11), dp(12), dp(11));
    google.setTextSize(14);
    fallbackOtpButton = new Button(activity);
    fallbackOtpButton.setText("Use mobile OTP instead");
    fallbackOtpButton.setTag("native-google-fallback");
    ViewUtils.applyStyle(fallbackOtpButton, 4);
    // Hidden here; setBusy shows it whenever googleFallbackVisible is set, which startGoogleSignIn
    // does before waiting for the configuration.
    fallbackOtpButton.setVisibility(GONE);
    card.addView(fallbackOtpButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    fallbackOtpButton.setOnClickListener(new ViewClickListener(0, this));
    LinearLayout divider = new LinearLayout(activity);
    divider.setGravity(Gravity.CENTER_VERTICAL);
    // Three cells: i = 0 and i = 2 are 1dp lines sharing the free width equally, and i = 1 is the
    // "or" label between them.
    for (int i = 0; i < 3; i++) {
      if (i == 1) {
        TextView label = newText(13, "or", false);
        label.setPadding(dp(12), dp(12), dp(12), dp(12));
        divider.addView(label);
      } else {
        View line = new View(activity);
        line.setBackgroundColor(0xffdfe7ed);
        divider.addView(line, new LayoutParams(0, dp(1), 1));
      }
    }
    card.addView(divider);
    EditText mobile = addInputField(card, "Mobile number", "10-digit mobile number", InputType.TYPE_CLASS_PHONE);
    // The prefill comes from showMobileLogin, which takes it from a saved pending form; otherwise
    // it is empty.
    mobile.setText(prefilledMobile);
    addButton(card, "Get OTP", new ButtonActionTask(this, mobile, mobileNumber, 0));
    prepareGoogleSignIn(mobileNumber);
    TextView legal = newText(12, "By continuing, you agree to the Terms of Use and Privacy Policy.", false);
    legal.setGravity(Gravity.CENTER);
    legal.setPadding(dp(6), dp(16), dp(6), dp(4));
    contentLayout.addView(legal);
    LinearLayout links = new LinearLayout(activity);
    links.addView(newLinkText(new PageAction(this, 22), "Terms of Use"),
            new LayoutParams(0, dp(44), 1));
    links.addView(newLinkText(new PageAction(this, 23), "Privacy Policy"),
            new LayoutParams(0, dp(44), 1));
    contentLayout.addView(links);
  }

  /**
   * Shown by showMobileLogin when a saved pending form still holds an OTP request, after
   * pendingRequest, otpSentAt and resendAt have been restored from it.
   */
  public void showOtpScreen(boolean mobileNumber) {
    mobileLinkMode = mobileNumber;
    LinearLayout card = beginCard("Enter OTP");
    showStatus("OTP sent to your mobile. Never share it.");
    EditText otp = addInputField(card, "OTP", "Enter code", InputType.TYPE_CLASS_NUMBER);
    otp.setTag("native-login-otp");
    otp.setGravity(Gravity.CENTER);
    otp.setLetterSpacing(.18f);
    addButton(card, "Verify & continue", new ButtonActionTask(this, otp, mobileNumber, 1));
    ViewUtils.applyStyle(addButton(card, "Resend OTP", new PageAction(this, 26)), 4);
    ViewUtils.applyStyle(addButton(card, "Change mobile number", new PageAction(this, 27)), 4);
  }

  /**
   * Clears the content column and its action buttons and moves the shared title and status views
   * into a new centred card, so messages from showStatus appear inside the card. Callers add their
   * fields below the status line.
   */
  public LinearLayout beginCard(String title) {
    ViewUtils.detachFromParent(titleView);
    ViewUtils.detachFromParent(statusView);
    contentLayout.removeAllViews();
    actionButtons.clear();
    LinearLayout card = newColumn();
    card.setPadding(dp(22), dp(22), dp(22), dp(20));
    card.setBackground(ViewUtils.roundedBackground(activity, 0xffffffff, 16, 0xffdfe7ed));
    // Width is 400dp, or the screen width less 32dp when that is narrower, matching the 16dp side
    // padding of the content column; on a 360dp-wide screen the card is 328dp.
    LayoutParams cardParams = new LayoutParams(Math.min(dp(400), getResources().getDisplayMetrics().widthPixels - dp(32)), LayoutParams.WRAP_CONTENT);
    cardParams.gravity = Gravity.CENTER_HORIZONTAL;
    cardParams.topMargin = dp(12);
    contentLayout.addView(card, cardParams);
    titleView.setText(title);
    titleView.setTextSize(24);
    titleView.setPadding(0, 0, 0, dp(16));
    card.addView(titleView);
    card.addView(statusView);
    return card;
  }

  /**
   * Finds the old button through its tag, which addButton sets to the label. A new one is added
   * only when pagination.hasMore is true, so the last page leaves none.
   */
  public void addLoadMore(ApiResponse response, Runnable action) {
    // The previous page's button goes once its next page arrives.
    View previous = contentLayout.findViewWithTag("Load more");
    if (previous != null) { ViewUtils.detachFromParent(previous); actionButtons.remove(previous); }
    JSONObject pagination = response.json.optJSONObject("pagination");
    if (pagination != null && pagination.optBoolean("hasMore")) addButton(contentLayout, "Load more", action);
  }

  /**
   * A confirm click on a recharge POST is logged before the sign-in check, so it is recorded even
   * when the submission is then refused. The request carries the userNo of the account loaded on
   * screen; with no account loaded nothing is sent and a status message is shown.
   */
  public void submitForm(String method, String path, JSONObject body, ApiCall ui) {
    if ("POST".equals(method) && "/api/v1/recharges".equals(path)) {
      String route = currentRoute;
      NativeAnalytics logger = ((MainActivity) session.target).analytics;
      if (logger != null) logger.track("payment_confirm_clicked", route, null, 0);
    }
    if (userAccount == null) {
      showStatus("Sign in again before submitting.");
      return;
    }
    String owner = userAccount.optString("userNo");
    fetchAsync(new RequestController(this, owner, method, path, body, 2), ui);
  }

  /**
   * Opens the support request dialog; attachDialogStatus registers it as the form dialog and puts
   * a status line at its top. Send is given no listener here; SupportDialogShowListener receives
   * the dialog, the fields and the category list once it is shown.
   */
  public void showSupportForm() {
    formKind = "support";
    LinearLayout form = newColumn();
    Spinner spinner = new Spinner(activity);
    spinner.setTag("Support category");
    String[] categories = {"account", "payment", "participation", "prize", "other"};
    spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, categories));
    form.addView(spinner);
    // Restores a saved category: collectFormValues stores the spinner position as a string, and
    // only "0" to "4", the five entries here, are accepted.
    if (hasPendingForm()) {
      String category = pendingForm.optJSONObject("fields").optString("Support category");
      if (category.matches("[0-4]")) spinner.setSelection(Integer.parseInt(category));
    }
    EditText subject = addInputField(form, "Subject", "What do you need help with?", InputType.TYPE_CLASS_TEXT);
    EditText related = addInputField(form, "Related number (optional)", "Order or event number", InputType.TYPE_CLASS_TEXT);
    EditText description = addInputField(form, "Description", "Describe the problem",
        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("New support request").setView(wrapInScroll(form))
        .setNegativeButton("Cancel", null).setPositiveButton("Send", null).create();
    attachDialogStatus(dialog, form);
    dialog.setOnShowListener(new SupportDialogShowListener(this, dialog, subject, description, related, spinner, categories));
    dialog.show();
    ViewUtils.styleDialog(dialog);
  }

  /**
   * Handles the configuration request only if it is still the current one for this generation and
   * account; any other result just clears busy and hides the fallback. A usable result must be
   * successful, enabled and name the expected client id; then a credential sign-in starts with the
   * server nonce, and GoogleSignInHandler gets the generation, navigationCounter and link mode.
   * Any failure hides the fallback button, clears busy and shows the error text or a default
   * message.
   */
  public void onGoogleConfigLoaded(GoogleAuthRequest request) {
    if (googleAuthRequest == request && request.generation == requestGeneration && request.owner.equals(sessionToken.accountKey())) {
      // Cleared before use, so the next prepareGoogleSignIn fetches a fresh configuration and
      // nonce.
      googleAuthRequest = null;
      boolean linkMode = request.linkMode;
      try {
        Exception error = request.error;
        if (error != null) throw error;
        ApiResponse response = request.response;
        checkResponse(response);
        if (!response.getData().optBoolean("enabled")) {
          throw new IllegalStateException("Google sign-in is unavailable. Please use mobile OTP.");
        }
        // A configuration whose clientId differs from the client id held in this class is rejected
        // instead of used.
        if (!"YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com".equals(response.getData().optString("clientId"))) {
          throw new IllegalStateException("Google sign-in configuration changed. Update the app or use mobile OTP.");
        }
        int generation = requestGeneration;
        int attempt = navigationCounter;
        logLoginEvent("login_google_ready");
        setBusy(true);
        showStatus("Choose your Google account…");
        authClient.startCredentialSignIn(response.getData().getString("nonce"),
            new GoogleSignInHandler(this, generation, attempt, linkMode));
        return;
      } catch (Exception e) {
        googleFallbackVisible = false;
        setBusy(false);
        logLoginEvent("login_google_failed");
        showStatus(e.getMessage() == null ? "Google sign-in is unavailable. Please try again or use mobile OTP." : e.getMessage());
        return;
      }
    }
    googleFallbackVisible = false;
    setBusy(false);
  }

  /**
   * Runs from refreshRunnable or onResume to refresh the current page without leaving it. Nothing
   * happens unless the view is attached, active, visible and a refresh was asked for; login pages
   * are never refreshed.
   */
  public void maybeReloadRoute() {
    mainHandler.removeCallbacks(refreshRunnable);
    if (detached || !active || getVisibility() != VISIBLE || !refreshScheduled) return;
    // While anything visible to the user is in progress the refresh waits and retries every 500ms;
    // refreshScheduled stays set so the request is not lost.
    if (busy || walletShown || paymentPollEnabled || savedScreenState != null
        || activeDialog != null && activeDialog.isShowing() || formDialog != null && formDialog.isShowing()) {
      mainHandler.postDelayed(refreshRunnable, PAGE_REFRESH_DELAY_MS);
      return;
    }
    refreshScheduled = false;
    if (currentRoute.startsWith("/login")) return;
    // The account changed since this page loaded: cached pages belonged to the previous account,
    // so all are dropped and the route reloads in full.
    if (!walletOwner.equals(sessionToken.accountKey())) {
      cachedScreens.clear();
      navigateTo(currentRoute);
      return;
    }
    // Account and top-up pages refresh in place; the tapped package goes to pendingTopUpTarget so
    // renderTopUp can choose it again.
    if (isAccountRoute()) {
      routeLoading = true;
      restoringState = true;
      pendingTopUpTarget = selectedPackageCode;
      loadRoute(currentRoute, true);
      return;
    }
    // Pages with text inputs are not rebuilt, which would lose typed text; a request through
    // ScreenActionHandler runs instead. Signed-out users outside /account get no refresh at all.
    if (hasEditText(contentLayout)) {
      if (sessionToken.accountKey().isEmpty() && !currentRoute.startsWith("/account")) return;
      routeLoading = true;
      fetchAsync(new ScreenActionHandler(this, 21), new ScreenActionHandler(this, 22));
      return;
    }
    // The current page stays on screen while a fresh copy is built off-screen.
    SavedScreen checkpoint = new SavedScreen(this);
    ArrayList savedButtons = checkpoint.buttons;
    // The old page's buttons are disabled so it cannot be used while its replacement loads.
    for (int i = 0; i < savedButtons.size(); i++) ((Button) savedButtons.get(i)).setEnabled(false);
    // The new column is not attached to the scroll view; finishLoad attaches it, or puts the saved
    // page back if the refresh fails.
    contentLayout = newColumn();
    contentLayout.setPadding(dp(16), dp(18), dp(16), dp(32));
    titleView = newText(28, "", true);
    titleView.setPadding(0, dp(2), 0, dp(12));
    statusView = newText(14, "", false);
    statusView.setGravity(Gravity.CENTER);
    statusView.setTag("native-customer-status");
    savedScreenState = checkpoint;
    routeLoading = true;
    stale = false;
    restoringState = true;
    pendingTopUpTarget = selectedPackageCode;
    // The current offset is stored so the rebuilt page can return to the same place.
    scrollPositions.put(currentRoute, checkpoint.scrollY);
    loadRoute(currentRoute, true);
  }

  /**
   * Entry point for showing a route. It clears all per-page state, bumps the generation, tries the
   * page cache, then dispatches by route prefix; most branches end with a background request whose
   * result calls finishLoad. retainWallet is true for in-place refreshes: the scroll position is
   * kept and the current page is not saved into the cache.
   */
  public void loadRoute(String route, boolean retainWallet) {
    navigationStartNanos = System.nanoTime();
    versionPanel.headerLayout = null;
    versionPanel.contentLayout = null;
    // A saved form that belongs to another route is dropped before anything reads it.
    discardMismatchedForm(route);
    if (!retainWallet) saveCurrentScreen();
    resetPaymentPoll();
    stale = false;
    sessionExpired = false;
    walletOwner = sessionToken.accountKey();
    lastLoadTime = SystemClock.elapsedRealtime();
    loadingInProgress = true;
    // restoringState is set only by maybeReloadRoute, so a normal navigation resets the pull
    // gesture and forgets any package waiting to be chosen again.
    if (!restoringState) {
      pullRefresh.resetPull();
      pendingTopUpTarget = "";
    }
    // Bumping both counters makes checks against the old values reject results of work started for
    // the previous page.
    requestGeneration++;
    navigationCounter++;
    googleFallbackVisible = false;
    authClient.invalidate();
    sessionToken.notifyPendingCalls();
    // busy is cleared directly instead of through setBusy, since the buttons setBusy would update
    // are cleared below.
    busy = false;
    walletShown = false;
    walletLoaded = false;
    paymentsLoaded = false;
    currentRoute = route;
    actionButtons.clear();
    disabledButtons.clear();
    contentLayout.removeAllViews();
    clearStatus();
    setVisibility(VISIBLE);
    if (!retainWallet) scrollView.scrollTo(0, 0);
    userAccount = null;
    ViewUtils.detachFromParent(titleView);
    ViewUtils.detachFromParent(statusView);
    titleView.setText(route.startsWith("/draw-history?") ? "Draw history" : routeTitle(route));
    titleView.setTextSize(28);
    contentLayout.addView(titleView);
    contentLayout.addView(statusView);
    rechargePollStarted = false;
    // Entries matched by KeyFilterPredicate are removed before the lookup.
    cachedScreens.entrySet().removeIf(new KeyFilterPredicate(this, 1));
    CachedScreen cachedScreen = cachedScreens.get(route);
    // A cached page is used only on a normal navigation, and only if it was saved under 30 s ago
    // and not stamped in the future, which guards against the wall clock moving back. Its views
    // move under the fresh title and status, and a task is posted to the scroll view so it runs
    // after layout.
    if (!restoringState && cachedScreen != null
            && System.currentTimeMillis() - cachedScreen.savedAt < 30000L
            && System.currentTimeMillis() >= cachedScreen.savedAt) {
      userAccount = cachedScreen.account;
      actionButtons.addAll(cachedScreen.buttons);
      headerBar.setButtonText(cachedScreen.headerTitle);
      ArrayList cachedViews = cachedScreen.views;
      for (int i = 0; i < cachedViews.size(); i++) {
        View cachedView = (View) cachedViews.get(i);
        ViewUtils.detachFromParent(cachedView);
        contentLayout.addView(cachedView);
      }
      scrollView.post(new ActionTask(this, route, 5));
      logNavigation(true);
      return;
    }
    if (sessionToken.accountKey().isEmpty()) headerBar.setButtonText("Sign in");
    // The header wallet is refreshed separately for these routes; the top-up page reads the
    // session itself in its three-part load.
    if (isDownloadRoute() || route.equals("/account#notifications") || (!route.startsWith("/account") && !route.startsWith("/messages"))) refreshWallet();
    if (route.startsWith("/login")) {
      showMobileLogin(false);
      // The login page has nothing more to load: a sign-in that follows must not count as an
      // account change during the load.
      loadingInProgress = false;
      logNavigation(true);
      return;
    }
    if (route.startsWith("/legal/") || route.equals("/service-notice")) {
      // "/service-notice" maps to one fixed page; legal routes use the path after "/legal/", so
      // "/legal/privacy?x=1" gives "privacy", as getPath drops the query.
      String page = route.equals("/service-notice") ? "regulatory-status" : URI.create(route).getPath().substring(7);
      fetchAsync(new ApiTask(this, page, 9), new ScreenActionHandler(this, 27));
      return;
    }
    if (route.startsWith("/verify")) {
      EditText issue = addInputField(contentLayout, "Event number", "13-digit event number", InputType.TYPE_CLASS_NUMBER);
      String issueFromRoute = DeepLinkResolver.getQueryParam(currentRoute, "issue");
      if (issueFromRoute != null) issue.setText(issueFromRoute);
      TaskRunnable2 verify = new TaskRunnable2(this, 20, issue);
      addButton(contentLayout, "Check result", verify);
      // Only a 13-digit issue number in the route starts a lookup at once; anything else is left
      // in the field for the user to fix.
      if (issueFromRoute != null && issueFromRoute.matches("[0-9]{13}")) {
        if (!issueFromRoute.matches("[0-9]{13}")) showStatus("Enter a valid event number.");
        else fetchAsync(new ApiTask(this, issueFromRoute, 0), new ApiTask(this, issueFromRoute, 1));
      }
      // Logged here only when no lookup started; otherwise finishLoad logs the navigation when the
      // lookup ends.
      if (!busy) logNavigation(true);
      return;
    }
    if (route.startsWith("/products/")) {
      // Strips "/products/", 10 characters, from the path; the "/users/" branch strips 7.
      String slug = URI.create(route).getPath().substring(10);
      fetchAsync(new ApiTask(this, slug, 7), new ScreenActionHandler(this, 23));
      return;
    }
    if (route.startsWith("/users/")) {
      String userNo = URI.create(route).getPath().substring(7);
      fetchAsync(new ApiTask(this, userNo, 8), new ScreenActionHandler(this, 24));
      return;
    }
    if (route.startsWith("/draw-history?")) {
      openDrawHistory(null, null);
      return;
    }
    if (isDownloadRoute()) {
      titleView.setText("App version");
      // The version panel renders into the content column as its header and into a new child
      // column; an update check starts only when there is no release, no status detail and no
      // check running.
      LinearLayout container = versionPanel.headerLayout = contentLayout;
      versionPanel.contentLayout = new LinearLayout(versionPanel.activity);
      versionPanel.contentLayout.setOrientation(VERTICAL);
      container.addView(versionPanel.contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      versionPanel.renderContent();
      if (versionPanel.latestRelease == null && versionPanel.statusDetail.isEmpty() && !versionPanel.busy) versionPanel.checkForUpdates();
      pullRefresh.resetPull();
      restoringState = false;
      logNavigation(true);
      return;
    }
    if (route.equals("/account#notifications")) {
      titleView.setText("Notifications");
      LinearLayout n = contentLayout;
      PageAction openMessages = new PageAction(this, 17);
      PageAction settings = new PageAction(this, 18);
      NotificationHelper.ensureChannels(activity);
      // Notifications count as on only when the system allows them and the user opted in through
      // the saved preference.
      boolean enabled = NotificationHelper.notificationsEnabled(activity)
              && activity.getSharedPreferences("notifications-v1", Context.MODE_PRIVATE).getBoolean("opted_in", false);
      n.addView(ViewUtils.createText(activity, enabled ? "Notifications are on" : "Get draw results and updates", 20, true));
      n.addView(ViewUtils.createText(activity, "Allow Prizeplay notifications to see draw results, cancelled events and messages. Your messages are always available inside the app.", 15, false));
      // Opted in but not yet registered: a note points to Messages meanwhile.
      if (enabled && !activity.getSharedPreferences("notifications-v1", Context.MODE_PRIVATE).getBoolean("registered", false))
        n.addView(ViewUtils.createText(activity, "Notification setup is pending. You can check the latest updates in Messages.", 13, false));
      n.addView(ViewUtils.createButton(activity, enabled
              ? "Open notification settings"
              : "Enable notifications", 1,
              new NotificationToggleListener(enabled, activity, settings)));
      String[][] channels = {
        {"draw_results", "Draw results and prizes"},
        {"account_updates", "Account updates"},
        {"messages", "Messages from Prizeplay"}
      };
      // Each channel shows Off when notifications are off overall or that channel is disabled, and
      // On otherwise.
      for (String[] channel : channels) {
        n.addView(ViewUtils.createRow(activity, "!", channel[1],
                !enabled || !NotificationHelper.isChannelEnabled(activity, channel[0]) ? "Off" : "On",
                new TaskRunnable2(activity, 26, channel)));
      }
      n.addView(ViewUtils.createButton(activity, "View messages", 3, openMessages));
      // Every child, title and status included, gets full width and a 10dp bottom margin,
      // replacing its earlier layout params.
      for (int i = 0; i < n.getChildCount(); i++) {
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.bottomMargin = ViewUtils.dp(activity, 10);
        n.getChildAt(i).setLayoutParams(p);
      }
      logNavigation(true);
      return;
    }
    if (route.startsWith("/draws")) {
      loadDrawList("/api/v1/draw-records", "No completed draws yet.", null);
    } else if (route.startsWith("/account") && (URI.create(route).getFragment() == null || "top-up".equals(URI.create(route).getFragment()))) {
      walletShown = true;
      walletLoaded = false;
      paymentsLoaded = false;
      packagesLoaded = false;
      rechargeEnabled = false;
      hasSelectedPackage = false;
      headerBar.setButtonText(sessionToken.accountKey().isEmpty() ? "Sign in" : "—\nWallet");
      // Package to preselect: a target kept by a refresh comes first, else the code
      // paymentReturnRoute stored before a payment left the page; it is cleared so it applies
      // once.
      packageKey = pendingTopUpTarget.isEmpty() ? returnIntentKey : pendingTopUpTarget;
      returnIntentKey = "";
      File cache = packageCacheFile();
      JSONArray cachedPackages = new JSONArray();
      long now = System.currentTimeMillis();
      try {
        // Cached packages are shown at once while the network load runs; a file over 24000 bytes
        // is ignored, and any read or parse error leaves the list empty.
        if (cache.isFile() && cache.length() <= 24000) {
          JSONObject cachedValue = new JSONObject(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
          long cachedAt = cachedValue.getLong("at");
          if (cachedAt > 0 && cachedAt <= now && now - cachedAt <= PACKAGE_CACHE_MAX_AGE_MS) cachedPackages = HashLookup.filterPackages(cachedValue.optJSONArray("data"));
        }
      } catch (Exception ignored) {
        cachedPackages = new JSONArray();
      }
      packageList = cachedPackages;
      paymentList = new JSONArray();
      // First render uses cached packages and no payments; each part that arrives later renders
      // again.
      renderPackages(false);
      int myGeneration = requestGeneration;
      String myOwner = sessionToken.accountKey();
      PaymentCheck loaded = new PaymentCheck();
      // remaining counts down in onLoadResult. The page is final only after all three parts
      // arrive.
      loaded.remaining = 3;
      loaded.generation = myGeneration;
      loaded.owner = myOwner;
      backgroundExecutor.execute(new DrawsLoadTask(this, "/api/v1/auth/session", loaded, 0, 3)); backgroundExecutor.execute(new DrawsLoadTask(this, "/api/v1/recharges", loaded, 1, 3)); backgroundExecutor.execute(new DrawsLoadTask(this, "/api/v1/recharge-packages", loaded, 2, 3));
    } else fetchAsync(new ApiTask(this, route, 5), new ApiTask(this, route, 6));
  }

  /**
   * The list request uses path and period; the empty text and path go to the step that renders the
   * result.
   */
  public void loadDrawList(String path, String empty, String period) { fetchAsync(new DrawRecordsTask(1, this, path, period), new DrawRecordsTask(2, this, empty, path)); }

  /**
   * The history needs a "task" query matching "TASK-" and eight digits; otherwise only a status
   * message is shown.
   */
  public void openDrawHistory(String period, Button button) {
    String task = DeepLinkResolver.getQueryParam(currentRoute, "task");
    if (task == null || !task.matches("TASK-[0-9]{8}")) { showStatus("This draw history is unavailable."); return; }
    fetchAsync(new DrawRecordsTask(0, this, task, period), new AttachmentUploadTask(this, task, button, period, 2));
  }

  /**
   * Builds the top-up page from payment and package lists, each wrapped as {"data": [...]}. It
   * chooses a package, shows a skeleton or a notice when needed, draws the amount grid and the pay
   * button, shows an open payment if one exists, and starts checking a payment intent carried by
   * the route once payments have loaded.
   */
  public void renderTopUp(JSONObject payments, JSONObject recharges) {
    addNotice("Choose an amount. Your wallet updates after payment is confirmed.");
    addHistoryRow(new PageAction(this, 24), "Payment history");
    paymentList = payments.optJSONArray("data");
    if (paymentList == null) paymentList = new JSONArray();
    packageList = recharges.optJSONArray("data");
    if (packageList == null) packageList = new JSONArray();
    // Amount still needed for the entries: entryTotalPaisa minus the wallet balance, never below
    // zero; an entry total of 50000 and a balance of 20000 give 30000.
    BigInteger requested = parseAmount(DeepLinkResolver.getQueryParam(currentRoute, "entryTotalPaisa")).subtract(parseAmount(walletJson().optString("balancePaisa"))).max(BigInteger.ZERO);
    JSONObject selected = null, affordable = null, largest = null, smallest = null;
    // A package the user tapped wins over the code carried in from a refresh or a payment return.
    String wantedCode = hasSelectedPackage ? selectedPackageCode : packageKey;
    for (int i = 0; i < packageList.length(); i++) {
      JSONObject row = packageList.optJSONObject(i);
      // Rows with a bad code or amount are skipped: the code is a capital letter then 2 to 63
      // capitals, digits, underscores or hyphens, and the amount is a positive integer without a
      // leading zero, up to 24 digits.
      if (row == null || !row.optString("package_code").matches("[A-Z][A-Z0-9_-]{2,63}") || !row.optString("amount_paisa").matches("[1-9][0-9]{0,23}")) continue;
      BigInteger amount = new BigInteger(row.optString("amount_paisa"));
      if (smallest == null || amount.compareTo(new BigInteger(smallest.optString("amount_paisa"))) < 0) smallest = row;
      if (largest == null || amount.compareTo(new BigInteger(largest.optString("amount_paisa"))) > 0) largest = row;
      if (amount.compareTo(requested) >= 0 && (affordable == null || amount.compareTo(new BigInteger(affordable.optString("amount_paisa"))) < 0)) affordable = row;
      if (row.optString("package_code").equals(wantedCode)) selected = row;
    }
    // The wanted package if present, else the smallest amount covering the need, else the largest.
    // With packages of 10000, 50000 and 100000 and a need of 30000, 50000 is chosen; with a need
    // of 200000, 100000 is chosen.
    if (selected == null) selected = affordable != null ? affordable : largest;
    // Without a requested amount or a wanted package, the smallest package is offered.
    if (requested.signum() != 0 || !wantedCode.isEmpty()) smallest = selected;
    // The flag records whether the chosen amount covers the need; in the 200000 example it is
    // false and a notice explains the shortfall once the wallet has loaded.
    TopUpChoice choice = smallest == null ? new TopUpChoice("", "0", false)
            : new TopUpChoice(smallest.optString("package_code"), smallest.optString("amount_paisa"),
                    new BigInteger(smallest.optString("amount_paisa")).compareTo(requested) >= 0);
    String amountPaisa = (String) choice.amountPaisa;
    selectedPackageCode = (String) choice.packageCode;
    payAmountPaisa = amountPaisa;
    // No package while the wallet load runs shows a pulsing skeleton of six cells; no package
    // after it finished shows a notice instead.
    if (selectedPackageCode.isEmpty() && walletShown) {
      LinearLayout skeleton = newColumn();
      skeleton.setTag("native-topup-skeleton");
      ArrayList<View> placeholders = new ArrayList<>();
      for (int r = 0; r < 2; r++) {
        LinearLayout row = new LinearLayout(activity);
        for (int c = 0; c < 3; c++) {
          View placeholder = new View(activity);
          placeholder.setBackground(ViewUtils.roundedBackground(activity, 0xffe8edf2, 13, 0xffdfe7ed));
          LayoutParams parameters = new LayoutParams(0, dp(92), 1);
          parameters.setMargins(dp(3), dp(5), dp(3), dp(5));
          row.addView(placeholder, parameters);
          placeholders.add(placeholder);
        }
        skeleton.addView(row);
      }
      contentLayout.addView(skeleton);
      SkeletonAnimator.start(skeleton, placeholders.toArray(new View[0]));
    } else if (selectedPackageCode.isEmpty() && walletLoaded) addNotice("No amounts are available right now. Please try again later.");
    else if (!selectedPackageCode.isEmpty() && !choice.affordable && walletLoaded) addNotice("You need " + MoneyFormat.format(requested.toString()) + " more for these entries. The largest amount available is " + MoneyFormat.format(amountPaisa) + ". You can add money in stages, or go back and choose fewer entries.");
    LinearLayout grid = newColumn();
    contentLayout.addView(grid);
    renderAmountGrid(grid, packageList, "package_code", true);
    addButton(contentLayout, "Pay securely", new PageAction(this, 25)).setTag("native-topup-pay");
    // The pay button label and enabled state depend on the selection just made, so it is updated
    // right after being added.
    updatePayButton();
    JSONObject openPayment = findOpenPayment();
    if (openPayment != null) addPaymentStatus(openPayment);
    // A payment intent in the route is handled only after the payments list has loaded for this
    // owner; it must be 14 digits or "PAY-" plus 20 hex digits and not the last intent already
    // handled. rechargePollStarted lets the immediate status request start once per load, since
    // this method runs on every render.
    if (paymentsLoaded) {
      String pendingIntent = DeepLinkResolver.getQueryParam(currentRoute, "paymentIntent");
      if (pendingIntent != null && pendingIntent.matches("(?:[0-9]{14}|PAY-[A-F0-9]{20})") && !pendingIntent.equals(lastPaymentIntent)) {
        trackPaymentIntent(pendingIntent);
        if (!rechargePollStarted) {
          rechargePollStarted = true;
          rechargeDeadline = SystemClock.elapsedRealtime() + 31000L;
          fetchAsync(new ApiTask(this, pendingIntent, 11), new ApiTask(this, pendingIntent, 12));
        }
      }
    }
  }

  /**
   * Receives each part of the three-part top-up load on the main thread. Results for an old
   * generation, a detached view or a finished load are ignored. Each part updates what it can and
   * renders again; when the count reaches zero the page is finished only if no part failed and all
   * three carry data, otherwise it is marked stale with a retry button.
   */
  public void onLoadResult(PaymentCheck state, int part, ApiResponse response, String error) {
    if (detached || state.generation != requestGeneration || !walletShown) return;
    String owner = state.owner;
    // The account changed during the load: all wallet state is dropped, pending calls are told,
    // and the generation is bumped so the parts still running are ignored.
    if (!owner.equals(sessionToken.accountKey())) {
      walletShown = false;
      walletLoaded = false;
      paymentsLoaded = false;
      userAccount = null;
      paymentList = new JSONArray();
      headerBar.setButtonText(!sessionToken.accountKey().isEmpty() ? "—\nWallet" : "Sign in");
      requestGeneration++;
      sessionToken.notifyPendingCalls();
      renderPackages(false);
      showStatus("Your account changed. Reload to continue.");
      addButton(contentLayout, "Retry loading", new PageAction(this, 1)).setTag("native-topup-retry");
      finishLoad();
      return;
    }
    // A 401 on the session part means signed out; the page turns into a sign-in prompt and the
    // other parts are ignored through the new generation.
    if (part == 0 && response != null && response.statusCode == 401) {
      walletShown = false;
      walletLoaded = false;
      paymentsLoaded = false;
      requestGeneration++;
      sessionToken.notifyPendingCalls();
      clearContent();
      clearStatus();
      addNotice("Sign in to continue.");
      addButton(contentLayout, "Sign in", new PageAction(this, 2));
      finishLoad();
      return;
    }
    // The first error kept in state decides below that the page cannot be finished; a later part
    // only overwrites it with its own error.
    if (response == null || !response.isSuccessful()) {
      state.error = error != null ? error : "Could not check your payment options. Please try again.";
    }
    if (part == 0) {
      state.sessionResponse = response;
      // The account is adopted only when its userNo is exactly eight digits.
      if (response != null && response.isSuccessful() && response.getData().optString("userNo").matches("[0-9]{8}")) {
        userAccount = response.getData();
        headerBar.setButtonText(MoneyFormat.format(walletJson().optString("balancePaisa")).concat("\nWallet"));
      }
    } else if (part == 1) {
      state.paymentsResponse = response;
      if (response != null) {
        JSONObject json = response.json;
        if (response.isSuccessful() && json.optJSONArray("data") != null) {
          paymentList = json.optJSONArray("data");
          renderPackages(rechargeEnabled);
        }
      }
    } else {
      state.packagesResponse = response;
      if (response != null) {
        JSONObject json = response.json;
        if (response.isSuccessful() && json.optJSONArray("data") != null) {
          packagesLoaded = true;
          rechargeEnabled = json.optBoolean("recharge_enabled");
          packageList = HashLookup.filterPackages(json.optJSONArray("data"));
          HashLookup.writePackageCache(packageCacheFile(), packageList, System.currentTimeMillis());
          renderPackages(rechargeEnabled);
        }
      }
    }
    // paymentsLoaded becomes true once the session, with a wallet, and the payments list both
    // succeeded. A payment return stored for this device that names the route's intent but another
    // owner is removed, and the page reloads without that intent.
    if (!paymentsLoaded) {
      ApiResponse sessionResponse = (ApiResponse) state.sessionResponse;
      if (sessionResponse != null && sessionResponse.isSuccessful() && sessionResponse.getData().optString("userNo").matches("[0-9]{8}")
          && sessionResponse.getData().optJSONObject("wallet") != null) {
        ApiResponse paymentsResponse = (ApiResponse) state.paymentsResponse;
        if (paymentsResponse != null && paymentsResponse.isSuccessful() && paymentsResponse.json.optJSONArray("data") != null) {
          JSONObject pending = Utils.readPaymentReturn(activity.getPreferences(Context.MODE_PRIVATE).getString("nativePendingPaymentV1", null),
              sessionToken.accountKey(), System.currentTimeMillis());
          if (pending != null && pending.optString("intent").equals(DeepLinkResolver.getQueryParam(currentRoute, "paymentIntent"))
              && !pending.optString("owner").equals(sessionResponse.getData().optString("userNo"))) {
            activity.getPreferences(Context.MODE_PRIVATE).edit().remove("nativePendingPaymentV1").apply();
            navigateTo("/account#top-up");
            return;
          }
          paymentsLoaded = true;
          renderPackages(rechargeEnabled);
        }
      }
    }
    // Counts down from 3; the last part to arrive, in any order, finishes the page.
    if (--state.remaining <= 0) {
      walletShown = false;
      if (state.error == null && state.sessionResponse != null) {
        ApiResponse paymentsResponse = (ApiResponse) state.paymentsResponse;
        ApiResponse packagesResponse = (ApiResponse) state.packagesResponse;
        ApiResponse sessionResponse = (ApiResponse) state.sessionResponse;
        if (paymentsResponse != null && packagesResponse != null && paymentsResponse.json.optJSONArray("data") != null
            && packagesResponse.json.optJSONArray("data") != null
            && sessionResponse.getData().optJSONObject("wallet") != null) {
          lastLoadTime = SystemClock.elapsedRealtime();
          stale = false;
          userAccount = sessionResponse.getData();
          paymentList = paymentsResponse.json.optJSONArray("data");
          walletLoaded = true;
          headerBar.setButtonText(MoneyFormat.format(walletJson().optString("balancePaisa")).concat("\nWallet"));
          clearStatus();
          renderPackages(packagesResponse.json.optBoolean("recharge_enabled"));
          // After the first full load only, a task is posted to run after layout.
          if (loadingInProgress) {
            loadingInProgress = false;
            scrollView.post(new PageAction(this, 4));
          }
          finishLoad();
          return;
        }
      }
      // Any failure keeps what was shown, marks the page stale and shows a retry button; the
      // message differs when a payment from the route is still being checked.
      stale = true;
      walletLoaded = false;
      renderPackages(rechargeEnabled);
      showStatus(paymentsLoaded && DeepLinkResolver.getQueryParam(currentRoute, "paymentIntent") != null
          ? "Payment options are unavailable. Your existing payment is still being checked. If your bank was debited, do not pay again."
          : "Some information could not be refreshed. Tap Refresh details to try again.");
      addButton(contentLayout, "Refresh details", new PageAction(this, 3)).setTag("native-topup-retry");
      finishLoad();
    }
  }

  /**
   * Returns the first payment still open: status "confirming", or "created" or "pending" with no
   * checkout release time; isNull is also true when that field is missing. Returns null when none
   * is open.
   */
  public JSONObject findOpenPayment() {
    for (int i = 0; i < paymentList.length(); i++) {
      JSONObject row = paymentList.optJSONObject(i);
      if (row != null && ("confirming".equals(row.optString("status"))
              || Arrays.asList("created", "pending").contains(row.optString("status")) && row.isNull("checkout_released_at"))) return row;
    }
    return null;
  }

  /**
   * Card for one open payment. Status check is always offered; continuing and starting over are
   * offered only for a pending payment whose checkout was not released, and continuing also needs
   * a payment URL.
   */
  public void addPaymentStatus(JSONObject payment) {
    LinearLayout card = addCard("Payment " + payment.optString("intent_no"));
    card.setTag("native-current-payment");
    String label = (payment.has("amount_paisa") ? MoneyFormat.format(payment.optString("amount_paisa")) + " · " : "")
            + Utils.describeStatus(payment.optString("status"));
    TextView status = newText(17, label, true);
    status.setTag("payment-status-" + payment.optString("intent_no"));
    card.addView(status);
    String intent = payment.optString("intent_no");
    String url = payment.optString("payment_url");
    boolean continuable = "pending".equals(payment.optString("status")) && payment.isNull("checkout_released_at");
    addButton(card, "Check payment status", new ActionTask(this, intent, 6));
    if (continuable && !url.isEmpty()) addButton(card, "Continue this payment", new DeferredTask(this, payment, url, intent)).setTag("payment-continue-" + intent);
    if (continuable) addButton(card, "Bank not debited — try another payment", new ActionTask(this, intent, 7)).setTag("payment-retry-" + intent);
  }

  /**
   * Logs a screen once per load: the start time is reset to zero after logging, so a second call
   * for the same load does nothing.
   */
  public void logNavigation(boolean ok) { if (navigationStartNanos > 0) { Analytics.trackScreen(currentRoute, navigationStartNanos, ok); navigationStartNanos = 0; } }

  /**
   * Only 1 to 30 plain digits are parsed; null, signs, decimals or other text give zero, so "1234"
   * gives 1234 and "-5" gives 0.
   */
  public static BigInteger parseAmount(String value) {
    try { return value != null && value.matches("[0-9]{1,30}") ? new BigInteger(value) : BigInteger.ZERO; }
    catch (Exception ignored) { return BigInteger.ZERO; }
  }

  /**
   * Never null: an empty object stands in when no account or wallet is loaded, so opt lookups on
   * it give empty strings.
   */
  public JSONObject walletJson() {
    JSONObject wallet = userAccount == null ? null : userAccount.optJSONObject("wallet");
    return wallet == null ? new JSONObject() : wallet;
  }

  /**
   * Same test as the wallet branch in loadRoute: a path under /account with no fragment or the
   * "top-up" fragment.
   */
  public boolean isAccountRoute() {
    return currentRoute.startsWith("/account") && (URI.create(currentRoute).getFragment() == null || "top-up".equals(URI.create(currentRoute).getFragment()));
  }

  /**
   * Depth-first search of the view tree; true as soon as any EditText is found.
   */
  public static boolean hasEditText(View view) {
    if (view instanceof EditText) return true;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) if (hasEditText(group.getChildAt(i))) return true;
    }
    return false;
  }

  /**
   * One cache file per server: the name carries the hex hash of the base URL, so different servers
   * never share packages.
   */
  public File packageCacheFile() { return new File(activity.getCacheDir(), "topup-packages-v1-" + Integer.toHexString(sessionToken.baseUrl.hashCode()) + ".json"); }

  /**
   * Called on return to the screen. The download page refreshes only the wallet header, the
   * notifications page rebuilds so changes made in system settings show, and other pages except
   * login and download get a scheduled refresh when asked to clear, on account routes, when stale,
   * or after 30 s.
   */
  public void onResume(boolean clear) {
    active = true;
    if (!detached && getVisibility() == VISIBLE && isDownloadRoute()) {
      versionPanel.renderContent();
      if (clear || !lastWalletKey.equals(sessionToken.accountKey()) || SystemClock.elapsedRealtime() - lastRefreshTime >= RETURN_REFRESH_STALE_MS) {
        refreshWallet();
      }
      return;
    }
    if (!detached && getVisibility() == VISIBLE && currentRoute.equals("/account#notifications")) {
      navigateTo(currentRoute);
      return;
    }
    if (!detached && getVisibility() == VISIBLE && !currentRoute.startsWith("/login") && !currentRoute.equals("/download")
        && (clear || isAccountRoute() || stale || SystemClock.elapsedRealtime() - lastLoadTime >= PAGE_REFRESH_STALE_MS)) {
      refreshScheduled = true;
      maybeReloadRoute();
    }
  }

  /**
   * Cancels any queued refresh and puts back a page still waiting on an off-screen rebuild, so
   * loadRoute clears the page actually on screen.
   */
  public void navigateTo(String route) {
    refreshScheduled = false;
    mainHandler.removeCallbacks(refreshRunnable);
    restoreSavedScreen();
    loadRoute(route, false);
  }

  /**
   * Returns to the page kept by maybeReloadRoute, which is still in the scroll view because the
   * rebuilt column was never attached; its views, account and button lists become current again.
   */
  public void restoreSavedScreen() {
    SavedScreen saved = savedScreenState;
    if (saved == null) return;
    savedScreenState = null;
    routeLoading = false;
    contentLayout = (LinearLayout) saved.content;
    titleView = (TextView) saved.title;
    statusView = (TextView) saved.status;
    userAccount = (JSONObject) saved.account;
    actionButtons.clear();
    actionButtons.addAll(saved.buttons);
    disabledButtons.clear();
    disabledButtons.addAll((HashSet) saved.disabled);
  }

  /**
   * Ends a load; it returns at once while a request or the wallet load is still running. For an
   * off-screen rebuild it shows the new page, keeps the old one, or reloads fully, then reopens a
   * pending form, logs the navigation and clears the load flags.
   */
  public void finishLoad() {
    if (busy || walletShown) return;
    SavedScreen saved = savedScreenState;
    if (saved != null) {
      savedScreenState = null;
      routeLoading = false;
      // The account changed during the rebuild, so neither page is valid and the route reloads in
      // full.
      if (!saved.owner.equals(sessionToken.accountKey())) {
        navigateTo(currentRoute);
      } else if (stale && !isAccountRoute() && !sessionExpired) {
        contentLayout = (LinearLayout) saved.content;
        titleView = (TextView) saved.title;
        statusView = (TextView) saved.status;
        userAccount = (JSONObject) saved.account;
        actionButtons.clear();
        actionButtons.addAll(saved.buttons);
        disabledButtons.clear();
        disabledButtons.addAll((HashSet) saved.disabled);
        setBusy(false);
        showStatus("Couldn't refresh. Showing saved information. Please try again.");
        if (contentLayout.findViewWithTag("native-resume-retry") == null) {
          addButton(contentLayout, "Retry loading", new PageAction(this, 5)).setTag("native-resume-retry");
        }
      } else {
        if (sessionExpired) addButton(contentLayout, "Sign in", new PageAction(this, 28));
        // Otherwise the new page replaces the old one in the scroll view.
        scrollView.removeAllViews();
        scrollView.addView(contentLayout);
        scrollView.post(new TaskRunnable2(this, 21, saved));
      }
    }
    // Checked again because the navigateTo above can start a new request.
    if (busy || walletShown) return;
    // A pending form for this route and account is reopened once the page is ready; removing
    // "form" makes sure it opens only once.
    if (hasPendingForm() && userAccount != null && (formDialog == null || !formDialog.isShowing())) {
      String form = pendingForm.optString("form");
      if (form.equals("support")) {
        pendingForm.remove("form");
        showSupportForm();
      } else if (form.startsWith("delivery:") && pendingDeliveryForm != null) {
        pendingForm.remove("form");
        showDeliveryForm(pendingDeliveryForm);
        pendingDeliveryForm = null;
      } else if (form.startsWith("refund:") && pendingRefundForm != null) {
        pendingForm.remove("form");
        showRefundForm(pendingRefundForm);
        pendingRefundForm = null;
      }
    }
    logNavigation(!stale);
    routeLoading = false;
    loadingInProgress = false;
    restoringState = false;
    pendingTopUpTarget = "";
    pullRefresh.resetPull();
    // A refresh asked for during this load runs 500ms later.
    if (refreshScheduled && active) mainHandler.postDelayed(refreshRunnable, PAGE_REFRESH_DELAY_MS);
  }

  /**
   * Stores the scroll offset of a visible page, then caches its views when it is not busy. Only
   * read-only routes in the list with no input fields are cached.
   */
  public void saveCurrentScreen() {
    if (currentRoute.isEmpty() || getVisibility() != VISIBLE) return;
    scrollPositions.put(currentRoute, scrollView.getScrollY());
    if (busy) return;
    String route = currentRoute;
    if ((route.startsWith("/legal/") || route.startsWith("/users/") || route.startsWith("/draw-history?")
        || route.equals("/account#participations") || route.equals("/account#wallet-history")) && !hasEditText(contentLayout)) {
      ArrayList<View> views = new ArrayList<>();
      for (int i = 0; i < contentLayout.getChildCount(); i++) {
        View child = contentLayout.getChildAt(i);
        if (child != titleView && child != statusView) views.add(child);
      }
      CachedScreen screen = new CachedScreen(views, new ArrayList<>(actionButtons), userAccount,
          sessionToken.accountKey(), headerBar.buttonLabel.getText().toString());
      // Re-putting an existing route keeps its place in the order, so eviction follows first
      // insertion.
      cachedScreens.put(currentRoute, screen);
      while (cachedScreens.size() > 6) cachedScreens.remove(cachedScreens.keySet().iterator().next());
    }
  }

  /**
   * Order matters: a page kept by a refresh is put back before saving, so the cache and scroll map
   * get the page on screen. The generation bump, poll reset and calls to pending work then make
   * everything still running ignore its results.
   */
  public void hide() {
    versionPanel.headerLayout = null;
    versionPanel.contentLayout = null;
    refreshScheduled = false;
    mainHandler.removeCallbacks(refreshRunnable);
    restoreSavedScreen();
    saveCurrentScreen();
    requestGeneration++;
    navigationCounter++;
    googleFallbackVisible = false;
    googleAuthRequest = null;
    walletShown = false;
    walletLoaded = false;
    paymentsLoaded = false;
    resetPaymentPoll();
    restoringState = false;
    pendingTopUpTarget = "";
    pullRefresh.resetPull();
    authClient.invalidate();
    sessionToken.notifyPendingCalls();
    if (activeDialog != null) activeDialog.dismiss();
    if (formDialog != null) formDialog.dismiss();
    setVisibility(GONE);
  }

  public void addNotice(String text) {
    if (text == null || text.isEmpty()) return;
    contentLayout.addView(newText(15, text, false));
  }

  /**
   * The icon comes from the label: "history" gives a refresh arrow, "rules" a question mark,
   * anything else "i".
   */
  public void addHistoryRow(Runnable action, String label) {
    String icon = label.toLowerCase(Locale.ROOT).contains("history") ? "↻"
            : label.toLowerCase(Locale.ROOT).contains("rules") ? "?" : "i";
    LinearLayout row = ViewUtils.createRow(activity, icon, label, "", new GuardedRunnable(this, action, 0));
    LayoutParams parameters = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    parameters.setMargins(0, dp(8), 0, dp(4));
    contentLayout.addView(row, parameters);
  }

  /**
   * Updates the header wallet label. Signed out, it clears the saved wallet and shows "Sign in".
   * Otherwise the last text is shown only if it is for the same account, else a placeholder, while
   * DialogTask loads the balance with the generation, a request count and the owner.
   */
  public void refreshWallet() {
    int generation = requestGeneration;
    int requestCount = ++routeRequestCount;
    String owner = sessionToken.accountKey();
    if (owner.isEmpty()) {
      lastWalletKey = "";
      lastWalletText = "";
      userAccount = null;
      sessionExpired = false;
      headerBar.setButtonText("Sign in");
      return;
    }
    if (owner.equals(lastWalletKey) && !lastWalletText.isEmpty()) headerBar.setButtonText(lastWalletText);
    else {
      lastWalletKey = "";
      lastWalletText = "";
      headerBar.setButtonText("—\nWallet");
    }
    backgroundExecutor.execute(new DialogTask(generation, requestCount, this, owner));
  }

  /**
   * No positive button: submission goes through the "Confirm bank details" button inside the form,
   * handled by RefundSubmitTask.
   */
  public void showRefundForm(JSONObject refund) {
    formKind = "refund:" + refund.optString("case_no");
    LinearLayout form = newColumn();
    AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Refund bank details").setView(wrapInScroll(form))
        .setNegativeButton("Close", null).create();
    attachDialogStatus(dialog, form);
    addBankDetailsForm(form, new RefundSubmitTask(this, refund, dialog, 3));
    dialog.show();
  }

  /**
   * Adds the four bank fields and a confirm button; ShareAndDialogTask reads the fields and hands
   * the result to listener.
   */
  public void addBankDetailsForm(LinearLayout form, JsonConsumer listener) {
    EditText bank = addInputField(form, "Bank name", "Bank name", InputType.TYPE_CLASS_TEXT);
    EditText ifsc = addInputField(form, "IFSC code", "SBIN0001234",
        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    EditText account = addInputField(form, "Bank account number", "Account number", InputType.TYPE_CLASS_NUMBER);
    EditText holder = addInputField(form, "Account holder name", "Name on bank account", InputType.TYPE_CLASS_TEXT);
    addButton(form, "Confirm bank details", new ShareAndDialogTask(this, bank, ifsc, account, holder, listener, 0));
  }

  /**
   * Inputs are kept in a LinkedHashMap keyed by request field name in display order; only the PIN
   * code field takes numbers only.
   */
  public void showDeliveryForm(JSONObject item) {
    formKind = "delivery:" + item.optString("id");
    LinearLayout form = newColumn();
    LinkedHashMap<String, EditText> inputs = new LinkedHashMap<>();
    String[][] fields = {{"recipientName", "Recipient name"}, {"phone", "Delivery mobile"},
        {"addressLine1", "Address line 1"}, {"addressLine2", "Address line 2 (optional)"}, {"city", "City"},
        {"state", "State"}, {"postalCode", "PIN code"}, {"instructions", "Instructions (optional)"}};
    for (String[] field : fields) {
      int type = field[0].equals("postalCode") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
      inputs.put(field[0], addInputField(form, field[1], field[1], type));
    }
    AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Product delivery").setView(wrapInScroll(form))
        .setNegativeButton("Cancel", null).setPositiveButton("Save", null).create();
    attachDialogStatus(dialog, form);
    dialog.setOnShowListener(new DeliveryFormShowListener(this, dialog, inputs, item));
    dialog.show();
    ViewUtils.styleDialog(dialog);
  }

  /**
   * With refresh true only the request runs, as the balance, notice and history row are already on
   * the page.
   */
  public void showWithdrawForm(String path, boolean refresh) {
    if (!refresh) {
      TextView balance = newText(15, "Winnings Balance: ".concat(MoneyFormat.format(walletJson().optString("withdrawableBalancePaisa"))), false);
      balance.setTag("native-withdrawal-balance");
      contentLayout.addView(balance);
      addNotice("Deposit Balance cannot be withdrawn directly.");
      addHistoryRow(new PageAction(this, 9), "Withdrawal history");
    }
    fetchAsync(new ApiTask(this, path, 3), new ResponseHandler(this, refresh, 1));
  }

  /**
   * Shows a support attachment in a dialog: images are decoded to a bitmap, anything declared as
   * PDF is rendered page by page. A decode failure or a PDF that cannot be opened ends in an
   * exception.
   */
  public void showAttachment(AccountKey attachment) throws IOException {
    String mimeType = (String) attachment.mimeType;
    byte[] bytes = (byte[]) attachment.bytes;
    if (!mimeType.equals("application/pdf")) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
      int width = options.outWidth;
      int height = options.outHeight;
      // Zero size means the bytes are not a readable image.
      if (width >= 1 && height >= 1) {
        options.inJustDecodeBounds = false;
        // Sample size keeps the decoded image near 1200px on its longer side: 4000×3000 gives 3,
        // and 1000×800 gives 1.
        options.inSampleSize = Math.max(1, Math.max(width, height) / 1200);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(image);
        Dialog dialog = new AlertDialog.Builder(activity).setTitle("Attachment").setView(scroll)
            .setPositiveButton("Close", null).create();
        dialog.setOnDismissListener(new DismissHandler(image, bitmap, 1));
        dialog.show();
        return;
      }
      ErrorUtils.fail("Invalid image");
      return;
    }
    // PdfRenderer needs a seekable file descriptor, so the bytes are written to a temporary file
    // in the cache directory first.
    File file = File.createTempFile("prizeplay-support-", ".pdf", activity.getCacheDir());
    Files.write(file.toPath(), bytes);
    ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    PdfRenderer renderer;
    try {
      renderer = new PdfRenderer(descriptor);
    } catch (Exception e) {
      descriptor.close();
      file.delete();
      throw e;
    }
    LinearLayout layout = newColumn();
    ImageView page = new ImageView(activity);
    page.setAdjustViewBounds(true);
    layout.addView(page);
    TextView pageLabel = newText(13, "", false);
    layout.addView(pageLabel);
    // Single-element arrays let the page index and current bitmap be shared and changed by the
    // render and paging tasks.
    int[] pageIndex = {0};
    Bitmap[] currentPage = {null};
    ShareAndDialogTask renderPage = new ShareAndDialogTask(this, renderer, pageIndex, currentPage, page, pageLabel, 1);
    addButton(layout, "Previous page", new TaskRunnable2(pageIndex, 19, renderPage));
    addButton(layout, "Next page", new DispatchTask(pageIndex, renderer, renderPage, 7));
    renderPage.run();
    Dialog dialog = new AlertDialog.Builder(activity).setTitle("Attachment").setView(wrapInScroll(layout))
        .setPositiveButton("Close", null).create();
    // Closing the dialog hands the renderer, descriptor, current bitmap and temporary file to
    // PdfDismissHandler.
    dialog.setOnDismissListener(new PdfDismissHandler(renderer, descriptor, currentPage, page, file));
    dialog.show();
  }

  /**
   * Rebuilds the whole top-up page from paymentList and packageList as they are now.
   */
  public void renderPackages(boolean recharge) {
    clearContent();
    renderTopUp(jsonOf("data", paymentList), jsonOf("data", packageList, "recharge_enabled", recharge));
  }

  public void clearContent() {
    actionButtons.clear();
    disabledButtons.clear();
    while (contentLayout.getChildCount() > 2) contentLayout.removeViewAt(2);
  }

  /**
   * Lays out amount buttons in rows of three when amounts are shown, two otherwise. Each button
   * shows the formatted amount and an optional second line, is highlighted when its code is
   * selectedPackageCode, and joins actionButtons so setBusy controls it.
   */
  public void renderAmountGrid(LinearLayout grid, JSONArray values, String codeKey, boolean showAmount) {
    grid.removeAllViews();
    LinearLayout row = null;
    int count = showAmount ? 3 : 2;
    for (int i = 0; i < values.length(); i++) {
      JSONObject item = values.optJSONObject(i);
      if (item == null) continue;
      if (i % count == 0) {
        row = new LinearLayout(activity);
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      }
      String code = item.optString(codeKey);
      String amount = MoneyFormat.format(item.optString("amount_paisa"));
      String data = item.optString("display_name");
      // A display name that only repeats the amount is dropped; with amounts shown, the first cell
      // is labelled "Minimum amount" instead.
      if (data.matches("(?i)INR\\s+[\\d,.]+\\s+Wallet Top-up") || data.replace(" ", "").equals(amount.replace(".00", "").replace(" ", ""))) data = showAmount && i == 0 ? "Minimum amount" : "";
      Button option = new Button(activity);
      ViewUtils.applyStyle(option, 3);
      option.setPadding(dp(7), dp(16), dp(7), dp(16));
      option.setMinHeight(dp(92));
      option.setGravity(Gravity.CENTER);
      option.setLineSpacing(dp(4), 1);
      String display = amount + (data.isEmpty() ? "" : "\n" + data);
      SpannableString text = new SpannableString(display);
      if (!data.isEmpty()) {
        // The second line starts after the newline and is drawn at 72% size in grey.
        text.setSpan(new RelativeSizeSpan(.72f), amount.length() + 1, display.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(0xff64748b), amount.length() + 1, display.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      option.setText(text);
      option.setTextSize(17);
      option.setAutoSizeTextTypeUniformWithConfiguration(12, 17, 1, TypedValue.COMPLEX_UNIT_SP);
      option.setBackground(ViewUtils.roundedBackground(activity, code.equals(selectedPackageCode) ? 0xffecf9f5 : 0xffffffff, 13, code.equals(selectedPackageCode) ? 0xff008b69 : 0xffdfe7ed));
      option.setSelected(code.equals(selectedPackageCode));
      option.setContentDescription(amount + ". " + data + (code.equals(selectedPackageCode) ? ". Selected" : ""));
      LayoutParams cell = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
      cell.setMargins(dp(3), dp(5), dp(3), dp(5));
      row.addView(option, cell);
      actionButtons.add(option);
      option.setOnClickListener(new TopUpPackageClick(this, code, item, showAmount, grid, values, codeKey));
    }
    if (row != null) {
      // Fills the last row with empty cells so its buttons keep the same width: 4 values in rows
      // of 3 leave 1, so 2 empty cells are added; a full row adds none.
      int missing = values.length() % count;
      for (int i = missing; i > 0 && i < count; i++) row.addView(new View(activity), new LayoutParams(0, dp(76), 1));
    }
  }

  /**
   * The label follows a priority order: a pending busy label, then an open payment, then no
   * package, then recharge switched off, then the amount, where "50.00" style amounts lose ".00".
   * Disabled only while no package is chosen during the wallet load, and always while busy.
   */
  public void updatePayButton() {
    Button button = (Button) findViewWithTag("native-topup-pay");
    if (button == null) return;
    boolean enabled = !selectedPackageCode.isEmpty() || !walletShown;
    button.setText(busy && !pendingButtonLabel.isEmpty() ? pendingButtonLabel
            : findOpenPayment() != null ? "Review current payment"
            : selectedPackageCode.isEmpty() ? walletShown ? "Loading amounts…" : "Retry loading"
            : packagesLoaded && !rechargeEnabled ? "Retry payment options"
            : "Pay " + MoneyFormat.format(payAmountPaisa).replace(".00", "") + " securely");
    if (enabled) disabledButtons.remove(button); else disabledButtons.add(button);
    button.setEnabled(enabled && !busy);
  }

  public Button addButton(LinearLayout parent, String label, Runnable action) {
    // Style 1 for primary actions listed by label, 4 for labels starting with "Refresh", 3 for the
    // rest. The label becomes the tag, which findViewWithTag lookups rely on.
    int style = label.matches("^(Pay.*|Get OTP|Verify.*|Sign in|Confirm bank details|Open support request|Choose .*cash|Send reply)$")
            ? 1 : label.startsWith("Refresh") ? 4 : 3;
    Button button = ViewUtils.createButton(activity, label, style, new GuardedRunnable(this, action, 1));
    button.setTag(label);
    LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, dp(8), 0, dp(8));
    parent.addView(button, params);
    actionButtons.add(button);
    return button;
  }

  /**
   * Ignored while busy; the dialog is kept in activeDialog so maybeReloadRoute waits while it is
   * showing and hide dismisses it.
   */
  public void confirmDialog(String title, String message, Runnable action) {
    if (busy) return;
    ViewUtils.styleDialog(activeDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
        .setNegativeButton("Cancel", null)
        .setPositiveButton("Continue", new ConfirmClickListener(1, action)).show());
  }

  /**
   * An empty or missing list shows the empty text. Each card title is the product name, else the
   * order number, else the withdrawal number, else "Record".
   */
  public void addRecords(JSONArray values, String empty) throws JSONException {
    if (values == null || values.length() == 0) { addNotice(empty); return; }
    for (int i = 0; i < values.length(); i++) {
      JSONObject row = values.getJSONObject(i);
      LinearLayout card = addCard(row.optString("product_name", row.optString("order_no",
          row.optString("withdrawal_no", "Record"))));
      fillDetailRows(card, row, 0);
      String issue = row.optString("issue_no");
      if (issue.matches("[0-9]{13}")) addButton(card, "View event", new ActionTask(this, issue, 1));
    }
  }

  /**
   * Adds label and value rows for each known field present as a plain value. Amounts ending in
   * "_paisa" are formatted as money, with a minus sign kept for negatives such as "-1500"; status
   * fields are described, "_at" fields formatted as times and descriptions stripped of HTML.
   * Nested "issue" and "evidence" objects are added one level deep only.
   */
  public static void fillDetailRows(LinearLayout amounts, JSONObject data, int depth) {
    if (data == null || depth > 1) return;
    if (data.has("entry_numbers") || data.has("number_start")) ViewUtils.addDetailRow(amounts, "Your numbers", ViewUtils.formatEntryNumbers(data, data.optString("total_slots", data.optString("number_end", "1"))));
    ArrayList allFields = new ArrayList<>(Arrays.asList(Utils.FIELD_LABELS)); allFields.addAll(Arrays.asList(Utils.COMPANY_LABELS)); for (Object entry : allFields) {
      String[] field = (String[]) entry;
      Object cell = data.opt(field[0]);
      if (cell == null || cell == JSONObject.NULL || cell instanceof JSONObject || cell instanceof JSONArray) continue;
      String value = String.valueOf(cell);
      if (field[0].endsWith("_paisa")) value = value.matches("-[0-9]{1,24}") ? "−" + MoneyFormat.format(value.substring(1)) : MoneyFormat.format(value);
      else if (field[0].equals("status") || field[0].equals("issue_status") || field[0].equals("fulfillment_method") || field[0].equals("transaction_type")) value = Utils.describeStatus(value);
      else if (field[0].endsWith("_at")) value = ViewUtils.formatTimestamp(value);
      else if (field[0].equals("description")) value = Html.fromHtml(value, 0).toString();
      ViewUtils.addDetailRow(amounts, field[1], value);
    }
    if (depth == 0) { fillDetailRows(amounts, data.optJSONObject("issue"), 1); fillDetailRows(amounts, data.optJSONObject("evidence"), 1); }
  }

  public LinearLayout addCard(String title) {
    LinearLayout card = newColumn();
    card.setPadding(dp(16), dp(16), dp(16), dp(16));
    card.setBackground(ViewUtils.roundedBackground(activity, 0xffffffff, 13, 0xffdfe7ed));
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(0, dp(12), 0, dp(4));
    contentLayout.addView(card, params);
    if (!title.isEmpty()) card.addView(newText(17, title, true));
    return card;
  }

  /**
   * Each action button is enabled only when not busy and not in disabledButtons; the fallback
   * button follows googleFallbackVisible, and an open form dialog's positive button is disabled
   * while busy.
   */
  public void setBusy(boolean value) {
    busy = value;
    if (fallbackOtpButton != null) { fallbackOtpButton.setVisibility(googleFallbackVisible ? VISIBLE : GONE); fallbackOtpButton.setEnabled(true); }
    if (!value) pendingButtonLabel = "";
    for (Button button : actionButtons) button.setEnabled(!value && !disabledButtons.contains(button));
    if (isAccountRoute()) updatePayButton();
    if (formDialog != null && formDialog.isShowing() && formDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
      formDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!value);
  }

  /**
   * Stores the selected package in returnIntentKey so the top-up page can choose it again after
   * the payment. The return route carries the intent and, only when it is a positive integer, the
   * entry total from the current route.
   */
  public String paymentReturnRoute(String intent) {
    returnIntentKey = selectedPackageCode;
    String entryTotal = DeepLinkResolver.getQueryParam(currentRoute, "entryTotalPaisa");
    return Utils.join(new StringBuilder("/account?paymentReturn=1&paymentIntent=").append(intent),
        entryTotal != null && entryTotal.matches("[1-9][0-9]{0,23}") ? "&entryTotalPaisa=".concat(entryTotal) : "", "#top-up");
  }

  /**
   * Removes the stored payment return only when it is for this intent; otherwise it is left in
   * place.
   */
  public void clearPendingPayment(String intent) {
    JSONObject pending = Utils.readPaymentReturn(activity.getPreferences(Context.MODE_PRIVATE).getString("nativePendingPaymentV1", null),
        sessionToken.accountKey(), System.currentTimeMillis());
    if (pending != null && intent.equals(pending.optString("intent"))) {
      activity.getPreferences(Context.MODE_PRIVATE).edit().remove("nativePendingPaymentV1").apply();
    }
  }

  /**
   * A new intent starts a fresh three-minute window with zero attempts; tracking the same intent
   * again only reschedules the first poll. The last intent already handled is ignored.
   */
  public void trackPaymentIntent(String intent) {
    if (intent.equals(lastPaymentIntent)) return;
    if (!intent.equals(pendingPaymentIntent)) {
      pendingPaymentIntent = intent;
      pendingPaymentUserKey = sessionToken.accountKey();
      paymentPollDeadline = System.currentTimeMillis() + PAYMENT_POLL_WINDOW_MS;
      pollAttempts = 0;
      rechargeDeadline = SystemClock.elapsedRealtime() + 31000L;
    }
    schedulePaymentPoll(INITIAL_PAYMENT_POLL_DELAY_MS);
  }

  public void schedulePaymentPoll(long delay) {
    mainHandler.removeCallbacks(paymentPollRunnable);
    // Polls only while the view is attached, active, visible and an intent is pending; any earlier
    // scheduled poll is cancelled first.
    if (!detached && active && getVisibility() == VISIBLE && !pendingPaymentIntent.isEmpty()) {
      mainHandler.postDelayed(paymentPollRunnable, delay);
    }
  }

  public void resetPaymentPoll() {
    mainHandler.removeCallbacks(paymentPollRunnable);
    pendingPaymentIntent = "";
    pendingPaymentUserKey = "";
    paymentPollEnabled = false;
  }

  /**
   * Reuses a prepared configuration request if still valid. If it has already completed it is
   * handled now; otherwise a timeout is posted, and the result handler runs when the request
   * completes.
   */
  public void startGoogleSignIn(boolean linkMode) {
    if (busy) return;
    navigationCounter++;
    googleFallbackVisible = true;
    logLoginEvent("login_google_clicked");
    setBusy(true);
    showStatus("Opening Google…");
    GoogleAuthRequest request = prepareGoogleSignIn(linkMode);
    request.awaitingResult = true;
    if (request.completed) {
      onGoogleConfigLoaded(request);
      return;
    }
    mainHandler.postDelayed(new GoogleTimeout(this, request, 1), GOOGLE_CREDENTIAL_TIMEOUT_MS);
  }

  public GoogleAuthRequest prepareGoogleSignIn(boolean linkMode) {
    GoogleAuthRequest current = googleAuthRequest;
    // The existing request is reused only for the same generation, link mode and account, with no
    // error, and when under 90 s old; otherwise a new one is stored and fetched in the background.
    if (current != null && current.generation == requestGeneration && current.linkMode == linkMode
        && current.owner.equals(sessionToken.accountKey()) && current.error == null
        && SystemClock.elapsedRealtime() - current.createdAt < 90000L) {
      return current;
    }
    GoogleAuthRequest request = new GoogleAuthRequest(requestGeneration, sessionToken.accountKey(), linkMode);
    googleAuthRequest = request;
    backgroundExecutor.execute(new NotificationToggleListener(this, request, linkMode, 0));
    return request;
  }

  /**
   * A pending form for this route and account restores the mobile number, taken from its "mobile"
   * key or else its "Mobile number" field. If it also holds an OTP request, that request is
   * restored and the OTP screen is shown instead of the sign-in card.
   */
  public void showMobileLogin(boolean linkMode) {
    if (hasPendingForm()) {
      JSONObject fields = pendingForm.optJSONObject("fields");
      prefilledMobile = pendingForm.optString("mobile", fields == null ? "" : fields.optString("Mobile number"));
      if (pendingForm.has("request")) {
        pendingRequest = pendingForm.optString("request");
        otpSentAt = pendingForm.optLong("sent");
        resendAt = pendingForm.optLong("resendAt");
        pendingForm.remove("request");
        showOtpScreen(linkMode);
        return;
      }
    }
    showLoginScreen(linkMode);
  }

  /**
   * Login events are logged only while on a /login route.
   */
  public void logLoginEvent(String event) {
    if (currentRoute.startsWith("/login")) {
      NativeAnalytics logger = ((MainActivity) session.target).analytics;
      if (logger != null) logger.track(event, "/login", null, 0);
    }
  }

  /**
   * In link mode the user goes to account settings. Otherwise a bonus other than "0" is announced,
   * and returnTo must be the entry return route or a path starting with one "/", with no
   * backslash, known to a resolver and not a login path; anything else goes to "/account".
   */
  public void onSignInComplete(boolean linkMode, JSONObject result) {
    pendingForm = null;
    logLoginEvent("login_completed");
    showStatus("Sign-in confirmed.");
    session.openCheckout();
    if (linkMode) {
      navigateTo("/account#profile");
      return;
    }
    String bonus = result.optString("registrationBonusPaisa", "0");
    boolean hasBonus = !"0".equals(bonus);
    if (hasBonus) {
      Toast.makeText(activity, "Welcome! " + MoneyFormat.format(bonus) + " added to your Deposit Balance.", Toast.LENGTH_LONG).show();
    }
    String returnTo = DeepLinkResolver.getQueryParam(currentRoute, "returnTo");
    if (!"/app/entry?return=1".equals(returnTo) && (returnTo == null || returnTo.startsWith("//") || !returnTo.startsWith("/")
        || returnTo.contains("\\")
        || DeepLinkTarget.parse(returnTo) == null && Accounts.nativeRoute(returnTo) == null
            && (DeepLinkResolver.resolveDeepLink(returnTo) == null || returnTo.startsWith("/login")))) {
      returnTo = "/account";
    }
    MainActivity host = (MainActivity) session.target;
    if ("/app/entry?return=1".equals(returnTo)) {
      host.resumeTopUp(hasBonus);
      return;
    }
    host.navigateTo(returnTo, true);
  }

  /**
   * Also clears the status line of an open form dialog.
   */
  public void clearStatus() { statusView.setText(""); statusView.setVisibility(GONE); if (formStatusView != null) { formStatusView.setText(""); formStatusView.setVisibility(GONE); } }

  /**
   * A null message becomes "Please try again." When a form dialog is open the text is copied to
   * its status line, and the dialog scrolls to the top so the message can be seen.
   */
  public void showStatus(String message) {
    statusView.setText(message == null ? "Please try again." : message);
    statusView.setVisibility(VISIBLE);
    statusView.setTextColor(0xff17324c);
    statusView.setPadding(0, dp(10), 0, dp(14));
    statusView.announceForAccessibility(statusView.getText());
    if (formDialog != null && formDialog.isShowing() && formStatusView != null) {
      formStatusView.setText(statusView.getText());
      formStatusView.setVisibility(VISIBLE);
      if (formStatusView.getParent() instanceof View && ((View) formStatusView.getParent()).getParent() instanceof ScrollView)
        ((ScrollView) ((View) formStatusView.getParent()).getParent()).smoothScrollTo(0, 0);
      formStatusView.announceForAccessibility(formStatusView.getText());
    }
  }

  public void discardMismatchedForm(String route) {
    // Keeps a pending form only for the route about to load.
    if (pendingForm == null || pendingForm.optString("route").equals(route)) return;
    pendingForm = null;
  }

  /**
   * Walks the view tree and collects values only from inputs whose tag is allowed or is a reply
   * tag for one support case; the support category spinner is stored as its position. Any error
   * stops collection without notice.
   */
  public static void collectFormValues(View view, JSONObject values) {
    try {
      if (view instanceof EditText && view.getTag() instanceof String && (SupportFormState.ALLOWED_FIELDS.contains((String) view.getTag()) || ((String) view.getTag()).matches("Reply:SUP-[A-F0-9]{20}")))
        values.put((String) view.getTag(), ((EditText) view).getText().toString());
      if (view instanceof Spinner && "Support category".equals(view.getTag()))
        values.put("Support category", String.valueOf(((Spinner) view).getSelectedItemPosition()));
      if (view instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) collectFormValues(group.getChildAt(i), values);
      }
    } catch (Exception ignored) {
    }
  }

  public void attachDialogStatus(AlertDialog dialog, LinearLayout content) {
    String previousKind = formKind;
    // formKind is restored after dismissing the previous dialog, so whatever that dismissal
    // triggers does not change the new form's kind.
    if (formDialog != null) formDialog.dismiss();
    formKind = previousKind;
    formDialog = dialog;
    formStatusView = newText(14, "", false);
    formStatusView.setTag("native-form-status");
    formStatusView.setGravity(Gravity.CENTER);
    formStatusView.setVisibility(GONE);
    // Index 0 puts the status line above every field.
    content.addView(formStatusView, 0);
    dialog.setOnDismissListener(new DismissHandler(this, dialog, 0));
  }

  public ScrollView wrapInScroll(LinearLayout content) {
    ScrollView scroll = new ScrollView(activity);
    // Sets the padding of the content column itself before wrapping it.
    content.setPadding(dp(16), dp(10), dp(16), dp(20));
    scroll.addView(content);
    return scroll;
  }

  /**
   * Returns only on success. A 401 also clears cached pages, marks the session expired and drops
   * the account so finishLoad offers sign-in. Every failure throws with the server message, or a
   * sign-in message for 401.
   */
  public void checkResponse(ApiResponse response) {
    if (response.isSuccessful()) return;
    if (response.statusCode == 401) {
      cachedScreens.clear();
      sessionExpired = true;
      userAccount = null;
      walletLoaded = false;
      paymentsLoaded = false;
      headerBar.setButtonText("Sign in");
    }
    throw new IllegalStateException(response.statusCode == 401 ? "Your sign-in expired. Return to My Account and sign in again." : response.getErrorMessage());
  }

  /**
   * Adds a bold label and an input tagged with that label; the tag is what collectFormValues and
   * fillFromPendingForm match on. Saved view state is off, so restored text only comes from a
   * pending form.
   */
  public EditText addInputField(LinearLayout parent, String label, String hint, int type) {
    TextView title = newText(14, label, true);
    title.setPadding(0, dp(8), 0, dp(5));
    parent.addView(title);
    EditText input = new EditText(activity);
    input.setTag(label);
    input.setSaveEnabled(false);
    input.setHint(hint);
    input.setInputType(type);
    Context themeContext = input.getContext();
    input.setTextSize(16);
    input.setTextColor(0xff17324c);
    input.setHintTextColor(0xff8a99a8);
    input.setIncludeFontPadding(false);
    input.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    input.setMinHeight(ViewUtils.dp(themeContext, 50));
    input.setPadding(ViewUtils.dp(themeContext, 13), ViewUtils.dp(themeContext, 12), ViewUtils.dp(themeContext, 13), ViewUtils.dp(themeContext, 12));
    input.setBackgroundTintList(null);
    StateListDrawable background = new StateListDrawable();
    GradientDrawable focused = ViewUtils.roundedBackground(themeContext, 0xffffffff, 10, 0xff008b69);
    focused.setStroke(ViewUtils.dp(themeContext, 2), 0xff7fd5bf);
    background.addState(new int[] {android.R.attr.state_focused}, focused);
    background.addState(new int[] {}, ViewUtils.roundedBackground(themeContext, 0xffffffff, 10, 0xffcbd9e1));
    input.setBackground(background);
    // Multi-line inputs accept up to 2000 characters, all others 240.
    input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(
            (type & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0 ? 2000 : 240)});
    fillFromPendingForm(input, label);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(0, dp(4), 0, dp(10));
    parent.addView(input, params);
    return input;
  }

  public void fillFromPendingForm(EditText input, String label) {
    // Fills only when a pending form applies and either names no form or names this formKind; each
    // value is removed once used, so a field is filled only once.
    if (!hasPendingForm() || !pendingForm.optString("form").isEmpty() && !pendingForm.optString("form").equals(formKind)) return;
    JSONObject values = pendingForm.optJSONObject("fields");
    if (values != null && values.has(label)) {
      input.setText(values.optString(label));
      values.remove(label);
    }
  }

  /**
   * A pending form applies only to its own route and to the account that saved it; signed out, it
   * matches an owner of "".
   */
  public boolean hasPendingForm() {
    if (pendingForm == null || !pendingForm.optString("route").equals(currentRoute)) return false;
    String user = userAccount == null ? "" : userAccount.optString("userNo");
    return pendingForm.optString("owner").equals(user != null ? user : "");
  }

  /**
   * Converts dp to pixels with rounding: at density 2.75, dp(16) gives 44.
   */
  public int dp(float value) { return Math.round(value * getResources().getDisplayMetrics().density); }

  public LinearLayout newColumn() { LinearLayout layout = new LinearLayout(activity); layout.setOrientation(VERTICAL); return layout; }

  public TextView newText(int size, String text, boolean bold) {
    TextView view = ViewUtils.createText(activity, text, size, bold);
    view.setPadding(0, dp(5), 0, dp(5));
    return view;
  }

  /**
   * Underlined green link with a 44dp minimum height; clicks go through PromoClickListener.
   */
  public TextView newLinkText(Runnable action, String label) {
    TextView link = newText(13, label, true);
    link.setTextColor(0xff008b69);
    link.setGravity(Gravity.CENTER);
    link.setMinHeight(dp(44));
    link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    link.setOnClickListener(new PromoClickListener(this, 1, action));
    return link;
  }

}
