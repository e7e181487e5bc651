/*
 * Executor that hands each command to the activity's runOnUiThread, which runs it at once when
 * already on the UI thread and queues it otherwise.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executor;

/** Runs credential callbacks on the activity's UI thread. */
public final class CredentialManagerCallback4 implements Executor {
    public final Activity activity;
    public final int kind;

    public CredentialManagerCallback4(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        activity.runOnUiThread(command);
    }
}
