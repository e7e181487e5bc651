package unnamed;

import java.io.File;

/**
 * A file system path held as bytes. It may be absolute ("/a", "C:\a", "\\host\share") or
 * relative; PathUtils normalizes and joins paths.
 */
public class Path2 implements Comparable<Path2> {
    public static final String DIRECTORY_SEPARATOR = File.separator;

    public final ByteString bytes;

    public Path2(ByteString bytes) {
        this.bytes = bytes;
    }

    /** The drive letter of a Windows path such as "C:\a", else null. */
    public final Character volumeLetter() {
        if (ByteString.g(bytes, PathUtils.SLASH) != -1 || bytes.d() < 2 || bytes.i(1) != ':') {
            return null;
        }
        char letter = (char) bytes.i(0);
        return ('a' <= letter && letter <= 'z') || ('A' <= letter && letter <= 'Z') ? letter : null;
    }

    public final boolean isAbsolute() {
        return PathUtils.rootLength(this) != -1;
    }

    /** The last segment, or "" for a root. */
    public final String name() {
        String text = bytes.utf8();
        int end = text.length();
        int slash = Math.max(text.lastIndexOf('/'), text.lastIndexOf('\\'));
        return slash == -1 ? text : text.substring(slash + 1, end);
    }

    @Override
    public int compareTo(Path2 other) {
        return bytes.compareTo(other.bytes);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Path2 && ((Path2) other).bytes.equals(bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }

    @Override
    public String toString() {
        return bytes.utf8();
    }
}
