package app.stations;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsHelper;
import app.favorites.FavoritesManager;
import images.ImageLoader;
import model.Station;
import model.StationEntry;
import settings.Settings;
import theme.ThemeUtils;

import brivorio.miradiomx.R;

/**
 * One adapter class serves two lists, chosen once by the mode given to the constructor. Mode 0
 * shows the featured stations. Any other mode shows the grouped list, where group rows and station
 * rows are mixed. The mode is final, so showing the other list needs a new adapter.
 */
public final class StationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    // ATRIBUTOS DE INSTANCIA.
    public final int viewType;

    // CONSTRUCTOR PRINCIPAL CON PARAMETROS.
    public StationListAdapter(int viewType)
    {
        this.viewType = viewType;
    }

    // METODO AUXILIAR - ASIGNA CONTENIDO LOGICO Y CONFIGURA CONTROLES VISUALES.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // CASOS SEGUN TIPO DE ITEM.
        switch (this.viewType)
        {
            // Mode 0 binds featured stations. There is no try block in this branch, so a wrong
            // holder class or an index past the end of the featured list throws to the caller.
            case 0:
                // CARGA DE EMISORA FAVORITA SEGUN POSICION ACTUAL.
                FeaturedStationHolder featuredStationHolder = (FeaturedStationHolder) holder;
                // Position indexes the featured list directly, and the row count is that same
                // list's size. The list must not change between a count and a bind unless the
                // adapter is notified.
                Station station = FavoritesManager.getInstance().featured.get(position);

                // CONTEXTO DE APLICACION.
                Context context = featuredStationHolder.itemView.getContext().getApplicationContext();

                // NOMBRE DE EMISORA.
                String tempNombre = station.name;
                featuredStationHolder.nameView.setText(tempNombre);

                // COMENTARIOS DE EMISORA.
                String tempComentarios = station.comment;
                featuredStationHolder.commentView.setText(tempComentarios);
                // A TextView must be selected before a marquee can scroll, so a long comment can
                // move instead of staying cut off.
                featuredStationHolder.commentView.setSelected(true);

                // LOGOTIPO DE EMISORA.
                ImageLoader.getInstance(context).load(station.getLogoUrl(), featuredStationHolder.logoView, 20);

                // IMAGEN BANDERA DE FAVORITO Y SUS COLORES.
                if (FavoritesManager.getInstance().featured.get(position).favorite)
                {
                    // Both the image and the tint are set in each branch because holders are
                    // reused. Setting only one of them would leave the previous station's look on
                    // the row.
                    featuredStationHolder.favoriteView.setImageResource(R.drawable.ic_vector_card_favorito);
                    featuredStationHolder.favoriteView.setColorFilter(ThemeUtils.getFavoriteOnColor(context), PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    featuredStationHolder.favoriteView.setImageResource(R.drawable.ic_vector_card_favorito_off);
                    featuredStationHolder.favoriteView.setColorFilter(ThemeUtils.getFavoriteOffColor(context), PorterDuff.Mode.SRC_ATOP);
                }

                // COLOR DE EMISORA SELECCIONADA (CONTROLES TEXTO).
                if (FavoritesManager.getInstance().featured.get(position).selected)
                {
                    // Selected text colors by theme: dark with alternate uses the favorite-off
                    // color, dark alone uses the icon color, light with alternate uses the
                    // favorite-on color, and light alone uses highlight for the name and accent
                    // for the comment. That last case is the only one where the name and comment
                    // differ.
                    if (ThemeUtils.isDarkTheme(context))
                    {
                        if (ThemeUtils.isAlternateTheme(context))
                        {
                            featuredStationHolder.nameView.setTextColor(ThemeUtils.getFavoriteOffColor(context));
                            featuredStationHolder.commentView.setTextColor(ThemeUtils.getFavoriteOffColor(context));
                        }
                        else
                        {
                            featuredStationHolder.nameView.setTextColor(ThemeUtils.getIconColor(context));
                            featuredStationHolder.commentView.setTextColor(ThemeUtils.getIconColor(context));
                        }
                    }
                    else
                    {
                        if (ThemeUtils.isAlternateTheme(context))
                        {
                            featuredStationHolder.nameView.setTextColor(ThemeUtils.getFavoriteOnColor(context));
                            featuredStationHolder.commentView.setTextColor(ThemeUtils.getFavoriteOnColor(context));
                        }
                        else
                        {
                            featuredStationHolder.nameView.setTextColor(ThemeUtils.getHighlightColor(context));
                            featuredStationHolder.commentView.setTextColor(ThemeUtils.getAccentColor(context));
                        }
                    }
                }
                else
                {
                    // Unselected rows are reset explicitly, so a reused holder drops the selected
                    // colors of its previous station.
                    featuredStationHolder.nameView.setTextColor(ThemeUtils.getTitleColor(context));
                    featuredStationHolder.commentView.setTextColor(ThemeUtils.getSubtitleColor(context));
                }

                // IMAGEN DE ECUALIZADOR.
                AnimationDrawable animECUALIZADOR = (AnimationDrawable) featuredStationHolder.equalizerView.getDrawable();
                // The image drawable must be an AnimationDrawable, or the cast above throws. The
                // animation is stopped when the station is not playing, so a recycled row does not
                // keep animating. Invisible, not gone, keeps the icon's space, so the row does not
                // shift when playback starts or stops.
                if (FavoritesManager.getInstance().featured.get(position).playing)
                {
                    animECUALIZADOR.start();
                    featuredStationHolder.equalizerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    animECUALIZADOR.stop();
                    featuredStationHolder.equalizerView.setVisibility(View.INVISIBLE);
                }

                // EVENTO CLICK - TOGGLE FAVORITO ACTUAL.
                featuredStationHolder.favoriteView.setOnClickListener(new StationActionListener(station, context, 0));
                break;
            // Every mode other than 0 binds from the grouped list. Any exception here is reported
            // and logged instead of thrown, so a failing row keeps whatever it showed before.
            default:
                try
                {
                    // CONTEXTO DINAMICO DE APLICACION Y ELEMENTO ACTUAL DEL ARRAY.
                    Context contextStation = holder.itemView.getContext().getApplicationContext();
                    // The entry type decides the row kind: 0 is a group, 1 is a station. The
                    // holder cast below only succeeds when the holder was created for the same
                    // type that getItemViewType reports for this position.
                    StationEntry stationEntry = FavoritesManager.getInstance().groupedItems.get(position);
                    Station stationItem = stationEntry.station;

                    // CASOS SEGUN TIPO DE ELEMENTO (EMISORA U AGRUPACION).
                    switch (stationEntry.type)
                    {
                        case 0:
                            // CONTROLES DE UI DE TIPO DE ELEMENTO AGRUPACION.
                            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                            ImageView groupImageView = groupViewHolder.groupImageView;
                            TextView titleView = groupViewHolder.titleView;
                            ImageView expandIconView = groupViewHolder.expandIconView;

                            // LOGOTIPO DE AGRUPACION.
                            ImageLoader.getInstance(contextStation).load(stationEntry.imageUrl, groupImageView, 0);

                            // NOMBRE DE AGRUPACION.
                            titleView.setText(stationEntry.title);
                            titleView.setSelected(true);

                            // IMAGEN DE ICONO DE ACCION PARA COLAPSAR O EXPANDIR AGRUPACION (Y SU COLOR).
                            if (stationEntry.children.size() == 0)
                            {
                                // An empty children list means the group's stations sit in the
                                // list right after it. Such a group is shown expanded, with the
                                // collapse icon and a highlighted title. A group with no stations
                                // at all also reads as expanded. Clicks on the whole group row go
                                // to GroupToggleListener.
                                expandIconView.setImageResource(R.drawable.ic_vector_card_grupo_colapsar);
                                if (ThemeUtils.isDarkTheme(contextStation))
                                {
                                    if (ThemeUtils.isAlternateTheme(contextStation))
                                    {
                                        expandIconView.setColorFilter(ThemeUtils.getFavoriteOnColor(contextStation), PorterDuff.Mode.SRC_ATOP);
                                        titleView.setTextColor(ThemeUtils.getFavoriteOnColor(contextStation));
                                    }
                                    else
                                    {
                                        expandIconView.setColorFilter(ThemeUtils.getIconColor(contextStation), PorterDuff.Mode.SRC_ATOP);
                                        titleView.setTextColor(ThemeUtils.getIconColor(contextStation));
                                    }
                                }
                                else
                                {
                                    expandIconView.setColorFilter(ThemeUtils.getHighlightColor(contextStation), PorterDuff.Mode.SRC_ATOP);
                                    titleView.setTextColor(ThemeUtils.getHighlightColor(contextStation));
                                }
                            }
                            else
                            {
                                // A group that still holds its stations in children is collapsed
                                // and gets the neutral icon and title colors.
                                expandIconView.setImageResource(R.drawable.ic_vector_card_grupo_expandir);
                                expandIconView.setColorFilter(ThemeUtils.getIconColor(contextStation), PorterDuff.Mode.SRC_ATOP);
                                titleView.setTextColor(ThemeUtils.getTitleColor(contextStation));
                            }

                            // EVENTO CLICK - COLAPSAR O EXPANDIR AGRUPACION CON SUS EMISORAS ASOCIADAS.
                            groupViewHolder.rootView.setOnClickListener(new GroupToggleListener(stationEntry, FavoritesManager.getInstance().groupedItems, contextStation));
                            break;
                        // Station rows follow the same favorite, selection and equalizer rules as
                        // the featured rows above, so the two branches should be changed together.
                        // The favorite icon gets a StationClickListener with this adapter and the
                        // bind-time position.
                        case 1:
                            // CONTROLES DE UI DE TIPO DE ELEMENTO EMISORA.
                            StationViewHolder stationViewHolder = (StationViewHolder) holder;
                            TextView commentView = stationViewHolder.commentView;
                            TextView nameView = stationViewHolder.nameView;
                            ImageView favoriteStationView = stationViewHolder.favoriteView;
                            ImageView equalizerView = stationViewHolder.equalizerView;

                            // NOMBRE Y COMENTARIOS DE EMISORA.
                            commentView.setText(stationItem.comment);
                            nameView.setText(stationItem.name);
                            commentView.setSelected(true);

                            // LOGOTIPO DE EMISORA.
                            ImageLoader.getInstance(contextStation).load(stationItem.getLogoUrl(), stationViewHolder.logoView, 20);

                            // IMAGEN BANDERA DE FAVORITO Y SUS COLORES.
                            if (stationItem.favorite)
                            {
                                favoriteStationView.setImageResource(R.drawable.ic_vector_card_favorito);
                                favoriteStationView.setColorFilter(ThemeUtils.getFavoriteOnColor(contextStation), PorterDuff.Mode.SRC_ATOP);
                            }
                            else
                            {
                                favoriteStationView.setImageResource(R.drawable.ic_vector_card_favorito_off);
                                favoriteStationView.setColorFilter(ThemeUtils.getFavoriteOffColor(contextStation), PorterDuff.Mode.SRC_ATOP);
                            }

                            // COLOR DE EMISORA SELECCIONADA (CONTROLES TEXTO).
                            if (stationItem.selected)
                            {
                                if (ThemeUtils.isDarkTheme(contextStation))
                                {
                                    if (ThemeUtils.isAlternateTheme(contextStation))
                                    {
                                        nameView.setTextColor(ThemeUtils.getFavoriteOffColor(contextStation));
                                        commentView.setTextColor(ThemeUtils.getFavoriteOffColor(contextStation));
                                    }
                                    else
                                    {
                                        nameView.setTextColor(ThemeUtils.getIconColor(contextStation));
                                        commentView.setTextColor(ThemeUtils.getIconColor(contextStation));
                                    }
                                }
                                else
                                {
                                    if (ThemeUtils.isAlternateTheme(contextStation))
                                    {
                                        nameView.setTextColor(ThemeUtils.getFavoriteOnColor(contextStation));
                                        commentView.setTextColor(ThemeUtils.getFavoriteOnColor(contextStation));
                                    }
                                    else
                                    {
                                        nameView.setTextColor(ThemeUtils.getHighlightColor(contextStation));
                                        commentView.setTextColor(ThemeUtils.getAccentColor(contextStation));
                                    }
                                }
                            }
                            else
                            {
                                nameView.setTextColor(ThemeUtils.getTitleColor(contextStation));
                                commentView.setTextColor(ThemeUtils.getSubtitleColor(contextStation));
                            }

                            // IMAGEN DE ECUALIZADOR.
                            AnimationDrawable animEcualizadorItem = (AnimationDrawable) equalizerView.getDrawable();
                            if (stationItem.playing)
                            {
                                animEcualizadorItem.start();
                                equalizerView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                animEcualizadorItem.stop();
                                equalizerView.setVisibility(View.INVISIBLE);
                            }

                            // EVENTO CLICK - TOGGLE FAVORITO ACTUAL.
                            favoriteStationView.setOnClickListener(new StationClickListener(this, stationEntry, contextStation, position));
                            break;
                    }
                }
                catch (Exception ex)
                {
                    // REGISTRAR ERROR.
                    AnalyticsHelper.getInstance(holder.itemView.getContext().getApplicationContext()).reportException(ex);

                    // VISUALIZAR MENSAJE DE ERROR.
                    Log.e("LogmiRadio", ex.toString());
                }
                break;
        }
    }

    // METODO AUXILIAR - CREA Y RETORNA UNA NUEVA CLASE DE TIPO HOLDER.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // CARGA DE LAYOUT PRINCIPAL SEGUN FUENTE DE INFORMACION.
        View newView;

        // TIPO GENERICO DE HOLDER.
        RecyclerView.ViewHolder holder;

        // CASOS SEGUN TIPO DE ITEM.
        switch (this.viewType)
        {
            // Mode 0 ignores the viewType argument. Every featured row uses the station card, in
            // grid or row form.
            case 0:
                // CONTEXTO DE APLICACION.
                Context context = parent.getContext().getApplicationContext();

                // The layout is chosen when the holder is created, so a change of grid mode only
                // affects holders created afterwards.
                if (Settings.getInstance().isGridMode(context))
                {
                    newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid_emisora, parent, false);
                    CardView baseCardEmisoraGRID = newView.findViewById(R.id.card_grid_emisora);

                    // The card tint is applied only on API 21 and above; below that the card keeps
                    // its layout color. On those versions the layout must contain the card id, or
                    // the next line throws.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        baseCardEmisoraGRID.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(context));
                    }
                }
                else
                {
                    newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_fila_emisora, parent, false);
                    CardView baseCardEmisoraLINEAR = newView.findViewById(R.id.card_fila_emisora);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        baseCardEmisoraLINEAR.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(context));
                    }
                }

                // CASTEO CONTROL.
                holder = new FeaturedStationHolder(newView);
                break;
            // In the grouped modes the viewType argument chooses the layout. This argument is the
            // entry type from getItemViewType: 0 inflates a group card, anything else a station card.
            default:
                // CONTEXTO DE APLICACION.
                Context contextGeneral = parent.getContext().getApplicationContext();

                // EXPANDIR EL LAYOUT DE ACUERDO AL SERVICIO.
                LayoutInflater generalInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // CASO SEGUN VALOR DE VIEWTYPE.
                if (viewType == 0)
                {
                    // CONFIGURACION CON LAYOUTS ALTERNATIVOS SEGUN CONFIGURACION DE APP.
                    if (Settings.getInstance().isGridMode(contextGeneral))
                    {
                        // Every lookup in this branch is null-checked, so a missing inflater or
                        // card id skips the tint instead of throwing at this point.
                        if (generalInflater != null)
                        {
                            newView = generalInflater.inflate(R.layout.card_grid_grupo, parent, false);
                        }
                        else
                        {
                            newView = null;
                        }

                        CardView baseCardGridGrupo = null;
                        if (newView != null)
                        {
                            baseCardGridGrupo = newView.findViewById(R.id.card_grid_grupo);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            if (baseCardGridGrupo != null)
                            {
                                baseCardGridGrupo.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(parent.getContext().getApplicationContext()));
                            }
                        }
                    }
                    else
                    {
                        if (generalInflater != null)
                        {
                            newView = generalInflater.inflate(R.layout.card_fila_grupo, parent, false);
                        }
                        else
                        {
                            newView = null;
                        }

                        CardView baseCardFilaGrupo = null;
                        if (newView != null)
                        {
                            baseCardFilaGrupo = newView.findViewById(R.id.card_fila_grupo);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            if (baseCardFilaGrupo != null)
                            {
                                baseCardFilaGrupo.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(parent.getContext().getApplicationContext()));
                            }
                        }
                    }

                    // CASTEO CONTROL.
                    holder = new GroupViewHolder(newView);
                }
                else
                {
                    // CONFIGURACION CON LAYOUTS ALTERNATIVOS SEGUN CONFIGURACION DE APP.
                    if (Settings.getInstance().isGridMode(contextGeneral))
                    {
                        if (generalInflater != null)
                        {
                            newView = generalInflater.inflate(R.layout.card_grid_emisora, parent, false);
                        }
                        else
                        {
                            newView = null;
                        }

                        CardView baseCardEmisoraGRID = null;
                        if (newView != null)
                        {
                            baseCardEmisoraGRID = newView.findViewById(R.id.card_grid_emisora);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            if (baseCardEmisoraGRID != null)
                            {
                                baseCardEmisoraGRID.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(parent.getContext().getApplicationContext()));
                            }
                        }
                    }
                    else
                    {
                        if (generalInflater != null)
                        {
                            newView = generalInflater.inflate(R.layout.card_fila_emisora, parent, false);
                        }
                        else
                        {
                            newView = null;
                        }

                        CardView baseCardEmisoraLINEAR = null;
                        if (newView != null)
                        {
                            baseCardEmisoraLINEAR = newView.findViewById(R.id.card_fila_emisora);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            if (baseCardEmisoraLINEAR != null)
                            {
                                baseCardEmisoraLINEAR.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(parent.getContext().getApplicationContext()));
                            }
                        }
                    }

                    // CASTEO CONTROL.
                    holder = new StationViewHolder(newView);
                }
                break;
        }

        // RETORNO DE TIPO HOLDER.
        return holder;
    }

    // METODOS AUXILIARES.
    @Override
    public final int getItemViewType(int position)
    {
        // CASOS SEGUN TIPO DE ITEM.
        return switch (this.viewType)
        {
            // ****** EMISORA FAVORITA INDIVIDUAL ******
            case 0 ->
                // RETORNO DE TIPO PREDETERMINADO.
                    0;
            // *** EMISORA FAVORITA COMPLEJA AGRUPADA ***
            case 1 ->
                // RETORNO DE PARAMETRO DE TIPO DE ELEMENTO SEGUN LA POSICION ACTUAL.
                    FavoritesManager.getInstance().groupedItems.get(position).type;
            // *** ******** VALOR PREDETERMINADO ********
            default ->
                // RETORNO POR DEFECTO.
                    FavoritesManager.getInstance().groupedItems.get(position).type;
        };
    }

    // METODOS AUXILIARES.
    @Override
    public final int getItemCount()
    {
        // CASOS SEGUN TIPO DE ITEM.
        return switch (this.viewType)
        {
            // ****** EMISORA FAVORITA INDIVIDUAL ******
            case 0 ->
                // RETORNO DE CONTEO TOTAL.
                    FavoritesManager.getInstance().featured.size();
            // *** EMISORA FAVORITA COMPLEJA AGRUPADA (PREDETERMINADO) ***
            default ->
                // RETORNO DE CONTEO TOTAL.
                    FavoritesManager.getInstance().groupedItems.size();
        };
    }
}
