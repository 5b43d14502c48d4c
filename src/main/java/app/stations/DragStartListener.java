package app.stations;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.touch.ItemTouchCallback;
import j1.g0_2;

import java.util.WeakHashMap;

import n0.b1_2;
import n0.i0_2;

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
        g0_2 touchHelper = adapter.touchHelper;

        // CALLBACK BASE DEL HELPER.
        ItemTouchCallback mCallback = touchHelper.m;

        // RECYCLERVIEW CONTROLADO POR EL HELPER.
        RecyclerView freshRecyclerView = touchHelper.r;

        // VALIDAR QUE EL CALLBACK NO SEA NULO.
        mCallback.getClass();

        // BANDERAS DE MOVIMIENTO DEL HOLDER.
        int flags = ItemTouchCallback.getMovementFlags(holder);

        // VALIDAR PROPIEDAD DE DIRECCION DE ITEM.
        WeakHashMap weakHashMap = b1_2.a;
        int absoluteDirection = i0_2.d(freshRecyclerView);

        // CONVERTIR BANDERAS RELATIVAS (INICIO Y FIN) A DIRECCIONES ABSOLUTAS SEGUN LA DIRECCION DEL LAYOUT.
        int relevantFlags;
        // THE MASK TAKES THE SAME TWO BITS IN EACH OF THE THREE LOW BYTES. FOR 0X10: LTR GIVES
        // 0X10 >> 2 = 0X04, AND RTL GIVES 0X10 >> 1 = 0X08. FOR 0X20: LTR GIVES 0X08, AND RTL
        // GIVES 0X04. SO THE TWO RELATIVE FLAGS SWAP RESULTS WHEN THE LAYOUT DIRECTION FLIPS.
        if ((relevantFlags = (flags & 0x303030)) != 0)
        {
            flags &= ~ relevantFlags;
            if (absoluteDirection == RecyclerView.LAYOUT_DIRECTION_LTR)
            {
                // STICK TO START (VALUE OF END)
                flags |= relevantFlags >> 2;
            }
            else
            {
                // STICK TO END (VALUE OF START)
                flags |= (relevantFlags >> 1) & ~ 0x303030;
                // STICK TO START (VALUE OF END)
                flags |= ((relevantFlags >> 1) & 0x303030) >> 2;
            }
        }

        // VALIDAR QUE EL ELEMENTO PUEDA SELECCIONARSE.
        if ((0xff0000 & flags) == 0)
        {
            // BOTH FAILURE CASES ONLY LOG AND STILL RETURN TRUE, SO THE TOUCH IS CONSUMED WITHOUT
            // A DRAG.
            Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
        }
        else if (holder.G.getParent() != touchHelper.r)
        {
            Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of "+
                    "the RecyclerView which is controlled by this ItemTouchHelper.");
        }
        else
        {
            // TRACKER DE VELOCIDAD DE MOVIMIENTO.
            if (touchHelper.t != null)
            {
                // ANY EARLIER TRACKER IS RETURNED TO THE POOL BEFORE A NEW ONE IS TAKEN.
                touchHelper.t.recycle();
            }
            touchHelper.t = VelocityTracker.obtain();

            // VALORES PREDETERMINADOS PARA LA BANDERA DE REINICIO.
            touchHelper.i = 0.0F;
            touchHelper.h = 0.0F;
            touchHelper.r(holder, 2);
        }

        // SE HA PROCESADO Y NO TRIGGEA NINGUN EVENTO ADICIONAL.
        return true;
    }
}
