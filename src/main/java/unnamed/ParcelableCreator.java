/*
 * Creates saved-state objects from a Parcel: kind 0 yields the shared empty state and any other
 * kind a ViewSavedState. newArray gives arrays of the matching type. The overload without a class
 * loader passes null as the loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0: {
                EmptySavedState state;
                // The empty state stores no parent state, so a non-null parcelable here is
                // reported through Logger2.error and null is returned.
                if (parcel.readParcelable(classLoader) == null) {
                    state = AbstractSavedState.EMPTY_STATE;
                } else {
                    Logger2.error("superState must be null");
                    state = null;
                }
                return state;
            }
            default:
                // Any kind other than 0 builds a ViewSavedState from the same parcel and loader.
                return new ViewSavedState(parcel, classLoader);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new AbstractSavedState[i];
            default:
                return new ViewSavedState[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0: {
                EmptySavedState state = null;
                if (parcel.readParcelable(null) == null) {
                    state = AbstractSavedState.EMPTY_STATE;
                } else {
                    Logger2.error("superState must be null");
                }
                return state;
            }
            default:
                return new ViewSavedState(parcel, null);
        }
    }
}
