package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/** A fragment shown as a dialog while showsDialog is set. */
public abstract class DialogFragmentBase extends FragmentRef implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public boolean showsDialog = true;
    public Dialog shownDialog;

    public abstract Dialog createDialog();

    /** Attaches to host and shows the dialog, unless it turned showsDialog off. */
    public void show(FragmentHost host) {
        this.host = host;
        Dialog dialog = createDialog();
        if (dialog != null && showsDialog) {
            dialog.setOnCancelListener(this);
            dialog.setOnDismissListener(this);
            shownDialog = dialog;
            dialog.show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        shownDialog = null;
    }
}
