package app.base;

import android.content.DialogInterface;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;
import app.favorites.FavoritesManager;

/**
 * Clase para manejar el dialog de cancel para ésta
 * ventana.
 */
public final class PrincipalCancelListener implements DialogInterface.OnCancelListener {

    private final ActivityPrincipal activity;

    public PrincipalCancelListener(ActivityPrincipal activity) {

        this.activity = activity;
    }

    /**
     * Cancelling also suppresses the rating prompt. If a forced favorites reload is still running,
     * the progress wheel hidden by the dialog is shown again.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        activity.showRatingPrompt = false;

        //Obtiene la instancia antes de consultar el estado de actualización
        FavoritesManager.getInstance();

        //Si las emisoras están siendo actualizadas por la fuerza...
        if (FavoritesManager.isLoading && FavoritesManager.getInstance().forceReload) {

            //Vuelve a mostrar el wheel de actualización.
            activity.showProgress(activity.getString(R.string.msjActualizandoEmisoras), false);
        }
    }
}
