/*
 * Filters a StationAdapter by name. performFiltering builds a new list from the adapter's
 * originalStations, and publishResults swaps it into adapter.stations and refreshes the whole
 * list. originalStations stays intact for the next query.
 */
package filter;

import android.widget.Filter;

import java.text.Normalizer;
import java.util.Locale;

import app.stations.StationAdapter;
import model.Station;
import model.StationList;

/**
 * Keeps the stations whose name contains the query, ignoring case and accents.
 */
public final class StationFilter extends Filter {
    public final StationAdapter adapter;

    public StationFilter(StationAdapter adapter) {
        this.adapter = adapter;
    }

    private static String plain(String text) {
        // NFD splits "é" into "e" plus a combining mark and \p{M} removes the mark, so "Éxito" and
        // "exito" both become "exito"; null becomes "".
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // An empty or all-space query matches every station, because every string contains "".
        String query = plain(constraint == null ? "" : constraint.toString().trim());
        StationList found = new StationList();
        for (Station station : adapter.originalStations) {
            if (plain(station.name).contains(query)) found.add(station);
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.stations = (StationList) results.values;
        // notifyDataSetChanged also reaches every AdapterDataObserver's onChanged, such as
        // NoResultsObserver's.
        adapter.notifyDataSetChanged();
    }
}
