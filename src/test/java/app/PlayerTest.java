package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;

/**
 * The player service (J3, J4, J13, J14, J19, J20), driven from the main screen against the stand-in
 * streams.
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

    private Notification notification() {
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getNotification(20061982);
    }

    @Test
    public void tappingAStationPlaysItWithNotificationAndSession() {
        ActivityPrincipal activity = host.launch();
        AppHost.row(activity, 0, 0).performClick();
        host.waitForState("Reproduciendo");
        assertEquals("Radio Centro", host.service.station.name);
        assertEquals("Radio Centro", ((TextView) activity.findViewById(R.id.txtMensaje)).getText().toString());
        Notification notification = notification();
        assertEquals(3, notification.actions.length);
        assertEquals("pause", notification.actions[0].title.toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.service.mediaSession.getController().getPlaybackState().getState());
        // What the service last handed to the session's metadata (station, status, app).
        assertEquals("Radio Centro", host.service.lastMetadata.title);
        assertEquals("miRadio MX", host.service.lastMetadata.url);
    }

    @Test
    public void theStreamsSongTitleShowsAndChanges() {
        ActivityPrincipal activity = host.launch();
        AppHost.row(activity, 0, 0).performClick();
        host.waitForState("Reproduciendo");
        AppHost.waitFor(() -> host.service.songTitle.equals("Los Tigres Del Norte - La Puerta Negra"));
        AppHost.waitFor(() -> host.service.songTitle.equals("Natalia Lafourcade - Hasta La Raiz"));
        assertEquals("Natalia Lafourcade - Hasta La Raiz", host.service.getStatusText(false, false));
        AppHost.waitFor(() -> ((TextView) activity.findViewById(R.id.txtSubMensaje)).getText().toString().contains("Hasta La Raiz"));
    }

    @Test
    public void theToolbarButtonAndTheNotificationStopAndRestart() {
        ActivityPrincipal activity = host.launch();
        AppHost.row(activity, 0, 1).performClick();
        host.waitForState("Reproduciendo");
        activity.findViewById(R.id.iconofilaemisora).performClick();
        host.waitForState("Detenido");
        assertNull(host.service.player);
        host.serviceController.withIntent(new Intent("com.google.android.exoplayer.play")).startCommand(0, 1);
        host.waitForState("Reproduciendo");
        host.serviceController.withIntent(new Intent("com.google.android.exoplayer.pause")).startCommand(0, 2);
        host.waitForState("Detenido");
    }

    @Test
    public void aDeadStreamIsRetriedFourTimesThenReportsTheError() {
        host.launch();
        model.Station dead = new model.Station();
        dead.id = "x";
        dead.name = "Radio Caida";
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
        host.service.playStation(app.favorites.FavoritesManager.getInstance().orderedStations.findStation("c1"));
        host.waitForState("Reproduciendo");
        assertTrue(host.server.requests.contains("/playlist/c1.pls"));
        assertTrue(host.server.requests.contains("/stream/c1"));
        host.service.playStation(app.favorites.FavoritesManager.getInstance().orderedStations.findStation("s2"));
        host.waitForState("Reproduciendo");
        assertTrue(host.server.requests.contains("/hls/s2.m3u8"));
        assertFalse(activity.isFinishing());
    }
}
