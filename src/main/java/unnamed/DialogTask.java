/*
 * Runnable with two modes chosen by its constructor. Kind 0 fetches the auth session for an
 * AccountScreen and posts the result to that screen's main handler as a ResponseTask, along with
 * the request id, page and value. Kind 1 renders one page of participants for a ClickOwner in a
 * dialog with Close, Next and Previous buttons. The request id lets kind 1 ignore responses from
 * superseded attempts, and the page number drives the dialog title and which paging buttons
 * appear.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import in.valrero.app.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DialogTask implements Runnable {
    /**
     * 0 for the AccountScreen session fetch, 1 for the participants dialog; run() treats any
     * non-zero kind as 1.
     */
    public final int kind;
    public final LinearLayout target;
    public final int requestId;
    public final int page;
    public final Object payload;

    /**
     * The parameter order differs from the ClickOwner constructor below, which takes the owner
     * first and the page last.
     */
    public DialogTask(int requestId, int page, AccountScreen accountScreen, String value) {
        this.kind = 0;
        this.target = accountScreen;
        this.requestId = requestId;
        this.page = page;
        this.payload = value;
    }

    public DialogTask(ClickOwner clickOwner, int requestId, JSONObject response, int page) {
        this.kind = 1;
        this.target = clickOwner;
        this.requestId = requestId;
        this.payload = response;
        this.page = page;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        LinearLayout target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                AccountScreen accountScreen = (AccountScreen) target;
                int sessionRequestId = this.requestId;
                int sessionPage = this.page;
                String value = (String) payload;
                try {
                    ApiResponse session = accountScreen.sessionToken.get("/api/v1/auth/session");
                    accountScreen.mainHandler.post(new ResponseTask(accountScreen, sessionRequestId, sessionPage, value, session));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                ClickOwner clickOwner = (ClickOwner) target;
                JSONObject response = (JSONObject) payload;
                MainActivity mainActivity = clickOwner.activity;
                if (clickOwner.released) {
                    return;
                }
                int currentAttempt = clickOwner.attemptCount;
                int requestId = this.requestId;
                // Drops a stale response: one whose requestId is no longer the current attempt, or
                // one that arrives while the view is not visible.
                if (requestId != currentAttempt || clickOwner.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The previous dialog, such as the page being left, is dismissed first, so paging
                // replaces the dialog rather than stacking dialogs.
                Dialog dialog = clickOwner.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                LinearLayout column = clickOwner.newColumn();
                column.setPadding(clickOwner.toPx(16), clickOwner.toPx(8), clickOwner.toPx(16), clickOwner.toPx(8));
                JSONArray data = response.optJSONArray("data");
                // A missing or empty "data" array shows a placeholder line instead of entries.
                if (data == null || data.length() == 0) {
                    column.addView(ViewUtils.label(mainActivity, "No entries yet. Be the first to enter.", 15, false));
                } else {
                    for (int index = 0; index < data.length(); index++) {
                        JSONObject entry = data.optJSONObject(index);
                        if (entry != null) {
                            String userNo = entry.optString("userNo");
                            // Entries whose userNo is not exactly eight digits are skipped without
                            // a placeholder, so a page with only such entries shows an empty
                            // column.
                            if (userNo.matches("[0-9]{8}")) {
                                // For example, userNo "12345678", identityLabel "Member" and
                                // entries "3" give the avatar emoji, two spaces and "12345678" on
                                // the first line, then "Member  ·  3 entries".
                                String label = ClickOwner.avatarEmoji(userNo) + "  " + userNo + "\n" + entry.optString("identityLabel") + "  ·  " + entry.optString("entries") + " entries";
                                column.addView(clickOwner.createLinkText(new TaskRunnable2(clickOwner, 22, userNo), label));
                            }
                        }
                    }
                }
                ScrollView scrollView = new ScrollView(mainActivity);
                scrollView.addView(column);
                AlertDialog.Builder negativeButton = new AlertDialog.Builder(mainActivity).setTitle("Participants · page " + this.page).setView(scrollView).setNegativeButton("Close", null);
                JSONObject pagination = response.optJSONObject("pagination");
                int page = this.page;
                // Next appears only when pagination.hasMore is true; a missing pagination object
                // means no Next button.
                if (pagination != null && pagination.optBoolean("hasMore")) {
                    negativeButton.setPositiveButton("Next", new PageButtonListener(clickOwner, page, 0));
                }
                // Previous appears from page 2 onward.
                if (page > 1) {
                    negativeButton.setNeutralButton("Previous", new PageButtonListener(clickOwner, page, 1));
                }
                // The shown dialog is stored so the next page or another owner action can dismiss
                // it.
                clickOwner.dialog = negativeButton.show();
                return;
        }
    }
}
