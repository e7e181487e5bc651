/*
 * Defers one callback to a Runnable. Kind 0 hands a Typeface to a TypefaceCallback target, and any
 * other kind hands a FontRequestResult to a ResultCallback4 target.
 */
package unnamed;

import android.graphics.Typeface;

public final class CallbackRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackRunnable2(Object out, int kind, Object typeface) {
        this.kind = kind;
        this.target = out;
        this.argument = typeface;
    }

    @Override
    public final void run() {
        Object argument = this.argument;
        Object target = this.target;
        // The kind decides both casts, so a target or argument of the wrong type for its kind
        // fails with ClassCastException only when run.
        switch (this.kind) {
            case 0:
                ((TypefaceCallback) target).applyTypeface((Typeface) argument);
                return;
            default:
                ((ResultCallback4) target).onResult((FontRequestResult) argument);
        }
    }
}
