/*
 * Serializes the limits of a credential request as one framed parcel object of four int fields,
 * numbered 1 to 4 in constructor order.
 */
package unnamed;

import android.os.Parcel;

/** Limits of an identity credential request: min and max (-1 for none), flags, strictness. */
public final class ParcelConfig extends ParcelableBase {
    public final int min;
    public final int max;
    public final int flags;
    public final boolean strict;

    public ParcelConfig(int min, int max, int flags, boolean strict) {
        this.min = min;
        this.max = max;
        this.flags = flags;
        this.strict = strict;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelFlags) {
        // Opens the object header whose size finishObjectHeader fills in once the fields are
        // written, so every field write must stay between these two calls.
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(min);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(max);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(flags);
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        // The boolean travels as int field 4 of size 4: 1 for true and 0 for false.
        parcel.writeInt(strict ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
