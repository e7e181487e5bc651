/*
 * Parcelable holder for a single non-null PendingIntent, written as field 1 inside a framed object
 * header; CREATOR is a BooleanCreator built with selector 11.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentParcelable2 extends SafeParcelableBase {
   public final PendingIntent pendingIntent;
   public static final Parcelable.Creator<PendingIntentParcelable2> CREATOR = new BooleanCreator(11);

   public PendingIntentParcelable2(PendingIntent pendingIntent) {
      Utils.checkNotNull(pendingIntent);
      this.pendingIntent = pendingIntent;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int n) {
      // The position returned here must go to finishObjectHeader to close the frame, and the field
      // is written between the two calls.
      int n2 = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, n);
      ParcelWriter.finishObjectHeader(parcel, n2);
   }
}
