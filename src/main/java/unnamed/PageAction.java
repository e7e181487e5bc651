/*
 * Runs one of many numbered actions against an AccountScreen, chosen by the code fixed at
 * construction, so each instance acts as a deferred callback. Most codes navigate: they reload the
 * current route, open a fixed route through the session, or send the user to login with the
 * URL-encoded current route as returnTo. The longer branches poll a pending payment, handle a pull
 * to refresh, start a payment for the selected package and throttle code resends. Each of them
 * reads and updates the screen's shared state.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import org.json.JSONObject;

public final class PageAction implements Runnable {
    public final int action;
    public final AccountScreen target;

    public PageAction(AccountScreen accountScreen, int action) {
        this.action = action;
        this.target = accountScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        String userNo = "";
        AccountScreen accountScreen = this.target;
        switch (action) {
            // Restores the saved scroll offset of the current route, falling back to 0 when none
            // was saved.
            case 0:
                accountScreen.scrollView.scrollTo(0, (Integer) accountScreen.scrollPositions.getOrDefault(accountScreen.currentRoute, 0));
                return;
            case 1:
                accountScreen.navigateTo(accountScreen.currentRoute);
                return;
            case 2:
                // Login gets the current route as returnTo, so signing in can come back here.
                accountScreen.session.navigateTo("/login?returnTo=" + AccountScreen.urlEncode(accountScreen.currentRoute));
                return;
            case 3:
                accountScreen.navigateTo(accountScreen.currentRoute);
                return;
            case 4:
                accountScreen.scrollView.scrollTo(0, (Integer) accountScreen.scrollPositions.getOrDefault(accountScreen.currentRoute, 0));
                return;
            case 5:
                // refreshScheduled is set before maybeReloadRoute runs, so the reload sees it.
                accountScreen.refreshScheduled = true;
                accountScreen.maybeReloadRoute();
                return;
            case 6:
                accountScreen.session.navigateTo("/login?returnTo=" + AccountScreen.urlEncode(accountScreen.currentRoute));
                return;
            case 7:
                accountScreen.session.navigateTo("/login?returnTo=" + AccountScreen.urlEncode(accountScreen.currentRoute));
                return;
            case 8:
                accountScreen.session.navigateTo("/legal/activity-rules");
                return;
            case 9:
                accountScreen.session.navigateTo("/account#withdrawal-history");
                return;
            case 10:
                // Marks every notification read with a PUT whose body jsonOf builds from
                // action=read_all; ScreenActionHandler kind 13 gets the outcome.
                accountScreen.submitForm("PUT", "/api/v1/notifications", AccountScreen.jsonOf("action", "read_all"), new ScreenActionHandler(accountScreen, 13));
                return;
            case 11:
                accountScreen.startGoogleSignIn(true);
                return;
            case 12:
                accountScreen.showLoginScreen(true);
                return;
            case 13:
                accountScreen.fetchAsync(new ScreenActionHandler(accountScreen, 15), new ScreenActionHandler(accountScreen, 16));
                return;
            case 14:
                // Sign-out asks first; the confirm action passed is PageAction code 16, which runs
                // the LogoutStep fetch.
                accountScreen.confirmDialog("Sign out?", "Your wallet remains safely in your account.", new PageAction(accountScreen, 16));
                return;
            case 15:
                accountScreen.showSupportForm();
                return;
            case 16:
                accountScreen.fetchAsync(new LogoutStep(accountScreen), new ScreenActionHandler(accountScreen, 1));
                return;
            case 17:
                accountScreen.session.navigateTo("/messages");
                return;
            case 18:
                accountScreen.navigateTo(accountScreen.currentRoute);
                return;
            case 19:
                AccountScreen screen = this.target;
                // Polling stops silently when the screen is detached, inactive, not VISIBLE or
                // has no pending intent.
                if (screen.detached || !screen.active || screen.getVisibility() != View.VISIBLE || screen.pendingPaymentIntent.isEmpty()) {
                    return;
                }
                // The poll continues only for the account that started the payment. An empty
                // stored key, or a current account key that differs, ends polling with a sign-in
                // message.
                if (!screen.pendingPaymentUserKey.isEmpty() && screen.pendingPaymentUserKey.equals(screen.sessionToken.accountKey())) {
                    // A deadline and a cap of 40 attempts bound the polling. Past either one,
                    // polling resets and the user is pointed to Payment history.
                    if (System.currentTimeMillis() <= screen.paymentPollDeadline && screen.pollAttempts < 40) {
                        // While the screen is busy or a check is still in flight, no request is
                        // sent; the same poll is tried again after 2500 ms.
                        if (screen.busy || screen.paymentPollEnabled) {
                            screen.schedulePaymentPoll(2500L);
                            return;
                        }
                        // The flag marks a check as in flight, and each check that is sent counts
                        // toward the 40 attempts.
                        screen.paymentPollEnabled = true;
                        screen.pollAttempts++;
                        // These values are copied before the background run, so it works on this
                        // request's generation, intent and account even if the screen's fields
                        // change meanwhile.
                        int generation = screen.requestGeneration;
                        String intentNo = screen.pendingPaymentIntent;
                        String userKey = screen.pendingPaymentUserKey;
                        JSONObject account = screen.userAccount;
                        if (account != null) {
                            userNo = account.optString("userNo");
                        }
                        // A server refresh is requested at most once per 31 s. Once elapsed time
                        // passes rechargeDeadline, the flag is set and the deadline is moved 31000
                        // ms ahead.
                        boolean refresh = SystemClock.elapsedRealtime() >= screen.rechargeDeadline;
                        if (refresh) {
                            screen.rechargeDeadline = SystemClock.elapsedRealtime() + 31000;
                        }
                        screen.backgroundExecutor.execute(new RechargeStatusCheck(screen, refresh, intentNo, userKey, userNo, generation));
                        return;
                    }
                    screen.resetPaymentPoll();
                    screen.showStatus("Payment is still being checked. You can check again in Payment history. If your bank was debited, do not pay again.");
                    return;
                } else {
                    screen.resetPaymentPoll();
                    screen.showStatus("Your account changed. Sign in again to check this payment.");
                    return;
                }
            case 20:
                accountScreen.maybeReloadRoute();
                return;
            case 21:
                // On download routes a pull only checks for updates and refreshes the wallet, then
                // ends the pull indicator at once.
                if (accountScreen.isDownloadRoute()) {
                    accountScreen.versionPanel.checkForUpdates();
                    accountScreen.refreshWallet();
                    accountScreen.pullRefresh.finishRefresh();
                    return;
                } else {
                    // Login routes and pages holding an EditText are not reloaded here; they run a
                    // fetch with ScreenActionHandler kinds 25 and 26 instead.
                    if (accountScreen.currentRoute.startsWith("/login") || AccountScreen.hasEditText(accountScreen.contentLayout)) {
                        accountScreen.fetchAsync(new ScreenActionHandler(accountScreen, 25), new ScreenActionHandler(accountScreen, 26));
                        return;
                    }
                    // Both are set before navigateTo runs. finishLoad is called here only when
                    // navigateTo left the screen not busy.
                    accountScreen.restoringState = true;
                    accountScreen.pendingTopUpTarget = accountScreen.selectedPackageCode;
                    accountScreen.navigateTo(accountScreen.currentRoute);
                    if (accountScreen.busy) {
                        return;
                    }
                    accountScreen.finishLoad();
                    return;
                }
            case 22:
                accountScreen.session.navigateTo("/legal/terms");
                return;
            case 23:
                accountScreen.session.navigateTo("/legal/privacy");
                return;
            case 24:
                accountScreen.session.navigateTo("/account#payment-history");
                return;
            case 25:
                AccountScreen page = this.target;
                ApiClient apiClient = page.sessionToken;
                // A tap while busy is ignored; with no package selected, the route is reloaded
                // instead of paying.
                if (page.busy) {
                    return;
                }
                if (page.selectedPackageCode.isEmpty()) {
                    page.navigateTo(page.currentRoute);
                    return;
                }
                // An unfinished payment blocks a new one, and the view tagged
                // native-current-payment is scrolled to when it exists.
                if (page.findOpenPayment() != null) {
                    page.showStatus("You have an unfinished payment. Check its status or choose Try another payment below.");
                    View currentPayment = page.findViewWithTag("native-current-payment");
                    if (currentPayment != null) {
                        page.scrollView.smoothScrollTo(0, currentPayment.getTop());
                        return;
                    }
                    return;
                }
                // Without an account key the user is sent to login first, with this route as
                // returnTo.
                if (apiClient.accountKey().isEmpty()) {
                    page.session.navigateTo("/login?returnTo=" + AccountScreen.urlEncode(page.currentRoute));
                    return;
                }
                String packageCode = page.selectedPackageCode;
                String amount = page.payAmountPaisa;
                String accountKey = apiClient.accountKey();
                // The button label is set before the fetch starts; AttachmentUploadTask kind 3
                // receives the account key, package code and amount copied just above.
                page.pendingButtonLabel = "Preparing payment…";
                page.fetchAsync(new ScreenActionHandler(page, 28), new AttachmentUploadTask(page, accountKey, packageCode, amount, 3));
                return;
            case 26:
                // Rounds the remaining wait up to whole seconds. 1500 ms left gives (1500 + 999) /
                // 1000 = 2, and 1 ms gives 1. A resendAt in the past gives 0 after max, which
                // allows the resend.
                long waitSeconds = Math.max(0L, (accountScreen.resendAt - System.currentTimeMillis() + 999) / 1000);
                if (waitSeconds <= 0) {
                    accountScreen.fetchAsync(new ScreenActionHandler(accountScreen, 29), new LogoutStep(accountScreen));
                    return;
                } else {
                    accountScreen.showStatus("You can resend in " + waitSeconds + " seconds.");
                    return;
                }
            case 27:
                // The pending request is cleared before navigateTo, so the reload runs with it
                // empty.
                accountScreen.pendingRequest = "";
                accountScreen.navigateTo(accountScreen.currentRoute);
                return;
            default:
                // Every code not listed above also sends the user to login with returnTo.
                accountScreen.session.navigateTo("/login?returnTo=" + AccountScreen.urlEncode(accountScreen.currentRoute));
                return;
        }
    }
}
