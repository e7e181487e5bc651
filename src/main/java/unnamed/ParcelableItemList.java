/*
 * Parcelable pair of lists: string names and BackStackRecordState items. The parcel constructor
 * reads them in the order writeToParcel writes them, names first, so changing either order breaks
 * round-tripping. Either list may be null if the parcel held a null list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableItemList implements Parcelable {
    public static final Parcelable.Creator<ParcelableItemList> CREATOR = new ParcelCreator(3);
    public final ArrayList names;
    public final ArrayList items;

    public ParcelableItemList(Parcel parcel) {
        this.names = parcel.createStringArrayList();
        this.items = parcel.createTypedArrayList(BackStackRecordState.CREATOR);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.names);
        dest.writeTypedList(this.items);
    }
}
