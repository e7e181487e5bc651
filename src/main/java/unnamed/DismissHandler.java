/*
 * Reacts to a dialog closing in one of two ways chosen by kind: kind 0 resets an AccountScreen's
 * form state, and any other kind clears an ImageView and recycles its bitmap.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final View target;
    public final Object payload;

    public DismissHandler(View target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                AccountScreen view = (AccountScreen) target;
                AlertDialog alertDialog = (AlertDialog) payload;
                // Resets only if the dismissed dialog is still the screen's current form dialog,
                // so a newer dialog opened in the meantime keeps its state.
                if (view.formDialog == alertDialog) {
                    view.formDialog = null;
                    view.formStatusView = null;
                    view.formKind = "";
                }
                break;
            }

            default: {
                ImageView view = (ImageView) target;
                Bitmap bitmap = (Bitmap) payload;
                // The drawable is removed before recycling so the view does not go on drawing a
                // recycled bitmap.
                view.setImageDrawable(null);
                if (bitmap != null) bitmap.recycle();
                break;
            }
        }
    }
}
