/*
 * Runs one of two actions on the MainActivity held by a CatalogueCache. Kind 0 clears focus on the
 * quantity input, hides the keyboard and navigates to the wallet section of the account page;
 * every other kind runs the activity's back handling.
 */
package unnamed;

import in.valrero.app.MainActivity;

public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final CatalogueCache host;

    public MainActivityRunnable(CatalogueCache host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The host's holder must be a MainActivity, or this cast throws
                // ClassCastException.
                MainActivity mainActivity = (MainActivity) this.host.holder;
                ClickOwner holder = mainActivity.eventView;
                holder.quantityInput.clearFocusAndHideKeyboard();
                mainActivity.navigateTo("/account#wallet", false);
                return;
            }
            case 1: {
                MainActivity mainActivity2 = (MainActivity) this.host.holder;
                int unused = MainActivity.NONE;
                mainActivity2.handleBack();
                return;
            }
            default: {
                MainActivity mainActivity3 = (MainActivity) this.host.holder;
                int unused = MainActivity.NONE;
                mainActivity3.handleBack();
                return;
            }
        }
    }
}
