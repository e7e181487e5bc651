// Stand-in for com.google.android.gms.identitycredentials.GetCredentialRequest (Play services
// identity credentials): the parcelable request sent to the identity credential service.
package com.google.android.gms.identitycredentials;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries credential option bundles, a data bundle and an origin through a Parcel in one fixed
 * order, so writeToParcel and createFromParcel must change together.
 */
public final class GetCredentialRequest implements Parcelable {
    public static final Creator<GetCredentialRequest> CREATOR = new Creator<GetCredentialRequest>() {
        @Override
        public GetCredentialRequest createFromParcel(Parcel in) {
            ArrayList<Bundle> options = new ArrayList<>();
            in.readTypedList(options, Bundle.CREATOR);
            Bundle data = in.readBundle(GetCredentialRequest.class.getClassLoader());
            String origin = in.readString();
            return new GetCredentialRequest(options, data, origin);
        }

        @Override
        public GetCredentialRequest[] newArray(int size) {
            return new GetCredentialRequest[size];
        }
    };

    public final List<Bundle> credentialOptions;
    public final Bundle data;
    public final String origin;

    public GetCredentialRequest(List<Bundle> credentialOptions, Bundle data, String origin) {
        this.credentialOptions = credentialOptions;
        this.data = data;
        this.origin = origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(credentialOptions);
        dest.writeBundle(data);
        dest.writeString(origin);
    }
}
