package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import java.util.WeakHashMap;

/** Shared source of default tints for drawable resources. */
public final class TintManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    public static TintManager instance;
    public final TintCache tintCache = new TintCache();

    public static synchronized void init() {
        if (instance == null) {
            instance = new TintManager();
        }
    }

    /** Tint lists per context, so a theme change in one context does not leak into another. */
    public static final class TintCache {
        private final WeakHashMap cache = new WeakHashMap();

        /** The color state list a color resource names, or null for any other resource. */
        public ColorStateList getTintList(Context context, int resId) {
            SparseArray perContext = (SparseArray) cache.get(context);
            if (perContext != null) {
                ColorStateList cached = (ColorStateList) perContext.get(resId);
                if (cached != null) {
                    return cached;
                }
            }
            ColorStateList tintList;
            try {
                if (!"color".equals(context.getResources().getResourceTypeName(resId))) {
                    return null;
                }
                tintList = context.getResources().getColorStateList(resId, context.getTheme());
            } catch (Resources.NotFoundException e) {
                return null;
            }
            if (perContext == null) {
                perContext = new SparseArray();
                cache.put(context, perContext);
            }
            perContext.append(resId, tintList);
            return tintList;
        }
    }
}
