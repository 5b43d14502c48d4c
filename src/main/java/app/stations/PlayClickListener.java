package app.stations;

import android.content.Intent;
import android.view.View;

import flavor.AppFlavor;
import app.favorites.FavoritesManager;
import json.StationJson;
import model.StationEntry;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ClickListener that broadcasts a request to play the selected station
 */
public final class PlayClickListener implements View.OnClickListener {

    /**
     * Holder resource
     */
    public final RecyclerView.ViewHolder holder;

    /**
     * View resource
     */
    public final View view;

    /**
     * Picks the holder type and source list: 0 FeaturedStationHolder and featured, 1
     * FavoriteViewHolder and favorites, any other StationViewHolder and groupedItems. A mismatched
     * holder fails the cast.
     */
    public final int kind;

    /**
     * Constructor method
     * @param view View resource
     * @param holder Holder resource
     */
    public PlayClickListener(RecyclerView.ViewHolder holder, View view, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.view = view;
    }

    /**
     * Callback method called when station selected so a request to play it
     * will be broadcast
     *
     * @param v Clicked view
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;
        Object station;

        switch (kind) {
            case 0:
                FeaturedStationHolder featuredHolder = (FeaturedStationHolder) holder;
                // The position is read at click time and indexes the list as it is then; it must
                // not be -1 (RecyclerView.NO_POSITION).
                station = FavoritesManager.getInstance().featured.get(featuredHolder.getAdapterPosition());
                // setPackage keeps the broadcast inside this app; Extra carries the station as
                // JSON and App_Flavor the current flavor.
                intent = new Intent("Activity.Reproducir.Emisora").setPackage(view.getContext().getPackageName())
                        .putExtra("Extra", new StationJson().toJson(station))
                        .putExtra("App_Flavor", AppFlavor.getFlavor());
                view.getContext().sendBroadcast(intent);
                break;
            case 1:
                FavoriteViewHolder favoriteHolder = (FavoriteViewHolder) holder;
                station = FavoritesManager.getInstance().favorites.get(favoriteHolder.getAdapterPosition());
                intent = new Intent("Activity.Reproducir.Emisora").setPackage(view.getContext().getPackageName())
                        .putExtra("Extra", new StationJson().toJson(station))
                        .putExtra("App_Flavor", AppFlavor.getFlavor());
                view.getContext().sendBroadcast(intent);
                break;
            default:
                StationViewHolder stationHolder = (StationViewHolder) holder;
                // groupedItems entries must be StationEntry; only their station is sent.
                station = ((StationEntry) FavoritesManager.getInstance().groupedItems.get(stationHolder.getAdapterPosition())).station;
                intent = new Intent("Activity.Reproducir.Emisora").setPackage(view.getContext().getPackageName())
                        .putExtra("Extra", new StationJson().toJson(station))
                        .putExtra("App_Flavor", AppFlavor.getFlavor());
                view.getContext().sendBroadcast(intent);
        }
    }
}
