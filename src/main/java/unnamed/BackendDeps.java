package unnamed;

import android.content.Context;

/** What telemetry backends are created with: context, wall clock (entity), monotonic clock (parser). */
public final class BackendDeps {
    public final Context context;
    public final Clock entity;
    public final Clock parser;

    public BackendDeps(Context context, Clock wallClock, Clock monotonicClock) {
        this.context = context;
        this.entity = wallClock;
        this.parser = monotonicClock;
    }
}
