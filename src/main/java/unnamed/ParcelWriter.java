package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Safe-parcel format: every field starts with an int header holding the field id in its low 16
 * bits and the field size in its high 16 bits; 0xFFFF there means the size follows as its own
 * int. An object is a field with id 20293 whose size covers all its fields. Readers skip ids
 * they do not know, so fields can be added without breaking older readers.
 * Also holds a few small helpers that other classes share.
 */
public final class ParcelWriter {
    public static final int OBJECT_HEADER = 20293;

    private ParcelWriter() {
    }

    /** Writes a header with a size to be filled in and returns the position after it. */
    public static int beginVariable(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Fills in the size of the field started at start. */
    public static void finishVariable(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static int beginObjectHeader(Parcel parcel, int id) {
        return beginVariable(parcel, id);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishVariable(parcel, start);
    }

    public static int beginObject(Parcel parcel, int id) {
        return beginVariable(parcel, id);
    }

    public static void finishObject(Parcel parcel, int start) {
        finishVariable(parcel, start);
    }

    public static int beginHeader(Parcel parcel, int id) {
        return beginVariable(parcel, id);
    }

    public static void finishHeader(Parcel parcel, int start) {
        finishVariable(parcel, start);
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        writeFieldHeader(parcel, id, size);
    }

    /** A null string is left out. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginVariable(parcel, id);
        parcel.writeString(value);
        finishVariable(parcel, start);
    }

    /** A null value is left out. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginVariable(parcel, id);
        value.writeToParcel(parcel, flags);
        finishVariable(parcel, start);
    }

    /** Binder-call form: a presence marker, then the value itself. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    // Reading side.

    /** Reads a field header; returns it whole (use fieldId and then fieldSize). */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int fieldId(int header) {
        return header & 0xFFFF;
    }

    public static int fieldSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >>> 16) & 0xFFFF : parcel.readInt();
    }

    /** Checks the object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = fieldSize(parcel, header);
        int start = parcel.dataPosition();
        if (fieldId(header) != OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skip(Parcel parcel, int size) {
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int size) {
        int start = parcel.dataPosition();
        int value = parcel.readInt();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static long readLong(Parcel parcel, int size) {
        int start = parcel.dataPosition();
        long value = parcel.readLong();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static boolean readBoolean(Parcel parcel, int size) {
        return readInt(parcel, size) != 0;
    }

    public static String readString(Parcel parcel, int size) {
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T readParcelable(Parcel parcel, int size, Parcelable.Creator<T> creator) {
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    // Shared helpers.

    /** Appends a name/value pair to a kind-6 TelemetryStore list. */
    public static void addEntry(TelemetryStore store, String name, String value) {
        java.util.ArrayList entries = (java.util.ArrayList) store.data;
        entries.add(name);
        entries.add(value.trim());
    }

    public static String headerName(HeaderSource headers, int index) {
        return headers.name(index);
    }

    public static String headerValue(HeaderSource headers, int index) {
        return headers.value(index);
    }

    /**
     * Marks a wakefully delivered intent as handled by dropping its wake-lock marker; returns
     * whether it carried one. No wake lock is taken in this app, so there is none to release.
     */
    public static boolean completeIntent(Intent intent) {
        boolean wakeful = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
        intent.removeExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent");
        return wakeful;
    }

    /** Last element of the progression start..end by step (step may be negative). */
    public static int progressionLast(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - floorMod(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + floorMod(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int floorMod(int a, int b, int step) {
        return Math.floorMod(Math.floorMod(a, step) - Math.floorMod(b, step), step);
    }


    /** Version marker read before binder-call parcels are written. */
    public static final int MARKER = 0;


    /** Reads four bytes at the file's position as an unsigned little-endian number. */
    public static long readUInt32Le(java.io.RandomAccessFile file) throws java.io.IOException {
        long value = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            value |= (long) file.readUnsignedByte() << shift;
        }
        return value;
    }

    /** Reads eight bytes at the file's position as a little-endian number. */
    public static long readUInt64Le(java.io.RandomAccessFile file) throws java.io.IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 8) {
            value |= (long) file.readUnsignedByte() << shift;
        }
        return value;
    }
}
