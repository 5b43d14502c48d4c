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
 * Adapter for the favorites list, which can be reordered by dragging. The touch helper is built
 * once, with a callback bound to this adapter. Each row's dragStartListener reads the helper
 * through this adapter.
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
        // Position indexes the favorites list directly, and the count is that list's size, so a
        // reorder or removal must reach the adapter before the next bind. Each bind attaches a new
        // favorite listener and a new drag listener, replacing the ones from the row's previous
        // station.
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
            // Both the image and the tint are set in each branch, so a reused holder keeps nothing
            // from its previous station.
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
            // These are the same theme rules for selected text as in StationListAdapter. Only the
            // light, non-alternate case gives the name and comment different colors.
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
        // The cast above requires an AnimationDrawable. Stopping the animation keeps a recycled
        // row from animating, and invisible keeps the icon's space so the row does not shift.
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
        // The layout is fixed when the holder is created, so a change of grid mode only affects
        // holders created afterwards.
        if (Settings.getInstance().isGridMode(context))
        {
            newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_grid_emisora_favorito, parent, false);
            CardView baseCardEmisoraGRID = newView.findViewById(R.id.card_grid_emisora_favorito);

            // The tint is applied only on API 21 and above. On those versions the layout must
            // contain the card id, because the result is used without a null check.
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
