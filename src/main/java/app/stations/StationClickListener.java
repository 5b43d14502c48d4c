package app.stations;

import android.content.Context;
import android.view.View;

import app.favorites.FavoritesManager;
import model.StationEntry;

/**
 * POSITION IS THE ADAPTER INDEX CAPTURED WHEN THE ROW WAS BOUND. ONLY THAT ROW IS REFRESHED AFTER
 * A TOGGLE.
 */
public final class StationClickListener implements View.OnClickListener
{
    // ATRIBUTOS DE INSTANCIA.
    public final Context context;
    public final StationEntry station;
    public final int position;

    // ADAPTADOR QUE CONTIENE LA EMISORA.
    public final StationListAdapter adapter;

    // CONSTRUCTOR PRINCIPAL CON PARAMETROS.
    public StationClickListener(StationListAdapter adapter, StationEntry station, Context context, int position)
    {
        this.adapter = adapter;
        this.station = station;
        this.context = context;
        this.position = position;
    }

    /**
     * THE FAVORITE IS TOGGLED BEFORE THE NOTIFICATION, SO THE ROW IS REDRAWN AFTER THE CHANGE HAS
     * BEEN MADE.
     */
    @Override
    public final void onClick(View view)
    {
        // CAMBIAR EL VALOR BOOLEANO DE FAVORITO DEL ARRAY EN RAM.
        FavoritesManager.getInstance().toggleFavorite(context, station.station);

        // NOTIFICAR CAMBIO DEL ELEMENTO AL ADAPTADOR.
        adapter.notifyItemChanged(position);
    }
}
