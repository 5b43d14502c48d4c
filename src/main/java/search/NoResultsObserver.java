/*
 * Recomputes the visibility of the empty-results box from the adapter's item count each time the
 * whole data set changes. Kind 3 reads the station search screen's fields, and any other kind
 * reads the alarm search screen's fields.
 */
package search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradio.activities.ActivityBuscadorDespertador;

/**
 * Watches a search screen's results (kind 3: the station search; 4: the alarm's station search)
 * and shows the "no results" box, with its request button, while there are none.
 */
public final class NoResultsObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final Object activity;

    public NoResultsObserver(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        RecyclerView.Adapter adapter;
        LinearLayout emptyResults;
        if (kind == 3) {
            adapter = ((ActivityBuscador) activity).resultsAdapter;
            emptyResults = ((ActivityBuscador) activity).emptyResultsLayout;
        } else {
            adapter = ((ActivityBuscadorDespertador) activity).adapter;
            emptyResults = ((ActivityBuscadorDespertador) activity).emptyResultsLayout;
        }
        // Zero results show the box; any count above zero hides it with GONE, which also frees its
        // space.
        emptyResults.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
