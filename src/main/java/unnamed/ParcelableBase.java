/*
 * Base for SafeParcelable types that reports no special parcel contents by always returning 0.
 */
package unnamed;

public abstract class ParcelableBase implements SafeParcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
