/*
 * Draws one of four line icons in the largest centred square that fits the view, with every
 * coordinate given as a fraction of that square's side. The constructor fixes the stroke style.
 * Each onDraw resets the shared path, picks the shape from the label and strokes it with the one
 * paint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Bottom-navigation icon drawn with a single paint, so a tab's selection changes only the paint
 * colour. The label picks the shape: Home, Results, Messages or Account.
 */
public final class NavIconView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final String label;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public NavIconView(Context context, String label) {
        super(context);
        this.label = label;
        paint.setColor(-10193781);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // With no description and not important for accessibility, the icon itself is skipped by
        // screen readers.
        setContentDescription(null);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Side of the centred square. For a 120×80 view, s is 80, left is 20 and top is 0.
        float s = Math.min(w, h);
        // A zero-sized view, such as one not yet laid out, draws nothing.
        if (s <= 0) return;
        float left = (w - s) / 2f;
        float top = (h - s) / 2f;
        // The stroke is one twelfth of the side but never under 1 px. An s of 48 gives 4, and an s
        // of 9 gives 1.
        paint.setStrokeWidth(Math.max(1f, s / 12f));
        // The path is reused between draws, so it is cleared before a shape adds to it.
        path.reset();
        switch (label) {
            case "Home":
                // Roof as two strokes up to the top-centre apex and down again, then the walls and
                // floor as an open three-sided outline.
                path.moveTo(left + s * 0.15f, top + s * 0.5f);
                path.lineTo(left + s * 0.5f, top + s * 0.15f);
                path.lineTo(left + s * 0.85f, top + s * 0.5f);
                path.moveTo(left + s * 0.25f, top + s * 0.42f);
                path.lineTo(left + s * 0.25f, top + s * 0.85f);
                path.lineTo(left + s * 0.75f, top + s * 0.85f);
                path.lineTo(left + s * 0.75f, top + s * 0.42f);
                canvas.drawPath(path, paint);
                return;
            case "Results":
                // The cup is the lower half of an ellipse, sweeping 180 degrees clockwise from the
                // 3 o'clock position. A line closes its top, and a stem and base follow.
                rect.set(left + s * 0.3f, top + s * 0.12f, left + s * 0.7f, top + s * 0.55f);
                canvas.drawArc(rect, 0f, 180f, false, paint);
                canvas.drawLine(left + s * 0.3f, top + s * 0.12f, left + s * 0.7f, top + s * 0.12f, paint);
                canvas.drawLine(left + s * 0.5f, top + s * 0.55f, left + s * 0.5f, top + s * 0.8f, paint);
                canvas.drawLine(left + s * 0.32f, top + s * 0.85f, left + s * 0.68f, top + s * 0.85f, paint);
                return;
            case "Messages":
                rect.set(left + s * 0.15f, top + s * 0.22f, left + s * 0.85f, top + s * 0.78f);
                // Envelope: a rounded rectangle with its flap drawn as a V from near the upper
                // corners to the middle.
                canvas.drawRoundRect(rect, s * 0.08f, s * 0.08f, paint);
                path.moveTo(left + s * 0.18f, top + s * 0.27f);
                path.lineTo(left + s * 0.5f, top + s * 0.52f);
                path.lineTo(left + s * 0.82f, top + s * 0.27f);
                canvas.drawPath(path, paint);
                return;
            // Any other label, including Account, draws a head circle and, as shoulders, only the
            // upper half of an ellipse. That half ends at 0.84 of the side, inside the square.
            default:
                canvas.drawCircle(left + s * 0.5f, top + s * 0.35f, s * 0.17f, paint);
                rect.set(left + s * 0.18f, top + s * 0.58f, left + s * 0.82f, top + s * 1.1f);
                canvas.drawArc(rect, 180f, 180f, false, paint);
                return;
        }
    }
}
