package app.stations;

import android.content.Context;
import android.view.View;

import app.favorites.FavoritesManager;
import model.StationEntry;

/**
 * Position is the adapter index captured when the row was bound. Only that row is refreshed after
 * a toggle.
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
     * The favorite is toggled before the notification, so the row is redrawn after the change has
     * been made.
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
