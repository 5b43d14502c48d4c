/*
 * Sends both typed and submitted text to the adapter's Filter, which filters off the main thread
 * and publishes back on it. Each new query supersedes one that hasn't run yet.
 */
package search;

import androidx.appcompat.widget.SearchView;

import app.stations.StationAdapter;
import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradio.activities.ActivityBuscadorDespertador;

/**
 * Filters a search screen's results as the query is typed (kind 8: the station search; otherwise
 * the alarm's station search).
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final Object activity;

    public SearchQueryListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public SearchQueryListener(ActivityBuscadorDespertador activity) {
        // Kind 4 isn't 8, so this constructor always targets the alarm search screen's adapter.
        this(4, activity);
    }

    /**
     * Kind 8 picks the station search screen; any other kind is cast to
     * ActivityBuscadorDespertador.
     */
    private StationAdapter adapter() {
        return kind == 8 ? ((ActivityBuscador) activity).resultsAdapter : ((ActivityBuscadorDespertador) activity).adapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        adapter().getFilter().filter(query);
        // Returning true marks the submit as handled, so the SearchView doesn't run its default
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter().getFilter().filter(newText);
        return true;
    }
}
