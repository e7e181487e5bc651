/*
 * Builds a draw detail screen entirely in code, hidden at first. From top to bottom it holds a
 * fixed header, a scrolling rounded card and a footer button. The header has a back arrow, a
 * centered logo and a trailing action label. The card has an image area, a title, a description, a
 * label and price row, and sold and winner columns. The back arrow and the footer both call
 * onBack, and the action label calls onAction. Every dimension goes through dpToPx and every label
 * through createTextView, so sizes scale with screen density and text shares one color.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.valrero.app.MainActivity;
import in.valrero.app.R;

public final class DrawDetailView extends LinearLayout {
    public final MainActivity activity;
    public final Handler mainHandler;

    public DrawDetailView(MainActivity mainActivity, DelayedRunnable onBack, DelayedRunnable onAction) {
        super(mainActivity);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.activity = mainActivity;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.rgb(243, 246, 250));
        // Starts hidden until shown elsewhere.
        setVisibility(View.GONE);
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        // -1 is opaque white as an ARGB int.
        frameLayout.setBackgroundColor(-1);
        TextView backView = createTextView(36, "‹", false);
        backView.setGravity(Gravity.CENTER);
        backView.setContentDescription("Back to draws");
        // Kind 1 listener bound to onBack; the footer uses the same pairing, so both trigger the
        // same back action.
        backView.setOnClickListener(new ViewClickListener(1, onBack));
        // START and END put back and action on opposite ends, swapped in right-to-left layouts.
        frameLayout.addView(backView, new FrameLayout.LayoutParams(dpToPx(48), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));
        ImageView imageView = new ImageView(mainActivity);
        imageView.setImageResource(R.drawable.ic_title_logo);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription("Valrero");
        // The logo is a fixed 128×44 dp box centered in the header.
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(dpToPx(128), dpToPx(44), Gravity.CENTER));
        TextView actionView = createTextView(13, "", true);
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextColor(Color.rgb(0, 139, 105));
        actionView.setOnClickListener(new ViewClickListener(2, onAction));
        // setMarginEnd is used instead of a right margin so the 10 dp gap follows the layout
        // direction.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(82), dpToPx(44), Gravity.END | Gravity.CENTER_VERTICAL);
        layoutParams.setMarginEnd(dpToPx(10));
        frameLayout.addView(actionView, layoutParams);
        // The header spans the full width at 60 dp; at density 2.0 that is 120 px.
        addView(frameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(60)));
        ScrollView scrollView = new ScrollView(mainActivity);
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(20));
        // A ScrollView accepts one child, so all card content goes into this column.
        scrollView.addView(linearLayout);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-1);
        gradientDrawable.setCornerRadius(dpToPx(16));
        // The rounded background sits on the inner column, so the whole card gets 16 dp corners.
        linearLayout.setBackground(gradientDrawable);
        ImageView imageView2 = new ImageView(mainActivity);
        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Fixed 240 dp height; FIT_CENTER keeps the image's aspect ratio inside that box.
        linearLayout.addView(imageView2, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(240)));
        TextView titleView = createTextView(22, "", true);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(0, dpToPx(14), 0, dpToPx(10));
        linearLayout.addView(titleView);
        linearLayout.addView(createTextView(14, mainActivity.getString(R.string.selected_draw_description), false));
        LinearLayout linearLayout2 = new LinearLayout(mainActivity);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout2.setPadding(0, dpToPx(18), 0, dpToPx(16));
        // Zero width with weight 1 on both children splits the row evenly between the label and
        // the price.
        linearLayout2.addView(createTextView(11, "", true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        TextView priceView = createTextView(20, "", true);
        priceView.setTextColor(Color.rgb(0, 139, 105));
        // The price aligns to the trailing edge.
        priceView.setGravity(Gravity.END);
        linearLayout2.addView(priceView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout.addView(linearLayout2);
        LinearLayout linearLayout3 = new LinearLayout(mainActivity);
        LinearLayout linearLayout4 = new LinearLayout(mainActivity);
        linearLayout4.setOrientation(LinearLayout.VERTICAL);
        linearLayout4.addView(createTextView(12, mainActivity.getString(R.string.selected_draw_sold), false));
        linearLayout4.addView(createTextView(20, "", true));
        LinearLayout linearLayout5 = new LinearLayout(mainActivity);
        linearLayout5.setOrientation(LinearLayout.VERTICAL);
        linearLayout5.addView(createTextView(12, mainActivity.getString(R.string.selected_draw_winner), false));
        linearLayout5.addView(createTextView(20, "", true));
        // The same equal-weight split gives the sold and winner columns half the width each.
        linearLayout3.addView(linearLayout4, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout3.addView(linearLayout5, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout.addView(linearLayout3);
        // Zero height with weight 1 makes the scroll area fill whatever space the header and
        // footer leave.
        addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        TextView footerView = createTextView(14, mainActivity.getString(R.string.selected_draw_back_cta), false);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12));
        footerView.setContentDescription(mainActivity.getString(R.string.selected_draw_back_cta));
        footerView.setOnClickListener(new ViewClickListener(1, onBack));
        // The footer is 52 dp tall and full width.
        addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(52)));
    }

    /**
     * Multiplies by display density and rounds to the nearest pixel. At density 2.75, 14 dp is
     * 38.5, which rounds to 39 px.
     */
    public final int dpToPx(int i) {
        return Math.round(i * getResources().getDisplayMetrics().density);
    }

    /**
     * The size i is in sp, since setTextSize(float) uses scaled pixels. Text uses the shared dark
     * color, and z makes it bold.
     */
    public final TextView createTextView(int i, String str, boolean z) {
        TextView textView = new TextView(this.activity);
        textView.setText(str);
        textView.setTextColor(Color.rgb(16, 45, 67));
        textView.setTextSize(i);
        if (z) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        return textView;
    }
}
