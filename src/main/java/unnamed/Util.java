/*
 * Null-safe equality, where two nulls are equal, and the display height in pixels.
 */
package unnamed;

import android.content.Context;

public abstract class Util {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
