package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableRecord> CREATOR;

    static {
        CREATOR = new ParcelCreator(5);
    }

    // Writes only an empty object header; this type carries no fields.
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The stamp returned here must be passed to finishHeader so the header can be closed.
        int stamp = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.finishHeader(out, stamp);
    }
}
