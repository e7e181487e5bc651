/*
 * Builds and runs one prize-event detail page as a single vertical Android view. A scrolling
 * column of product, task, FAQ and related-prize sections sits under an overlaid header, and a
 * fixed bottom dock holds the quantity selector and the confirm button. Background loads run as
 * Runnables on a three-thread pool through submitTask, each tagged with attemptCount,
 * relatedVersion or requestGeneration, and cancelTasks bumps all three. refreshEvent starts a
 * check round that clears eventReady and accountChecked; resumeAfterCheck finishes it once both
 * are set again, and updateControls then recomputes the dock. Entering runs tryEnter, then either
 * a confirmation dialog or an openEntryFlow handoff, and finally confirmPendingEntry, which saves
 * a retry record before the confirmation task starts.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import in.valrero.app.MainActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClickOwner extends LinearLayout {
  // FNV-1a hash of the value picks a stable avatar emoji
  public static String avatarEmoji(final String str) {
    // Twelve emoji; the hash modulo 12 picks one, so the same string always maps to the same
    // avatar.
    final String[] arr = new String[] { "🐻", "🐱", "🐶", "🐼", "🦊", "🐨", "🐯", "🐰", "🐸", "🦁", "🐵", "🐹" };
    // h starts at the 32-bit FNV offset basis written as a signed int. Each step XORs in one
    // UTF-16 char and multiplies by the FNV prime, and int overflow simply wraps.
    int h = -2128831035;
    for (int i = 0; i < str.length(); i++) {
      h = (h ^ str.charAt(i)) * 16777619;
    }
    // toUnsignedLong reads the possibly negative hash as 0..2^32-1, so the remainder is 0..11 and
    // never a negative index.
    return arr[(int) (Integer.toUnsignedLong(h) % arr.length)];
  }
  public final MainActivity activity;
  /**
   * Chosen in the constructor. It is either appState's shared diskCache or a page-local cache
   * under the native-detail cache directory.
   */
  public final AccountKey cacheStore;
  public final CatalogueCache sessionStore;
  public final CatalogueCache persistence;
  public final StorefrontView appState;
  public final AccountKey pageKey;
  public final Dispatcher pageStateHolder;
  public final SharedHeaderView header;
  public final ScrollView scroll;
  public final LinearLayout content;
  public final PagedScrollView imagePager;
  public final LinearLayout imageStrip;
  public final FrameLayout heroFrame;
  public final TextView pageCounter;
  public final TextView statusBadge;
  public final TextView titleText;
  public final TextView priceText;
  public final TextView descriptionText;
  public final TextView viewMoreButton;
  public final TextView eventLabel;
  public final TextView timeLeftText;
  public final TextView ownNumbersText;
  public final TextView previousNumberText;
  public final TextView entriesSoldLabel;
  public final TextView entriesSoldText;
  public final ProgressBar progressBar;
  public final TextView progressLabel;
  public final FrameLayout entryAvatars;
  public final TextView entriesEmptyText;
  public final TextView messageText;
  public final Button refreshButton;
  public final LinearLayout relatedSection;
  public final GridLayout relatedGrid;
  public final Button loadMoreButton;
  public final PullRefreshLayout stage;
  public final Button decrementButton;
  public final Button incrementButton;
  public final ImeEditText quantityInput;
  public final Button confirmButton;
  /**
   * Posted by scheduleRefresh with a 500 ms delay while a refresh has to wait. Every
   * scheduleRefresh call removes it first, so at most one copy is queued.
   */
  public final ActionRunner checkRunnable = new ActionRunner(this, 0);
  /**
   * Snapshot of the owner, issue and terms fingerprint, taken when openEntryFlow starts a handoff
   * or tryRestoreHandoff restores one. resumeAfterCheck checks them against the reloaded event and
   * account before it replays the review.
   */
  public String handoffOwnerNo = "";
  public String handoffIssueNo = "";
  public String handoffTerms = "";
  /**
   * Cookie user number captured at the start of each refreshEvent. tryEnter and updateControls
   * compare it with the live cookies to notice an account switch during a round.
   */
  public String currentUserNo = "";
  public boolean accountLoaded;
  public boolean accountChecked;
  /**
   * Compared with SystemClock.elapsedRealtime. tryEnter re-checks the account when it is more than
   * 20 s old, and refresh requests a new round from 30 s.
   */
  public long lastRequestTime;
  public String lastEventId = "";
  public String lastLoadedUser = "";
  /**
   * Bumped whenever the own-numbers label is reset or reloaded, and by cancelTasks.
   * updateOwnNumbers hands its new value to ParticipationLoadTask.
   */
  public int requestGeneration;
  /**
   * Posted once by the constructor. refresh removes it and posts it again, so a single copy sits
   * in the main queue.
   */
  public final HomeRefreshTask updateRunnable = new HomeRefreshTask(4, this);
  public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
  /**
   * Runs every submitTask job plus the confirmation task, with at most three running at once.
   */
  public final ExecutorService workerPool = Executors.newFixedThreadPool(3);
  /**
   * Holds only futures from submitTask. cancelTasks cancels and clears them. The confirmation task
   * goes through execute, so it is never in this list and cancelTasks does not stop it.
   */
  public final ArrayList futures = new ArrayList();
  /**
   * Incremented by every refreshEvent and by cancelTasks. Its value is passed to detail,
   * participant and pre-draw work as the round number.
   */
  public int attemptCount;
  public int relatedVersion;
  /**
   * loadMoreRelated asks for page relatedPage + 1, shows placeholders first when this is 0, and
   * does nothing once it reaches 100.
   */
  public int relatedPage;
  public boolean relatedLoading;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Null until the constructor restores it or a handoff sets it. refreshEvent returns at once
   * while it is null.
   */
  public DeepLinkTarget route;
  public NativeDrawDetail event;
  /**
   * Loaded account JSON. While it is null, getUserNo returns an empty string, getWalletBalance
   * returns "0" and hasNormalWallet returns false.
   */
  public JSONObject account;
  /**
   * The one tracked dialog: either the entry confirmation or a loading message. showLoadingDialog
   * dismisses the previous one, and scheduleRefresh waits while it is showing.
   */
  public AlertDialog dialog;
  /**
   * Raised only while setQuantity writes the input, so programmatic text can be told apart from
   * typing.
   */
  public boolean suppressTextWatcher;
  public boolean dismissInputOnTouch;
  /**
   * eventChecking stays true from refreshEvent until resumeAfterCheck or cancelTasks clears it.
   * eventReady and accountChecked are cleared at the start of every round.
   */
  public boolean eventChecking;
  public boolean eventReady;
  public boolean compactLayout;
  public int selectedPage = -1;
  public String eventKey = "";
  /**
   * Emptied whenever related placeholders are shown, so a new related listing starts from no known
   * prize ids.
   */
  public final HashSet relatedPrizeIds = new HashSet();
  public boolean released;
  public boolean active = true;
  /**
   * Zero means no screen timing is pending. flushTrackingEvent reports a non-zero value once and
   * then resets it to zero.
   */
  public long pendingTrackStart;
  /**
   * Kept parallel to imageStrip's children: child i shows imageUrls.get(i), because both are
   * filled in the same loop.
   */
  public final ArrayList imageUrls = new ArrayList();
  public PreDrawListener preDrawListener;
  public boolean preDrawPending;
  public boolean detailsLoading;
  /**
   * Unconfirmed entry. It is restored from disk in the constructor or set by confirmPendingEntry.
   * While it needs a retry, the quantity controls are locked and the button reads Check entry.
   */
  public EntryIntent pendingEntry;
  /**
   * Current entry handoff. getActiveHandoff honours it only within one hour of its createdAt.
   */
  public JSONObject handoff;
  public int slotCount;
  /**
   * Set by refresh. Only scheduleRefresh clears it, at the moment it actually starts refreshEvent.
   */
  public boolean refreshRequested;
  public boolean bonusEligible;
  public boolean reuseEntry;
  /** The own-numbers label holds a final value ("None" when signed out, or the loaded numbers): refreshes keep it. */
  public boolean ownNumbersFinal;
  public boolean reviewPending;
  /**
   * Entry attempt parked while a check round runs. retryPendingCheck replays it only if the event,
   * terms, account and quantity are all unchanged.
   */
  public SignInSession pendingSignIn;
  public int pendingCount;
  public long pendingSince;

  public ClickOwner(final MainActivity activity, final StorefrontView appState, final CatalogueCache sessionStore) {
    super(activity);
    AccountKey cache = null;
    AccountKey c = new AccountKey(16);
    Dispatcher t = new Dispatcher(8);
    {
      // pageKey is built fresh here. When its value equals the app's memoryCache value, the shared
      // diskCache is reused; otherwise this page gets its own cache under native-detail.
      final String key = (String) c.value;
      if (((String) appState.memoryCache.value).equals(key)) {
        cache = appState.diskCache;
      }
      else {
        cache = new AccountKey(new File(appState.activity.getCacheDir(), "native-detail"), key);
      }
    }
    this.activity = activity;
    this.sessionStore = sessionStore;
    this.appState = appState;
    this.pageKey = c;
    this.pageStateHolder = t;
    this.cacheStore = cache;
    // Lives in the no-backup directory. Its holder path is read back below as a saved retry entry.
    this.persistence = new CatalogueCache(activity.getNoBackupFilesDir());
    // Restore an unconfirmed entry saved before a previous payment attempt
    final Path file = (Path) this.persistence.holder;
    JSONObject saved = null;
    try {
      // A missing file, or one larger than 4096 bytes, is skipped without being read.
      if (Files.exists(file) && Files.size(file) <= 4096L) {
        final var candidate = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        // Only version 1 records are used. The stored route must parse and must name the same
        // issue as the record's issue field.
        if (candidate.getInt("version") == 1) {
          final var parsedRoute = DeepLinkTarget.parse(candidate.getString("route"));
          if (parsedRoute != null && candidate.getString("issue").equals(parsedRoute.issueId)) {
            final var issueId = candidate.getString("issue");
            final var fingerprintHex = candidate.getString("terms");
            final var userNo = candidate.getString("user");
            final var sequence = candidate.getInt("quantity");
            final var dateStamp = candidate.getString("key");
            // Field rules: issue is 13 digits, terms is 64 lowercase hex, user is 8 digits,
            // quantity is at least 1, and key is 36 chars of lowercase hex or dash. A failure
            // throws; the catch below swallows it and saved stays null, so a bad file is ignored
            // rather than crashing the page.
            if (issueId.matches("[0-9]{13}") && fingerprintHex.matches("[a-f0-9]{64}") && userNo.matches("[0-9]{8}") && sequence >= 1) {
              if (dateStamp.matches("[0-9a-f-]{36}")) {}
              else throw new IllegalArgumentException("Invalid retry key");
            }
            else throw new IllegalArgumentException("Invalid entry intent");
            saved = candidate;
          }
        }
      }
    }
    catch (Exception ignored) {}
    // The record is parsed again into route and pendingEntry. If that throws, both are reset
    // together so no half-restored state remains.
    if (saved != null) {
      try {
        this.route = DeepLinkTarget.parse(saved.getString("route"));
        final var issueId = saved.getString("issue");
        final var fingerprintHex = saved.getString("terms");
        final var userNo = saved.getString("user");
        this.pendingEntry = new EntryIntent(saved.getInt("quantity"), issueId, fingerprintHex, userNo, saved.getString("key"));
        // Marks the restored intent so tryEnter takes its resume branch and sends it through
        // confirmPendingEntry instead of creating a new entry.
        this.pendingEntry.hasPendingLoad = true;
      }
      catch (Exception ignored) {
        this.route = null;
        this.pendingEntry = null;
      }
    }
    this.setOrientation(LinearLayout.VERTICAL);
    this.setBackgroundColor(-788742);
    // The page starts hidden. scheduleRefresh and refresh do nothing until it is VISIBLE.
    this.setVisibility(GONE);
    this.header = new SharedHeaderView(activity, new MainActivityRunnable(sessionStore, 2), new MainActivityRunnable(sessionStore, 0), new MainActivityRunnable(sessionStore, 1));
    this.header.darkTheme = true;
    this.header.logoView.setVisibility(GONE);
    this.header.setBackgroundColor(0);
    this.header.setElevation(0.0F);
    {
      // Back button forced to a 48 dp square with the header's inset background.
      var v = this.header.backButton;
      this.header.applyInsetBackground(v);
      v.invalidate();
      var p = (FrameLayout.LayoutParams) v.getLayoutParams();
      p.width = ViewUtils.dp(this.header.getContext(), 48.0F);
      p.height = ViewUtils.dp(this.header.getContext(), 48.0F);
      v.setLayoutParams(p);
    }
    {
      var v = this.header.signInButton;
      var p = (FrameLayout.LayoutParams) v.getLayoutParams();
      p.height = ViewUtils.dp(this.header.getContext(), 48.0F);
      v.setLayoutParams(p);
      // Wallet text auto-sizes from 8 to 13 in steps of 1. Unit 2 is TypedValue.COMPLEX_UNIT_SP.
      v.setAutoSizeTextTypeUniformWithConfiguration(8, 13, 1, 2);
      v.setPadding(ViewUtils.dp(this.header.getContext(), 10.0F), ViewUtils.dp(this.header.getContext(), 8.0F), ViewUtils.dp(this.header.getContext(), 10.0F), ViewUtils.dp(this.header.getContext(), 8.0F));
      this.header.setButtonText(v.getText().toString());
    }
    {
      var action = new ActionRunner(this, 4);
      // The share icon is created only when the header has none yet; an existing headerView is
      // kept.
      if (this.header.headerView == null) {
        this.header.headerView = new IconView(this.header, this.header.getContext());
        this.header.headerView.setContentDescription("Share event");
        this.header.headerView.setTag("native-draw-share");
        this.header.headerView.setOnClickListener(new ViewClickListener(3, action));
        if (this.header.darkTheme) {
          this.header.applyInsetBackground(this.header.headerView);
        }
        else {
          ViewUtils.setCardBackground(this.header.headerView, -1, 12, -2103315);
        }
        this.header.addView(this.header.headerView, new FrameLayout.LayoutParams(ViewUtils.dp(this.header.getContext(), 48.0F), ViewUtils.dp(this.header.getContext(), 48.0F), Gravity.END | Gravity.CENTER_VERTICAL));
      }
    }
    {
      var v = this.header.signInButton;
      v.setTag("native-draw-wallet");
      // Placeholder wallet label until the account loads. refreshEvent replaces it when the cookie
      // user changes.
      this.header.setButtonText("₹—\nWallet");
    }
    this.scroll = new ScrollView(activity);
    this.scroll.setFillViewport(true);
    this.scroll.setOverScrollMode(OVER_SCROLL_NEVER);
    this.content = this.newColumn();
    this.content.setTag("native-draw-flat-content");
    // The dock is layered over the bottom of the stage frame. This padding lets the last section
    // scroll up clear of it.
    this.content.setPadding(0, 0, 0, this.toPx(112));
    // Lets content take focus, so showLoading can pull focus off the quantity field.
    this.content.setFocusableInTouchMode(true);
    this.content.setDefaultFocusHighlightEnabled(false);
    this.scroll.addView(this.content);
    final LinearLayout product = this.createSection("product");
    product.setPadding(0, 0, 0, this.toPx(14));
    this.content.addView(product, this.sectionLayoutParams());
    this.imagePager = new PagedScrollView(activity);
    this.imagePager.setHorizontalScrollBarEnabled(false);
    this.imagePager.setOverScrollMode(OVER_SCROLL_NEVER);
    this.imagePager.setTag("native-image-pager");
    final LinearLayout media = this.newColumn();
    media.setTag("native-draw-media-module");
    product.addView(media, this.sectionLayoutParams());
    this.imageStrip = new LinearLayout(activity);
    this.imagePager.addView(this.imageStrip);
    this.heroFrame = new FrameLayout(activity);
    this.heroFrame.setTag("native-draw-hero");
    this.heroFrame.setBackgroundColor(-1);
    this.heroFrame.addView(this.imagePager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    // The hero height matches the 293 dp image height used in showPrizeImages.
    media.addView(this.heroFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toPx(293)));
    this.pageCounter = ViewUtils.label(this.activity, "", 11, false);
    this.pageCounter.setGravity(Gravity.CENTER);
    this.pageCounter.setPadding(this.toPx(8), this.toPx(4), this.toPx(8), this.toPx(4));
    this.pageCounter.setBackground(this.roundedBackground(-1, 99));
    this.pageCounter.setVisibility(GONE);
    final var counterParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    counterParams.bottomMargin = this.toPx(8);
    this.heroFrame.addView(this.pageCounter, counterParams);
    this.imagePager.setOnScrollChangeListener(new ScrollIndicatorListener(this));
    final LinearLayout copy = this.newColumn();
    copy.setTag("native-draw-product-copy");
    copy.setPadding(this.toPx(14), 0, this.toPx(14), 0);
    product.addView(copy);
    final var titleRow = new TitleAlignedLayout(this, activity);
    titleRow.setTag("native-draw-title-row");
    titleRow.setBaselineAligned(false);
    titleRow.setGravity(Gravity.TOP);
    titleRow.setPadding(0, 0, 0, this.toPx(8));
    copy.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.statusBadge = ViewUtils.label(this.activity, "", 11, true);
    this.statusBadge.setTag("native-draw-status");
    this.statusBadge.setSingleLine();
    this.statusBadge.setPadding(this.toPx(7), this.toPx(4), this.toPx(7), this.toPx(4));
    final var statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    statusParams.setMarginEnd(this.toPx(8));
    titleRow.addView(this.statusBadge, statusParams);
    this.titleText = ViewUtils.label(this.activity, "Prize event", 22, true);
    // Two minimum lines keep the title row height stable between the placeholder and the real
    // title.
    this.titleText.setMinLines(2);
    this.titleText.setTag("native-draw-title");
    titleRow.addView(this.titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    this.priceText = ViewUtils.label(this.activity, "— / entry", 20, true);
    this.priceText.setTag("native-draw-price-module");
    this.priceText.setTextColor(-16741527);
    this.priceText.setPadding(0, 0, 0, this.toPx(12));
    copy.addView(this.priceText);
    this.descriptionText = ViewUtils.label(this.activity, "", 14, false);
    this.descriptionText.setMinLines(2);
    this.descriptionText.setMaxLines(2);
    this.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
    copy.addView(this.descriptionText);
    this.viewMoreButton = createLinkText(new ActionRunner(this, 5), "View more");
    // INVISIBLE rather than GONE, so the layout keeps its space before applyDetail decides whether
    // it is needed.
    this.viewMoreButton.setVisibility(INVISIBLE);
    copy.addView(this.viewMoreButton);
    final LinearLayout task = this.createSection("task");
    this.content.addView(task, this.sectionLayoutParams());
    task.addView(ViewUtils.label(this.activity, "Enter for a chance to win. Each paid entry gets one number.", 14, false), this.sectionLayoutParams());
    this.eventLabel = ViewUtils.label(this.activity, "EVENT —", 11, true);
    this.eventLabel.setTag("native-draw-event");
    task.addView(this.eventLabel, this.sectionLayoutParams());
    final LinearLayout facts = new LinearLayout(activity);
    facts.setTag("native-draw-facts-module");
    facts.setBackground(ViewUtils.roundedRect(activity, -657672, 10, -2103315));
    final LinearLayout timeCell = this.newColumn();
    final LinearLayout numberCell = this.newColumn();
    timeCell.setTag("native-draw-time-cell");
    numberCell.setTag("native-draw-remaining-cell");
    timeCell.setPadding(this.toPx(12), this.toPx(12), this.toPx(12), this.toPx(12));
    numberCell.setPadding(this.toPx(12), this.toPx(12), this.toPx(12), this.toPx(12));
    timeCell.addView(ViewUtils.label(this.activity, "Time left to enter", 12, false));
    this.timeLeftText = ViewUtils.label(this.activity, "—", 20, true);
    this.timeLeftText.setPadding(0, this.toPx(6), 0, 0);
    this.timeLeftText.setTextColor(-16741527);
    timeCell.addView(this.timeLeftText);
    numberCell.addView(ViewUtils.label(this.activity, "Your numbers", 12, false));
    // Starts at None. The own-numbers logic treats None as a final value whenever no one is signed
    // in.
    this.ownNumbersText = ViewUtils.label(this.activity, "None", 16, true);
    this.ownNumbersText.setTag("native-draw-own-numbers");
    this.ownNumbersText.setMinLines(2);
    this.ownNumbersText.setMaxLines(2);
    this.ownNumbersText.setEllipsize(TextUtils.TruncateAt.END);
    this.ownNumbersText.setPadding(0, this.toPx(6), 0, 0);
    numberCell.addView(this.ownNumbersText);
    numberCell.setOnClickListener(new ClickListener(this, 0));
    facts.addView(timeCell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    final var divider = new View(activity);
    divider.setTag("native-draw-facts-divider");
    divider.setBackgroundColor(-2103315);
    facts.addView(divider, new LinearLayout.LayoutParams(this.toPx(1), LinearLayout.LayoutParams.MATCH_PARENT));
    facts.addView(numberCell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    task.addView(facts, this.sectionLayoutParams());
    final var previousResult = new LinearLayout(activity);
    previousResult.setTag("native-draw-previous-result");
    previousResult.setGravity(Gravity.CENTER_VERTICAL);
    previousResult.setPadding(this.toPx(12), 0, this.toPx(12), 0);
    ViewUtils.setCardBackground(previousResult, -1, 10, -2103315);
    previousResult.addView(ViewUtils.label(this.activity, "Previous winning number", 12, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
    this.previousNumberText = ViewUtils.label(this.activity, "—  ›", 14, true);
    this.previousNumberText.setTextColor(-16741527);
    this.previousNumberText.setGravity(Gravity.END);
    this.previousNumberText.setTag("native-draw-previous-number");
    previousResult.addView(this.previousNumberText);
    previousResult.setOnClickListener(new ScopedClickListener(this, 2, sessionStore));
    final var previousParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toPx(52));
    previousParams.bottomMargin = this.toPx(14);
    task.addView(previousResult, previousParams);
    final LinearLayout entryBlock = this.newColumn();
    entryBlock.setTag("native-draw-participation-module");
    task.addView(entryBlock);
    final var progressTop = new LinearLayout(activity);
    progressTop.setPadding(0, 0, 0, this.toPx(7));
    this.entriesSoldLabel = ViewUtils.label(this.activity, "Entries sold", 12, true);
    this.entriesSoldText = ViewUtils.label(this.activity, "", 12, false);
    this.entriesSoldText.setGravity(Gravity.END);
    progressTop.addView(this.entriesSoldLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    progressTop.addView(this.entriesSoldText);
    entryBlock.addView(progressTop);
    final var bar = new FrameLayout(activity);
    // Horizontal style is needed so setProgress draws a filled bar rather than a spinner.
    this.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
    ViewUtils.styleProgressBar(this.progressBar);
    bar.addView(this.progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    this.progressLabel = ViewUtils.label(this.activity, "", 11, true);
    this.progressLabel.setGravity(Gravity.CENTER);
    // The percentage label is stacked over the bar in the same frame.
    bar.addView(this.progressLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    entryBlock.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toPx(20)));
    final var entriesFooter = new LinearLayout(activity);
    entriesFooter.setGravity(Gravity.CENTER_VERTICAL);
    final var entriesLeft = new LinearLayout(activity);
    entriesLeft.setGravity(Gravity.CENTER_VERTICAL);
    entriesLeft.setPadding(0, this.toPx(10), 0, this.toPx(10));
    this.entryAvatars = new FrameLayout(activity);
    // Frame of 70 by 34 dp. Three 32 dp avatars offset by 18 dp end at 32, 50 and 68 dp, so they
    // overlap but still fit.
    entriesLeft.addView(this.entryAvatars, new LinearLayout.LayoutParams(this.toPx(70), this.toPx(34)));
    this.entriesEmptyText = ViewUtils.label(this.activity, "No entries yet", 12, true);
    this.entriesEmptyText.setPadding(this.toPx(8), 0, 0, 0);
    entriesLeft.addView(this.entriesEmptyText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    ViewUtils.setCardBackground(entriesLeft, Color.TRANSPARENT, 10, Color.TRANSPARENT);
    entriesLeft.setOnClickListener(new ClickListener(this, 1));
    entriesFooter.addView(entriesLeft, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    entriesFooter.addView(this.createLinkText(new ActionRunner(this, 6), "Entry rules"), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    entryBlock.addView(entriesFooter);
    // Draws the three fallback icons and the No entries yet text before any data arrives.
    this.showEntryAvatars(0, null);
    this.messageText = ViewUtils.label(this.activity, "", 14, false);
    this.messageText.setGravity(Gravity.CENTER);
    this.messageText.setPadding(this.toPx(8), this.toPx(12), this.toPx(8), this.toPx(8));
    this.messageText.setVisibility(GONE);
    task.addView(this.messageText);
    this.refreshButton = ViewUtils.button(this.activity, "Refresh event", 3, new ActionRunner(this, 8));
    this.refreshButton.setVisibility(GONE);
    task.addView(this.refreshButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.toPx(44)));
    final LinearLayout faq = this.createSection("faq");
    this.content.addView(faq, this.sectionLayoutParams());
    final var faqHeading = ViewUtils.label(this.activity, "FAQs", 18, true);
    faqHeading.setPadding(0, 0, 0, this.toPx(12));
    faq.addView(faqHeading);
    faq.addView(this.createFaqRow("How to enter", "Sign in, choose entries and pay from your wallet.", new ActionRunner(this, 6)), this.sectionLayoutParams());
    faq.addView(this.createFaqRow("How the winner is picked", "One winning entry is selected automatically.", new ActionRunner(this, 6)), this.sectionLayoutParams());
    final LinearLayout sources = this.newColumn();
    sources.setTag("native-draw-links-module");
    faq.addView(sources);
    sources.addView(this.createLinkText(new ActionRunner(this, 9), "Public number source"));
    sources.addView(this.createLinkText(new ActionRunner(this, 10), "Draw schedule"));
    this.relatedSection = this.createSection("more");
    this.content.addView(this.relatedSection, this.sectionLayoutParams());
    // Hidden until showRelatedPlaceholders makes it visible.
    this.relatedSection.setVisibility(GONE);
    final var relatedHeading = ViewUtils.label(this.activity, "More prizes", 18, true);
    relatedHeading.setPadding(0, 0, 0, this.toPx(12));
    this.relatedSection.addView(relatedHeading);
    this.relatedGrid = new GridLayout(activity);
    this.relatedGrid.setColumnCount(2);
    this.relatedGrid.setBackgroundColor(-1);
    this.relatedGrid.setTag("native-related-prizes-grid");
    this.relatedSection.addView(this.relatedGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.loadMoreButton = ViewUtils.button(this.activity, "Load more prizes", 3, new ActionRunner(this, 11));
    this.loadMoreButton.setTag("native-related-prizes-more");
    this.relatedSection.addView(this.loadMoreButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.loadMoreButton.setVisibility(GONE);
    final var stageFrame = new FrameLayout(activity);
    stageFrame.setTag("native-draw-stage");
    // Weight 1 with height 0 makes the stage frame take all remaining height of this vertical
    // layout.
    this.addView(stageFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
    // The pull-to-refresh layout wraps the scroll view, and its callbacks go back into this page.
    this.stage = new PullRefreshLayout(activity, this.scroll, new StageCallback(this, 0), new StageCallback(this, 1), new ActionRunner(this, 12));
    this.stage.setBackgroundColor(-1);
    stageFrame.addView(this.stage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    // Added after the stage, so in this FrameLayout the 62 dp header draws over the top of the
    // scrolling content.
    stageFrame.addView(this.header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.toPx(62), Gravity.TOP));
    final var dock = new LinearLayout(activity);
    dock.setTag("native-draw-dock");
    dock.setPadding(this.toPx(22), this.toPx(12), this.toPx(22), this.toPx(12));
    dock.setElevation(0.0F);
    dock.setGravity(Gravity.CENTER_VERTICAL);
    dock.setClickable(true);
    dock.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    // Two layers: a full fill, and a second layer cut to 1 dp high at the top that draws the
    // dock's divider line.
    final var dockTopDivider = new LayerDrawable(new Drawable[] { new ColorDrawable(-1), new ColorDrawable(-2103315) });
    dockTopDivider.setLayerHeight(1, this.toPx(1));
    dockTopDivider.setLayerGravity(1, Gravity.TOP | Gravity.FILL_HORIZONTAL);
    dock.setBackground(dockTopDivider);
    final var quantityRow = new LinearLayout(activity);
    quantityRow.setTag("native-draw-selector");
    quantityRow.setGravity(Gravity.CENTER_VERTICAL);
    quantityRow.setPadding(this.toPx(3), this.toPx(3), this.toPx(3), this.toPx(3));
    quantityRow.setBackground(this.roundedBackground(-788489, 12));
    quantityRow.setStateListAnimator(null);
    quantityRow.setElevation(0.0F);
    quantityRow.setTranslationZ(0.0F);
    this.decrementButton = ViewUtils.button(this.activity, "−", 3, new ActionRunner(this, 1));
    this.incrementButton = ViewUtils.button(this.activity, "+", 3, new ActionRunner(this, 2));
    this.quantityInput = new ImeEditText(activity, this.content);
    this.quantityInput.setText("1");
    this.quantityInput.setTextSize(18);
    this.quantityInput.setTextColor(-15257012);
    this.quantityInput.setGravity(Gravity.CENTER);
    this.quantityInput.setSingleLine();
    // Number input only, but readQuantity still validates the text, since pasted or empty text can
    // reach it.
    this.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    this.quantityInput.setPadding(0, 0, 0, 0);
    this.quantityInput.setBackgroundColor(Color.WHITE);
    ViewUtils.styleButton(this.decrementButton, 4);
    ViewUtils.styleButton(this.incrementButton, 4);
    this.decrementButton.setTextSize(23);
    this.incrementButton.setTextSize(23);
    this.decrementButton.setPadding(0, 0, 0, 0);
    this.incrementButton.setPadding(0, 0, 0, 0);
    // This background replaces the plain colour set a few lines above.
    this.quantityInput.setBackground(ViewUtils.roundedRect(activity, -1, 7, 0));
    this.quantityInput.setTextSize(16);
    this.quantityInput.setIncludeFontPadding(false);
    quantityRow.addView(this.decrementButton, new LinearLayout.LayoutParams(0, this.toPx(48), 1));
    // Width weights 1 : 1.4 : 1 give the input a little more room than each button.
    quantityRow.addView(this.quantityInput, new LinearLayout.LayoutParams(0, this.toPx(42), 1.4F));
    quantityRow.addView(this.incrementButton, new LinearLayout.LayoutParams(0, this.toPx(48), 1));
    dock.addView(quantityRow, new LinearLayout.LayoutParams(0, this.toPx(56), 1.0F));
    this.quantityInput.setTag("native-draw-quantity");
    this.confirmButton = ViewUtils.button(this.activity, "Checking event…", 3, new ActionRunner(this, 3));
    this.confirmButton.setTag("native-draw-confirm");
    ViewUtils.styleButton(this.confirmButton, 1);
    this.confirmButton.setElevation(0.0F);
    this.confirmButton.setTranslationZ(0.0F);
    this.confirmButton.setTextSize(14);
    this.confirmButton.setPadding(this.toPx(6), this.toPx(8), this.toPx(6), this.toPx(8));
    // Weight 2 against the selector's 1, so the confirm button takes two thirds of the dock width.
    final var confirmParams = new LinearLayout.LayoutParams(0, this.toPx(56), 2.0F);
    confirmParams.setMarginStart(this.toPx(8));
    dock.addView(this.confirmButton, confirmParams);
    // Added last, so the dock draws over the stage at the bottom of the frame.
    stageFrame.addView(dock, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    this.quantityInput.addTextChangedListener(new QuantityWatcher(this, 0));
    // Starts the periodic update task. refresh later reposts it and never duplicates it.
    this.mainHandler.post(this.updateRunnable);
  }

  public final void refreshEvent(final boolean reviewAfterLoad, final boolean reuseIfMatching) {
    // Released pages, or pages without a route, never start a round.
    if (this.released || this.route == null) {
      return;
    }
    // Only one check round runs at a time; a second call while one is running is dropped.
    if (this.eventChecking) {
      return;
    }
    this.removePreDrawListener();
    // The full loading skeleton is shown only for a first load, when no event is on screen and no
    // details load is already under way.
    if (this.event == null && !this.detailsLoading) {
      this.showLoading(false);
    }
    final String signin = this.currentUserNo;
    final String currentUser = Accounts.userNoFromCookies(CatalogueCache.getSiteCookies());
    // Worked out before the flags below are cleared. The previous checked entry stays offered only
    // if the caller allows it, the last round fully finished, and the cookie user equals
    // currentUserNo.
    this.reuseEntry = reuseIfMatching && this.event != null && this.eventReady && this.accountChecked && signin.equals(currentUser);
    this.eventChecking = true;
    this.eventReady = false;
    this.accountChecked = false;
    this.reviewPending = reviewAfterLoad;
    // This round's attempt number; both background tasks below are tagged with it.
    final int attempt = ++this.attemptCount;
    final DeepLinkTarget target = this.route;
    final String oldUser = this.currentUserNo;
    final String user = Accounts.userNoFromCookies(CatalogueCache.getSiteCookies());
    this.currentUserNo = user;
    // On an account switch, the cached account and wallet label are dropped. A signed-out user
    // gets Sign in; a signed-in one gets a dash until the wallet loads.
    if (!oldUser.equals(user)) {
      final String button = user.isEmpty() ? "Sign in" : "—\nWallet";
      this.account = null;
      this.accountLoaded = false;
      this.header.setButtonText(button);
    }
    // When the cookie user differs from the one the numbers were loaded for, the label resets.
    // Signed out means a final None; otherwise it shows Checking… with a shimmer.
    if (!user.equals(this.lastLoadedUser)) {
      this.lastLoadedUser = user;
      ++this.requestGeneration;
      final String text = user.isEmpty() ? "None" : "Checking…";
      final TextView ownNumbersLabel = this.ownNumbersText;
      this.ownNumbersFinal = user.isEmpty();
      ownNumbersLabel.setText(text);
      ShimmerDrawable.removeShimmer(ownNumbersLabel);
      if (this.ownNumbersFinal) {}
      else {
        ShimmerDrawable.attach(ownNumbersLabel, ownNumbersLabel);
      }
    }
    // Clears the message text; updateControls then hides the empty label.
    this.messageText.setText("");
    this.updateControls();
    // Two parallel jobs: one fetches the event for the target route, the other checks the account
    // using the cookie-derived key.
    this.submitTask(new TaskRunnable3(this, target, attempt, 5));
    this.submitTask(new ViewUpdateTask(this, Accounts.keyOf(CatalogueCache.getSiteCookies()), attempt));
  }

  public final void scheduleRefresh() {
    // Any queued retry is removed first, so each call leaves at most one pending retry.
    this.mainHandler.removeCallbacks(this.checkRunnable);
    if (this.released) {
      return;
    }
    if (!this.active) {
      return;
    }
    if (this.getVisibility() != VISIBLE) {
      return;
    }
    if (!this.refreshRequested) {
      return;
    }
    // Blocked cases: a round already running, an entry being saved, or a dialog on screen. In each
    // case refreshRequested stays true and the retry is posted again 500 ms later.
    if (this.eventChecking) {
    }
    else if (this.pendingEntry != null && this.pendingEntry.hasPendingSave) {
    }
    else if (this.dialog != null && this.dialog.isShowing()) {
    }
    else {
      // The request is consumed before refreshEvent runs. The round may reuse a still-valid
      // checked entry.
      this.refreshRequested = false;
      this.refreshEvent(false, true);
      return;
    }
    this.mainHandler.postDelayed(this.checkRunnable, 500L);
  }

  public final void loadParticipants(final int intPage) {
    final NativeDrawDetail localEvent = this.event;
    if (localEvent == null) {
      return;
    }
    final String issue = localEvent.terms.issueNo;
    // Tagged with the current attempt number; this call does not start a new one.
    final int attempt = this.attemptCount;
    // Any previous dialog is replaced by a Checking entries message while participants load.
    this.showLoadingDialog("Participants", "Checking entries…");
    this.submitTask(new JsonFetchTask(this, issue, intPage, attempt, 1));
  }

  public final void applyDetail(final DrawPreview detail) {
    // Marks that a preview already filled the hero, title, price and description. showLoading then
    // shimmers only the remaining fields.
    this.compactLayout = true;
    final EntryInfo card = detail.card;
    final JSONArray images = detail.images;
    this.titleText.setText(card.getTitle());
    final String issueNo = detail.card.issueNo;
    final EntryInfo card2 = detail.card;
    this.setPriceLabel(card2.slotValuePaisa);
    final String raw = detail.description;
    // Treated as HTML only when a tag starting with a letter appears. For example, a <b>big</b>
    // prize is rendered, while 5 < 6 stays plain text.
    final var description = (CharSequence) (raw.matches("(?s).*<[a-zA-Z][^>]*>.*") ? Html.fromHtml(raw, 0) : raw);
    this.descriptionText.setText(description);
    this.descriptionText.setMaxLines(2);
    this.viewMoreButton.setText("View more");
    // The link is shown only when the raw description has non-blank text.
    this.viewMoreButton.setVisibility(raw.trim().isEmpty() ? View.INVISIBLE : VISIBLE);
    // Without gallery images, the card's single image URL is used so the hero is never empty.
    final JSONArray seedImages = images.length() != 0 ? images : new JSONArray().put(card2.imageUrl);
    this.showPrizeImages(seedImages, false);
    this.eventKey = issueNo;
    // The tag records which issue and image list the strip was built from.
    final String nextKey = issueNo + ":" + seedImages.toString();
    this.imageStrip.setTag(nextKey);
  }

  public final void tryEnter(boolean confirmedFromReview) {
    // Analytics fire only for a direct tap, not for a replay from review. The quantity comes from
    // the host's current event view, or 1 when there is none.
    if (!confirmedFromReview && this.event != null) {
      final String taskPath = "/tasks/" + this.event.terms.taskNo + "?issue=" + this.event.terms.issueNo;
      final MainActivity host = (MainActivity) this.sessionStore.holder;
      final NativeAnalytics analytics = host.analytics;
      if (analytics != null) {
        final ClickOwner drawView = host.eventView;
        analytics.track("entry_clicked", taskPath, null, drawView == null ? 1 : drawView.readQuantity());
      }
    }
    // No event loaded and nothing running: start a plain check instead of entering.
    if (!this.eventReady && !this.eventChecking) {
      this.refreshEvent(false, false);
      return;
    }
    if (this.event == null) {
      return;
    }
    // An entry is being saved or confirmed, so further taps are ignored.
    if (this.pendingEntry != null && this.pendingEntry.hasPendingSave) {
      return;
    }
    // A round is running, so the attempt is parked for retryPendingCheck. If the cookie account
    // changed since the round began, it is refused instead.
    if (this.eventChecking) {
      final String currentSignin = this.currentUserNo;
      if (!currentSignin.equals(Accounts.userNoFromCookies(CatalogueCache.getSiteCookies()))) {
        this.showMessage("Your account changed. Wait for the account check, then try again.");
        return;
      }
      this.pendingSignIn = new SignInSession(this.readQuantity(), this.event.terms.issueNo, this.event.termsFingerprint, this.getUserNo(), this.currentUserNo);
      this.showMessage("Checking your entry…");
      this.updateControls();
      return;
    }
    // The account is unchecked, or the last request is more than 20 s old. The attempt is parked
    // and a new round starts.
    if (!this.accountChecked || SystemClock.elapsedRealtime() - this.lastRequestTime > 20_000L) {
      this.pendingSignIn = new SignInSession(this.readQuantity(), this.event.terms.issueNo, this.event.termsFingerprint, this.getUserNo(), this.currentUserNo);
      this.refreshEvent(false, false);
      this.showMessage("Checking your account…");
      return;
    }
    final String currentSignin = this.currentUserNo;
    // The cookie user changed since the last round: park the attempt and re-check before any
    // payment.
    if (!currentSignin.equals(Accounts.userNoFromCookies(CatalogueCache.getSiteCookies()))) {
      this.pendingSignIn = new SignInSession(this.readQuantity(), this.event.terms.issueNo, this.event.termsFingerprint, this.getUserNo(), this.currentUserNo);
      this.refreshEvent(false, false);
      this.showMessage("Checking your account…");
      return;
    }
    final EntryIntent retry = this.pendingEntry;
    // An unconfirmed entry takes priority over a new one. The user must be signed in, and the
    // retry's dateStamp must equal the account's userNo, before confirmPendingEntry reuses it.
    if (retry != null && retry.hasPendingLoad) {
      if (!this.accountLoaded) {
        this.openEntryFlow(retry.sequence, "login");
        return;
      }
      if (!retry.dateStamp.equals(this.getUserNo())) {
        this.showMessage("Sign in to the same account to check the unconfirmed entry.");
        return;
      }
      this.confirmPendingEntry(this.pendingEntry);
      return;
    }
    final int quantity = this.readQuantity();
    // Quantity must be from 1 to the remaining slots. For example, 100 total with 97 sold allows 1
    // to 3; asking for 4, or entering after the close time, gives this message.
    if (!this.eventReady || !this.event.isOpenAt(SystemClock.elapsedRealtime()) || quantity < 1 || quantity > this.event.terms.totalSlots - this.event.terms.soldSlots) {
      this.showMessage("Entries are no longer available. Refresh this event.");
      return;
    }
    // Not signed in: hand off to the login flow with the chosen quantity.
    if (!this.accountLoaded) {
      this.openEntryFlow(quantity, "login");
      return;
    }
    if (!this.getUserNo().matches("[0-9]{8}")) {
      this.showMessage("Your account could not be checked. Please sign in again.");
      return;
    }
    if (!this.hasNormalWallet()) {
      this.showMessage("Your wallet is unavailable. Please contact support.");
      return;
    }
    final String balance = this.getWalletBalance();
    // Balance and price are both paisa strings compared as BigInteger. A wallet short by any
    // amount goes to top-up with this quantity.
    if (new BigInteger(balance).compareTo(new BigInteger(this.event.totalPriceFor(quantity))) < 0) {
      this.openEntryFlow(quantity, "topup");
      return;
    }
    final NativeDrawDetail eventSnapshot = this.event;
    // Coming back from review skips the dialog and confirms a fresh intent for this event, terms
    // and account.
    if (confirmedFromReview) {
      final String issue = eventSnapshot.terms.issueNo;
      final String fingerprint = eventSnapshot.termsFingerprint;
      final String snapshotUser = this.getUserNo();
      this.confirmPendingEntry(new EntryIntent(issue, fingerprint, snapshotUser, quantity));
      return;
    }
    final String signin = this.getUserNo();
    final MainActivity context = this.activity;
    // Singular form for one entry, so quantity 1 reads Enter 1 time, and 3 reads Enter 3 times.
    final String message = "Enter " + quantity + " time" + (quantity == 1 ? "" : "s") + " for " + MoneyFormat.format(this.event.totalPriceFor(quantity)) + "? This amount will be deducted from your Deposit Balance. A win is not guaranteed.";
    // Kept in this.dialog so scheduleRefresh waits while it is open. The listener receives the
    // event snapshot, user and quantity captured now, not values read later.
    this.dialog = new AlertDialog.Builder(context).setTitle("Confirm entries").setMessage(message).setNegativeButton("Cancel", null).setPositiveButton("Confirm", new EventClickListener(this, eventSnapshot, signin, quantity)).show();
    ViewUtils.styleDialog(this.dialog);
  }

  public final void retryPendingCheck() {
    // Does nothing unless an attempt is parked and the page has settled: no round running, event
    // and account both ready, and the page active and visible.
    if (this.pendingSignIn == null) {}
    else if (this.eventChecking) {}
    else if (!this.eventReady || !this.accountChecked) {}
    else if (!this.active) {}
    else if (this.getVisibility() != VISIBLE) {}
    else {
      final SignInSession waiting = this.pendingSignIn;
      // Cleared before the comparisons, so a mismatch discards the parked attempt instead of
      // keeping it.
      this.pendingSignIn = null;
      // The parked fields are compared one by one with the live issue, terms fingerprint, account
      // userNo, cookie user and quantity. Any difference sends the user back to review.
      if (!((String)waiting.ownerKey).equals(this.event.terms.issueNo)) {
        this.showMessage("The event or account changed. Review the details and tap Enter Now again.");
        return;
      }
      if (!((String)waiting.handler).equals(this.event.termsFingerprint)) {
        this.showMessage("The event or account changed. Review the details and tap Enter Now again.");
        return;
      }
      if (!((String)waiting.timing).equals(this.getUserNo())) {
        this.showMessage("The event or account changed. Review the details and tap Enter Now again.");
        return;
      }
      if (!((String)waiting.pendingSignal).equals(this.currentUserNo)) {
        this.showMessage("The event or account changed. Review the details and tap Enter Now again.");
        return;
      }
      if (waiting.generation != this.readQuantity()) {
        this.showMessage("The event or account changed. Review the details and tap Enter Now again.");
        return;
      }
      // Everything still matches, so the normal flow runs again. If every gate passes, the
      // confirmation dialog appears.
      this.tryEnter(false);
    }
  }

  public final boolean tryRestoreHandoff(final JSONObject result) {
    final long now = System.currentTimeMillis();
    JSONObject valid = null;
    try {
      final JSONObject candidate = result.getJSONObject("handoff");
      final String issueNo = candidate.getString("issueNo");
      final String taskNo = candidate.getString("taskNo");
      final String ownerNo = result.optString("ownerUserNo");
      // Milliseconds since the handoff was created. It must be between 0 and one hour, which
      // rejects both expired and future timestamps.
      final long age = now - candidate.getLong("createdAt");
      final int slots = Integer.parseInt(candidate.getString("slots"));
      // ownerUserNo may be empty or 8 digits without a leading zero. slots must be from 1 to
      // 999999999, mode login or topup, the total 1 to 24 digits without a leading zero, and the
      // id 36 lowercase hex or dash chars. Any missing key or bad number throws into the catch and
      // leaves valid null.
      if (age >= 0L && age <= 3600000L && issueNo.matches("[0-9]{13}") && taskNo.matches("TASK-[0-9]{8}")
          && ownerNo.matches("(?:[1-9][0-9]{7})?") && slots >= 1 && slots <= 999999999
          && candidate.getString("mode").matches("login|topup")
          && candidate.getString("termsFingerprint").matches("[a-f0-9]{64}")
          && candidate.getString("entryTotalPaisa").matches("[1-9][0-9]{0,23}")
          && candidate.getString("handoffId").matches("[a-f0-9-]{36}")) {
        // Keep only the known handoff fields
        final JSONObject copy = new JSONObject();
        // Only these keys are copied, so unexpected fields in the input never reach this.handoff.
        final String[] keys = { "handoffId", "mode", "issueNo", "taskNo", "slots", "termsFingerprint", "entryTotalPaisa", "createdAt", "requestKey" };
        for (final String key : keys) {
          if (candidate.has(key)) {
            copy.put(key, candidate.get(key));
          }
        }
        valid = new JSONObject().put("handoff", copy).put("ownerUserNo", ownerNo);
      }
    }
    catch (Exception ignored) {}
    if (valid == null) {
      return false;
    }
    final EntryIntent retry = this.pendingEntry;
    // A saved unconfirmed entry wins, and no handoff is restored over it.
    if (retry != null && retry.needsRetry()) {
      return false;
    }
    final JSONObject restored = valid.optJSONObject("handoff");
    // The route is rebuilt from the validated task and issue numbers instead of being taken from
    // the input.
    final DeepLinkTarget target = DeepLinkTarget.parse("/tasks/" + restored.optString("taskNo") + "?issue=" + restored.optString("issueNo"));
    if (target == null) {
      return false;
    }
    this.route = target;
    this.handoff = restored;
    this.handoffOwnerNo = valid.optString("ownerUserNo");
    this.handoffIssueNo = restored.optString("issueNo");
    this.handoffTerms = restored.optString("termsFingerprint");
    // slots was already checked to be from 1 to 999999999, so the fallback of 1 applies only if
    // the key is unreadable here.
    this.slotCount = restored.optInt("slots", 1);
    // Writes the count into the quantity input without touching pending state, then refreshes the
    // dock.
    this.setQuantity(this.slotCount);
    return true;
  }

  public final void openEntryFlow(final int sequence, final String flow) {
    try {
      final String key = UUID.randomUUID().toString();
      // createdAt is epoch milliseconds, and both getActiveHandoff and tryRestoreHandoff enforce a
      // one-hour window on it. slots is stored as a string because tryRestoreHandoff reads it back
      // with Integer.parseInt.
      this.handoff = new JSONObject().put("handoffId", key).put("mode", flow).put("issueNo", this.event.terms.issueNo).put("taskNo", this.event.terms.taskNo).put("slots", String.valueOf(sequence)).put("termsFingerprint", this.event.termsFingerprint).put("requestKey", UUID.randomUUID().toString()).put("createdAt", System.currentTimeMillis()).put("entryTotalPaisa", this.event.totalPriceFor(sequence));
      // Snapshot compared again in resumeAfterCheck when the user returns from the flow.
      this.handoffOwnerNo = this.getUserNo();
      this.handoffIssueNo = this.event.terms.issueNo;
      this.handoffTerms = this.event.termsFingerprint;
      this.slotCount = sequence;
      ((MainActivity)this.sessionStore.holder).handleLink("/app/entry");
    }
    catch (Exception ignored) {
      // Any failure, including a null event, is reported here instead of starting the flow.
      this.showMessage("We could not continue. Please try again.");
    }
  }

  public final boolean resumeHandoff(final String handoffId, final boolean logIn) {
    // The handoff must still be inside its one-hour window, and its id must equal the one
    // returning.
    final JSONObject current = this.getActiveHandoff();
    if (current == null) {
      return false;
    }
    if (!current.optString("handoffId").equals(handoffId)) {
      return false;
    }
    // Records whether the user returned from the login path. resumeAfterCheck uses it to decide
    // whether to stop at the welcome-bonus message.
    this.bonusEligible = logIn;
    // Consumed here, so the same id cannot resume twice.
    this.handoff = null;
    this.setVisibility(VISIBLE);
    // reviewAfterLoad is true, so resumeAfterCheck replays the entry review once the event and
    // account reload.
    this.refreshEvent(true, false);
    return true;
  }

  public final void showEventSummary(final EntryInfo event) {
    this.statusBadge.setVisibility(VISIBLE);
    final String title = event.getTitle();
    final var totalSlots = event.totalSlots;
    final var soldSlots = event.soldSlots;
    final var participationOpen = event.participationOpen;
    this.titleText.setText(title);
    final String eventId = event.issueNo;
    this.eventLabel.setText("EVENT " + eventId);
    this.setPriceLabel(event.slotValuePaisa);
    // A new event id, or a user other than the one numbers were loaded for, resets the own-numbers
    // label. The text is None, with a shimmer unless the user is signed out.
    if (!eventId.equals(this.lastEventId) || !this.currentUserNo.equals(this.lastLoadedUser)) {
      this.lastEventId = eventId;
      final String user = this.currentUserNo;
      this.lastLoadedUser = user;
      ++this.requestGeneration;
      final String text = "None";
      final TextView ownNumbersLabel = this.ownNumbersText;
      this.ownNumbersFinal = user.isEmpty();
      ownNumbersLabel.setText(text);
      ShimmerDrawable.removeShimmer(ownNumbersLabel);
      if (this.ownNumbersFinal) {}
      else {
        ShimmerDrawable.attach(ownNumbersLabel, ownNumbersLabel);
      }
    }
    this.entriesSoldLabel.setText("Entries sold");
    this.entriesSoldText.setText(soldSlots + " of " + totalSlots);
    // Percentage of sold slots capped at 100. For example, 37 of 200 gives 18.5, truncated to 18.
    // With 0 total slots and 0 sold, 0/0 is NaN and casts to 0.
    final int pct = (int)Math.min(100.0D, soldSlots * 100.0D / totalSlots);
    // The bar never drops below 10, so a small share stays visible; 1 of 200 shows a 10 bar but a
    // 0% label.
    this.progressBar.setProgress(Math.max(10, pct));
    this.progressLabel.setText(pct + "%");
    // The open or closed state picks both the badge text and the badge colours.
    this.statusBadge.setText(participationOpen ? "● LIVE" : "Entries closed");
    final int badgeText = participationOpen ? Color.WHITE : -10193781;
    this.statusBadge.setTextColor(badgeText);
    final var badgeFill = participationOpen ? -16741527 : -1446157;
    this.statusBadge.setBackground(this.roundedBackground(badgeFill, 99));
  }

  public final void showEntryAvatars(final int total, final JSONArray numbers) {
    this.entryAvatars.removeAllViews();
    // At most three avatars are drawn. A null or empty list falls back to three placeholder icons.
    final int shown = numbers == null ? 0 : Math.min(3, numbers.length());
    for (int index = 0; index < (shown == 0 ? 3 : shown); ++index) {
      final boolean fallbackIcon = shown == 0;
      final MainActivity context = this.activity;
      // Each real avatar is an emoji hashed from the participant's number string, so the same
      // participant always gets the same animal.
      final View avatar = fallbackIcon ? new IconView(context, context) : ViewUtils.label(context, avatarEmoji(numbers.optString(index)), 22, false);
      if (fallbackIcon) {
        avatar.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
      }
      else {
        ((TextView) avatar).setGravity(Gravity.CENTER);
        avatar.setBackground(this.roundedBackground(-1181451, 99));
      }
      final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.toPx(32), this.toPx(32), Gravity.START | Gravity.CENTER_VERTICAL);
      // Each avatar starts 18 dp after the previous one, so the 32 dp circles overlap.
      params.setMarginStart(this.toPx(index * 18));
      this.entryAvatars.addView(avatar, params);
    }
    // Example: total 1 gives 1 participant, total 4 gives 4 participants, and 0 gives No entries
    // yet.
    this.entriesEmptyText.setText(total == 0 ? "No entries yet" : total + " participant" + (total == 1 ? "" : "s") + "  ›");
  }

  public final void updateOwnNumbers() {
    // Always bumped, even when nothing is loaded.
    final int generation = ++this.requestGeneration;
    final NativeDrawDetail currentEvent = this.event;
    final TextView ownNumbersLabel = this.ownNumbersText;
    // Numbers are fetched only with an event and a loaded account. Otherwise the label falls
    // through to a final None.
    if (currentEvent == null) {}
    else if (!this.accountLoaded) {}
    else {
      final String eventId = currentEvent.terms.issueNo;
      final String userNo = this.currentUserNo;
      final String slotCount = String.valueOf(currentEvent.terms.totalSlots);
      this.lastLoadedUser = userNo;
      this.lastEventId = eventId;
      // A final value is kept as is and not replaced by Checking….
      if (this.ownNumbersFinal) {}
      else {
        final String text2 = "Checking…";
        ownNumbersLabel.setText(text2);
        ShimmerDrawable.attach(ownNumbersLabel, ownNumbersLabel);
      }
      // The load is keyed by issue, cookie key and total slot count, and tagged with this
      // generation.
      this.submitTask(new ParticipationLoadTask(this, eventId, Accounts.keyOf(CatalogueCache.getSiteCookies()), slotCount, generation, 1));
      return;
    }
    this.ownNumbersFinal = true;
    ownNumbersLabel.setText("None");
    ShimmerDrawable.removeShimmer(ownNumbersLabel);
  }

  /**
   * Drops the handoff, any pending review and any parked attempt together. adjustQuantity calls
   * this because a new quantity invalidates all three.
   */
  public final void clearPending() {
    this.handoff = null;
    this.reviewPending = false;
    this.pendingSignIn = null;
  }

  public final JSONObject getActiveHandoff() {
    // Returns the handoff only within one hour of its createdAt; older or missing handoffs read as
    // null.
    if (this.handoff != null && System.currentTimeMillis() - this.handoff.optLong("createdAt") <= 3600000L) {
      return this.handoff;
    }
    return null;
  }

  public final void confirmPendingEntry(final EntryIntent target) {
    this.handoff = null;
    // Read before the flags below are overwritten, so the task sees the value the intent arrived
    // with. Restored or resumed intents carry true; for new ones it depends on EntryIntent.
    final boolean connectionError = target.hasPendingLoad;
    try {
      // The retry record is written before any payment. If saving fails, nothing is charged and
      // the user is asked to try again.
      this.persistence.writeRetryEntry(target, "/tasks/" + this.event.terms.taskNo + "?issue=" + target.timestamp);
    }
    catch (Exception store) {
      this.showMessage("We could not save a safe retry. Please try again before paying.");
      return;
    }
    // Both flags now lock the dock. updateControls shows Confirming… until the task clears the
    // save state.
    this.pendingEntry = target;
    this.pendingEntry.hasPendingSave = true;
    this.pendingEntry.hasPendingLoad = true;
    // Cookie key captured now, so the task works under the account that was signed in when
    // confirmation began.
    final String currentUser = Accounts.keyOf(CatalogueCache.getSiteCookies());
    this.updateControls();
    this.showMessage("Confirming your entry…");
    ResultDispatcher task = new ResultDispatcher(this, target, currentUser, connectionError, 0);
    // Run with execute rather than submitTask, so cancelTasks neither tracks nor cancels it.
    this.workerPool.execute(task);
  }

  public final void removePreDrawListener() {
    // The observer may have died after a layout change; removing from a dead observer is skipped,
    // and the fields are reset either way.
    if (this.preDrawListener != null && this.content.getViewTreeObserver().isAlive()) {
      this.content.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
    }
    this.preDrawListener = null;
    this.preDrawPending = false;
  }

  public final void restoreScrollPosition() {
    // Only acts during a details load, and only once per load while a listener is pending.
    if (this.detailsLoading == false) {
      return;
    }
    if (this.preDrawPending == true) {
      return;
    }
    // Content that is not on screen will not draw, so loading ends here without waiting for a
    // pre-draw pass.
    if (this.content.isShown() != true) {
      ShimmerDrawable.removeShimmer(this.content);
      this.detailsLoading = false;
      return;
    }
    this.preDrawPending = true;
    // The listener gets the attempt number and current scroll position so it can restore the
    // position on the next draw.
    this.preDrawListener = new PreDrawListener(this, this.attemptCount, this.scroll.getScrollY());
    this.content.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    this.content.invalidate();
  }

  public final void flushTrackingEvent(boolean success) {
    if (this.pendingTrackStart > 0L) {
      // Reports the screen timing once, with the given outcome, and then disarms it.
      Analytics.trackScreen(this.route.target, this.pendingTrackStart, success);
      this.pendingTrackStart = 0L;
    }
  }

  public final void showPrizeImages(final JSONArray images, final boolean keepIndex) {
    // With keepIndex, the image currently shown is remembered by URL, so it stays selected even if
    // its position in the new list moves.
    final int oldIndex = this.imagePager.getCurrentPage();
    final String oldUrl;
    if (keepIndex && oldIndex < this.imageUrls.size()) {
      oldUrl = (String) this.imageUrls.get(oldIndex);
    }
    else {
      oldUrl = null;
    }
    this.imageStrip.removeAllViews();
    this.imageUrls.clear();
    // Page width is the screen width minus 52 dp, but never under 220 dp.
    final int width = Math.max(this.toPx(220), this.getResources().getDisplayMetrics().widthPixels - this.toPx(52));
    for (int index = 0; index < images.length(); ++index) {
      final String image = images.optString(index);
      // Images that Accounts.sizedUrl rejects are skipped, so imageUrls and the strip may have
      // fewer entries than images.
      if (Accounts.sizedUrl(384, image) == null) {
        continue;
      }
      final var view = new ImageView(this.activity);
      final var params = new LinearLayout.LayoutParams(width, this.toPx(293));
      view.setScaleType(ImageView.ScaleType.FIT_CENTER);
      view.setContentDescription("Prize image " + (index + 1));
      view.setBackgroundColor(-1);
      this.imageStrip.addView(view, params);
      this.imageUrls.add(image);
    }
    final int target;
    // Target page: the old URL's new position if it is still present. Otherwise, with keepIndex,
    // the old index clamped to the new list; for example, index 4 with 3 images becomes 2. Without
    // keepIndex it is 0.
    if (oldUrl != null && this.imageUrls.contains(oldUrl)) {
      target = this.imageUrls.indexOf(oldUrl);
    }
    else if (keepIndex) {
      target = Math.min(oldIndex, Math.max(0, this.imageUrls.size() - 1));
    }
    else {
      target = 0;
    }
    // Only the target page and its neighbours are loaded now.
    this.loadVisibleImages(target);
    if (keepIndex) {
      // The highest valid page is the strip's child count minus one, never negative, and
      // currentPage is clamped into it.
      final var firstChild = this.imagePager.getChildCount() > 0 && this.imagePager.getChildAt(0) instanceof ViewGroup ? (ViewGroup) this.imagePager.getChildAt(0) : null;
      final int overscroll = Math.max(0, firstChild == null ? 0 : firstChild.getChildCount() - 1);
      this.imagePager.currentPage = Math.max(0, Math.min(overscroll, target));
      this.imagePager.requestLayout();
      // Scrolling is posted so it runs after the requested layout gives the pages their widths.
      this.imagePager.post(new ScrollRunnable(this.imagePager, 0));
    }
    else {
      this.imagePager.currentPage = 0;
      this.imagePager.scrollTo(0, 0);
      this.imagePager.requestLayout();
    }
    // Shown only with two or more images; for example, the second of three reads 2 / 3.
    final String text = this.imageStrip.getChildCount() > 1 ? target + 1 + " / " + this.imageStrip.getChildCount() : "";
    this.pageCounter.setText(text);
    this.pageCounter.setVisibility(this.imageStrip.getChildCount() <= 1 ? GONE : VISIBLE);
  }

  public final void loadVisibleImages(final int page) {
    // Loads the page and one neighbour on each side. For page 2 that is indices 1 to 3; for page 0
    // it is 0 and 1, both capped by the list size.
    int index = Math.max(0, page - 1);
    while (index < Math.min(this.imageUrls.size(), page + 2)) {
      final var image = (ImageView) this.imageStrip.getChildAt(index);
      // Shimmer placeholder until the image is loaded
      if (image.getDrawable() == null && !(image.getBackground() instanceof ShimmerDrawable)) {
        final var shimmer = new ShimmerDrawable(image, image);
        image.setBackground(shimmer);
        image.addOnAttachStateChangeListener(shimmer);
        // The shimmer starts at once only if the view is already visible. Otherwise the attach
        // listener starts it later.
        if (image.isAttachedToWindow() && image.isShown()) {
          shimmer.start();
        }
      }
      final var url = (String) this.imageUrls.get(index);
      // Loads at screen-width resolution into the page's ImageView.
      this.appState.imageLoader.displayImage(image, url, image.getResources().getDisplayMetrics().widthPixels, true);
      index += 1;
    }
  }

  public final void showLoading(final boolean eventSummaryAlreadyRendered) {
    final TextView previousNumberLabel = this.previousNumberText;
    // The previous-number row shimmers with a dash until details arrive.
    previousNumberLabel.setText("—  ›");
    ShimmerDrawable.attach(previousNumberLabel, previousNumberLabel);
    // Marks a details load as running; restoreScrollPosition and resetDetails act on this flag.
    this.detailsLoading = true;
    // Pulls focus off the quantity field so the keyboard does not stay up over the skeleton.
    this.content.requestFocus();
    this.messageText.setText("");
    this.messageText.setVisibility(GONE);
    this.refreshButton.setVisibility(GONE);
    // How much is shimmered depends on what is already shown. After a preview, only the event
    // facts shimmer; with a summary but no preview, the description does too; otherwise everything
    // from the hero down does.
    if (this.compactLayout) {
      ShimmerDrawable.attach(this.content, this.eventLabel, this.timeLeftText, this.ownNumbersText, this.progressBar, this.entryAvatars, this.entriesEmptyText);
    }
    else if (eventSummaryAlreadyRendered) {
      ShimmerDrawable.attach(this.content, this.descriptionText, this.viewMoreButton, this.eventLabel, this.timeLeftText, this.ownNumbersText, this.progressBar, this.entryAvatars, this.entriesEmptyText);
    }
    else {
      ShimmerDrawable.attach(this.content, this.heroFrame, this.titleText, this.priceText, this.descriptionText, this.viewMoreButton, this.eventLabel, this.timeLeftText, this.ownNumbersText, this.progressBar, this.entryAvatars, this.entriesEmptyText);
    }
    // The related grid is always reset to placeholders at the same time.
    this.showRelatedPlaceholders();
  }

  public final void setPriceLabel(final String paisa) {
    final var base = MoneyFormat.format(paisa).concat(" / entry");
    final var prefix = base;
    final var label = this.priceText;
    // ViewUtils may restyle the amount, so the suffix is found again in the text it produced.
    ViewUtils.setAmountText(label, prefix);
    final var designed = new SpannableString(label.getText());
    final String raw = designed.toString();
    // If the suffix is not in the rendered text, the label is left without spans.
    final int suffixStart = raw.indexOf(" / entry");
    if (suffixStart < 0) {}
    else {
      // The suffix is shown at 0.64 of the amount's size in a muted colour.
      designed.setSpan(new RelativeSizeSpan(0.64F), suffixStart, designed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      designed.setSpan(new ForegroundColorSpan(-10193781), suffixStart, designed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    label.setText(designed);
  }

  public final void showMessage(final String text) {
    final var label = this.messageText;
    label.setText(text);
    // Empty text hides the label completely instead of leaving a blank gap.
    label.setVisibility(text.isEmpty() ? GONE : VISIBLE);
  }

  public final void showLoadingDialog(final String title, final String message) {
    // Only one dialog is tracked, so the previous one is dismissed before it is replaced.
    if (this.dialog != null) {
      this.dialog.dismiss();
    }
    this.dialog = Dialogs.showMessage(this.activity, title, message, null, null);
  }

  public final String getUserNo() {
    return this.account == null ? "" : this.account.optString("userNo");
  }

  public final boolean hasNormalWallet() {
    // True only when the account's wallet object has status exactly normal; a missing wallet reads
    // as null and fails.
    return this.account != null && "normal".equals(this.account.optJSONObject("wallet") !=null ? this.account.optJSONObject("wallet").optString("status") : null);
  }

  public final String getWalletBalance() {
    // Any missing level yields "0". The balance string is later parsed as a BigInteger of paisa.
    return this.account == null ? "0" : this.account.optJSONObject("wallet") == null ? "0" : this.account.optJSONObject("wallet").optString("balancePaisa", "0");
  }

  public final void submitTask(final Runnable runnable) {
    // Entries matching KindPredicate(1) are dropped from futures before the new future is added.
    this.futures.removeIf(new KindPredicate(1));
    this.futures.add(this.workerPool.submit(runnable));
  }

  public final void cancelTasks() {
    // All three tokens move on, so work tagged with the old values no longer matches the current
    // ones.
    ++this.attemptCount;
    ++this.relatedVersion;
    ++this.requestGeneration;
    // Cancels with interruption, then purge removes the cancelled jobs still waiting in the pool
    // queue.
    for (final Object future : this.futures) {
      ((Future) future).cancel(true);
    }
    this.futures.clear();
    ((ThreadPoolExecutor) this.workerPool).purge();
    // Resets every in-flight flag so the next refreshEvent or loadMoreRelated is not blocked by a
    // round that was cancelled.
    this.eventChecking = false;
    this.reuseEntry = false;
    this.relatedLoading = false;
    this.reviewPending = false;
    this.pendingSignIn = null;
  }

  public final LinearLayout createSection(final String name) {
    final var section = this.newColumn();
    // Tag pattern native-draw-NAME-module, for example native-draw-faq-module.
    section.setTag("native-draw-" + name + "-module");
    section.setBackgroundColor(-1);
    section.setPadding(this.toPx(14), this.toPx(14), this.toPx(14), this.toPx(14));
    return section;
  }

  public final LinearLayout createFaqRow(final String heading, final String body, final Runnable action) {
    var row = new LinearLayout(this.activity);
    row.setPadding(0, this.toPx(4), 0, this.toPx(4));
    row.setGravity(Gravity.CENTER_VERTICAL);
    ViewUtils.setCardBackground(row, -1, 0, 0);
    final var text = this.newColumn();
    var title = ViewUtils.label(this.activity, heading, 14, true);
    title.setTextColor(-16741527);
    text.addView(title);
    var description = ViewUtils.label(this.activity, body, 12, false);
    description.setPadding(0, this.toPx(5), 0, 0);
    text.addView(description);
    row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
    final var chevron = ViewUtils.label(this.activity, "›", 24, false);
    chevron.setPadding(this.toPx(8), 0, 0, 0);
    row.addView(chevron);
    // The whole row is the click target for the given action.
    row.setOnClickListener(new RunnableClickListener(action, 0));
    return row;
  }

  public final void resetDetails() {
    this.removePreDrawListener();
    ShimmerDrawable.removeShimmer(this.content);
    this.detailsLoading = false;
    final TextView ownNumbersLabel = this.ownNumbersText;
    ShimmerDrawable.removeShimmer(ownNumbersLabel);
    // A final own-numbers value survives; anything still loading becomes a dash.
    if (this.ownNumbersFinal == true) {}
    else {
      ownNumbersLabel.setText("—");
    }
    final TextView previousNumberLabel = this.previousNumberText;
    ShimmerDrawable.removeShimmer(previousNumberLabel);
    // Once loading ends, the row invites the user to view the history instead of showing a number.
    previousNumberLabel.setText("View history  ›");
    ShimmerDrawable.stopShimmers(this.relatedGrid);
  }

  public final void showRelatedPlaceholders() {
    final ViewGroup grid = this.relatedGrid;
    // Shimmers are removed from the old cards before they are dropped from the grid.
    ShimmerDrawable.removeShimmerTree(grid);
    grid.removeAllViews();
    this.relatedPrizeIds.clear();
    int index = 0;
    // Four placeholder cards fill two rows of the two-column grid.
    while (index < 4) {
      final var card = new DrawCardView(this.appState);
      card.setTag("native-related-prize-placeholder");
      card.setClickable(false);
      card.setFocusable(false);
      final var image = (View) card.imageView.getParent();
      final var priceModule = (View) card.priceView.getParent();
      ShimmerDrawable.attach(card, image, card.titleView, card.nameView, card.timeView, card.progressView, priceModule, card.badgeView);
      this.addRelatedPrize(card);
      index += 1;
    }
    this.relatedSection.setVisibility(VISIBLE);
    // Invisible and disabled, but still taking space, until a real page arrives.
    this.loadMoreButton.setVisibility(INVISIBLE);
    this.loadMoreButton.setEnabled(false);
  }

  public final void addRelatedPrize(final DrawCardView card) {
    final var grid = this.relatedGrid;
    // Position comes from the current child count. For example, the sixth card, index 5, goes to
    // row 2 and column 1.
    final int index = grid.getChildCount();
    final int row = index / 2;
    final int columnIndex = index % 2;
    final var spacing = this.toPx(5);
    final var params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(columnIndex, 1.0F));
    params.width = 0;
    params.height = -2;
    // A 5 dp gap is split between the two columns: the left card gets right margin, the right card
    // gets left margin, and both get 10 dp below.
    params.setMargins(columnIndex == 0 ? 0 : spacing, 0, columnIndex == 0 ? spacing : 0, this.toPx(10));
    grid.addView(card, params);
  }

  public final void loadMoreRelated() {
    if (this.event == null) {
      return;
    }
    // Stops after page 100, or while a page is already loading.
    if (this.relatedPage >= 100) {
      return;
    }
    if (this.relatedLoading) {
      return;
    }
    if (this.relatedPage == 0) {
      this.showRelatedPlaceholders();
    }
    final String taskNo = this.event.terms.taskNo;
    final int page = this.relatedPage + 1;
    // Tagged with the current relatedVersion, which cancelTasks bumps.
    final int token = this.relatedVersion;
    this.relatedLoading = true;
    // Disabled until the fetch finishes, so taps cannot request the same page twice.
    this.loadMoreButton.setEnabled(false);
    this.submitTask(new JsonFetchTask(this, taskNo, page, token, 0));
  }

  public final void setQuantity(final int sequence) {
    // The flag is raised only around setText, so the watcher sees this change as programmatic.
    this.suppressTextWatcher = true;
    this.quantityInput.setText(String.valueOf(sequence));
    this.suppressTextWatcher = false;
    this.updateControls();
  }

  public final int readQuantity() {
    try {
      String raw = this.quantityInput.getText().toString();
      // Accepts 1 to 999999999 without a leading zero, which always fits an int. Empty, 0, 012 and
      // any non-digit text return 0.
      if (!raw.matches("[1-9][0-9]{0,8}")) {
        return 0;
      }
      return Integer.parseInt(raw);
    }
    catch (Exception ignored) {
      return 0;
    }
  }

  public static String formatDrawTime(final String iso) {
    try {
      // Parses an ISO-8601 instant and formats it in the Asia/Kolkata zone with an en-IN locale
      // and a literal IST suffix. Any null or unparsable input returns Not available.
      final var formatter = DateTimeFormatter.ofPattern("d MMM yyyy, h:mm a 'IST'", Locale.forLanguageTag("en-IN")).withZone(ZoneId.of("Asia/Kolkata"));
      return formatter.format(Instant.parse(iso));
    }
    catch (Exception ignored) {
      return "Not available";
    }
  }

  public final LinearLayout.LayoutParams sectionLayoutParams() {
    final var params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Every section gets a 16 dp gap below it.
    params.bottomMargin = this.toPx(16);
    return params;
  }

  public final LinearLayout newColumn() {
    final var column = new LinearLayout(this.activity);
    column.setOrientation(LinearLayout.VERTICAL);
    return column;
  }

  public final TextView createLinkText(final Runnable action, final String text) {
    final var link = ViewUtils.label(this.activity, text, 14, true);
    link.setTextColor(-16741527);
    link.setPadding(0, this.toPx(12), 0, this.toPx(12));
    link.setOnClickListener(new RunnableClickListener(action, 1));
    return link;
  }

  public final GradientDrawable roundedBackground(final int backgroundColor, final int radius) {
    // A stroke is drawn only when the fill value is -1; every other fill gets stroke 0.
    final var color = backgroundColor == -1 ? -2103315 : 0;
    return ViewUtils.roundedRect(this.activity, backgroundColor, radius, color);
  }

  public final void adjustQuantity(final int delta) {
    // Quantity is locked while an unconfirmed entry awaits its retry.
    if (this.pendingEntry != null && this.pendingEntry.needsRetry()) {
      return;
    }
    this.clearPending();
    // Never below 1. For example, an empty input reads 0, so + gives 1 and − also gives 1.
    int next = Math.max(1, this.readQuantity() + delta);
    if (this.event != null) {
      // Capped at the remaining slots, with at least 1. For example, 100 total and 98 sold caps
      // any value at 2.
      final var maxEntries = Math.max(1L, this.event.terms.totalSlots - this.event.terms.soldSlots);
      next = (int)Math.min(next, maxEntries);
    }
    this.setQuantity(next);
  }

  public final void refresh(final boolean force) {
    // Hidden or released pages ignore refreshes; visibility gates everything below.
    if (this.released || this.getVisibility() != VISIBLE) {
      return;
    }
    this.active = true;
    // Reposts the periodic task so exactly one copy is queued.
    this.mainHandler.removeCallbacks(this.updateRunnable);
    if (!this.released) {
      this.mainHandler.post(this.updateRunnable);
    }
    // A new round is requested when forced, when the event or account is not ready, or when the
    // last request is at least 30 s old.
    if (force || !this.eventReady || !this.accountChecked || SystemClock.elapsedRealtime() - this.lastRequestTime >= 30000L) {
      this.refreshRequested = true;
      this.scheduleRefresh();
    }
    // A parked attempt is replayed if the page is already settled.
    this.retryPendingCheck();
  }

  public final String getTaskPath() {
    // No route gives null. Without a task id or loaded event, the route's target is used as is;
    // otherwise the path is rebuilt with the loaded issue number.
    return this.route == null || this.route.taskId == null || this.event == null ? this.route == null ? null : this.route.target : "/tasks/" + this.route.taskId + "?issue=" + this.event.terms.issueNo;
  }

  public final int toPx(final int dp) {
    // Rounds dp times density; for example, 16 dp at density 2.75 is 44 px.
    return Math.round(dp * this.getResources().getDisplayMetrics().density);
  }

  public final void resumeAfterCheck() {
    // Runs only once both the event and the account are ready. The second finished job completes
    // the round.
    if (!this.eventReady || !this.accountChecked) {
      return;
    }
    this.eventChecking = false;
    this.reuseEntry = false;
    this.stage.resetPull();
    final String message;
    // A pending retry keeps its explanation visible after every round.
    if (this.pendingEntry != null && this.pendingEntry.needsRetry()) {
      message = "An earlier entry is not confirmed. Tap Check entry to resolve it with the same request.";
    }
    else {
      message = "";
    }
    this.messageText.setText(message);
    this.updateControls();
    // Ends the load in order: restore scroll, report the timing as a success, then load the user's
    // numbers.
    this.restoreScrollPosition();
    this.flushTrackingEvent(true);
    this.updateOwnNumbers();
    if (this.reviewPending) {
      this.reviewPending = false;
      // The event and terms must equal the handoff snapshot. An empty handoffOwnerNo skips the
      // owner check, since the handoff rules allow a blank owner.
      if (!this.event.terms.issueNo.equals(this.handoffIssueNo)
          || !this.event.termsFingerprint.equals(this.handoffTerms)
          || (!this.handoffOwnerNo.isEmpty() && !this.handoffOwnerNo.equals(this.getUserNo()))) {
        this.showMessage("This event or account has changed. Review the details and choose your entries again.");
        return;
      }
      this.setQuantity(this.slotCount);
      // Only a login return with a loaded account, a normal wallet and enough balance stops at the
      // welcome-bonus message. Every other combination replays the entry at once with
      // tryEnter(true).
      if (this.bonusEligible == true) {
        if (this.accountLoaded == true) {
          if (this.hasNormalWallet() == true) {
            if (new BigInteger(this.getWalletBalance()).compareTo(new BigInteger(this.event.totalPriceFor(this.slotCount))) >= 0) {
              this.showMessage("Your welcome bonus is ready. Tap Enter Now to confirm your entries.");
              return;
            }
            else this.tryEnter(true);
            return;
          }
          else this.tryEnter(true);
          return;
        }
        else this.tryEnter(true);
        return;
      }
      else this.tryEnter(true);
      return;
    }
    // Without a review, any parked attempt gets its chance instead.
    this.retryPendingCheck();
  }

  public final void updateControls() {
    if (this.event != null) {
      final EntryInfo terms = this.event.terms;
      // Time is serverTimeMillis plus elapsedRealtime past clockSkewMillis, floored at zero. The
      // Ends in prefix is stripped because the cell already says Time left.
      final String timeLeft = terms.timeLeftLabel(this.event.serverTimeMillis + Math.max(0L, SystemClock.elapsedRealtime() - this.event.clockSkewMillis)).replaceFirst("^Ends in ", "");
      this.timeLeftText.setText(timeLeft);
    }
    final var pendingVisible = this.pendingEntry != null && this.pendingEntry.needsRetry();
    final var quantity = this.readQuantity();
    // True only with an event and a quantity from 1 to the remaining slots.
    final var entriesAvailable = this.event != null && quantity > 0 && quantity <= this.event.terms.totalSlots - this.event.terms.soldSlots;
    var saving = this.pendingEntry != null && this.pendingEntry.hasPendingSave;
    // Quantity editing is locked while saving, or while an unconfirmed entry needs a retry.
    this.quantityInput.setEnabled(!saving && !pendingVisible);
    this.decrementButton.setEnabled(!saving && !pendingVisible);
    this.incrementButton.setEnabled(!saving && !pendingVisible);
    // During a reused round, Enter stays live only if nothing is parked, the cookie user is
    // unchanged, the quantity fits and the event is still open.
    final boolean hasReusableCheckedEntry = this.reuseEntry && this.eventChecking && this.pendingSignIn == null && this.currentUserNo.equals(Accounts.userNoFromCookies(CatalogueCache.getSiteCookies())) && entriesAvailable && this.event.isOpenAt(SystemClock.elapsedRealtime());
    // Never enabled while saving. Otherwise enabled when idle without an event (retry), when an
    // unconfirmed entry needs checking, when a reused entry is live, or when event and account are
    // ready with a valid quantity on an open event.
    final boolean buttonEnabled = !saving && ((!this.eventReady && !this.eventChecking) || pendingVisible || hasReusableCheckedEntry || (this.eventReady && this.accountChecked && entriesAvailable && this.event.isOpenAt(SystemClock.elapsedRealtime())));
    this.confirmButton.setEnabled(buttonEnabled);
    final String buttonText;
    if (saving) {
      buttonText = "Confirming…";
    }
    else if (pendingVisible) {
      buttonText = "Check entry";
    }
    else if (hasReusableCheckedEntry) {
      // A trailing .00 is removed from the price; for example, a formatted 50.00 shows as 50.
      buttonText = "Enter Now for " + MoneyFormat.format(this.event.totalPriceFor(quantity)).replace(".00", "");
    }
    else {
      // Checked in order: event not ready, then closed or disabled operations, then unchecked
      // account, then an invalid quantity; only after all of these does the price label appear.
      if (this.eventReady == false) buttonText = this.eventChecking ? "Checking event…" : "Retry event";
      else if (this.event.isOpenAt(SystemClock.elapsedRealtime()) == false) buttonText = this.event.operationsEnabled == true ? "Entries closed" : "Entries unavailable";
      else if (this.accountChecked == false) buttonText = "Check account";
      else if (entriesAvailable == false) buttonText = "Choose entries";
      else buttonText = "Enter Now for " + MoneyFormat.format(this.event.totalPriceFor(quantity)).replace(".00", "");
    }
    this.confirmButton.setText(buttonText);
    this.refreshButton.setEnabled(!this.eventChecking && !saving);
    // The Refresh button is shown only when idle with the event or the account not ready.
    this.refreshButton.setVisibility(!this.eventChecking && (!this.eventReady || !this.accountChecked) ? VISIBLE : GONE);
    this.messageText.setVisibility(this.messageText.getText().length() == 0 ? GONE : VISIBLE);
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent event) {
    // On touch down, records whether the quantity field has focus and the touch lands outside its
    // visible area, or the field is not visible at all.
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      final var focusArea = new Rect();
      this.dismissInputOnTouch = this.quantityInput.hasFocus() && (this.quantityInput.getGlobalVisibleRect(focusArea) == false || focusArea.contains((int) event.getRawX(), (int) event.getRawY()) == false);
    }
    // Children handle the touch first, so taps on other controls still work.
    final var consumed = super.dispatchTouchEvent(event);
    if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      // When the gesture ends or is cancelled, focus leaves the field and the keyboard closes; the
      // flag resets for the next gesture.
      if (this.dismissInputOnTouch) {
        this.quantityInput.clearFocusAndHideKeyboard();
      }
      this.dismissInputOnTouch = false;
    }
    return consumed;
  }
}
