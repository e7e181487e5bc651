package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

/**
 * Runs a task at the next draw of the activity's window: it listens for one draw, runs the
 * task, then stops listening.
 */
public final class DrawCallback implements Executor, Runnable, ViewTreeObserver.OnDrawListener {
    public final Activity activity;
    public Runnable pending;
    private boolean listening;

    public DrawCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Runnable task) {
        pending = task;
        View decorView = activity.getWindow().getDecorView();
        if (!listening) {
            listening = true;
            decorView.getViewTreeObserver().addOnDrawListener(this);
        }
        decorView.invalidate();
    }

    @Override
    public void onDraw() {
        Runnable task = pending;
        if (task != null) {
            pending = null;
            task.run();
            // A draw listener may not remove itself while the draw is running.
            activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public void run() {
        listening = false;
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
