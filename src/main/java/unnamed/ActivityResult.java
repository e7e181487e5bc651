/*
 * Holds an activity's result code and optional Intent, prints the codes -1 and 0 by name, and
 * writes itself to a Parcel as the code, then a 0/1 flag for whether data is present, then the
 * Intent's own parcel form only when it is.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result code and optional data Intent returned from a started activity.
 */
public final class ActivityResult implements Parcelable {
    public static final Creator<ActivityResult> CREATOR = new ParcelCreator(1);

    /**
     * Result code; -1 is shown as RESULT_OK and 0 as RESULT_CANCELED.
     */
    public final int resultCode;

    /**
     * Data returned with the result, or null.
     */
    public final Intent data;

    public ActivityResult(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        final StringBuilder resultString = new StringBuilder("ActivityResult{resultCode=");
        int code = resultCode;
        String codeString;
        // Any other code prints as its number; for example code 5 with no data gives
        // ActivityResult{resultCode=5, data=null}.
        if (code == -1)
            codeString = "RESULT_OK";
        else if (code == 0)
            codeString = "RESULT_CANCELED";
        else
            codeString = String.valueOf(code);
        resultString.append(codeString);
        resultString.append(", data=");
        resultString.append(data);
        resultString.append('}');

        return resultString.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        // The flag goes before the Intent so the reading side can tell whether Intent data
        // follows; null data writes only the flag.
        int i = this.data == null ? 0 : 1;
        dest.writeInt(i);
        if (this.data != null)
            data.writeToParcel(dest, flags);
    }
}
