/*
 * Writes a ParcelConfig and an enabled flag into a parcel as fields 1 and 2 of one object.
 */
package unnamed;

import android.os.Parcel;

/** Options of an identity credential call: its limits and whether it is enabled. */
public final class RequestConfig extends ParcelableBase {
    public final ParcelConfig config;
    public boolean enabled;

    public RequestConfig(ParcelConfig config, boolean enabled) {
        this.config = config;
        this.enabled = enabled;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeParcelable(parcel, 1, config, flags);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        // The flag follows its field-2 header as an int, 1 for true and 0 for false.
        parcel.writeInt(enabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
