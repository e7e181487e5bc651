/*
 * A Parcelable pair of a request JSON and a required flag, with value equality. writeToParcel
 * wraps field 1 (the string) and field 2 (the flag as an int) in an object header.
 */
package unnamed;

import android.os.Parcel;

import java.util.Arrays;

/** Extra options of a credential request: a request JSON and whether it is required. */
public final class ExtraOptions extends ParcelableBase {
    public static final android.os.Parcelable.Creator<ExtraOptions> CREATOR = new ParcelCreators(13);
    public final String requestJson;
    public final boolean required;

    public ExtraOptions(String requestJson, boolean required) {
        this.requestJson = requestJson;
        this.required = required;
    }

    @Override
    public boolean equals(Object o) {
        // objectsEqual lets two options with null JSON compare equal.
        return o instanceof ExtraOptions && Equality.objectsEqual(requestJson, ((ExtraOptions) o).requestJson) && required == ((ExtraOptions) o).required;
    }

    @Override
    public int hashCode() {
        // The boolean is boxed, so it contributes Boolean's hash.
        return Arrays.hashCode(new Object[] {requestJson, required});
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeString(parcel, 1, requestJson);
        // The field header declares 4 bytes, matching the single int written next: 1 for true, 0
        // for false.
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(required ? 1 : 0);
        // Must receive the position returned by beginObjectHeader above.
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
