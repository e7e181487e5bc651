package unnamed;

/** Base of safe parcelables that declare nothing more than ParcelableBase. */
public abstract class SafeParcelableBase extends ParcelableBase {
}
