/*
 * Runs the main screen of a station player. It builds the tabbed station pager, the side menu and
 * the toolbar, hosts an adaptive ad banner, and mirrors the bound playback service's state into
 * the UI. onCreate counts launches for the rating prompt, sets up the banner and the ad SDK, and
 * wires twelve broadcast receivers and the click listeners. It then either starts loading the
 * station lists or calls setupViewPager directly. When the service connects, refreshPlayerState
 * copies the player state into the toolbar and any open dialog, and restoreInitialPage picks the
 * visible page once pagerReady is true. The station lists and their layout managers live in the
 * FavoritesManager singleton, which this screen both reads and mutates.
 */
package brivorio.miradio.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.splashscreen.SplashScreen;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.internal.ads.dr;
import com.google.android.gms.internal.ads.fr;
import com.google.android.gms.internal.ads.ht0;
import com.google.android.gms.internal.ads.nk;
import com.google.android.gms.internal.ads.te;
import com.google.android.gms.internal.ads.ud;
import alarm.AlarmScheduler;
import com.google.android.material.tabs.TabLayout;

import e5.b1_2;
import e5.g2_2;
import e5.h2_2;
import e5.i2_2;
import e5.q_2;
import e5.u2_2;


import g5.d0_2;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import com.google.android.material.tabs.TabLayoutMediator;

import app.base.LayoutReadyListener;
import app.base.MainMenuHandler;
import app.base.PlayerBroadcastReceiver;
import app.base.PrincipalActionListener;
import app.base.PrincipalCancelListener;
import app.base.PrincipalDialogCallback;
import app.base.ScheduledTask;
import app.base.ThemedServiceActivity;

import app.favorites.LoadTask;
import app.favorites.FavoritesManager;

import app.stations.FavoritesSortPageCallback;
import app.stations.MainPagerAdapter;
import app.stations.StationListAdapter;

import analytics.AnalyticsHelper;

import ads.consent.BannerAdListener;
import ads.consent.AdsInitListener;
import ads.consent.InterstitialAdManager;

import theme.ThemeUtils;
import network.NetworkMonitor;
import model.StationEntry;
import model.StationGroup;
import model.StationList;
import flavor.AppFlavor;
import settings.Settings;
import prefs.PreferenceHelper;

import brivorio.miradio.controles.TextoMarquesina;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;

import y4.f_2;
import y4.n_2;

/**
 * boundService comes from ThemedServiceActivity and is null until onServiceConnected runs, so
 * every method here that reads it checks for null first. Dialogs and timers are kept in fields so
 * that onPause and onDestroy can close them.
 */
public class ActivityPrincipal extends ThemedServiceActivity {

    public static final int initialValue;

    public ViewPager2 pager;
    public ProgressBar spinnerCargando;
    public TabLayout tabLayout;
    public LinearLayout botonMenuActualizarEmisoras;
    public LinearLayout botonMenuApagadoAutomatico;
    public LinearLayout botonMenuApariencia;
    public LinearLayout botonMenuCompartirApp;
    public LinearLayout botonMenuDespertador;
    public LinearLayout botonMenuOrdenarFavoritos;
    public LinearLayout botonMenuPuntuarApp;
    public LinearLayout botonMenuSolicitarEmisora;
    public LinearLayout botonMenuPoliticaPrivacidad;
    public LinearLayout botonMenuFormularioConsentimiento;
    public LinearLayout botonMenuAyuda;
    public LinearLayout botonMenuConfiguracion;
    public LinearLayout botonMenuModoFutbol;
    public ImageView iconConfiguracion;
    public ImageView iconPoliticaPrivacidad;
    public ImageView iconFormularioConsentimiento;
    public ImageView iconModoFutbol;
    public ImageView iconAyuda;
    public TextView menuTextoApagadoAutomatico;
    public ImageView iconFavorito;
    public ImageView iconFilaEmisora;
    public ImageView iconModoVista;
    public ImageView iconApagadoAutomatico;
    public ImageView iconSearchView;
    public ImageView iconDespertador;
    public ImageView iconMenuApagadoAutomatico;
    public ImageView iconMenuActualizarEmisoras;
    public ImageView iconMenuApariencia;
    public ImageView iconMenuCompartirApp;
    public ImageView iconMenuDespertador;
    public ImageView iconMenuOrdenarFavoritos;
    public ImageView iconMenuPuntuarApp;
    public ImageView iconSolicitarEmisora;
    public TextoMarquesina subMensajeTexto;
    public TextView mensajeTexto;
    public DrawerLayout drawerLayout;
    public MaterialDialog sleepTimerDialog;
    public Timer refreshTimer;
    public MainPagerAdapter stationPagerAdapter;
    public FavoritesSortPageCallback pageChangeCallback;
    public RelativeLayout contenedorPublicidad;
    public int pendingMenuAction = 0;
    public boolean favoritesSortPending = false;
    public MaterialDialog progressDialog;
    public MaterialDialog confirmDialog;
    /**
     * Index 0 holds the pager page and index 1 the last visible list index that FavoritesManager
     * reports for that page. restoreInitialPage writes both once the pager is ready.
     */
    public final int[] pageState = new int[2];
    public MaterialDialog trackInfoDialog;
    public MaterialDialog optionsDialog;
    public MaterialDialog ratingDialog;
    public MaterialDialog alertDialog;
    /**
     * Set to true in onResume and to false in onPause, so it is true only while this screen is in
     * the foreground.
     */
    public boolean isResumed;
    /**
     * restorePageNeeded and savedPage are set by setupViewPager when an adapter was already
     * attached, and restoreInitialPage uses them once to return to that page.
     */
    public boolean restorePageNeeded;
    /**
     * Cleared by setupViewPager. restoreInitialPage and selectStation do nothing while it is
     * false, so a page is never selected before the rebuilt pager is laid out.
     */
    public boolean pagerReady;
    public int savedPage;
    /**
     * Holds the player state seen at the last restoreInitialPage, or "Reproductor.Estado.Inicial"
     * if no service was bound then.
     */
    public String lastPlayerState;
    public CountDownTimer sleepTimer;
    /**
     * Set in onCreate once the launch count reaches 15. While it is true, onResume shows the
     * rating dialog and showProgress holds back the progress dialog, so the two never stack.
     */
    public boolean showRatingPrompt;
    /**
     * Kept so that a later setupViewPager can detach the previous mediator before it builds a new
     * one.
     */
    public TabLayoutMediator tabMediator;

    static {
        initialValue = 0;
    }

    /**
     * Each receiver carries an integer selector, here 7 to 11 and below 0 to 6. All twelve are
     * registered in onCreate with their own action filter and unregistered in onDestroy, so the
     * two lists must be kept in step.
     */
    public final PlayerBroadcastReceiver bannerLoadedReceiver = new PlayerBroadcastReceiver(this, 7);
    public final PlayerBroadcastReceiver bannerErrorReceiver = new PlayerBroadcastReceiver(this, 8);
    public final PlayerBroadcastReceiver logoReceiver = new PlayerBroadcastReceiver(this, 9);
    public final PlayerBroadcastReceiver updateStationsReceiver = new PlayerBroadcastReceiver(this, 10);
    public final PlayerBroadcastReceiver favoriteReceiver = new PlayerBroadcastReceiver(this, 11);
    
    public final PlayerBroadcastReceiver playerChangesReceiver = new PlayerBroadcastReceiver(this, 0);
    public final PlayerBroadcastReceiver hideAlarmIconReceiver = new PlayerBroadcastReceiver(this, 1);
    public final PlayerBroadcastReceiver interstitialReceiver = new PlayerBroadcastReceiver(this, 2);
    public final PlayerBroadcastReceiver playingStationReceiver = new PlayerBroadcastReceiver(this, 3);
    public final PlayerBroadcastReceiver hideConsentReceiver = new PlayerBroadcastReceiver(this, 4);
    public final PlayerBroadcastReceiver playStationReceiver = new PlayerBroadcastReceiver(this, 5);
    public final PlayerBroadcastReceiver selectStationReceiver = new PlayerBroadcastReceiver(this, 6);

    /**
     * Copies the service's state into the toolbar, the side menu and an open track info dialog. It
     * updates the favorite icon first and marks the playing station in the lists before it reads
     * the status text, so the lists and the labels agree.
     */
    public final void refreshPlayerState() {

        updateFavoriteIcon();

        // The session object holds the sleep timer across activity instances. With the timer
        // active and, say, 60000 ms still left, the difference is positive, so the menu switches
        // to the cancel text and the animated toolbar icon shows. If the timer is active but
        // already past its end time, neither branch changes anything.
        if (((SesionApp) getApplicationContext()).sleepTimerActive) {
            if (((SesionApp) getApplicationContext()).sleepTimerEndTime - Calendar.getInstance().getTimeInMillis() > 0L) {
                menuTextoApagadoAutomatico.setText(getResources().getString(brivorio.miradiomx.R.string.msjCancelarApagado));
                iconMenuApagadoAutomatico.setImageResource(brivorio.miradiomx.R.drawable.ic_vector_menu_apagado_automatico_off);
                updateToolbarIcons(null, true);
            }
        } else {
            // With no timer running, an open sleep timer dialog is out of date, so it is closed
            // before the menu goes back to the normal text and icon.
            if (sleepTimerDialog != null && sleepTimerDialog.isShowing())
                sleepTimerDialog.dismiss();

            menuTextoApagadoAutomatico.setText(getResources().getString(brivorio.miradiomx.R.string.msjApagadoAutomatico));
            iconMenuApagadoAutomatico.setImageResource(brivorio.miradiomx.R.drawable.ic_vector_menu_apagado_automatico);
            updateToolbarIcons(null, false);
        }

        // Runs on every refresh so that a station chosen while this screen was away is flagged as
        // selected or playing in the lists.
        markCurrentStationPlaying();

        if (boundService != null && boundService.hasStation()) {
            String statusText = boundService.getStatusText(true, false);

            // Falls back to the "select a station" string from the service's resources when no
            // station object is set.
            mensajeTexto.setText(boundService.station == null
                    ? boundService
                    .getResources()
                    .getString(brivorio.miradiomx.R.string.msjSeleccioneEmisora)
                    : boundService.station.name);

            subMensajeTexto.setText(statusText);

            // An open track info dialog is refreshed in place with the status line, the bitrate,
            // the sample rate and the logo, so it follows playback without being reopened.
            if (trackInfoDialog != null && trackInfoDialog.isShowing()) {

                TextoMarquesina txtLineaEstado = trackInfoDialog.getCustomView().findViewById(brivorio.miradiomx.R.id.txtTrackInfoLineaEstado);
                TextView txtLineaBitRate = trackInfoDialog.getCustomView().findViewById(brivorio.miradiomx.R.id.txtTrackInfoLineaBitRate);
                TextView txtLineaSampleRate = trackInfoDialog.getCustomView().findViewById(brivorio.miradiomx.R.id.txtTrackInfoLineaSampleRate);

                txtLineaEstado.setText(statusText);
                txtLineaBitRate.setText(boundService.bitrate);
                txtLineaSampleRate.setText(boundService.sampleRate);

                loadTrackInfoLogo(trackInfoDialog.getCustomView());
            }

            // Only the playing state shows the stop button and only the loading state shows the
            // spinner with an empty button. The stopped, error, sleep timer and initial states all
            // show play. Any other string leaves the views as they were.
            switch (boundService.playerState) {
                case "Reproductor.Estado.Reproduciendo": {
                    spinnerCargando.setVisibility(View.GONE);
                    iconFilaEmisora.setBackgroundResource(brivorio.miradiomx.R.drawable.toolbar_boton_estados_boton_stop);
                    break;
                }
                case "Reproductor.Estado.Detenido":
                case "Reproductor.Estado.Error": {
                    spinnerCargando.setVisibility(View.GONE);
                    iconFilaEmisora.setBackgroundResource(brivorio.miradiomx.R.drawable.toolbar_boton_estados_boton_play);
                    break;
                }
                case "Reproductor.Estado.Cargando": {
                    spinnerCargando.setVisibility(View.VISIBLE);
                    iconFilaEmisora.setBackgroundResource(brivorio.miradiomx.R.drawable.toolbar_boton_estados_boton_vacio);
                    break;
                }
                case "Reproductor.Estado.ApagadoAutomatico":
                case "Reproductor.Estado.Inicial": {
                    spinnerCargando.setVisibility(View.GONE);
                    iconFilaEmisora.setBackgroundResource(brivorio.miradiomx.R.drawable.toolbar_boton_estados_boton_play);
                    break;
                }
            }
        }
    }

    /**
     * Writes the current station's flags both into FavoritesManager's lists and into the station
     * object itself. The selected flag is always set, but the playing flag is set only when the
     * state string is exactly "Reproductor.Estado.Reproduciendo", so a station that is loading is
     * marked selected without being marked playing.
     */
    public final void markCurrentStationPlaying() {
        if (boundService != null && boundService.hasStation()) {
            FavoritesManager.getInstance().setItemState(boundService.station, true);
            boundService.station.selected = true;
            if (boundService.playerState.equals("Reproductor.Estado.Reproduciendo")) {
                FavoritesManager.getInstance().setItemStateAlt(boundService.station, true);
                boundService.station.playing = true;
            }
        }
    }

    /**
     * Sorting needs at least two favorites. With one favorite, 1 >= 2 is false and the menu entry
     * is hidden; with two it shows. It is called from setupViewPager and from updateFavoriteIcon,
     * so it follows every favorite toggle.
     */
    public final void updateOrderFavoritesVisibility() {
        botonMenuOrdenarFavoritos.setVisibility(
                FavoritesManager.getInstance().favorites.size() >= 2
                        ? View.VISIBLE
                        : View.GONE);
    }

    /**
     * Order matters here: the splash screen must be installed before super.onCreate, and the
     * content view must be set before any findViewById. The pager is built at the end, either at
     * once or after a station load.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_principal);

        Context appContext = getApplicationContext();
        // -1 marks a count that has not been read in this process yet. It is read from preferences
        // once and then kept in the Settings singleton.
        if (Settings.getInstance().executionCount == -1L) {
            Settings.getInstance().executionCount = PreferenceHelper.getPreferences(appContext).getLong("ContEjecuciones", 0L);       // Obtiene el dato de preferencias
        }
        // Counts this launch. For example, a stored 14 becomes 15, which reaches the threshold
        // below and sets showRatingPrompt.
        long contadorEjecuciones = Settings.getInstance().executionCount + 1L;

        if (Settings.getInstance().noShowAgain == null) {
            Settings.getInstance().noShowAgain = PreferenceHelper.getPreferences(appContext).getBoolean("NoMostrarMas", false);   // Obtiene el dato de preferencias
        }
        // The check runs once per application session (ratingCheckDone) and never after the user
        // chose "never" (noShowAgain).
        if (!Settings.getInstance().noShowAgain && !((SesionApp) getApplicationContext()).ratingCheckDone) {
            // At 15 or more launches the count is neither saved nor marked done here. onResume
            // sets ratingCheckDone when it shows the dialog, so until then each new launch keeps
            // reaching this branch.
            if (contadorEjecuciones >= 15L) {
                showRatingPrompt = true;

            } else {
                ((SesionApp) getApplicationContext()).ratingCheckDone = true;
                Settings.getInstance().executionCount = contadorEjecuciones;
                PreferenceHelper.getPreferences(appContext).edit().putLong("ContEjecuciones", contadorEjecuciones).apply();        // Guarda contador de ejecuciones
            }
        }

        // Una vez creado el Layout de principal:
        // Obtiene el RelativeLayout que se utilizará
        // como referencia para mostrar el banner de publicidad.
        contenedorPublicidad = findViewById(R.id.contenedorPublicidad);
        // The banner container starts hidden and takes the theme's background color, so no empty
        // ad area shows before a banner exists.
        contenedorPublicidad.setVisibility(View.GONE);
        contenedorPublicidad.setBackgroundColor(ThemeUtils.getBackgroundColor(getApplicationContext()));

        // Crea el banner de publicidad con el identificador de la variante de la app
        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        y4.g_2 banner = new y4.g_2(this);
        adManager.bannerView = banner;
        String adUnitId;
        // The app flavor picks its own ad unit string resource. Any flavor not listed gets an
        // empty id.
        switch (AppFlavor.getFlavor()) {
            case "miRadio_AR":
                adUnitId = getResources().getString(R.string.id_publicidad_AR);
                break;
            case "miRadio_BR":
                adUnitId = getResources().getString(R.string.id_publicidad_BR);
                break;
            case "miRadio_CL":
                adUnitId = getResources().getString(R.string.id_publicidad_CL);
                break;
            case "miRadio_CO":
                adUnitId = getResources().getString(R.string.id_publicidad_CO);
                break;
            case "miRadio_DE":
                adUnitId = getResources().getString(R.string.id_publicidad_DE);
                break;
            case "miRadio_ES":
                adUnitId = getResources().getString(R.string.id_publicidad_ES);
                break;
            case "miRadio_IE":
                adUnitId = getResources().getString(R.string.id_publicidad_IE);
                break;
            case "miRadio_IT":
                adUnitId = getResources().getString(R.string.id_publicidad_IT);
                break;
            case "miRadio_MX":
                adUnitId = getResources().getString(R.string.id_publicidad_MX);
                break;
            case "miRadio_PE":
                adUnitId = getResources().getString(R.string.id_publicidad_PE);
                break;
            case "miRadio_PT":
                adUnitId = getResources().getString(R.string.id_publicidad_PT);
                break;
            case "miRadio_UK":
                adUnitId = getResources().getString(R.string.id_publicidad_UK);
                break;
            default:
                adUnitId = "";
                break;
        }
        banner.setAdUnitId(adUnitId);
        // Makes the banner view itself transparent, so the themed container color shows around the
        // ad.
        adManager.bannerView.setBackgroundColor(0);
        y4.i_2 bannerView = adManager.bannerView;

        // Tamaño del banner adaptativo según el ancho y el alto de la pantalla
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        f_2 invalidSize = f_2.i;
        ht0 sizeHelper = fr.b;
        Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
        DisplayMetrics displayMetrics;
        int screenHeightDp;
        // The screen height in dp is pixel height divided by density, rounded. For example, 1600
        // px at density 2.0 gives 800 dp. Missing resources or metrics give -1, which selects the
        // fixed f_2.k size instead of a computed one.
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeightDp = -1;
        }
        f_2 adSize;
        if (screenHeightDp == -1) {
            adSize = f_2.k;
        } else {
            // Caps the height at 15% of the screen height and never above 90 dp. For example, an
            // 800 dp tall screen gives min(90, 120) = 90.
            int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
            int height;
            // The banner height follows width bands; widths above 655 and the two lowest bands
            // scale linearly. For example, a 411 dp wide screen falls through to the last branch:
            // 411 / 320 * 50 = 64.2, rounded to 64.
            if (screenWidthDp > 655) {
                height = Math.round(screenWidthDp / 728.0F * 90.0F);
            } else if (screenWidthDp > 632) {
                height = 81;
            } else if (screenWidthDp > 526) {
                height = Math.round(screenWidthDp / 468.0F * 60.0F);
            } else if (screenWidthDp > 432) {
                height = 68;
            } else {
                height = Math.round(screenWidthDp / 320.0F * 50.0F);
            }
            // The final height is clamped between 50 and the cap. With the numbers above,
            // max(min(64, 90), 50) = 64, so the size is 411 x 64.
            adSize = new f_2(screenWidthDp, Math.max(Math.min(height, maxHeight), 50));
        }
        adSize.d = true;
        bannerView.setAdSize(adSize);
        // BannerAdListener gets this activity. The container is only filled once the view is fully
        // configured with unit id, size and listener.
        adManager.bannerView.setAdListener(new BannerAdListener(this));
        contenedorPublicidad.addView(adManager.bannerView);

        // Inicializa el SDK de publicidad una sola vez
        InterstitialAdManager adsManager = InterstitialAdManager.getInstance();
        // null means ad SDK start-up has not been attempted in this process. Setting FALSE at once
        // makes every later onCreate take the else branch, which only asks for a banner.
        if (adsManager.adsInitialized == null) {
            adsManager.adsInitialized = Boolean.FALSE;
            AdsInitListener initListener = new AdsInitListener(adsManager, this);
            i2_2 mobileAdsSettings = i2_2.e();
            boolean startInitialization = false;
            // Under the lock on field a there are three cases. If b is already set, the listener
            // is only appended to list e. If neither b nor c is set, b is set, the listener is
            // appended and startInitialization is raised. Otherwise d() runs and the listener's
            // a() is called at once. Only the middle case runs the start-up block below.
            synchronized (mobileAdsSettings.a) {
                if (mobileAdsSettings.b) {
                    ((ArrayList) mobileAdsSettings.e).add(initListener);
                } else if (!mobileAdsSettings.c) {
                    mobileAdsSettings.b = true;
                    ((ArrayList) mobileAdsSettings.e).add(initListener);
                    startInitialization = true;
                } else {
                    mobileAdsSettings.d();
                    initListener.a();
                }
            }
            if (startInitialization) {
                // Start-up runs under the lock on field d. A RemoteException from the setup calls
                // is logged and caught, so the thread choice further down still runs.
                synchronized (mobileAdsSettings.d) {
                    try {
                        mobileAdsSettings.c(this);
                        ((b1_2) mobileAdsSettings.f).v0(new h2_2(mobileAdsSettings));
                        ((b1_2) mobileAdsSettings.f).F0(new nk());
                        n_2 requestConfiguration = (n_2) mobileAdsSettings.h;
                        // The configuration held in h is forwarded only when at least one of its a
                        // or b fields is not -1. A failure there is logged and does not stop
                        // start-up.
                        if (requestConfiguration.a != -1 || requestConfiguration.b != -1) {
                            try {
                                ((b1_2) mobileAdsSettings.f).f3(new u2_2(requestConfiguration));
                            } catch (RemoteException e) {
                                d0_2.h("Unable to set request configuration parcel.", e);
                            }
                        }
                    } catch (RemoteException e) {
                        d0_2.k("MobileAdsSettingManager initialization failed", e);
                    }
                    ud.a(this);
                    // Picks where g(this) runs. A g2_2 task with selector 0 goes on dr.a, or one
                    // with selector 1 on dr.b, when the matching pair of flags is true. Otherwise
                    // it runs directly on the calling thread.
                    if ((Boolean) te.a.m() && (Boolean) q_2.d.c.a(ud.J8)) {
                        d0_2.e("Initializing on bg thread");
                        dr.a.execute(new g2_2(mobileAdsSettings, this, 0));
                    } else if ((Boolean) te.b.m() && (Boolean) q_2.d.c.a(ud.J8)) {
                        dr.b.execute(new g2_2(mobileAdsSettings, this, 1));
                    } else {
                        d0_2.e("Initializing on calling thread");
                        mobileAdsSettings.g(this);
                    }
                }
            }
        } else {
            adsManager.loadBanner();
        }

        // The tag string identifies this registration, and onDestroy unregisters with the same
        // tag.
        NetworkMonitor.getInstance().register(getApplicationContext(), "Origen.Monitor.Activity");

        // The alarm is only rescheduled when the platform allows exact alarms. Otherwise it is
        // left untouched.
        if (AlarmScheduler.canScheduleExactAlarms(getApplicationContext())) {
            AlarmScheduler.rescheduleIfActive(getApplicationContext(), false);
        }

        // Envía la configuración del usuario a la analítica (una vez)
        Context analyticsContext = getApplicationContext();
        // The flag on the AnalyticsHelper singleton limits this block to once per process, even
        // when the activity is recreated. Each setting is sent both as a user property and as an
        // "Aplicacion" event, with the bundle cleared between events so that each event carries
        // one key.
        if (!AnalyticsHelper.getInstance(analyticsContext).userPropertiesSent) {
            String modoVista = Settings.getInstance().isGridMode(analyticsContext) ? "Grid" : "Lista";
            AnalyticsHelper.getInstance(analyticsContext).setUserProperty("ModoVista", modoVista);
            String inicioFavoritos = Settings.getInstance().startInFavorites(analyticsContext) ? "Si" : "No";
            AnalyticsHelper.getInstance(analyticsContext).setUserProperty("InicioFavoritos", inicioFavoritos);
            String metadata = Settings.getInstance().showSongInfo(analyticsContext) ? "Si" : "No";
            AnalyticsHelper.getInstance(analyticsContext).setUserProperty("Metadata", metadata);
            String stopAuriculares = Settings.getInstance().stopOnHeadphones(analyticsContext) ? "Si" : "No";
            AnalyticsHelper.getInstance(analyticsContext).setUserProperty("StopAuriculares", stopAuriculares);
            String stopBluetooth = Settings.getInstance().stopOnBluetooth(analyticsContext) ? "Si" : "No";
            AnalyticsHelper.getInstance(analyticsContext).setUserProperty("StopBluetooth", stopBluetooth);
            String soloWiFi = Settings.getInstance().wifiOnly(analyticsContext) ? "Si" : "No";
            AnalyticsHelper.getInstance(analyticsContext).setUserProperty("SoloWiFi", soloWiFi);
            String guardarImagenes = Settings.getInstance().saveImages(analyticsContext) ? "Si" : "No";
            AnalyticsHelper.getInstance(analyticsContext).setUserProperty("GuardarImagenes", guardarImagenes);
            String usarAudioFocus = Settings.getInstance().useAudioFocus(analyticsContext) ? "Si" : "No";
            AnalyticsHelper.getInstance(analyticsContext).setUserProperty("UsarAudioFocus", usarAudioFocus);
            Bundle configBundle = new Bundle();
            configBundle.putString("Configuracion", "ModoVista ".concat(modoVista));
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            configBundle.clear();
            configBundle.putString("Configuracion", "IniciarEnFavoritos ".concat(inicioFavoritos));
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            configBundle.clear();
            configBundle.putString("Configuracion", "Metadata ".concat(metadata));
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            configBundle.clear();
            configBundle.putString("Configuracion", "StopDesconectarAuriculares ".concat(stopAuriculares));
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            configBundle.clear();
            configBundle.putString("Configuracion", "StopDesconectarBluetooth ".concat(stopBluetooth));
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            configBundle.clear();
            configBundle.putString("Configuracion", "SoloWiFi ".concat(soloWiFi));
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            configBundle.clear();
            configBundle.putString("Configuracion", "GuardarImagenes ".concat(guardarImagenes));
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            configBundle.clear();
            configBundle.putString("Configuracion", "UsarAudioFocus ".concat(usarAudioFocus));
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            configBundle.clear();
            int modoTema = Settings.getInstance().getBackgroundIndex(getApplicationContext());
            int indiceTema = Settings.getInstance().getThemeIndex(getApplicationContext());
            // Builds the theme label with two US-locale digits. For example, theme index 3 with
            // background index 2 gives "TEMA_03_OSCURO", and index 3 with any other background
            // gives "TEMA_03".
            configBundle.putString("Configuracion",
                    new StringBuilder("TEMA_").append(String.format(Locale.US, "%02d", indiceTema))
                    .append(modoTema == 2 ? "_OSCURO" : "").toString().trim());
            AnalyticsHelper.getInstance(analyticsContext).logEvent(configBundle, "Aplicacion");
            AnalyticsHelper.getInstance(analyticsContext).userPropertiesSent = true;
        }


        // Despues de procesar los datos, configura la interfaz
        // ---------------------------------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        // ---------------------------------------------------------------
        pager = findViewById(R.id.paginador);
        // Keeps two pages on each side alive off screen, so the station pages are not rebuilt on
        // every swipe.
        pager.setOffscreenPageLimit(2);
        menuTextoApagadoAutomatico = findViewById(R.id.menulateral_Texto_Apagado_Automatico);
        iconMenuApagadoAutomatico = findViewById(R.id.menulateral_ic_apagado_automatico);
        botonMenuActualizarEmisoras = findViewById(R.id.menulateral_boton_actualizar_emisoras);
        iconMenuActualizarEmisoras = findViewById(R.id.menulateral_ic_actualizar_emisoras);
        botonMenuApagadoAutomatico = findViewById(R.id.menulateral_boton_apagado_automatico);
        botonMenuApariencia = findViewById(R.id.menulateral_boton_apariencia);
        iconMenuApariencia = findViewById(R.id.menulateral_ic_apariencia);
        botonMenuCompartirApp = findViewById(R.id.menulateral_boton_compartir_app);
        iconMenuCompartirApp = findViewById(R.id.menulateral_ic_compartir_app);
        botonMenuDespertador = findViewById(R.id.menulateral_boton_despertador);
        iconMenuDespertador = findViewById(R.id.menulateral_ic_despertador);
        botonMenuOrdenarFavoritos = findViewById(R.id.menulateral_boton_ordenar_favoritos);
        iconMenuOrdenarFavoritos = findViewById(R.id.menulateral_ic_ordenar_favoritos);
        botonMenuPuntuarApp = findViewById(R.id.menulateral_boton_puntuar_app);
        iconMenuPuntuarApp = findViewById(R.id.menulateral_ic_puntuar_app);
        botonMenuSolicitarEmisora = findViewById(R.id.menulateral_boton_solicitar_emisora);
        iconSolicitarEmisora = findViewById(R.id.menulateral_ic_solicitar_emisora);
        botonMenuPoliticaPrivacidad = findViewById(R.id.menulateral_boton_politica_privacidad);
        botonMenuFormularioConsentimiento = findViewById(R.id.menulateral_boton_formulario_consentimiento);
        // The consent form entry is visible only when InterstitialAdManager reports the feature as
        // enabled.
        botonMenuFormularioConsentimiento.setVisibility(InterstitialAdManager
                .getInstance()
                .enabled
                    ? View.VISIBLE
                    : View.GONE);
        iconPoliticaPrivacidad = findViewById(R.id.menulateral_ic_politica_privacidad);
        iconFormularioConsentimiento = findViewById(R.id.menulateral_ic_formulario_consentimiento);
        botonMenuAyuda = findViewById(R.id.menulateral_boton_ayuda);
        botonMenuModoFutbol = findViewById(R.id.menulateral_boton_modoFutbol);
        iconAyuda = findViewById(R.id.menulateral_ic_ayuda);
        iconModoFutbol = findViewById(R.id.menulateral_ic_modofutbol);
        botonMenuConfiguracion = findViewById(R.id.menulateral_boton_configuracion);
        iconConfiguracion = findViewById(R.id.menulateral_ic_configuracion);
        drawerLayout = findViewById(R.id.drawerLayout);
        tabLayout = findViewById(R.id.tab_layout);
        spinnerCargando = findViewById(R.id.spinner_Cargando);
        iconApagadoAutomatico = findViewById(R.id.ic_apagado_automatico);
        iconDespertador = findViewById(R.id.ic_despertador);
        iconModoVista = findViewById(R.id.ic_modoVista);
        iconSearchView = findViewById(R.id.ic_searchview);
        iconFilaEmisora = findViewById(R.id.iconofilaemisora);
        iconFavorito = findViewById(R.id.iconofavorito);
        mensajeTexto = findViewById(R.id.txtMensaje);
        subMensajeTexto = findViewById(R.id.txtSubMensaje);
        // ---------------------------------------------------------------
        mensajeTexto.setOnClickListener(new PrincipalActionListener(this, 19));
        subMensajeTexto.setOnClickListener(new PrincipalActionListener(this, 20));
        // ---------------------------------------------------------------
        // Indicamos que el soporte para la Toolbar lo
        // proporcionará la Toolbar de nuestro Layout
        setSupportActionBar(toolbar);
        // ---------------------------------------------------------------
        // Se prepara los fragmentos que se usarán:
        stationPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getLifecycle());
        // No side menu action is pending when the screen is created.
        pendingMenuAction = 0;
        // ---------------------------------------------------------------
        // Configura el TabLayout
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ---------------------------------------------------------------
        // Configura el ProgressBar
        Drawable indeterminateDrawable = spinnerCargando.getIndeterminateDrawable();
        BlendModeCompat blendMode = BlendModeCompat.SRC_IN;
        ColorFilter filter;
        // Tints the loading spinner with -1, the ARGB int 0xFFFFFFFF (opaque white), in SRC_IN
        // mode. API 29 and up use the blend mode compat filter and older versions a PorterDuff
        // filter. Both null checks test constants and always pass.
        if (Build.VERSION.SDK_INT >= 29) {
            Object platformBlendMode = blendMode;
            if (platformBlendMode != null) {
                filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(-1, blendMode);
            } else {
                filter = null;
            }
        } else {
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            if (mode != null) {
                filter = new PorterDuffColorFilter(-1, mode);
            } else {
                filter = null;
            }
        }
        indeterminateDrawable.setColorFilter(filter);
        // The spinner stays hidden until the player reports the loading state.
        spinnerCargando.setVisibility(View.GONE);
        // ---------------------------------------------------------------
        subMensajeTexto.setSelected(true);
        // ---------------------------------------------------------------
        // Configura el Menu Lateral (Navigation Drawer):
        // Crear el ActionBarDrawerToggle
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.abrirMenu, R.string.cerrarMenu);

        // establecer como la escucha del drawer
        drawerLayout.addDrawerListener(drawerToggle);

        // Sincroniza el icono con el estado del drawer
        drawerToggle.syncState();

        // Establecer el segundo plano del Menu Lateral (Navigation Drawer)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Paints the drawer background with the theme color. Both separators get the dark
            // divider color under a dark theme and the light one otherwise; the second expression
            // is written with the condition inverted but chooses the same way.
            RelativeLayout menuLateral = findViewById(R.id.menu_lateral);
            View separadorArriba = findViewById(R.id.separador_arriba_menulateral);
            View separadorAbajo = findViewById(R.id.separador_abajo_menulateral);

            // Asigna los datos
            menuLateral.setBackground(
                    new ColorDrawable(
                            ThemeUtils.getBackgroundColor(
                                    getApplicationContext())));

            separadorArriba.setBackground(new ColorDrawable(ContextCompat
                    .getColor(getApplicationContext(),
                            ThemeUtils.isDarkTheme(getApplicationContext())
                                    ? R.color.COLOR_DIVIDER_MENU_LATERAL_OSCURO
                                    : R.color.COLOR_DIVIDER_MENU_LATERAL)));

            separadorAbajo.setBackground(new ColorDrawable(ContextCompat
                    .getColor(getApplicationContext(), !ThemeUtils.isDarkTheme(getApplicationContext())
                            ? R.color.COLOR_DIVIDER_MENU_LATERAL
                            : R.color.COLOR_DIVIDER_MENU_LATERAL_OSCURO)));

            if (ThemeUtils.isDarkTheme(getApplicationContext())) {
                TextView titulo_menu = findViewById(R.id.titulo_menulateral);
                titulo_menu.setTextColor(ThemeUtils.getDarkThemeIconColor(getApplicationContext()));
            }
        } else {
            // Below Lollipop the appearance entry is hidden, and its click listener below is
            // registered only from Lollipop on, matching this check.
            botonMenuApariencia.setVisibility(View.GONE);
        }

        // One tint is computed for the current theme and applied to every side menu icon in
        // SRC_ATOP mode, so the icons follow dark or light theme together.
        int iconColor = ThemeUtils.isDarkTheme(getApplicationContext())
                ? ThemeUtils.getDarkThemeIconColor(getApplicationContext())
                : ThemeUtils.getLightThemeIconColor(getApplicationContext());

        // Configuramos el color de los iconos del menú lateral
        iconMenuApagadoAutomatico.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconMenuActualizarEmisoras.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconMenuApariencia.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconMenuCompartirApp.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconMenuDespertador.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconMenuOrdenarFavoritos.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconMenuPuntuarApp.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconSolicitarEmisora.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconPoliticaPrivacidad.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconFormularioConsentimiento.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconAyuda.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconModoFutbol.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconConfiguracion.setColorFilter(iconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

        // A second drawer listener is added next to the toggle; both receive drawer events.
        drawerLayout.addDrawerListener(new MainMenuHandler(this));

        // Configura el clic en el menu lateral (Navigation Drawer):
        botonMenuActualizarEmisoras.setOnClickListener(new PrincipalActionListener(this, 0));

        botonMenuApagadoAutomatico.setOnClickListener(new PrincipalActionListener(this, 10));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            botonMenuApariencia.setOnClickListener(new PrincipalActionListener(this, 11));
        }

        botonMenuCompartirApp.setOnClickListener(new PrincipalActionListener(this, 12));

        botonMenuDespertador.setOnClickListener(new PrincipalActionListener(this, 13));

        botonMenuOrdenarFavoritos.setOnClickListener(new PrincipalActionListener(this, 14));

        botonMenuPuntuarApp.setOnClickListener(new PrincipalActionListener(this, 15));

        botonMenuSolicitarEmisora.setOnClickListener(new PrincipalActionListener(this, 16));

        botonMenuPoliticaPrivacidad.setOnClickListener(new PrincipalActionListener(this, 17));


        botonMenuFormularioConsentimiento.setOnClickListener(new PrincipalActionListener(this, 18));

        botonMenuAyuda.setOnClickListener(new PrincipalActionListener(this, 1));

        botonMenuModoFutbol.setOnClickListener(new PrincipalActionListener(this, 2));

        botonMenuConfiguracion.setOnClickListener(new PrincipalActionListener(this, 3));

        iconFilaEmisora.setOnClickListener(new PrincipalActionListener(this, 4));
        iconFavorito.setOnClickListener(new PrincipalActionListener(this, 5));
        iconApagadoAutomatico.setOnClickListener(new PrincipalActionListener(this, 6));
        iconModoVista.setOnClickListener(new PrincipalActionListener(this, 7));
        iconSearchView.setOnClickListener(new PrincipalActionListener(this, 8));
        iconDespertador.setOnClickListener(new PrincipalActionListener(this, 9));

        // -----------------------------------------------------
        pageChangeCallback = new FavoritesSortPageCallback(this);

        // Receptores
        registerReceiver(playerChangesReceiver, new IntentFilter("Reproductor.Notificar.Cambios"));
        registerReceiver(updateStationsReceiver, new IntentFilter("Activity.FinProceso.Actualizar.Emisoras"));
        registerReceiver(favoriteReceiver, new IntentFilter("Activity.Marca.Favorito"));
        registerReceiver(selectStationReceiver, new IntentFilter("Activity.Seleccionar.Emisora"));
        registerReceiver(hideAlarmIconReceiver, new IntentFilter("Activity.Ocultar.Icono.Despertador"));
        registerReceiver(playStationReceiver, new IntentFilter("Activity.Reproducir.Emisora"));
        registerReceiver(logoReceiver, new IntentFilter("Activity.Info.Usar.Logo.Caratula"));
        registerReceiver(bannerLoadedReceiver, new IntentFilter("Publicidad.Banner.Cargado"));
        registerReceiver(bannerErrorReceiver, new IntentFilter("Publicidad.Banner.Error"));
        registerReceiver(playingStationReceiver, new IntentFilter("Publicidad.Reproduciendo.Emisora"));
        registerReceiver(interstitialReceiver, new IntentFilter("Publicidad.Check.Carga.Interstitial"));
        registerReceiver(hideConsentReceiver, new IntentFilter("Publicidad.Ocultar.Menu.Formulario.Consentimiento"));

        // Establece el escuchador de cambio de pagina seleccionada.
        pager.registerOnPageChangeCallback(pageChangeCallback);


        // -1 means the install date has not been read yet, and a stored 0 means it was never
        // saved. In that case the current time becomes the install date and is persisted.
        if (Settings.getInstance().installDate == -1L) {
            Settings.getInstance().installDate = PreferenceHelper.getPreferences(appContext).getLong("FechaInstalacion", 0L);    // Obtiene la fecha
        }

        if (Settings.getInstance().installDate == 0L) {

            Settings.getInstance().installDate = Calendar.getInstance().getTimeInMillis();

            PreferenceHelper.getPreferences(appContext).edit().putLong("FechaInstalacion", Settings.getInstance().installDate).apply();        // Guarda la fecha
        }

        if (Settings.getInstance().noShowAgain == null) {
            Settings.getInstance().noShowAgain = PreferenceHelper.getPreferences(appContext).getBoolean("NoMostrarMas", false);   // Obtiene el dato de preferencias
        }

        // This branch only applies after the user chose "never" for the rating prompt. A stored 0
        // date is first replaced by the current time through setLastRatingTime.
        if (Settings.getInstance().noShowAgain) {


            if (Settings.getInstance().noShowRatingDate == -1L) {
                Settings.getInstance().noShowRatingDate = PreferenceHelper.getPreferences(appContext).getLong("FechaNoMostrarValorarApp", 0L);    // Obtiene la fecha
            }

            if (Settings.getInstance().noShowRatingDate == 0L) {
                Settings.getInstance().setLastRatingTime(getApplicationContext(), Calendar.getInstance().getTimeInMillis());
            }

            long ahora = Calendar.getInstance().getTimeInMillis();
            // Reloaded only if the sentinel -1 is still present. setLastRatingTime above
            // normally leaves the value in memory.
            if (Settings.getInstance().noShowRatingDate == -1L) {
                Settings.getInstance().noShowRatingDate = PreferenceHelper.getPreferences(appContext).getLong("FechaNoMostrarValorarApp", 0L);    // Obtiene la fecha
            }

            // After 100 days the "never" choice expires: the rated flag is cleared and the launch
            // count goes back to 0, so the prompt can return after 15 more launches. For example,
            // a date 120 days back gives 120 >= 100 and resets; 99 days does nothing.
            if (TimeUnit.MILLISECONDS.toDays(ahora - Settings.getInstance().noShowRatingDate) >= 100L) {

                Settings.getInstance().setRated(getApplicationContext(), false);


                Settings.getInstance().executionCount = 0L;
                PreferenceHelper.getPreferences(appContext).edit().putLong("ContEjecuciones", 0L).apply();        // Guarda contador de ejecuciones
            }
        }

        // With no featured stations in memory there are two paths. If cached lists exist, they are
        // loaded in the background and refreshed quietly when shouldRefreshLists says so.
        // Otherwise a blocking progress dialog shows while a forced load runs.
        if (FavoritesManager.getInstance().featured.size() == 0) {
            FavoritesManager.getInstance();
            if (FavoritesManager.hasCachedStations(getApplicationContext())) {
                FavoritesManager favoritesHelper = FavoritesManager.getInstance();
                Context loaderContext = getApplicationContext();

                // Any earlier load task still pending is cancelled before a new LoadTask is
                // submitted, so only one cache load runs at a time. Nothing is submitted if the
                // lists are already loaded.
                if (!FavoritesManager.initialized) {  //Comprueba si ya se encuentran cargadas las listas en este Helper
                    Future pendingTask = favoritesHelper.loadTask;
                    if (pendingTask != null) {
                        pendingTask.cancel(true);
                    }
                    favoritesHelper.loadTask = favoritesHelper.executor.submit(new LoadTask(favoritesHelper, loaderContext, 0));
                }

                if (PreferenceHelper.shouldRefreshLists(getApplicationContext()))
                    FavoritesManager.getInstance().startLoading(getApplicationContext(), false);
            } else {
                showProgress(getString(brivorio.miradiomx.R.string.msjActualizandoEmisoras), false);
                FavoritesManager.getInstance().startLoading(getApplicationContext(), true);
            }
        } else {
            FavoritesManager.getInstance();
            // Lists are already in memory. If a forced reload is still running, the progress
            // dialog shows instead of the pager; otherwise the pager is built now.
            if (FavoritesManager.isLoading && FavoritesManager.getInstance().forceReload)
                showProgress(getString(brivorio.miradiomx.R.string.msjActualizandoEmisoras), false);
            else
                setupViewPager();
        }
    }

    /**
     * The banner's a() is called and the shared reference is cleared before super.onDestroy, since
     * the InterstitialAdManager singleton outlives this activity.
     */
    @Override
    public final void onDestroy() {

        InterstitialAdManager manager = InterstitialAdManager.getInstance();

        y4.i_2 adView = manager.bannerView;
        if (adView != null) {
            adView.a();
            manager.bannerView = null;
        }

        super.onDestroy();

        NetworkMonitor.getInstance().unregister("Origen.Monitor.Activity");

        // Cancels the refresh and sleep timers and nulls them, so no scheduled task touches this
        // destroyed activity.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        // ---------------------------------------------------------------
        dismissDialogs();
        // ---------------------------------------------------------------
        // Libera recursos / cancela receptores / etc:
        if (!isChangingConfigurations()) {

            final Context context = getApplicationContext();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancelAll();

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                notificationManager.cancelAll();

            stopService(
                    new Intent(getApplicationContext(), AppFlavor.getServiceClass())
                            .setPackage(getPackageName()));

            InterstitialAdManager.getInstance().lastShownTime = 0L;
            InterstitialAdManager.getInstance().playsSinceAd = 0;

            SesionApp sesion = ((SesionApp) getApplicationContext());
            sesion.sleepTimerStartTime = 0L;
            sesion.sleepTimerEndTime = 0L;
            sesion.sleepTimerActive = false;
            sesion.initialPageSelected = false;
        }
        // Receivers and the page callback are removed on every destroy, matching their
        // registration in every onCreate.
        unregisterReceiver(playerChangesReceiver);
        unregisterReceiver(updateStationsReceiver);
        unregisterReceiver(favoriteReceiver);
        unregisterReceiver(selectStationReceiver);
        unregisterReceiver(hideAlarmIconReceiver);
        unregisterReceiver(playStationReceiver);
        unregisterReceiver(logoReceiver);
        unregisterReceiver(bannerLoadedReceiver);
        unregisterReceiver(bannerErrorReceiver);
        unregisterReceiver(playingStationReceiver);
        unregisterReceiver(interstitialReceiver);
        unregisterReceiver(hideConsentReceiver);
        pager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public final void onPause() {

        // The banner's c() is called before super.onPause. Dialogs are closed and the refresh
        // timer is stopped so nothing updates a hidden screen.
        y4.i_2 adView = InterstitialAdManager.getInstance().bannerView;
        if (adView != null) {
            adView.c();
        }
        super.onPause();

        dismissDialogs();

        isResumed = false;

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        InterstitialAdManager manager = InterstitialAdManager.getInstance();

        // When formLoaded is set a banner load is requested; otherwise an existing banner view
        // gets its d() call.
        if (manager.formLoaded) {
            manager.loadBanner();
        } else {
            y4.i_2 adView = manager.bannerView;
            if (adView != null) {
                adView.d();
            }
        }

        isResumed = true;

        // Restarts the periodic refresh cancelled in onPause. ScheduledTask first runs at once and
        // then every 3500 ms. The null check keeps a single timer even if onResume runs twice.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new ScheduledTask(this, 0), 0L, 3500L);
        }

        // Setting ratingCheckDone here stops later launches in this session from raising the
        // prompt again. The dialog has "now", "later" and "never" buttons; only positive, neutral
        // and cancel have handlers, so "later" just closes it.
        if (showRatingPrompt) {
            ((SesionApp) getApplicationContext()).ratingCheckDone = true;

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title(R.string.digCalificacionTitulo);
            CharSequence descripcion = getText(R.string.digCalificacionDesc);
            dialogBuilder.content(descripcion);
            dialogBuilder.backgroundColor(
                    ThemeUtils.getBackgroundColor(getApplicationContext()));
            dialogBuilder.titleGravity(GravityEnum.CENTER);
            dialogBuilder.positiveText(R.string.digCalificacionBotonAhora);
            MaterialDialog.Builder builder = dialogBuilder.negativeText(R.string.digCalificacionBotonLuego);
            builder.neutralText(R.string.digCalificacionBotonNunca);
            builder.cancelListener(new PrincipalCancelListener(this));
            builder.onPositive(new PrincipalDialogCallback(this, 0));
            builder.onNeutral(new PrincipalDialogCallback(this, 1));

            ratingDialog = dialogBuilder.build();
            ratingDialog.show();
        }

        InterstitialAdManager.getInstance().checkConsent(this, false);
        FavoritesManager.getInstance();

        // A forced reload still running when the screen returns shows the progress dialog again,
        // since onPause dismissed it.
        if (FavoritesManager.isLoading && FavoritesManager.getInstance().forceReload) {
            showProgress(getString(R.string.msjActualizandoEmisoras), false);
        }

        // The alarm icon shows only if exact alarms are allowed and an alarm is set. The sleep
        // timer argument is null, so that icon is left as it is.
        boolean alarmActive =
                AlarmScheduler.canScheduleExactAlarms(getApplicationContext()) &&
                        Settings.getInstance().isAlarmActive(getApplicationContext());

        updateToolbarIcons(
                alarmActive,
                null);

        // The view mode button shows the mode the user can switch to: the list icon while in grid
        // mode and the grid icon otherwise.
        iconModoVista.setImageResource(
                Settings.getInstance().isGridMode(getApplicationContext())
                        ? brivorio.miradiomx.R.drawable.ic_vector_toolbar_vista_lista : R.drawable.ic_vector_toolbar_vista_grid);
    }

    @Override
    public final void onStop() {

        super.onStop();

        // Clears the dismissed flag that restoreInitialPage checks before it jumps to the playing
        // station.
        InterstitialAdManager.getInstance().dismissed = false;
    }

    /**
     * Uses the cover art only while playing, when a cover bitmap exists and its URI does not
     * contain "100x100". Any other case shows the station logo. In dark theme the image is drawn
     * at alpha 180 of 255.
     */
    public final void loadTrackInfoLogo(View view) {
        if (boundService != null && boundService.hasStation()) {
            ImageView trackInfoLogo = view.findViewById(R.id.trackInfoLogo);

            Bitmap mLogo = boundService.playerState.equals("Reproductor.Estado.Reproduciendo") && boundService.cover != null && !boundService.coverUri.contains("100x100")
                    ? boundService.cover
                    : boundService.logo;

            trackInfoLogo.setBackgroundColor(ThemeUtils.getBackgroundColor(getApplicationContext()));
            trackInfoLogo.setImageBitmap(mLogo);

            if (ThemeUtils.isDarkTheme(getApplicationContext())) {
                trackInfoLogo.setImageAlpha(180);
            }
        }
    }

    /**
     * Rebuilds the pager. If an adapter was already set, the current page is saved for
     * restoreInitialPage, and pagerReady is cleared until LayoutReadyListener reports the new
     * layout.
     */
    public final void setupViewPager() {

        if (pager.getAdapter() != null) {
            restorePageNeeded = true;
            savedPage = pager.getCurrentItem();
        }

        pagerReady = false;


        updateOrderFavoritesVisibility();

        // The adapter must be set before the mediator attaches; the check below throws if it is
        // missing.
        pager.setAdapter(stationPagerAdapter);

        // The mediator of an earlier call is detached first, so its listeners and observer go with it.
        if (tabMediator != null) tabMediator.detach();
        // PrincipalDialogCallback with selector 2 is passed as the tab configuration callback for
        // the new mediator.
        tabMediator = new TabLayoutMediator(tabLayout, pager, new PrincipalDialogCallback(this, 2));

        if (tabMediator.isAttached())
            throw new IllegalStateException("TabLayoutMediator is already attached");
        else {
            if (pager.getAdapter() == null)
                throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
            else {
                tabMediator.attach();
            }
        }

        // Page selection waits for this layout callback rather than running now, because the pager
        // has no pages laid out until then.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    /**
     * Called after the service connects, and it does nothing until pagerReady is set. A saved page
     * wins first. Otherwise a playing or loading station is scrolled into view unless an ad was
     * just dismissed. Otherwise, only on the first pass in a session, the favorites page or page 0
     * is chosen.
     */
    public final void restoreInitialPage() {

        if (pagerReady) {

            if (restorePageNeeded) {
                restorePageNeeded = false;
                goToPage(savedPage);
            } else {
                if (boundService != null && boundService.isPlayingOrLoading() && !InterstitialAdManager.getInstance().dismissed) {
                    selectStation(boundService.station.id); //Desplaza automaticamente a la pagina de la emisora y a ella misma
                } else if (!((SesionApp) getApplicationContext()).initialPageSelected) {
                    ((SesionApp) getApplicationContext()).initialPageSelected = true;

                    // Favorites open at start only if the setting is on and at least one favorite
                    // exists. The favorites page is 1 in flavors without a groups tab and 2
                    // otherwise.
                    if (Settings.getInstance().startInFavorites(getApplicationContext())  //Comprueba Si el ajuste esta marcado

                            && !FavoritesManager.getInstance().favorites.isEmpty()) {  //Pagina de favoritos (generados)

                        goToPage(AppFlavor.hasNoGroupsTab()
                                ? 1
                                : 2);
                    } else {

                        goToPage(0);  //Pagina principal
                    }
                }
                // The dismissed flag is consumed here, so the next pass may jump to the playing
                // station again.
                InterstitialAdManager.getInstance().dismissed = false;
            }

            if (pager != null) {
                pageState[0] = pager.getCurrentItem();
                pageState[1] = FavoritesManager.getInstance().getLastVisibleIndex(pager.getCurrentItem());
            }
            // ---------------------------------------------------------------
            lastPlayerState =
                    boundService != null
                            ? boundService.playerState
                            : "Reproductor.Estado.Inicial";
        }
    }

    /**
     * Sets the heart icon and its tint in an open track info dialog and the toolbar favorite
     * button from the station's favorite flag. Sort visibility is refreshed even when no station
     * is bound.
     */
    public final void updateFavoriteIcon() {
        if (boundService != null && boundService.hasStation()) {
            if (trackInfoDialog != null && trackInfoDialog.isShowing()) {
                ImageView imgTrackInfoFavorita = trackInfoDialog
                        .getCustomView()
                        .findViewById(R.id.imgTrackInfoFavorita);

                int resourceIcon = boundService.station.favorite
                        ? brivorio.miradiomx.R.drawable.ic_vector_card_favorito
                        : R.drawable.ic_vector_card_favorito_off;

                int color = boundService.station.favorite
                        ? ThemeUtils.getFavoriteOnColor(getApplicationContext())
                        : ThemeUtils.getFavoriteOffColor(getApplicationContext());

                imgTrackInfoFavorita.setImageResource(resourceIcon);
                imgTrackInfoFavorita.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
            }

            int actualIcon = boundService.station.favorite
                    ? brivorio.miradiomx.R.drawable.toolbar_boton_estados_boton_favorito
                    : R.drawable.toolbar_boton_estados_boton_favorito_off;

            iconFavorito.setBackgroundResource(actualIcon);
        }

        updateOrderFavoritesVisibility();
    }

    /**
     * Reuses a dialog that is already showing and only changes its text. A closed or missing one
     * is rebuilt with an indeterminate spinner and the given cancelable flag. Nothing is shown
     * while the rating prompt is pending, but the content is still set.
     */
    public final void showProgress(String message, boolean cancelable) {

        if (progressDialog == null | (progressDialog != null && !progressDialog.isShowing())) {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.progress(true, 0);
            builder.progressIndeterminateStyle(true);
            builder.cancelable(cancelable);
            builder.backgroundColor(ThemeUtils.getBackgroundColor(getApplicationContext()));
            builder.titleGravity(GravityEnum.CENTER);

            progressDialog = builder.build();
        }
        progressDialog.setContent(message);

        if (!showRatingPrompt && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds the track info dialog from a fresh view. The station's name, comment and web address
     * are filled in along with the status text, bitrate and sample rate from the service. The
     * heart uses selector 21 to toggle the favorite. refreshPlayerState and updateFavoriteIcon
     * keep this dialog current while it stays open.
     */
    public final void showTrackInfoDialog() {
        if (boundService != null && boundService.hasStation()) {
            final View view = View
                    .inflate(this, R.layout.activity_principal_dialogo_trackinfo, null);

            TextView txtLineaEmisora = view.findViewById(R.id.txtTrackInfoLineaEmisora);
            TextView txtLineaComentario = view.findViewById(R.id.txtTrackInfoLineaComentario);
            TextoMarquesina txtLineaEstado = view.findViewById(R.id.txtTrackInfoLineaEstado);
            TextView txtLineaBitRate = view.findViewById(R.id.txtTrackInfoLineaBitRate);
            TextView txtLineaSampleRate = view.findViewById(R.id.txtTrackInfoLineaSampleRate);
            TextView txtLineaWeb = view.findViewById(R.id.txtTrackInfoLineaWeb);
            ImageView imgTrackInfoFavorita = view.findViewById(R.id.imgTrackInfoFavorita);

            String statusText = boundService.getStatusText(true, false);

            imgTrackInfoFavorita.setOnClickListener(new PrincipalActionListener(this, 21));
            int resourceIcon;
            int color;
            if (boundService.station.favorite) {
                resourceIcon = brivorio.miradiomx.R.drawable.ic_vector_card_favorito;

                color = ThemeUtils.getFavoriteOnColor(getApplicationContext());
            } else {
                resourceIcon = R.drawable.ic_vector_card_favorito_off;

                color = ThemeUtils.getFavoriteOffColor(getApplicationContext());
            }
            imgTrackInfoFavorita.setImageResource(resourceIcon);
            imgTrackInfoFavorita.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);

            txtLineaEstado.setText(statusText);
            txtLineaEmisora.setText(boundService.station.name);
            txtLineaComentario.setText(boundService.station.comment);
            txtLineaBitRate.setText(boundService.bitrate);
            txtLineaSampleRate.setText(boundService.sampleRate);
            txtLineaWeb.setText(boundService.station.web);
            // Only web URLs are linked, and the highlight color 0 hides the tap highlight.
            Linkify.addLinks(txtLineaWeb, Linkify.WEB_URLS);
            txtLineaWeb.setHighlightColor(0);

            loadTrackInfoLogo(view);

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.txttrackInfo_Informacion);
            builder.customView(view, false);
            builder.positiveText(R.string.msjAceptar);
            builder.backgroundColor(
                    ThemeUtils.getBackgroundColor(getApplicationContext()));

            trackInfoDialog = builder.build();
            trackInfoDialog.show();

            // Each opening is logged as a "Ver Track Info" user action.
            Bundle analiticsBundle = new Bundle();
            analiticsBundle.putString("Accion", "Ver Track Info");
            AnalyticsHelper
                    .getInstance(getApplicationContext()).logEvent(
                            analiticsBundle, "Usuario");
        }
    }

    /**
     * Closes every dialog field that is showing and then the drawer; used by onPause and
     * onDestroy. Null or already closed dialogs are skipped.
     */
    public final void dismissDialogs() {

        if (sleepTimerDialog != null && sleepTimerDialog.isShowing())
            sleepTimerDialog.dismiss();

        if (optionsDialog != null && optionsDialog.isShowing())
            optionsDialog.dismiss();

        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();

        if (trackInfoDialog != null && trackInfoDialog.isShowing())
            trackInfoDialog.dismiss();

        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();

        if (ratingDialog != null && ratingDialog.isShowing())
            ratingDialog.dismiss();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        drawerLayout.closeDrawers();
    }

    /**
     * Moves the pager to the page holding the station and scrolls its list to it. A station found
     * in favorites goes to page 1 or 2, one in featured goes to page 0, and any other goes to page
     * 1. Nothing happens before pagerReady. Any exception is reported to analytics and logged
     * instead of being thrown.
     */
    public final void selectStation(String stationId) {

        if (pagerReady) {
            int emisora = FavoritesManager
                    .getInstance()
                    .favorites
                    .containsId(stationId)
                    ? AppFlavor.hasNoGroupsTab() ? 1 : 2
                    : FavoritesManager
                            .getInstance()
                            .featured.containsId(stationId)
                    ? 0 : 1;

            goToPage(emisora);

            // Desplaza la lista que contiene la emisora hasta su posición
            FavoritesManager manager = FavoritesManager.getInstance();
            Context context = getApplicationContext();
            StationList favorites = manager.favorites;
            try {
                int position;
                LinearLayoutManager layoutManager;
                // A favorite scrolls in the grid manager if grid mode is on and it exists,
                // otherwise in the linear one. If neither exists it returns without scrolling.
                if (favorites != null && favorites.containsId(stationId)) {
                    position = favorites.indexOfId(stationId);
                    if (Settings.getInstance().isGridMode(context) && manager.gridLayout != null) {
                        layoutManager = manager.gridLayout;
                    } else {
                        layoutManager = manager.linearLayout;
                        if (layoutManager == null) {
                            return;
                        }
                    }
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    return;
                }
                // In the grouped list, header entries keep their stations in children while
                // collapsed, and an expanded header has an empty children list with its stations
                // inlined after it. This path runs only when the station belongs to a group and
                // the flavor has a groups tab.
                if (manager.groupedItems != null) {
                    ArrayList groups = manager.groups;
                    if (groups != null) {
                        boolean inGroup = false;
                        if (groups.size() > 0) {
                            for (Object group : groups) {
                                if (((StationGroup) group).stations.containsId(stationId)) {
                                    inGroup = true;
                                    break;
                                }
                            }
                        }
                        if (inGroup && !AppFlavor.hasNoGroupsTab()) {
                            // Pliega el grupo que esté desplegado
                            for (StationEntry entry : (ArrayList<StationEntry>) manager.groupedItems) {
                                // The first entry whose children list is empty is treated as the
                                // expanded group. The type 1 entries after it are moved back into
                                // its children, counting removed, and the adapter is told about
                                // the header change and the removed range. The loop breaks right
                                // after changing groupedItems so the for-each never continues over
                                // a modified list.
                                if (entry.children.size() == 0) {
                                    entry.children = new ArrayList<>();
                                    int removed = 0;
                                    while (manager.groupedItems.size() > manager.groupedItems.indexOf(entry) + 1) {
                                        ArrayList entries = manager.groupedItems;
                                        if (((StationEntry) entries.get(entries.indexOf(entry) + 1)).type != 1) {
                                            break;
                                        }
                                        ArrayList children = entry.children;
                                        ArrayList currentEntries = manager.groupedItems;
                                        children.add((StationEntry) currentEntries.remove(currentEntries.indexOf(entry) + 1));
                                        removed++;
                                    }
                                    int next = manager.groupedItems.indexOf(entry) + 1;
                                    StationListAdapter adapter = manager.adapterGroups;
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(next - 1);
                                        manager.adapterGroups.notifyItemRangeRemoved(next, removed);
                                    }
                                    break;
                                }
                            }
                            // Despliega el grupo que contiene la emisora
                            int index = 0;
                            for (Object element : groups) {
                                StationGroup group = (StationGroup) element;
                                if (group.stations.containsId(stationId)) {
                                    StationEntry entry = (StationEntry) manager.groupedItems.get(index);
                                    int start = index + 1;
                                    int insertAt = start;
                                    for (Object child : entry.children) {
                                        manager.groupedItems.add(insertAt, (StationEntry) child);
                                        insertAt++;
                                    }
                                    entry.children.clear();
                                    int size = group.stations.size();
                                    StationListAdapter adapter = manager.adapterGroups;
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(start - 1);
                                        manager.adapterGroups.notifyItemRangeInserted(start, size);
                                    }
                                    // The scroll target is the header index plus one plus the
                                    // station's index in the group. For example, a station third
                                    // in the group at index 2 (indexOfId 2) gives 2 + 1 + 2 = 5.
                                    position = group.stations.indexOfId(stationId) + 1 + index;
                                    if (Settings.getInstance().isGridMode(context) && manager.gridLayoutAlt != null) {
                                        layoutManager = manager.gridLayoutAlt;
                                    } else {
                                        layoutManager = manager.linearLayoutAlt;
                                        if (layoutManager == null) {
                                            return;
                                        }
                                    }
                                    layoutManager.scrollToPositionWithOffset(position, 0);
                                    return;
                                }
                                index++;
                            }
                            // A station found in a group but not under any header leaves without
                            // scrolling.
                            return;
                        }
                    }
                }
                // The featured list is the last resort. Grid mode uses favoritesGridLayout when it
                // exists, otherwise favoritesLinearLayout, and if neither is set there is no
                // scroll.
                StationList featured = manager.featured;
                if (featured == null || !featured.containsId(stationId)) {
                    return;
                }
                position = featured.indexOfId(stationId);
                if (!Settings.getInstance().isGridMode(context) || (layoutManager = manager.favoritesGridLayout) == null) {
                    layoutManager = manager.favoritesLinearLayout;
                    if (layoutManager == null) {
                        return;
                    }
                }
                layoutManager.scrollToPositionWithOffset(position, 0);
            } catch (Exception e) {
                AnalyticsHelper.getInstance(context);
                AnalyticsHelper.reportException(e);
                Log.e("LogmiRadio", e.toString());
            }
        }
    }

    /**
     * A null argument leaves that icon's visibility as it is. The sleep timer icon is placed 159
     * dp from the right edge, or 111 dp when the alarm icon is hidden. For example, at density 2.0
     * those are 318 px and 222 px.
     */
    public final void updateToolbarIcons(Boolean icono_despertador, Boolean icono_apagado_automatico) {

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.setMargins(0,
                0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        159, getApplicationContext()
                                .getResources()
                                .getDisplayMetrics())), 0);

        iconApagadoAutomatico.setLayoutParams(buttonParams);

        if (icono_despertador != null) {
            iconDespertador.setVisibility(icono_despertador.equals(true)
                    ? View.VISIBLE
                    : View.GONE);
        }

        if (icono_apagado_automatico != null) {
            // The sleep timer icon's drawable must be an AnimationDrawable, or this cast throws.
            // Its animation runs only while the icon is visible.
            AnimationDrawable animationDrawable = (AnimationDrawable) iconApagadoAutomatico.getDrawable();
            if (icono_apagado_automatico.equals(true)) {
                animationDrawable.start();
                iconApagadoAutomatico.setVisibility(View.VISIBLE);
            } else {
                animationDrawable.stop();
                iconApagadoAutomatico.setVisibility(View.GONE);
            }
        }

        // The visibility is read after the alarm argument was applied, so the tighter margin
        // follows the current state of the alarm icon.
        if (iconDespertador.getVisibility() == View.GONE) {
            buttonParams.setMargins(0,
                    0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            111, getApplicationContext()
                                    .getResources()
                                    .getDisplayMetrics())), 0);

            iconApagadoAutomatico.setLayoutParams(buttonParams);
        }
    }
    
    /**
     * Sends the whole task to the background instead of finishing, so onDestroy's shutdown does
     * not run and playback continues.
     */
    @Override
    public final void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * State is copied into the UI first and the initial page chosen second, so restoreInitialPage
     * already sees the station marked as playing.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {

        super.onServiceConnected(name, service);

        refreshPlayerState();

        restoreInitialPage();
    }
    
    /**
     * Skips the call when the pager is missing or already on that page, so repeated restores do
     * not restart the page change.
     */
    public final void goToPage(int page) {

        if (pager != null && pager.getCurrentItem() != page)
            pager.setCurrentItem(page);
    }
}
