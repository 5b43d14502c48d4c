/*
 * A base activity that themes itself from the stored settings and keeps a binding to the player
 * service while it is in the foreground. On Lollipop and later, onCreate reads the background
 * variant and the theme index, picks a light style (variant 1) or a dark one, and colors the
 * status bar. The overridden setTheme records the style both in this activity and in the
 * application-wide currentTheme field. onResume compares those records with the current settings
 * and recreates the activity if they differ, then binds to the flavor's service class; onPause
 * unbinds it. onServiceConnected stores the player taken from PlayerBinder in boundService.
 */
package app.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import analytics.AnalyticsHelper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import settings.Settings;
import flavor.AppFlavor;
import app.player.PlayerBinder;
import app.player.PlayerService;
import tasks.RebindServiceTask;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;

/**
 * Clase con la base de todas las activities de la aplicación en el conocimiento de los temas, configuraciones de la app y de conexión con el servicio de emisoras
 */
public abstract class ThemedServiceActivity extends AppCompatActivity implements ServiceConnection {
    /**
     * Null until the first onServiceConnected; nothing in this class clears it, even on unbind or
     * disconnect.
     */
    public PlayerService boundService;
    /**
     * Last style id passed to setTheme on Lollipop and later. onResume compares it with the
     * application-wide currentTheme, so a theme chosen in another activity makes this one recreate
     * when it comes back.
     */
    public int appliedTheme;
    /**
     * Background index captured in onCreate: 1 selects the light styles, any other value the dark
     * ones.
     */
    public int themeVariant;

    @Override
    public void onResume() {
        super.onResume();

        // Example: created with variant 1, the user picks background 2 on another screen and
        // returns, so getBackgroundIndex gives 2, which is not 1, and the activity recreates.
        // Below Lollipop this check never runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (Settings.getInstance().getBackgroundIndex(getApplicationContext()) != themeVariant || ((SesionApp) getApplicationContext()).currentTheme != appliedTheme)) { //Si el tema ha cambiado
            // The animation is set before recreate() so that the rebuild uses this style.
            getWindow().setWindowAnimations(R.style.ESTILO_ANIMACION_RECREATE_ACTIVITY);
            recreate();
        }

        //Solo la activity principal inicia el servicio; todas se asocian a él
        try {
            // The class names must match exactly, so only ActivityPrincipal itself starts the
            // service. Subclasses of it do not.
            if (getClass().getName().equals(ActivityPrincipal.class.getName()))
                startService(new Intent(this, AppFlavor.getServiceClass()).setPackage(getPackageName()));
            // BIND_AUTO_CREATE creates the service if it is not running, so activities that never
            // start it can still bind. Binding also runs when recreate() has just been requested.
            bindService(new Intent(this, AppFlavor.getServiceClass()).setPackage(getPackageName()), this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            AnalyticsHelper.getInstance(getApplicationContext()).reportException(e);
            // A failed bind is reported and retried once, 200 ms later, through RebindServiceTask
            // on the main thread.
            new Handler(getMainLooper()).postDelayed(new RebindServiceTask(this), 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //Al pausar se desasocia del servicio
        try {
            // Pairs with the bind in onResume. If that bind failed, unbinding throws
            // IllegalArgumentException, which is reported and swallowed here.
            unbindService(this);
        } catch (Exception e) {
            AnalyticsHelper.getInstance(getApplicationContext()).reportException(e);
        }
    }

    /**
     * Final, so subclasses cannot set a theme without it being recorded for the change check in
     * onResume.
     */
    @Override
    public final void setTheme(int resid) {
        super.setTheme(resid);

        //Se guarda el tema aplicado para detectar cambios al volver a la activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((SesionApp) getApplicationContext()).currentTheme = appliedTheme = resid;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Desde Lollipop se pone el tema según las configuraciones
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Read before the switch because every case uses it to choose between the light and
            // dark style.
            themeVariant = Settings.getInstance().getBackgroundIndex(getApplicationContext());

            //Se especifican el tema y el color de la barra de estado según el tema seleccionado
            switch (Settings.getInstance().getThemeIndex(getApplicationContext())) {
                // Example: theme 1 with variant 1 gives TEMA_01, otherwise TEMA_01_OSCURO. The
                // status bar color is the same for both variants. An index outside 1–20 matches no
                // case, so no style or color is applied and appliedTheme keeps its previous value.
                case 1:
                    setTheme(themeVariant == 1 ? R.style.TEMA_01 : R.style.TEMA_01_OSCURO);
                    applyStatusBarColor(R.color.TEMA_01_PRIMARY_DARK);
                    break;
                case 2:
                    setTheme(themeVariant == 1 ? R.style.TEMA_02 : R.style.TEMA_02_OSCURO);
                    applyStatusBarColor(R.color.TEMA_02_PRIMARY_DARK);
                    break;
                case 3:
                    setTheme(themeVariant == 1 ? R.style.TEMA_03 : R.style.TEMA_03_OSCURO);
                    applyStatusBarColor(R.color.TEMA_03_PRIMARY_DARK);
                    break;
                case 4:
                    setTheme(themeVariant == 1 ? R.style.TEMA_04 : R.style.TEMA_04_OSCURO);
                    applyStatusBarColor(R.color.TEMA_04_PRIMARY_DARK);
                    break;
                case 5:
                    setTheme(themeVariant == 1 ? R.style.TEMA_05 : R.style.TEMA_05_OSCURO);
                    applyStatusBarColor(R.color.TEMA_05_PRIMARY_DARK);
                    break;
                case 6:
                    setTheme(themeVariant == 1 ? R.style.TEMA_06 : R.style.TEMA_06_OSCURO);
                    applyStatusBarColor(R.color.TEMA_06_PRIMARY_DARK);
                    break;
                case 7:
                    setTheme(themeVariant == 1 ? R.style.TEMA_07 : R.style.TEMA_07_OSCURO);
                    applyStatusBarColor(R.color.TEMA_07_PRIMARY_DARK);
                    break;
                case 8:
                    setTheme(themeVariant == 1 ? R.style.TEMA_08 : R.style.TEMA_08_OSCURO);
                    applyStatusBarColor(R.color.TEMA_08_PRIMARY_DARK);
                    break;
                case 9:
                    setTheme(themeVariant == 1 ? R.style.TEMA_09 : R.style.TEMA_09_OSCURO);
                    applyStatusBarColor(R.color.TEMA_09_PRIMARY_DARK);
                    break;
                case 10:
                    setTheme(themeVariant == 1 ? R.style.TEMA_10 : R.style.TEMA_10_OSCURO);
                    applyStatusBarColor(R.color.TEMA_10_PRIMARY_DARK);
                    break;
                case 11:
                    setTheme(themeVariant == 1 ? R.style.TEMA_11 : R.style.TEMA_11_OSCURO);
                    applyStatusBarColor(R.color.TEMA_11_PRIMARY_DARK);
                    break;
                case 12:
                    setTheme(themeVariant == 1 ? R.style.TEMA_12 : R.style.TEMA_12_OSCURO);
                    applyStatusBarColor(R.color.TEMA_12_PRIMARY_DARK);
                    break;
                case 13:
                    setTheme(themeVariant == 1 ? R.style.TEMA_13 : R.style.TEMA_13_OSCURO);
                    applyStatusBarColor(R.color.TEMA_13_PRIMARY_DARK);
                    break;
                case 14:
                    setTheme(themeVariant == 1 ? R.style.TEMA_14 : R.style.TEMA_14_OSCURO);
                    applyStatusBarColor(R.color.TEMA_14_PRIMARY_DARK);
                    break;
                case 15:
                    setTheme(themeVariant == 1 ? R.style.TEMA_15 : R.style.TEMA_15_OSCURO);
                    applyStatusBarColor(R.color.TEMA_15_PRIMARY_DARK);
                    break;
                case 16:
                    setTheme(themeVariant == 1 ? R.style.TEMA_16 : R.style.TEMA_16_OSCURO);
                    applyStatusBarColor(R.color.TEMA_16_PRIMARY_DARK);
                    break;
                case 17:
                    setTheme(themeVariant == 1 ? R.style.TEMA_17 : R.style.TEMA_17_OSCURO);
                    applyStatusBarColor(R.color.TEMA_17_PRIMARY_DARK);
                    break;
                case 18:
                    setTheme(themeVariant == 1 ? R.style.TEMA_18 : R.style.TEMA_18_OSCURO);
                    applyStatusBarColor(R.color.TEMA_18_PRIMARY_DARK);
                    break;
                case 19:
                    setTheme(themeVariant == 1 ? R.style.TEMA_19 : R.style.TEMA_19_OSCURO);
                    applyStatusBarColor(R.color.TEMA_19_PRIMARY_DARK);
                    break;
                case 20:
                    setTheme(themeVariant == 1 ? R.style.TEMA_20 : R.style.TEMA_20_OSCURO);
                    applyStatusBarColor(R.color.TEMA_20_PRIMARY_DARK);
                    break;
            }
        }
    }

    /**
     * Resolves the color resource through ContextCompat and sets it on the window. Before Lollipop
     * it does nothing.
     */
    public final void applyStatusBarColor(int resid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), resid));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the service returns a PlayerBinder; any other binder throws
        // ClassCastException here.
        boundService = ((PlayerBinder) service).player;
    }

    /**
     * Left empty, so boundService still points at the last player after the service disconnects.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
