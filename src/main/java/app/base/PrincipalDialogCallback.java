package app.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Calendar;

import analytics.AnalyticsHelper;
import settings.Settings;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import flavor.AppFlavor;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;
import app.favorites.FavoritesManager;

/**
 * Manejo de los botones de los dialog para esta ventana.
 * La variable eventType define el tipo de dialog al que se
 * le dá el manejo de los botones.
 */
public final class PrincipalDialogCallback implements MaterialDialog.SingleButtonCallback, TabLayoutMediator.TabConfigurationStrategy {

    /**
     * eventType 0 is the rating button that opens the store page, and 1 is the rating button that
     * does not. Any other value cancels the sleep timer.
     */
    private final int eventType;

    private final ActivityPrincipal activity;

    public PrincipalDialogCallback(ActivityPrincipal activity, int eventType) {

        this.eventType = eventType;
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

        switch (eventType) {

            //Botón establecido del dialog del Rating
            case 0:

                //Marca que ya fué calificada la aplicación.
                Settings.getInstance().setRated(activity.getApplicationContext(), true);
                //Actualiza la hora a la actual como última vez que se pidió calificación.
                Settings.getInstance().setLastRatingTime(activity.getApplicationContext(), Calendar.getInstance().getTimeInMillis());
                //Y lanza la página donde se puede calificar.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppFlavor.getRatingUrl(activity.getApplicationContext()))));
                // Both rating buttons mark the app as rated, store the current time in epoch
                // milliseconds, hide the prompt and restore the reload wheel. Only this button
                // opens the page from AppFlavor.getRatingUrl().
                activity.showRatingPrompt = false;

                //Obtiene la instancia antes de consultar el estado de actualización
                FavoritesManager.getInstance();

                //Si las emisoras están siendo actualizadas por la fuerza...
                if (FavoritesManager.isLoading && FavoritesManager.getInstance().forceReload) {

                    //Vuelve a mostrar el wheel de actualización.
                    activity.showProgress(activity.getString(R.string.msjActualizandoEmisoras), false);
                }

                break;

            //Botón del dialog del Rating que no abre la página de calificación
            case 1:

                // This is the same bookkeeping as case 0, without opening the rating page.
                Settings.getInstance().setRated(activity.getApplicationContext(), true);
                //Actualiza la hora a la actual como última vez que se pidió calificación.
                Settings.getInstance().setLastRatingTime(activity.getApplicationContext(), Calendar.getInstance().getTimeInMillis());
                activity.showRatingPrompt = false;

                //Obtiene la instancia antes de consultar el estado de actualización
                FavoritesManager.getInstance();

                //Si las emisoras están siendo actualizadas por la fuerza...
                if (FavoritesManager.isLoading && FavoritesManager.getInstance().forceReload) {

                    //Vuelve a mostrar el wheel de actualización.
                    activity.showProgress(activity.getString(R.string.msjActualizandoEmisoras), false);
                }

                break;

            // With no sleep timer nothing happens. Otherwise the session flag is cleared and the
            // event logged before the timer is cancelled.
            default:

                //Si existe un timer de sueño...
                if (activity.sleepTimer != null) {
                    //Avisa que el apagado automático ya no actuará.
                    ((SesionApp) activity.getApplicationContext()).sleepTimerActive = false;
                    //Avisa por analytics del cambio.
                    Bundle extra = new Bundle();
                    extra.putString("Accion", "Cancelar Apagado Automático");
                    AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(extra, "Usuario");
                    //Cancela el timer.
                    activity.sleepTimer.cancel();
                    // The service's own timer is the one that stops playback.
                    if (activity.boundService != null) {
                        activity.boundService.cancelSleepTimer();
                    }
                    activity.updateToolbarIcons(null, Boolean.FALSE);
                }

                break;
        }
    }

    /**
     * eventType 2: the title of each page's tab (Destacadas, Locales, Favoritas; without the local
     * page the second tab is Favoritas).
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        int page = AppFlavor.hasNoGroupsTab() && position == 1 ? 2 : position;
        tab.setText(page == 0 ? R.string.msjDestacadas : page == 1 ? R.string.msjLocales : R.string.msjFavoritas);
    }
}
