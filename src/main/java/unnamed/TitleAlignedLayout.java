/*
 * A linear layout that, after normal layout, moves the holder's status badge vertically onto the
 * first line of the title text. It reads the title's line metrics each time, so the badge follows
 * any change in text size or padding.
 */
package unnamed;

import android.text.Layout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.valrero.app.MainActivity;

public final class TitleAlignedLayout extends LinearLayout {
    public final ClickOwner holder;

    public TitleAlignedLayout(ClickOwner holder, MainActivity ctx) {
        super(ctx);
        this.holder = holder;
    }

    // Centres the status badge vertically on the title's first line
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View badge = holder.statusBadge;
        TextView title = holder.titleText;
        Layout layout = title.getLayout();
        // Nothing is moved before the title has a text layout or while the badge is gone.
        if (layout == null || badge.getVisibility() == GONE) return;
        // Ascent is negative, so the baseline plus half of ascent plus descent gives the text's
        // mid-line. For example, baseline 40 with ascent -30 and descent 8 gives 40 - 11 = 29.
        float titleCenterY = title.getTop() + title.getTotalPaddingTop()
                + layout.getLineBaseline(0)
                + (title.getPaint().ascent() + title.getPaint().descent()) / 2f;
        float newTop = titleCenterY - badge.getHeight() / 2f;
        int offset = Math.round(newTop) - badge.getTop();
        // Shifts the badge by the difference between its current and wanted top. With a centre of
        // 29 and a height of 20, its top ends up at 19.
        badge.offsetTopAndBottom(offset);
    }
}
