package unnamed;

import android.os.Parcelable;

/** A Parcelable written in the safe-parcel format (see ParcelWriter). */
public interface SafeParcelable extends Parcelable {
}
