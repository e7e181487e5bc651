package unnamed;

import android.os.Bundle;
import android.os.Parcel;

/** A restore-credential request: the request bundle the service reads. */
public final class RestoreRequest {
    public final Bundle requestBundle;

    public RestoreRequest(Bundle requestBundle) {
        this.requestBundle = requestBundle;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(requestBundle);
    }
}
