// Stand-in for androidx.core.graphics.drawable.IconCompat (AndroidX core), keeping the R8-renamed
// members the app calls: a = type, b = payload object, e/f = int payloads, g/h = tint, j = resource
// package, k = default tint mode; a(int) makes a resource icon, b() its id, c() the type, d() the uri.
package androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

public class IconCompat {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_RESOURCE = 2;
    public static final PorterDuff.Mode k = PorterDuff.Mode.SRC_IN;

    public int a = TYPE_UNKNOWN;
    public Object b;
    public int e;
    public int f;
    public ColorStateList g;
    public PorterDuff.Mode h = k;
    public String j;

    /**
     * A drawable of this app's own resources. The package is left empty, so the platform Icon
     * resolves it against the context that draws it.
     */
    public static IconCompat a(int resId) {
        if (resId == 0) {
            throw new IllegalArgumentException("Drawable resource ID must not be 0");
        }
        IconCompat icon = new IconCompat();
        icon.a = TYPE_RESOURCE;
        icon.e = resId;
        icon.b = "";
        icon.j = "";
        return icon;
    }

    /** The resource id; only resource icons have one. */
    public int b() {
        if (a == TYPE_UNKNOWN) {
            return ((Icon) b).getResId();
        }
        if (a != TYPE_RESOURCE) {
            throw new IllegalStateException("called getResId() on " + this);
        }
        return e;
    }

    /** The icon type; a wrapped platform Icon reports its own. */
    public int c() {
        if (a == TYPE_UNKNOWN) {
            return ((Icon) b).getType();
        }
        return a;
    }

    /** The uri of a uri icon (types 4 and 6). */
    public Uri d() {
        if (a == TYPE_UNKNOWN) {
            return ((Icon) b).getUri();
        }
        if (a != 4 && a != 6) {
            throw new IllegalStateException("called getUri() on " + this);
        }
        return Uri.parse((String) b);
    }

    @Override
    public String toString() {
        return "Icon(typ=" + a + (a == TYPE_RESOURCE ? " id=" + String.format("0x%08x", e) : "") + ")";
    }
}
