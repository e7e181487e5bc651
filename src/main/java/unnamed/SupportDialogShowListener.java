package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

/** Installs the positive button's click listener once the dialog is shown, so tapping it does not dismiss the support dialog by itself. */
public final class SupportDialogShowListener implements DialogInterface.OnShowListener {

    public final AccountScreen host;
    public final AlertDialog dialog;
    public final EditText subjectInput;
    public final EditText messageInput;
    public final String[] categories;
    public final Spinner categorySpinner;
    public final EditText referenceInput;

    public SupportDialogShowListener(AccountScreen host, AlertDialog dialog, EditText subjectInput, EditText messageInput, EditText referenceInput, Spinner categorySpinner, String[] categories) {
        this.host = host;
        this.dialog = dialog;
        this.subjectInput = subjectInput;
        this.messageInput = messageInput;
        this.categories = categories;
        this.categorySpinner = categorySpinner;
        this.referenceInput = referenceInput;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The button only exists once the dialog is shown, so it is
        // looked up here. This listener replaces the default handler, so the dialog stays open
        // unless the listener closes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SupportCaseClickListener(host, dialog, subjectInput, messageInput, referenceInput, categorySpinner, categories));
    }
}
