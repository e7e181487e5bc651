package unnamed;

public abstract class PathResolver {
    /** child resolved against base; normalize also folds ".." segments. */
    public static FileSystem resolve(FileSystem base, FileSystem child, boolean normalize) {
        return FileSystem.of(PathUtils.resolve(base, child, normalize));
    }
}
