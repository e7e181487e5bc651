/*
 * Joins and normalizes paths held as byte strings, accepting both forward slashes and backslashes.
 * resolve appends a relative path to a base, using a separator taken from the paths themselves,
 * and passes the joined buffer to normalize. normalize consumes its buffer: it moves leading
 * separators and any drive prefix into the result, then splits the rest into segments, dropping
 * "." and empty ones and resolving "..", and finally rejoins the segments. rootLength classifies a
 * root prefix, and the separator helpers map a byte or string to one of the shared separator
 * constants.
 */
package unnamed;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public abstract class PathUtils {
    public static final ByteString SLASH;
    public static final ByteString BACKSLASH;
    public static final ByteString SLASHES;
    public static final ByteString DOT;
    public static final ByteString DOT_DOT;

    static {
        ByteString empty = ByteString.g;
        SLASH = ByteStrings.encode("/");
        BACKSLASH = ByteStrings.encode("\\");
        SLASHES = ByteStrings.encode("/\\");
        DOT = ByteStrings.encode(".");
        DOT_DOT = ByteStrings.encode("..");
    }

    public static final Path2 resolve(Path2 path2, Path2 other, boolean normalize) {
        // An absolute path, or one with a volume letter, replaces the base entirely instead of
        // being appended.
        if (rootLength(other) != -1 || other.volumeLetter() != null) {
            return other;
        }
        // The separator comes from the base if it contains one, then from the other path, and
        // otherwise from the platform's DIRECTORY_SEPARATOR.
        ByteString separator = findSlash(path2);
        if (separator == null && (separator = findSlash(other)) == null) {
            separator = separatorOfString(Path2.DIRECTORY_SEPARATOR);
        }
        Buffer buffer = new Buffer();
        buffer.D(path2.bytes);
        // No separator is written when the base is empty, so joining "" and "a" gives "a" rather
        // than "/a".
        if (buffer.size > 0) {
            buffer.D(separator);
        }
        buffer.D(other.bytes);
        return normalize(buffer, normalize);
    }

    public static final ByteString findSlash(Path2 path2) {
        // Forward slashes are checked first, so a path containing both kinds yields SLASH.
        if (ByteString.g(path2.bytes, SLASH) != -1) {
            return SLASH;
        }
        if (ByteString.g(path2.bytes, BACKSLASH) != -1) {
            return BACKSLASH;
        }
        return null;
    }

    // Length of the root prefix ("/", "\", "C:\" or a "\\host" prefix), or -1 for a relative path.
    public static final int rootLength(Path2 path2) {
        ByteString bytes = path2.bytes;
        // An empty path is relative.
        if (bytes.d() == 0) {
            return -1;
        }
        if (bytes.i(0) != 47) {
            if (bytes.i(0) != 92) {
                // A drive root needs a letter, a colon and a backslash, giving length 3 for
                // "C:\x". "C:/x", "C:" and a non-letter such as "1:\" all return -1.
                if (bytes.d() <= 2 || bytes.i(1) != 58 || bytes.i(2) != 92) {
                    return -1;
                }
                char letter = (char) bytes.i(0);
                if (('a' > letter || letter >= '{') && ('A' > letter || letter >= '[')) {
                    return -1;
                }
                return 3;
            }
            // A double-backslash prefix runs to the next backslash after index 2, or to the end if
            // there is none. For example, "\\host\share" gives 6 and "\\host" gives 6 as its full
            // length.
            if (bytes.d() > 2 && bytes.i(1) == 92) {
                int end = bytes.f(BACKSLASH.h(), 2);
                return end == -1 ? bytes.d() : end;
            }
            return 1;
        }
        // A leading forward slash always gives root length 1, even for "//x".
        return 1;
    }

    public static final Path2 normalize(Buffer buffer, boolean normalize) {
        ByteString bytes;
        ByteString part;
        ByteString found;
        Buffer result = new Buffer();
        ByteString separator = null;
        int leadingSlashes = 0;
        // Consumes every leading separator, remembering the kind of the first one as the separator
        // for the whole result.
        while (true) {
            if (!buffer.l(SLASH)) {
                ByteString backslash = BACKSLASH;
                if (!buffer.l(backslash)) {
                    break;
                }
            }
            byte slash = buffer.m();
            if (separator == null) {
                separator = separatorOf(slash);
            }
            leadingSlashes++;
        }
        boolean unc = false;
        // Two or more leading backslashes mark a UNC path and are kept as exactly two. Any other
        // run of leading separators collapses to one.
        if (leadingSlashes >= 2 && Util.areEqual(separator, BACKSLASH)) {
            unc = true;
        }
        ByteString slashes = SLASHES;
        if (unc) {
            separator.getClass();
            result.D(separator);
            result.D(separator);
        } else if (leadingSlashes > 0) {
            separator.getClass();
            result.D(separator);
        } else {
            // For a relative path, the separator is the first slash of either kind still in the
            // buffer, or the platform default when there is none.
            long separatorIndex = buffer.j(slashes);
            if (separator == null) {
                if (separatorIndex == -1) {
                    found = separatorOfString(Path2.DIRECTORY_SEPARATOR);
                } else {
                    found = separatorOf(buffer.i(separatorIndex));
                }
                separator = found;
            }
            // With backslash separators, a leading drive is moved into the result: "C:\a" moves
            // "C:\" (3 bytes), while "C:a" moves only "C:". "C:/a" chooses SLASH, so it gets no
            // drive handling.
            if (Util.areEqual(separator, BACKSLASH) && buffer.size >= 2 && buffer.i(1L) == 58) {
                char letter = (char) buffer.i(0L);
                if (('a' <= letter && letter < '{') || ('A' <= letter && letter < '[')) {
                    if (separatorIndex == 2) {
                        result.f(3L, buffer);
                    } else {
                        result.f(2L, buffer);
                    }
                }
            }
        }
        // Anything already in the result (root separators or a drive) makes the path absolute,
        // which changes how ".." is treated below.
        boolean absolute = result.size > 0;
        ArrayList segments = new ArrayList();
        while (true) {
            if (!buffer.h()) {
                // Takes the bytes up to the next separator of either kind and then consumes that
                // separator; the last segment takes whatever remains.
                long nextSeparator = buffer.j(slashes);
                if (nextSeparator == -1) {
                    part = buffer.o(buffer.size);
                } else {
                    part = buffer.o(nextSeparator);
                    buffer.m();
                }
                ByteString segment = part;
                if (Util.areEqual(segment, DOT_DOT)) {
                    // In an absolute path, ".." with nothing before it is discarded, so "/../a"
                    // becomes "/a".
                    if (!absolute || !segments.isEmpty()) {
                        // When normalizing, ".." drops the previous segment unless it cannot be collapsed.
                        boolean pop = normalize;
                        // In a relative path, ".." is kept when there is nothing to pop or the
                        // previous segment is itself "..". So "../../a" stays as it is, while
                        // "a/../b" becomes "b".
                        if (normalize && !absolute) {
                            if (segments.isEmpty()) {
                                pop = false;
                            } else {
                                if (segments.isEmpty()) {
                                    throw new NoSuchElementException("List is empty.");
                                }
                                if (Util.areEqual(segments.get(segments.size() - 1), DOT_DOT)) {
                                    pop = false;
                                }
                            }
                        }
                        if (pop) {
                            // In a UNC path the single host segment is never popped, so
                            // "\\host\.." stays "\\host".
                            if (!unc || segments.size() != 1) {
                                if (!segments.isEmpty()) {
                                    segments.remove(segments.size() - 1);
                                }
                            }
                        } else {
                            // Without normalization, ".." is kept as a literal segment.
                            segments.add(segment);
                        }
                    }
                } else if (!Util.areEqual(segment, DOT) && !Util.areEqual(segment, ByteString.g)) {
                    segments.add(segment);
                }
            } else {
                int size = segments.size();
                for (int index = 0; index < size; index++) {
                    if (index > 0) {
                        result.D(separator);
                    }
                    result.D((ByteString) segments.get(index));
                }
                // A path that reduces to nothing becomes ".", for example "a/.." when normalizing.
                if (result.size == 0) {
                    result.D(DOT);
                }
                bytes = result.o(result.size);
                return new Path2(bytes);
            }
        }
    }

    /**
     * Maps a separator byte to the shared SLASH or BACKSLASH constant and passes any other byte to
     * Checks.reject.
     */
    public static final ByteString separatorOf(byte b) {
        if (b == 47) {
            return SLASH;
        }
        if (b == 92) {
            return BACKSLASH;
        }
        Checks.reject(Messages.describe(b, "not a directory separator: "));
        return null;
    }

    /**
     * String form of separatorOf: accepts only "/" or "\" and passes anything else to
     * Checks.rejectValue.
     */
    public static final ByteString separatorOfString(String str) {
        if (Util.areEqual(str, "/")) {
            return SLASH;
        }
        if (Util.areEqual(str, "\\")) {
            return BACKSLASH;
        }
        Checks.rejectValue(str, "not a directory separator: ");
        return null;
    }
}
