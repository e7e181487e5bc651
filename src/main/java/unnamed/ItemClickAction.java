package unnamed;

import android.view.View;

/** Opens the draw of a tapped storefront tile: its task page when it has one, otherwise its issue page. */
public final class ItemClickAction implements View.OnClickListener {
    public final ResultsAdapter2 adapter;
    public final int kind;
    public final EntryInfo draw;

    public ItemClickAction(ResultsAdapter2 adapter, int kind, EntryInfo draw) {
        this.adapter = adapter;
        this.kind = kind;
        this.draw = draw;
    }

    @Override
    public final void onClick(View view) {
        StorefrontView storefront = adapter.presenter;
        String route = draw.taskNo != null && !draw.taskNo.isEmpty() ? "/tasks/" + draw.taskNo + "?issue=" + draw.issueNo : "/issues/" + draw.issueNo;
        storefront.session.showMessage(route);
    }
}
