package unnamed;

import android.widget.ScrollView;

/** Scrolls a rebuilt page back to a saved position once it has been laid out. */
public final class ScrollRestoreTask implements Runnable {
    public final ScrollView scroll;
    public final int y;
    public final int kind;

    public ScrollRestoreTask(ScrollView scroll, int y, int kind) {
        this.scroll = scroll;
        this.y = y;
        this.kind = kind;
    }

    @Override
    public final void run() {
        scroll.scrollTo(0, Math.max(0, y));
    }
}
