package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over ResultItem rows; item ids are plain list positions.
 */
public final class ResultsAdapter2
extends BaseAdapter {
    public final ResultsPage presenter;
    public List items = new ArrayList();
    public String query = "";

    public ResultsAdapter2(ResultsPage presenter) {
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
        // Reuses a recycled ResultRowView when given one; the presenter fills it.
        ResultRowView row = view instanceof ResultRowView ? (ResultRowView) view : new ResultRowView(this.presenter);
        ResultItem item = (ResultItem) this.items.get(position);
        this.presenter.bind(row, item);
        // Set on every bind so a recycled row never points at its previous item.
        row.setOnClickListener(new ItemClickAction(this, 5, item));
        return row;
    }
}
