/*
 * Draws a price string with the part from the last dot onward in a slightly smaller font. Both
 * parts shrink together so the whole string fits the TextView's laid-out width. measureParts
 * computes the two text sizes and the fitted width. getSize reports that width for layout, and
 * draw renders both parts at the same sizes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.widget.TextView;

public final class PriceSpan extends ReplacementSpan {
    public final TextView textView;

    public PriceSpan(TextView textView) {
        this.textView = textView;
    }

    public final float[] measureParts(Paint paint, String text) {
        int dot = text.lastIndexOf('.');
        String integerPart = dot < 0 ? text : text.substring(0, dot);
        // The decimal part keeps its dot, so "12.50" splits into "12" and ".50"; with no dot the
        // decimal part is empty.
        String decimalPart = dot < 0 ? "" : text.substring(dot);
        float deltaSp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                2f,
                textView.getResources().getDisplayMetrics());
        Paint decimalPaint = new Paint(paint);
        // The decimal size is the base size minus 2sp, but never below half the base: a 40px base
        // with 2sp equal to 6px gives 34px.
        decimalPaint.setTextSize(Math.max(paint.getTextSize() * 0.5f, paint.getTextSize() - deltaSp));
        float baseSize = paint.getTextSize();
        float decimalSize = decimalPaint.getTextSize();
        float integerWidth = paint.measureText(integerPart);
        float decimalWidth = decimalPaint.measureText(decimalPart);
        float totalWidth = integerWidth + decimalWidth;
        int layoutWidth = textView.getLayoutParams().width;
        int padding = textView.getPaddingLeft() + textView.getPaddingRight();
        // The available width is the layout width less horizontal padding, floored at 1.
        int maxWidth = Math.max(1, layoutWidth - padding);
        // Scaling only shrinks. A total of 300px in 200px gives 0.667, so sizes 40 and 34 become
        // about 26.7 and 22.7; text that already fits keeps scale 1.
        float scale = Math.min(1f, maxWidth / Math.max(1f, totalWidth));
        float[] result = new float[3];
        result[0] = baseSize * scale;
        result[1] = decimalSize * scale;
        float width = Math.min(totalWidth, maxWidth);
        result[2] = width;
        return result;
    }

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String spanText = text.subSequence(start, end).toString();
        float[] measured = measureParts(paint, spanText);
        int dot = spanText.lastIndexOf('.');
        String integerPart = dot < 0 ? spanText : spanText.substring(0, dot);
        String decimalPart = dot < 0 ? "" : spanText.substring(dot);
        Paint intPaint = new Paint(paint);
        intPaint.setTextSize(measured[0]);
        canvas.drawText(integerPart, x, y, intPaint);
        float decimalX = x + intPaint.measureText(integerPart);
        intPaint.setTextSize(measured[1]);
        canvas.drawText(decimalPart, decimalX, y, intPaint);
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Font metrics come from the unscaled paint, so the line height does not shrink with
            // the text.
            paint.getFontMetricsInt(fm);
        }
        String spanText = text.subSequence(start, end).toString();
        float[] measured = measureParts(paint, spanText);
        return (int) Math.ceil(measured[2]);
    }
}
