/*
 * One CountDownTimer type whose action code selects among three behaviours, all driven through the
 * PlayerService fields it reads and writes. Action 0 is a sleep timer: on finish it stops
 * playback, logs an analytics event and clears the session flag. Action 1 is a delayed start: each
 * tick publishes the time left, and the finish starts playback. Any other value is a loading
 * timer: ticks report the buffer percentage, and each finish retries the connection until the
 * retry limit is passed, then reports an error.
 */
package app.player;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import analytics.AnalyticsHelper;

import app.favorites.FavoritesManager;

import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;

public final class PlayerCountDownTimer extends CountDownTimer {
    /**
     * 0 means sleep, 1 means delayed start, and any other value means loading with retry.
     */
    public final int action;
    public final PlayerService player;

    @Override
    public void onFinish() {
        switch (action) {
            case 0 -> {
                // The player's reference to this timer is cleared first, so the service no longer
                // treats the sleep timer as pending.
                this.player.sleepTimer = null;
                this.player.setPlayerState("Reproductor.Estado.ApagadoAutomatico");
                // The steps tied to a station run only when a station is loaded. Cancelling,
                // releasing and broadcasting below run either way.
                if (this.player.hasStation()) {
                    FavoritesManager.getInstance().setItemStateAlt(this.player.station, false);
                    this.player.station.playing = false;
                    this.player.updateNotificationForOrigin("Notificacion.Origen.Estado.Apagado.Automatico");
                    final Bundle bLogPlayStop = new Bundle();
                    bLogPlayStop.putString("EmisoraApagado", this.player.station.name);
                    AnalyticsHelper helper = AnalyticsHelper.getInstance(this.player.getApplicationContext());
                    helper.logEvent(bLogPlayStop, "EstaApagado");
                }
                // Both other countdowns are stopped before the player is released, and the stopped
                // status is broadcast only afterwards.
                this.player.cancelCountdown();
                this.player.cancelLoadingTimer();
                this.player.releasePlayer();
                this.player.sendStatusBroadcast();
                // The application context is cast to SesionApp to clear the flag that marks a
                // sleep timer as active.
                final SesionApp sesion = ((SesionApp) this.player.getApplicationContext());
                sesion.sleepTimerActive = false;
            }
            case 1 -> {
                if (this.player.player != null) {
                    try {
                        this.player.delayMillis = 0L;
                        // resume playback once audio focus has been requested
                        this.player.player.setPlayWhenReady(true);
                        this.player.startPlayback();
                    } catch (Exception e2) {
                        AnalyticsHelper helper = AnalyticsHelper.getInstance(this.player.getApplicationContext());
                        helper.reportException(e2);
                        Log.e("LogmiRadio", e2.toString());
                        this.player.stopPlayback();
                    }
                }
            }
            default -> {
                // The count is increased before the check, so connectAndPlay runs on the first
                // four finishes. The fifth finish goes to the error path.
                this.player.retryCount++;
                if (this.player.retryCount <= 4) {
                    this.player.connectAndPlay();
                } else {
                    // handlePlaybackError releases the player itself; during an alarm it has just
                    // started the fallback tone, which must keep playing.
                    this.player.handlePlaybackError(this.player.getResources().getString(R.string.msjTmpEsperaAgotado));
                }
            }
        }
    }

    @Override
    public void onTick(long time) {
        switch (action) {
            case 0 -> { }
            case 1 -> {
                // The milliseconds left go into delayRemaining, and the broadcast and notification
                // then show the updated countdown on every tick.
                this.player.delayRemaining = time;
                this.player.sendStatusBroadcast();
                this.player.updateNotificationForOrigin("Notificacion.Origen.Estado.Modo.Futbol");
            }
            default -> {
                // Milliseconds left become whole seconds, rounded; for example, 2600 ms becomes 3.
                int currentReloads = Math.round(time / 1000F);
                if (this.player.loadStep != currentReloads) {
                    this.player.loadStep = currentReloads;
                }
                int newPercent = 0;
                if (this.player.player != null) {
                    long bufferedPos;
                    // While rebuffering, only the audio buffered ahead of the playhead counts.
                    // Otherwise the absolute buffered position is used.
                    if (this.player.rebuffering) {
                        bufferedPos = this.player.player.getBufferedPosition() - this.player.player.getCurrentPosition();
                    } else {
                        bufferedPos = this.player.player.getBufferedPosition();
                    }

                    // The buffer is shown as a percentage of 3000 ms, rounded to tens. For
                    // example, 1650 ms gives 55, which becomes 5.5, rounds to 6, and ends as 60;
                    // the result is clamped to 0 to 100.
                    long bufferThresholdMs = 3000L;
                    double percentage = (int) (bufferedPos * 100 / bufferThresholdMs);
                    newPercent = (int) (Math.round(percentage / 10) * 10);
                    if (newPercent > 100) {
                        newPercent = 100;
                    }
                    if (newPercent < 0) {
                        newPercent = 0;
                    }
                }
                // Broadcasting and updating the notification only on change keeps updates to one
                // per ten-point step.
                if (this.player.loadPercent != newPercent) {
                    this.player.loadPercent = newPercent;
                    this.player.sendStatusBroadcast();
                    this.player.updateNotificationForOrigin("Notificacion.Origen.Porcentaje.Carga");
                }
            }
        }
    }

    public PlayerCountDownTimer(PlayerService player, long millisInFuture, long countDownInterval, int action) {
        super(millisInFuture, countDownInterval);
        this.action = action;
        this.player = player;
    }
}
