package android.support.v4.media.session;

import android.content.Intent;
import android.os.Bundle;
import android.os.Build;
import android.view.KeyEvent;

import analytics.AnalyticsHelper;
import app.favorites.FavoritesManager;
import app.player.PlayerService;
import brivorio.miradio.global.SesionApp;

/**
 * A media session callback whose overrides act only for type 1, with mInner as the PlayerService.
 * Other types do nothing, except e, which defers to the superclass.
 */
public final class SessionCallbackImpl extends MediaSessionCompat.Callback {

    public final Object mInner;
    public final int type;

    public SessionCallbackImpl(int type, Object mInner) {
        this.type = type;
        this.mInner = mInner;
    }

    // Media Session

    @Override
    public final void onCustomAction(String action, Bundle extras) {
        switch (type) {
            case 1:
                // Both actions set favoritesChanged first and then call the same toggle, so each
                // one flips the current state rather than forcing it.
                if (action.equals("Mediasession.Accion.Marca.Favorito")) {
                    ((SesionApp) ((PlayerService) mInner).getApplicationContext()).favoritesChanged = true;
                    // A missing station is reported, not thrown. The flag stays set anyway.
                    if (((PlayerService) mInner).station == null) {
                        AnalyticsHelper.getInstance(((PlayerService) mInner).getApplicationContext()).reportException(
                                new Exception("Evento MediaSession -> Custom Action Marca Favorito -> Emisora() == NULL")
                        );
                    } else {
                        FavoritesManager.getInstance().toggleFavorite(((PlayerService) mInner).getApplicationContext(), ((PlayerService) mInner).station);
                    }
                }

                if (action.equals("Mediasession.Accion.Desmarca.Favorito")) {
                    ((SesionApp) ((PlayerService) mInner).getApplicationContext()).favoritesChanged = true;
                    if (((PlayerService) mInner).station == null) {
                        AnalyticsHelper.getInstance(((PlayerService) mInner).getApplicationContext()).reportException(
                                new Exception("Evento MediaSession -> Custom Action Desmarca Favorito -> Emisora() == NULL")
                        );
                    } else {
                        FavoritesManager.getInstance().toggleFavorite(((PlayerService) mInner).getApplicationContext(), ((PlayerService) mInner).station);
                    }
                }
                break;
        }
    }

    @Override
    public final boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        switch (type) {
            case 1:
                // API 33 added the typed getParcelableExtra; older versions use the untyped call
                // with a cast.
                KeyEvent keyEvent = Build.VERSION.SDK_INT >= 33 ? mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class) : (KeyEvent) mediaButtonEvent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                // Only key-up events act, so one press and release triggers one command. Play,
                // pause and stop keys all go to the same handlePlayCommand.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK ||
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
                        // Play acts only while stopped, pause and stop only while playing or loading, and the
                        // toggling keys either way.
                        boolean active = ((PlayerService) mInner).isPlayingOrLoading();
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY ? !active
                                : active || (keyEvent.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PAUSE && keyEvent.getKeyCode() != KeyEvent.KEYCODE_MEDIA_STOP)) {
                            ((PlayerService) mInner).handlePlayCommand(((PlayerService) mInner).getClass().getSimpleName());
                        }
                    }
                }
                // Returns true for every intent under type 1, including a missing key event or an
                // unlisted key, so the superclass never sees them.
                return true;
        }
        return super.onMediaButtonEvent(mediaButtonEvent);
    }

    @Override
    public final void onPlay() {
        switch (type) {
            case 1:
                try {
                    // Starts only when neither playing nor loading, then sets the notification to
                    // match the resulting state. Any exception is reported instead of thrown.
                    if (!((PlayerService) mInner).isPlayingOrLoading()) {
                        ((PlayerService) mInner).handlePlayCommand(((PlayerService) mInner).getClass().getSimpleName());
                    }
                    if (((PlayerService) mInner).playerState.equals("Reproductor.Estado.Reproduciendo")) {
                        ((PlayerService) mInner).updateNotificationForOrigin("Notificacion.Origen.Estado.Reproduciendo");
                    } else if (((PlayerService) mInner).playerState.equals("Reproductor.Estado.Cargando")) {
                        ((PlayerService) mInner).updateNotificationForOrigin("Notificacion.Origen.Estado.Cargando");
                    }
                } catch (Exception e) {
                    AnalyticsHelper.getInstance(((PlayerService) mInner).getApplicationContext()).reportException(e);
                }
                break;
        }
    }

    @Override
    public final void onPause() {
        switch (type) {
            case 1:
                try {
                    // Calls the same command as g, but only while playing or loading. The
                    // notification is set to stopped either way.
                    if (((PlayerService) mInner).isPlayingOrLoading()) {
                        ((PlayerService) mInner).handlePlayCommand(((PlayerService) mInner).getClass().getSimpleName());
                    }
                    ((PlayerService) mInner).updateNotificationForOrigin("Notificacion.Origen.Estado.Detenido");
                } catch (Exception e) {
                    AnalyticsHelper.getInstance(((PlayerService) mInner).getApplicationContext()).reportException(e);
                }
                break;
        }
    }

    @Override
    public final void onStop() {
        switch (type) {
            case 1:
                try {
                    // Identical to f: the command runs only while active, and the notification
                    // always shows stopped.
                    if (((PlayerService) mInner).isPlayingOrLoading()) {
                        ((PlayerService) mInner).handlePlayCommand(((PlayerService) mInner).getClass().getSimpleName());
                    }
                    ((PlayerService) mInner).updateNotificationForOrigin("Notificacion.Origen.Estado.Detenido");
                } catch (Exception e) {
                    AnalyticsHelper.getInstance(((PlayerService) mInner).getApplicationContext()).reportException(e);
                }
                break;
        }
    }

    @Override
    public final void onPlayFromMediaId(String str, Bundle extras) {
        switch (type) {
            case 1:
                try {
                    ((PlayerService) mInner).playStation(FavoritesManager.getInstance().orderedStations.getById(str));
                } catch (Exception e) {
                    AnalyticsHelper.getInstance(((PlayerService) mInner).getApplicationContext()).reportException(e);
                }
                break;
        }
    }
}
