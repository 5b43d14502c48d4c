/*
 * Stops the sleep-timer countdown when its status dialog closes, and clears the activity's
 * reference to it.
 */
package app.base;

import android.content.DialogInterface;

import brivorio.miradio.activities.ActivityPrincipal;

public final class SleepTimerDismissListener implements DialogInterface.OnDismissListener {

    public final ActivityPrincipal activity;

    public SleepTimerDismissListener(ActivityPrincipal activity) {
        // Asignar a la variable activity
        this.activity = activity;
    }

    @Override public final void onDismiss(DialogInterface dialog) {
        // Obtener valor
        ActivityPrincipal activity = this.activity;

        // The null check means dismissing the dialog again, after the timer is already cleared,
        // does nothing.
        if (activity.sleepTimer != null) {
            activity.sleepTimer.cancel();
            activity.sleepTimer = null;
        }
    }

}
