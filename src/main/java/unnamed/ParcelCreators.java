/*
 * Decodes five related parcel types with one shared loop. Each field of the framed object is
 * stored in an Object slot or an int slot by its id, and the kind then decides which constructor
 * receives which slots. nestedCreator and isString set the reading rule for each field by kind,
 * and ids without such a rule are read as ints.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator by kind: 10 CredentialRequest, 11 RequestOptions, 12 PolicyOptions, 13 ExtraOptions,
 * 14 RangeSpec. All are safe parcels (see ParcelWriter).
 */
public final class ParcelCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelWriter.validateObjectHeader(parcel);
        Object[] fields = new Object[9];
        int[] ints = new int[9];
        while (parcel.dataPosition() < end) {
            int header = ParcelWriter.readHeader(parcel);
            int size = ParcelWriter.fieldSize(parcel, header);
            int id = ParcelWriter.fieldId(header);
            // Slots run from 0 to 8, so ids 9 and above are skipped, and fields that never appear
            // keep null or 0.
            if (id >= fields.length) {
                ParcelWriter.skip(parcel, size);
                continue;
            }
            Parcelable.Creator nested = nestedCreator(id);
            if (nested != null) {
                fields[id] = ParcelWriter.readParcelable(parcel, size, nested);
            } else if (isString(id)) {
                fields[id] = ParcelWriter.readString(parcel, size);
            } else if (kind == 12 && id == 2) {
                // Field 2 of kind 12 is a byte array; after createByteArray the position is moved
                // to start + size, so the declared field size decides where reading resumes.
                int start = parcel.dataPosition();
                fields[id] = parcel.createByteArray();
                parcel.setDataPosition(start + size);
            } else {
                // Ints are the fallback, and boolean fields also arrive this way before the != 0
                // tests below turn them into booleans.
                ints[id] = ParcelWriter.readInt(parcel, size);
            }
        }
        ParcelWriter.ensureAtEnd(parcel, end);
        switch (kind) {
            case 10:
                return new CredentialRequest((BooleanParcel) fields[1], (RequestOptions) fields[2], (String) fields[3],
                        ints[4] != 0, ints[5], (PolicyOptions) fields[6], (ExtraOptions) fields[7], ints[8] != 0);
            case 11:
                return new RequestOptions((RangeSpec) fields[1], ints[2] != 0);
            case 12:
                return new PolicyOptions(ints[1] != 0, (byte[]) fields[2], (String) fields[3]);
            case 13:
                return new ExtraOptions((String) fields[1], ints[2] != 0);
            default:
                // Every kind other than 10 to 13 decodes as a RangeSpec, without any error for an
                // unknown kind.
                return new RangeSpec(ints[1], ints[2], ints[3], ints[4] != 0);
        }
    }

    private Parcelable.Creator nestedCreator(int id) {
        if (kind == 10) {
            switch (id) {
                case 1:
                    return BooleanParcel.CREATOR;
                case 2:
                    return RequestOptions.CREATOR;
                case 6:
                    return PolicyOptions.CREATOR;
                case 7:
                    return ExtraOptions.CREATOR;
                default:
                    return null;
            }
        }
        // Only kinds 10 and 11 have nested parcelable fields: ids 1, 2, 6 and 7 for kind 10, and
        // id 1 for kind 11.
        return kind == 11 && id == 1 ? RangeSpec.CREATOR : null;
    }

    private boolean isString(int id) {
        return (kind == 10 && id == 3) || (kind == 12 && id == 3) || (kind == 13 && id == 1);
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 10:
                return new CredentialRequest[size];
            case 11:
                return new RequestOptions[size];
            case 12:
                return new PolicyOptions[size];
            case 13:
                return new ExtraOptions[size];
            default:
                return new RangeSpec[size];
        }
    }
}
