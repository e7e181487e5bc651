/*
 * Implements the file-system operations on java.io.File, rebuilding a File from each path's text.
 * Boolean failures from File (rename, mkdir, delete) and a null listing become IOException or
 * FileNotFoundException, and the checked exceptions from opening streams are rethrown through
 * sneakyThrow.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device file system through java.io.File. Listings come back sorted. Failures are thrown
 * undeclared as IOException.
 */
public final class StringComparator extends Codecs {
    private static File file(FileSystem path) {
        return new File(path.toString());
    }

    @Override
    public OutputSink appendSink(FileSystem path) {
        try {
            // true opens in append mode, keeping existing bytes; writeSink passes false and
            // truncates.
            return new FileSink(new FileOutputStream(file(path), true), new Timeout());
        } catch (FileNotFoundException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public void move(FileSystem source, FileSystem target) {
        File to = file(target);
        // renameTo reports failure only as false, which is turned into an IOException naming both
        // paths.
        if (!file(source).renameTo(to)) {
            throw Call.<RuntimeException>sneakyThrow(new IOException("failed to move " + source + " to " + target));
        }
    }

    @Override
    public void makeDirectory(FileSystem path) {
        // mkdir creates only the last path element, so it fails when the parent is missing or the
        // directory already exists.
        if (!file(path).mkdir()) {
            throw Call.<RuntimeException>sneakyThrow(new IOException("failed to create directory: " + path));
        }
    }

    @Override
    public void remove(FileSystem path) {
        File target = file(path);
        // A failed delete is an error only if the path still exists, so removing a missing path
        // succeeds quietly.
        if (!target.delete() && target.exists()) {
            throw Call.<RuntimeException>sneakyThrow(new IOException("failed to delete " + path));
        }
        if (!target.exists()) {
            return;
        }
    }

    @Override
    public List list(FileSystem path) {
        // File.list gives null when the path is not a readable directory; the names are sorted by
        // String order, e.g. "B" before "a".
        String[] names = file(path).list();
        if (names == null) {
            throw Call.<RuntimeException>sneakyThrow(new FileNotFoundException("failed to list " + path));
        }
        Arrays.sort(names);
        ArrayList<FileSystem> result = new ArrayList<>();
        for (String name : names) {
            result.add(path.child(name));
        }
        return result;
    }

    @Override
    public FileMetadata metadata(FileSystem path) {
        File target = file(path);
        if (!target.exists()) {
            return null;
        }
        // Length is filled in only for regular files, and a lastModified of 0, which File returns
        // when the time is unknown, becomes null.
        return new FileMetadata(target.isFile(), target.isDirectory(), target.isFile() ? target.length() : null, target.lastModified() != 0 ? target.lastModified() : null);
    }

    @Override
    public ReadHandle openHandle(FileSystem path) {
        try {
            // Opened read-only with mode "r"; a missing file surfaces as FileNotFoundException.
            return new ReadHandle(new SharedFile(new RandomAccessFile(file(path), "r")));
        } catch (FileNotFoundException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public OutputSink writeSink(FileSystem path) {
        try {
            return new FileSink(new FileOutputStream(file(path), false), new Timeout());
        } catch (FileNotFoundException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public DataSource readSource(FileSystem path) {
        try {
            return new InputStreamSource(new FileInputStream(file(path)), new Timeout());
        } catch (FileNotFoundException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public String toString() {
        return "JvmSystemFileSystem";
    }
}
