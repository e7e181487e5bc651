package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel conventions of the service calls: an optional Parcelable is written as a presence int
 * (MARKER when present, 0 when null) followed by the value.
 */
public abstract class ParcelHelper {
    public static final int MARKER = 1;
    public static final int marker = MARKER;
    /** Version of this parcel layout. */
    public static final int version = 1;

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(MARKER);
            value.writeToParcel(parcel, 0);
        }
    }
}
