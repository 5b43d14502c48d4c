/*
 * Sets up a Robolectric run of the whole app and gives the tests short ways to drive it. A test
 * builds one AppHost, calls launch (which starts the player service first), uses the helpers to
 * tap, search, open screens and wait, and calls close at the end. Waiting is done by waitFor,
 * which runs the paused main looper in small steps while background threads work in real time. The
 * other helpers call it after each action so posted work has run.
 */
package app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.favorites.FavoritesManager;
import app.player.PlayerLevelOne;
import app.stations.StationAdapter;
import brivorio.miradio.activities.ActivityPrincipal;
import model.StationList;
import server.ItunesServer;
import server.StationServer;

/**
 * What Android does for the app in a test: the stand-in station server on this machine, the app's
 * addresses pointed at it, a fresh process state, the player service created and bound, and the
 * main screen launched from its manifest entry.
 */
public final class AppHost {
    public final StationServer server;
    public final Application app;
    public PlayerLevelOne service;
    public ServiceController<PlayerLevelOne> serviceController;
    public ActivityController<ActivityPrincipal> controller;
    public ItunesServer itunes;

    public AppHost() throws Exception {
        // The app's station address is pointed at this server before anything reads it.
        server = new StationServer(0);
        http.HttpConfig.STATIONS_URL = server.baseUrl();
        // Static state can outlive one test, so every singleton and loading flag is cleared before
        // the app starts.
        FavoritesManager.instance = null;
        FavoritesManager.isLoading = false;
        FavoritesManager.initialized = false;
        settings.Settings.instance = null;
        ads.consent.InterstitialAdManager.instance = null;
        network.NetworkMonitor.instance = null;
        images.ImageLoader.instance = null;
        g6.c_2.instance = null;
        app = RuntimeEnvironment.getApplication();
        // The device's MP3 decoder: the host, not the app, provides it.
        MediaFormat mp3 = new MediaFormat();
        mp3.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        // Registers an audio/mpeg codec under the name the decoder below is attached to. Each
        // input buffer that holds data then yields 1152 × 2 = 2304 zero bytes, and an empty input,
        // as at end of stream, yields none.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("audio.mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(mp3).build())
                .build());
        // Each MP3 frame of the stand-in's mono stream decodes to 1152 silent 16-bit samples.
        ShadowMediaCodec.addDecoder("audio.mp3.decoder", new ShadowMediaCodec.CodecConfig(4096, 4608,
                (in, out) -> out.put(new byte[in.hasRemaining() ? 2304 : 0])));
    }

    /** Starts the iTunes stand-in, points the app at it and has the device trust its covers host. */
    public ItunesServer startItunes() throws Exception {
        itunes = new ItunesServer();
        http.HttpConfig.ITUNES_URL = itunes.baseUrl();
        // The default TLS context reads these properties when it is first built, so they must be
        // set before the app's first secure connection; close clears them.
        System.setProperty("javax.net.ssl.trustStore", itunes.keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ItunesServer.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return itunes;
    }

    /** A row of a page of the main screen (0 featured, 1 local, 2 favourites). */
    public static View row(ActivityPrincipal activity, int page, int position) {
        // null when the row at that position is not laid out.
        return list(activity, page).getLayoutManager().findViewByPosition(position);
    }

    /** The list of a page of the main screen, shown. */
    public static RecyclerView list(ActivityPrincipal activity, int page) {
        ViewPager2 pager = activity.findViewById(brivorio.miradiomx.R.id.paginador);
        // Switches without the smooth scroll, then idles so the page is laid out before its view
        // is looked up.
        pager.setCurrentItem(page, false);
        waitFor(() -> true);
        // ViewPager2's first child is its internal RecyclerView; the page's item view holds the
        // station list as its first child.
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        return (RecyclerView) ((ViewGroup) inner.getLayoutManager().findViewByPosition(page)).getChildAt(0);
    }

    /** Waits until the player service is in the given state ("Reproductor.Estado.*"). */
    public void waitForState(String state) {
        waitFor(() -> service.playerState.equals("Reproductor.Estado." + state));
    }

    /** Creates the player service and binds it the way the system would. */
    public PlayerLevelOne startService() {
        serviceController = Robolectric.buildService(PlayerLevelOne.class).create();
        service = serviceController.get();
        // Registers the service's binder for its component, so when the main screen binds,
        // Robolectric hands it this same instance; launch calls this before building the screen.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerLevelOne.class), service.onBind(new Intent()));
        return service;
    }

    /** Launches the main screen as the launcher would and waits for its station lists. */
    public ActivityPrincipal launch() {
        if (service == null) startService();
        // The launch intent comes from the package manager, so the manifest's launcher entry must
        // exist; setup() runs create, start and resume.
        controller = Robolectric.buildActivity(ActivityPrincipal.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Returns only after the favourites manager has finished its first load.
        waitFor(() -> FavoritesManager.initialized && !FavoritesManager.isLoading);
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on; the device
     * clock moves with the real one. 20 s at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The timeout is counted on the real clock; for example, work that takes 300 ms finishes
        // after about 15 rounds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The real sleep lets background threads progress; idleFor then moves the main
                // looper's clock by the same 20 ms and runs what became due.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A final idle runs whatever is already due once the condition holds, so waitFor(() ->
        // true) just drains the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the main screen and starts it again as a new process would: the app's singletons and
     * the once-per-process flags are fresh, what is stored stays.
     */
    public ActivityPrincipal relaunch() {
        // The station server, the player service and stored preferences carry over. Only the
        // singletons reset here and the two SesionApp flags start fresh.
        controller.pause().stop().destroy();
        FavoritesManager.instance = null;
        FavoritesManager.initialized = false;
        settings.Settings.instance = null;
        ((brivorio.miradio.global.SesionApp) app).initialPageSelected = false;
        ((brivorio.miradio.global.SesionApp) app).ratingCheckDone = false;
        return launch();
    }

    /** Starts a screen of the app the way the main screen's menu does. */
    public <T extends android.app.Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** Taps the first featured station and waits until it plays. */
    public void playFirstFeatured(ActivityPrincipal activity) {
        row(activity, 0, 0).performClick();
        waitForState("Reproduciendo");
    }

    /** The player's notification as the notification manager holds it. */
    public android.app.Notification notification() {
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // null when nothing is posted under that id.
        return Shadows.shadowOf(manager).getNotification(20061982);
    }

    /**
     * Types a query into a search screen (the app's two share their layout), waits until the list
     * holds the filter's result (filtered on a background thread) and lays it out.
     */
    public static RecyclerView search(android.app.Activity screen, String text) {
        RecyclerView results = screen.findViewById(brivorio.miradiomx.R.id.recycler_view);
        StationAdapter adapter = (StationAdapter) results.getAdapter();
        // Keeps the current list object so the wait can tell when the filter has replaced it; a
        // new list counts even if its contents are the same.
        StationList shown = adapter.stations;
        ((androidx.appcompat.widget.SearchView) screen.findViewById(brivorio.miradiomx.R.id.search_view)).setQuery(text, false);
        waitFor(() -> adapter.stations != shown);
        // Measured and laid out at a fixed 1080 × 1920 so that result rows exist as children for
        // getChildAt.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        return results;
    }

    /** Picks an entry of the side menu (by the entry's view id) as the user does: open, tap, close. */
    public static void menu(ActivityPrincipal activity, int entryId) {
        // Opened without animation, so the entry is on screen as soon as the looper idles.
        activity.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false);
        waitFor(() -> true);
        activity.findViewById(entryId).performClick();
        // The panel's closing slide ends at once (Robolectric draws no animation frames).
        activity.drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START, false);
        // Returns once the screen's pendingMenuAction is back to 0.
        waitFor(() -> activity.pendingMenuAction == 0);
    }

    /** The screen or app the app asked Android to start last. */
    public Intent started() {
        // Each call takes the next recorded start off the shadow's list; null when none is left.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** The dialog showing last; its button (DialogInterface.BUTTON_*) is pressed when given. */
    public static android.app.AlertDialog dialog(int button) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 0 means no press, since the BUTTON_* constants are all negative. The latest dialog must
        // be an android.app.AlertDialog, or the cast throws.
        if (button != 0) dialog.getButton(button).performClick();
        waitFor(() -> true);
        return dialog;
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Any TextView counts, buttons included; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    public void close() {
        server.stop();
        // The trust-store properties are cleared only when startItunes ran, since only it sets
        // them.
        if (itunes != null) {
            itunes.stop();
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }
}
