package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/** Simple message dialogs in the app style. */
public final class Dialogs {
    private Dialogs() {
    }

    /**
     * Shows title and body with a Close button. When both actionLabel and action are given, a
     * second button with that label closes the dialog and runs the action.
     */
    public static AlertDialog showMessage(Activity activity, String title, String body, String actionLabel, Runnable action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(body).setNegativeButton("Close", null);
        if (actionLabel != null && action != null) {
            builder.setPositiveButton(actionLabel, (dialog, which) -> action.run());
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        ViewUtils.styleDialog(dialog);
        return dialog;
    }
}
