package unnamed;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.json.JSONObject;

/** A list page kept for a quick return: its views, buttons, account and header label. */
public final class CachedScreen {
    public final ArrayList<View> views;
    public final ArrayList<Button> buttons;
    public final JSONObject account;
    public final String sessionKey;
    public final String headerTitle;
    public final long savedAt = System.currentTimeMillis();

    public CachedScreen(ArrayList<View> views, ArrayList<Button> buttons, JSONObject account, String sessionKey, String headerTitle) {
        this.views = views;
        this.buttons = buttons;
        this.account = account;
        this.sessionKey = sessionKey;
        this.headerTitle = headerTitle;
    }
}
