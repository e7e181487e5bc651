package unnamed;

import android.widget.Button;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Checkpoint of the account page taken before an off-screen rebuild: the views, buttons, signed-in
 * account and scroll offset shown at that moment, and the account key they belong to.
 */
public final class SavedScreen {
    public final Object content;
    public final Object title;
    public final Object status;
    public final Object account;
    public final ArrayList<Button> buttons;
    public final HashSet<Button> disabled;
    public final String owner;
    public final int scrollY;

    public SavedScreen(AccountScreen screen) {
        content = screen.contentLayout;
        title = screen.titleView;
        status = screen.statusView;
        account = screen.userAccount;
        buttons = new ArrayList<>(screen.actionButtons);
        disabled = new HashSet<>(screen.disabledButtons);
        owner = screen.sessionToken.accountKey();
        scrollY = screen.scrollView.getScrollY();
    }
}
