package unnamed;

/** Marker read before a restore-credential request is written to its parcel. */
public final class RestoreParcelHelper {
    public static int marker = 1;

    private RestoreParcelHelper() {
    }
}
