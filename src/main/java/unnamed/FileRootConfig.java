package unnamed;

import java.io.File;
import java.util.HashMap;

/**
 * The roots one FileProvider authority may serve: each name (the first path segment of a content
 * uri) maps to a canonical directory.
 */
public final class FileRootConfig {
    public final String authority;
    public final HashMap roots = new HashMap();

    public FileRootConfig(String authority) {
        this.authority = authority;
    }

    /** Finds the file a content uri path names, or null when it falls outside its root. */
    public File resolve(String encodedPath) {
        if (encodedPath == null) {
            return null;
        }
        String path = encodedPath.startsWith("/") ? encodedPath.substring(1) : encodedPath;
        int slash = path.indexOf('/');
        if (slash <= 0) {
            return null;
        }
        String name = android.net.Uri.decode(path.substring(0, slash));
        File root = (File) roots.get(name);
        if (root == null) {
            return null;
        }
        File file = new File(root, android.net.Uri.decode(path.substring(slash + 1)));
        try {
            file = file.getCanonicalFile();
        } catch (java.io.IOException e) {
            return null;
        }
        String rootPath = root.getPath();
        String filePath = file.getPath();
        // A ".." segment must not lead out of the root.
        if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
            return null;
        }
        return file;
    }
}
