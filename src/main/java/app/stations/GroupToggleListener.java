package app.stations;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.favorites.FavoritesManager;
import model.StationEntry;
import settings.Settings;

import java.util.ArrayList;

/**
 * RULE KEPT BY THIS LISTENER: A GROUP WITH STATIONS STORED IN CHILDREN IS COLLAPSED, AND A GROUP
 * WITH EMPTY CHILDREN HAS ITS STATIONS IN THE LIST RIGHT AFTER IT. A CLICK FIRST COLLAPSES THE
 * FIRST EXPANDED GROUP. IF THE CLICKED GROUP WAS COLLAPSED, IT IS THEN EXPANDED.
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
            // ONLY THE FIRST ENTRY WITH EMPTY CHILDREN AND A STATION NEXT IS COLLAPSED. SO AT MOST ONE GROUP STAYS
            // EXPANDED, PROVIDED THAT WAS ALREADY TRUE BEFORE THE CLICK.
            if (genericElement.children.size() == 0 && (list.size() > (list.indexOf(genericElement) + 1))
                    && (list.get(list.indexOf(genericElement) + 1).type == 1))
            {
                // INICIALIZAR LA LISTA DE ITEMS HIJOS.
                genericElement.children = new ArrayList<>();

                // COLECTAR ELEMENTOS Y PREPARAR INDICE DE REFERENCIA.
                while ((list.size() > (list.indexOf(genericElement) + 1)) && (list.get(list.indexOf(genericElement) + 1).type == 1))
                {
                    // EACH ENTRY IS REMOVED AT THE INDEX RIGHT AFTER THE GROUP, SO THE STATIONS
                    // ARE TAKEN IN ORDER UNTIL A NON-STATION ENTRY OR THE END OF THE LIST.
                    // DELETEDITEMS COUNTS THEM FOR THE REMOVAL NOTICE.
                    genericElement.children.add(list.remove(list.indexOf(genericElement) + 1));
                    deletedItems++;
                }

                presetPosition = list.indexOf(genericElement) + 1;
                expanded = true;
                // THE LOOP BREAKS RIGHT AFTER CHANGING THE LIST, SO THE FOR-EACH ITERATOR IS NEVER
                // ADVANCED AGAIN. ADVANCING IT WOULD THROW CONCURRENTMODIFICATIONEXCEPTION.
                break;
            }
        }

        // INDICE DE REFERENCIA EN GENERAL.
        int absolutePosition = list.indexOf(group);

        // DETERMINAR SI SE COLAPSA O EXPANDE A LA VEZ.
        int itemCount;
        // ABSOLUTEPOSITION IS READ AFTER THE COLLAPSE, SO IT ALREADY ACCOUNTS FOR THE REMOVED
        // ROWS. EXAMPLE: IN [G1, S, S, G2], G1 IS EXPANDED AND G2 HOLDS 3 STATIONS. CLICKING G2
        // COLLAPSES G1 (DELETEDITEMS 2, PRESETPOSITION 1). G2 THEN SITS AT INDEX 1, ITS STATIONS
        // GO TO 2..4, AND ITEMCOUNT IS 3. IF THE CLICKED GROUP WAS EXPANDED, THE LOOP HAS ALREADY
        // COLLAPSED IT, SO ONLY THE REMOVAL IS REPORTED.
        if (!isCollapsable)
        {
            // SE TRATA DE UNA COLAPSACION: NOTIFICAR ELEMENTOS ELIMINADOS.
            StationListAdapter elementAdapter = FavoritesManager.getInstance().adapterGroups;
            // WITHOUT AN ADAPTER THE LIST IS STILL CHANGED; ONLY THE NOTIFICATIONS ARE SKIPPED.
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
            // STATIONS ARE INSERTED RIGHT AFTER THE GROUP IN THEIR STORED ORDER. CHILDREN ARE THEN
            // CLEARED SO THE GROUP READS AS EXPANDED.
            int tempindex = currentPosition;
            for (StationEntry genericStation : group.children)
            {
                list.add(tempindex, genericStation);
                tempindex++;
            }

            // LIMPIAR LISTA DE ELEMENTOS TEMPORALES.
            group.children.clear();
            // THIS EQUALS THE NUMBER OF STATIONS INSERTED. FOR EXAMPLE, ABSOLUTEPOSITION 1 WITH 3
            // CHILDREN GIVES TEMPINDEX 5, AND 5 - 1 - 1 = 3.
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
            // AN OFFSET OF 0 PUTS THE GROUP ROW AT THE TOP EDGE, SO ANY STATIONS JUST EXPANDED
            // APPEAR BELOW IT.
            ALTERNATIVE_ACTIVE_VIEW.scrollToPositionWithOffset(lastPosition, 0);
        }
    }
}
