/*
 * Robolectric tests of ads on the main screen: the interstitial and banner loaded at start, the
 * interstitial shown at the first played station and again only after more plays, and the consent
 * menu entry clearing and granting consent again. Each test builds a fresh AppHost, so singletons
 * and the test station server start new.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ads.consent.InterstitialAdManager;
import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;

/** Ads and consent through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppHost host;
    private ActivityPrincipal activity;
    private InterstitialAdManager ads;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Emptied before launch so the counts checked below cover only this test's requests.
        h5.a_2.requested.clear();
        activity = host.launch();
        ads = InterstitialAdManager.getInstance();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private long adsShown() {
        // Counts every dialog shown so far whose visible text includes "Anuncio"; dialogs that
        // have since closed still count.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> AppHost.texts(d.getWindow().getDecorView()).contains("Anuncio")).count();
    }

    private void play(String id) {
        host.service.playStation(FavoritesManager.getInstance().orderedStations.getById(id));
        // Waits until the service reports playing and its station is the requested id, so the next
        // play starts from a settled state.
        AppHost.waitFor(() -> host.service.playerState.equals("Reproductor.Estado.Reproduciendo") && host.service.station.id.equals(id));
    }

    @Test
    public void startingLoadsTheBannerAndAnInterstitial() {
        AppHost.waitFor(() -> ads.interstitialAd != null);
        // One at start-up, and again once the consent check has closed its form.
        assertTrue(h5.a_2.requested.stream().allMatch(host.app.getString(R.string.id_interstitial_MX)::equals));
        ViewGroup banner = activity.findViewById(R.id.contenedorPublicidad);
        AppHost.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(AppHost.texts(banner).contains("Publicidad"));
    }

    @Test
    public void theInterstitialShowsAtTheFirstStationThenAfterFiveMore() {
        AppHost.waitFor(() -> ads.interstitialAd != null);
        play("d1");
        AppHost.waitFor(() -> adsShown() == 1);
        assertEquals(0, ads.playsSinceAd);
        // The ad is closed by clicking the first child of its content view, which the checks below
        // rely on.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).performClick();
        AppHost.waitFor(() -> !ad.isShowing());
        assertTrue(ads.lastShownTime > 0);
        assertNull(ads.interstitialAd);
        int requests = h5.a_2.requested.size();
        // Four more plays after the shown ad neither show another ad nor fetch one.
        for (String id : new String[]{"d2", "d3", "d4", "n1"}) play(id);
        assertEquals(1, adsShown());
        assertEquals(requests, h5.a_2.requested.size());
        // The fifth station since the last ad makes one due: the next ad is fetched and shows.
        play("n2");
        AppHost.waitFor(() -> h5.a_2.requested.size() == requests + 1 && ads.interstitialAd != null);
        // The sixth play since the ad, with an ad now loaded, shows it and resets playsSinceAd to
        // 0.
        play("c2");
        AppHost.waitFor(() -> adsShown() == 2);
        assertEquals(0, ads.playsSinceAd);
    }

    @Test
    public void theConsentEntryResetsConsentAndAsksAgain() {
        SharedPreferences consent = host.app.getSharedPreferences("consent_stand_in", 0);
        // Waits for the start-up consent to settle at 1 before listening, so the listener sees
        // only the changes made by the menu entry.
        AppHost.waitFor(() -> consent.getInt("consent_status", 0) == 1);
        List<Integer> seen = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> seen.add(p.getInt(key, 0));
        consent.registerOnSharedPreferenceChangeListener(listener);
        AppHost.menu(activity, R.id.menulateral_boton_formulario_consentimiento);
        AppHost.waitFor(() -> seen.size() == 2);
        // The entry first writes 0 and then 1 again.
        assertEquals(List.of(0, 1), seen);
        assertFalse(ads.consentInProgress);
        assertNotNull(ads.adsInitialized);
    }
}
