/*
 * Exposes Codecs.SYSTEM as the default file system under this name.
 */
package unnamed;

public abstract class FileSystems {
    public static final Codecs SYSTEM = Codecs.SYSTEM;
}
