package app.stations;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brivorio.miradio.controles.ImageViewDragAndDrop;
import brivorio.miradiomx.R;
import theme.ThemeUtils;
import app.touch.Draggable;

/**
 * One holder serves both favorite layouts, grid and row. Both layouts must define every id looked
 * up below, because the handle and equalizer results are used without a null check.
 */
public final class FavoriteViewHolder extends RecyclerView.ViewHolder implements Draggable
{
    // ATRIBUTOS ESTATICOS.
    public final static int TYPE = 0;

    // ATRIBUTOS DE INSTANCIA.
    // CONTROLES INTERNOS.
    public final TextView commentText;
    public final TextView nameText;
    public final ImageView logoImage;
    public final ImageView favoriteIcon;
    public final ImageView equalizerIcon;
    public final ImageViewDragAndDrop dragHandle;

    // CONSTRUCTOR PRINCIPAL CON PARAMETROS.
    public FavoriteViewHolder(View view)
    {
        // BASE.
        super(view);

        // VARIABLE DE CONTEXTO.
        Context context = view.getContext().getApplicationContext();

        // INICIALIZAR VISTAS.
        nameText = view.findViewById(R.id.txtnombre_filaemisora);
        commentText = view.findViewById(R.id.txtcomentario_filaemisora);
        logoImage = view.findViewById(R.id.imgemisora_filaemisora);
        favoriteIcon = view.findViewById(R.id.imgfavorito_filaemisora);
        dragHandle = view.findViewById(R.id.ic_drag_fila);
        dragHandle.setColorFilter(ThemeUtils.getIconColor(context), PorterDuff.Mode.SRC_ATOP);
        equalizerIcon = view.findViewById(R.id.img_equalizer);
        equalizerIcon.setColorFilter(ThemeUtils.getAccentColor(context), PorterDuff.Mode.SRC_ATOP);

        // CARGA DE COLOR SEGUN EL TEMA PREDETERMINADO
        if (ThemeUtils.isDarkTheme(context))
        {
            // An alpha of 180 out of 255 shows logos at about 70% opacity in dark themes. These
            // tints are set only at construction, so a theme change appears only on holders
            // created afterwards.
            logoImage.setImageAlpha(180);
            if (ThemeUtils.isAlternateTheme(context))
            {
                equalizerIcon.setColorFilter(ThemeUtils.getTitleColor(context), PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                equalizerIcon.setColorFilter(ThemeUtils.getIconColor(context), PorterDuff.Mode.SRC_ATOP);
            }
        }
        else
        {
            equalizerIcon.setColorFilter(ThemeUtils.getAccentColor(context), PorterDuff.Mode.SRC_ATOP);
        }

        // EVENTO CLICK DE EMISORA FAVORITA.
        view.setOnClickListener(new PlayClickListener(this, view, 1));
    }
}
