/*
 * Writes a version number and a list of session records into an Android Parcel through
 * ParcelWriter's headers; a null list is kept as an empty one, so writing never meets null.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** A batch of telemetry records sent to the notification telemetry service. */
public final class TelemetryPayload extends ParcelableBase {
    public final int version;
    public final List<SessionInfo> records;

    public TelemetryPayload(int version, List<SessionInfo> records) {
        this.version = version;
        this.records = records == null ? new ArrayList<>() : records;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The offset returned here goes back to finishObjectHeader at the end, just as
        // beginVariable's result goes to finishVariable; nested begins must finish in reverse
        // order.
        int start = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(version);
        int list = ParcelWriter.beginVariable(parcel, 2);
        parcel.writeInt(records.size());
        for (SessionInfo record : records) {
            // Each record is preceded by the int 1 ahead of its own content.
            parcel.writeInt(1);
            record.writeToParcel(parcel, flags);
        }
        ParcelWriter.finishVariable(parcel, list);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
