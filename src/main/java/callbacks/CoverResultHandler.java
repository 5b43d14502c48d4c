/*
 * Loads a found cover on the calling thread, then on the main thread applies it to the player
 * service, but only if the song it was searched for still plays. Without a cover the station
 * logo's address is used. The service then updates its notification and broadcasts its status.
 */
package callbacks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.player.PlayerService;
import images.ImageLoader;
import http.SearchResultListener;
import settings.Settings;

/**
 * Hands a cover search result back to the player service: while the same song still plays, its
 * cover becomes the notification's, the session's and the main screen's image; a song without one
 * shows the station's logo.
 */
public final class CoverResultHandler implements SearchResultListener {
    public final PlayerService service;

    public CoverResultHandler(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onResult(String title, String artworkUrl, String albumUrl) {
        // load().get() blocks until the image arrives, so onResult must run off the main thread;
        // Picasso refuses get on the main thread.
        Bitmap bitmap = null;
        try {
            ImageLoader loader = ImageLoader.getInstance(service);
            // Kept in filesDir/Imagenes only under the "save images" setting, as the station logos are.
            if (artworkUrl != null) bitmap = (Settings.getInstance().saveImages(loader.context) ? loader.cachedLoader : loader.defaultLoader)
                    .load(artworkUrl).get();
        } catch (Exception ex) {
            // Any failure, including a network error, leaves the song without a cover instead of
            // propagating.
            bitmap = null;
        }
        // Without a cover (not found, or not loaded) the station's logo stands for the song.
        final Bitmap cover = bitmap;
        // The service's fields are changed only on the main thread, after the slow load has
        // finished.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A result for an earlier song is dropped, so a title change during the load doesn't
            // put the old song's cover on the new one.
            if (title.equals(service.songTitle) && service.hasStation()) {
                service.coverUri = cover != null ? artworkUrl : service.station.getLogoUrl();
                service.cover = cover;
                service.updateNotificationForOrigin("Notificacion.Origen.Buscador.Caratula");
                service.sendStatusBroadcast();
            }
        });
    }
}
