/*
 * Pairs a RangeSpec with a persistent flag, compares and hashes on both, and writes both to a
 * parcel as numbered fields.
 */
package unnamed;

import android.os.Parcel;

import java.util.Arrays;

/** Options of a credential request: its limits and whether the result may be kept. */
public final class RequestOptions extends ParcelableBase {
    public static final android.os.Parcelable.Creator<RequestOptions> CREATOR = new ParcelCreators(11);
    public final RangeSpec spec;
    public boolean persistent;

    public RequestOptions(RangeSpec spec, boolean persistent) {
        this.spec = spec;
        this.persistent = persistent;
    }

    @Override
    public boolean equals(Object o) {
        // Any other type, null included, gives false because instanceof fails on null.
        return o instanceof RequestOptions && Equality.objectsEqual(spec, ((RequestOptions) o).spec) && persistent == ((RequestOptions) o).persistent;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal options get equal hash codes;
        // persistent is boxed into the array.
        return Arrays.hashCode(new Object[] {spec, persistent});
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeParcelable(parcel, 1, spec, flags);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(persistent ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
