/*
 * Runs one of twelve UI actions against a ClickOwner, chosen by an integer code fixed at
 * construction. Most codes call straight into a ClickOwner method (refresh, quantity steps, entry,
 * loading related items). The rest build text or a dialog from the owner's loaded event. The share
 * action (code 4) reads the owner's route and event, derives a link, and stores the dialog it
 * builds back into the owner's dialog field, so running it again while that dialog shows does
 * nothing. Codes outside 0–11 behave exactly like code 8.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.valrero.app.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionRunner implements Runnable {
    /**
     * Selects the branch in run(); any value without its own case takes the default, which is the
     * same refresh call as code 8.
     */
    public final int action;
    public final ClickOwner owner;

    public ActionRunner(ClickOwner clickOwner, int i) {
        this.action = i;
        this.owner = clickOwner;
    }

    @Override
    public final void run() {
        String link;
        int i = this.action;
        ClickOwner clickOwner = this.owner;
        switch (i) {
            case 0:
                clickOwner.scheduleRefresh();
                return;
            // Codes 1 and 2 step the quantity by one in opposite directions.
            case 1:
                clickOwner.adjustQuantity(-1);
                return;
            case 2:
                clickOwner.adjustQuantity(1);
                return;
            case 3:
                clickOwner.tryEnter(false);
                return;
            case 4:
                MainActivity mainActivity = clickOwner.activity;
                // Nothing is built when the owner has been released, the activity is finishing or
                // destroyed, or there is no route to share.
                if (!clickOwner.released && !mainActivity.isFinishing() && !mainActivity.isDestroyed() && clickOwner.route != null) {
                    Dialog shown = clickOwner.dialog;
                    // Only one share dialog at a time: if the dialog saved by an earlier run is
                    // still showing, this run is a no-op.
                    if (shown == null || !shown.isShowing()) {
                        NativeDrawDetail nativeDrawDetail = clickOwner.event;
                        // The loaded event counts as the routed one when the route's taskId
                        // matches the event's task number. When the route has no taskId, its
                        // issueId is compared with the event's issue number instead.
                        boolean sameEvent = nativeDrawDetail != null && (clickOwner.route.taskId != null ? clickOwner.route.taskId.equals(nativeDrawDetail.terms.taskNo) : clickOwner.route.issueId.equals(nativeDrawDetail.terms.issueNo));
                        String target = clickOwner.route.target;
                        // The event's task number is used only when it belongs to the routed
                        // event, so a stale event never leaks its number into the link.
                        String taskNo = sameEvent ? clickOwner.event.terms.taskNo : null;
                        // If the route target does not parse, link stays null and no dialog is
                        // shown.
                        DeepLinkTarget eventLinks = DeepLinkTarget.parse(target);
                        if (eventLinks != null) {
                            String issueId = eventLinks.issueId;
                            String taskId = eventLinks.taskId;
                            // A task id carried in the parsed target takes precedence over the one
                            // from the loaded event.
                            if (taskId != null) {
                                taskNo = taskId;
                            }
                            // A task link needs exactly "TASK-" followed by eight digits. For
                            // example, "TASK-00001234" gives a task link, while "TASK-123" falls
                            // through to the issue link when the target carries an issueId, and to
                            // no link otherwise.
                            if (taskNo != null && taskNo.matches("TASK-[0-9]{8}")) {
                                link = "https://fortuna.example/tasks/".concat(taskNo);
                            } else if (issueId != null) {
                                link = "https://fortuna.example/issues/".concat(issueId);
                            } else {
                                link = null;
                            }
                        } else {
                            link = null;
                        }
                        // Without a link, the method returns without touching the keyboard or the
                        // dialog field.
                        if (link != null) {
                            // Focus is cleared and the keyboard hidden before the dialog opens
                            // over the quantity input.
                            clickOwner.quantityInput.clearFocusAndHideKeyboard();
                            // A fixed generic title replaces the event title when the loaded event
                            // is not the routed one.
                            String title = sameEvent ? clickOwner.event.terms.getTitle() : "Acme prize event";
                            ResultCallback2 resultCallback2 = new ResultCallback2(mainActivity, 2);
                            StoreOps.shareText(link, title);
                            LinearLayout column = new LinearLayout(mainActivity);
                            column.setOrientation(LinearLayout.VERTICAL);
                            int padding = ViewUtils.dp(mainActivity, 14.0F);
                            column.setPadding(padding, padding, padding, padding);
                            // The heading text comes from shareTitle(title) and is clipped to two
                            // lines with an ellipsis.
                            TextView heading = ViewUtils.label(mainActivity, StoreOps.shareTitle(title), 14, false);
                            heading.setMaxLines(2);
                            heading.setEllipsize(TextUtils.TruncateAt.END);
                            heading.setPadding(0, 0, 0, ViewUtils.dp(mainActivity, 10.0F));
                            column.addView(heading);
                            ScrollView scrollView = new ScrollView(mainActivity);
                            scrollView.addView(column);
                            // The scroll area is capped at the smaller of 400dp and 60% of the
                            // screen height. For example, on a 1000px-tall screen at density 3,
                            // 400dp is 1200px and 60% is 600px, so the cap is 600px.
                            int maxHeight = Math.min(ViewUtils.dp(mainActivity, 400.0F), Math.round(Util.screenHeight(mainActivity) * 0.6F));
                            // The dialog is created before the rows so that each row's
                            // ShareAndDialogTask can be given a reference to it.
                            AlertDialog shareDialog = new AlertDialog.Builder(mainActivity).setTitle("Share this event")
                                    .setView(scrollView).setNegativeButton("Cancel", null).create();
                            // Each pair is a key and a visible label. The loop below walks exactly
                            // these five pairs by index.
                            String[][] options = {{"facebook", "Facebook"}, {"whatsapp", "WhatsApp"},
                                    {"telegram", "Telegram"}, {"copy", "Copy link"}, {"more", "More apps"}};
                            for (int index = 0; index < 5; index++) {
                                String[] option = options[index];
                                String key = option[0];
                                // The "copy" row gets its own glyph and every other row the same
                                // arrow glyph; the empty string is passed as the row's third text.
                                LinearLayout row = ViewUtils.createRow(mainActivity, key.equals("copy") ? "\u29c9" : "\u2197", option[1], "",
                                        new ShareAndDialogTask(shareDialog, key, mainActivity, link, title, resultCallback2, 2));
                                // Drawable resources for the brand icons.
                                int iconRes;
                                // Only the three brand keys get a drawable; "copy" and "more" keep
                                // their text glyph because iconRes stays 0.
                                if (key.equals("facebook")) {
                                    iconRes = 2131230851;
                                } else if (key.equals("whatsapp")) {
                                    iconRes = 2131230853;
                                } else if (key.equals("telegram")) {
                                    iconRes = 2131230852;
                                } else {
                                    iconRes = 0;
                                }
                                if (iconRes != 0) {
                                    // The first child's layout params are read before it is
                                    // removed, so the image takes the same size and slot at index
                                    // 0.
                                    ViewGroup.LayoutParams layoutParams = row.getChildAt(0).getLayoutParams();
                                    row.removeViewAt(0);
                                    ImageView icon = new ImageView(mainActivity);
                                    icon.setImageResource(iconRes);
                                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    int iconPadding = ViewUtils.dp(mainActivity, 7.0F);
                                    icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                                    // The icon is marked not important for accessibility; the
                                    // row's label text names the option.
                                    icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                                    row.addView(icon, 0, layoutParams);
                                }
                                row.setMinimumHeight(ViewUtils.dp(mainActivity, 60.0F));
                                row.setPadding(ViewUtils.dp(mainActivity, 13.0F), ViewUtils.dp(mainActivity, 9.0F), ViewUtils.dp(mainActivity, 13.0F), ViewUtils.dp(mainActivity, 9.0F));
                                // Tags each row by key, for example "native-share-copy", so a row
                                // can be found by tag.
                                row.setTag("native-share-".concat(key));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.bottomMargin = ViewUtils.dp(mainActivity, 8.0F);
                                column.addView(row, params);
                            }
                            // The height is applied only after show(), once the scroll view sits
                            // in the dialog's layout and has layout params to change.
                            shareDialog.show();
                            ViewUtils.styleDialog(shareDialog);
                            scrollView.getLayoutParams().height = maxHeight;
                            scrollView.requestLayout();
                            // Saved so that the visibility check at the top of this case blocks a
                            // second dialog.
                            clickOwner.dialog = shareDialog;
                        }
                    }
                }
                return;
            case 5:
                TextView textView = clickOwner.descriptionText;
                // The text counts as collapsed only when its max lines is exactly 2. The toggle
                // switches between 2 lines with an ellipsis and unlimited lines with none, and
                // relabels the button to match.
                boolean collapsed = textView.getMaxLines() == 2;
                textView.setMaxLines(collapsed ? Integer.MAX_VALUE : 2);
                textView.setEllipsize(collapsed ? null : TextUtils.TruncateAt.END);
                clickOwner.viewMoreButton.setText(collapsed ? "Show less" : "View more");
                return;
            case 6:
                if (clickOwner.event != null) {
                    // The intro is built from totalSlots, the cash prize string formatted by
                    // MoneyFormat, and claim_window_days. org.json's optString gives "" and optInt
                    // gives 0 when a key is missing.
                    StringBuilder rulesText = new StringBuilder("This event has " + clickOwner.event.terms.totalSlots + " entries. One entry gives a 1 in " + clickOwner.event.terms.totalSlots + " chance. More entries improve your chance; a win is never guaranteed.\n\nEach entry gets a unique random number. For 100 entries, numbers run from 001 to 100. Your numbers stay the same after purchase.\n\nCash option if you win: " + MoneyFormat.format(clickOwner.event.issue.optString("cash_prize_paisa")) + ". The winner has " + clickOwner.event.issue.optInt("claim_window_days") + " days to choose the prize. Missing the date does not automatically remove the prize; contact support if needed.\n\n");
                    // Each rule object adds its title, a newline, its body and a blank line;
                    // entries that are not JSON objects are skipped.
                    for (int ruleIndex = 0; ruleIndex < clickOwner.event.rules.length(); ruleIndex++) {
                        JSONObject rule = clickOwner.event.rules.optJSONObject(ruleIndex);
                        if (rule != null) {
                            rulesText.append(rule.optString("title"));
                            rulesText.append("\n");
                            rulesText.append(rule.optString("body"));
                            rulesText.append("\n\n");
                        }
                    }
                    clickOwner.showLoadingDialog("Entry rules", rulesText.toString());
                    return;
                }
                // With no event loaded, codes 6, 9 and 10 do nothing.
                return;
            case 7:
                // selectedPage holds a pending vertical scroll offset, with -1 meaning none. It is
                // applied once and then reset, and it waits while details are still loading or
                // after release.
                if (!clickOwner.released && !clickOwner.detailsLoading) {
                    int scrollY = clickOwner.selectedPage;
                    if (scrollY >= 0) {
                        clickOwner.scroll.scrollTo(0, scrollY);
                        clickOwner.selectedPage = -1;
                    }
                }
                return;
            case 8:
                clickOwner.refreshEvent(false, false);
                return;
            case 9:
                NativeDrawDetail detail = clickOwner.event;
                if (detail != null) {
                    // The summary comes first, then each customerSteps entry numbered from 1. For
                    // example, two steps produce "1. …" and "2. …", each followed by a blank line.
                    StringBuilder sourceText = new StringBuilder(detail.randomness.optString("summary"));
                    sourceText.append("\n\n");
                    JSONArray steps = clickOwner.event.randomness.optJSONArray("customerSteps");
                    if (steps != null) {
                        for (int step = 0; step < steps.length(); step++) {
                            sourceText.append(step + 1).append(". ").append(steps.optString(step)).append("\n\n");
                        }
                    }
                    clickOwner.showLoadingDialog("Public number source", sourceText.toString());
                    return;
                }
                return;
            case 10:
                if (clickOwner.event != null) {
                    // Both the entry deadline and the issue's draw_at value go through
                    // formatDrawTime before being placed under their headings.
                    clickOwner.showLoadingDialog("Draw schedule", "Entries close\n" + ClickOwner.formatDrawTime(clickOwner.event.terms.deadlineAt) + "\n\nScheduled draw\n" + ClickOwner.formatDrawTime(clickOwner.event.issue.optString("draw_at")) + "\n\nThe draw runs only when all entries are sold. If entries remain at closing time, entry money returns to your Deposit Balance.");
                    return;
                }
                return;
            case 11:
                clickOwner.loadMoreRelated();
                return;
            default:
                clickOwner.refreshEvent(false, false);
                return;
        }
    }
}
