package unnamed;

import android.widget.TextView;

/** Auto-size state of a text view; type 0 means the text size is not adjusted. */
public final class AutoSizeHelper {
    public final TextView textView;
    public int autoSizeTextType = 0;

    public AutoSizeHelper(TextView textView) {
        this.textView = textView;
    }
}
