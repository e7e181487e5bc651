/*
 * On each tap of the positive button, checks the form and, when valid, submits the support case as
 * a JSON POST through the host, with a DialogButtonListener to handle the outcome.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/** Validates the support form and submits it when the dialog's positive button is tapped; on invalid input the dialog stays open. */
public final class SupportCaseClickListener implements View.OnClickListener {

    public final AccountScreen host;
    public final AlertDialog dialog;
    public final EditText subjectInput;
    public final EditText messageInput;
    public final String[] categories;
    public final Spinner categorySpinner;
    public final EditText referenceInput;

    public SupportCaseClickListener(AccountScreen host, AlertDialog dialog, EditText subjectInput, EditText messageInput, EditText referenceInput, Spinner categorySpinner, String[] categories) {
        this.host = host;
        this.dialog = dialog;
        this.subjectInput = subjectInput;
        this.messageInput = messageInput;
        this.categories = categories;
        this.categorySpinner = categorySpinner;
        this.referenceInput = referenceInput;
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while host.busy is set.
        if (host.busy) {
            return;
        }
        // Lengths are measured after trimming, so "   ab   " counts as 2 and is rejected; the
        // reference has no minimum and may be empty.
        if (subjectInput.getText().toString().trim().length() < 5 || messageInput.getText().toString().trim().length() < 5) {
            host.showStatus("Enter a subject and description of at least 5 characters.");
            return;
        }
        // The category is the entry of categories at the spinner's selected position.
        host.submitForm("POST", "/api/v1/support-cases", AccountScreen.jsonOf(new Object[]{"category", categories[categorySpinner.getSelectedItemPosition()], "subject", subjectInput.getText().toString().trim(), "relatedReference", referenceInput.getText().toString().trim(), "message", messageInput.getText().toString().trim()}), new DialogButtonListener(host, dialog, 0));
    }
}
