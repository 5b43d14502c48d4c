/*
 * Lets an ActivityDespertador react to the app's own broadcasts. With contextCode 0 it redraws the
 * station shown on the alarm screen, and with any other code it unchecks the alarm switch. Both
 * branches act only when the intent's App_Flavor extra equals AppFlavor.getFlavor(), so broadcasts
 * from another flavor of the app are ignored.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kyleduo.switchbutton.SwitchButton;

import flavor.AppFlavor;
import brivorio.miradio.activities.ActivityDespertador;

/**
 * Receptor de broadcasts para la ventana del despertador. Solo atiende
 * los intents cuyo extra "App_Flavor" coincide con el de la app.
 */
public final class AlarmScreenReceiver extends BroadcastReceiver {

    private final ActivityDespertador activity;

    /**
     * Fixed at construction, so a given instance always takes the same branch in onReceive.
     */
    private final int contextCode;

    /**
     * contextCode 0 refreshes the station display. Any other value unchecks the alarm switch when
     * the alarm is turned off.
     */
    public AlarmScreenReceiver(ActivityDespertador activity, int contextCode) {
        super();

        this.contextCode = contextCode;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Starts as null, so a missing extra fails the flavor check in either branch.
        String flavorName = null;

        switch (contextCode) {

            case 0:

                // Intents that are null, lack "App_Flavor" or carry another flavor leave
                // flavorName null or unequal and are ignored. equals is called on flavorName,
                // which has just been checked for null.
                if (intent != null && intent.hasExtra("App_Flavor"))
                    flavorName = intent.getStringExtra("App_Flavor");

                if (flavorName != null && flavorName.equals(AppFlavor.getFlavor())) {
                    activity.updateStationDisplay();
                }

                break;

            //Atributo para cambiar el estado
            //del switch del activity cuando la alarma
            //se apaga.
            default:

                // The same flavor filter as in case 0: only an intent that carries this app's
                // flavor gets through.
                if (intent != null && intent.hasExtra("App_Flavor"))
                    flavorName = intent.getStringExtra("App_Flavor");

                if (flavorName != null && flavorName.equals(AppFlavor.getFlavor())) {
                    // The switch may not exist yet, and in that case the update is skipped.
                    SwitchButton alarmSwitch = activity.alarmSwitch;
                    if (alarmSwitch != null)
                        alarmSwitch.setChecked(false);
                }

                break;
        }
    }
}
