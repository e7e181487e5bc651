package unnamed;

import android.content.DialogInterface;

/** Positive button of a confirm dialog: runs the confirmed action. */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Runnable action;

    public ConfirmClickListener(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.run();
    }
}
