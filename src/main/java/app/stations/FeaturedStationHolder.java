/*
 * Finds a featured-station row's views once, when the holder is created, and themes its logo and
 * equalizer icon at the same time. Taps go to PlayClickListener with kind 0, which uses this
 * holder's position.
 */
package app.stations;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brivorio.miradiomx.R;
import androidx.recyclerview.widget.RecyclerView;
import theme.ThemeUtils;

/**
 * Holder class for the station's display
 */
public final class FeaturedStationHolder extends RecyclerView.ViewHolder {

    /**
     * Text view to show station's name
     */
    public final TextView nameView;

    /**
     * Text view to show station's comment
     */
    public final TextView commentView;

    /**
     * Image view to show station's logo
     */
    public final ImageView logoView;

    /**
     * Image view to show favorite icon
     */
    public final ImageView favoriteView;

    /**
     * Image view to show station's equalizer icon
     */
    public final ImageView equalizerView;

    /**
     * Constructor
     *
     * @param view Row view
     */
    public FeaturedStationHolder(View view) {
        super(view);

        // Theme settings are read through the application context.
        Context context = view.getContext().getApplicationContext();

        // Looking the ids up once here means binding a row needs no further findViewById calls.
        nameView = view.findViewById(R.id.txtnombre_filaemisora);
        commentView = view.findViewById(R.id.txtcomentario_filaemisora);
        logoView = view.findViewById(R.id.imgemisora_filaemisora);
        favoriteView = view.findViewById(R.id.imgfavorito_filaemisora);
        equalizerView = view.findViewById(R.id.img_equalizer);

        int color;

        // The dark theme dims the logo and tints with the accent or dark tint; the light theme
        // uses the light tint.
        if (ThemeUtils.isDarkTheme(context)) {
            // An alpha of 180 out of 255 leaves the logo about 71% opaque.
            logoView.setImageAlpha(180);
            // On dark themes the alternate theme takes the title colour and the others take the
            // icon colour.
            color = ThemeUtils.isAlternateTheme(context) ? ThemeUtils.getTitleColor(context) : ThemeUtils.getIconColor(context);
        } else
            color = ThemeUtils.getAccentColor(context);

        // SRC_ATOP colors only the icon's opaque pixels, keeping its shape.
        equalizerView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // Kind 0 makes the click read FavoritesManager's featured list, so this holder must show
        // that list in the same order.
        view.setOnClickListener(new PlayClickListener(this, view, 0));
    }
}
