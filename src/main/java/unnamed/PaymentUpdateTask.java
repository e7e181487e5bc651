/*
 * Applies one payment status poll result to an AccountScreen, only if the screen is attached and
 * its generation, session token and pending payment intent all still match what the poll captured.
 * A completed payment refreshes the account and wallet header, clears the pending payment and
 * hands off to checkout and the wallet. A failed or cancelled payment updates its status row,
 * disables its buttons and stops polling, while an expired one does the same display work but
 * keeps polling. Any other status just schedules the next poll.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentUpdateTask implements Runnable {
  public final AccountScreen screen;
  public final int generation;
  public final String token;
  public final String paymentIntent;
  public final JSONArray payments;
  public final JSONObject completed;
  public final JSONObject failed;

  public PaymentUpdateTask(
      AccountScreen accountScreen,
      int i,
      String str,
      String str2,
      JSONArray jSONArray,
      JSONObject jSONObject,
      JSONObject jSONObject2) {
    this.screen = accountScreen;
    this.generation = i;
    this.token = str;
    this.paymentIntent = str2;
    this.payments = jSONArray;
    this.completed = jSONObject;
    this.failed = jSONObject2;
  }

  @Override
  public final void run() {
    AccountScreen accountScreen = this.screen;
    CheckoutHelper appRouter = accountScreen.session;
    // Any mismatch drops the result and schedules no further poll from this task.
    if (accountScreen.detached
        || this.generation != accountScreen.requestGeneration
        || !this.token.equals(accountScreen.sessionToken.value())
        || !this.paymentIntent.equals(accountScreen.pendingPaymentIntent)) {
      return;
    }
    // Polling is switched off first, and only the pending and expired paths reach
    // schedulePaymentPoll at the end.
    accountScreen.paymentPollEnabled = false;
    JSONArray jSONArray = this.payments;
    // A missing list becomes an empty array, so paymentList is never set to null here.
    if (jSONArray == null) {
      jSONArray = new JSONArray();
    }
    accountScreen.paymentList = jSONArray;
    accountScreen.updatePayButton();
    JSONObject jSONObject = this.completed;
    // The completed path returns before the final schedule, so polling stops.
    if (jSONObject != null) {
      accountScreen.clearPendingPayment(this.paymentIntent);
      accountScreen.userAccount = jSONObject;
      accountScreen.headerBar.setTitle(
          MoneyFormat.format(accountScreen.walletJson().optString("balancePaisa"))
              + "\nWallet");
      AccountScreen accountScreen2 = this.screen;
      accountScreen2.lastPaymentIntent = this.paymentIntent;
      accountScreen2.resetPaymentPoll();
      this.screen.showStatus("Money added to your wallet.");
      appRouter.openCheckout();
      appRouter.returnToWallet(this.paymentIntent);
      return;
    }
    // Only the statuses failed, expired and cancelled count; any other status falls through to the
    // next poll.
    if (this.failed != null
        && Arrays.asList(new String[] {"failed", "expired", "cancelled"})
            .contains(this.failed.optString("status"))) {
      // Expired keeps the pending payment and poll count, since the message below says a delayed
      // confirmation is still being checked.
      boolean zEquals = "expired".equals(this.failed.optString("status"));
      if (!zEquals) {
        this.screen.clearPendingPayment(this.paymentIntent);
        this.screen.resetPaymentPoll();
      }
      AccountScreen accountScreen3 = this.screen;
      // The status row is found by the tag "payment-status-" plus the intent, and a missing view
      // is skipped.
      TextView textView =
          (TextView)
              accountScreen3.contentLayout.findViewWithTag(
                  "payment-status-" + this.paymentIntent);
      if (textView != null) {
        // The row text becomes the formatted amount, a middle dot and the status label.
        StringBuilder sb =
            new StringBuilder(
                    MoneyFormat.format(this.failed.optString("amount_paisa")))
                .append(" \u00b7 ");
        JSONObject jSONObject2 = this.failed;
        sb.append(StatusLabels.describeStatus(jSONObject2.optString("status")));
        textView.setText(sb.toString());
      }
      // Both the continue and retry buttons for this intent are disabled and recorded in
      // disabledButtons; either may be absent.
      String[] strArr = {"payment-continue-", "payment-retry-"};
      for (int i = 0; i < 2; i++) {
        String str = strArr[i];
        Button button = (Button) this.screen.contentLayout.findViewWithTag(str + this.paymentIntent);
        if (button != null) {
          accountScreen3.disabledButtons.add(button);
          button.setEnabled(false);
        }
      }
      AccountScreen accountScreen4 = this.screen;
      // Failed and cancelled return here, ending polling, while expired falls through to schedule
      // another poll.
      if (!zEquals) {
        String strDescribeStatus = StatusLabels.describeStatus(this.failed.optString("status")).toLowerCase(Locale.ROOT);
        accountScreen4.showStatus("Payment " + strDescribeStatus + ". If your bank was debited, contact support before paying again.");
        return;
      } else {
        accountScreen4.showStatus("Payment expired. Checking for a delayed confirmation. If your bank was debited, do not pay again.");
      }
    }
    // Polls every 2500 ms while pollAttempts is below 6, then every 5000 ms; e.g. pollAttempts 6
    // gives 5000.
    this.screen.schedulePaymentPoll(this.screen.pollAttempts < 6 ? 2500L : 5000L);
  }
}
