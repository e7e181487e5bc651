/*
 * Presents class-loader resources as a read-only file system rooted at "/". Every write operation
 * (appendSink, move, makeDirectory, remove, writeSink) fails with an IOException naming this
 * instance. list, metadata and openHandle resolve the request against rootPath and try it under
 * each (Codecs, base path) pair in roots. list merges the results from every root, while metadata
 * and openHandle stop at the first root that answers. readSource skips roots and asks the class
 * loader for the resource directly.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class ClassLoaderFileSystem extends Codecs {
    /**
     * The "/" path that requests are resolved against and that listed children are rebuilt under.
     */
    public static final FileSystem rootPath;
    public final ClassLoader classLoader;
    public final Codecs delegate;
    /**
     * Yields a List of Pair values, each holding a Codecs as first and its base FileSystem as
     * second; every read method casts getValue to that shape.
     */
    public final LazyValue roots;

    public ClassLoaderFileSystem(ClassLoader classLoader) {
        super();
        this.classLoader = classLoader;
        StringComparator stringComparator = Codecs.SYSTEM;
        this.delegate = stringComparator;
        this.roots = new LazyValue(new LambdaTask(3, this));
    }

    @Override
    public final OutputSink appendSink(FileSystem path) {
        // A null path fails at getClass with NullPointerException before the read-only IOException
        // is thrown; rethrow passes either one on unchanged, and the same holds for the other
        // write methods.
        try {
            path.getClass();
            throw new IOException(this + " is read-only");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void move(FileSystem source, FileSystem target) {
        try {
            source.getClass();
            target.getClass();
            throw new IOException(this + " is read-only");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void makeDirectory(FileSystem path) {
        try {
            path.getClass();
            throw new IOException(this + " is read-only");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void remove(FileSystem path) {
        try {
            path.getClass();
            throw new IOException(this + " is read-only");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final List list(FileSystem path) {
        FileSystem root = rootPath;
        root.getClass();
        // Turns the requested path into a string relative to rootPath, which is then appended to
        // each root's base path.
        String relativePath = PathResolver.resolve(root, path, true).relativeTo(root).bytes.asString();
        // Set once any root lists the directory; roots that throw IOException are skipped rather
        // than failing the whole call.
        boolean found = false;
        // Collects children from all roots, dropping duplicates while keeping the order in which
        // they were first seen.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Pair pair : (List<Pair>) this.roots.getValue()) {
            Codecs codecs = (Codecs) pair.first;
            FileSystem base = (FileSystem) pair.second;
            try {
                // Lets the IOException handler below compile
                if (false) {
                    throw (IOException) null;
                }
                List<FileSystem> children = codecs.list(base.child(relativePath));
                ArrayList arrayList = new ArrayList();
                for (Object obj : children) {
                    // Only children that BaseQueue.accepts are exposed.
                    if (BaseQueue.accepts((FileSystem) obj)) {
                        arrayList.add(obj);
                    }
                }
                ArrayList arrayList2 = new ArrayList(CollectionUtil.sizeOrDefault(arrayList));
                int size = arrayList.size();
                int i = 0;
                while (i < size) {
                    Object obj2 = arrayList.get(i);
                    int next = i + 1;
                    FileSystem child = (FileSystem) obj2;
                    child.getClass();
                    String basePrefix = base.bytes.asString();
                    String childPath = child.bytes.asString();
                    // Strips the root's base prefix and turns backslashes into slashes; for
                    // example, base "/r" and child "/r/img\a.png" give "/img/a.png", which is then
                    // placed under rootPath.
                    String replace = StringUtils.removePrefix(childPath, basePrefix).replace('\\', '/');
                    replace.getClass();
                    arrayList2.add(rootPath.child(replace));
                    i = next;
                }
                ListUtil.addAllTo(arrayList2, linkedHashSet);
                found = true;
            } catch (IOException unused) {
            }
        }
        // If no root could list the path, the call reports file-not-found instead of returning an
        // empty list.
        if (found) {
            return ListUtil.toList(linkedHashSet);
        }
        ThrowHelper.throwFileNotFound(path, "file not found: ");
        return null;
    }

    @Override
    public final FileMetadata metadata(FileSystem path) {
        path.getClass();
        // Paths that BaseQueue does not accept have no metadata here and give null.
        if (BaseQueue.accepts(path)) {
            FileSystem root = rootPath;
            root.getClass();
            String relativePath = PathResolver.resolve(root, path, true).relativeTo(root).bytes.asString();
            // The first root with non-null metadata wins, so earlier roots shadow later ones for
            // the same relative path.
            for (Pair pair : (List<Pair>) this.roots.getValue()) {
                FileMetadata metadata = ((Codecs) pair.first).metadata(((FileSystem) pair.second).child(relativePath));
                if (metadata != null) {
                    return metadata;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public final ReadHandle openHandle(FileSystem path) {
        if (BaseQueue.accepts(path)) {
            FileSystem root = rootPath;
            root.getClass();
            String relativePath = PathResolver.resolve(root, path, true).relativeTo(root).bytes.asString();
            // The first root that opens without FileNotFoundException supplies the handle; any
            // other exception from a root propagates at once.
            for (Pair pair : (List<Pair>) this.roots.getValue()) {
                Codecs codecs = (Codecs) pair.first;
                FileSystem base = (FileSystem) pair.second;
                try {
                    // Lets the FileNotFoundException handler below compile
                    if (false) {
                        throw (FileNotFoundException) null;
                    }
                    return codecs.openHandle(base.child(relativePath));
                } catch (FileNotFoundException unused) {
                }
            }
            ThrowHelper.throwFileNotFound(path, "file not found: ");
            return null;
        }
        ThrowHelper.throwFileNotFound(path, "file not found: ");
        return null;
    }

    @Override
    public final OutputSink writeSink(FileSystem path) {
        try {
            path.getClass();
            throw new IOException(this + " is read-only");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final DataSource readSource(FileSystem path) {
        try {
            path.getClass();
            if (BaseQueue.accepts(path)) {
                FileSystem root = rootPath;
                root.getClass();
                // Unlike the other read methods, this resolve call passes false.
                String relativePath = PathResolver.resolve(root, path, false).relativeTo(root).bytes.asString();
                // Reads go straight to the class loader, so the result depends on getResource and
                // not on the roots list.
                URL resource = this.classLoader.getResource(relativePath);
                if (resource != null) {
                    URLConnection openConnection = resource.openConnection();
                    // Turning off caching keeps the connection from reusing a shared cached jar
                    // file.
                    if (openConnection instanceof JarURLConnection) {
                        ((JarURLConnection) openConnection).setUseCaches(false);
                    }
                    InputStream inputStream = openConnection.getInputStream();
                    inputStream.getClass();
                    // The stream is wrapped with a new Timeout for each read.
                    return new InputStreamSource(inputStream, new Timeout());
                }
                ThrowHelper.throwFileNotFound(path, "file not found: ");
                return null;
            }
            ThrowHelper.throwFileNotFound(path, "file not found: ");
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        String separator = FileSystem.separator;
        rootPath = SharedUtils.toPath("/");
    }
}
