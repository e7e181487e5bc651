package unnamed;

import android.os.Binder;
import android.os.Parcel;

/**
 * Binder the remote service calls back with a status (transaction 1: presence int, status code).
 * Status 0 or below completes the source with null; any other code fails it with ApiException.
 */
public final class ResultBinder extends Binder {
    public final CompletionSource source;
    public final int kind;

    public ResultBinder(CompletionSource source) {
        this(source, 0);
    }

    public ResultBinder(CompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        int statusCode = data.readInt() != 0 ? data.readInt() : 0;
        if (statusCode <= 0) {
            source.complete(null);
        } else {
            source.trySetException(new ApiException(statusCode));
        }
        return true;
    }
}
