/*
 * Supplies list rows for a menu page by turning each JSONObject in items into a vertical card. The
 * owner's isMessagesPage flag picks one of two layouts: message cards with title, reworded body,
 * creation time and a read action, or draw-result cards with a product image, a formatted result
 * summary, optional share details and a details action. Rows are built once and then recycled, so
 * getView relies on a fixed child order of image, title, body and footer. Shared state such as the
 * activity, the user id and the image loader comes from the owning page view.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.valrero.app.MainActivity;
import in.valrero.app.R;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MenuListAdapter extends BaseAdapter {
    public final MenuPageView owner;
    /**
     * Every element is cast to JSONObject in getItemId and getView, so an element of any other
     * type throws ClassCastException.
     */
    public List items = new ArrayList();

    public MenuListAdapter(MenuPageView owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return ((JSONObject) items.get(index)).optLong("");
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        MenuPageView owner = this.owner;
        boolean messagesPage = owner.isMessagesPage;
        MainActivity activity = owner.activity;

        LinearLayout layout;
        ImageView image;
        TextView title;
        TextView body;
        TextView footer;

        // A recycled view is trusted to be a card built by the else branch; its children are read
        // back by index 0 to 3, so the order of the addView calls below must not change.
        if (convertView instanceof LinearLayout) {
            layout = (LinearLayout) convertView;
            image = (ImageView) layout.getChildAt(0);
            title = (TextView) layout.getChildAt(1);
            body = (TextView) layout.getChildAt(2);
            footer = (TextView) layout.getChildAt(3);
        } else {
            layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(owner.dp(16), owner.dp(14), owner.dp(16), owner.dp(16));
            image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(image,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, owner.dp(130)));
            title = ViewUtils.createText(activity, "", 17, true);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(title);
            body = ViewUtils.createText(activity, "", 14, false);
            body.setPadding(0, owner.dp(10), 0, owner.dp(10));
            // The body line limit is fixed when the card is built: 8 lines on the messages page,
            // 10 otherwise.
            body.setMaxLines(messagesPage ? 8 : 10);
            body.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(body);
            // This footer text is always replaced below, by one text on the messages page and
            // another on draw pages.
            footer = ViewUtils.createText(activity, "View details \u2192", 14, true);
            footer.setTextColor(0xff008b69);
            layout.addView(footer);
        }

        JSONObject entry = (JSONObject) items.get(index);
        // JSONObject.isNull is true both for a JSON null and for a missing key, so a message
        // without read_at also counts as unread and gets the tinted background instead of white.
        boolean unread = messagesPage && entry.isNull("read_at");
        ViewUtils.applyCardStyle(layout, unread ? 0xffedf8f5 : 0xffffffff, 14, 0xffdfe7ed);
        // Messages have no picture, so the image view is removed from the layout there and shown
        // on draw pages.
        image.setVisibility(messagesPage ? View.GONE : View.VISIBLE);

        if (messagesPage) {
            title.setText(MessageWording.mapNotificationText(entry.optString("title")));
            Resources resources = owner.getResources();
            String messageBody = MessageWording.normalizeWording(entry.optString("body"));
            String createdAt = "";
            try {
                // optString gives an empty string for a missing key, which Instant.parse rejects,
                // so missing and malformed timestamps both end up as empty text.
                createdAt = MessageWording.dateFormatter.format(Instant.parse(entry.optString("created_at")));
            } catch (Exception e) {
                // unparseable timestamps are shown as empty text
            }
            String text = resources.getString(R.string.menu_message_body, messageBody, createdAt);
            body.setText(text);
            String clientMessageId = owner.currentUserId;
            footer.setText("Read message \u2192");
            // The click handler receives this adapter, the entry and the current user id;
            // returning here skips all draw-result setup below.
            layout.setOnClickListener(new ClickDispatcher(this, entry, clientMessageId));
            return layout;
        }

        title.setText(entry.optString("product_name"));
        owner.pageCallback.displayImage(image, entry.optString("image_url"), 384, false);

        Resources resources = owner.getResources();
        String drawnAt = "";
        try {
            drawnAt = MessageWording.dateFormatter.format(Instant.parse(entry.optString("drawn_at")));
        } catch (Exception e) {
            // unparseable timestamps are shown as empty text
        }
        // The format arguments are the issue number, an optional " · YOU ENTERED" marker that
        // depends on the participated flag, result_number over total_slots (total_slots falls back
        // to result_number when missing), the masked winner, the formatted cash prize and the draw
        // time.
        String formatted = resources.getString(R.string.menu_draw_result,
                entry.optString("issue_no"),
                entry.optBoolean("") ? "" : (entry.optBoolean("participated") ? " \u00b7 YOU ENTERED" : ""),
                ViewUtils.formatRatio(entry.optString("result_number"),
                        entry.optString("total_slots", entry.optString("result_number"))),
                entry.optString("winner_masked"),
                MoneyFormat.format(entry.optString("cash_prize_paisa")),
                drawnAt);
        body.setText(formatted);

        // Share details go after the formatted summary, separated by a blank line; unlike above,
        // total_slots has no fallback here, so a missing value is passed on as an empty string.
        if (entry.optBoolean("winner_shared")) {
            String reward = entry.optBoolean("share_rewarded") ? " · Rewarded post" : "";
            String shareInfo = "\n\nShared by " + entry.optString("winner_masked")
                    + " · Winning entry #"
                    + ViewUtils.formatRatio(entry.optString("result_number"), entry.optString("total_slots"))
                    + reward;
            body.append(shareInfo);
        }

        String issue = entry.optString("issue_no");
        // The click listener is built with mode 3 and this draw's issue number.
        layout.setOnClickListener(new PromoClickListener(this, 3, issue));
        footer.setText(R.string.menu_draw_view_details);
        return layout;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
