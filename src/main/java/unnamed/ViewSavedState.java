/*
 * Holds a view's saved state as the parent state followed by a Bundle of the view's own values.
 * The parcel constructor reads them in the order writeToParcel writes them. After either
 * constructor, values holds a Bundle, and it is empty when none was read.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A view's saved state: its parent's state, then the view's own values in a Bundle. */
public final class ViewSavedState extends AbstractSavedState {
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new ParcelableCreator(1);
    public Bundle values;

    public ViewSavedState(Parcelable superState) {
        super(superState);
        this.values = new Bundle();
    }

    public ViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        Bundle bundle = parcel.readBundle(classLoader);
        this.values = bundle != null ? bundle : new Bundle();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeBundle(values);
    }
}
