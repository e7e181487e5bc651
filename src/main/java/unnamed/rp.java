package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/** Manages API connections: j maps each key to its connection, m is the handler they run on. */
public final class rp {
    public final ConcurrentHashMap<o1, wl0> j = new ConcurrentHashMap<>();
    public final Handler m;

    public rp(Looper looper) {
        this.m = new Handler(looper);
    }

    public rp() {
        this(Looper.getMainLooper());
    }
}
