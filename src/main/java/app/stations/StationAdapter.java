package app.stations;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringUtils;

import diff.ItemDiffCallback;
import filter.StationFilter;
import images.ImageLoader;
import model.Station;
import model.StationList;
import brivorio.miradiomx.R;
import androidx.recyclerview.widget.ListAdapter;
import theme.ThemeUtils;

/**
 * Adapter class for a station's list view
 */
public final class StationAdapter extends ListAdapter<Station, RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full list of provided stations
     */
    public final StationList originalStations;

    /**
     * Listener for detected events
     */
    public final StationListener listener;

    /**
     * Filtered list of provided stations
     */
    public StationList stations;

    /**
     * Constructor method
     *
     * @param stations List of provided stations
     * @param listener Listener for detected events
     */
    public StationAdapter(StationList stations, StationListener listener) {
        super(new ItemDiffCallback());
        this.listener = listener;
        this.originalStations = stations;
        // Both fields start as the same list; getItemCount and binding read stations, so the two
        // differ only once stations is reassigned.
        this.stations = stations;
        // The list goes to the base adapter, which compares items with ItemDiffCallback.
        submitList(this.stations);
    }

    /**
     * Called when RecyclerView needs a new view
     *
     * @param parent Parent view
     * @param viewType View type
     *
     * @return StationHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.card_fila_emisora_busqueda, parent, false);

        // The card color is only applied on API 21 and up; older versions keep the layout's color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CardView cardView = viewItem.findViewById(R.id.card_fila_emisora_busqueda);
            cardView.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(parent.getContext().getApplicationContext()));
        }

        return new StationHolder(this, viewItem);
    }

    /**
     * Called by RecyclerView to display the data at the specified position of the Adapter.
     *
     * @param viewHolder StationHolder
     * @param position Holder's position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StationHolder holder = (StationHolder) viewHolder;

        // Position indexes the filtered list, not originalStations, and its items must be Station.
        Station station = (Station) stations.get(position);

        String stationName = station.name;
        holder.nameView.setText(stationName);

        String stationComment = station.comment;
        holder.commentView.setText(stationComment);
        // A TextView marquee only scrolls while the view is selected.
        holder.commentView.setSelected(true);

        String stationPlace = station.place;

        stationPlace = StringUtils.capitalizeFully(stationPlace,
                '.',
                ',',
                ' ',
                '/',
                '\u00bf',
                '\u00A1',
                '-',
                '(');

        holder.whereView.setText(stationPlace);

        // Loads with the application context.
        ImageLoader.getInstance(holder.itemView.getContext().getApplicationContext()).load(station.getLogoUrl(), holder.logoView, 20);
    }

    /**
     * Returns the total number of items in the data set held by the adapter
     *
     * @return The total number of items in this adapter
     */
    @Override
    public int getItemCount() {
        // Must count the same list onBindViewHolder indexes, or positions would run past its end.
        return stations.size();
    }

    /**
     * Returns filter used for stations
     *
     * @return StationFilter
     */
    @Override
    public Filter getFilter() {
        // Each call builds a new filter bound to this adapter.
        return new StationFilter(StationAdapter.this);
    }
}
