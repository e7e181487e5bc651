package unnamed;

import android.view.View;

import in.valrero.app.MainActivity;

/**
 * Click on the event page's previous-result row (kind 2): opens the draw history of the shown
 * event's task. Nothing happens before an event has loaded.
 */
public final class ScopedClickListener implements View.OnClickListener {
    public final ClickOwner owner;
    public final int kind;
    public final CatalogueCache session;

    public ScopedClickListener(ClickOwner owner, int kind, CatalogueCache session) {
        this.owner = owner;
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void onClick(View view) {
        NativeDrawDetail event = this.owner.event;
        if (event == null || this.owner.released) {
            return;
        }
        ((MainActivity) this.session.holder).handleLink("/draw-history?task=" + event.terms.taskNo);
    }
}
