package app.stations;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.favorites.FavoritesManager;
import model.StationEntry;
import settings.Settings;

import java.util.ArrayList;

/**
 * Rule kept by this listener: a group with stations stored in children is collapsed, and a group
 * with empty children has its stations in the list right after it. A click first collapses the
 * first expanded group. If the clicked group was collapsed, it is then expanded.
 */
public final class GroupToggleListener implements View.OnClickListener
{
    // ATRIBUTOS DE INSTANCIA.
    public final ArrayList<StationEntry> list;
    public final Context context;
    public final StationEntry group;

    // CONSTRUCTOR PRINCIPAL CON PARAMETROS.
    public GroupToggleListener(StationEntry group, ArrayList<StationEntry> list, Context context)
    {
        this.group = group;
        this.list = list;
        this.context = context;
    }

    @Override
    public final void onClick(View v)
    {
        // VALIDACION PARA DETERMINAR SI LA AGRUPACION ESTA COLAPSADO O EXPANDIDA.
        boolean isCollapsable = (group.children.size() > 0);

        // INDICE DE REFERENCIA INICIALIZADO PARA POSICION FIJA (NINGUNO).
        int presetPosition = 0;

        // CANTIDAD DE ELEMENTOS ELIMINADOS.
        int deletedItems = 0;

        // HAY UNA AGRUPACION EXPANDIDA.
        boolean expanded = false;

        // BUSCAR EL PRIMER ELEMENTO SIN HIJOS GUARDADOS (AGRUPACION EXPANDIDA).
        for (StationEntry genericElement : list)
        {
            // Only the first entry with empty children and a station next is collapsed. So at most one group stays
            // expanded, provided that was already true before the click.
            if (genericElement.children.size() == 0 && (list.size() > (list.indexOf(genericElement) + 1))
                    && (list.get(list.indexOf(genericElement) + 1).type == 1))
            {
                // INICIALIZAR LA LISTA DE ITEMS HIJOS.
                genericElement.children = new ArrayList<>();

                // COLECTAR ELEMENTOS Y PREPARAR INDICE DE REFERENCIA.
                while ((list.size() > (list.indexOf(genericElement) + 1)) && (list.get(list.indexOf(genericElement) + 1).type == 1))
                {
                    // Each entry is removed at the index right after the group, so the stations
                    // are taken in order until a non-station entry or the end of the list.
                    // deletedItems counts them for the removal notice.
                    genericElement.children.add(list.remove(list.indexOf(genericElement) + 1));
                    deletedItems++;
                }

                presetPosition = list.indexOf(genericElement) + 1;
                expanded = true;
                // The loop breaks right after changing the list, so the for-each iterator is never
                // advanced again. Advancing it would throw ConcurrentModificationException.
                break;
            }
        }

        // INDICE DE REFERENCIA EN GENERAL.
        int absolutePosition = list.indexOf(group);

        // DETERMINAR SI SE COLAPSA O EXPANDE A LA VEZ.
        int itemCount;
        // absolutePosition is read after the collapse, so it already accounts for the removed
        // rows. Example: in [g1, s, s, g2], g1 is expanded and g2 holds 3 stations. Clicking g2
        // collapses g1 (deletedItems 2, presetPosition 1). Then g2 sits at index 1, its stations
        // go to 2..4, and itemCount is 3. If the clicked group was expanded, the loop has already
        // collapsed it, so only the removal is reported.
        if (!isCollapsable)
        {
            // SE TRATA DE UNA COLAPSACION: NOTIFICAR ELEMENTOS ELIMINADOS.
            StationListAdapter elementAdapter = FavoritesManager.getInstance().adapterGroups;
            // Without an adapter the list is still changed; only the notifications are skipped.
            if (elementAdapter != null)
            {
                elementAdapter.notifyItemChanged(presetPosition - 1);
                FavoritesManager.getInstance().adapterGroups.notifyItemRangeRemoved(presetPosition, deletedItems);
            }
        }
        else
        {
            // AGREGAR EMISORAS RELACIONADAS AL ARRAY PRINCIPAL.
            int currentPosition = absolutePosition + 1;
            // Stations are inserted right after the group in their stored order. Children are then
            // cleared so the group reads as expanded.
            int tempindex = currentPosition;
            for (StationEntry genericStation : group.children)
            {
                list.add(tempindex, genericStation);
                tempindex++;
            }

            // LIMPIAR LISTA DE ELEMENTOS TEMPORALES.
            group.children.clear();
            // This equals the number of stations inserted. For example, absolutePosition 1 with 3
            // children gives tempindex 5, and 5 - 1 - 1 = 3.
            itemCount = tempindex - absolutePosition - 1;

            // COMPROBAR SI SE USARA LA LOGICA DE PRESERVAR ELEMENTO VISIBLE EN CASO DE QUE HUBIESE UNA AGRUPACION MAS EXPANDIDA.
            if (expanded)
            {
                // GENERAR REFERENCIA DE ELEMENTO AL ADAPTADOR GENERAL DE AGRUPACIONES.
                StationListAdapter elementAdapter = FavoritesManager.getInstance().adapterGroups;

                // SI ESTA EN NULL NO NOTIFICAR CAMBIOS.
                if (elementAdapter != null)
                {
                    // ACTUALIZACION Y LIMPIEZA EN LA POSICION DEL ELEMENTO QUE ESTA MOSTRANDO EMISORAS.
                    elementAdapter.notifyItemChanged(presetPosition - 1);
                    FavoritesManager.getInstance().adapterGroups.notifyItemRangeRemoved(presetPosition, deletedItems);
                }

                // ACTUALIZAR RV DE AGRUPACIONES.
                elementAdapter = FavoritesManager.getInstance().adapterGroups;
                if (elementAdapter != null)
                {
                    elementAdapter.notifyItemChanged(currentPosition - 1);
                    FavoritesManager.getInstance().adapterGroups.notifyItemRangeInserted(currentPosition, itemCount);
                }
            }
            else
            {
                // NOTIFICAR ELEMENTOS INSERTADOS.
                // ESTADO DE REFERENCIA AL ADAPTADOR GENERAL.
                StationListAdapter elementAdapter = FavoritesManager.getInstance().adapterGroups;

                // VALIDAR QUE EXISTA EL ADAPTADOR.
                if (elementAdapter != null)
                {
                    FavoritesManager.getInstance().adapterGroups.notifyItemChanged(currentPosition - 1);
                    FavoritesManager.getInstance().adapterGroups.notifyItemRangeInserted(currentPosition, itemCount);
                }
            }
        }

        // POSICION DE LA AGRUPACION PARA EL SCROLL.
        int lastPosition = absolutePosition;

        // FIJAR OBJETO LINEAR O GRID PARA REALIZAR EL SCROLL AUTOMATICO AL PRESIONAR EL BOTON.
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        LinearLayoutManager ALTERNATIVE_ACTIVE_VIEW;
        if (Settings.getInstance().isGridMode(context))
        {
            ALTERNATIVE_ACTIVE_VIEW = favoritesManager.gridLayoutAlt;
        }
        else
        {
            ALTERNATIVE_ACTIVE_VIEW = favoritesManager.linearLayoutAlt;
        }

        // LOGICA DE SCROLL AUTOMATICO PARA ELEMENTOS TIPO AGRUPACION.
        if (ALTERNATIVE_ACTIVE_VIEW != null)
        {
            // An offset of 0 puts the group row at the top edge, so any stations just expanded
            // appear below it.
            ALTERNATIVE_ACTIVE_VIEW.scrollToPositionWithOffset(lastPosition, 0);
        }
    }
}
