package app.stations;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.favorites.FavoritesManager;
import images.ImageLoader;
import model.Station;
import settings.Settings;
import theme.ThemeUtils;
import app.touch.ItemTouchCallback;
import androidx.recyclerview.widget.ItemTouchHelper;

import brivorio.miradiomx.R;

/**
 * ADAPTER FOR THE FAVORITES LIST, WHICH CAN BE REORDERED BY DRAGGING. THE TOUCH HELPER IS BUILT
 * ONCE, WITH A CALLBACK BOUND TO THIS ADAPTER. EACH ROW'S DRAGSTARTLISTENER READS THE HELPER
 * THROUGH THIS ADAPTER.
 */
public final class FavoriteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    // ATRIBUTOS DE INSTANCIA.
    public final ItemTouchHelper touchHelper;

    // CONSTRUCTOR PRINCIPAL SIN PARAMETROS.
    public FavoriteListAdapter()
    {
        // HELPER DE INTERACCION DE ARRASTRE.
        ItemTouchCallback touchCallback = new ItemTouchCallback(this);
        touchHelper = new ItemTouchHelper(touchCallback);
    }

    // METODO AUXILIAR - ASIGNA CONTENIDO LOGICO Y CONFIGURA CONTROLES VISUALES.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // CONTEXTO DE APLICACION.
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
        // POSITION INDEXES THE FAVORITES LIST DIRECTLY, AND THE COUNT IS THAT LIST'S SIZE, SO A
        // REORDER OR REMOVAL MUST REACH THE ADAPTER BEFORE THE NEXT BIND. EACH BIND ATTACHES A NEW
        // FAVORITE LISTENER AND A NEW DRAG LISTENER, REPLACING THE ONES FROM THE ROW'S PREVIOUS
        // STATION.
        Station station = FavoritesManager.getInstance().favorites.get(position);
        Context generalContext = favoriteViewHolder.itemView.getContext().getApplicationContext();

        // NOMBRE DE EMISORA.
        String tempNombre = station.name;
        favoriteViewHolder.nameText.setText(tempNombre);

        // COMENTARIOS DE EMISORA.
        String tempComentarios = station.comment;
        favoriteViewHolder.commentText.setText(tempComentarios);
        favoriteViewHolder.commentText.setSelected(true);

        // LOGOTIPO DE EMISORA.
        ImageLoader.getInstance(generalContext).load(station.getLogoUrl(), favoriteViewHolder.logoImage, 20);

        // IMAGEN BANDERA DE FAVORITO Y SUS COLORES.
        if (FavoritesManager.getInstance().favorites.get(position).favorite)
        {
            // BOTH THE IMAGE AND THE TINT ARE SET IN EACH BRANCH, SO A REUSED HOLDER KEEPS NOTHING
            // FROM ITS PREVIOUS STATION.
            favoriteViewHolder.favoriteIcon.setImageResource(R.drawable.ic_vector_card_favorito);
            favoriteViewHolder.favoriteIcon.setColorFilter(ThemeUtils.getFavoriteOnColor(generalContext), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            favoriteViewHolder.favoriteIcon.setImageResource(R.drawable.ic_vector_card_favorito_off);
            favoriteViewHolder.favoriteIcon.setColorFilter(ThemeUtils.getFavoriteOffColor(generalContext), PorterDuff.Mode.SRC_ATOP);
        }

        // COLOR DE EMISORA SELECCIONADA (CONTROLES TEXTO).
        if (FavoritesManager.getInstance().favorites.get(position).selected)
        {
            // THESE ARE THE SAME THEME RULES FOR SELECTED TEXT AS IN STATIONLISTADAPTER. ONLY THE
            // LIGHT, NON-ALTERNATE CASE GIVES THE NAME AND COMMENT DIFFERENT COLORS.
            if (ThemeUtils.isDarkTheme(generalContext))
            {
                if (ThemeUtils.isAlternateTheme(generalContext))
                {
                    favoriteViewHolder.nameText.setTextColor(ThemeUtils.getFavoriteOffColor(generalContext));
                    favoriteViewHolder.commentText.setTextColor(ThemeUtils.getFavoriteOffColor(generalContext));
                }
                else
                {
                    favoriteViewHolder.nameText.setTextColor(ThemeUtils.getIconColor(generalContext));
                    favoriteViewHolder.commentText.setTextColor(ThemeUtils.getIconColor(generalContext));
                }
            }
            else
            {
                if (ThemeUtils.isAlternateTheme(generalContext))
                {
                    favoriteViewHolder.nameText.setTextColor(ThemeUtils.getFavoriteOnColor(generalContext));
                    favoriteViewHolder.commentText.setTextColor(ThemeUtils.getFavoriteOnColor(generalContext));
                }
                else
                {
                    favoriteViewHolder.nameText.setTextColor(ThemeUtils.getHighlightColor(generalContext));
                    favoriteViewHolder.commentText.setTextColor(ThemeUtils.getAccentColor(generalContext));
                }
            }
        }
        else
        {
            favoriteViewHolder.nameText.setTextColor(ThemeUtils.getTitleColor(generalContext));
            favoriteViewHolder.commentText.setTextColor(ThemeUtils.getSubtitleColor(generalContext));
        }

        // IMAGEN DE ECUALIZADOR.
        AnimationDrawable animECUALIZADOR = (AnimationDrawable) favoriteViewHolder.equalizerIcon.getDrawable();
        // THE CAST ABOVE REQUIRES AN ANIMATIONDRAWABLE. STOPPING THE ANIMATION KEEPS A RECYCLED
        // ROW FROM ANIMATING, AND INVISIBLE KEEPS THE ICON'S SPACE SO THE ROW DOES NOT SHIFT.
        if (FavoritesManager.getInstance().favorites.get(position).playing)
        {
            animECUALIZADOR.start();
            favoriteViewHolder.equalizerIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            animECUALIZADOR.stop();
            favoriteViewHolder.equalizerIcon.setVisibility(View.INVISIBLE);
        }

        // EVENTO CLICK - TOGGLE FAVORITO ACTUAL.
        favoriteViewHolder.favoriteIcon.setOnClickListener(new StationActionListener(station, generalContext, 1));

        // INICIALIZAR FUNCIONALIDAD DE DRAG AND DROP.
        View.OnTouchListener dragStartListener = new DragStartListener(this, favoriteViewHolder);

        // MANEJADORES DE EVENTOS DE DRAG AND DROP.
        favoriteViewHolder.dragHandle.setOnTouchListener(dragStartListener);
    }

    // METODO AUXILIAR - CREA Y RETORNA UNA NUEVA CLASE DE TIPO HOLDER.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // CONTEXTO DE APLICACION.
        Context context = parent.getContext().getApplicationContext();

        // VALIDAR SI SE MOSTRARAN LOS ITEMS DE LA LISTA PRINCIPAL EN GRID CON IMAGEN O LINEAR.
        View newView;
        // THE LAYOUT IS FIXED WHEN THE HOLDER IS CREATED, SO A CHANGE OF GRID MODE ONLY AFFECTS
        // HOLDERS CREATED AFTERWARDS.
        if (Settings.getInstance().isGridMode(context))
        {
            newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid_emisora_favorito, parent, false);
            CardView baseCardEmisoraGRID = newView.findViewById(R.id.card_grid_emisora_favorito);

            // THE TINT IS APPLIED ONLY ON API 21 AND ABOVE. ON THOSE VERSIONS THE LAYOUT MUST
            // CONTAIN THE CARD ID, BECAUSE THE RESULT IS USED WITHOUT A NULL CHECK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                baseCardEmisoraGRID.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(context));
            }
        }
        else
        {
            newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_fila_emisora_favorito, parent, false);
            CardView baseCardEmisoraLINEAR = newView.findViewById(R.id.card_fila_emisora_favorito);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                baseCardEmisoraLINEAR.setCardBackgroundColor(ThemeUtils.getCardBackgroundColor(context));
            }
        }

        // RETORNO DE TIPO HOLDER.
        return new FavoriteViewHolder(newView);
    }

    // METODOS AUXILIARES.
    @Override
    public final int getItemCount()
    {
        return FavoritesManager.getInstance().favorites.size();
    }
}
