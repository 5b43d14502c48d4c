package app.base;

import android.view.ViewTreeObserver;

import brivorio.miradio.activities.ActivityPrincipal;

/**
 * onGlobalLayout runs on every layout pass, and this listener is not removed here. The pagerReady
 * flag makes its body run only once.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ActivityPrincipal activity;

    public LayoutReadyListener(ActivityPrincipal principal) {

        this.activity = principal;
    }

    //Acciones que serán tomadas cuando el pager
    //esté listo para recibir datos.
    @Override
    public void onGlobalLayout() {

        //Marca que el estado serà Ready
        if (!activity.pagerReady) {
            // The flag is set before the calls below, so layout passes they trigger skip the body.
            activity.pagerReady = true;

            //Cambia el ícono de estado correspondiente a la emisora seleccionada.
            activity.markCurrentStationPlaying();

            //Mueve la pagina actual a la seleccionada.
            activity.restoreInitialPage();
        }
    }
}
