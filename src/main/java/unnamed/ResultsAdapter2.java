/*
 * Feeds StorefrontView's draw list: items holds EntryInfo elements, and each row is a DrawCardView
 * that the presenter binds. Rows are reused when the ListView offers one, and each bind attaches a
 * fresh click action carrying that row's item.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the storefront's draw tiles; item ids are plain list positions.
 */
public final class ResultsAdapter2
extends BaseAdapter {
    public final StorefrontView presenter;
    /**
     * getView casts every element to EntryInfo, so only EntryInfo objects may be stored here.
     */
    public List items = new ArrayList();
    public String query = "";

    public ResultsAdapter2(StorefrontView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled DrawCardView when given one; the presenter fills it.
        DrawCardView row = view instanceof DrawCardView ? (DrawCardView) view : new DrawCardView(this.presenter);
        EntryInfo item = (EntryInfo) this.items.get(position);
        this.presenter.bindDrawCard(row, item);
        // Set again on each bind so that a recycled row acts on its current item, not the previous
        // one.
        row.setOnClickListener(new ItemClickAction(this, 5, item));
        return row;
    }
}
