/*
 * Parcelable subtype that adds one shared string constant, NULL.
 */
package unnamed;

import android.os.Parcelable;

public interface SafeParcelableType extends Parcelable {
    public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
