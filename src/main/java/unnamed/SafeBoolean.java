/*
 * A Parcelable holding one boolean, written as field 1 with a 4-byte int inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeBoolean extends ParcelableBase {

    public static final Parcelable.Creator<SafeBoolean> CREATOR = new ParcelCreator(7);

    public final boolean enabled;

    public SafeBoolean(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value returned here must be passed to finishObjectHeader once the fields are
        // written.
        int i = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        // Stored as an int: true is written as 1 and false as 0.
        dest.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(dest, i);
    }
}
