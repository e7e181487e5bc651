package unnamed;

import in.valrero.app.MainActivity;

/**
 * Receives the install route claimed for a fresh install, on any thread. It opens the route only
 * if no navigation happened since launch.
 */
public final class PathConsumer {
    public final MainActivity activity;
    public final int generation;

    public PathConsumer(MainActivity activity, int generation) {
        this.activity = activity;
        this.generation = generation;
    }

    public final void accept(String path) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()
                    || activity.navigationCount != generation) return;
            activity.navigateTo(path, false);
        });
    }
}
