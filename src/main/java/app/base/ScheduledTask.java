/*
 * Timer job whose work depends on type, and whose wrapper must match it: type 0 expects the main
 * activity and sends a broadcast limited to this package, tagged with the flavor; any other type
 * expects PlayerService and, while it is playing a station, logs an analytics event only when the
 * station id differs from the last one logged. A mismatched wrapper fails with ClassCastException.
 */
package app.base;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.util.TimerTask;

import brivorio.miradio.activities.ActivityPrincipal;
import analytics.AnalyticsHelper;
import flavor.AppFlavor;
import app.player.PlayerService;

public final class ScheduledTask extends TimerTask {

    public final int type;
    public final ContextWrapper wrapper;

    public ScheduledTask(ContextWrapper wrapper, int type) {
        super();
        this.type = type;
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {

        switch (type) {
            case 0:

                final ActivityPrincipal activityPrincipal = (ActivityPrincipal) wrapper;
                Intent intentCheckCarga = new Intent("Publicidad.Check.Carga.Interstitial")
                        .setPackage(activityPrincipal.getPackageName())
                        .putExtra("App_Flavor", AppFlavor.getFlavor());
                activityPrincipal.sendBroadcast(intentCheckCarga);
                break;
            default:

                final PlayerService playerService = (PlayerService) wrapper;
                // Takes the wake lock with a 300000 ms (five-minute) timeout on every run, whether
                // or not playback is active.
                playerService.wakeLock.acquire(300000L);
                if (playerService.playerState.equals("Reproductor.Estado.Reproduciendo")) {
                    if (playerService.hasStation()) {
                        // trackInfo holds the last logged station id, so a station that keeps
                        // playing across many runs is logged only once.
                        if (!playerService.trackInfo.equals(playerService.station.id)) {
                            playerService.trackInfo = playerService.station.id;
                            final Bundle params = new Bundle();
                            params.putString("EmisoraEnUSo", playerService.station.name);
                            AnalyticsHelper.getInstance(
                                    playerService.getApplicationContext()).logEvent(params, "EstaEnUso");
                        }
                    }
                }
                break;
        }
    }
}
