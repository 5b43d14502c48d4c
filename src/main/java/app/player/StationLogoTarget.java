/*
 * Picasso hands the loaded bitmap to onBitmapLoaded. It stores the bitmap as the player's logo,
 * refreshes the notification with the logo-loaded origin and sends a status broadcast so the
 * screens can pick it up. A failed load only sets reloadLogo.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Receives the station logo that the player service asks Picasso for. A logo that fails to load
 * sets the player's logo reload flag, so the next connection asks again.
 */
public final class StationLogoTarget implements Target {
    public final PlayerService player;

    public StationLogoTarget(PlayerService player) {
        this.player = player;
    }

    /**
     * This class only sets the player's reload flag and never clears it.
     */
    public void markLogoForReload() {
        player.reloadLogo = true;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        player.logo = bitmap;
        player.updateNotificationForOrigin("Notificacion.Origen.Logo.Cargado");
        player.sendStatusBroadcast();
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        markLogoForReload();
    }

    /**
     * Nothing is shown while loading, and the previous logo stays until a new bitmap arrives.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
