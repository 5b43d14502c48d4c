/*
 * Turns media-session callbacks into PlayerService actions: favorite toggles, play, pause, stop
 * and playing a station by id. The button, play, pause and stop handlers all call the same
 * handlePlayCommand. They differ only in the isPlayingOrLoading check that guards the call and in
 * the notification origin set afterwards. Exceptions in the play, pause, stop and play-by-id
 * handlers are sent to AnalyticsHelper instead of reaching the session.
 */
package app.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import analytics.AnalyticsHelper;
import app.favorites.FavoritesManager;
import brivorio.miradio.global.SesionApp;

/**
 * A media session callback whose overrides act only for type 1, with player as the PlayerService.
 * Other types do nothing, except onMediaButtonEvent, which defers to the superclass.
 */
public final class SessionCallbackImpl extends MediaSessionCompat.Callback {

    /**
     * Cast to PlayerService at each use in type 1, so any other object here fails on the first
     * callback.
     */
    public final Object player;
    public final int type;

    public SessionCallbackImpl(int type, Object player) {
        this.type = type;
        this.player = player;
    }

    // Media Session

    @Override
    public final void onCustomAction(String action, Bundle extras) {
        // Both favorite actions set favoritesChanged before checking the station and then make the
        // same toggleFavorite call, so the mark and unmark names do not choose a direction. A null
        // station is reported instead of toggled. Other action names do nothing, and exceptions
        // here are not caught.
        switch (type) {
            case 1:
                if (action.equals("Mediasession.Accion.Marca.Favorito")) {
                    ((SesionApp) ((PlayerService) player).getApplicationContext()).favoritesChanged = true;
                    if (((PlayerService) player).station == null) {
                        AnalyticsHelper.getInstance(((PlayerService) player).getApplicationContext()).reportException(
                                new Exception("Evento MediaSession -> Custom Action Marca Favorito -> Emisora() == NULL")
                        );
                    } else {
                        FavoritesManager.getInstance().toggleFavorite(((PlayerService) player).getApplicationContext(), ((PlayerService) player).station);
                    }
                }

                if (action.equals("Mediasession.Accion.Desmarca.Favorito")) {
                    ((SesionApp) ((PlayerService) player).getApplicationContext()).favoritesChanged = true;
                    if (((PlayerService) player).station == null) {
                        AnalyticsHelper.getInstance(((PlayerService) player).getApplicationContext()).reportException(
                                new Exception("Evento MediaSession -> Custom Action Desmarca Favorito -> Emisora() == NULL")
                        );
                    } else {
                        FavoritesManager.getInstance().toggleFavorite(((PlayerService) player).getApplicationContext(), ((PlayerService) player).station);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Type 1 returns true for every intent, including ones without a key event or with other
        // keys, so the superclass never sees them. It acts only on key-up events for the five keys
        // listed below. Other types defer to the superclass.
        switch (type) {
            case 1:
                // API 33 and later use the typed getParcelableExtra; earlier versions use the
                // untyped lookup with a cast.
                KeyEvent keyEvent = Build.VERSION.SDK_INT >= 33 ? mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class) : (KeyEvent) mediaButtonEvent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
                        // Play acts only while stopped, pause and stop only while playing or loading, and the
                        // toggling keys either way.
                        boolean active = ((PlayerService) player).isPlayingOrLoading();
                        // For example, PLAY_PAUSE while playing makes active true, so the command
                        // runs. PAUSE while stopped passes neither test, so nothing happens. PLAY
                        // while playing also does nothing.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY ? !active
                                : active || (keyEvent.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PAUSE && keyEvent.getKeyCode() != KeyEvent.KEYCODE_MEDIA_STOP)) {
                            ((PlayerService) player).handlePlayCommand(((PlayerService) player).getClass().getSimpleName());
                        }
                    }
                }
                return true;
        }
        return super.onMediaButtonEvent(mediaButtonEvent);
    }

    @Override
    public final void onPlay() {
        switch (type) {
            case 1:
                try {
                    // The command is issued only when idle. playerState is read after that call,
                    // and any state other than the two checked leaves the notification unchanged.
                    if (!((PlayerService) player).isPlayingOrLoading()) {
                        ((PlayerService) player).handlePlayCommand(((PlayerService) player).getClass().getSimpleName());
                    }
                    if (((PlayerService) player).playerState.equals("Reproductor.Estado.Reproduciendo")) {
                        ((PlayerService) player).updateNotificationForOrigin("Notificacion.Origen.Estado.Reproduciendo");
                    } else if (((PlayerService) player).playerState.equals("Reproductor.Estado.Cargando")) {
                        ((PlayerService) player).updateNotificationForOrigin("Notificacion.Origen.Estado.Cargando");
                    }
                } catch (Exception e) {
                    AnalyticsHelper.getInstance(((PlayerService) player).getApplicationContext()).reportException(e);
                }
                break;
        }
    }

    @Override
    public final void onPause() {
        switch (type) {
            case 1:
                try {
                    // Calls the same command as onPlay, but only while playing or loading. The
                    // notification is set to stopped either way.
                    if (((PlayerService) player).isPlayingOrLoading()) {
                        ((PlayerService) player).handlePlayCommand(((PlayerService) player).getClass().getSimpleName());
                    }
                    ((PlayerService) player).updateNotificationForOrigin("Notificacion.Origen.Estado.Detenido");
                } catch (Exception e) {
                    AnalyticsHelper.getInstance(((PlayerService) player).getApplicationContext()).reportException(e);
                }
                break;
        }
    }

    @Override
    public final void onStop() {
        switch (type) {
            case 1:
                try {
                    // Identical to onPause: the command runs only while active, and the notification
                    // always shows stopped.
                    if (((PlayerService) player).isPlayingOrLoading()) {
                        ((PlayerService) player).handlePlayCommand(((PlayerService) player).getClass().getSimpleName());
                    }
                    ((PlayerService) player).updateNotificationForOrigin("Notificacion.Origen.Estado.Detenido");
                } catch (Exception e) {
                    AnalyticsHelper.getInstance(((PlayerService) player).getApplicationContext()).reportException(e);
                }
                break;
        }
    }

    @Override
    public final void onPlayFromMediaId(String str, Bundle extras) {
        // Looks the media id up in the favorites manager's ordered stations and plays the result.
        // Any Exception from the lookup or from playStation is reported rather than thrown.
        switch (type) {
            case 1:
                try {
                    ((PlayerService) player).playStation(FavoritesManager.getInstance().orderedStations.getById(str));
                } catch (Exception e) {
                    AnalyticsHelper.getInstance(((PlayerService) player).getApplicationContext()).reportException(e);
                }
                break;
        }
    }
}
