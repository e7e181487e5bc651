package unnamed;

import android.view.View;

/**
 * Click listener that runs a stored Runnable; the kind only tells instances apart.
 */
public final class RunnableClickListener implements View.OnClickListener {
    public final int kind;
    public final Runnable action;

    public RunnableClickListener(Runnable runnable, int i) {
        this.kind = i;
        this.action = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every kind, including any value above 5, runs the same action, so the listener's effect
        // does not depend on kind.
        switch (this.kind) {
            case 0:
                this.action.run();
                return;
            case 1:
                this.action.run();
                return;
            case 2:
                this.action.run();
                return;
            case 3:
                this.action.run();
                return;
            case 4:
                this.action.run();
                return;
            case 5:
                this.action.run();
                return;
            default:
                this.action.run();
                return;
        }
    }
}
