/*
 * Builds the app's top header bar: a back chevron at the start, a logo in the centre and a sign-in
 * or wallet button at the end, with each click passed to the Runnable given to the constructor.
 * All button text goes through setSignInText, which picks the background, colours and spans from
 * darkTheme and from whether the text has two lines. onMeasure resizes the logo and the button
 * from the bar's width in dp before FrameLayout measures. It also moves an optional headerView so
 * that its end edge clears the button.
 */
package unnamed;

import android.graphics.drawable.InsetDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.valrero.app.MainActivity;
import in.valrero.app.R;

public final class SharedHeaderView extends FrameLayout {
    /**
     * Optional extra view. When set, onMeasure gives it an end margin that keeps it beside the
     * sign-in button, and its layout params must be FrameLayout.LayoutParams for that cast.
     */
    public IconView headerView;
    /**
     * Read on each setSignInText call, so changing it restyles the button only at the next text
     * update.
     */
    public boolean darkTheme;
    public final ChevronView backButton;
    public final ImageView logoView;
    public final TextView signInButton;
    // Names the other screens use for the same widgets: the back chevron leads, and the sign-in
    // button doubles as the wallet title showing the balance.
    public final ChevronView leadingView;
    public final TextView titleView;
    public final TextView buttonLabel;

    public SharedHeaderView(MainActivity activity, Runnable backCallback, Runnable signInCallback,
                            final Runnable logoCallback) {
        super(activity);

        FrameLayout.LayoutParams backButtonParams;
        FrameLayout.LayoutParams signInLayoutParams;
        final Runnable runnable = logoCallback;

        // A 1 dp elevation gives the bar its shadow; the tag lets the view be found with
        // findViewWithTag.
        this.setBackgroundColor(-1);
        this.setElevation(ViewUtils.dp(activity, 1f));
        this.setTag("native-shared-header");

        this.backButton = new ChevronView(this, activity, activity);
        ChevronView backButton = this.backButton;
        backButton.setContentDescription("Back");

        ViewUtils.rippleBackground(backButton, -1, 0xC, -2103315);
        backButton.setOnClickListener(new RunnableClickListener(backCallback, 2));

        // A 42 dp square touch target pinned to the start edge and centred vertically, so it moves
        // to the other side in right-to-left layouts.
        backButtonParams = new FrameLayout.LayoutParams(ViewUtils.dp(activity, 42F), ViewUtils.dp(activity, 42F), Gravity.START | Gravity.CENTER_VERTICAL);
        backButtonParams.setMarginStart(ViewUtils.dp(activity, 12F));
        this.addView(backButton, backButtonParams);

        backButton.setVisibility(View.VISIBLE);
        this.logoView = new ImageView(activity);

        this.logoView.setImageResource(R.drawable.ic_title_logo);
        this.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.logoView.setContentDescription("Valrero home");
        this.logoView.setOnClickListener(new RunnableClickListener(runnable, 3));

        ImageView logoView = this.logoView;
        // This width is replaced in onMeasure.
        this.addView(logoView, new FrameLayout.LayoutParams(ViewUtils.dp(activity, 126F), ViewUtils.dp(activity, 40F), Gravity.CENTER));

        // Two lines are allowed because setSignInText styles a second line that follows a newline.
        this.signInButton = ViewUtils.createLabel(activity, "Sign in", 14, true);
        signInButton.setGravity(Gravity.CENTER);
        signInButton.setMaxLines(2);

        signInButton.setPadding(ViewUtils.dp(activity, 5F), ViewUtils.dp(activity, 3F), ViewUtils.dp(activity, 5F), ViewUtils.dp(activity, 3F));

        // Text auto-sizes from 8 to 16 sp in 1 sp steps.
        signInButton.setAutoSizeTextTypeUniformWithConfiguration(8, 16, 1, TypedValue.COMPLEX_UNIT_SP);
        signInButton.setOnClickListener(new RunnableClickListener(signInCallback, 4));

        signInButton.setLineSpacing(0f, 1f);
        // The 92 dp width is only a starting value; onMeasure sets the real width on each pass.
        signInLayoutParams = new FrameLayout.LayoutParams(ViewUtils.dp(activity, 92F), ViewUtils.dp(activity, 40F), Gravity.END | Gravity.CENTER_VERTICAL);
        signInLayoutParams.setMarginEnd(ViewUtils.dp(activity, 12F));

        this.addView(signInButton, signInLayoutParams);

        // Applies the first style and content description by the same path that later text updates
        // use.
        setSignInText("Sign in");
        this.leadingView = this.backButton;
        this.titleView = this.signInButton;
        this.buttonLabel = this.signInButton;
    }

    /**
     * setButtonText, setHeaderText and setTitle all route to setSignInText, so every caller gets
     * the same styling.
     */
    public final void setButtonText(String text) {
        setSignInText(text);
    }

    public final void setHeaderText(String text) {
        setSignInText(text);
    }

    public final void setTitle(String text) {
        setSignInText(text);
    }

    /**
     * Padding is read first and written back last because changing the background can replace a
     * view's padding with the drawable's padding. The ripple is wrapped in a 6 dp InsetDrawable so
     * it draws inside the button's bounds.
     */
    public final void applyInsetBackground(View signInButton) {
        int paddingLeft = signInButton.getPaddingLeft();
        int paddingTop = signInButton.getPaddingTop();
        int paddingRight = signInButton.getPaddingRight();
        int paddingStart = signInButton.getPaddingBottom();
        View signInButtonRef = signInButton;
        int dp = 0;
        ViewUtils.rippleBackground(signInButtonRef, Integer.MIN_VALUE, 18, dp);

        InsetDrawable textAreaHeight = new InsetDrawable(signInButtonRef.getBackground(), ViewUtils.dp(this.getContext(), 6.0f));

        signInButtonRef.setBackground(textAreaHeight);

        signInButtonRef.setPadding(paddingLeft, paddingTop, paddingRight, paddingStart);
    }

    // A two-line label gets a highlighted style with a smaller, muted second line.
    public final void setSignInText(String rechargeText) {
        TextView signInButton = this.signInButton;

        // Any newline selects the two-line style, and this flag then decides the background,
        // border and text colours below.
        boolean hasSpecialColor = rechargeText.contains("\n");
        if (this.darkTheme) {
            // In dark theme the button gets the inset ripple instead of the filled background with
            // a border.
            this.applyInsetBackground(signInButton);
        } else {
            int backgroundColor = hasSpecialColor ? -787464 : -21212;
            int borderColor = hasSpecialColor ? -3481639 : -1204966;
            ViewUtils.rippleBackground(signInButton, backgroundColor, 0xA, borderColor);
        }

        int textColor;
        if (this.darkTheme) {
            textColor = hasSpecialColor ? -21212 : -1;
        } else {
            textColor = hasSpecialColor ? -16220571 : -14016241;
        }
        signInButton.setTextColor(textColor);

        SpannableString signInTextParams1 = new SpannableString(rechargeText);
        int newLineIndex = rechargeText.indexOf('\n');

        if (newLineIndex >= 0) {
            // The first line gets PriceSpan, and the second line
            // is shown at 76% size in a muted colour.
            signInTextParams1.setSpan(new PriceSpan(signInButton), 0, newLineIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Both second-line spans start after the newline, so the newline character itself
            // keeps the default size.
            signInTextParams1.setSpan(new RelativeSizeSpan(0.76f), newLineIndex + 1, rechargeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int spanColor = this.darkTheme ? -1118482 : -9535108;
            signInTextParams1.setSpan(new ForegroundColorSpan(spanColor), newLineIndex + 1, rechargeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        signInButton.setText(signInTextParams1);

        // A single-line label is always announced as "Sign in", whatever its text; a two-line
        // label is read with the newline turned into a space, e.g. "Wallet\nBalance" becomes
        // "Wallet Balance".
        String contentDescription = hasSpecialColor ? rechargeText.replace('\n', ' ') : "Sign in";

        signInButton.setContentDescription(contentDescription);
    }

    @Override
    public final void onMeasure(int widthSpec, int aSize) {
        int widthPx = MeasureSpec.getSize(widthSpec);
        // Sizes are worked out in dp from the bar width. At 360 dp the logo gets 0.32 × 360 =
        // 115.2 dp and the button 0.25 × 360 = 90 dp. At 420 dp both hit their caps of 126 and 96
        // dp. The logo stays at 96 dp below 300 dp, and the button stays at 76 dp below 304 dp.
        float widthDp = (float) widthPx / this.getResources().getDisplayMetrics().density;
        ((FrameLayout.LayoutParams) this.logoView.getLayoutParams()).width = ViewUtils.dp(this.getContext(), (float) Math.max(96.0f, Math.min(126.0f, 0.32f * widthDp)));

        FrameLayout.LayoutParams signInParams = (FrameLayout.LayoutParams) this.signInButton.getLayoutParams();
        signInParams.width = ViewUtils.dp(this.getContext(), (float) Math.max(76.0f, Math.min(96.0f, 0.25f * widthDp)));

        View icon = this.headerView;
        FrameLayout.LayoutParams iconParams;
        if (icon != null) {
            iconParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
            int width = signInParams.width;
            int textAreaHeight = signInParams.getMarginEnd();
            // The end margin is the button width plus the button's end margin plus 2 dp, so the
            // view sits just before the button; e.g. 90 + 12 + 2 = 104 dp in pixels.
            iconParams.setMarginEnd(ViewUtils.dp(this.getContext(), 2f) + width + textAreaHeight);

            // Start and end margins take effect only once they are resolved against the layout
            // direction, so this call follows the marginEnd change.
            iconParams.resolveLayoutDirection(this.getLayoutDirection());
        }

        // The super call comes after the width changes so that children are measured with the new
        // layout params.
        super.onMeasure(widthSpec, aSize);
    }

}
