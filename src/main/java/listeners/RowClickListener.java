/*
 * Looks up the tapped row's position at click time. It passes the station at that position in the
 * adapter's current, possibly filtered, list to the adapter's listener.
 */
package listeners;

import android.view.View;

import app.stations.StationHolder;

/**
 * A tap on a search result hands its station to the adapter's listener.
 */
public final class RowClickListener implements View.OnClickListener {
    public final StationHolder holder;

    public RowClickListener(StationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition is -1 while the row is being removed or the data reset, and such taps
        // are ignored.
        if (position >= 0) {
            holder.adapter.listener.onStationSelected(holder.adapter.stations.get(position));
        }
    }
}
