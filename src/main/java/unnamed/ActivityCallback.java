/*
 * Runs or builds one of three actions tied to a SignInHubActivity, chosen by the kind fixed at
 * construction. Kind 0 reports the activity as fully drawn and returns UnitValue.INSTANCE. Kind 1
 * returns a DrawReporter built from activity.i and a new kind-0 callback. Any other kind creates
 * the backPressDispatcher object, returns it, and on API 33 or later also registers a
 * DispatcherObserver for it.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class ActivityCallback extends Lambda implements Callback {
    public final int kind;
    public final SignInHubActivity activity;

    public ActivityCallback(SignInHubActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        SignInHubActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.reportFullyDrawn();
                return UnitValue.INSTANCE;
            case 1:
                return new DrawReporter(activity.i, new ActivityCallback(activity, 0));
            default:
                androidx.activity.a backPressDispatcher = new androidx.activity.a(new ActivityRunnable(activity, 1));
                // Below API 33 the object is returned without registering any observer.
                if (Build.VERSION.SDK_INT >= 33) {
                    // The observer must be registered on the main thread
                    if (!Util.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new TaskRunnable2(activity, 0, backPressDispatcher));
                    } else {
                        activity.d.a(new DispatcherObserver(backPressDispatcher, activity));
                    }
                }
                return backPressDispatcher;
        }
    }
}
