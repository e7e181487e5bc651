/*
 * Reacts to an ApiResponse for a dialog shown on AccountScreen. It hands the response to the
 * owner's checkResponse, dismisses the dialog, then navigates the owner to its current route.
 */
package unnamed;

import android.app.AlertDialog;

public final class DialogButtonListener implements ApiCall {
    public final AlertDialog dialog;
    public final AccountScreen owner;
    public final int mode;

    public DialogButtonListener(AccountScreen owner, AlertDialog dialog, int mode) { this.mode = mode; this.owner = owner; this.dialog = dialog; }

    @Override
    public final void handle(ApiResponse response) {
        AccountScreen dialogButtonListener = owner;
        // Every mode value, including ones other than 0 and 1, runs the same sequence. The dismiss
        // comes only after checkResponse returns, so if that call throws, the dialog stays open
        // and no navigation happens.
        switch (mode) {
            case 0:
                dialogButtonListener.checkResponse(response);
                dialog.dismiss();
                dialogButtonListener.navigateTo(dialogButtonListener.currentRoute);
                break;
            case 1:
                dialogButtonListener.checkResponse(response);
                dialog.dismiss();
                dialogButtonListener.navigateTo(dialogButtonListener.currentRoute);
                break;
            default:
                dialogButtonListener.checkResponse(response);
                dialog.dismiss();
                dialogButtonListener.navigateTo(dialogButtonListener.currentRoute);
                break;
        }
    }
}
