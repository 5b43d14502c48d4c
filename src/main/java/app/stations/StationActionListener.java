package app.stations;

import android.content.Context;
import android.view.View;

import app.favorites.FavoritesManager;
import model.Station;

/**
 * Class to handle station bookmark actions
 */
public final class StationActionListener implements View.OnClickListener {

    /**
     * Context from adapter view
     */
    public final Context context;

    /**
     * Station on which action was commenced
     */
    public final Station station;

    public final int action;

    /**
     * Constructor method
     *
     * @param station Station on which action was commenced
     * @param context Context from adapter view
     */
    public StationActionListener(Station station, Context context, int action) {
        this.action = action;
        this.station = station;
        this.context = context;
    }

    /**
     * Called when a view has been clicked
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Both branches toggle the favorite, so every action value has the same effect.
        switch (action) {
            case 0:
                FavoritesManager.getInstance().toggleFavorite(context, station);
                break;
            default:
                FavoritesManager.getInstance().toggleFavorite(context, station);
        }
    }
}
