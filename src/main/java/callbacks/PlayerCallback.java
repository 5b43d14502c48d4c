package callbacks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.player.PlayerService;
import images.ImageLoader;
import q6.SearchResultListener;

/**
 * Hands a cover search result back to the player service: while the same song still plays, its
 * cover becomes the notification's, the session's and the main screen's image.
 */
public final class PlayerCallback implements SearchResultListener {
    public final PlayerService service;

    public PlayerCallback(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onResult(String title, String artworkUrl, String albumUrl) {
        if (artworkUrl == null) return;
        Bitmap bitmap;
        try {
            bitmap = ImageLoader.getInstance(service).cachedLoader.load(artworkUrl).get();
        } catch (Exception ex) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (title.equals(service.songTitle)) {
                service.coverUri = artworkUrl;
                service.cover = bitmap;
                service.updateNotificationForOrigin("Notificacion.Origen.Buscador.Caratula");
                service.sendStatusBroadcast();
            }
        });
    }
}
