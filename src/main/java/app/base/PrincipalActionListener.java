/*
 * Handles clicks on the main screen's menu entries and toolbar buttons, with the action code given
 * at construction choosing the behaviour. Most drawer entries only store a code in
 * activity.pendingMenuAction and close the drawer. The other codes work directly on the bound
 * PlayerService, toggle favorites, open the sleep-timer status dialog with a live countdown,
 * switch between grid and list view, open the search screen, show the next alarm or show track
 * info.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import alarm.AlarmScheduler;

import prefs.PreferenceHelper;

import java.util.Calendar;

import analytics.AnalyticsHelper;
import app.favorites.FavoritesManager;
import ads.consent.InterstitialAdManager;
import toast.ToastUtils;
import theme.ThemeUtils;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import settings.Settings;

import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;

/**
 * One listener instance per view; the action code is fixed for its lifetime.
 */
public final class PrincipalActionListener implements View.OnClickListener {

    public final int action; public final ActivityPrincipal activity;

    public PrincipalActionListener(ActivityPrincipal activity, int action) {
        // Asignar a la variable activity
        this.action = action; this.activity = activity;
    }

    @Override public final void onClick(View v) {
        // Obtener valor
        int action = this.action; ActivityPrincipal activity = this.activity;
        // Ejecutar acción
        switch(action) {
            case 0:
                // The stored codes do not follow the action numbers, for example action 1 stores 9
                // and action 10 stores 2. This branch and the others like it only record the code
                // and close the drawers.
                activity.pendingMenuAction = 1; activity.drawerLayout.closeDrawers(); break;
            case 1:
                activity.pendingMenuAction = 9; activity.drawerLayout.closeDrawers(); break;
            case 2:
                activity.pendingMenuAction = 12; activity.drawerLayout.closeDrawers(); break;
            case 3:
                activity.pendingMenuAction = 10; activity.drawerLayout.closeDrawers(); break;
            case 4:
                if(activity.boundService != null) {
                    // When the player is already playing, an interstitial is shown before
                    // handlePlayCommand receives the activity's class name.
                    if(activity.boundService.playerState.equals("Reproductor.Estado.Reproduciendo")) {
                        InterstitialAdManager.getInstance().showInterstitial(activity);
                    }
                    activity.boundService.handlePlayCommand(activity.getClass().getSimpleName());
                }
                break;
            case 5:
                if(activity.boundService != null && activity.boundService.hasStation()) {
                    FavoritesManager.getInstance().toggleFavorite(activity.getApplicationContext(), activity.boundService.station);
                } break;
            case 6:
                // The remaining time is the stored end time minus now, for example an end time 90
                // s ahead gives 90000 ms for the countdown.
                long tiempoRestanteDespertador = ((SesionApp) activity.getApplicationContext()).sleepTimerEndTime - Calendar.getInstance().getTimeInMillis();
                View vista = View.inflate(activity, R.layout.activity_principal_dialogo_apagado_automatico_estado, null);
                TextView txtTiempoRestante = (TextView) vista.findViewById(R.id.txtTiempoRestante);
                txtTiempoRestante.setTextColor(ThemeUtils.getTitleColor(activity.getApplicationContext()));
                MaterialDialog.Builder b = new MaterialDialog.Builder(activity);
                b.title(R.string.txtApagarEn);
                b.customView(vista, false);
                b.backgroundColor(ThemeUtils.getBackgroundColor(activity.getApplicationContext()));
                b.titleGravity(GravityEnum.CENTER);
                b.positiveText(R.string.txtContinuar);
                b.positiveColor(ThemeUtils.getAccentColor(activity.getApplicationContext()));
                MaterialDialog.Builder negativeBuilder = b.negativeText(R.string.txtDetener);
                int accentColor = ThemeUtils.getAccentColor(activity.getApplicationContext());
                negativeBuilder.negativeColor(accentColor);
                // Dismissing the dialog in any way cancels the countdown through
                // SleepTimerDismissListener. The negative "stop" button is handled separately by
                // PrincipalDialogCallback with code 3.
                negativeBuilder.dismissListener(new SleepTimerDismissListener(activity));
                negativeBuilder.onNegative(new PrincipalDialogCallback(activity, 3));
                (activity.sleepTimerDialog = b.build()).show();
                // The dialog must already be built and shown, because the countdown writes into
                // its txtTiempoRestante every 1000 ms. The timer is kept on the activity so the
                // dismiss listener can cancel it.
                activity.sleepTimer = new SleepTimerCountDown(activity, tiempoRestanteDespertador, 1000L, txtTiempoRestante).start();
                break;
            case 7:
                boolean enModoGrid = Settings.getInstance().isGridMode(activity.getApplicationContext());
                // The icon is chosen from the old mode, so switching from grid to list shows the
                // grid icon.
                activity.iconModoVista.setImageResource(enModoGrid ? R.drawable.ic_vector_toolbar_vista_grid : R.drawable.ic_vector_toolbar_vista_lista);
                Settings settings = Settings.getInstance();
                Context applicationContext = activity.getApplicationContext();
                boolean nuevoModoGrid = !enModoGrid;
                // The in-memory setting and the "InterfazModoGrid" preference are both updated
                // before the pager is rebuilt, so the new pages read the new mode.
                settings.gridMode = nuevoModoGrid;
                PreferenceHelper.getPreferences(applicationContext).edit().putBoolean("InterfazModoGrid", nuevoModoGrid).apply();
                AnalyticsHelper.getInstance(applicationContext).setUserProperty("ModoVista", nuevoModoGrid ? "Grid" : "Lista");
                activity.setupViewPager(); break;
            case 8:
                Intent intentActivityBuscador = new Intent(activity.getApplicationContext(), ActivityBuscador.class);
                // Limiting the intent to this app's package keeps the search screen from resolving
                // to another app.
                intentActivityBuscador.setPackage(activity.getPackageName());
                activity.startActivity(intentActivityBuscador);
                activity.overridePendingTransition(R.anim.animacion_entrada_activity, R.anim.animacion_salida_activity);
                break;
            case 9:
                ToastUtils.show(activity.getApplicationContext(), AlarmScheduler.getNextAlarmText(activity.getApplicationContext()));
                break;
            case 10:
                activity.pendingMenuAction = 2; activity.drawerLayout.closeDrawers(); break;
            case 11:
                activity.pendingMenuAction = 11; activity.drawerLayout.closeDrawers(); break;
            case 12:
                activity.pendingMenuAction = 3; activity.drawerLayout.closeDrawers(); break;
            case 13:
                activity.pendingMenuAction = 4; activity.drawerLayout.closeDrawers(); break;
            case 14:
                activity.pendingMenuAction = 5; activity.drawerLayout.closeDrawers(); break;
            case 15:
                activity.pendingMenuAction = 6; activity.drawerLayout.closeDrawers(); break;
            case 16:
                activity.pendingMenuAction = 7; activity.drawerLayout.closeDrawers(); break;
            case 17:
                activity.pendingMenuAction = 8; activity.drawerLayout.closeDrawers(); break;
            case 18:
                activity.pendingMenuAction = 13; activity.drawerLayout.closeDrawers(); break;
            case 19:
                activity.showTrackInfoDialog(); break;
            // Actions 19 and 20 do the same thing.
            case 20:
                activity.showTrackInfoDialog(); break;
            // Any code above 20 toggles the favorite state of the current station.
            default:
                FavoritesManager.getInstance().toggleFavorite(activity.getApplicationContext(), activity.boundService.station);
                break;
        }
    }

}
