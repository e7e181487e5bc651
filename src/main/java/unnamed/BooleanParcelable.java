/*
 * Wraps one boolean so it can cross a Parcel. equals and hashCode compare only that value, and
 * writeToParcel lays it out as one header-tagged int inside an object block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class BooleanParcelable extends ParcelableBase {
    public static final Parcelable.Creator<BooleanParcelable> CREATOR = new ParcelableCreator2(1);
    public final boolean value;

    public BooleanParcelable(boolean value) {
        this.value = value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof BooleanParcelable)) {
            return false;
        }
        boolean z = this.value;
        boolean z2 = ((BooleanParcelable) obj).value;
        return z == z2;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        boolean z = this.value;
        // Arrays.hashCode on a one-element array gives 31 + Boolean.hashCode, so true hashes to 31
        // + 1231 = 1262 and false to 31 + 1237 = 1268.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(z)});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        boolean value = this.value;
        // beginObject returns the start position that finishObject needs at the end, so the field
        // header and value must be written between those two calls.
        int start = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        // The boolean is written as an int, 1 for true and 0 for false.
        dest.writeInt(value ? 1 : 0);
        ParcelWriter.finishObject(dest, start);
    }
}
