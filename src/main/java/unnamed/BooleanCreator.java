/*
 * Reads one of three parcel types, chosen by kind, from a length-prefixed object in the parcel. It
 * walks each field header up to the object's end, keeps the fields that kind knows by id, skips
 * the rest, and then builds the object. newArray picks the matching array type the same way.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/** Creator by kind: 6 SessionInfo, 11 PendingIntentParcelable2, 16 BooleanParcel. */
public final class BooleanCreator implements Parcelable.Creator {
    public final int kind;

    public BooleanCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelWriter.validateObjectHeader(parcel);
        // These are the defaults for fields absent from the parcel. extraCode starts at -1, and
        // every other field starts at zero, null or false.
        int appVersion = 0, deviceName = 0, flags = 0, retryCount = 0, extraCode = -1;
        long startTime = 0, endTime = 0;
        String sdkVersion = null, status = null;
        PendingIntent pendingIntent = null;
        boolean value = false;
        // The end returned by validateObjectHeader bounds the loop, so fields of whatever follows
        // this object are not read.
        while (parcel.dataPosition() < end) {
            int header = ParcelWriter.readHeader(parcel);
            int size = ParcelWriter.fieldSize(parcel, header);
            int id = ParcelWriter.fieldId(header);
            if (kind == 6) {
                switch (id) {
                    case 1: appVersion = ParcelWriter.readInt(parcel, size); break;
                    case 2: deviceName = ParcelWriter.readInt(parcel, size); break;
                    case 3: flags = ParcelWriter.readInt(parcel, size); break;
                    case 4: startTime = ParcelWriter.readLong(parcel, size); break;
                    case 5: endTime = ParcelWriter.readLong(parcel, size); break;
                    case 6: sdkVersion = ParcelWriter.readString(parcel, size); break;
                    case 7: status = ParcelWriter.readString(parcel, size); break;
                    case 8: retryCount = ParcelWriter.readInt(parcel, size); break;
                    case 9: extraCode = ParcelWriter.readInt(parcel, size); break;
                    // Unknown ids are skipped by their size, so a parcel with extra fields still
                    // reads.
                    default: ParcelWriter.skip(parcel, size);
                }
            } else if (kind == 11 && id == 1) {
                pendingIntent = ParcelWriter.readParcelable(parcel, size, PendingIntent.CREATOR);
            } else if (kind == 16 && id == 1) {
                value = ParcelWriter.readBoolean(parcel, size);
            } else {
                ParcelWriter.skip(parcel, size);
            }
        }
        ParcelWriter.ensureAtEnd(parcel, end);
        // Any kind other than 6 or 11 builds a BooleanParcel. Only kind 16 reads field 1 into it,
        // so any other kind gives a BooleanParcel of false.
        switch (kind) {
            case 6:
                return new SessionInfo(appVersion, deviceName, flags, startTime, endTime, sdkVersion, status, retryCount, extraCode);
            case 11:
                return new PendingIntentParcelable2(pendingIntent);
            default:
                return new BooleanParcel(value);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 6:
                return new SessionInfo[size];
            case 11:
                return new PendingIntentParcelable2[size];
            default:
                return new BooleanParcel[size];
        }
    }
}
