package unnamed;

import android.app.AlertDialog;

import org.json.JSONObject;

/**
 * Receives the checked bank details of a refund form and posts them as the payout recipient of
 * the support case; the dialog closes once the server accepts them.
 */
public final class RefundSubmitTask implements JsonConsumer {
    public final AccountScreen screen;
    public final JSONObject supportCase;
    public final AlertDialog dialog;
    public final int kind;

    public RefundSubmitTask(AccountScreen screen, JSONObject supportCase, AlertDialog dialog, int kind) {
        this.screen = screen;
        this.supportCase = supportCase;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onJsonReceived(JSONObject bankDetails) {
        new DeferredTask(screen, supportCase, bankDetails, dialog, 1).run();
    }
}
