/*
 * Builds one fixed view tree for a storefront draw tile in the constructor; every view starts
 * empty and is kept in a final field, so the binder can set text, image and progress later. The
 * tile is a vertical stack of two parts: a media frame with the status badge laid over the image,
 * and a padded body holding the title, number, price, sold bar, counts row and time. nameView,
 * progressView and badgeView are second names for titleView, progressBar and statusView, not extra
 * views.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One draw tile of the storefront grid: image with the status badge over it, title, draw number,
 * entry price, a sold bar with "n of m" and percent, and the time left. StorefrontView.bindDrawCard
 * fills it.
 */
public final class DrawCardView extends LinearLayout {
    public final StorefrontView owner;
    public final ImageView imageView;
    public final TextView statusView;
    public final TextView titleView;
    public final TextView numberView;
    public final TextView priceView;
    public final ProgressBar progressBar;
    public final TextView soldView;
    public final TextView percentView;
    public final TextView timeView;
    // The event screen's names for the title, sold bar and status badge.
    public final TextView nameView;
    public final ProgressBar progressView;
    public final TextView badgeView;

    public DrawCardView(StorefrontView owner) {
        super(owner.activity);
        this.owner = owner;
        setOrientation(VERTICAL);
        setTag("native-draw-card");
        ViewUtils.rippleBackground(this, Color.WHITE, 14, 0xFFDFE7ED);
        int pad = owner.dp(10);

        FrameLayout media = new FrameLayout(owner.activity);
        imageView = new ImageView(owner.activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFF3F6F8);
        // The image fills the media frame, whose height is fixed at owner.dp(128); CENTER_CROP
        // scales the image to cover the frame and crops what overflows.
        media.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        statusView = owner.newLabel("", 11, Color.WHITE, true);
        statusView.setPadding(owner.dp(8), owner.dp(3), owner.dp(8), owner.dp(3));
        // The badge wraps its text and sits in the top start corner, which moves to the right in
        // right-to-left layouts.
        FrameLayout.LayoutParams badge = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        badge.setMargins(owner.dp(8), owner.dp(8), 0, 0);
        media.addView(statusView, badge);
        addView(media, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owner.dp(128)));

        LinearLayout body = new LinearLayout(owner.activity);
        body.setOrientation(VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        titleView = owner.newLabel("", 14, 0xFF17324C, true);
        // A long title is cut after two lines, with an ellipsis at the end.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        body.addView(titleView);
        numberView = owner.newLabel("", 11, 0xFF64748B, false);
        numberView.setPadding(0, owner.dp(4), 0, 0);
        body.addView(numberView);
        priceView = owner.newLabel("", 16, 0xFF008B69, true);
        priceView.setPadding(0, owner.dp(6), 0, owner.dp(6));
        body.addView(priceView);
        progressBar = new ProgressBar(owner.activity, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, the bar takes the sold percent directly: 37 percent sold means
        // progress 37.
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(0xFF008B69));
        body.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owner.dp(6)));
        LinearLayout counts = new LinearLayout(owner.activity);
        counts.setPadding(0, owner.dp(4), 0, 0);
        soldView = owner.newLabel("", 11, 0xFF64748B, false);
        // Width 0 with weight 1 lets the sold text take all the space the percent label leaves,
        // which pushes the percent to the far end of the row.
        counts.addView(soldView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        percentView = owner.newLabel("", 11, 0xFF17324C, true);
        counts.addView(percentView);
        body.addView(counts);
        timeView = owner.newLabel("", 12, 0xFF17324C, true);
        timeView.setPadding(0, owner.dp(6), 0, 0);
        body.addView(timeView);
        addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The aliases point at the same views, so setting text through either name changes one
        // view.
        nameView = titleView;
        progressView = progressBar;
        badgeView = statusView;
    }
}
