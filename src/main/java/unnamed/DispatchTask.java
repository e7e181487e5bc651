/*
 * A single Runnable whose kind picks one of seventeen branches, with the three Object fields
 * carrying that branch's arguments. Each case casts the fields back to the types it expects, so
 * whoever constructs it must pair kind with matching arguments. Branches hand an event to a named
 * transport backend, run a messaging intent, post wallet, prize and support-case requests, page
 * through a PDF, confirm a lottery entry, load images, apply list-load errors and refresh push
 * registration.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import in.valrero.app.MainActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
	public final int kind;
	public final Object first;
	public final Object second;
	public final Object third;

	/**
	 * Fixed to kind 0: scheduler, request and event metadata fill the three slots in that order
	 * for the first case to cast.
	 */
	public DispatchTask(final ServiceComponents scheduler, final EventRequest eventRequest, final ThrowHelper callback, final EncodedEvent eventMetadata) {
        this.kind = 0;
        this.first = scheduler;
        this.second = eventRequest;
        this.third = eventMetadata;
	}

	/**
	 * General constructor: type becomes kind, and the three objects are stored in order for the
	 * matching case to cast back.
	 */
	public DispatchTask(Object callback, Object bitmap, Object imageView, int type) {
		kind = type;
        first = callback;
        second = bitmap;
        third = imageView;
    }

	@Override
	public final void run() {
		// kind selects which of the captured tasks runs
		switch (kind) {
		case 0:
		{
			final ServiceComponents scheduler = (ServiceComponents) first;
			final EventRequest eventRequest = (EventRequest) second;
			final String transportName = eventRequest.transportName;
			final EncodedEvent eventMetadata = (EncodedEvent) third;
			scheduler.getClass();
			Logger logger = ServiceComponents.logger;
			try {
				// The backend is looked up by the request's transport name; when none is
				// registered a warning is logged and nothing is scheduled.
				final TransportBackend runtime = scheduler.store.get(transportName);
				if (runtime == null) {
					final String errorMsg = "Transport backend '" + transportName + "' is not registered";
					logger.warning(errorMsg);
					new IllegalArgumentException(errorMsg);
				} else {
					final EncodedEvent preparedEventMetadata = ((TransportBackendImpl) runtime).prepare(eventMetadata);
					// The prepared metadata, not the original, is scheduled on the IO scheduler;
					// an exception from lookup, prepare or scheduling is only logged.
					scheduler.ioScheduler.schedule(new SchedulingTask(scheduler, eventRequest, preparedEventMetadata, 1));
				}
			} catch (Exception e) {
				logger.warning("Error scheduling event " + e.getMessage());
			}
			return;
		}
		case 1:
		{
			final FirebaseMessagingService localFirebaseMessagingService = (FirebaseMessagingService) first;
			final Intent intent = (Intent) second;
			final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) third;
			try {
				localFirebaseMessagingService.b(intent);
			} finally {
				// Sits in a finally, so it runs even when the intent call above throws.
				taskCompletionSource.b(null);
			}
			return;
		}
		case 2:
		{
			final AccountScreen walletView = (AccountScreen) first;
			final String jsName = (String) second;
			final String json = (String) third;
			walletView.session.openPaymentLink(jsName, json);
			return;
		}
		case 3:
		{
			final AccountScreen walletView = (AccountScreen) first;
			final JSONObject redemption = (JSONObject) second;
			final String amount = (String) third;
			String fulfillmentId = redemption.optString("id");
			// Entries alternate key and value, so the amount goes out under the key expectedPaisa.
			Object[] fields = {"expectedPaisa", amount};
			walletView.submitForm("POST", "/api/v1/prize-fulfillments/" + fulfillmentId + "/share", AccountScreen.jsonOf(fields), new ScreenActionHandler(walletView, 20));
			return;
		}
		case 4:
		{
			final AccountScreen walletView = (AccountScreen) first;
			final JSONObject payload = (JSONObject) second;
			final AlertDialog dialog = (AlertDialog) third;
			walletView.submitForm("PUT", "/api/v1/prize-fulfillments", payload, new DialogButtonListener(walletView, dialog, 2));
			return;
		}
		case 5:
		{
			final AccountScreen walletView = (AccountScreen) first;
			final EditText replyEdit = (EditText) second;
			final JSONObject caseData = (JSONObject) third;
			// The reply is trimmed before the length check: for example "  hi   " counts as 2
			// characters and is refused with a status message, while an accepted reply is sent
			// trimmed.
			if (replyEdit.getText().toString().trim().length() < 5) {
				walletView.showStatus("Write at least 5 characters.");
			} else {
				String caseId = caseData.optString("case_no");
				walletView.submitForm("POST", "/api/v1/support-cases/" + caseId + "/reply", AccountScreen.jsonOf("message", replyEdit.getText().toString().trim()), new ScreenActionHandler(walletView, 19));
			}
			return;
		}
		case 6:
		{
			final AccountScreen walletView = (AccountScreen) first;
			final JSONObject caseData = (JSONObject) second;
			final JSONObject attachment = (JSONObject) third;
			String caseNo = caseData.optString("case_no");
			String attachmentNo = attachment.optString("attachment_no");
			// The current request generation and account key are read now and handed to the
			// background task along with the case and attachment numbers.
			int generationSnapshot = walletView.requestGeneration;
			String authToken = walletView.sessionToken.accountKey();
			walletView.setBusy(true);
			walletView.showStatus("Opening attachment…");
			walletView.backgroundExecutor.execute(new TaskRunnable(walletView, caseNo, attachmentNo, authToken, generationSnapshot));
			return;
		}
		case 7:
		{
			final int[] pageIndex = (int[]) first;
			final PdfRenderer renderer = (PdfRenderer) second;
			final ShareAndDialogTask renderPageTask = (ShareAndDialogTask) third;
			// Advances only while a next page exists: with 3 pages and index 1, 1+1 < 3 so the
			// index becomes 2 and the page is rendered; at index 2 nothing happens.
			if (pageIndex[0] + 1 < renderer.getPageCount()) {
				pageIndex[0]++;
				renderPageTask.run();
			}
			return;
		}
		case 8:
		{
			final AccountScreen walletView = (AccountScreen) first;
			final CheckoutHelper checkoutHelper = (CheckoutHelper) second;
			final ApiClient apiClient = (ApiClient) third;
			String accountKey = apiClient.accountKey();
			// An empty account key or an expired session sends the user to login with the current
			// route URL-encoded as returnTo; otherwise navigation goes to the wallet section.
			boolean needsLogin = accountKey.isEmpty() || walletView.sessionExpired;
			String target = needsLogin ? "/login?returnTo=" + AccountScreen.urlEncode(walletView.currentRoute) : "/account#wallet";
			checkoutHelper.navigateTo(target);
			return;
		}
		case 9:
		{
			final ClickOwner lotteryEventView = (ClickOwner) first;
			final EntryIntent request = (EntryIntent) second;
			final JSONObject entry = (JSONObject) third;
			// Pending flags are cleared and the request is marked cancelled before the cached file
			// is deleted; an IOException from the delete is ignored.
			request.hasPendingSave = false;
			request.hasPendingLoad = false;
			request.cancelled = true;
			final CatalogueCache catalogueCache = lotteryEventView.persistence;
			catalogueCache.getClass();
			try {
				Files.deleteIfExists((Path) catalogueCache.holder);
			} catch (IOException ignored) {}
			((MainActivity) lotteryEventView.sessionStore.holder).homeView.refresh(true);
			// Once the view is released, only the cache cleanup and home refresh above take place.
			if (lotteryEventView.released) {
				return;
			}
			String numbers = ViewUtils.formatNumbers(entry, String.valueOf(lotteryEventView.event.terms.totalSlots));
			lotteryEventView.showMessage("Entry confirmed. Your numbers: " + numbers + ".");
			lotteryEventView.setQuantity(1);
			lotteryEventView.refreshEvent(false, false);
			// The summary dialog is shown only while the view is visible; the message, quantity
			// reset and event refresh happen regardless.
			if (lotteryEventView.getVisibility() == View.VISIBLE) {
				StringBuilder builder = new StringBuilder("Order ");
				builder.append(entry.optString("orderNo"));
				builder.append("\nYour numbers: ");
				builder.append(numbers);
				builder.append("\nPaid ");
				builder.append(MoneyFormat.formatPaisa(entry.optString("costPaisa")));
				lotteryEventView.showLoadingDialog("Entry confirmed", builder.toString());
			}
			return;
		}
		case 10:
		{
			final ClickOwner lotteryEventView = (ClickOwner) first;
			final DeepLinkTarget target = (DeepLinkTarget) second;
			final NativeDrawDetail loadedDrawDetail = (NativeDrawDetail) third;
			final AccountKey accountKey = lotteryEventView.cacheStore;
			// Stores an expiry for the target, computed from the target, the loaded detail and its
			// load time.
			accountKey.putExpiry(target, accountKey.computeExpiry(target, loadedDrawDetail, loadedDrawDetail.loadedAtMillis));
			return;
		}
		case 11:
		{
			final ClickOwner lotteryEventView = (ClickOwner) first;
			final String drawId = (String) second;
			final String link = (String) third;
			// The link is handled only if the view is not released, still shows the same draw
			// (matched by taskNo) and is visible.
			if (!lotteryEventView.released && lotteryEventView.event != null && drawId.equals(lotteryEventView.event.terms.taskNo) && lotteryEventView.getVisibility() == View.VISIBLE) {
				final MainActivity mainActivity = (MainActivity) lotteryEventView.sessionStore.holder;
				final int currentTabId = MainActivity.NONE;
				mainActivity.handleLink(link);
			}
			return;
		}
		case 12:
		{
			final ImageLoader imageLoader = (ImageLoader) first;
			final String imageUrl = (String) second;
			final String resolvedUrl = (String) third;
			try {
				final PublicAssetCache publicAssetCache = imageLoader.source;
				Bitmap bitmap = imageLoader.decodeBitmap(publicAssetCache.loadAsset(publicAssetCache.normalizeImageUrl(imageUrl), false, false));
				if (bitmap != null) {
					// A decoded bitmap is posted to the main handler; a null bitmap or any
					// exception leaves nothing posted.
					imageLoader.mainHandler.post(new ImageTask(imageLoader, false, resolvedUrl, bitmap, imageUrl));
				}
			} catch (Exception ignored) {}
			return;
		}
		case 13:
		{
			final MenuPageView menuPageView = (MenuPageView) first;
			final Consumer2 consumer = (Consumer2) second;
			final String messageLink = (String) third;
			// The consumer receives false in every case; the toast appears only when isCurrentUser
			// accepts the link.
			consumer.accept(Boolean.FALSE);
			if (menuPageView.isCurrentUser(messageLink)) {
				Toast.makeText(menuPageView.activity, "Could not open this message. Please try again in Messages.", Toast.LENGTH_LONG).show();
			}
			return;
		}
		case 14:
		{
			final MenuPageView menuPageView = (MenuPageView) first;
			final ListRequest request = (ListRequest) second;
			final Exception error = (Exception) third;
			final MenuListAdapter resultsAdapter = menuPageView.resultsAdapter;
			final SignInSession menuCache = menuPageView.menuCache;
			// The request's pending load is removed and its callback cancelled before the detached
			// check, so this cleanup also runs for a detached view.
			Runnable pendingLoad = (Runnable) menuPageView.pendingLoads.remove(request);
			if (pendingLoad != null) {
				menuPageView.handler.removeCallbacks(pendingLoad);
			}
			if (menuPageView.detached) {
				return;
			}
			menuPageView.onSessionChanged();
			// The error is applied only if the request was still current in the cache and its tab
			// is the tab on screen.
			if (!menuCache.removeIfCurrent(request) || !menuPageView.currentTab.equals(request.tab)) {
				return;
			}
			// A 401 ApiException marks sign-in as required, cancels pending loads, resets the
			// cache, empties the list and leaves the error text blank; other errors get a
			// described message.
			boolean unauthorized = error instanceof ApiException && ((ApiException) error).statusCode == 401;
			menuPageView.signInRequired = unauthorized;
			if (unauthorized) {
				menuPageView.cancelPendingLoads();
				menuCache.reset();
				resultsAdapter.items = new ArrayList<>();
				resultsAdapter.notifyDataSetChanged();
			}
			menuPageView.errorMessage = menuPageView.signInRequired ? "" : ClientProvider.describeError(error);
			menuPageView.updateViews();
			menuPageView.sessionManager.refresh();
			return;
		}
		case 15:
		{
			final MenuPageView menuPageView = (MenuPageView) first;
			final String token = (String) second;
			final String registeredAccountKey = (String) third;
			// A matching token opens the session with the registered account key; otherwise the
			// view handles a session change.
			if (menuPageView.isCurrentUser(token)) {
				menuPageView.sessionManager.open(registeredAccountKey);
			} else {
				menuPageView.onSessionChanged();
			}
			return;
		}
		default:
		{
			final SharedPreferences prefs = (SharedPreferences) first;
			final Context context = (Context) second;
			final String capturedAccountKey = (String) third;
			try {
				ApiClient api = new ApiClient(ApiClient.origin("https://fortuna.example"), new TelemetryStore(8), 6000);
				try {
					// Push config is fetched only when the user opted in and notifications are
					// enabled; otherwise a stored non-empty token leads to a registerDevice call
					// with false.
					if (prefs.getBoolean("opted_in", false) && NotificationHelper.notificationsEnabled(context)) {
						ApiResponse push = api.get("/api/v1/push/config");
						// The service counts as ready only if the request succeeded, enabled is
						// true and projectId matches; this result is saved whatever it is.
						boolean enabled = push.isSuccessful() && push.getData().optBoolean("enabled") && "example-project".equals(push.getData().optString("projectId"));
						prefs.edit().putBoolean("service_ready", enabled).apply();
						// The account key is checked before the token is requested and again after
						// waiting for it, so if the account changes meanwhile the token is neither
						// stored nor registered.
						if (enabled && capturedAccountKey.equals(api.accountKey())) {
							NotificationHelper.initFirebaseIfNeeded(context);
							FirebaseMessaging messaging;
							synchronized (FirebaseMessaging.class) {
								messaging = FirebaseMessaging.getInstance(AppHolder.getDefault());
							}
							messaging.f();
							PendingTask tokenTask;
							if (messaging.d.i()) {
								tokenTask = MoneyFormat.failedTask(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
							} else {
								TaskCompletionSource completion = new TaskCompletionSource();
								messaging.g.execute(new TaskRunnable2(messaging, 15, completion));
								tokenTask = completion.a;
							}
							String token = (String) MoneyFormat.awaitTask(tokenTask, 12L);
							if (capturedAccountKey.equals(api.accountKey())) {
								prefs.edit().putString("token", token).apply();
								NotificationHelper.registerDevice(context, api, capturedAccountKey, true);
							}
						}
					} else if (!prefs.getString("token", "").isEmpty()) {
						NotificationHelper.registerDevice(context, api, capturedAccountKey, false);
					}
				} catch (Throwable e) {
					// On any throwable the client is closed, a failure while closing is attached
					// as suppressed, and the original is rethrown.
					try {
						api.close();
					} catch (Throwable suppressed) {
						e.addSuppressed(suppressed);
					}
					throw e;
				}
				api.close();
			} catch (Exception ignored) {
				// Any Exception, including one rethrown above, stores registered as false.
				prefs.edit().putBoolean("registered", false).apply();
			} finally {
				boolean retry;
				// Under the helper's class lock the refreshing flag is cleared and any pending
				// request is taken and reset, so a refresh asked for during this run is started
				// once more afterwards.
				synchronized (NotificationHelper.class) {
					NotificationHelper.refreshing = false;
					retry = NotificationHelper.pendingRefresh;
					NotificationHelper.pendingRefresh = false;
				}
				if (retry) {
					NotificationHelper.refreshRegistration(context, true);
				}
			}
			return;
		}
		}
	}
}
