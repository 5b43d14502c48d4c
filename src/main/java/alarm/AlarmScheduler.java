/*
 * Keeps a single wake-up alarm. saveTime and saveDays write the time and the weekdays to
 * preferences, nextAlarm turns the stored time and days into the next instant, and schedule marks
 * the alarm on in Settings and hands that instant to AlarmManager as an exact RTC_WAKEUP alarm.
 * The PendingIntent is always built with the same action, class and request code 0, so each
 * schedule replaces the earlier alarm and cancel removes it.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import brivorio.miradiomx.R;
import flavor.AppFlavor;
import prefs.PreferenceHelper;
import settings.Settings;

/**
 * The alarm, kept in the preferences (time, days 0 = Sunday to 6, on/off) and armed as an exact
 * alarm that starts the player service with "Servicio.Action.Iniciar.Despertador".
 */
public final class AlarmScheduler {

    /**
     * Whether exact alarms may be scheduled (from Android 12 the user must allow it).
     */
    public static boolean canScheduleExactAlarms(Context context) {
        return Build.VERSION.SDK_INT < 31 || alarmManager(context).canScheduleExactAlarms();
    }

    /**
     * Stores the alarm time.
     */
    public static void saveTime(int hour, int minute, Context context) {
        // Only hour and minute carry meaning: the date part is today's, and seconds and
        // milliseconds are zeroed so the stored value falls on a whole minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        PreferenceHelper.getPreferences(context).edit().putLong("DespertadorHora", calendar.getTimeInMillis()).apply();
    }

    /**
     * The chosen days, in order.
     */
    public static Integer[] getDays(Context context) {
        String stored = PreferenceHelper.getPreferences(context).getString("DespertadorDias", "");
        ArrayList<Integer> days = new ArrayList<>();
        // An empty stored string splits into one empty piece, which is skipped, so having no
        // chosen days yields an empty array.
        for (String day : stored.split(",")) {
            if (!day.isEmpty()) days.add(Integer.valueOf(day));
        }
        return days.toArray(new Integer[0]);
    }

    public static void saveDays(Context context, Integer[] days) {
        // Sorts a copy and leaves the caller's array untouched; for example {5, 1, 3} is stored as
        // "1,3,5".
        Integer[] sorted = days.clone();
        Arrays.sort(sorted);
        StringBuilder stored = new StringBuilder();
        for (Integer day : sorted) {
            stored.append(stored.length() > 0 ? "," : "").append(day);
        }
        PreferenceHelper.getPreferences(context).edit().putString("DespertadorDias", stored.toString()).apply();
    }

    /**
     * The next time the alarm rings: the stored time today or later, on one of the chosen days (any
     * day when none is chosen).
     */
    public static long nextAlarm(Context context, long now) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(Settings.getInstance().getAlarmTime(context));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        java.util.List<Integer> days = Arrays.asList(getDays(context));
        // Steps forward one day at a time until the candidate is after now and, when days are
        // chosen, falls on one of them. DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one
        // matches the stored 0 to 6. For example, at Wednesday 09:00 with time 07:00 and days {1}:
        // Wednesday 07:00 is past and Thursday to Sunday are not chosen, so Monday 07:00 is
        // returned.
        while (next.getTimeInMillis() <= now
                || (!days.isEmpty() && !days.contains(next.get(Calendar.DAY_OF_WEEK) - 1))) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    /**
     * Arms the alarm at its next time and marks it on.
     */
    public static void schedule(Context context) {
        Settings.getInstance().setAlarmActive(context, true);
        alarmManager(context).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                nextAlarm(context, System.currentTimeMillis()), intent(context));
    }

    /**
     * At app start: arms the alarm again when it is on (with its text as a toast when asked).
     */
    public static void rescheduleIfActive(Context context, boolean showText) {
        if (Settings.getInstance().isAlarmActive(context)) {
            schedule(context);
            if (showText) toast.ToastUtils.show(context, getNextAlarmText(context));
        }
    }

    /**
     * After the alarm rang: arms the next one, or, with no day chosen, switches it off.
     */
    public static void scheduleNextOrSwitchOff(Context context) {
        // An alarm with days chosen repeats. A one-off alarm (no days) switches itself off after
        // ringing and announces this with a broadcast that carries the app's flavor.
        if (getDays(context).length > 0) {
            schedule(context);
        } else {
            Settings.getInstance().setAlarmActive(context, false);
            context.sendBroadcast(new Intent("Activity.Despertador.Desactivar.Switch").setPackage(context.getPackageName())
                    .putExtra("App_Flavor", AppFlavor.getFlavor()));
        }
    }

    /**
     * Switches the alarm off.
     */
    public static void cancel(Context context) {
        Settings.getInstance().setAlarmActive(context, false);
        alarmManager(context).cancel(intent(context));
    }

    /**
     * "The alarm will ring on ... at ..." for the next time.
     */
    public static String getNextAlarmText(Context context) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(nextAlarm(context, System.currentTimeMillis()));
        // diasSemana is indexed by DAY_OF_WEEK minus one, so the array has to list Sunday first.
        String day = context.getResources().getStringArray(R.array.diasSemana)[next.get(Calendar.DAY_OF_WEEK) - 1];
        return context.getString(R.string.txtDespertadorProgramado, day.toLowerCase(new Locale("es")),
                String.format(Locale.US, "%02d:%02d", next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE)));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent intent(Context context) {
        Intent intent = new Intent("Servicio.Action.Iniciar.Despertador").setClass(context, AppFlavor.getServiceClass())
                .setPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this identity, which is what lets cancel
        // match the alarm that schedule armed.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
