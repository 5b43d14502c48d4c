/*
 * Reacts to the alarm screen's toggles, one instance per toggle, chosen by the code given at
 * construction. Code 0 turns gradual volume ramping on or off, both in the Settings singleton and
 * in saved preferences. Code 1 arms the alarm through the activity or cancels it through
 * AlarmScheduler.
 */
package app.base;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import alarm.AlarmScheduler;
import com.google.android.material.chip.Chip;

import settings.Settings;
import brivorio.miradio.activities.ActivityDespertador;
import prefs.PreferenceHelper;

public final class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {

    //Códigos de cada switch. Cualquier otro valor corresponde a un Chip.
    private final static int
            INCREMENTAL_TIME = 0,
            ENABLE_ALARM = 1;

    private final int eventCode;

    /**
     * Typed as KeyEvent.Callback, but codes 0 and 1 cast it to ActivityDespertador, so any other
     * object passed here throws ClassCastException on the first toggle.
     */
    private final KeyEvent.Callback eventClass;

    public AlarmSwitchListener(KeyEvent.Callback eventClass, int eventCode) {

        this.eventCode = eventCode;
        this.eventClass = eventClass;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (eventCode) {

            case INCREMENTAL_TIME:

                ActivityDespertador activityDespertador = (ActivityDespertador) eventClass;

                // The in-memory setting and the stored preference are written together so the
                // current session and the next launch agree.
                Settings.getInstance().rampAlarmVolume = isChecked;
                PreferenceHelper.getPreferences(activityDespertador.getApplicationContext()).edit().putBoolean("DespertadorIncrementarPaulatinamente", isChecked).apply();

                break;

            case ENABLE_ALARM:

                ActivityDespertador alarmActivity = (ActivityDespertador) eventClass;

                if (isChecked)
                    alarmActivity.handleAlarmToggle();
                else
                    AlarmScheduler.cancel(alarmActivity.getApplicationContext());
                break;

            default:

                //Reenvía el evento al listener propio del Chip
                CompoundButton.OnCheckedChangeListener listener = null; // the Chip keeps its listener private
                if (listener != null)
                    listener.onCheckedChanged(buttonView, isChecked);

                break;

        }
    }
}
