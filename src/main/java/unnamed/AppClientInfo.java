/*
 * Holds a client identity as six strings plus an int sequence, and writes them into a Parcel as
 * fields numbered 1 to 7. The fields are written between a header opened by StoreOps.beginHeader
 * and closed by StoreOps.finishHeader. CREATOR is a ParcelableCreator2 built with the argument 11.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable client identity: name, app id, API key, two further strings,
 * a sequence number and the SDK version.
 */
public final class AppClientInfo extends ParcelableBase {
    public final String appId;
    public final String name;
    public final String apiKey;
    public final String databaseUrl;
    public final String projectId;
    public final String sdkVersion;

    /**
     * appId, apiKey and sdkVersion are fixed constants here, and sequence keeps the int default 0
     * because this constructor never assigns it.
     */
    public AppClientInfo(String name, String databaseUrl, String projectId) {
        this.name = name;
        this.appId = "YOUR_APP_ID";
        this.apiKey = "YOUR_API_KEY";
        this.databaseUrl = databaseUrl;
        this.projectId = projectId;
        this.sdkVersion = "fcm-26.0.1";
    }

    public static final Parcelable.Creator<AppClientInfo> CREATOR = new ParcelableCreator2(11);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The returned start position must be passed to finishHeader after the last field, so
        // every field write has to stay between these two calls.
        int start = StoreOps.beginHeader(dest, 20293);
        // Field numbers run 1 to 7 in write order: name, appId, apiKey, databaseUrl, projectId,
        // sequence, sdkVersion.
        StoreOps.writeString(dest, 1, name);
        StoreOps.writeString(dest, 2, appId);
        StoreOps.writeString(dest, 3, apiKey);
        StoreOps.writeString(dest, 4, databaseUrl);
        StoreOps.writeString(dest, 5, projectId);
        int sequence = this.sequence;
        // Unlike the strings, sequence gets an explicit header for field 6 with 4, the byte size
        // of the single int that writeInt appends next.
        StoreOps.writeHeader(dest, 6, 4);
        dest.writeInt(sequence);
        StoreOps.writeString(dest, 7, sdkVersion);
        StoreOps.finishHeader(dest, start);
    }

    /**
     * sequence is the only non-final field, so it can change after construction; only the
     * seven-argument constructor sets it.
     */
    public int sequence;

    public AppClientInfo(
            String name,
            String appId,
            String apiKey,
            String databaseUrl,
            String projectId,
            int sequence,
            String sdkVersion) {
        this.name = name;
        this.appId = appId;
        this.apiKey = apiKey;
        this.databaseUrl = databaseUrl;
        this.projectId = projectId;
        this.sequence = sequence;
        this.sdkVersion = sdkVersion;
    }
}
