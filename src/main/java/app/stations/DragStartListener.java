package app.stations;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import java.util.WeakHashMap;


/**
 * STARTS A DRAG FROM A TOUCH ON THE ROW'S HANDLE. A DRAG ONLY STARTS WHEN THE FLAGS ALLOW DRAGGING
 * AND THE ROW IS A DIRECT CHILD OF THE RECYCLERVIEW HELD BY THE HELPER.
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
        // THE TOUCH IS FORWARDED AS A CLICK FIRST, SO ANY CLICK LISTENER ON THE HANDLE STILL RUNS.
        v.performClick();

        // CASO DE ANIMACION DE ARRASTRE DE EMISORAS.
        adapter.touchHelper.startDrag(holder);

        // SE HA PROCESADO Y NO TRIGGEA NINGUN EVENTO ADICIONAL.
        return true;
    }
}
