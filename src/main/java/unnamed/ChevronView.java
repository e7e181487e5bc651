/*
 * Draws a left-pointing chevron centred in the view as two 2dp strokes with rounded ends meeting
 * at a tip. It is white and slightly smaller in the dark theme, and a fixed colour otherwise.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import in.valrero.app.MainActivity;

public final class ChevronView extends View {
    public final SharedHeaderView model;
    public final MainActivity activity;
    public final Paint paint = new Paint(1);
    public final Path path = new Path();

    /**
     * The first activity becomes the view's context; the second is kept for dp conversions while
     * drawing.
     */
    public ChevronView(SharedHeaderView sharedHeaderView, MainActivity mainActivity, MainActivity mainActivity2) {
        super(mainActivity);
        this.model = sharedHeaderView;
        this.activity = mainActivity2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SharedHeaderView sharedHeaderView = this.model;
        int i = sharedHeaderView.darkTheme ? -1 : -16741527;
        Paint paint = this.paint;
        paint.setColor(i);
        paint.setStyle(Paint.Style.STROKE);
        MainActivity mainActivity = this.activity;
        paint.setStrokeWidth(ViewUtils.dp(mainActivity, 2.0f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        float sealedState = ViewUtils.dp(mainActivity, sharedHeaderView.darkTheme ? 5.0f : 6.0f);
        Path path = this.path;
        path.reset();
        // Example: if dp returns 12 for the 6.0 size, f is 6, so a 48x48 view draws a line from
        // (30,12) to the tip at (18,24) and on to (30,36).
        float f = sealedState / 2.0f;
        path.moveTo(width + f, height - sealedState);
        path.lineTo(width - f, height);
        path.lineTo(f + width, height + sealedState);
        canvas.drawPath(path, paint);
    }
}
