/*
 * Handles a click in one of two ways chosen by mode: mode 0 opens an account route built from
 * args[3], and any other mode applies args[0] as the filter and reloads the draw grid.
 */
package unnamed;

import android.view.View;

public final class RouteClickListener implements View.OnClickListener {
    public final int mode;
    public final String[] args;
    public final StorefrontView screen;

    public RouteClickListener(StorefrontView screen, String[] args, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.args = args;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        String[] args = this.args;
        StorefrontView screen = this.screen;
        switch (mode) {
            case 0:
                // Mode 0 needs at least four arguments, or args[3] throws
                // ArrayIndexOutOfBoundsException.
                screen.session.showMessage("/account#" + args[3]);
                return;
            default:
                screen.selectedFilter = args[0];
                // The grid is moved back to its first item before the reload, so the new filter's
                // results are shown from the top.
                screen.drawGrid.setSelection(0);
                screen.loadDraws(false);
                return;
        }
    }
}
