/*
 * Paths stored as bytes, with helpers that join a child path, split a path into its segments after
 * the root, and compute the relative path from one path to another. segments strips the root that
 * PathUtils.rootLength finds and splits on slash or backslash; relativeTo builds on those segment
 * lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Path2 with the operations the file systems use: child, relativeTo and segments.
 */
public final class FileSystem extends Path2 {
    public static final String separator = Path2.DIRECTORY_SEPARATOR;

    public FileSystem(ByteString bytes) {
        super(bytes);
    }

    public static FileSystem of(Path2 path) {
        // Reuses the instance when it already is a FileSystem; otherwise wraps the same bytes.
        return path instanceof FileSystem ? (FileSystem) path : new FileSystem(path.bytes);
    }

    /** This path joined with child, normalized. */
    public FileSystem child(String child) {
        return PathResolver.resolve(this, SharedUtils.toPath(child), true);
    }

    /** The non-root segments. */
    public List<String> segments() {
        String text = bytes.utf8();
        int root = PathUtils.rootLength(this);
        // A root length of -1 means there is no root, so the whole text is split.
        String rest = root == -1 ? text : text.substring(root);
        ArrayList<String> result = new ArrayList<>();
        // Splitting on either separator and skipping empty parts drops doubled separators; e.g. a
        // rest of "a//b\c" gives [a, b, c].
        for (String part : rest.split("[/\\\\]")) {
            if (!part.isEmpty()) {
                result.add(part);
            }
        }
        return result;
    }

    /**
     * The relative path that leads from other to this one. Both must be normalized and both
     * absolute or both relative.
     */
    public FileSystem relativeTo(FileSystem other) {
        if (isAbsolute() != other.isAbsolute()) {
            throw new IllegalArgumentException("Paths of different roots cannot be relative to each other: " + this + " and " + other);
        }
        List<String> mine = segments();
        List<String> theirs = other.segments();
        int common = 0;
        // Counts the leading segments both paths share.
        while (common < Math.min(mine.size(), theirs.size()) && mine.get(common).equals(theirs.get(common))) {
            common++;
        }
        ArrayList<String> parts = new ArrayList<>();
        // Each segment of other past the shared prefix becomes one ".."; e.g. this a/b/c and other
        // a/x/y give ../../b/c. A ".." there cannot be undone by going up, so it is rejected.
        for (int i = common; i < theirs.size(); i++) {
            if (theirs.get(i).equals("..")) {
                throw new IllegalArgumentException("Impossible relative path to resolve: " + this + " and " + other);
            }
            parts.add("..");
        }
        parts.addAll(mine.subList(common, mine.size()));
        // Backslash joins the result only when this path has backslashes and no slash; otherwise
        // slash is used.
        String sep = ByteString.g(bytes, PathUtils.BACKSLASH) != -1 && ByteString.g(bytes, PathUtils.SLASH) == -1 ? "\\" : "/";
        // Equal paths leave no parts and give ".".
        return SharedUtils.toPath(parts.isEmpty() ? "." : String.join(sep, parts));
    }

    @Override
    public String toString() {
        return bytes.utf8();
    }

    static List<String> split(String text) {
        return Arrays.asList(text.split("/"));
    }
}
