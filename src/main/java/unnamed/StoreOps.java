package unnamed;

import android.os.Parcel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Safe-parcel header writers (same format as ParcelWriter), share-text and preference helpers. */
public final class StoreOps {
    private StoreOps() {
    }

    public static int beginHeader(Parcel parcel, int id) {
        return ParcelWriter.beginObjectHeader(parcel, id);
    }

    public static void finishHeader(Parcel parcel, int start) {
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        ParcelWriter.writeFieldHeader(parcel, id, size);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        ParcelWriter.writeString(parcel, id, value);
    }

    /** The stored value, or fallback when the key is absent. */
    public static Object get(MutablePreferences store, StringKey key, Object fallback) {
        Object value = store.asMap().get(key);
        return value == null ? fallback : value;
    }

    /** Title, a blank line, then the link. */
    public static String shareText(String url, String title) {
        return shareTitle(title) + "\n\n" + url;
    }

    /** The title trimmed, or a default when it is blank. */
    public static String shareTitle(String title) {
        String trimmed = title == null ? "" : title.trim();
        return trimmed.isEmpty() ? "Join this prize draw" : trimmed;
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
