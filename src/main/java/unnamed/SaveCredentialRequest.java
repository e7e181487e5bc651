/*
 * Wraps the request JSON and writes it to a parcel in safe-parcel form.
 */
package unnamed;

import android.os.Parcel;

/** A credential-saving request sent to the credential service: its request JSON. */
public final class SaveCredentialRequest extends ParcelableBase {
    public final String requestJson;

    public SaveCredentialRequest(String requestJson) {
        this.requestJson = requestJson;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The header's start offset is kept so that finishObjectHeader can close the object after
        // field 1, the JSON string, is written.
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeString(parcel, 1, requestJson);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
