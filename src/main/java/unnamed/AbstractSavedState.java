/*
 * Keeps an optional parent Parcelable state for saved view state and writes it first into the
 * parcel, so subclass data follows it. EMPTY_STATE stands for an absent parent: passing it to the
 * constructor stores null, and reading a null parent back from a parcel stores EMPTY_STATE
 * instead.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractSavedState implements Parcelable {

    // Marker for a missing super state.
    public static final EmptySavedState EMPTY_STATE;
    public static final Parcelable.Creator<AbstractSavedState> CREATOR;
    public final Parcelable superState;
    static 
    {
        EMPTY_STATE = new EmptySavedState();
        CREATOR = new ParcelableCreator(0);
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeParcelable(superState, flags);
    }

    public AbstractSavedState(Parcelable parcelable)
    {
        if(parcelable == null)
        {
            Logger2.nullArgument("superState must not be null");
            // If the logging call returns, throw null raises a NullPointerException, so no
            // instance is built with a null parent.
            throw null;
        }
        superState = parcelable == EMPTY_STATE ? null : parcelable;
    }

    public AbstractSavedState()
    {
        superState = null;
    }

    public AbstractSavedState(Parcel parcel, ClassLoader classloader)
    {
        Parcelable parcelable = parcel.readParcelable(classloader);
        superState = parcelable == null ? EMPTY_STATE : parcelable;
    }
}
