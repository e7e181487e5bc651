/*
 * Parcelable status built from a numeric code that must resolve to a StatusCode, plus an optional
 * message and a subcode. equals, hashCode and writeToParcel all use the code, message and subcode,
 * while toString shows only the code and message.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class StatusResult extends SharedBase {
   public static final Parcelable.Creator<StatusResult> CREATOR = new ParcelableCreator2(8);
   public final StatusCode statusCode;
   public final int errorSubcode;
   public final String message;

   public StatusResult(int errorCode, String errorMessage, int errorSubcode) {
      try {
         // An unrecognised code makes construction throw IllegalArgumentException, wrapping the
         // UnknownCodeException as its cause.
         this.statusCode = StatusCode.fromCode(errorCode);
      } catch (UnknownCodeException exception) {
         throw new IllegalArgumentException(exception);
      }
      this.message = errorMessage;
      this.errorSubcode = errorSubcode;
   }

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof StatusResult)) {
         return false;
      } else {
         StatusResult result = (StatusResult)other;
         return Equality.equal(this.statusCode, result.statusCode) && Equality.equal(this.message, result.message) && Equality.equal(this.errorSubcode, result.errorSubcode);
      }
   }

   @Override
   public final int hashCode() {
      StatusCode code = this.statusCode;
      Integer subcode = this.errorSubcode;
      // Boxing the subcode lets it join the code and message in Arrays.hashCode. These are the
      // same three fields equals compares, so equal objects hash alike.
      return Arrays.hashCode(new Object[]{code, this.message, subcode});
   }

   @Override
   public final String toString() {
      Class cls = this.getClass();
      ToStringHelper helper = new ToStringHelper(cls.getSimpleName());
      String code = String.valueOf(this.statusCode.code);
      // append the errorCode entry to the end of the helper's chain
      ToStringHelper holder = new ValueHolder(20);
      ((ToStringHelper)helper.next).next = holder;
      // The old tail is linked to the new holder before helper.next moves to it. Swapping these
      // two steps would drop the entry from the chain.
      helper.next = holder;
      holder.value = code;
      holder.name = "errorCode";
      // A null message is left out entirely rather than printed as null.
      if(this.message != null) {
         helper.add(this.message, "errorMessage");
      }

      return helper.toString();
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int header = ParcelWriter.beginObjectHeader(dest, 20293);
      int code = this.statusCode.code;
      // Field ids start at 2: the code is 2, the message 3 and the subcode 4. The CREATOR has to
      // read these same ids.
      ParcelWriter.writeFieldHeader(dest, 2, 4);
      dest.writeInt(code);
      ParcelWriter.writeString(dest, 3, this.message);
      int subcode = this.errorSubcode;
      ParcelWriter.writeFieldHeader(dest, 4, 4);
      dest.writeInt(subcode);
      ParcelWriter.finishObjectHeader(dest, header);
   }
}
