package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers for identity credential calls: a presence marker, then the value. */
public final class CredentialParcelHelper {
    public static final int marker = 0;

    private CredentialParcelHelper() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        ParcelWriter.writeParcelable(parcel, value);
    }
}
