/*
 * Value pair of a library name and a non-null version; equality, hash and text form use both
 * fields.
 */
package unnamed;

public final class LibraryVersion {
    public final String version;
    public final String libraryName;

    public LibraryVersion(final String libraryName, final String version) {
        this.libraryName = libraryName;
        // A null version is reported through Logger.failNull and then throws a
        // NullPointerException; libraryName is not checked.
        if (version != null) {
            this.version = version;
            return;
        } else {
            Logger.failNull("Null version");
            throw null;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this)
            return true;
        else if (o instanceof LibraryVersion) {
            final LibraryVersion versionHeader = (LibraryVersion) o;
            return this.libraryName.equals(versionHeader.libraryName) && this.version.equals(versionHeader.version);
        } else
            return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the two string hashes with the multiplier 1000003, so equal name and version
        // always give equal hashes.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return EncoderMaps.appendAndBuild(new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version="), this.version, "}");
    }
}
