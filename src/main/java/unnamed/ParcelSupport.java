package unnamed;

/** Version marker read before writing parcels for binder calls; nothing depends on its value. */
public final class ParcelSupport {
    public static final int ready = 0;

    private ParcelSupport() {
    }
}
