/*
 * Drives the player service in several ways and checks the service's state string, its player, its
 * media session and what the main screen shows. Commands come from the main screen, notification
 * and media-button intents, side-menu dialogs, and a media-browser client. Streams come from the
 * test station server, including a path with no audio and stations linked through playlist and HLS
 * files. Timed features use ShadowLooper to move the main looper's clock forward instead of
 * waiting in real time. Some commands reach the media session's callback by reflection, because
 * the session controllers here do not deliver them.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import android.media.session.MediaSession;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import androidx.media.MediaBrowserServiceCompat;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.player.PlayerLevelOne;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;

/**
 * The player service, driven from the main screen against the stand-in streams.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void tappingAStationPlaysItWithNotificationAndSession() {
        ActivityPrincipal activity = host.launch();
        host.playFirstFeatured(activity);
        assertEquals("Radio Centro", host.service.station.name);
        assertEquals("Radio Centro", ((TextView) activity.findViewById(R.id.txtMensaje)).getText().toString());
        Notification notification = host.notification();
        // While playing, the notification carries three actions, and the first is titled pause.
        assertEquals(3, notification.actions.length);
        assertEquals("pause", notification.actions[0].title.toString());
        // The session's playback state must match the service's, so system media controls show it
        // as playing.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service.mediaSession.getController().getPlaybackState().getState());
        // What the service last handed to the session's metadata (station, status, app).
        assertEquals("Radio Centro", host.service.lastMetadata.title);
        // The metadata's url field carries the app's name, not a link.
        assertEquals("miRadio MX", host.service.lastMetadata.url);
    }

    @Test
    public void theStreamsSongTitleShowsAndChanges() {
        ActivityPrincipal activity = host.launch();
        host.playFirstFeatured(activity);
        // The two waits in order show the first title and then its replacement arriving from the
        // same stream.
        AppHost.waitFor(() -> host.service.songTitle.equals("Los Tigres Del Norte - La Puerta Negra"));
        AppHost.waitFor(() -> host.service.songTitle.equals("Natalia Lafourcade - Hasta La Raiz"));
        // With both flags false, the status text is just the song title.
        assertEquals("Natalia Lafourcade - Hasta La Raiz", host.service.getStatusText(false, false));
        AppHost.waitFor(() -> ((TextView) activity.findViewById(R.id.txtSubMensaje)).getText().toString().contains("Hasta La Raiz"));
    }

    @Test
    public void theToolbarButtonAndTheNotificationStopAndRestart() {
        ActivityPrincipal activity = host.launch();
        // This uses row 1 rather than row 0, so this test plays a different station than
        // playFirstFeatured does.
        AppHost.row(activity, 0, 1).performClick();
        host.waitForState("Reproduciendo");
        activity.findViewById(R.id.iconofilaemisora).performClick();
        host.waitForState("Detenido");
        // Stopping releases the player, and the field stays null until the next play.
        assertNull(host.service.player);
        // The notification's play and pause actions are sent as start commands, with start ids 1
        // and then 2.
        host.serviceController.withIntent(new Intent("com.google.android.exoplayer.play")).startCommand(0, 1);
        host.waitForState("Reproduciendo");
        host.serviceController.withIntent(new Intent("com.google.android.exoplayer.pause")).startCommand(0, 2);
        host.waitForState("Detenido");
        // Media keys: stop while stopped keeps it stopped, play while playing keeps it playing.
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_STOP);
        // A stop while already stopped must not create a player.
        assertNull(host.service.player);
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        host.waitForState("Reproduciendo");
        // A second play while playing must leave the state at playing.
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals("Reproductor.Estado.Reproduciendo", host.service.playerState);
    }

    /** A media key as the system hands it to the session's callback. */
    private void pressMediaKey(int key) {
        // This reads the compat session's private implementation field and asks it for the
        // registered callback. It therefore depends on the support library's internal names, and a
        // renamed field fails here.
        MediaSessionCompat.Callback callback = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(host.service.mediaSession, "mImpl"), "getCallback");
        // Only a key-up event is sent, with no key-down before it.
        callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)));
        AppHost.waitFor(() -> true);
    }

    @Test
    public void aDeadStreamIsRetriedFourTimesThenReportsTheError() {
        host.launch();
        // This station is built by hand, not taken from the lists, and points at a path that
        // serves no audio.
        model.Station dead = new model.Station();
        dead.id = "x";
        dead.name = "Radio Caida";
        // streamUrl holds the address in the form StationServer.scramble produces.
        dead.streamUrl = server.StationServer.scramble(host.server.baseUrl() + "stream/caida");
        dead.cookie = "";
        host.service.playStation(dead);
        host.waitForState("Error");
        // The first attempt and four retries, each with the player's own reloads.
        assertTrue(host.server.requests.stream().filter(r -> r.equals("/stream/caida")).count() >= 5);
        assertEquals(host.app.getString(R.string.msjEmisora) + " " + host.app.getString(R.string.msjNoDisponibleTemp),
                host.service.getStatusText(false, false));
    }

    @Test
    public void playlistAndHlsLinksPlay() {
        ActivityPrincipal activity = host.launch();
        // c1 is linked through a .pls playlist, so both the playlist and the stream it names must
        // be requested.
        host.service.playStation(app.favorites.FavoritesManager.getInstance().orderedStations.getById("c1"));
        host.waitForState("Reproduciendo");
        assertTrue(host.server.requests.contains("/playlist/c1.pls"));
        assertTrue(host.server.requests.contains("/stream/c1"));
        // s2 is linked through an HLS playlist. Playing it right after c1 also switches station
        // without the main screen finishing.
        host.service.playStation(app.favorites.FavoritesManager.getInstance().orderedStations.getById("s2"));
        host.waitForState("Reproduciendo");
        assertTrue(host.server.requests.contains("/hls/s2.m3u8"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSleepTimerStopsPlaybackWhenItRunsOut() {
        ActivityPrincipal activity = host.launch();
        host.playFirstFeatured(activity);
        AppHost.menu(activity, R.id.menulateral_boton_apagado_automatico);
        AppHost.dialog(DialogInterface.BUTTON_POSITIVE);
        // Pressing the positive button accepts the first duration and arms the timer in the app
        // session.
        assertTrue(((SesionApp) host.app).sleepTimerActive);
        AppHost.waitFor(() -> activity.findViewById(R.id.ic_apagado_automatico).getVisibility() == View.VISIBLE);
        // The first choice is the shortest time; the device clock runs past it.
        long millis = ((SesionApp) host.app).sleepTimerDuration;
        // The shortest choice is at least one minute.
        assertTrue(millis >= 60000);
        // Idling the main looper two seconds past the duration fires the timer without real
        // waiting; for example, 60000 ms becomes 62000 ms.
        ShadowLooper.idleMainLooper(millis + 2000, TimeUnit.MILLISECONDS);
        // Running out puts the service in its own auto-off state rather than a plain stop, and
        // releases the player.
        host.waitForState("ApagadoAutomatico");
        assertNull(host.service.player);
        assertFalse(((SesionApp) host.app).sleepTimerActive);
    }

    @Test
    public void theSleepTimerIconShowsTheCountdownAndStopCancelsIt() {
        ActivityPrincipal activity = host.launch();
        host.playFirstFeatured(activity);
        AppHost.menu(activity, R.id.menulateral_boton_apagado_automatico);
        AppHost.dialog(DialogInterface.BUTTON_POSITIVE);
        // Tapping the toolbar timer icon opens a dialog whose time-left text is filled in after it
        // opens, which is why the test waits for it.
        activity.findViewById(R.id.ic_apagado_automatico).performClick();
        AppHost.waitFor(() -> true);
        TextView left = AppHost.dialog(0).findViewById(R.id.txtTiempoRestante);
        AppHost.waitFor(() -> left.getText().length() > 0);
        // The negative button cancels the timer: the service drops it, the session flag clears and
        // the icon hides, while playback goes on.
        AppHost.dialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(host.service.sleepTimer);
        assertFalse(((SesionApp) host.app).sleepTimerActive);
        AppHost.waitFor(() -> activity.findViewById(R.id.ic_apagado_automatico).getVisibility() != View.VISIBLE);
        assertEquals("Reproductor.Estado.Reproduciendo", host.service.playerState);
    }

    @Test
    public void footballModeStartsTheStationAfterItsDelay() {
        ActivityPrincipal activity = host.launch();
        host.playFirstFeatured(activity);
        // Playback is stopped first, so football mode starts the station from a stopped state.
        activity.findViewById(R.id.iconofilaemisora).performClick();
        host.waitForState("Detenido");
        AppHost.menu(activity, R.id.menulateral_boton_modoFutbol);
        NumberPicker picker = AppHost.dialog(0).findViewById(R.id.number_picker_modoFutbol);
        // Picker value 9 gives the 10-second delay, and it is the value stored as the index
        // checked at the end.
        picker.setValue(9);
        AppHost.dialog(DialogInterface.BUTTON_POSITIVE);
        // Ready but held back for the chosen 10 seconds.
        AppHost.waitFor(() -> host.service.player != null && host.service.player.getPlaybackState() == 3);
        assertFalse(host.service.player.getPlayWhenReady());
        // 8 s is short of the 10 s delay, so playback must not have started. Three more seconds,
        // 11 in all, passes the delay.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertFalse(host.service.playerState.equals("Reproductor.Estado.Reproduciendo"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        host.waitForState("Reproduciendo");
        assertEquals(9, ((SesionApp) host.app).footballModeIndex);
    }

    @Test
    public void aMediaBrowserClientListsTheCatalogueAndPlaysByMediaId() throws Exception {
        host.launch();
        // Robolectric does not bind services on its own, so the browser's bind intent is mapped to
        // the service and to the binder it returns for that interface.
        Shadows.shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(new ComponentName(host.app, PlayerLevelOne.class)),
                new ComponentName(host.app, PlayerLevelOne.class),
                host.service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // One-element arrays let the anonymous callbacks set values the test reads, since captured
        // locals must be effectively final.
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        boolean[] connected = {false};
        browser[0] = new MediaBrowserCompat(host.app, new ComponentName(host.app, PlayerLevelOne.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        connected[0] = true;
                    }
                }, null);
        browser[0].connect();
        AppHost.waitFor(() -> connected[0]);
        // The root id, its three tab children and the featured ids d1 to d4 mirror the main
        // screen's pages.
        assertEquals("Raiz", browser[0].getRoot());
        List<String> root = children(browser[0], "Raiz");
        assertEquals(List.of("Destacadas", "Locales", "Favoritas"), root);
        assertEquals(List.of("d1", "d2", "d3", "d4"), children(browser[0], "Destacadas"));
        List<String> groups = children(browser[0], "Locales");
        // There are four local groups, and the second one holds c1 to c3.
        assertEquals(4, groups.size());
        assertEquals(List.of("c1", "c2", "c3"), children(browser[0], groups.get(1)));
        // The browser receives the same token the service's session holds, so a client of this
        // browser controls that session.
        assertEquals(host.service.mediaSession.getSessionToken(), browser[0].getSessionToken());
        // Robolectric's session controllers are inert, so the command arrives as the system hands it
        // to the session's callback.
        Object handler = ReflectionHelpers.getField(host.service.mediaSession.getMediaSession(), "mCallback");
        ((MediaSession.Callback) ReflectionHelpers.getField(handler, "mCallback")).onPlayFromMediaId("d3", null);
        host.waitForState("Reproduciendo");
        // d3 is the third featured station, which shows the command picked the station by its
        // media id.
        assertEquals("Ibero Radio", host.service.station.name);
    }

    /**
     * Subscribes to one parent, collects the child media ids when they load, waits for that
     * callback and then unsubscribes, so no subscription is left for the next call.
     */
    private static List<String> children(MediaBrowserCompat browser, String parent) {
        List<String> ids = new ArrayList<>();
        boolean[] done = {false};
        browser.subscribe(parent, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                // Only the media ids are kept; each item's other fields are ignored.
                for (MediaBrowserCompat.MediaItem item : children) ids.add(item.getMediaId());
                done[0] = true;
            }
        });
        AppHost.waitFor(() -> done[0]);
        browser.unsubscribe(parent);
        return ids;
    }
}
