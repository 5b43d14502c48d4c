package app.base;

import android.content.Intent;
import android.os.Build;

import java.text.MessageFormat;
import java.util.Locale;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import alarm.AlarmScheduler;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import brivorio.miradio.activities.ActivityDespertador;

/**
 * Listener para programar el Despertador. Utilizado tanto por
 * el recolector de hora como de días.
 */
public final class AlarmTimeCallback implements MaterialDialog.SingleButtonCallback, MaterialDialog.ListCallbackMultiChoice, TimePickerDialog.OnTimeSetListener {

    private final ActivityDespertador activity;

    public AlarmTimeCallback(ActivityDespertador activity) {

        this.activity = activity;
    }

    //Actualiza el texto que muestra el tiempo para el despertador.
    public void updateTimeDisplay(int aHour, int aMinute) {

        // The time is stored in the activity before the label changes. Locale.US keeps ASCII
        // digits on any device, so hour 7 and minute 5 show as "07:05".
        activity.setAlarmTime(aHour, aMinute);

        activity.timeText.setText(MessageFormat.format("{0}:{1}", String.format(Locale.US, "%02d", aHour), String.format(Locale.US, "%02d", aMinute)));
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

        //Para versiones de Android S y superiores, se pide
        //que se otorgue el permiso manual de programar así
        //las alarmas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 (S) and later, every confirmation opens the system screen for the
            // exact alarm permission. Earlier versions do nothing here.
            activity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
        }
    }

    /**
     * The time picker's choice: kept as the picker's next starting time, stored and shown.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        activity.hour = hourOfDay;
        activity.minute = minute;
        updateTimeDisplay(hourOfDay, minute);
    }

    /**
     * The days picker's choice: stored and shown; an alarm that is on is armed again for them.
     */
    @Override
    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        AlarmScheduler.saveDays(activity.getApplicationContext(), which);
        activity.updateDaysText();
        if (activity.alarmSwitch.isChecked()) {
            activity.handleAlarmToggle();
        }
        return true;
    }
}
