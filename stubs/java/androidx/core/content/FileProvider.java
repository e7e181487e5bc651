// Stand-in for androidx.core.content.FileProvider (AndroidX core): a ContentProvider that serves
// files under the roots named in its android.support.FILE_PROVIDER_PATHS meta-data. Keeps the
// R8-renamed statics the app calls: b(resId, context, authority) gives the roots of an authority,
// d(path) drops a trailing '/'.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import unnamed.FileRootConfig;

/**
 * Reads its file roots when attached, caches them per authority, and serves files under those
 * roots through query, getType and openFile; insert, update and delete all throw.
 */
public class FileProvider extends ContentProvider {
    public static final String META_DATA_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final HashMap CACHE = new HashMap();

    private FileRootConfig roots;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        String authority = info.authority.split(";")[0];
        synchronized (CACHE) {
            CACHE.remove(authority);
        }
        roots = b(0, context, authority);
    }

    /**
     * The roots of one authority, read once from the provider's meta-data (or from resId when it
     * is not 0) and cached.
     */
    public static FileRootConfig b(int resId, Context context, String authority) {
        synchronized (CACHE) {
            FileRootConfig config = (FileRootConfig) CACHE.get(authority);
            if (config == null) {
                try {
                    config = parseRoots(context, authority, resId);
                } catch (IOException | XmlPullParserException e) {
                    throw new IllegalArgumentException("Failed to parse " + META_DATA_PATHS + " meta-data", e);
                }
                CACHE.put(authority, config);
            }
            return config;
        }
    }

    /** Drops one trailing '/', so "/a/b/" and "/a/b" compare equal. */
    public static String d(String path) {
        if (path.length() > 0 && path.endsWith("/")) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    private static FileRootConfig parseRoots(Context context, String authority, int resId) throws IOException, XmlPullParserException {
        FileRootConfig config = new FileRootConfig(authority);
        XmlResourceParser parser;
        if (resId != 0) {
            parser = context.getResources().getXml(resId);
        } else {
            ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
            if (info == null) {
                throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
            }
            parser = info.loadXmlMetaData(context.getPackageManager(), META_DATA_PATHS);
            if (parser == null) {
                throw new IllegalArgumentException("Missing " + META_DATA_PATHS + " meta-data");
            }
        }
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            String name = parser.getAttributeValue(null, "name");
            String path = parser.getAttributeValue(null, "path");
            File base = null;
            if ("root-path".equals(tag)) {
                base = new File("/");
            } else if ("files-path".equals(tag)) {
                base = context.getFilesDir();
            } else if ("cache-path".equals(tag)) {
                base = context.getCacheDir();
            } else if ("external-path".equals(tag)) {
                base = Environment.getExternalStorageDirectory();
            } else if ("external-files-path".equals(tag)) {
                File[] dirs = context.getExternalFilesDirs(null);
                base = dirs.length > 0 ? dirs[0] : null;
            } else if ("external-cache-path".equals(tag)) {
                File[] dirs = context.getExternalCacheDirs();
                base = dirs.length > 0 ? dirs[0] : null;
            }
            // Tags other than the six handled here are skipped. This includes external-media-path,
            // which the AndroidX FileProvider maps to the app's external media directory.
            if (base == null) {
                continue;
            }
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("Name must not be empty");
            }
            File root = path != null ? new File(base, path) : base;
            config.roots.put(name, root.getCanonicalFile());
        }
        parser.close();
        return config;
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        File file = roots == null ? null : roots.resolve(uri.getEncodedPath());
        if (file == null) {
            throw new SecurityException("Failed to find configured root that contains " + uri);
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int count = 0;
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns[count] = OpenableColumns.DISPLAY_NAME;
                values[count++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns[count] = OpenableColumns.SIZE;
                values[count++] = file.length();
            }
        }
        String[] cols = new String[count];
        Object[] vals = new Object[count];
        System.arraycopy(columns, 0, cols, 0, count);
        System.arraycopy(values, 0, vals, 0, count);
        MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(vals);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            String extension = name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
            if ("apk".equals(extension)) {
                return "application/vnd.android.package-archive";
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    /** Serves files read-only: the update APK must not be changed by the installer. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The AndroidX FileProvider accepts write modes such as "w" and "rw" and opens the file
        // with the matching flags. This stub refuses any mode other than "r", or null, with a
        // SecurityException.
        if (mode != null && !"r".equals(mode)) {
            throw new SecurityException("Only read access is granted: " + mode);
        }
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The AndroidX FileProvider deletes the file the uri resolves to and returns 1 if that
        // succeeded, else 0. This stub deletes nothing and always throws.
        throw new UnsupportedOperationException("No external deletes");
    }
}
