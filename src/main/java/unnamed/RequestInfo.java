/*
 * Writes an account name and a server client id into a parcel as fields 1 and 2 of one object.
 */
package unnamed;

import android.os.Parcel;

/** A Google sign-in request: the account and the server client id. */
public final class RequestInfo extends ParcelableBase {
    public final String accountName;
    public final String serverClientId;

    public RequestInfo(String accountName, String serverClientId) {
        this.accountName = accountName;
        this.serverClientId = serverClientId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeString(parcel, 1, accountName);
        ParcelWriter.writeString(parcel, 2, serverClientId);
        // Closes the object begun at start, so every field write must come before this call.
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
