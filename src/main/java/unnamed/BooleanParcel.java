/*
 * Wraps one boolean. equals and hashCode depend only on that value, and writeToParcel stores it as
 * field 1 inside a header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Parcelable holder of a single boolean, written as field 1.
 */
public final class BooleanParcel extends ParcelableBase {
  public static final Parcelable.Creator<BooleanParcel> CREATOR = new BooleanCreator(16);

  public final boolean value;

  public BooleanParcel(boolean value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BooleanParcel)) return false;
    BooleanParcel other = (BooleanParcel) o;
    return value == other.value;
  }

  @Override
  public int hashCode() {
    // Hashes a one-element array holding the boxed value, so two equal instances always produce
    // the same hash.
    return Arrays.hashCode(new Object[]{Boolean.valueOf(value)});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = StoreOps.beginHeader(dest, 20293);
    StoreOps.writeHeader(dest, 1, 4);
    // The boolean is encoded as the int 1 or 0, under a header that declares 4 bytes.
    dest.writeInt(value ? 1 : 0);
    StoreOps.finishHeader(dest, start);
  }

}
