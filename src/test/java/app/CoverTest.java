/*
 * Plays the first featured station with a chosen stream title and follows the cover lookup the
 * service makes against the iTunes search server started for each test. A found cover must reach
 * the notification's large icon and the track-info dialog. A title the catalogue lacks falls back
 * to the station logo, and with song information turned off no search is made. Images are compared
 * by their centre pixel or with sameAs, which relies on the class's native graphics mode drawing
 * real pixels.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;
import server.ItunesServer;

/** The song's cover: looked up at the iTunes stand-in after a new title from the stream. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverTest {
    private AppHost host;
    private ItunesServer itunes;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        itunes = host.startItunes();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The colour in the middle of an image (the notification scales its icon down). */
    private static int centre(android.graphics.Bitmap bitmap) {
        // Integer halving picks the middle pixel; for example, a 100 by 60 bitmap is sampled at
        // (50, 30).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private android.graphics.Bitmap largeIcon() {
        return host.notification().getLargeIcon().getBitmap();
    }

    @Test
    public void aNewSongsCoverShowsInTheNotificationAndTheTrackInfo() {
        host.server.titles = new String[]{"Los Tigres Del Norte - La Puerta Negra"};
        ActivityPrincipal activity = host.launch();
        AppHost.row(activity, 0, 0).performClick();
        AppHost.waitFor(() -> host.service.cover != null);
        // The search term is the title in lower case, with the dash dropped and spaces turned into
        // plus signs. Country, media, entity and limit are fixed parts of the query.
        assertEquals("/search?term=los+tigres+del+norte+la+puerta+negra&country=MX&media=music&entity=musicTrack&limit=20",
                itunes.requests.get(0));
        // The service stores the cover address with https, even though the test server hands out
        // an http one.
        assertEquals(itunes.coverUrl(0).replace("http://", "https://"), host.service.coverUri);
        // The notification is rebuilt after the cover arrives, so this polls instead of asserting
        // once.
        AppHost.waitFor(() -> centre(largeIcon()) == centre(host.service.cover));
        // Tapping the sub-message line opens the track-info dialog that the checks below read.
        activity.findViewById(R.id.txtSubMensaje).performClick();
        android.app.AlertDialog trackInfo = AppHost.dialog(0);
        // The stream's own figures: 64 kbps, 44.1 kHz.
        java.util.List<String> lines = AppHost.texts(trackInfo.getWindow().getDecorView());
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.contains("64Kbps")) && lines.stream().anyMatch(l -> l.contains("44.1Khz")));
        ImageView logo = trackInfo.findViewById(R.id.trackInfoLogo);
        assertTrue(host.service.cover.sameAs(((BitmapDrawable) logo.getDrawable()).getBitmap()));
    }

    @Test
    public void aSongTheCatalogueLacksLeavesTheStationLogo() {
        host.server.titles = new String[]{"Natalia Lafourcade - Hasta La Raiz"};
        ActivityPrincipal activity = host.launch();
        AppHost.row(activity, 0, 0).performClick();
        // The wait requires that a lookup was made and that the cover address fell back to the
        // station's logo URL before the checks below run.
        AppHost.waitFor(() -> !itunes.requests.isEmpty() && host.service.coverUri != null
                && host.service.coverUri.equals(host.service.station.getLogoUrl()));
        assertNull(host.service.cover);
        assertEquals(centre(host.service.logo), centre(largeIcon()));
    }

    @Test
    public void withSongInfoOffNothingIsAsked() {
        host.server.titles = new String[]{"Los Tigres Del Norte - La Puerta Negra"};
        ActivityPrincipal activity = host.launch();
        // Song information is switched off before playback starts, so even the first title must go
        // unsearched.
        host.open(brivorio.miradio.activities.ActivityConfiguracion.class).findViewById(R.id.sbMetadata).performClick();
        AppHost.row(activity, 0, 0).performClick();
        AppHost.waitFor(() -> host.service.songTitle.equals("Los Tigres Del Norte - La Puerta Negra"));
        AppHost.waitFor(() -> host.server.requests.size() > 0);
        // One real second gives any lookup that would be made time to reach the iTunes server
        // before the empty check.
        long t = System.currentTimeMillis() + 1000;
        AppHost.waitFor(() -> System.currentTimeMillis() > t);
        assertTrue(itunes.requests.isEmpty());
        assertNull(host.service.cover);
    }
}
