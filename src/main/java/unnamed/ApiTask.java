/*
 * Runs one account-screen network request chosen by an integer kind, then applies a response to
 * the screen's state and views. run builds each GET or POST through the host's sessionToken. In
 * one case it also fetches top-up orders and packages on the host's background executor alongside
 * the session, and merges them into the session JSON. handle, which switches on kind separately,
 * either reconciles a payment verification into the host's paymentList, renders a verified-result
 * card, or lays out an account page chosen by the URI fragment of path. Both methods read and
 * change fields owned by the AccountScreen passed in.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiTask implements ResultFetcher, ApiCall {
    /**
     * Selects the request in run and the response treatment in handle; the two switches cover
     * different values, and any kind without its own case falls to each switch's default branch.
     */
    public final int kind;
    public final AccountScreen host;
    /**
     * Depending on kind this is an ID, a paging cursor (null for the newest page), a route with an
     * optional fragment, or a mobile number.
     */
    public final String path;

    public ApiTask(final AccountScreen host, final String path, final int kind) {
        this.kind = kind;
        this.host = host;
        this.path = path;
    }

    @Override
    public ApiResponse run() throws IOException, InterruptedException, ExecutionException, JSONException {

        switch (this.kind) {
            case 0:
                return this.host.sessionToken.get("/api/v1/issues/" + this.path + "/verification");

            case 2:
                // A null path requests the newest page; otherwise path is sent as the beforeId
                // cursor, so "42" gives /api/v1/recharges?beforeId=42.
                return this.host.sessionToken.get("/api/v1/recharges" + (this.path == null ? "" : "?beforeId=" + this.path));

            case 3:
                return this.host.sessionToken.get("/api/v1/withdrawals" + (this.path == null ? "" : "?beforeId=" + this.path));

            case 4:
                // The limit is always in the query, so the optional cursor is joined with & rather
                // than ?.
                return this.host.sessionToken.get("/api/v1/notifications?limit=20" + (this.path == null ? "" : "&beforeId=" + this.path));

            case 5:
                final ExecutorService executor = this.host.backgroundExecutor;
                // path must be non-null here and a valid URI, because URI.create throws on null or
                // malformed input.
                final String scrollTarget = URI.create(this.path).getFragment();
                // For example, "/account" and "/account#top-up" qualify, while "/account#profile"
                // and "/messages#top-up" do not.
                final boolean isTopupTarget = this.path.startsWith("/account") && (scrollTarget == null || scrollTarget.equals("top-up"));
                // Top-up orders and packages are fetched alongside the session
                final Future tOrders = isTopupTarget ? executor.submit(new RechargeCallable(this.host, 1)) : null;
                final Future tPackages = isTopupTarget ? executor.submit(new RechargeCallable(this.host, 2)) : null;
                final ApiResponse response = this.host.sessionToken.get("/api/v1/auth/session");
                final JSONObject mergedSession = response.json;
                // The futures are awaited only when the session succeeded; after a failed session
                // their results are never read.
                if (response.isSuccessful() && isTopupTarget) { // Merge top-up orders and packages into session data
                    // get blocks until each side request ends and wraps its failure in
                    // ExecutionException, which run declares.
                    final ApiResponse pastRecharges = (ApiResponse) tOrders.get();
                    final ApiResponse packages = (ApiResponse) tPackages.get();
                    this.host.checkResponse(pastRecharges);
                    this.host.checkResponse(packages);
                    // The merge changes response.json in place, and that is the object returned;
                    // the top-up page in handle reads these two keys back.
                    mergedSession.put("topupOrders", pastRecharges.json);
                    mergedSession.put("topupPackages", packages.json);
                }
                return response;

            case 7:
                return this.host.sessionToken.get("/api/v1/products/" + this.path);

            case 8:
                return this.host.sessionToken.get("/api/v1/users/" + this.path);

            case 9:
                return this.host.sessionToken.get("/api/v1/native-policy/" + this.path);

            case 10:
                // Sends path as the mobile number in a one-field JSON body.
                return this.host.sessionToken.execute("POST", "/api/v1/auth/otp/send", AccountScreen.jsonOf("mobile", this.path), null, null, null);

            default:
                // Every kind without a case above, including 1 and 6, POSTs an empty JSON body to
                // the refresh endpoint of the recharge named by path.
                return this.host.sessionToken.execute("POST", "/api/v1/recharges/" + this.path + "/refresh", new JSONObject(), null, null, null);
        }
    }

    @Override
    public void handle(final ApiResponse input) throws JSONException {
        // Kinds 1 and 6 have their own cases; every other value, including 0, runs the
        // payment-verification branch.
        switch (this.kind) {
            default: {
                this.host.checkResponse(input);
                final JSONObject data = input.getData();
                // The reference falls back from intent_no to intentNo to path itself, so a
                // response carrying neither key counts as a match.
                final String verifiedReference = data.optString("intent_no", data.optString("intentNo", this.path));
                if (this.path.equals(verifiedReference)) {
                    // The payment list is rebuilt: entries for other intents keep their order, and
                    // the matching entry is removed and then appended at the end.
                    final JSONArray updatedRecharges = new JSONArray();
                    JSONObject json = new JSONObject();
                    for (int i = 0; i < this.host.paymentList.length(); ++i) {
                        final JSONObject recharge = this.host.paymentList.getJSONObject(i);
                        if (this.path.equals(recharge.optString("intent_no"))) {
                            // Round-tripping through toString gives a detached copy, so the edits
                            // below leave the old list's object untouched; if several entries
                            // match, the last one wins, and if none match, the empty object above
                            // is used.
                            final JSONObject clone = new JSONObject(recharge.toString());
                            json = clone;
                        }
                        else {
                            updatedRecharges.put(recharge);
                        }
                    }
                    // Server fields are merged in unless that would downgrade a locally paid
                    // entry: cached "paid" with server "pending" skips the merge and stays paid,
                    // while cached "pending" with server "paid" merges.
                    if (!"paid".equals(json.optString("status")) || "paid".equals(data.optString("status"))) {
                        final Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            final String key = keys.next();
                            json.put(key, data.get(key));
                        }
                    }
                    // intent_no is set after the merge so the entry stays findable by the lookup
                    // above, even when the server sent only intentNo.
                    json.put("intent_no", this.path);
                    updatedRecharges.put(json);
                    this.host.paymentList = updatedRecharges;
                    final String status = json.optString("status");
                    // A paid intent is removed from the pending record but still tracked, and a
                    // poll is scheduled with zero delay.
                    if ("paid".equals(status)) {
                        this.host.clearPendingPayment(this.path);
                        this.host.trackPaymentIntent(this.path);
                        this.host.schedulePaymentPoll(0L);
                    }
                    else {
                        // On the account route the package list is re-rendered with packageKey
                        // restored from selectedPackageCode; elsewhere only this intent's tagged
                        // status label is updated, if the layout has one.
                        if (this.host.isAccountRoute()) {
                            this.host.packageKey = this.host.selectedPackageCode;
                            this.host.renderPackages(this.host.rechargeEnabled);
                        }
                        else {
                            final TextView statusView = this.host.contentLayout.findViewWithTag("payment-status-" + this.path);
                            if (statusView != null) {
                                statusView.setText(StatusLabels.describeStatus(status));
                            }
                        }
                        // Non-final states keep the intent tracked and warn against paying twice;
                        // an expired intent is still tracked because a delayed confirmation can
                        // arrive.
                        if (Arrays.asList("created", "pending", "confirming", "expired").contains(status)) {
                            this.host.trackPaymentIntent(this.path);
                            this.host.showStatus("expired".equals(status) ? "Payment expired. Checking for a delayed confirmation. If your bank was debited, do not pay again." : "Your payment is being confirmed. If your bank was debited, do not pay again.");
                        }
                        else {
                            // Only failed and cancelled drop the pending record; any other status
                            // reaching here keeps that record but still stops polling.
                            if (Arrays.asList("failed", "cancelled").contains(status)) {
                                this.host.clearPendingPayment(this.path);
                            }
                            this.host.resetPaymentPoll();
                            // The continue and retry buttons for this intent are disabled and
                            // recorded in disabledButtons before the pay button state is
                            // recomputed.
                            for (final String prefix : new String[] { "payment-continue-", "payment-retry-" }) {
                                final Button button = this.host.contentLayout.findViewWithTag(prefix + this.path);
                                if (button != null) {
                                    this.host.disabledButtons.add(button);
                                    button.setEnabled(false);
                                }
                            }
                            this.host.updatePayButton();
                            // For "failed" the message reads "Payment " plus the lower-cased
                            // status label; Locale.ROOT keeps the case mapping independent of the
                            // device language.
                            this.host.showStatus(Arrays.asList("failed", "expired", "cancelled").contains(status) ? "Payment " + StatusLabels.describeStatus(status).toLowerCase(Locale.ROOT) + ". If your bank was debited, contact support before paying again." : "Payment status could not be confirmed. Check Payment history. If your bank was debited, do not pay again.");
                        }
                    }
                }
                else {
                    // Reached when the server names a different intent than path.
                    Checks.report("Could not verify this payment. Check Payment history.");
                }
                return;
            }
            // Shows the verification data as detail rows under a card titled with path, then adds
            // a history row for the entry rules.
            case 1: {
                this.host.checkResponse(input);
                AccountScreen.fillDetailRows(this.host.addCard("Verified result · " + this.path), input.getData(), 0);
                this.host.addHistoryRow(new PageAction(this.host, 8), "Entry rules");
                return;
            }
            case 6: {
                final SharedHeaderView headerBar = this.host.headerBar;
                final int statusCode = input.statusCode;
                final JSONObject session = input.json;
                // A 401 is handled before checkResponse: cached screens and the account are
                // dropped, and a sign-in button is shown instead of page content.
                if (statusCode == 401) {
                    this.host.cachedScreens.clear();
                    this.host.userAccount = null;
                    headerBar.setButtonText("Sign in");
                    this.host.addNotice("Sign in to continue.");
                    final PageAction pendingAction = new PageAction(this.host, 6);
                    this.host.addButton(this.host.contentLayout, "Sign in", pendingAction);
                }
                else {
                    this.host.checkResponse(input);
                    this.host.userAccount = input.getData();
                    // The header button shows the formatted wallet balance on one line and
                    // "Wallet" on the next.
                    headerBar.setButtonText(MoneyFormat.format(this.host.walletJson().optString("balancePaisa")).concat("\nWallet"));
                    // The messages route ignores the fragment and loads the first notifications
                    // page, because a null path sends no cursor.
                    if (path.startsWith("/messages")) {
                        final PageAction markRead = new PageAction(this.host, 10);
                        this.host.addButton(this.host.contentLayout, "Mark all as read", markRead);
                        this.host.fetchAsync(new ApiTask(this.host, null, 4), new ScreenActionHandler(this.host, 10));
                        return;
                    }
                    final String pageTarget = URI.create(this.path).getFragment();
                    // A route without a fragment defaults to the top-up page, mirroring run's rule
                    // that a bare /account route also fetches top-up data.
                    switch ((pageTarget == null) ? "top-up" : pageTarget) {
                        case "top-up": {
                            // getJSONObject needs the two keys that run's session case merges in,
                            // and throws JSONException if either is absent.
                            final JSONObject orders = session.getJSONObject("topupOrders");
                            final JSONObject packages = session.getJSONObject("topupPackages");
                            this.host.renderTopUp(orders, packages);
                            return;
                        }
                        case "profile":
                        case "identity": {
                            // An unfinished mobile-linking form that has a recorded phase resumes
                            // the mobile login, as long as the account still has no linked mobile.
                            if (this.host.hasPendingForm() && this.host.pendingForm.optBoolean("linking") && this.host.pendingForm.has("phase") && !this.host.userAccount.optBoolean("mobileLinked")) {
                                this.host.showMobileLogin(true);
                                return;
                            }
                            this.host.addNotice("Account ID " + this.host.userAccount.optString("userNo"));
                            this.host.addNotice("Mobile: " + this.host.userAccount.optString("phoneMasked", "Not linked"));
                            this.host.addNotice("Email: " + this.host.userAccount.optString("email", "Not linked"));
                            if (!this.host.userAccount.optBoolean("googleLinked")) {
                                final PageAction linkGoogleAction = new PageAction(this.host, 11);
                                this.host.addButton(this.host.contentLayout, "Link Google", linkGoogleAction);
                            }
                            if (!this.host.userAccount.optBoolean("mobileLinked")) {
                                final PageAction linkMobileAction = new PageAction(this.host, 12);
                                this.host.addButton(this.host.contentLayout, "Link mobile", linkMobileAction);
                            }
                            final PageAction adMeasurementAction = new PageAction(this.host, 13);
                            this.host.addButton(this.host.contentLayout, "Ad measurement", adMeasurementAction);
                            final PageAction logoutAction = new PageAction(this.host, 14);
                            this.host.addButton(this.host.contentLayout, "Sign out", logoutAction);
                            // Adds one history row for each of the seven legal pages, each titled
                            // from its /legal/ route.
                            for (final String page : new String[] { "terms", "privacy", "activity-rules", "refund-policy", "responsible-use", "contact", "regulatory-status" }) {
                                final String title = AccountScreen.routeTitle("/legal/" + page);
                                this.host.addHistoryRow(new ActionTask(this.host, page, 2), title);
                            }
                            return;
                        }
                        case "participations": {
                            this.host.loadDrawList("/api/v1/participations", "No entries yet.", null);
                            return;
                        }
                        case "recharges":
                        case "payments":
                        case "payment-history":
                            // All three aliases load the newest page of recharge history.
                            this.host.fetchAsync(new ApiTask(this.host, null, 2), new ScreenActionHandler(this.host, 5));
                            return;
                        case "wallet-history":
                            this.host.loadDrawList("/api/v1/wallet-transactions", "No wallet transactions yet.", null);
                            return;
                        case "withdrawals":
                            this.host.showWithdrawForm(null, false);
                            return;
                        case "withdrawal-history":
                            this.host.showWithdrawForm(null, true);
                            return;
                        case "prizes":
                            this.host.fetchAsync(new ScreenActionHandler(this.host, 6), new ScreenActionHandler(this.host, 7));
                            return;
                        case "support":
                            this.host.addNotice("Never share your OTP, password or full bank details in a message. Use the secure bank form only for an approved refund.");
                            final PageAction supportAction = new PageAction(this.host, 15);
                            this.host.addButton(this.host.contentLayout, "Open support request", supportAction);
                            this.host.fetchAsync(new ScreenActionHandler(this.host, 11), new ScreenActionHandler(this.host, 12));
                            return;
                        // Any fragment not listed above gets only an unavailable notice.
                        default:
                            this.host.addNotice("This page is unavailable. Return to My Account.");
                            return;
                    }
                }
                return;
            }
        }
    }
}
