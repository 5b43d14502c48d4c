package app.player;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

/**
 * The player service the app starts and binds (AppFlavor.getServiceClass), and the media browser
 * that Android Auto reads: its root is "Raiz".
 */
public class PlayerLevelOne extends PlayerService {

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("Raiz", null);
    }

    /**
     * A request that loadMediaChildren parks until the lists arrive is detached here and answered
     * later, once.
     */
    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        loadMediaChildren(parentId, result);
        if (pendingResult == result) {
            result.detach();
        }
    }
}
