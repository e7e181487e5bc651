/*
 * Rebuilds one of several parcelable types from a Parcel, choosing the layout by the kind fixed at
 * construction. Kinds 1 to 3 read a plain layout, and kinds 2 and 3 do so through their own parcel
 * constructors. Kinds 5, 6, 7 and 22 read an object framed by a ParcelWriter header and must stop
 * exactly at its end. newArray uses the same kinds to type its array.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator shared by several parcelables; kind says which one: 1 ActivityResult,
 * 2 BackStackRecordState, 3 ParcelableItemList, 5 ParcelableRecord, 6 EmptyParcelable,
 * 7 SafeBoolean, 22 PendingIntentParcelable.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 1: {
                int resultCode = parcel.readInt();
                // Kind 1 reads the result code first, then a presence int; a 0 there means no
                // Intent follows, and data stays null.
                Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
                return new ActivityResult(data, resultCode);
            }
            case 2:
                return new BackStackRecordState(parcel);
            case 3:
                return new ParcelableItemList(parcel);
            case 5:
            case 6: {
                int end = ParcelWriter.validateObjectHeader(parcel);
                // Kinds 5 and 6 have no fields to read, so the whole object body is passed over by
                // jumping to its end.
                parcel.setDataPosition(end);
                return kind == 5 ? new ParcelableRecord() : new EmptyParcelable();
            }
            case 7: {
                int end = ParcelWriter.validateObjectHeader(parcel);
                boolean enabled = false;
                // Field ids other than 1 are skipped by their size, and enabled stays false if
                // field 1 never appears.
                while (parcel.dataPosition() < end) {
                    int header = ParcelWriter.readHeader(parcel);
                    int size = ParcelWriter.fieldSize(parcel, header);
                    if (ParcelWriter.fieldId(header) == 1) {
                        enabled = ParcelWriter.readBoolean(parcel, size);
                    } else {
                        ParcelWriter.skip(parcel, size);
                    }
                }
                // Throws if the field reads left the position anywhere other than the end of the
                // object.
                ParcelWriter.ensureAtEnd(parcel, end);
                return new SafeBoolean(enabled);
            }
            case 22: {
                int end = ParcelWriter.validateObjectHeader(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = ParcelWriter.readHeader(parcel);
                    int size = ParcelWriter.fieldSize(parcel, header);
                    if (ParcelWriter.fieldId(header) == 1) {
                        // readParcelable moves the position to start + size after the creator
                        // runs, so the field's declared size decides where the next header is
                        // read.
                        pendingIntent = ParcelWriter.readParcelable(parcel, size, PendingIntent.CREATOR);
                    } else {
                        ParcelWriter.skip(parcel, size);
                    }
                }
                ParcelWriter.ensureAtEnd(parcel, end);
                return new PendingIntentParcelable(pendingIntent);
            }
            default:
                // Any kind not listed above, such as 4, fails here, while newArray returns a plain
                // Object array for it instead.
                throw new IllegalStateException("Unknown parcel kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new ActivityResult[size];
            case 2:
                return new BackStackRecordState[size];
            case 3:
                return new ParcelableItemList[size];
            case 5:
                return new ParcelableRecord[size];
            case 6:
                return new EmptyParcelable[size];
            case 7:
                return new SafeBoolean[size];
            case 22:
                return new PendingIntentParcelable[size];
            default:
                return new Object[size];
        }
    }
}
