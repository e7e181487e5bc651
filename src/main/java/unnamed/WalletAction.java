package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Row and button actions of the account pages, chosen by kind; item is the row's JSON.
 * 0 opens a policy link block, 1 opens an event of a product, 2 asks to take a prize as cash and
 * 9 sends that choice, 3 opens the delivery form, 4 the refund bank form, 5 picks a file to attach
 * to a support case, 6 opens a support channel, 7 marks a message read, 8 sends a confirmed
 * withdrawal request (item is the bank details with the chosen option).
 */
public final class WalletAction implements Runnable {
    public final AccountScreen screen;
    public final JSONObject item;
    public final int kind;

    public WalletAction(AccountScreen screen, JSONObject item, int kind) {
        this.screen = screen;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        AccountScreen screen = this.screen;
        JSONObject item = this.item;
        switch (kind) {
            case 0:
            case 6: {
                String link = item.optString("href", item.optString("url", item.optString("link_url")));
                if (link.startsWith("/") && !link.startsWith("//") || link.startsWith("https://")) screen.session.navigateTo(link);
                else screen.showStatus("This link is unavailable.");
                return;
            }
            case 1: {
                String issue = item.optString("issue_no");
                if (issue.matches("[0-9]{13}")) screen.session.navigateTo("/issues/" + issue);
                return;
            }
            case 2:
                screen.confirmDialog("Choose " + MoneyFormat.format(item.optString("prize_value_paisa")) + " cash?",
                        "The cash goes to your Winnings Balance. You cannot choose product delivery afterwards.",
                        new WalletAction(screen, item, 9));
                return;
            case 3:
                screen.showDeliveryForm(item);
                return;
            case 4:
                screen.showRefundForm(item);
                return;
            case 5: {
                // The chosen file comes back through MainActivity.onActivityResult (1401), bound to
                // this page load, this case and the signed-in account.
                Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/jpeg", "image/png", "application/pdf"});
                screen.activity.activityResultCallback = new UriResultConsumer(screen.requestGeneration, screen,
                        item.optString("case_no"), screen.sessionToken.accountKey());
                try {
                    screen.activity.startActivityForResult(pick, 1401);
                } catch (ActivityNotFoundException e) {
                    screen.activity.activityResultCallback = null;
                    screen.showStatus("No file picker is available on this device.");
                }
                return;
            }
            case 7:
                screen.submitForm("PUT", "/api/v1/notifications", AccountScreen.jsonOf("action", "read", "id", item.optString("id")),
                        new ScreenActionHandler(screen, 13));
                return;
            case 8:
                screen.submitForm("POST", "/api/v1/withdrawals", item, new ScreenActionHandler(screen, 18));
                return;
            default:
                screen.submitForm("PUT", "/api/v1/prize-fulfillments", AccountScreen.jsonOf("id", item.optString("id"),
                        "method", "cash", "expectedPaisa", item.optString("prize_value_paisa")), new ScreenActionHandler(screen, 13));
        }
    }
}
