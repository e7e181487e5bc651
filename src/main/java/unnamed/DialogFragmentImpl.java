/*
 * Dialog fragment whose dialog is either the one assigned to the dialog field or an AlertDialog
 * that it builds once from the hosting activity and then reuses. Cancel events are passed on to
 * cancelListener when one is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class DialogFragmentImpl extends DialogFragmentBase {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    @Override // unnamed.DialogFragmentBase
    public final Dialog createDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        }
        // showsDialog is switched off only on the path that builds the fallback, not when a preset
        // dialog is returned.
        this.showsDialog = false;
        if (this.alertDialog == null) {
            SignInHubActivity signInHubActivity = null;
            FragmentHost fragmentHost = this.host;
            if (fragmentHost != null) {
                // With no host, the activity stays null and is handed to Utils.checkNotNull before
                // any dialog is built.
                signInHubActivity = fragmentHost.activity;
            }
            Utils.checkNotNull(signInHubActivity);
            this.alertDialog = new AlertDialog.Builder(signInHubActivity).create();
        }
        return this.alertDialog;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
