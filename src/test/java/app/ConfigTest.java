/*
 * Exercises the configuration switches by opening a configuration screen, clicking a switch and
 * checking both the stored state and its effect on playback, permissions, the image cache or the
 * start page. Most tests launch the main screen first and start playback through AppHost, so the
 * player service exists when the switch changes. Every switch goes through the same helper, so two
 * flips of one switch return it to where it started.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Arrays;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityConfiguracion;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;

/** The configuration screen's switches: each stored and each with its effect. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Each call opens a new configuration screen instead of reusing one, then clicks the switch
     * once. Two calls with the same id therefore turn a switch off and on again.
     */
    private ActivityConfiguracion flip(int switchId) {
        ActivityConfiguracion config = host.open(ActivityConfiguracion.class);
        config.findViewById(switchId).performClick();
        AppHost.waitFor(() -> true);
        return config;
    }

    @Test
    public void unpluggingTheHeadsetStopsPlaybackOnlyWhenTheSwitchIsOn() {
        ActivityPrincipal activity = host.launch();
        // The headset switch starts on, so the first flip below turns it off, and the unplug that
        // follows must leave playback running.
        assertTrue(((SwitchButton) host.open(ActivityConfiguracion.class).findViewById(R.id.sbAuriculares)).isChecked());
        flip(R.id.sbAuriculares);
        host.playFirstFeatured(activity);
        // The sticky state sent on registering, then the unplug.
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // With the switch off, this unplug must leave the state at playing, as the next assertion
        // shows.
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.waitFor(() -> true);
        assertEquals("Reproductor.Estado.Reproduciendo", host.service.playerState);
        // The second flip turns the switch back on, so the same unplug now has to stop playback.
        flip(R.id.sbAuriculares);
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        host.waitForState("Detenido");
    }

    @Test
    public void bluetoothAsksForItsPermissionAndThenStopsOnDisconnect() {
        ActivityPrincipal activity = host.launch();
        ActivityConfiguracion config = flip(R.id.sbBluetooth);
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, Shadows.shadowOf(config).getLastRequestedPermission().requestedPermissions[0]);
        // The denial for request code 1 is delivered straight to the screen, since no system
        // permission dialog runs here.
        config.onRequestPermissionsResult(1, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial shows a dialog whose first text is the permission-required message, and the
        // switch stays off.
        assertEquals(host.app.getString(R.string.txtPermisoRequerido), AppHost.texts(AppHost.dialog(0).getWindow().getDecorView()).get(0));
        assertFalse(((SwitchButton) config.findViewById(R.id.sbBluetooth)).isChecked());
        // Because the permission is granted beforehand, the next flip turns the switch on without
        // asking.
        Shadows.shadowOf(host.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        flip(R.id.sbBluetooth);
        host.playFirstFeatured(activity);
        // The disconnect arrives as the headset profile's connection-state broadcast with the
        // disconnected state, which must stop playback.
        host.app.sendBroadcast(new Intent("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        host.waitForState("Detenido");
    }

    @Test
    public void wifiOnlyRefusesMobileDataWithItsMessage() {
        ActivityPrincipal activity = host.launch();
        flip(R.id.sbWifi);
        // Tapping the first featured row tries to play it. The station's stream path is never
        // requested, so the refusal comes before any connection.
        AppHost.row(activity, 0, 0).performClick();
        host.waitForState("Error");
        assertEquals(host.app.getString(R.string.msjRestriccionWifiActiva), host.service.getStatusText(false, false));
        assertFalse(host.server.requests.contains("/stream/d1"));
    }

    @Test
    public void startOnFavouritesOpensTheFavouritesPage() {
        host.launch();
        // One featured station is starred first, so the favourites page has content to open on.
        FavoritesManager.getInstance().toggleFavorite(host.app, FavoritesManager.getInstance().featured.get(1));
        flip(R.id.sbInicioFavoritos);
        ActivityPrincipal activity = host.relaunch();
        // Page index 2 is the favourites tab, the third of the three tabs.
        AppHost.waitFor(() -> ((ViewPager2) activity.findViewById(R.id.paginador)).getCurrentItem() == 2);
    }

    @Test
    public void savingImagesOffEmptiesTheImageCacheAndKeepsNoCover() throws Exception {
        host.startItunes();
        host.server.titles = new String[]{"Los Tigres Del Norte - La Puerta Negra"};
        ActivityPrincipal activity = host.launch();
        File cache = new File(host.app.getFilesDir(), "Imagenes");
        // every logo asked of the server is written whole into the cache (a .1 body file each, no .tmp left)
        AppHost.waitFor(() -> {
            // Logo requests are counted by distinct path, because the same logo can be requested
            // more than once while the cache holds one entry for it.
            long logos = host.server.requests.stream().filter(path -> path.startsWith("/logos/")).distinct().count();
            String[] names = cache.list();
            return logos > 0 && names != null && Arrays.stream(names).noneMatch(name -> name.endsWith(".tmp"))
                    && Arrays.stream(names).filter(name -> name.endsWith(".1")).count() == logos;
        });
        // Switching image saving off must have emptied the cache by the time the flip returns.
        flip(R.id.sbGuardarImagenes);
        assertEquals(0, cache.listFiles().length);
        // A song's cover found afterwards is not kept either.
        AppHost.row(activity, 0, 0).performClick();
        // The cover's arrival shows the lookup finished. An empty cache after that means the new
        // cover was not written.
        AppHost.waitFor(() -> host.service.cover != null);
        assertEquals(0, cache.listFiles().length);
    }

    @Test
    public void audioFocusOffLetsGoOfTheFocus() {
        ActivityPrincipal activity = host.launch();
        host.playFirstFeatured(activity);
        AudioManager audio = (AudioManager) host.app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Playback takes audio focus, so a focus request is already recorded before the switch
        // changes.
        assertNotNull(Shadows.shadowOf(audio).getLastAudioFocusRequest());
        flip(R.id.sbUsarAudioFocus);
        // Turning the switch off must give up focus while the player keeps playing, which the next
        // assertion checks.
        AppHost.waitFor(() -> Shadows.shadowOf(audio).getLastAbandonedAudioFocusRequest() != null);
        assertEquals("Reproductor.Estado.Reproduciendo", host.service.playerState);
    }
}
