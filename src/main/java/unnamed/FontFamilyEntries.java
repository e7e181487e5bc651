package unnamed;

/** A font family given by its own font files. */
public final class FontFamilyEntries implements FontFamilyResolver {
    public final FontEntry[] entries;

    public FontFamilyEntries(FontEntry[] entries) {
        this.entries = entries;
    }
}
