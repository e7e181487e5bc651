/*
 * Compares by value over all four fields and writes them into a parcel as numbered int fields
 * inside an object header.
 */
package unnamed;

import android.os.Parcel;

import java.util.Arrays;

/** Limits of a credential request: min and max (-1 for none), a flag word and whether it is strict. */
public final class RangeSpec extends ParcelableBase {
    public static final android.os.Parcelable.Creator<RangeSpec> CREATOR = new ParcelCreators(14);
    public final int min;
    public final int max;
    public final int flags;
    public final boolean strict;

    public RangeSpec(int min, int max, int flags, boolean strict) {
        this.min = min;
        this.max = max;
        this.flags = flags;
        this.strict = strict;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RangeSpec)) {
            return false;
        }
        RangeSpec other = (RangeSpec) o;
        return min == other.min && max == other.max && flags == other.flags && strict == other.strict;
    }

    @Override
    public int hashCode() {
        // Every field is boxed into the array, so any field that differs usually changes the hash.
        return Arrays.hashCode(new Object[] {min, max, flags, strict});
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelFlags) {
        // The returned start position is what finishObjectHeader needs to close the object after
        // the fields.
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(min);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(max);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(flags);
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        // The boolean travels as an int under field 4: 1 for true, 0 for false.
        parcel.writeInt(strict ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
