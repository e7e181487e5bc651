/*
 * Reads an icon's resource package; the argument must be an Icon.
 */
package unnamed;

import android.graphics.drawable.Icon;

/** Icon getters from API 28. */
public abstract class IconData {
    public static String getResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }
}
