package unnamed;

/** A parsed font-family resource: either its own font files or a font provider request. */
public interface FontFamilyResolver {
}
