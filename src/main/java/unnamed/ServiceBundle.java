package unnamed;

import android.content.Context;

/** A context together with the two helpers a service needs; kind tells the service apart. */
public final class ServiceBundle {
    public final Context context;
    public final Object first;
    public final Object second;
    public final int kind;

    public ServiceBundle(Context context, Object first, Object second, int kind) {
        this.context = context;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
