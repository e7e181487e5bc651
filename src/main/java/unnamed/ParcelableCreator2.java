/*
 * Decodes three parcelable types from one framed object, reading each field by its kind and id,
 * then builds the matching object. Fields the kind does not use are skipped, and absent ones keep
 * false, 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Creator by kind: 1 BooleanParcelable, 8 StatusResult, 11 AppClientInfo. */
public final class ParcelableCreator2 implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelWriter.validateObjectHeader(parcel);
        boolean value = false;
        int code = 0, subcode = 0, sequence = 0;
        // Indexed by field id, so the string ids 1 to 7 of kind 11 map straight to their slots;
        // kind 8 uses only slot 3.
        String[] strings = new String[8];
        while (parcel.dataPosition() < end) {
            int header = ParcelWriter.readHeader(parcel);
            int size = ParcelWriter.fieldSize(parcel, header);
            int id = ParcelWriter.fieldId(header);
            if (kind == 1 && id == 1) {
                value = ParcelWriter.readBoolean(parcel, size);
            } else if (kind == 8 && (id == 2 || id == 4)) {
                if (id == 2) {
                    code = ParcelWriter.readInt(parcel, size);
                } else {
                    subcode = ParcelWriter.readInt(parcel, size);
                }
            } else if (kind == 8 && id == 3) {
                strings[3] = ParcelWriter.readString(parcel, size);
            } else if (kind == 11 && id == 6) {
                sequence = ParcelWriter.readInt(parcel, size);
            } else if (kind == 11 && id >= 1 && id <= 7) {
                strings[id] = ParcelWriter.readString(parcel, size);
            } else {
                ParcelWriter.skip(parcel, size);
            }
        }
        ParcelWriter.ensureAtEnd(parcel, end);
        switch (kind) {
            case 1:
                return new BooleanParcelable(value);
            case 8:
                return new StatusResult(code, strings[3], subcode);
            // Any kind other than 1 and 8 builds an AppClientInfo from strings 1 to 5 and 7 plus
            // the sequence.
            default:
                return new AppClientInfo(strings[1], strings[2], strings[3], strings[4], strings[5], sequence, strings[7]);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new BooleanParcelable[size];
            case 8:
                return new StatusResult[size];
            default:
                return new AppClientInfo[size];
        }
    }
}
