/*
 * Immutable Parcelable session record. writeToParcel stores its nine fields as numbered entries
 * between an object header and its finishing call, and the CREATOR, a BooleanCreator built with 6,
 * reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfo extends ParcelableBase {
   public static final Parcelable.Creator<SessionInfo> CREATOR = new BooleanCreator(6);
   public final int appVersion;
   public final int deviceName;
   public final long endTime;
   public final int flags;
   public final int retryCount;
   public final long startTime;
   public final String status;
   public final String sdkVersion;
   public final int extraCode;

   public SessionInfo(int appVersion, int deviceName, int flags, long startTime, long endTime, String sdkVersion, String status, int retryCount, int extraCode) {
      this.appVersion = appVersion;
      this.deviceName = deviceName;
      this.flags = flags;
      this.startTime = startTime;
      this.endTime = endTime;
      this.sdkVersion = sdkVersion;
      this.status = status;
      this.retryCount = retryCount;
      this.extraCode = extraCode;
   }

   @Override
   public void writeToParcel(Parcel parcel, int parcelFlags) {
      // The int from beginObjectHeader is handed to finishObjectHeader after the last field, so
      // every field write must come between these two calls.
      int header = ParcelWriter.beginObjectHeader(parcel, 20293);
      // Each primitive gets a field header with its id and size, 4 for an int and 8 for a long,
      // followed by the value. Ids 1 to 9 follow constructor order, and the reader must expect the
      // same ids and sizes.
      ParcelWriter.writeFieldHeader(parcel, 1, 4);
      parcel.writeInt(this.appVersion);
      ParcelWriter.writeFieldHeader(parcel, 2, 4);
      parcel.writeInt(this.deviceName);
      ParcelWriter.writeFieldHeader(parcel, 3, 4);
      parcel.writeInt(this.flags);
      ParcelWriter.writeFieldHeader(parcel, 4, 8);
      parcel.writeLong(this.startTime);
      ParcelWriter.writeFieldHeader(parcel, 5, 8);
      parcel.writeLong(this.endTime);
      // Strings are written by ParcelWriter.writeString, given only the field id and the value.
      ParcelWriter.writeString(parcel, 6, this.sdkVersion);
      ParcelWriter.writeString(parcel, 7, this.status);
      ParcelWriter.writeFieldHeader(parcel, 8, 4);
      parcel.writeInt(this.retryCount);
      ParcelWriter.writeFieldHeader(parcel, 9, 4);
      parcel.writeInt(this.extraCode);
      ParcelWriter.finishObjectHeader(parcel, header);
   }
}
