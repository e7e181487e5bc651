/*
 * Draws one of two icons, fixed per instance by kind, which each constructor sets. Kind 0 comes
 * with a SharedHeaderView and draws three stroked circles joined by two lines. It is white when
 * the header's darkTheme is set and a fixed color otherwise. Kind 1 comes with a MainActivity and
 * draws a filled circular person placeholder with a white ring. Both reuse one anti-aliased Paint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import in.valrero.app.MainActivity;

public final class IconView extends View {
    public final Paint paint;
    public final int kind;
    /**
     * For kind 0 this is read for darkTheme; for kind 1 it is cast to Context for dp conversion.
     */
    public final Object owner;

    public IconView(SharedHeaderView sharedHeaderView, Context context) {
        super(context);
        this.kind = 0;
        // Flag 1 turns on anti-aliasing.
        this.paint = new Paint(1);
        this.owner = sharedHeaderView;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int i = this.kind;
        Object obj = this.owner;
        switch (i) {
            case 0:
                super.onDraw(canvas);
                float width = getWidth() / 2.0f;
                float height = getHeight() / 2.0f;
                float reach = ViewUtils.dp(getContext(), 6.0f);
                float dotRadius = ViewUtils.dp(getContext(), 2.3f);
                boolean dark = ((SharedHeaderView) obj).darkTheme;
                int color = -16741527;
                if (dark) {
                    color = -1;
                }
                Paint paint = this.paint;
                paint.setColor(color);
                paint.setStrokeWidth(ViewUtils.dp(getContext(), 1.7f));
                paint.setStyle(Paint.Style.STROKE);
                // Circles sit at (cx−reach, cy) and (cx+reach, cy±reach). Each line starts and
                // ends dotRadius inside the circle centers and is shifted by half of dotRadius, so
                // the two lines separate near the left circle.
                float f = width - reach;
                float f2 = dotRadius / 2.0f;
                canvas.drawLine(dotRadius + f, height - f2, (width + reach) - dotRadius, (height - reach) + f2, paint);
                canvas.drawLine(dotRadius + f, height + f2, (width + reach) - dotRadius, (height + reach) - f2, paint);
                canvas.drawCircle(f, height, dotRadius, paint);
                canvas.drawCircle(width + reach, height - reach, dotRadius, paint);
                canvas.drawCircle(width + reach, height + reach, dotRadius, paint);
                return;
            default:
                super.onDraw(canvas);
                // The radius comes from the smaller side so the circle fits. With r = 20, the head
                // is at cy−5 with radius 5.6. The body spans x from cx−10 to cx+10 and y from
                // cy+2.4 to cy+13.2, with 5 px corners.
                float radius = Math.min(getWidth(), getHeight()) / 2.0f;
                float width2 = getWidth() / 2.0f;
                float height2 = getHeight() / 2.0f;
                Paint paint2 = this.paint;
                paint2.setColor(-1643537);
                canvas.drawCircle(width2, height2, radius, paint2);
                paint2.setColor(-5457726);
                float f3 = 0.25f * radius;
                canvas.drawCircle(width2, height2 - f3, radius * 0.28f, paint2);
                float f4 = 0.5f * radius;
                canvas.drawRoundRect(width2 - f4, (0.12f * radius) + height2, width2 + f4, (0.66f * radius) + height2, f3, f3, paint2);
                paint2.setColor(-1);
                paint2.setStyle(Paint.Style.STROKE);
                Context context = (Context) obj;
                paint2.setStrokeWidth(ViewUtils.dp(context, 1.5f));
                // The ring is inset by 1 dp so its stroke stays inside the view bounds.
                canvas.drawCircle(width2, height2, radius - ViewUtils.dp(context, 1.0f), paint2);
                // The shared paint is reset to FILL because the next draw fills its shapes with
                // it.
                paint2.setStyle(Paint.Style.FILL);
                return;
        }
    }

    public IconView(MainActivity mainActivity, MainActivity mainActivity2) {
        super(mainActivity);
        this.kind = 1;
        this.paint = new Paint(1);
        this.owner = mainActivity2;
    }
}
