package app.stations;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import java.util.WeakHashMap;


/**
 * Starts a drag from a touch on the row's handle. A drag only starts when the flags allow dragging
 * and the row is a direct child of the RecyclerView held by the helper.
 */
public final class DragStartListener implements View.OnTouchListener
{
    // ATRIBUTOS DE INSTANCIA.
    public final FavoriteListAdapter adapter;
    public final FavoriteViewHolder holder;

    // CONSTRUCTOR PRINCIPAL CON PARAMETROS.
    public DragStartListener(FavoriteListAdapter adapter, FavoriteViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // The touch is forwarded as a click first, so any click listener on the handle still runs.
        v.performClick();

        // CASO DE ANIMACION DE ARRASTRE DE EMISORAS.
        adapter.touchHelper.startDrag(holder);

        // SE HA PROCESADO Y NO TRIGGEA NINGUN EVENTO ADICIONAL.
        return true;
    }
}
