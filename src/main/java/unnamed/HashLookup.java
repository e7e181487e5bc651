package unnamed;

import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lookup and small shared helpers: the slot search of HashArraySet, identity hashes for
 * toString, transport logging, and the top-up package list and its cache file.
 */
public abstract class HashLookup {
    /** Largest package cache file the account screen reads back. */
    public static final int PACKAGE_CACHE_MAX_BYTES = 24000;

    /**
     * Slot of value in set, or the complement of the slot where it would be inserted. hashes are
     * sorted, so a binary search finds the run of equal hashes, which is then scanned both ways.
     */
    public static int indexOf(HashArraySet set, Object value, int hash) {
        int size = set.size;
        if (size == 0) {
            return ~0;
        }
        int index = binarySearch(set.hashes, size, hash);
        if (index < 0) {
            return index;
        }
        if (Equality.areEqual(value, set.values[index])) {
            return index;
        }
        int end = index + 1;
        while (end < size && set.hashes[end] == hash) {
            if (Equality.areEqual(value, set.values[end])) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && set.hashes[i] == hash; i--) {
            if (Equality.areEqual(value, set.values[i])) {
                return i;
            }
        }
        return ~end;
    }

    public static int binarySearch(int[] array, int size, int value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    public static String identityHash(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static void debug(String tag, String format, Object arg) {
        String fullTag = "TRuntime." + tag;
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e("TRuntime." + tag, message, error);
    }

    /**
     * Keeps the packages the top-up screen can offer: objects with a package_code of
     * [A-Z][A-Z0-9_-]{2,63} and an amount_paisa of [1-9][0-9]{0,23}, copied with their
     * display_name. Anything else, or a null list, is left out.
     */
    public static JSONArray filterPackages(JSONArray data) {
        JSONArray packages = new JSONArray();
        if (data == null) {
            return packages;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.optJSONObject(i);
            if (row == null) {
                continue;
            }
            String code = row.optString("package_code");
            String amount = row.optString("amount_paisa");
            if (!code.matches("[A-Z][A-Z0-9_-]{2,63}") || !amount.matches("[1-9][0-9]{0,23}")) {
                continue;
            }
            try {
                packages.put(new JSONObject()
                        .put("package_code", code)
                        .put("amount_paisa", amount)
                        .put("display_name", row.optString("display_name", "")));
            } catch (Exception ignored) {
                // put only fails on a null key
            }
        }
        return packages;
    }

    /**
     * Writes {"at": savedAt, "data": packages} through a temp file and a rename, so a reader
     * never sees a partial file. A list too large for the reader's limit is not written; any
     * failure leaves the old cache as it was.
     */
    public static void writePackageCache(File file, JSONArray packages, long savedAt) {
        File temporary = null;
        try {
            byte[] encoded = new JSONObject().put("at", savedAt).put("data", packages).toString()
                    .getBytes(StandardCharsets.UTF_8);
            if (encoded.length > PACKAGE_CACHE_MAX_BYTES) {
                return;
            }
            File directory = file.getParentFile();
            if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
                return;
            }
            temporary = File.createTempFile(file.getName(), ".tmp", directory);
            try (FileOutputStream out = new FileOutputStream(temporary)) {
                out.write(encoded);
                out.getFD().sync();
            }
            Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception ignored) {
            // The cache is only a speed-up; the fresh list is already on screen.
        } finally {
            if (temporary != null && temporary.exists()) {
                temporary.delete();
            }
        }
    }
}
