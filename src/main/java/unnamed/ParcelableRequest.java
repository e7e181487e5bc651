/*
 * Writes one framed parcel object whose only field, id 1, holds the payload, and passes the
 * caller's flags through to it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A service request that carries one parcelable payload as field 1. */
public final class ParcelableRequest extends ParcelableBase {
    public final Parcelable payload;

    public ParcelableRequest(Parcelable payload) {
        this.payload = payload;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        // A null payload writes nothing here, which leaves an empty object with a header but no
        // fields.
        ParcelWriter.writeParcelable(parcel, 1, payload, flags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
