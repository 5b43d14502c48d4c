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
 * ONE ADAPTER CLASS SERVES TWO LISTS, CHOSEN ONCE BY THE MODE GIVEN TO THE CONSTRUCTOR. MODE 0
 * SHOWS THE FEATURED STATIONS. ANY OTHER MODE SHOWS THE GROUPED LIST, WHERE GROUP ROWS AND STATION
 * ROWS ARE MIXED. THE MODE IS FINAL, SO SHOWING THE OTHER LIST NEEDS A NEW ADAPTER.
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
            // MODE 0 BINDS FEATURED STATIONS. THERE IS NO TRY BLOCK IN THIS BRANCH, SO A WRONG
            // HOLDER CLASS OR AN INDEX PAST THE END OF THE FEATURED LIST THROWS TO THE CALLER.
            case 0:
                // CARGA DE EMISORA FAVORITA SEGUN POSICION ACTUAL.
                FavoriteStationHolder favoriteStationHolder = (FavoriteStationHolder) holder;
                // POSITION INDEXES THE FEATURED LIST DIRECTLY, AND THE ROW COUNT IS THAT SAME
                // LIST'S SIZE. THE LIST MUST NOT CHANGE BETWEEN A COUNT AND A BIND UNLESS THE
                // ADAPTER IS NOTIFIED.
                Station station = FavoritesManager.getInstance().featured.get(position);

                // CONTEXTO DE APLICACION.
                Context context = favoriteStationHolder.itemView.getContext().getApplicationContext();

                // NOMBRE DE EMISORA.
                String tempNombre = station.name;
                favoriteStationHolder.nameView.setText(tempNombre);

                // COMENTARIOS DE EMISORA.
                String tempComentarios = station.comment;
                favoriteStationHolder.commentView.setText(tempComentarios);
                // A TEXTVIEW MUST BE SELECTED BEFORE A MARQUEE CAN SCROLL, SO A LONG COMMENT CAN
                // MOVE INSTEAD OF STAYING CUT OFF.
                favoriteStationHolder.commentView.setSelected(true);

                // LOGOTIPO DE EMISORA.
                ImageLoader.getInstance(context).load(station.getLogoUrl(), favoriteStationHolder.logoView, 20);

                // IMAGEN BANDERA DE FAVORITO Y SUS COLORES.
                if (FavoritesManager.getInstance().featured.get(position).favorite)
                {
                    // BOTH THE IMAGE AND THE TINT ARE SET IN EACH BRANCH BECAUSE HOLDERS ARE
                    // REUSED. SETTING ONLY ONE OF THEM WOULD LEAVE THE PREVIOUS STATION'S LOOK ON
                    // THE ROW.
                    favoriteStationHolder.favoriteView.setImageResource(R.drawable.ic_vector_card_favorito);
                    favoriteStationHolder.favoriteView.setColorFilter(ThemeUtils.getFavoriteOnColor(context), PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    favoriteStationHolder.favoriteView.setImageResource(R.drawable.ic_vector_card_favorito_off);
                    favoriteStationHolder.favoriteView.setColorFilter(ThemeUtils.getFavoriteOffColor(context), PorterDuff.Mode.SRC_ATOP);
                }

                // COLOR DE EMISORA SELECCIONADA (CONTROLES TEXTO).
                if (FavoritesManager.getInstance().featured.get(position).selected)
                {
                    // SELECTED TEXT COLORS BY THEME: DARK WITH ALTERNATE USES THE FAVORITE-OFF
                    // COLOR, DARK ALONE USES THE ICON COLOR, LIGHT WITH ALTERNATE USES THE
                    // FAVORITE-ON COLOR, AND LIGHT ALONE USES HIGHLIGHT FOR THE NAME AND ACCENT
                    // FOR THE COMMENT. THAT LAST CASE IS THE ONLY ONE WHERE THE NAME AND COMMENT
                    // DIFFER.
                    if (ThemeUtils.isDarkTheme(context))
                    {
                        if (ThemeUtils.isAlternateTheme(context))
                        {
                            favoriteStationHolder.nameView.setTextColor(ThemeUtils.getFavoriteOffColor(context));
                            favoriteStationHolder.commentView.setTextColor(ThemeUtils.getFavoriteOffColor(context));
                        }
                        else
                        {
                            favoriteStationHolder.nameView.setTextColor(ThemeUtils.getIconColor(context));
                            favoriteStationHolder.commentView.setTextColor(ThemeUtils.getIconColor(context));
                        }
                    }
                    else
                    {
                        if (ThemeUtils.isAlternateTheme(context))
                        {
                            favoriteStationHolder.nameView.setTextColor(ThemeUtils.getFavoriteOnColor(context));
                            favoriteStationHolder.commentView.setTextColor(ThemeUtils.getFavoriteOnColor(context));
                        }
                        else
                        {
                            favoriteStationHolder.nameView.setTextColor(ThemeUtils.getHighlightColor(context));
                            favoriteStationHolder.commentView.setTextColor(ThemeUtils.getAccentColor(context));
                        }
                    }
                }
                else
                {
                    // UNSELECTED ROWS ARE RESET EXPLICITLY, SO A REUSED HOLDER DROPS THE SELECTED
                    // COLORS OF ITS PREVIOUS STATION.
                    favoriteStationHolder.nameView.setTextColor(ThemeUtils.getTitleColor(context));
                    favoriteStationHolder.commentView.setTextColor(ThemeUtils.getSubtitleColor(context));
                }

                // IMAGEN DE ECUALIZADOR.
                AnimationDrawable animECUALIZADOR = (AnimationDrawable) favoriteStationHolder.equalizerView.getDrawable();
                // THE IMAGE DRAWABLE MUST BE AN ANIMATIONDRAWABLE, OR THE CAST ABOVE THROWS. THE
                // ANIMATION IS STOPPED WHEN THE STATION IS NOT PLAYING, SO A RECYCLED ROW DOES NOT
                // KEEP ANIMATING. INVISIBLE, NOT GONE, KEEPS THE ICON'S SPACE, SO THE ROW DOES NOT
                // SHIFT WHEN PLAYBACK STARTS OR STOPS.
                if (FavoritesManager.getInstance().featured.get(position).playing)
                {
                    animECUALIZADOR.start();
                    favoriteStationHolder.equalizerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    animECUALIZADOR.stop();
                    favoriteStationHolder.equalizerView.setVisibility(View.INVISIBLE);
                }

                // EVENTO CLICK - TOGGLE FAVORITO ACTUAL.
                favoriteStationHolder.favoriteView.setOnClickListener(new StationActionListener(station, context, 0));
                break;
            // EVERY MODE OTHER THAN 0 BINDS FROM THE GROUPED LIST. ANY EXCEPTION HERE IS REPORTED
            // AND LOGGED INSTEAD OF THROWN, SO A FAILING ROW KEEPS WHATEVER IT SHOWED BEFORE.
            default:
                try
                {
                    // CONTEXTO DINAMICO DE APLICACION Y ELEMENTO ACTUAL DEL ARRAY.
                    Context contextStation = holder.itemView.getContext().getApplicationContext();
                    // THE ENTRY TYPE DECIDES THE ROW KIND: 0 IS A GROUP, 1 IS A STATION. THE
                    // HOLDER CAST BELOW ONLY SUCCEEDS WHEN THE HOLDER WAS CREATED FOR THE SAME
                    // TYPE THAT C REPORTS FOR THIS POSITION.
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
                                // AN EMPTY CHILDREN LIST MEANS THE GROUP'S STATIONS SIT IN THE
                                // LIST RIGHT AFTER IT. SUCH A GROUP IS SHOWN EXPANDED, WITH THE
                                // COLLAPSE ICON AND A HIGHLIGHTED TITLE. A GROUP WITH NO STATIONS
                                // AT ALL ALSO READS AS EXPANDED. CLICKS ON THE WHOLE GROUP ROW GO
                                // TO GROUPTOGGLELISTENER.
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
                                // A GROUP THAT STILL HOLDS ITS STATIONS IN CHILDREN IS COLLAPSED
                                // AND GETS THE NEUTRAL ICON AND TITLE COLORS.
                                expandIconView.setImageResource(R.drawable.ic_vector_card_grupo_expandir);
                                expandIconView.setColorFilter(ThemeUtils.getIconColor(contextStation), PorterDuff.Mode.SRC_ATOP);
                                titleView.setTextColor(ThemeUtils.getTitleColor(contextStation));
                            }

                            // EVENTO CLICK - COLAPSAR O EXPANDIR AGRUPACION CON SUS EMISORAS ASOCIADAS.
                            groupViewHolder.rootView.setOnClickListener(new GroupToggleListener(stationEntry, FavoritesManager.getInstance().groupedItems, contextStation));
                            break;
                        // STATION ROWS FOLLOW THE SAME FAVORITE, SELECTION AND EQUALIZER RULES AS
                        // THE FEATURED ROWS ABOVE, SO THE TWO BRANCHES SHOULD BE CHANGED TOGETHER.
                        // THE FAVORITE ICON GETS A STATIONCLICKLISTENER WITH THIS ADAPTER AND THE
                        // BIND-TIME POSITION.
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
            // MODE 0 IGNORES THE VIEWTYPE ARGUMENT. EVERY FEATURED ROW USES THE STATION CARD, IN
            // GRID OR ROW FORM.
            case 0:
                // CONTEXTO DE APLICACION.
                Context context = parent.getContext().getApplicationContext();

                // THE LAYOUT IS CHOSEN WHEN THE HOLDER IS CREATED, SO A CHANGE OF GRID MODE ONLY
                // AFFECTS HOLDERS CREATED AFTERWARDS.
                if (Settings.getInstance().isGridMode(context))
                {
                    newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid_emisora, parent, false);
                    CardView baseCardEmisoraGRID = newView.findViewById(R.id.card_grid_emisora);

                    // THE CARD TINT IS APPLIED ONLY ON API 21 AND ABOVE; BELOW THAT THE CARD KEEPS
                    // ITS LAYOUT COLOR. ON THOSE VERSIONS THE LAYOUT MUST CONTAIN THE CARD ID, OR
                    // THE NEXT LINE THROWS.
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
                holder = new FavoriteStationHolder(newView);
                break;
            // IN THE GROUPED MODES THE VIEWTYPE ARGUMENT CHOOSES THE LAYOUT. THIS ARGUMENT IS THE
            // ENTRY TYPE FROM C: 0 INFLATES A GROUP CARD, ANYTHING ELSE A STATION CARD.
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
                        // EVERY LOOKUP IN THIS BRANCH IS NULL-CHECKED, SO A MISSING INFLATER OR
                        // CARD ID SKIPS THE TINT INSTEAD OF THROWING AT THIS POINT.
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
