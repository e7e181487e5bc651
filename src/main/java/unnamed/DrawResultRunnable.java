/*
 * Fetches the latest winning number for a lottery and shows it in the screen's previous-number
 * text. Kind 0 calls fetchDraws, turns the first draw into a label and posts a kind 1 runnable to
 * mainHandler. Kind 1 then sets the text and removes the shimmer.
 */
package unnamed;

import android.widget.TextView;

import org.json.JSONArray;

public final class DrawResultRunnable implements Runnable {
    public final int kind;
    public final ClickOwner host;
    public final int round;
    public final String key;
    public final String text;

    public DrawResultRunnable(ClickOwner host, int round, String key, String text) {
        this.kind = 1;
        this.host = host;
        this.round = round;
        this.key = key;
        this.text = text;
    }

    public DrawResultRunnable(ClickOwner view, String lotteryId, String fallback, int round) {
        this.kind = 0;
        this.host = view;
        this.key = lotteryId;
        this.text = fallback;
        this.round = round;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ClickOwner screen = host;
                String lotteryId = key;
                String fallback = text;
                int refresh = round;
                String result = "View history  \u203a";
                try {
                    // Any failure, such as a network error or a missing field, keeps the "View
                    // history" label; an empty data array gives "No draws yet".
                    JSONArray data = screen.pageKey.fetchDraws(lotteryId, fallback).getJSONArray("data");
                    if (data.length() == 0) result = "No draws yet  \u203a";
                    else result = data.getJSONObject(0).getString("winningNumber") + "  \u203a";
                } catch (Exception ignored) {
                }
                // The kind 1 runnable receives fallback as its key, so that is the value later
                // compared with the event's issueNo.
                screen.mainHandler.post(new DrawResultRunnable(screen, refresh, fallback, result));
                break;
            }

            default: {
                ClickOwner screen = host;
                int refresh = round;
                String lotteryId = key;
                String result = text;
                TextView view = screen.previousNumberText;
                // The result is dropped if the screen was released, attemptCount has changed since
                // the fetch began, or the event's issue differs, so a slow answer cannot overwrite
                // newer state.
                if (screen.released == false && refresh == screen.attemptCount && screen.event != null
                        && lotteryId.equals(screen.event.terms.issueNo)) {
                    view.setText(result);
                    ShimmerDrawable.removeShimmer(view);
                }
                break;
            }
        }
    }
}
