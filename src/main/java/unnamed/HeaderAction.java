package unnamed;

import in.valrero.app.MainActivity;

/** Account header button: kind 1 goes back, kind 2 (the logo) opens the home page. */
public final class HeaderAction implements Runnable {
    public final CheckoutHelper session;
    public final int kind;

    public HeaderAction(CheckoutHelper session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((MainActivity) session.target).handleBack();
        } else {
            session.navigateTo("/");
        }
    }
}
