/*
 * Builds and runs the account screen's network requests and turns their responses into views and
 * navigation on a shared AccountScreen. The same class serves three callback roles: run() performs
 * a request, handle() reacts to an ApiResponse, and onJsonReceived() turns a withdrawal body into
 * a confirmation dialog. The actionId fixed at construction picks the branch in run() and in
 * handle(). Callers pair two instances, one fetching and one handling, as case 22 does with ids 8
 * and 9. All shared state lives on the screen (route, selected package, amount, user account,
 * button sets, content layout), and most handler branches call checkResponse before reading data.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.valrero.app.MainActivity;
import in.valrero.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// actionId selects which request run() performs and how handleResult() renders its response.
public final class ScreenActionHandler implements ApiCall, ResultFetcher, JsonConsumer {
    /**
     * Read by both run() and handle(). An id with no matching case falls to the default branch of
     * each: an OTP resend POST in run(), and a legal-page render in handle().
     */
    public final int actionId;
    /**
     * Owner whose fields every method reads and writes; this class keeps no state of its own
     * besides the id.
     */
    public final AccountScreen screen;

    /**
     * The parameters come in the order owner, id. Nothing is validated, so an unknown id only
     * shows up later as a default branch.
     */
    public ScreenActionHandler(AccountScreen owner, int id) { actionId = id; screen = owner; }

    @Override
    public ApiResponse run() throws IOException, InterruptedException, ExecutionException, JSONException {
        AccountScreen screen = this.screen;
        switch (actionId) {
            case 6:
                return screen.sessionToken.get("/api/v1/prize-fulfillments");
            case 8:
                return screen.sessionToken.get("/api/v1/withdrawals");
            // Two sequential GETs. The cases response is returned whatever its own status, so a
            // failure surfaces in the handler's checkResponse.
            case 11: {
                ApiClient api = screen.sessionToken;
                ApiResponse cases = api.get("/api/v1/support-cases");
                ApiResponse channels = api.get("/api/v1/support-channels");
                // Channels are merged only when their request succeeded. The "channels" key is
                // what handle() case 12 reads, so one response carries both lists.
                if (channels.isSuccessful()) cases.json.put("channels", channels.json.optJSONArray("data"));
                return cases;
            }
            case 15:
                return screen.sessionToken.get("/api/v1/ad-measurement");
            // Ids 21 and 25 issue the identical session GET.
            case 21:
                return screen.sessionToken.get("/api/v1/auth/session");
            case 25:
                return screen.sessionToken.get("/api/v1/auth/session");
            case 28: {
                // The quote request is submitted before the session GET so the two run
                // concurrently; get() below then waits for the quotes.
                Future<ApiResponse> quotesRequest = screen.backgroundExecutor.submit(new RechargeCallable(screen, 0));
                ApiResponse session = screen.sessionToken.get("/api/v1/auth/session");
                ApiResponse quotes = quotesRequest.get();
                // Both results are awaited before either is checked, and a session failure takes
                // precedence over a quote failure. Only when both succeed are the quotes attached
                // to the session JSON.
                if (!session.isSuccessful()) return session;
                if (!quotes.isSuccessful()) return quotes;
                session.json.put("quoteOptions", quotes.json);
                return session;
            }
            default:
                // The body is a single field, requestNo, taken from screen.pendingRequest; the
                // remaining three arguments are passed as null.
                return screen.sessionToken.execute("POST", "/api/v1/auth/otp/resend", AccountScreen.jsonOf("requestNo", screen.pendingRequest), null, null, null);
        }
    }

    @Override
    public void onJsonReceived(JSONObject body) throws JSONException {
        // Mutates the caller's body by adding the selected option id before it is handed to the
        // confirmation action with id 8. The dialog shows the amount held in payAmountPaisa.
        AccountScreen screen = this.screen;
        body.put("optionId", screen.selectedPackageCode);
        screen.confirmDialog("Withdraw " + MoneyFormat.format(screen.payAmountPaisa) + "?", "Check your bank details. You cannot cancel after processing starts.", new WalletAction(screen, body, 8));
    }

    @Override
    public void handle(ApiResponse result) throws PackageManager.NameNotFoundException, JSONException {
        AccountScreen screen = this.screen;
        switch (actionId) {
            // Ids 0, 13, 17 and 19 share this pattern: check the response, then re-navigate to the
            // current route so the page reloads with fresh data.
            case 0:
                screen.checkResponse(result);
                screen.navigateTo(screen.currentRoute);
                return;
            // Sign-out path: two stored payment keys are removed and the auth client is
            // invalidated before credentials are cleared and the app navigates to the root route.
            case 1: {
                screen.checkResponse(result);
                MainActivity activity = screen.activity;
                activity.getPreferences(0).edit().remove("nativePendingPaymentV1").remove("nativePaymentIntent").apply();
                screen.authClient.invalidate();
                CredentialClearRequest clearRequest = new CredentialClearRequest();
                CredentialManagerCallback4 credentialCallback = new CredentialManagerCallback4(activity, 1);
                EventLogger exceptionCallback = new EventLogger(12);
                CredentialProvider credentialProvider = CredentialFactory.create(new CredentialFactory(activity, false), clearRequest.request);
                // With no provider available, the exception callback receives NoProviderException
                // directly. Either way exactly one of the two callbacks is reached, and navigation
                // continues regardless.
                if (credentialProvider == null) {
                    exceptionCallback.onError(new NoProviderException());
                } else {
                    credentialProvider.onClearCredential(clearRequest, null, credentialCallback, exceptionCallback);
                }
                CheckoutHelper session = screen.session;
                session.openCheckout();
                session.navigateTo("/");
                return;
            }
            // Like case 0, but openCheckout() runs before the route is reloaded.
            case 2:
                screen.checkResponse(result);
                CheckoutHelper session2 = screen.session;
                session2.openCheckout();
                screen.navigateTo(screen.currentRoute);
                return;
            case 3: {
                CheckoutHelper session3 = screen.session;
                // A 409 is handled before checkResponse. If it carries data, that record is
                // appended to paymentList and the packages are redrawn, and the error message is
                // shown either way.
                if (result.statusCode == 409) {
                    if (result.json.optJSONObject("data") != null) {
                        JSONObject data3 = result.getData();
                        screen.paymentList.put(data3);
                        screen.renderPackages(screen.rechargeEnabled);
                    }
                    screen.showStatus(result.getErrorMessage());
                } else {
                    screen.checkResponse(result);
                    JSONObject data3 = result.getData();
                    // Only "paid" returns to the wallet. "pending" or "created" opens the payment
                    // link only when payment_url is non-empty. For example,
                    // {"status":"created","payment_url":""} falls through to the message below.
                    if ("paid".equals(data3.optString("status"))) {
                        session3.returnToWallet(data3.optString("intent_no"));
                    } else if (Arrays.asList("pending", "created").contains(data3.optString("status")) && !data3.optString("payment_url").isEmpty()) {
                        session3.openPaymentLink(data3.getString("payment_url"), data3.getString("intent_no"));
                    } else {
                        Logger2.showMessage("Check Payment history before trying again.");
                    }
                }
                return;
            }
            case 4:
                screen.checkResponse(result);
                // On retry the selected package code is stored as returnIntentKey, and
                // entryTotalPaisa is forwarded only if it is 1 to 24 digits with no leading zero.
                if (result.getData().optBoolean("retry_allowed")) {
                    screen.returnIntentKey = screen.selectedPackageCode;
                    String amount = DeepLinkResolver.getQueryParam(screen.currentRoute, "entryTotalPaisa");
                    // For example, "500" gives "/account?entryTotalPaisa=500#top-up", while
                    // "0500", "0", or a missing value gives "/account#top-up".
                    screen.navigateTo("/account" + ((amount != null && amount.matches("[1-9][0-9]{0,23}")) ? "?entryTotalPaisa=" + amount : "") + "#top-up");
                } else {
                    Logger2.showMessage("This payment is still being checked. Please check its status again.");
                }
                return;
            case 5: {
                screen.checkResponse(result);
                JSONArray items13 = result.json.optJSONArray("data");
                // The empty notice and the loop both tolerate a missing data array. The load-more
                // control is still added after the list, even when the list is empty.
                if (items13 == null || items13.length() == 0) screen.addNotice("No payments yet.");
                for (int i4 = 0; items13 != null && i4 < items13.length(); i4++) {
                    screen.addPaymentStatus(items13.getJSONObject(i4));
                }
                screen.addLoadMore(result, new ActionRunner2(screen, result, 0));
                return;
            }
            case 7: {
                screen.checkResponse(result);
                JSONArray page2 = result.json.optJSONArray("data");
                if (page2 == null || page2.length() == 0) screen.addNotice("No prizes yet. Your winning prizes will appear here.");
                for (int i4 = 0; page2 != null && i4 < page2.length(); i4++) {
                    JSONObject item2 = page2.getJSONObject(i4);
                    LinearLayout card10 = screen.addCard(item2.optString("product_name"));
                    AccountScreen.fillDetailRows(card10, item2, 0);
                    // Share controls appear only when the record carries share_reward_paisa. A
                    // value of "0" hides the reward from the button label and from the post
                    // action.
                    if (item2.has("share_reward_paisa")) {
                        String reward = item2.optString("share_reward_paisa", "0");
                        boolean shared = item2.optBoolean("winner_shared");
                        boolean rewardVisible = !"0".equals(reward);
                        // Post text has three lines: product name, draw number with the formatted
                        // winning number, and the masked winner.
                        String postText = item2.optString("product_name") + "\nDraw " + item2.optString("issue_no") + " · Winning number " + ViewUtils.formatWinningNumber(item2.optString("result_number"), item2.optString("total_slots")) + "\nWinner " + item2.optString("winner_masked");
                        if (shared) {
                            screen.addButton(card10, "View my post", new PostAction(screen, postText, rewardVisible, 1));
                        } else {
                            screen.addButton(card10, rewardVisible ? "Share my win · Get " + MoneyFormat.format(reward) : "Share my win", new ImageTask(screen, postText, rewardVisible, reward, item2));
                        }
                    }
                    if ("pending_confirmation".equals(item2.optString("status"))) {
                        String deliveryFormName = "delivery:" + item2.optString("id");
                        // If the screen holds a pending form named "delivery:<id>" for this item,
                        // the item is remembered as pendingDeliveryForm.
                        if (screen.hasPendingForm() && screen.pendingForm.optString("form").equals(deliveryFormName)) screen.pendingDeliveryForm = item2;
                        // The cash option is offered only while fulfillment_method is still
                        // "undecided". The delivery button is offered for every
                        // pending_confirmation item, and its label switches once an address has
                        // been submitted.
                        if ("undecided".equals(item2.optString("fulfillment_method"))) {
                            screen.addButton(card10, "Choose " + MoneyFormat.format(item2.optString("prize_value_paisa")) + " cash", new WalletAction(screen, item2, 2));
                        }
                        String actionLabel = item2.isNull("address_submitted_at") ? "Choose product delivery" : "Update delivery details";
                        screen.addButton(card10, actionLabel, new WalletAction(screen, item2, 3));
                    }
                    String trackingUrl = item2.optString("tracking_url");
                    if (trackingUrl.startsWith("https://")) {
                        screen.addButton(card10, "Track shipment", new ActionTask(screen, trackingUrl, 3));
                    }
                }
                return;
            }
            case 9: {
                HashSet<Button> control = screen.disabledButtons;
                screen.checkResponse(result);
                JSONObject data5 = result.json;
                LinearLayout options2 = (LinearLayout) screen.contentLayout.findViewWithTag("native-withdrawal-options");
                Button confirm = (Button) screen.contentLayout.findViewWithTag("Confirm bank details");
                // Returns after the response check without changing anything when either tagged
                // view is not in the current layout.
                if (options2 == null || confirm == null) {
                    return;
                }
                JSONArray payouts2 = data5.optJSONArray("data");
                JSONArray amounts2 = data5.optJSONArray("options");
                JSONArray affordable = new JSONArray();
                boolean blocked = false;
                // Any payout in submitting, processing or unknown status blocks new withdrawals,
                // however many payouts are listed.
                for (int i4 = 0; payouts2 != null && i4 < payouts2.length(); i4++) {
                    blocked = blocked || Arrays.asList("submitting", "processing", "unknown").contains(payouts2.getJSONObject(i4).optString("status"));
                }
                for (int i4 = 0; amounts2 != null && i4 < amounts2.length(); i4++) {
                    // An option is kept when its amount does not exceed the withdrawable balance.
                    // For example, with a balance of 50000 and options 10000, 50000 and 100000,
                    // the first two are kept.
                    if (AccountScreen.parseAmount(amounts2.getJSONObject(i4).optString("amount_paisa")).compareTo(AccountScreen.parseAmount(screen.walletJson().optString("withdrawableBalancePaisa"))) <= 0) {
                        affordable.put(amounts2.getJSONObject(i4));
                    }
                }
                options2.setVisibility(affordable.length() == 0 ? View.GONE : View.VISIBLE);
                if (affordable.length() > 0) {
                    // Keeps the previously selected option if it is still affordable; otherwise
                    // the first affordable one is used. The selection and amount are updated only
                    // when at least one option is affordable.
                    JSONObject fallback = affordable.getJSONObject(0);
                    for (int i4 = 0; i4 < affordable.length(); i4++) {
                        if (screen.selectedPackageCode.equals(affordable.getJSONObject(i4).optString("id"))) {
                            fallback = affordable.getJSONObject(i4);
                        }
                    }
                    screen.selectedPackageCode = fallback.getString("id");
                    screen.payAmountPaisa = fallback.getString("amount_paisa");
                    screen.renderAmountGrid(options2, affordable, "id", false);
                }
                // The disabledButtons set and the button's enabled flag are changed together in
                // both branches, so the two never disagree about the confirm button.
                if (blocked || affordable.length() == 0) {
                    control.add(confirm);
                    confirm.setEnabled(false);
                    screen.showStatus(blocked ? "A withdrawal is being checked. Please wait for its final status." : "No withdrawal amount is available for your balance.");
                } else {
                    control.remove(confirm);
                    confirm.setEnabled(true);
                }
                return;
            }
            case 10: {
                screen.checkResponse(result);
                JSONArray notifications = result.json.optJSONArray("data");
                // Unlike case 5, an empty list returns early, so no load-more control is added.
                if (notifications == null || notifications.length() == 0) {
                    screen.addNotice("No messages yet.");
                    return;
                }
                for (int i4 = 0; i4 < notifications.length(); i4++) {
                    JSONObject item3 = notifications.getJSONObject(i4);
                    LinearLayout card11 = screen.addCard(item3.optString("title"));
                    card11.addView(screen.newText(15, item3.optString("body"), false));
                    String linkPath = item3.optString("link_path");
                    // A details button appears only for a non-empty link_path. "Mark as read"
                    // appears only while read_at is null.
                    if (!linkPath.isEmpty()) {
                        screen.addButton(card11, "View details", new ActionTask(screen, linkPath, 4));
                    }
                    if (item3.isNull("read_at")) {
                        screen.addButton(card11, "Mark as read", new WalletAction(screen, item3, 7));
                    }
                }
                screen.addLoadMore(result, new ActionRunner2(screen, result, 2));
                return;
            }
            case 12: {
                screen.checkResponse(result);
                JSONObject page3 = result.json;
                JSONArray channels2 = page3.optJSONArray("channels");
                // Support channels are rendered first, so they appear above the case cards.
                for (int i4 = 0; channels2 != null && i4 < channels2.length(); i4++) {
                    JSONObject channel = channels2.getJSONObject(i4);
                    MainActivity checkout2 = screen.activity;
                    String channelCode = channel.optString("channel_code");
                    // Only two channel codes map to an image; any other code keeps the row's
                    // default first child.
                    int iconRes = "telegram".equals(channelCode) ? R.drawable.support_telegram : "whatsapp".equals(channelCode) ? R.drawable.support_whatsapp : 0;
                    LinearLayout card12 = ViewUtils.createIconRow(checkout2, "i", channel.optString("display_name"), "", new WalletAction(screen, channel, 6));
                    if (iconRes != 0) {
                        // The default badge is replaced at index 0 with an ImageView that reuses
                        // the badge's layout params, so the icon takes the badge's place and size.
                        ViewGroup.LayoutParams badgeParams6 = card12.getChildAt(0).getLayoutParams();
                        card12.removeViewAt(0);
                        ImageView icon = new ImageView(checkout2);
                        icon.setImageResource(iconRes);
                        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        icon.setPadding(screen.dp(7.0F), screen.dp(7.0F), screen.dp(7.0F), screen.dp(7.0F));
                        icon.setBackground(ViewUtils.createRoundedBackground(checkout2, "telegram".equals(channelCode) ? -1116164 : -1049870, 11, 0));
                        icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        card12.addView(icon, 0, badgeParams6);
                    }
                    // Each row is tagged with its channel code so it can be found later by tag.
                    card12.setTag("native-support-channel-" + channelCode);
                    LinearLayout.LayoutParams cardParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    cardParams8.setMargins(0, screen.dp(8.0F), 0, screen.dp(4.0F));
                    screen.contentLayout.addView(card12, cardParams8);
                }
                JSONArray cases2 = page3.optJSONArray("data");
                if (cases2 == null || cases2.length() == 0) screen.addNotice("No support requests yet.");
                for (int i4 = 0; cases2 != null && i4 < cases2.length(); i4++) {
                    JSONObject supportCase = cases2.getJSONObject(i4);
                    LinearLayout card13 = screen.addCard(supportCase.optString("subject"));
                    card13.addView(screen.newText(13, supportCase.optString("case_no") + " · " + AccountScreen.humanizeSlug(supportCase.optString("status")), false));
                    JSONArray events = supportCase.optJSONArray("events");
                    for (int j = 0; events != null && j < events.length(); j++) {
                        JSONObject event = events.getJSONObject(j);
                        // Events with actor_type "admin" are attributed to support; every other
                        // actor is shown as "You".
                        String eventAuthor = "admin".equals(event.optString("actor_type")) ? "Valrero support" : "You";
                        card13.addView(screen.newText(14, eventAuthor + " · " + event.optString("created_at") + "\n" + event.optString("message_text"), false));
                    }
                    if (!supportCase.isNull("payout_recipient")) {
                        AccountScreen.fillDetailRows(card13, supportCase.optJSONObject("payout_recipient"), 0);
                    }
                    if (!supportCase.isNull("payout_refund")) {
                        AccountScreen.fillDetailRows(card13, supportCase.optJSONObject("payout_refund"), 0);
                    }
                    // Reply, refund and attach controls appear only on cases whose status is not
                    // "closed". The attachment view buttons below are added for every case.
                    if (!"closed".equals(supportCase.optString("status"))) {
                        EditText reply = screen.addInputField(card13, "Reply", "Write your reply", 131073);
                        String replyTag = "Reply:" + supportCase.optString("case_no");
                        // The tag "Reply:<case_no>" identifies this field when saved pending form
                        // text is restored into it.
                        reply.setTag(replyTag);
                        screen.fillFromPendingForm(reply, replyTag);
                        screen.addButton(card13, "Send reply", new DispatchTask(screen, reply, supportCase, 5));
                        // The refund bank-details button appears only while the case is eligible
                        // and no recipient has been recorded. A matching pending
                        // "refund:<case_no>" form marks this case as pendingRefundForm.
                        if (supportCase.optBoolean("payout_recipient_eligible") && supportCase.isNull("payout_recipient")) {
                            String refundFormName = "refund:" + supportCase.optString("case_no");
                            if (screen.hasPendingForm() && screen.pendingForm.optString("form").equals(refundFormName)) screen.pendingRefundForm = supportCase;
                            screen.addButton(card13, "Bank details for approved refund", new WalletAction(screen, supportCase, 4));
                        }
                        // Attaching is allowed while the case has fewer than three attachments, or
                        // no attachments array at all.
                        if (supportCase.optJSONArray("attachments") == null || supportCase.optJSONArray("attachments").length() < 3) {
                            screen.addButton(card13, "Attach file · JPEG, PNG or PDF", new WalletAction(screen, supportCase, 5));
                        }
                    }
                    JSONArray attachments = supportCase.optJSONArray("attachments");
                    for (int j = 0; attachments != null && j < attachments.length(); j++) {
                        JSONObject attachment = attachments.getJSONObject(j);
                        screen.addButton(card13, "View attachment · " + attachment.optString("media_type"), new DispatchTask(screen, supportCase, attachment, 6));
                    }
                }
                return;
            }
            case 13:
                screen.checkResponse(result);
                screen.navigateTo(screen.currentRoute);
                return;
            case 16:
                screen.checkResponse(result);
                boolean optIn = result.getData().optBoolean("enabled");
                // The positive button label reflects the current setting: enabled true shows "Turn
                // off", false shows "Turn on". It is set only after confirmDialog, and only when
                // activeDialog is non-null.
                screen.confirmDialog("Ad measurement", "Protected contact matching helps Meta measure ads. Changing this does not affect your wallet or entries.", new DeferredAction(screen, optIn, 0));
                AlertDialog dialog = screen.activeDialog;
                if (dialog != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(optIn ? "Turn off" : "Turn on");
                }
                return;
            case 17:
                screen.checkResponse(result);
                screen.navigateTo(screen.currentRoute);
                return;
            case 18:
                // A failed response that still carries withdrawalNo is treated as submitted: its
                // error text goes to the status line and checkout opens. Any other failure only
                // shows a message.
                if (result.isSuccessful() || result.getData().has("withdrawalNo")) {
                    screen.showStatus(result.isSuccessful() ? "Withdrawal submitted. Check Withdrawal history for the final result." : result.getErrorMessage());
                    CheckoutHelper session4 = screen.session;
                    session4.openCheckout();
                } else {
                    Logger2.showMessage(result.getErrorMessage());
                }
                return;
            case 19:
                screen.checkResponse(result);
                screen.navigateTo(screen.currentRoute);
                return;
            // Like case 2: openCheckout() runs, then the current route reloads.
            case 20:
                screen.checkResponse(result);
                CheckoutHelper session5 = screen.session;
                session5.openCheckout();
                screen.navigateTo(screen.currentRoute);
                return;
            case 22: {
                ArrayList<Button> actions = screen.actionButtons;
                SharedHeaderView nav4 = screen.headerBar;
                // An expired session is handled before checkResponse. It clears the account,
                // disables every action button and records it in disabledButtons, then offers a
                // sign-in button.
                if (result.statusCode == 401) {
                    screen.userAccount = null;
                    nav4.setButtonText("Sign in");
                    screen.disabledButtons.addAll(actions);
                    for (Button button : actions) {
                        button.setEnabled(false);
                    }
                    screen.showStatus("Your sign-in expired. Sign in again to continue.");
                    PageAction signIn = new PageAction(screen, 7);
                    screen.addButton(screen.contentLayout, "Sign in", signIn);
                    return;
                }
                screen.checkResponse(result);
                JSONObject user = result.getData();
                // The account is replaced only when none was known or the userNo matches. A
                // different user causes a full route reload instead of a partial update.
                if (screen.userAccount == null || screen.userAccount.optString("userNo").equals(user.optString("userNo"))) {
                    screen.userAccount = user;
                    nav4.setButtonText(MoneyFormat.format(screen.walletJson().optString("balancePaisa")) + "\nWallet");
                    TextView balance = (TextView) screen.contentLayout.findViewWithTag("native-withdrawal-balance");
                    if (balance != null) balance.setText(screen.activity.getString(R.string.withdrawal_balance_label, MoneyFormat.format(screen.walletJson().optString("withdrawableBalancePaisa"))));
                    // On the withdrawals route, the history is refetched with id 8 and rendered by
                    // id 9, so the option list tracks the updated balance.
                    if (screen.currentRoute.equals("/account#withdrawals")) {
                        screen.fetchAsync(new ScreenActionHandler(screen, 8), new ScreenActionHandler(screen, 9));
                    }
                } else {
                    screen.navigateTo(screen.currentRoute);
                }
                return;
            }
            case 23: {
                MainActivity app = screen.activity;
                screen.checkResponse(result);
                JSONObject detail = result.getData().getJSONObject("product");
                screen.titleView.setText(detail.optString("name"));
                JSONArray images = detail.optJSONArray("image_urls");
                // When image_urls is missing or empty, a single image_url is used if it is not
                // null; otherwise the strip stays empty.
                if (images == null || images.length() == 0) {
                    images = new JSONArray();
                    if (!detail.isNull("image_url")) images.put(detail.getString("image_url"));
                }
                HorizontalScrollView imageScroll = new HorizontalScrollView(app);
                LinearLayout imageStrip = new LinearLayout(app);
                imageScroll.addView(imageStrip);
                screen.contentLayout.addView(imageScroll);
                // At most 20 images are loaded. Each is screen width minus 32dp wide and 250dp
                // tall, so one image roughly fills the view per scroll step.
                for (int i4 = 0; i4 < Math.min(20, images.length()); i4++) {
                    ImageView image2 = new ImageView(app);
                    image2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageStrip.addView(image2, new LinearLayout.LayoutParams(screen.getResources().getDisplayMetrics().widthPixels - screen.dp(32.0F), screen.dp(250.0F)));
                    screen.cacheStore.load(image2, images.getString(i4), screen.getResources().getDisplayMetrics().widthPixels, false);
                }
                AccountScreen.fillDetailRows(screen.addCard("Product details"), detail, 0);
                JSONArray rounds = result.getData().optJSONArray("issues");
                for (int i4 = 0; rounds != null && i4 < rounds.length(); i4++) {
                    JSONObject round = rounds.getJSONObject(i4);
                    String participationNo = "EVENT " + round.optString("issue_no") + " · " + MoneyFormat.format(round.optString("slot_value_paisa"));
                    // Each round becomes a history row labelled with its issue number and slot
                    // value.
                    screen.addHistoryRow(new WalletAction(screen, round, 1), participationNo);
                }
                return;
            }
            case 24: {
                screen.checkResponse(result);
                JSONObject profile2 = result.getData();
                // floorMod maps any avatarIndex into 0 to 11, including negatives: -1 selects
                // index 11 and 13 selects index 1.
                TextView avatarView = screen.newText(48, new String[]{"🐻", "🐱", "🐶", "🐼", "🦊", "🐨", "🐯", "🐰", "🐸", "🦁", "🐵", "🐹"}[Math.floorMod(profile2.optInt("avatarIndex"), 12)], true);
                avatarView.setGravity(Gravity.CENTER);
                screen.contentLayout.addView(avatarView);
                screen.addNotice("Player " + profile2.optString("userNo") + "\n" + profile2.optString("identityLabel") + "\nMember since " + ViewUtils.formatDate(profile2.optString("createdAt")) + "\nLocation: " + profile2.optString("location"));
                // Counts default to "0" when the profile omits them.
                screen.addNotice(profile2.optString("drawCount", "0") + " events · " + profile2.optString("entryCount", "0") + " entries · " + profile2.optString("winCount", "0") + " wins");
                screen.contentLayout.addView(screen.newText(19, "Prizes entered", true));
                screen.addRecords(profile2.optJSONArray("entries"), "No entries yet.");
                screen.contentLayout.addView(screen.newText(19, "Prizes won", true));
                screen.addRecords(profile2.optJSONArray("wins"), "No wins yet.");
                return;
            }
            case 26: {
                // A 401 skips checkResponse, so a signed-out session still reaches the header
                // update and shows "Sign in".
                if (result.statusCode != 401) screen.checkResponse(result);
                JSONObject user2 = result.getData();
                JSONObject wallet = user2.optJSONObject("wallet");
                // The wallet balance is shown only when the request succeeded and a wallet object
                // is present.
                screen.headerBar.setButtonText(result.isSuccessful() && wallet != null ? MoneyFormat.format(wallet.optString("balancePaisa")) + "\nWallet" : "Sign in");
                // Unlike case 22, a different userNo leaves the stored account as it is and
                // triggers no reload.
                if (screen.userAccount != null && result.isSuccessful() && screen.userAccount.optString("userNo").equals(user2.optString("userNo"))) {
                    screen.userAccount = user2;
                }
                TextView balance2 = (TextView) screen.contentLayout.findViewWithTag("native-withdrawal-balance");
                // The balance label is updated only when a user is known; here the label text is
                // built directly rather than from the string resource used in case 22.
                if (balance2 != null && screen.userAccount != null) balance2.setText("Winnings Balance: " + MoneyFormat.format(screen.walletJson().optString("withdrawableBalancePaisa")));
                return;
            }
            default: {
                screen.checkResponse(result);
                JSONObject legal = result.getData();
                screen.titleView.setText(legal.optString("title"));
                screen.addNotice(legal.optString("summary"));
                screen.addNotice(legal.optString("version"));
                JSONArray blocks2 = legal.optJSONArray("blocks");
                // Block kinds "heading" and "link" get their own views; any other kind, including
                // a missing one, is rendered as a notice.
                for (int i4 = 0; blocks2 != null && i4 < blocks2.length(); i4++) {
                    JSONObject block = blocks2.getJSONObject(i4);
                    String blockText = block.optString("text");
                    if ("heading".equals(block.optString("kind"))) {
                        screen.contentLayout.addView(screen.newText(18, blockText, true));
                    } else if ("link".equals(block.optString("kind"))) {
                        screen.addHistoryRow(new WalletAction(screen, block, 0), blockText);
                    } else {
                        screen.addNotice(blockText);
                    }
                }
                // The operator card is added after all blocks, whatever the block list contained.
                LinearLayout card3 = screen.addCard("Operator");
                JSONObject operator = legal.optJSONObject("operator");
                AccountScreen.fillDetailRows(card3, operator, 0);
                return;
            }
        }
    }
}
