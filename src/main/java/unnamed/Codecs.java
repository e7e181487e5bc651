/*
 * Declares file operations on FileSystem paths, which subclasses implement; exists is built on
 * metadata, and SYSTEM is the shared instance.
 */
package unnamed;

import java.util.List;

/**
 * A file system: reads, writes and lists paths. SYSTEM is the device's own.
 */
public abstract class Codecs {
    public static final StringComparator SYSTEM = new StringComparator();

    public abstract OutputSink appendSink(FileSystem path);

    public abstract void move(FileSystem source, FileSystem target);

    public abstract void makeDirectory(FileSystem path);

    public abstract void remove(FileSystem path);

    public abstract List list(FileSystem path);

    public abstract FileMetadata metadata(FileSystem path);

    public abstract ReadHandle openHandle(FileSystem path);

    public abstract OutputSink writeSink(FileSystem path);

    public abstract DataSource readSource(FileSystem path);

    /**
     * True exactly when metadata returns non-null, so an implementation reports a missing path by
     * returning null from metadata.
     */
    public final boolean exists(FileSystem path) {
        return metadata(path) != null;
    }
}
