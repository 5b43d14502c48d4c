package app.player;

import android.os.Binder;

/**
 * Binder exposing the bound PlayerService instance.
 */
public final class PlayerBinder extends Binder {
    /**
     * Clients that bind locally reach the running service through this reference.
     */
    public final PlayerService player;

    public PlayerBinder(PlayerService svc) {
        this.player = svc;
    }
}
